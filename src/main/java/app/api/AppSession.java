/*
 * Holds one process-wide session that caches models, customer data and the cart in fields and
 * persists them through a SharedPreferences-backed PrefsStore. Each lazy getter returns its field
 * when it is set; otherwise it parses the stored JSON with Gson and keeps the result. The setters
 * write both the field and the JSON and commit at once. The customer getters all go through
 * getCart, so the cart is loaded from storage on first use and then read from memory, and every
 * caller of getInstance shares these cached fields.
 */
package app.api;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.bratedex.eyecare.model.Home.HomeContent;
import com.bratedex.eyecare.model.Product_listing.FitModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.cart.CartModel;
import com.bratedex.eyecare.model.cart.Custom_attributes;
import com.bratedex.eyecare.model.encircle.EncircleModel;
import com.bratedex.eyecare.model.homenew.DrawerModel;
import com.bratedex.eyecare.model.location.LocationModel;

import java.util.ArrayList;
import java.util.Arrays;

public final class AppSession {


    /**
     * Set by the first getInstance call; later calls ignore their Context argument and return this
     * same object.
     */
    public static AppSession instance;
    public DrawerModel drawerModel;
    public EncircleModel encircleModel;
    public GeneralInfoMainModel generalInfo;
    public HomeContent homeContent;
    public FitModel fitModel;
    public LocationModel locationModel;
    public String vtoRequest;
    public String vtoFilePath;

    /**
     * Owns the SharedPreferences and its editor; every read and write below goes through
     * prefs.prefs and prefs.editor.
     */
    public PrefsStore prefs;
    public int cartCount;
    /** App version code last reported to MoEngage ("KEY_APP_VERSION"); -1 when none is stored. */
    public int latestAppVersion;
    /** URL of the current FullStory session, set once FullStory reports ready. */
    public String fullStorySessionUrl;

    public final void setFullStorySessionUrl(String url) {
        fullStorySessionUrl = url;
    }

    /**
     * Synchronized so two threads cannot both see null and build two sessions; only the Context
     * from the first call is stored.
     */
    public static synchronized AppSession getInstance(Context context) {
        if (instance == null) {
            instance = new AppSession(context);
        }

        return instance;
    }

    /**
     * The Context from the first getInstance call; getCustomerFullName passes it to AppHelper.
     */
    public Context context;
    public String customerHash;
    public CartModel cart;

    public AppSession(Context context) {
        this.context = context;
        prefs = new PrefsStore(context);
        Handler handler = new Handler();


    }

    /**
     * Returns null when no cart is stored or the stored cart has no id; calling it also loads the
     * cart into the field.
     */
    public final String getCartId() {
        cart = getCart();
        String cartId = null;

        if (cart != null) {
            if (cart.getId() != null)
                cartId = cart.getId();
        }

        return cartId;
    }

    /**
     * Caches the token in customerHash; a null or empty field counts as missing, so an empty
     * stored token is fetched from prefs again on every call.
     */
    public final String getCustomerToken() {
        if (customerHash == null || customerHash.isEmpty()) {
            customerHash = prefs.getCustomerToken();
        }

        return customerHash;
    }

    /**
     * Each link of cart, customer and id is checked, so any missing piece yields null rather than
     * an exception.
     */
    public final String getCustomerId() {
        cart = getCart();
        String customerId = null;

        if (cart != null) {
            if (cart.getCustomer() != null) {
                if (cart.getCustomer().getId() != null) {
                    customerId = cart.getCustomer().getId();
                }
            }
        }

        return customerId;
    }

    public final String getCustomerFirstName() {
        cart = getCart();
        String firstName = null;

        if (cart != null) {
            if (cart.getCustomer() != null) {
                if (cart.getCustomer().getFirstname() != null) {
                    firstName = cart.getCustomer().getFirstname();
                }
            }
        }

        return firstName;
    }

    public final String getCustomerLastName() {
        cart = getCart();
        String lastName = null;

        if (cart != null) {
            if (cart.getCustomer() != null) {
                if (cart.getCustomer().getLastname() != null) {
                    lastName = cart.getCustomer().getLastname();
                }
            }
        }

        return lastName;
    }

    /**
     * Both name parts go to AppHelper.capitalizeAndJoin as they are, possibly null; this method
     * returns null only when there is no cart or no customer.
     */
    public final String getCustomerFullName() {
        cart = getCart();
        String fullName = null;

        if (cart != null) {
            if (cart.getCustomer() != null) {
                fullName = AppHelper.getInstance(context).capitalizeAndJoin(cart.getCustomer().getFirstname(), cart.getCustomer().getLastname());
            }
        }

        return fullName;
    }

    public final String getCustomerEmail() {
        cart = getCart();
        String email = null;

        if (cart != null) {
            if (cart.getCustomer() != null) {
                if (cart.getCustomer().getEmail() != null) {
                    email = cart.getCustomer().getEmail();
                }
            }
        }

        return email;
    }

    /**
     * Walks the customer's custom attributes and takes the first whose code is "mobile" in any
     * letter case; null comes back when there are no attributes or none match.
     */
    public final String getCustomerMobile() {
        cart = getCart();
        String mobile = null;

        if (cart != null) {
            if (cart.getCustomer() != null) {
                if (cart.getCustomer().getCustom_attributes() != null) {
                    if (cart.getCustomer().getCustom_attributes().length > 0) {
                        ArrayList<Custom_attributes> mCustom_attributes = new ArrayList<>(Arrays.asList(cart.getCustomer().getCustom_attributes()));

                        for (Custom_attributes custom_attributes : mCustom_attributes) {
                            if (custom_attributes.getAttribute_code().equalsIgnoreCase("mobile")) {
                                mobile = custom_attributes.getValue();
                                // A 12-character value such as "001234567890" becomes
                                // "1234567890"; values of any other length are returned unchanged.
                                if (mobile.length() == 12) {      // drop the two-digit country code
                                    mobile = mobile.substring(2);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        return mobile;
    }

    /**
     * True when the stored customer token is any non-empty string.
     */
    public final boolean isLoggedIn() {

        prefs.getCustomerToken();

        return !prefs.getCustomerToken().equalsIgnoreCase("");
    }

    /**
     * True only when the "isEncircleRegister" preference written by setEncircleRegister holds "1";
     * a missing key gives false.
     */
    public final boolean isEncircleRegistered() {

        return !(prefs.prefs.getString("isEncircleRegister", null) == null) && prefs.prefs.getString("isEncircleRegister", null).equalsIgnoreCase("1");
    }

    /**
     * The stored cart is read once through prefs.getCart; later calls return the field, which
     * saveCart keeps current.
     */
    public final CartModel getCart() {
        if (cart == null) {
            cart = prefs.getCart();
        }
        return cart;
    }

    // the cart is stored encrypted
    public final void saveCart(CartModel cart) {
        // The field is set first, so getCart returns this object at once; the Gson JSON is passed
        // to AppHelper.encryptString with a fixed key string and committed under KEY_CART.
        this.cart = cart;
        String json = new Gson().toJson(cart);
        AppHelper.getInstance(prefs.context);
        String encrypted = AppHelper.getInstance(prefs.context).encryptString(json, "CART_KEY_PLACEHOLDER");
        prefs.editor.putString("KEY_CART", encrypted);
        prefs.editor.commit();
    }

    /**
     * Writes only the CUSTOMER_HASH preference; the customerHash field that getCustomerToken
     * returns is left unchanged.
     */
    public final void setCustomerHash(String customerToken) {

        prefs.editor.putString("CUSTOMER_HASH", customerToken);
        prefs.editor.commit();
    }

    /** The customer hash saved by setCustomerHash ("" when none). */
    public final String getCustomerHash() {
        return prefs.prefs.getString("CUSTOMER_HASH", "");
    }

    /**
     * Parsed once from the "general_info_model" preference and then served from the generalInfo
     * field.
     */
    public final GeneralInfoMainModel getGeneralInfoMainModel() {
        if (generalInfo == null) {
            generalInfo = new Gson().fromJson(prefs.prefs.getString("general_info_model", ""), GeneralInfoMainModel.class);
        }
        return generalInfo;
    }

    /**
     * Sets the in-memory token before storing it, so getCustomerToken returns it immediately; the
     * SSO flag is committed first, then the token goes through prefs.setCustomerToken.
     */
    public final void setSsoLogin(String customerToken, boolean isSSO) {
        customerHash = customerToken;
        prefs.editor.putBoolean("IS_SSO_LOGIN", isSSO);
        prefs.editor.commit();
        prefs.setCustomerToken(customerToken);
    }




    /**
     * Returns null when either the main model or its inner general info is missing.
     */
    public final GeneralInfoModel getGeneralInfo() {
        generalInfo = getGeneralInfoMainModel();
        return (generalInfo != null && generalInfo.getGenralInfo() != null) ? generalInfo.getGenralInfo() : null;
    }

    public final HomeContent getHomeContent() {
        if (homeContent == null) {
            homeContent = new Gson().fromJson(prefs.prefs.getString("home_content_model", ""), HomeContent.class);
        }
        return homeContent;
    }

    /**
     * Unlike the other setters, this one does not keep the passed object; the next getHomeContent
     * builds a fresh HomeContent from the committed JSON.
     */
    public final void setHomeContent(HomeContent homeContent) {
        this.homeContent = null; //this will create copy object next time
        String json = new Gson().toJson(homeContent);
        prefs.editor.putString("home_content_model", json);
        prefs.editor.commit();
    }


    /**
     * Returns "" when no top-cities string is stored.
     */
    public final String getTopCities() {
        return prefs.prefs.getString("KEY_TOP_CITIES", "");
    }

    public final DrawerModel getDrawerModel() {
        if (drawerModel == null) {
            drawerModel = new Gson().fromJson(prefs.prefs.getString("KEY_DRAWER", ""), DrawerModel.class);
        }
        return drawerModel;
    }

    /**
     * Keeps the passed object as the cached value and commits its JSON under KEY_DRAWER, so
     * getDrawerModel returns this same instance from then on.
     */
    public final void setDrawerModel(DrawerModel drawerModel) {
        this.drawerModel = drawerModel;
        String json = new Gson().toJson(drawerModel);
        prefs.editor.putString("KEY_DRAWER", json);
        prefs.editor.commit();
    }


    public final EncircleModel getEncircleModel() {
        if (encircleModel == null) {
            encircleModel = new Gson().fromJson(prefs.prefs.getString("encircle_model", ""), EncircleModel.class);
        }
        return encircleModel;
    }

    public final void setEncircleModel(EncircleModel encircleModel) {
        this.encircleModel = encircleModel;
        String json = new Gson().toJson(encircleModel);
        prefs.editor.putString("encircle_model", json);
        prefs.editor.commit();
    }


    public final void setEncircleRegister(String val) {
        prefs.editor.putString("isEncircleRegister", val);
        prefs.editor.commit();
    }


    public final void setMobilePresent(String val) {
        prefs.editor.putString("isMobilePresent", val);
        prefs.editor.commit();
    }


    /**
     * Returns null when there is no Encircle model or its ULP number is null or empty, so callers
     * need only a null check.
     */
    public final String getUlpNo() {
        encircleModel = getEncircleModel();
        return (encircleModel != null && encircleModel.getULPNo() != null && !encircleModel.getULPNo().equalsIgnoreCase("")) ? encircleModel.getULPNo() : null;
    }

    public final FitModel getFitModel() {
        if (fitModel == null) {
            fitModel = new Gson().fromJson(prefs.prefs.getString("myfit_model", ""), FitModel.class);
        }
        return fitModel;
    }

    public final void setFitModel(FitModel fitModel) {
        this.fitModel = fitModel;
        String json = new Gson().toJson(fitModel);
        prefs.editor.putString("myfit_model", json);
        prefs.editor.commit();
    }

    public final LocationModel getLocationModel() {
        if (locationModel == null) {
            locationModel = new Gson().fromJson(prefs.prefs.getString("location_model", ""), LocationModel.class);
        }
        return locationModel;
    }

    public final void setLocationModel(LocationModel locationModel) {
        this.locationModel = locationModel;
        String json = new Gson().toJson(locationModel);
        prefs.editor.putString("location_model", json);
        prefs.editor.commit();
    }

    /**
     * A stored value is read once and cached; clearVtoCache resets both the field and the stored
     * key.
     */
    public final String getVtoRequest() {
        if (vtoRequest == null) {
            vtoRequest = prefs.prefs.getString("vto_add_to_cart_request", null);
        }

        return vtoRequest;
    }

    public final String getVtoFilePath() {
        if (vtoFilePath == null) {
            vtoFilePath = prefs.prefs.getString("vto_add_to_cart_filepath", null);
        }

        return vtoFilePath;
    }

    /**
     * Putting null for a key removes it from SharedPreferences, so afterwards both getters find
     * null in the field and in storage.
     */
    public final void clearVtoCache() {
        vtoRequest = null;
        vtoFilePath = null;
        prefs.editor.putString("vto_add_to_cart_request", null);
        prefs.editor.commit();
        prefs.editor.putString("vto_add_to_cart_filepath", null);
        prefs.editor.commit();
    }
}
