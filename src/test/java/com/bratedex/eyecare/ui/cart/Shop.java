package com.bratedex.eyecare.ui.cart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppSession;
import app.api.Backend;

/**
 * Test support for the buying screens: signs the seeded customer in the way the app does after
 * login (customer token, session, fetchCart) and puts the server cart into a known state through
 * the backend's own cart endpoints, since the server lives as long as the test class loader.
 */
public final class Shop {
    private Shop() {
    }

    public static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** One call through the app's client; the reply object (a JSONObject) or the error text. */
    public static Backend.Result call(String url, JSONObject body) throws Exception {
        Backend.Result r = new Backend.Result();
        ApiClient.getInstance(ctx()).postJson(url, body, JSONObject.class, null, ctx(), r);
        return r.await();
    }

    /** Logs Asha in and leaves exactly these skus (one each) in her cart, with nothing redeemed. */
    public static void loginWithCart(String... skus) throws Exception {
        loginWithCartAs("asha.rao@example.com", "Asha@12345", skus);
    }

    /** The same for another seeded customer (tests that spend balances use their own customer). */
    public static void loginWithCartAs(String email, String password, String... skus) throws Exception {
        AppSession.instance = null;
        AppSession.getInstance(ctx()); // made on the main thread, as the splash screen does
        Backend.Result t = call(AppConstants.customerTokenUrl,
                new JSONObject().put("username", email).put("password", password));
        if (t.object == null) throw new AssertionError("login: " + t.calls + " " + t.error);
        AppSession.getInstance(ctx()).setSsoLogin(((JSONObject) t.object).getString("token"), false);
        fetchCart();
        String cartId = AppSession.getInstance(ctx()).getCartId();
        JSONObject totals = (JSONObject) call(AppConstants.cartTotalUrl, new JSONObject().put("cart_id", cartId)).object;
        JSONArray items = totals.getJSONObject("res").getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            call(AppConstants.removeCartItemUrl, new JSONObject().put("ItemId", items.getJSONObject(i).getString("item_id")).put("cartId", cartId));
        }
        call(AppConstants.removeCouponUrl, new JSONObject().put("cart_id", cartId));
        call(AppConstants.removeStoreCreditUrl, new JSONObject().put("amount", 0));
        call(AppConstants.removeNeuCoinUrl, new JSONObject().put("amount", 0));
        call(AppConstants.encircleRemoveUrl, new JSONObject().put("encircleAppliedBalance", 0));
        for (String sku : skus) {
            call(AppConstants.customerAddToCartUrl, new JSONObject().put("cartItem",
                    new JSONObject().put("sku", sku).put("qty", 1).put("quote_id", cartId)));
        }
        fetchCart();
    }

    public static void fetchCart() throws Exception {
        Backend.Result r = new Backend.Result();
        ApiClient.getInstance(ctx()).fetchCart(ctx(), r);
        r.await();
    }

    /** The server's totals of the current cart ("res"). */
    public static JSONObject totals() throws Exception {
        return ((JSONObject) call(AppConstants.cartTotalUrl,
                new JSONObject().put("cart_id", AppSession.getInstance(ctx()).getCartId())).object).getJSONObject("res");
    }

    /** The texts shown on an activity's window. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return out;
    }

    public static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Waits until one of the shown texts contains the given text. */
    public static void waitForText(Activity a, String text) throws Exception {
        assertTrue("\"" + text + "\" not shown in " + texts(a),
                Backend.idleUntil(() -> texts(a).stream().anyMatch(s -> s.contains(text))));
    }

    /** Builds and resumes the activity the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        assertTrue("nothing started from " + from, Backend.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + next.getComponent() + " instead of " + type.getName(),
                next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The texts of every dialog shown so far that is still showing. */
    public static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) texts(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** Waits until a showing dialog has this text. */
    public static void waitForDialogText(String text) throws Exception {
        assertTrue("\"" + text + "\" not in the dialogs " + dialogTexts(),
                Backend.idleUntil(() -> dialogTexts().contains(text)));
    }

    /** Presses the positive button of the latest dialog (framework or AppCompat alert). */
    public static void pressPositive() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }
}
