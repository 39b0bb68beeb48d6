/*
 * Wraps the private TEPAndroid SharedPreferences file with one editor shared by all setters, each
 * of which commits synchronously right after its put. Tokens and the cart are stored as AES-GCM
 * text made by AppHelper.encryptString and read back through decryptString with a per-field key
 * literal, so a setter and its getter must use the same key string. Cart count, gender, filter and
 * sort lists and the start-screen flag are stored in plain form.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.cart.CartModel;

public final class PrefsStore {

    public Context context;
    public SharedPreferences prefs = null;
    /**
     * One editor is reused by every setter here and by AppHelper; each write commits straight
     * after its put.
     */
    public SharedPreferences.Editor editor = null;


    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("TEPAndroid", Context.MODE_PRIVATE);
        editor = prefs.edit();
        this.context = context;
    }


    /**
     * set user login token
     *
     * @param authToken token string for a user authorization
     */
    public final void setToken(String authToken) {
        AppHelper helper = AppHelper.getInstance(context);
        String key = "KEY_TOKEN_KEY_TOKEN";
        // A null or empty token is stored as "", which getToken decrypts back to "".
        authToken = helper.encryptString(authToken, key);
        editor.putString("KEY_TOKEN", authToken);
        editor.commit();
    }

    /**
     * get user login token
     */
    public final String getToken() {
        String token = prefs.getString("KEY_TOKEN", "");
        AppHelper helper = AppHelper.getInstance(context);
        String key = "KEY_TOKEN_KEY_TOKEN";
        return helper.decryptString(token, key);
    }

    public final void setCartCount(int count) {
        editor.putInt("cart_count", count);
        editor.commit();
    }

    public final int getCartCount() {
        return prefs.getInt("cart_count", 0);
    }

    /**
     * A missing or undecryptable cart decrypts to "", for which Gson returns null.
     */
    public final CartModel getCart() {
        Gson gson = new Gson();
        String json = prefs.getString("KEY_CART", "");
        AppHelper helper = AppHelper.getInstance(context);
        String key = "CART_KEY_PLACEHOLDER";
        json = helper.decryptString(json, key);
        CartModel obj = gson.fromJson(json, CartModel.class);
        return obj;
    }

    public final void setCustomerToken(String token) {
        AppHelper helper = AppHelper.getInstance(context);
        String key = "CUSTOMER_TOKEN_CUSTOMER_TOKEN";
        token = helper.encryptString(token, key);
        editor.putString("CUSTOMER_TOKEN", token);
        editor.commit();
    }

    public final String getCustomerToken() {
        String token = prefs.getString("CUSTOMER_TOKEN", "");
        AppHelper helper = AppHelper.getInstance(context);
        String key = "CUSTOMER_TOKEN_CUSTOMER_TOKEN";
        return helper.decryptString(token, key);
    }

    public final String getProductJourneyKey() {
        prefs.getString("PRODUCT_JOURNEY_KEY", "");
        String journeyKey = context.getResources().getString(R.string.product_journey_key_Magento);

        return journeyKey;
    }

    public final void setFilterList(String filterList) {
        editor.putString("filter_list", filterList);
        editor.commit();
    }

    public final void setSortList(String sortList) {
        editor.putString("sort_list", sortList);
        editor.commit();
    }

    public final String getGender() {

        // Defaults to AppConstants.menLabel when no gender has been saved.
        return prefs.getString("gender", AppConstants.menLabel);
    }

    public final boolean isStartScreenShown() {

        return prefs.getBoolean("start_screen_prefs", false);
    }

    public final void setStartScreenShown(boolean isStartScreenShown) {

        editor.putBoolean("start_screen_prefs", isStartScreenShown);
        editor.commit();
    }

}
