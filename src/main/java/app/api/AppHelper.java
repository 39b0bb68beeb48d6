/*
 * Gathers app-wide helpers around one lazily created singleton that holds the first Context it is
 * given and a PrefsStore over the TEPAndroid preferences. Login state comes from the encrypted
 * customer token that PrefsStore reads back through decryptString, and that state picks guest or
 * signed-in values for the analytics properties and bundles built here. logout clears the token,
 * cart, filters and session data, resets analytics and then restarts HomeActivity. The other
 * helpers are stateless: validators, number and date formatters, the AES-GCM string encryption
 * that PrefsStore uses, and builders for analytics bundles and filter links.
 */
package app.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.bumptech.glide.Glide;
import com.fullstory.FS;
import com.moengage.core.MoECoreHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.CategoryModel;
import com.bratedex.eyecare.model.Home.LinkJson;
import com.bratedex.eyecare.model.Product_listing.FilterSortModel;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.user.LoginActivity;

import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public final class AppHelper {

    /**
     * Kept from the first getInstance call; hideKeyboard casts it to Activity, and the analytics,
     * category and location helpers read it.
     */
    public Context context;
    public static AppHelper instance = null;
    public PrefsStore prefs = null;


    public AppHelper(Context context) {
        this.context = context;
        prefs = new PrefsStore(context);

    }

    /**
     * Later calls return the existing instance and ignore their context argument, so methods that
     * use the context field see the first caller's context.
     */
    public static synchronized AppHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppHelper(context);
        }
        return instance;
    }

    /**
     * The context must be an Activity, since it is cast and finished at the end. Token, cart, sort
     * and filter lists, SSO, customer hash and the encircle fields are cleared before
     * trackUserProperties runs, so isLoggedIn is false by then and the analytics properties switch
     * to guest. The new HomeActivity starts in a fresh task with the old back stack cleared.
     */
    public final void logout(Context context) {

        // encryptString returns "" for null, so an empty string is stored and getCustomerToken
        // later yields "".
        prefs.setCustomerToken(null);
        AppSession.getInstance(context).saveCart(null);
        prefs.setSortList(null);
        AppSession.getInstance(context).setSsoLogin(null, false);
        AppSession.getInstance(context).setCustomerHash(null);
        prefs.setFilterList(null);
        prefs.setCartCount(0);
        AppSession.getInstance(context).setEncircleRegister("0");
        AppSession.getInstance(context).setEncircleModel(null);
        String adminTokenUrl = AppConstants.adminTokenUrl;
        AppConstants.selectedCategory="";

        MoECoreHelper.INSTANCE.logoutUser(context);

        getInstance(context).trackUserProperties();
        Glide.tearDown();
        Intent i = new Intent(context, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = (Activity) context;
        activity.startActivity(i);
        activity.finish();
    }

    /**
     * Stores the product journey key string resource under PRODUCT_JOURNEY_KEY through the
     * session's PrefsStore editor, which commits synchronously.
     */
    public final void storeProductJourneyKey(Context context) {
        int key = (int) (Math.random() * 10) + 1;
        AppSession appSession = AppSession.getInstance(context);

        String journeyKey = context.getResources().getString(R.string.product_journey_key_Magento);

        PrefsStore sessionPrefs = appSession.prefs;
        sessionPrefs.editor.putString("PRODUCT_JOURNEY_KEY", journeyKey);
        sessionPrefs.editor.commit();
    }

    /**
     * Sets Firebase user properties from the current login state. Client_id comes from
     * APP_INSTANCE_ID when it is cached; otherwise the app instance id is fetched asynchronously,
     * so the property stays unset until the callback runs.
     */
    public final void trackUserProperties() {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        if (isLoggedIn() == true) {
            mFirebaseAnalytics.setUserProperty("user_ID", AppSession.getInstance(context).getCustomerId());
            mFirebaseAnalytics.setUserProperty("user_type", "signed_in");
        } else {
            mFirebaseAnalytics.setUserProperty("user_ID", "Undefined");
            mFirebaseAnalytics.setUserProperty("user_type", "guest");
        }
        mFirebaseAnalytics.setUserProperty("platform", "Android");

        SharedPreferences prefs = AppSession.getInstance(context).prefs.prefs;
        String client_id = prefs.getString("APP_INSTANCE_ID", "");

        if (client_id != null && !client_id.isEmpty()) {
            mFirebaseAnalytics.setUserProperty("Client_id", client_id);
        } else {
            FirebaseAnalytics.getInstance(context).getAppInstanceId().addOnCompleteListener(task -> {
                // A successful lookup stores the id under APP_INSTANCE_ID and sets it as Client_id.
                if (task.isSuccessful()) {
                    String instanceId = task.getResult();
                    // AppSession's prefs is a PrefsStore, which opens this same TEPAndroid file,
                    // so the next call finds the cached id.
                    SharedPreferences.Editor edit = this.context.getSharedPreferences("TEPAndroid", 0).edit();
                    edit.putString("APP_INSTANCE_ID", instanceId);
                    edit.commit();
                    mFirebaseAnalytics.setUserProperty("Client_id", instanceId);
                }
            });
        }

    }

    /**
     * Returns "0" for null or empty input and returns input without a dot unchanged, e.g. "1500".
     * decimalDecimal 0 or 1 selects that many places and any other value selects two; rounding is
     * HALF_UP and the # pattern drops trailing zeros, so "19.999" with 2 becomes "20". If parsing
     * throws, the input string is returned as given.
     */
    public static String formatDecimal(String value, int decimalDecimal) {
        if (value == null || value.isEmpty()) {
            return "0";
        }
        try {
            if (value.contains(".")) {
                String decimalPlace = "#.##";
                // Locale.US keeps the decimal separator a dot, which the later indexOf(".") check
                // depends on.
                DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
                if (decimalDecimal == 0) {
                    decimalPlace = "#";
                } else if (decimalDecimal == 1) {
                    decimalPlace = "#.#";
                }
                df.applyPattern(decimalPlace);
                df.setRoundingMode(RoundingMode.HALF_UP);
                value = df.format(Double.parseDouble(value));
                if (value.contains(".")) {
                    String decimal = value.substring(value.indexOf(".") + 1, value.length());
                    if (decimal.equalsIgnoreCase("0") || decimal.equalsIgnoreCase("00")) {
                        value = String.valueOf(Integer.parseInt(decimal));
                    }
                }
            }
        } catch (Exception ex) {

        }

        return value;
    }

    /**
     * Upper-cases only the first letter of each part; a null or empty part becomes "", and the
     * single space is always kept, so ("abc", null) gives "Abc ".
     */
    public final String capitalizeAndJoin(String firstName, String LastName) {

        firstName = firstName != null && !firstName.isEmpty()
                ? firstName.substring(0, 1).toUpperCase() + firstName.substring(1) : "";

        LastName = LastName != null && !LastName.isEmpty()
                ? LastName.substring(0, 1).toUpperCase() + LastName.substring(1) : "";

        return firstName + " " + LastName;
    }

    /**
     * The argument must be a String, since it is cast. Only exactly 10 characters can pass, and a
     * leading 0 is rejected even when the pattern matches.
     */
    public final boolean isValidPhone(CharSequence phone) {


        String s = (String) phone;
        if (s.length() == 10) {

            Pattern PHONE_NUMBER =
                    Pattern.compile("^[=+\\\\s]*(?:[0-9][=+\\\\s]*){8,}$");

            Matcher matcher =
                    PHONE_NUMBER.matcher(s);


            if (!matcher.matches()) {
                return false;
            } else if (s.startsWith("0")) {
                return false;
            }
        } else {
            return false;
        }

        return true; // valid yay
    }

    /**
     * Allows ASCII letters, whitespace, dots and commas only; because of the * quantifier an empty
     * name is valid.
     */
    public final boolean isValidName(CharSequence name) {

        final Pattern NAME_PATTERN = Pattern.compile("[a-zA-Z\\s\\.\\,]*");
        return NAME_PATTERN.matcher(name).matches();
    }

    // Valid when three of the four character classes are present and there is no whitespace.
    public final boolean isValidPassword(String password) {
        // Every pattern needs at least 4 characters and counts only !@#$%^&* as special
        // characters, so "abc1!" passes the second check while "abcd12" fails all four.
        if (Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{4,}$").matcher(password).matches()) {
            return true;
        }
        if (Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[!@#$%^&*])(?=\\S+$).{4,}$").matcher(password).matches()) {
            return true;
        }
        if (Pattern.compile("^(?=.*[0-9])(?=.*[A-Z])(?=.*[!@#$%^&*])(?=\\S+$).{4,}$").matcher(password).matches()) {
            return true;
        }
        if (Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*[!@#$%^&*])(?=\\S+$).{4,}$").matcher(password).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Expects the Base64 form of a 12-byte prefix followed by ciphertext and a 128-bit tag, as
     * encryptString writes it. The stored prefix is used as the nonce. Any failure returns "",
     * including bad Base64, a tag mismatch or a key shorter than
     * 16 characters.
     */
    public static String decryptString(String inputString, String key) {
        String decrptedString = "";

        try {
            if (inputString != null && !inputString.isEmpty()) {

                byte[] src = android.util.Base64.decode(inputString.getBytes(), android.util.Base64.DEFAULT);
                // Only the first 16 characters form the key; with single-byte characters that
                // gives a 16-byte AES-128 key, while a byte length AES does not accept makes init
                // throw and the method return "".
                StringBuilder secretKey = new StringBuilder(key.substring(0, 16));

                byte[] secretKeyBytes = secretKey.toString().getBytes();

                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // The first 12 decoded bytes are the nonce; everything from offset 12 is
                // ciphertext plus the tag that doFinal verifies.
                GCMParameterSpec spec = new
                        GCMParameterSpec(128, src, 0, 12);
                SecretKeySpec key1 = new
                        SecretKeySpec(secretKeyBytes, "AES");

                cipher.init(Cipher.DECRYPT_MODE, key1, spec);

                byte[] ciphertext = cipher.doFinal(src, 12, src.length - 12);

                decrptedString = new String(ciphertext);
            }
        } catch (Exception e) {

        }

        return decrptedString;
    }

    /**
     * Null or empty input gives "", and any exception gives null. A random nonce is used for
     * each call, so the same text and key give different output. Output uses Base64.DEFAULT,
     * which may include line breaks.
     */
    public static String encryptString(String inputString, String key) {


        String myText = "";
        try {
            if (inputString != null && !inputString.isEmpty()) {

                // Key derivation must stay identical to decryptString's, or values written here
                // can no longer be read.
                StringBuilder secretKey = new StringBuilder(key.substring(0, 16));

                byte[] secretKeyBytes = secretKey.toString().getBytes();
                byte[] nonceBytes = new byte[12];
                new SecureRandom().nextBytes(nonceBytes);

                byte[] data = inputString.getBytes();
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

                GCMParameterSpec s = new
                        GCMParameterSpec(128, nonceBytes);
                SecretKeySpec secKey = new
                        SecretKeySpec(secretKeyBytes, "AES");

                cipher.init(Cipher.ENCRYPT_MODE, secKey, s);

                // doFinal appends the 16-byte tag, so 5 input bytes give 12 + 5 + 16 = 33 bytes
                // before Base64, which encodes them as 44 characters.
                byte[] ciphertext = cipher.doFinal(data);

                // The 12-byte nonce prefix must match the offset of 12 that decryptString reads it from.
                ByteBuffer byteBuffer = ByteBuffer.allocate(nonceBytes.length + ciphertext.length);
                byteBuffer.put(nonceBytes);
                byteBuffer.put(ciphertext);

                byte[] finalCiphertext = byteBuffer.array();
                myText = android.util.Base64.encodeToString(finalCiphertext, android.util.Base64.DEFAULT);
            }
        } catch (Exception e) {
            return null;
        }
        return myText;
    }

    /**
     * Writes through the shared PrefsStore editor; getSavedGender reads the same gender key, with
     * a default when it is unset.
     */
    public final void setGender(String gender) {
        prefs.editor.putString("gender", gender);
        prefs.editor.commit();
    }

    public final String getSavedGender() {

        return prefs.getGender();
    }

    public final boolean isValidEmail(CharSequence email) {

        final Pattern EMAIL_ADDRESS =
                Pattern.compile(
                        "^[^@]+@[a-zA-Z0-9._-]+\\.+[a-z._-]+$");

        return EMAIL_ADDRESS.matcher(
                email).matches();
    }

    /**
     * Works only when the singleton's context is an Activity; any failure, including a
     * ClassCastException from the cast, is swallowed.
     */
    public final void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = ((Activity) context).getWindow().getDecorView().getRootView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ex) {

        }
    }

    /**
     * Logs one dataLayer event whose parameter is a JSON array holding a single object with login
     * status, page category, user key and, when not null, the customer id. On a JSONException the
     * fields put so far are kept and the event is still logged.
     */
    public static void pushDataLayer(final Context context, String pageCat) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        JSONArray jsonRoot = new JSONArray();
        JSONObject obj = new JSONObject();
        try {

            obj.put("loginStatus", (AppSession.getInstance(context).isLoggedIn()) ? "Logged In" : "Guest");

            if (AppSession.getInstance(context).getCustomerId() != null) {
                obj.put("userID", AppSession.getInstance(context).getCustomerId());
            }
            obj.put("pageCategory", pageCat);
            obj.put("userType", AppConstants.userKey);

        } catch (JSONException exp) {
            getInstance(context);
        }

        jsonRoot.put(obj);
        bundle.putString("dataLayer", jsonRoot.toString());
        bundle.putString("content_type", "text");
        mFirebaseAnalytics.logEvent("dataLayer", bundle);


    }

    /**
     * Identifies the user only when the session URL is non-empty and the user is logged in; name
     * and email go as user variables keyed by the customer id.
     */
    public final void identifySession() {

        if (FS.getCurrentSessionURL() != null && !FS.getCurrentSessionURL().isEmpty()) {
            try {
                if (AppSession.getInstance(context).isLoggedIn()) {
                    HashMap<String, Object> uservars = new HashMap<>(); // Create the hashmap to hold the uservars
                    uservars.put("displayName", AppSession.getInstance(context).getCustomerFullName()); // Store the user's name under the displayName key
                    uservars.put("email", AppSession.getInstance(context).getCustomerEmail()); // Store the user's email under the email key
                    String userID = AppSession.getInstance(context).getCustomerId();
                    FS.identify(userID, uservars);
                }
            } catch (Exception ex) {
                getInstance(context);
            }
        }
    }

    /**
     * Each run of ASCII letters is capitalised with the rest lower-cased and other characters are
     * copied as they are, e.g. "hELLO wORLD" gives "Hello World" and "abc1def" gives "Abc1Def".
     */
    public final String toTitleCase(String givenString) {
        StringBuffer result = new StringBuffer();
        Matcher matcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(givenString);
        while (matcher.find())
            matcher.appendReplacement(result, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        return matcher.appendTail(result).toString();
    }

    /**
     * Returns true when logged in. Otherwise it opens LoginActivity with the screen name, marks
     * the start screen as shown unless the caller is HomeActivity, and returns false so the caller
     * can stop.
     */
    public final boolean requireLogin(PrefsStore appPrefs, Context context, String screen) {
        if (!isLoggedIn()) {
            if(!(context instanceof HomeActivity)) {
                appPrefs.setStartScreenShown(true);
            }
            context.startActivity(new Intent(context, LoginActivity.class)
                    .putExtra("ScreenName", screen));
            return false;
        }

        return true;
    }

    /**
     * Changes the spannable in place and returns it; each URLSpan keeps its range and URL but
     * becomes a NoUnderlineUrlSpan.
     */
    public final Spannable replaceUrlSpans(Spannable spannable) {
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new NoUnderlineUrlSpan(span.getURL()), start, end, 0);
        }
        return spannable;
    }

    /**
     * Only fine location is checked, so a coarse-only grant returns false.
     */
    public final boolean hasLocationPermission() {
        int permissionState = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A non-empty leaf name is matched on its own; mainCategory is consulted only when the leaf is
     * null or empty, so an unmatched leaf gives NA and 0 even if mainCategory would match.
     * Matching is case-insensitive containment tested in the order eyeglasses, sunglasses, contact
     * lenses, so a name containing both of the first two labels maps to eyeglasses.
     */
    public final CategoryModel getCategoryModel(String categoryNameLeaf, String mainCategory){
        CategoryModel CAT_ID = new CategoryModel();
        CAT_ID.setCategoryName("NA");
        CAT_ID.setCategoryID(0);
        if (categoryNameLeaf != null && !categoryNameLeaf.isEmpty()) {

            categoryNameLeaf = categoryNameLeaf.toLowerCase();
            if (categoryNameLeaf.contains(context.getString(R.string.lbl_eyeglasses).toLowerCase())) {
                CAT_ID.setCategoryName(context.getString(R.string.lbl_eyeglasses));
                CAT_ID.setCategoryID(66);
            } else if (categoryNameLeaf.contains(context.getString(R.string.lbl_sunglasses).toLowerCase())) {
                CAT_ID.setCategoryName(context.getString(R.string.lbl_sunglasses));
                CAT_ID.setCategoryID(68);
            } else if (categoryNameLeaf.contains(context.getString(R.string.lbl_contact_lenses).toLowerCase()) ||
                    categoryNameLeaf.contains(context.getString(R.string.lbl_contact_lense).toLowerCase()) ||
                    categoryNameLeaf.contains(context.getString(R.string.lbl_contact_lenses).toLowerCase().replace(" ", "")) ||
                    categoryNameLeaf.contains(context.getString(R.string.lbl_contact_lense).toLowerCase().replace(" ", ""))) {

                // The contact lens branch also accepts the singular label and either label with
                // spaces removed, but always names the result with the plural label.
                CAT_ID.setCategoryName(context.getString(R.string.lbl_contact_lenses));
                CAT_ID.setCategoryID(65);
            } else {
                CAT_ID.setCategoryName("NA");
                CAT_ID.setCategoryID(0);
            }
        } else if (mainCategory != null && !mainCategory.isEmpty()) {

            mainCategory = mainCategory.toLowerCase();

            if (mainCategory.contains(context.getString(R.string.lbl_eyeglasses).toLowerCase())) {
                CAT_ID.setCategoryName(context.getString(R.string.lbl_eyeglasses));
                CAT_ID.setCategoryID(66);
            } else if (mainCategory.contains(context.getString(R.string.lbl_sunglasses).toLowerCase())) {
                CAT_ID.setCategoryName(context.getString(R.string.lbl_sunglasses));
                CAT_ID.setCategoryID(68);
            } else if (mainCategory.contains(context.getString(R.string.lbl_contact_lenses).toLowerCase()) ||
                    mainCategory.contains(context.getString(R.string.lbl_contact_lense).toLowerCase()) ||
                    mainCategory.contains(context.getString(R.string.lbl_contact_lenses).toLowerCase().replace(" ", "")) ||
                    mainCategory.contains(context.getString(R.string.lbl_contact_lense).toLowerCase().replace(" ", ""))) {

                CAT_ID.setCategoryName(context.getString(R.string.lbl_contact_lenses));
                CAT_ID.setCategoryID(65);
            } else {
                CAT_ID.setCategoryName("NA");
                CAT_ID.setCategoryID(0);
            }

        }
        return CAT_ID;
    }

    /**
     * Both prices pass through formatDecimal with two places and the result is new minus old,
     * rounded by Math.round, e.g. old "1000" and new "799.5" give -200.5, which rounds to -200. A
     * new price that is "0", null or empty returns 0; a non-numeric value with no dot reaches
     * parseDouble unchanged and throws NumberFormatException.
     */
    public final double getPriceDifference(String oldPrice, String newPrice) {
        oldPrice = AppHelper.formatDecimal(oldPrice, 2);
        newPrice = AppHelper.formatDecimal(newPrice, 2);
        double discount = 0;
        if (newPrice != null && !newPrice.equalsIgnoreCase("0")) {
            discount = (Double.parseDouble(newPrice) - Double.parseDouble(oldPrice));
        }
        return (Math.round(discount));
    }

    /**
     * Formats the current time as yyyy-MM-dd and parses it back, giving midnight today in the
     * default time zone, or null on failure.
     */
    public final Date getTodayDate() {
        Date todayDate = null;
        try {

            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            todayDate = parseDate(date, "yyyy-MM-dd");
        } catch (Exception ex) {
            getInstance(context);
        }
        return todayDate;
    }

    /**
     * A null date or an invalid pattern gives null.
     */
    public final String formatDate(Date date, String format) {

        String result = null;
        try {

            SimpleDateFormat sdf = new SimpleDateFormat(format);
            if (date != null) {
                result = sdf.format(date);
            }
        } catch (Exception ex) {
            getInstance(context);
        }
        return result;

    }

    /**
     * Null or empty input, or a ParseException, gives null.
     */
    public final Date parseDate(String date, String format) {

        Date result = null;
        if (date != null && !date.isEmpty()) {
            try {

                SimpleDateFormat sdf = new SimpleDateFormat(format);
                result = sdf.parse(date);
            } catch (ParseException ex) {
                getInstance(context);
            }
        }
        return result;

    }

    /**
     * Converts yyyy-MM-dd to dd/MM/yyyy and returns "" on a ParseException; only that exception is
     * caught, so a null argument throws to the caller.
     */
    public final String toDisplayDate(String date) {

        String parsedDate = "";
        try {

            Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy");
            parsedDate = postFormater.format(date1);
        } catch (ParseException ex) {
            getInstance(context);
        }
        return parsedDate;
    }

    /**
     * Same as toDisplayDate, but reads a dd/MM/yyyy HH:mm:ss timestamp and drops the time.
     */
    public final String toDisplayDateFromTimestamp(String date) {
        String parsedDate = "";
        try {

            Date date1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(date);
            SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy");
            parsedDate = postFormater.format(date1);
        } catch (ParseException ex) {
            getInstance(context);
        }
        return parsedDate;
    }

    public final void trackScreenView(Context context, String screen_name) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screen_name);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * Puts userID and user_type by login state, then the list id and name, the screen name and the
     * items array; guests get userID NA.
     */
    public final Bundle buildItemListBundle(Context context, Parcelable[] items_array, String screenName, String list_id, String list_name) {
        Bundle bundle = new Bundle();
        try {

            if (isLoggedIn() == true) {
                bundle.putString("userID", AppSession.getInstance(context).getCustomerId());
                bundle.putString("user_type", "signed_in");
            } else {
                bundle.putString("userID", "NA");
                bundle.putString("user_type", "guest");
            }
            bundle.putString("item_list_id", list_id);
            bundle.putString("item_list_name", list_name);
            bundle.putString("SCREEN_NAME", screenName);
            bundle.putParcelableArray("items", items_array);
        } catch (Exception ex) {
            getInstance(this.context);
        }

        return bundle;
    }

    /**
     * userID is always set, NA for guests; user_type is added only when isUserTypeRequire is true,
     * acqusition_type only for organic views, and ticket_id and lead_type only when not null.
     */
    public final Bundle buildAnalyticsBundle(Context context, String screen_name, String previous_screen_name, boolean isOrganicView, boolean isUserTypeRequire, String ticketID, String lead_type) {
        Bundle bundle = new Bundle();

        if (isLoggedIn() == true) {
            bundle.putString("userID", AppSession.getInstance(context).getCustomerId());
            if (isUserTypeRequire == true) {
                bundle.putString("user_type", "signed_In");
            }
        } else {
            bundle.putString("userID", "NA");
            if (isUserTypeRequire == true) {
                bundle.putString("user_type", "guest");
            }

        }
        if (isOrganicView == true) {
            bundle.putString("acqusition_type", "Organic");
        }

        if (ticketID != null) {
            bundle.putString("ticket_id", ticketID);
        }

        if (lead_type != null) {
            bundle.putString("lead_type", lead_type);
        }

        bundle.putString("screen_name", screen_name);
        bundle.putString("previous_screen_name", previous_screen_name);
        bundle.putString("platform", "Android");

        return bundle;
    }

    /**
     * Shifts each of the first two characters from 'A' into the regional indicator block starting
     * at U+1F1E6, so "US" gives U+1F1FA and U+1F1F8, which display as a flag. Null or
     * one-character input throws inside the try and returns "".
     */
    public final String countryFlag(String loc) {
        String flag = "";
        try {

            int firstChar = (Character.codePointAt(loc, 0)) - 'A' + 0x1F1E6;
            int secondChar = (Character.codePointAt(loc, 1)) - 'A' + 0x1F1E6;
            flag = new String(Character.toChars(firstChar)) + new String(Character.toChars(secondChar));

        } catch (Exception ex) {
            getInstance(context);
        }
        return flag.trim();
    }

    /**
     * Returns the first non-loopback address without a colon, treated as IPv4, in interface
     * enumeration order; no match or any exception gives "".
     */
    public final String getLocalIpAddress() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (isIPv4) {
                            return sAddr;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    // ----------------------- Creating link object obj ----------------------


    public final LinkJson buildFilterLink(String category, String filter_name, String filter_value) {

        // Builds a page-1 LinkJson with one filter. The type is the lowercased category, with
        // spaces turned into hyphens only when it equals the contact lenses or computer glasses
        // label, ignoring case. Any exception, such as a null category, returns null.
        try {

            ArrayList<FilterSortModel.Filters> filters = new ArrayList<>();

            FilterSortModel.Filters obj = new FilterSortModel.Filters();
            obj.setAttribute_code(filter_name);
            obj.setAttribute_value(filter_value);

            filters.add(obj);

            LinkJson sort = new LinkJson();

            if (category.toLowerCase().equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses)) || category.toLowerCase().equalsIgnoreCase(context.getResources().getString(R.string.lbl_computer_glasses))) {
                category = category.replace(" ", "-");
            }
            sort.setType(category.toLowerCase());
            sort.setPage("1");
            sort.setFilters(filters.toArray(new FilterSortModel.Filters[filters.size()]));


            return sort;
        } catch (Exception ex) {
        }
        return null;

    }

    /**
     * Serialises with Gson; a null link gives null.
     */
    public final String toJson2(LinkJson linkObj) {
        String link = null;
        if (linkObj != null) {
            Gson sort = new Gson();
            link = sort.toJson(linkObj);
        }
        return link;
    }

    /** Logs an exception caught while building or reading JSON (the screen carries on). */
    public final void showJSONExceptionError(Exception e) {
        android.util.Log.e("AppHelper", String.valueOf(e.getMessage()), e);
    }

    /** Logs a message under the given tag (used for caught exceptions). */
    public final void appLogs(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    /**
     * decryptString returns "" rather than null on failure, so a missing, cleared or undecryptable
     * token reads as logged out.
     */
    public final boolean isLoggedIn() {

        String token = prefs.getCustomerToken();
        if (prefs.getCustomerToken().equalsIgnoreCase("")) {
            return false;
        }
        return true;
    }

    /**
     * Reports whether device location is switched on, separate from the permission check in
     * hasLocationPermission.
     */
    public final boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return LocationManagerCompat.isLocationEnabled(locationManager);
    }

}
