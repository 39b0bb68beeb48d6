/*
 * Runs the launch sequence: it shows the splash screen, blocks devices that look rooted, and
 * optionally gets one location fix before starting a chain of network calls that ends on the home
 * or sign-up screen. Location setup asks for permission through Dexter, checks location settings,
 * and stops updates after the first location result, which then calls manageAPICalls.
 * manageAPICalls reads a Firebase dynamic link if the launch intent carries data; a link
 * containing "whatsapp" logs the user in first. After that it checks the app version, then loads
 * general info, then an admin token. For logged-in users it then loads the drawer menu and, when
 * SSO is on, the SSO profile. Each successful step calls the next one from its callback and moves
 * line_progess forward, and the extras read in onCheckNotification are passed on to HomeActivity.
 */
package com.bratedex.eyecare.ui.launcher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.homenew.AppVersionModel;
import com.bratedex.eyecare.model.homenew.DrawerModel;
import com.bratedex.eyecare.model.location.LocationModel;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.user.SignUpActivity;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.PrefsStore;

import androidx.appcompat.app.AppCompatActivity;

import permission.PermissionChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every step in the launch chain runs from the callback of the step before it. This activity's
 * fields hold the values carried between those steps and passed on in startHomeActivity.
 */
public class SplashScreen extends AppCompatActivity {
    /**
     * Set to "mobile" before the WhatsApp login and sent to SignUpActivity as the "login_type"
     * extra when the account is not registered.
     */
    public String login_type = "";
    /**
     * Filled from the "Data" extra in onCheckNotification, or replaced by the dynamic link URL in
     * handleDeepLink, and forwarded to HomeActivity as "Data".
     */
    public String strData = null;
    /**
     * Notification extras read once in onCheckNotification and passed on unchanged to HomeActivity
     * under the same keys.
     */
    public String strType = null;
    public String strSKU = null;
    public String strStatus = null;
    public String strIsPrevious = null, strCouponCode = null;
    public boolean isCouponNotification = false;
    public ImageView img_splash_logo;
    public TextView txt_copyright;
    public String copyright;
    // progress
    public ProgressDialog progressDialog;
    public Context context;
    public PrefsStore preferences;

    /**
     * Set by the social login branch: false before the hand-off to sign-up, true before the cart
     * fetch.
     */
    public boolean isRegistered;
    /**
     * Taken from the "mobileNumber" key of the WhatsApp login response and passed to
     * SignUpActivity as the "mobile" extra.
     */
    public String mobileNumber;
    public FirebaseAnalytics mFirebaseAnalytics;
    public TextView tv;
    /**
     * Moves forward through the chain: 10 after the WhatsApp login, 30 after the cart, 50 after
     * general info, 70 after the admin token for logged-in users, 80 before the SSO profile, and
     * 100 just before HomeActivity. It is reset to 0 when a step fails.
     */
    public ProgressBar line_progess;

    // location updates interval - 10 sec
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    // fastest updates interval - 5 sec
    // location updates will be received if another app is requesting the
    // locations
    // than your app can handle
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS
            / 2;

    /**
     * Request code passed to startResolutionForResult and matched again in onActivityResult when
     * the settings dialog returns.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;

    // bunch of location related apis
    public FusedLocationProviderClient mFusedLocationClient;
    /**
     * Created in locationInitializations. startLocationUpdates does nothing while this or
     * mLocationSettingsRequest is still null.
     */
    public SettingsClient mSettingsClient;
    public LocationRequest mLocationRequest;
    public LocationSettingsRequest mLocationSettingsRequest;
    public LocationCallback mLocationCallback;
    /**
     * Latest fix from mLocationCallback. updateLocationUI ignores calls while it is null, so the
     * launch chain waits for a real result.
     */
    public Location mCurrentLocation;

    /**
     * True from permission grant or settings resolution until the first location is handled. It
     * makes updateLocationUI start manageAPICalls only once, because stopLocationUpdates clears
     * it.
     */
    public Boolean mRequestingLocationUpdates = false;
    /**
     * Read from the "isNotification" extra (default false) and forwarded to HomeActivity.
     */
    public Boolean isNotification = false;

    /**
     * Logs the social login event with a bundle built for the login/sign-up to home transition,
     * plus a "login_method" value such as "whatsapp_login".
     */
    private void GA4EventSocialLogin(String strValue) {
        Bundle analyticsBundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.loginSignupScreenLabel, AppConstants.homeScreenLabel,
                false, true, "", "");
        analyticsBundle.putString("login_method", strValue);
        mFirebaseAnalytics.logEvent(AppConstants.socialLoginEvent, analyticsBundle);
    }

    /**
     * Logs the splash load event. It is called right before each startHomeActivity in the admin
     * token, drawer and SSO paths.
     */
    private void GA4EventSplashScreenLoad() {
        Bundle analyticsBundle = AppHelper.getInstance(this).buildAnalyticsBundle(this,
                AppConstants.splashScreenLabel, "",
                false, true, null, null);
        mFirebaseAnalytics.logEvent(AppConstants.splashScreenLoadEvent, analyticsBundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up the views with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        init();
    }

    /**
     * Sets up the screen, analytics and notification extras, then either blocks a rooted device or
     * starts location setup. Network calls begin only later, through manageAPICalls.
     */
    private void init() {
        context = this;
        preferences = new PrefsStore(this);
        txt_copyright = (TextView) findViewById(R.id.txt_copyright);
        tv = (TextView) findViewById(R.id.tv);
        img_splash_logo = (ImageView) findViewById(R.id.img_splash_logo);
        this.line_progess = (ProgressBar) findViewById(R.id.line_progess);
        progressDialog = new ProgressDialog(context);
        AppHelper apphelpr = AppHelper.getInstance(this);
        // Builds the footer as the first string, a space, the current year from Calendar, a space,
        // then the second string.
        copyright = getString(R.string.splash_copyright1) + " " + Calendar.getInstance().get(Calendar.YEAR) + " " + getString(R.string.splash_copyright2);
        txt_copyright.setText(copyright);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Sets AppConstants.splashScreenAltLabel to the same value as
        // AppConstants.splashScreenLabel.
        AppConstants.splashScreenAltLabel = AppConstants.splashScreenLabel;
        String productJourneyKey = preferences.getProductJourneyKey();
        if (productJourneyKey != null) {
            productJourneyKey.isEmpty();
        }
        apphelpr.storeProductJourneyKey(this);
        startAnimation();
        apphelpr.trackUserProperties();
        // Reads the notification extras before any network call, so startHomeActivity can forward
        // them whatever path the chain takes.
        onCheckNotification();

        // Root detection
        if (isTestKeys() || checkRootMethod1() || checkForSuBinary2()) {
            // If any of the three root checks matches, the rooted-device dialog is shown and
            // location setup and the API chain are never started. The dialog's only button closes
            // the activity.
            alertMessageRootedDevice();
        } else {
            // Uses the same number 1 as the request code handled in onRequestPermissionsResult.
            // When this returns false, init starts no further step itself.
            if (new PermissionChecker(this).isGranted(1)) {
                AppConstants.locationPermissionGranted = true;
                locationInitializations();
            }
        }
    }

    /* method 1: check for test-keys in the build tags.
     */
    private boolean isTestKeys() {
        // Build.TAGS can be null, so the null check runs before contains. The result is false for
        // a missing tag and for any exception.
        try {
            String buildTags = Build.TAGS;
            return buildTags != null && buildTags.contains("test-keys");
        } catch (Exception e) {
            AppHelper.getInstance(this);
        }
        return false;
    }

    /* method 2: find su in some of the common paths.
     */
    private boolean checkRootMethod1() {
        // Returns true as soon as one of the listed paths exists. Any exception while checking,
        // such as a SecurityException from File.exists, counts as not rooted.
        try {
            String[] places = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                    "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                    "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
            for (String where : places) {
                if (new File(where).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            AppHelper.getInstance(this);
        }
        return false;
    }

    /* method 3: check via executing command.
     */
    private boolean checkForSuBinary2() {
        Process process = null;
        try {
            // Runs which with argument su. If that prints at least one line, a su binary was
            // found. If the command is missing or fails to start, the Throwable catch returns
            // false.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            // Destroys the child process whether a line was read, nothing was read, or an
            // exception was thrown.
            if (process != null) process.destroy();
        }
    }

    private void startAnimation() {
        Animation animSplash = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in);
        img_splash_logo.startAnimation(animSplash);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view every time the activity resumes, including when it returns from
        // the location settings dialog.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.splashScreenLabel);
    }

    /**
     * The single entry to the network chain once the location step is finished or skipped. A
     * launch intent with a data URI goes through dynamic link resolution first; otherwise the
     * version check starts at once.
     */
    private void manageAPICalls() {
        /**
         * Start initial calls
         */
        if (getIntent().getData() != null) {
            // Calling Handle Deep Links Method
            handleDeepLink();
        } else {
            // Calling App Version Check API Method
            getAppVersionAPI();
        }
    }

    /**
     * Resolves the launch intent as a Firebase dynamic link and then takes one of three routes. A
     * link containing "whatsapp" starts the WhatsApp login with its "data" query parameter. Any
     * other link is stored in strData and the version check runs. No link, or a failed lookup,
     * goes straight to the version check.
     */
    public void handleDeepLink() {
        // Cleared first so that a "Data" value read from the notification extras does not survive
        // unless a non-WhatsApp link replaces it.
        strData = null;
        Task<PendingDynamicLinkData> task = FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent());
        task.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
            @Override
            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                // Get deep link from result (may be null if no link is found)
                Uri deepLink = null;
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.getLink();
                }
                if (deepLink != null) {
                    // This is a plain substring test on the whole URL, so any link with "whatsapp"
                    // anywhere in it counts as a WhatsApp login.
                    if (deepLink.toString().contains("whatsapp")) {
                        login_type = "mobile";
                        String whatsappLoginToken = deepLink.getQueryParameter("data");
                        callWhatsappLogin(whatsappLoginToken);
                    } else {
                        if (deepLink.toString().contains("moengage")) {
                        }
                        strData = String.valueOf(deepLink);
                        getAppVersionAPI();
                    }
                } else {
                    getAppVersionAPI();
                }
            }
        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                getAppVersionAPI();
            }
        });
    }

    // whatsapp login api
    private void callWhatsappLogin(String token) {
        // Posts the token with whatsapp_check set to "1". On success, the response goes through
        // socialLoginSuccesss. On error, the user sees a message and the launch continues as a
        // guest through the version check.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("whatsappToken", token);
            jsonObject.put("whatsapp_check", "1");
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        ApiClient.getInstance(context).postJson(AppConstants.customerWhatsappLoginUrl, jsonObject, JSONObject.class,
                null, context, new ApiCallback() {
                    @Override
                    public void onSuccess(String result, String purpose) {
                    }

                    @Override
                    public void onSuccess(Object object, String purpose) {
                        line_progess.setProgress(10);
                        GA4EventSocialLogin("whatsapp_login");
                        socialLoginSuccesss(object);
                    }

                    @Override
                    public void onError(String error) {
                        // Dismisses the progress dialog. An empty error string only skips the
                        // toast; the version check still runs.
                        setProgressDialog(0);
                        if (error != null && !error.equalsIgnoreCase("")) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                        getAppVersionAPI();
                    }
                });
    }

    // Social login response handling
    private void socialLoginSuccesss(Object object) {
        // Parses the string form of the response. isRegister "0" hands off to sign-up, and any
        // other non-empty value stores the session flags and fetches the cart. If the token,
        // isRegister, message or mobileNumber key is missing, getString throws and the catch below
        // ends the method without starting another screen.
        Gson gson = new Gson();
        String customerToken = "", message = "", isRegisters = "0";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(object + "");
        } catch (JSONException e) {
            jsonObject = null;
            AppHelper.getInstance(SplashScreen.this);
        }

        try {
            customerToken = jsonObject.getString("token");
            isRegisters = jsonObject.getString("isRegister");
            message = jsonObject.getString("message");
            mobileNumber = jsonObject.getString("mobileNumber");
            if (isRegisters != null && !isRegisters.equalsIgnoreCase("")) {
                if (isRegisters.equalsIgnoreCase("0")) {
                    userNotRegistered(message);
                } else {
                    // isMobilePresent and isEncircleRegister are optional in the response and are
                    // saved to the session only when present.
                    if (jsonObject.has("isMobilePresent")) {
                        String isMobilePresent = jsonObject.getString("isMobilePresent");
                        AppSession.getInstance(context).setMobilePresent(isMobilePresent);
                    }
                    if (jsonObject.has("isEncircleRegister")) {
                        String isEncircleRegister = jsonObject.getString("isEncircleRegister");
                        AppSession.getInstance(context).setEncircleRegister(isEncircleRegister);
                    }
                    userRegistered(customerToken);
                }
            }
        } catch (JSONException e) {
            AppHelper.getInstance(SplashScreen.this);
        }
    }

    /**
     * Shows the server message if there is one, then opens SignUpActivity with the login type and
     * mobile number. It finishes this activity so Back does not return to the splash.
     */
    private void userNotRegistered(String message) {
        isRegistered = false;
        if (message != null && !message.equalsIgnoreCase("")) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        setProgressDialog(0);
        startActivity(new Intent(context, SignUpActivity.class).putExtra("login_type", login_type).
                putExtra("mobile", mobileNumber).putExtra("ScreenName", AppConstants.splashScreenLabel));
        finish();
    }

    /**
     * Saves a non-empty token both in the session, together with the current isSsoLoginEnabled
     * value, and in preferences. The cart is fetched even when the token is empty.
     */
    private void userRegistered(String customerToken) {
        isRegistered = true;
        if (customerToken != null && !customerToken.equalsIgnoreCase("")) {
            AppSession.getInstance(context).setSsoLogin(customerToken, AppConstants.isSsoLoginEnabled);
            preferences.setCustomerToken(customerToken);
        }
        getCustomerCart();
    }

    // Cart API Call
    private void getCustomerCart() {
        // Both success callbacks do the same thing: set progress to 30, then resume the chain as a
        // logged-in user.
        ApiClient.getInstance(context).fetchCart(this, new ApiCallback() {
            @Override
            public void onSuccess(String result, String purpose) {
                line_progess.setProgress(30);
                commonAppResumeWithUserLoggedIn();
            }

            @Override
            public void onSuccess(Object object, String purpose) {
                line_progess.setProgress(30);
                commonAppResumeWithUserLoggedIn();
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    // Common Method For App Resume On User Logged In

    public void commonAppResumeWithUserLoggedIn() {
        // Resets the start-screen flag, then re-enters the same version check that guests go
        // through, so logged-in users also go through general info and the admin token.
        preferences.setStartScreenShown(false);
        getAppVersionAPI();
    }

    // Home Activity
    private void startHomeActivity() {
        // CLEAR_TASK together with NEW_TASK makes HomeActivity the root of a new task, and finish
        // removes the splash as well. All notification and deep link values go along as extras;
        // ones that were never set go as null or false.
        startActivity(new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("isNotification", isNotification).putExtra("Data", strData).putExtra("type", strType).putExtra("productSku", strSKU)
                .putExtra("status", strStatus).putExtra("couponCode", strCouponCode).putExtra("isCouponNotification", isCouponNotification)
                .putExtra("is_previous", strIsPrevious));
        finish();
    }

    // GENERAL INFO API
    private void getGeneralInfo() {
        // Posts environment "live". The response is saved in memory and as JSON under
        // "general_info_model", which decides the SSO flag, and then the admin token is requested.
        // This is also where both Retry dialogs restart the chain.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("environment", "live");
        } catch (JSONException e) {
            AppHelper.getInstance(SplashScreen.this);
        }
        ApiClient.getInstance(context).postJson(AppConstants.generalInfoUrl, jsonObject, GeneralInfoMainModel.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String result, String purpose) {

            }

            @Override
            public void onSuccess(Object object, String purpose) {
                GeneralInfoMainModel infoMainModel = (GeneralInfoMainModel) object;
                // keep the general info in the session and persist it
                AppSession appSession = AppSession.getInstance(context);
                appSession.generalInfo = infoMainModel;
                PrefsStore sessionPreferences = appSession.prefs;
                // commit writes synchronously, so the saved model is on disk before the next call
                // in the chain starts.
                sessionPreferences.editor.putString("general_info_model", new Gson().toJson(infoMainModel));
                sessionPreferences.editor.commit();
                if (infoMainModel != null) {
                    if (infoMainModel.getGenralInfo() != null) {
                        if (infoMainModel.getGenralInfo().getRating_popup_time_span() != null) {
                            long ratingTimeSpan = Long.parseLong(infoMainModel.getGenralInfo().getRating_popup_time_span());
                        }
                    }
                    String urlStatic = AppConstants.adminTokenUrl;
                    // Only "1", in any case, enables isSsoLoginEnabled. Any other or missing value
                    // turns it off.
                    if (infoMainModel.getSsoLogin() != null && infoMainModel.getSsoLogin().equalsIgnoreCase("1")) {
                        AppConstants.isSsoLoginEnabled = true;
                    } else {
                        AppConstants.isSsoLoginEnabled = false;
                    }

                    line_progess.setProgress(50);

                    /* API Call for admin token*/
                    callAdminTokenAPI();

                } else {
                    // A null model is shown as the generic error through alertMessage, whose Retry
                    // button calls getGeneralInfo again.
                    line_progess.setProgress(0);
                    alertMessage(getResources().getString(R.string.default_error_something));
                }
            }

            @Override
            public void onError(String error) {
                line_progess.setProgress(0);
                if (error != null && !error.equalsIgnoreCase("")) {
                    alertMessage(error);
                }
            }
        });
    }

    // admin token
    private void callAdminTokenAPI() {
        // Posts with no body. On success, the "token" field is stored in preferences, and the
        // login state picks the next step. Guests go straight to HomeActivity; logged-in users
        // load the drawer first.
        ApiClient.getInstance(context).postJson(AppConstants.adminTokenUrl, null, JsonObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String result, String purpose) {
            }

            @Override
            public void onSuccess(Object object, String purpose) {
                JSONObject jsonObject = null;
                String token;
                Gson gson = new Gson();
                try {
                    jsonObject = new JSONObject(object + "");
                } catch (JSONException e) {
                    jsonObject = null;
                    AppHelper.getInstance(SplashScreen.this);
                }
                // If parsing or the "token" key fails, the exception is caught and the chain still
                // moves on to the login state check below.
                try {
                    token = jsonObject.getString("token");
                    preferences.setToken(token);
                } catch (JSONException e) {
                    AppHelper.getInstance(SplashScreen.this);
                }
                if (!AppSession.getInstance(context).isLoggedIn()) {
                    line_progess.setProgress(100);
                    /** GA4 Splash Screen Load Event*/
                    GA4EventSplashScreenLoad();
                    startHomeActivity();
                } else {
                    line_progess.setProgress(70);

                    /** Calling Drawer API*/
                    getDrawerDataAPI();
                }
            }

            @Override
            public void onError(String error) {
                line_progess.setProgress(0);
                if (error != null && !error.equalsIgnoreCase("")) {
                    alertMessage(error);
                }
            }
        });
    }

    // drawer api
    private void getDrawerDataAPI() {
        // Loads the profile menu for a logged-in user and saves it to the session when the result
        // is not null. The next step depends on the stored IS_SSO_LOGIN flag.
        ApiClient.getInstance(context).postJson(AppConstants.myProfileMenuUrl, null, DrawerModel.class,
                "data", context, new ApiCallback() {
                    @Override
                    public void onSuccess(String result, String purpose) {
                    }

                    @Override
                    public void onSuccess(Object object, String purpose) {
                        DrawerModel drawerModel = (DrawerModel) object;
                        if (drawerModel != null) {
                            AppSession.getInstance(context).setDrawerModel(drawerModel);
                        }
                        // Reads IS_SSO_LOGIN straight from the underlying SharedPreferences, with
                        // false as the default. True adds the SSO profile check; false goes home
                        // now.
                        if (AppSession.getInstance(context).prefs.prefs.getBoolean("IS_SSO_LOGIN", false)) {
                            line_progess.setProgress(80);
                            getSSO_ProfileAPI();
                        } else {
                            line_progess.setProgress(100);
                            GA4EventSplashScreenLoad();
                            startHomeActivity();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        line_progess.setProgress(0);
                        if (error != null && !error.equalsIgnoreCase("")) {
                            alertMessage(error);
                        }
                    }
                });
    }

    //getSSO-Profile CALL
    private void getSSO_ProfileAPI() {
        // Checks the SSO profile for the stored customer id. A response with status other than "1"
        // is treated as an expired session: the token, SSO login and customer hash are cleared.
        // HomeActivity is opened in both cases.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customerId", AppSession.getInstance(this).getCustomerId());
            jsonObject.put("platform", "Android");
        } catch (JSONException e) {
            AppHelper.getInstance(SplashScreen.this);
        }
        ApiClient.getInstance(context).postJson(AppConstants.ssoFetchProfileUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String result, String purpose) {

            }

            @Override
            public void onSuccess(Object object, String purpose) {
                line_progess.setProgress(100);
                GA4EventSplashScreenLoad();
                String status = null, message;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(object + "");
                    status = jsonObject.getString("status");
                    message = jsonObject.getString("message");
                } catch (JSONException e) {
                    jsonObject = null;
                    AppHelper.getInstance(SplashScreen.this);
                }

                // Only a status of "1", in any case, keeps the session. A failed parse leaves
                // status null, so it also ends in the reset below.
                if (status != null && status.equalsIgnoreCase("1")) {
                } else {
                    Toast.makeText(context, context.getString(R.string.msg_session_expired), Toast.LENGTH_SHORT).show();
                    AppSession.getInstance(SplashScreen.this).prefs.setToken(null);
                    AppSession.getInstance(SplashScreen.this).setSsoLogin(null, false);
                    AppSession.getInstance(SplashScreen.this).setCustomerHash(null);
                    AppHelper.getInstance(SplashScreen.this).trackUserProperties();
                }
                startHomeActivity();
            }

            @Override
            public void onError(String error) {
                line_progess.setProgress(0);
                if (error != null && !error.equalsIgnoreCase("")) {
                    // An error containing "Unauthoized" is handled like an expired session and
                    // still goes home. Any other non-empty error shows the Retry dialog instead.
                    if (error.contains("Unauthoized")) {
                        line_progess.setProgress(100);
                        GA4EventSplashScreenLoad();
                        Toast.makeText(context, context.getString(R.string.msg_session_expired), Toast.LENGTH_SHORT).show();
                        AppSession.getInstance(SplashScreen.this).prefs.setToken(null);
                        AppSession.getInstance(SplashScreen.this).setSsoLogin(null, false);
                        AppHelper.getInstance(SplashScreen.this).trackUserProperties();
                        startHomeActivity();
                    } else {
                        alertMessage(error);
                    }
                }
            }
        });
    }

    // alert
    public void alertMessage(final String message) {
        // Posted to the UI thread because network callbacks call it, and skipped once the activity
        // is finishing. Retry restarts from getGeneralInfo, not from the version check. The dialog
        // cannot be dismissed, so Retry is the only way forward.
        runOnUiThread(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    try {
                        androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(context);
                        adb.setMessage(message);
                        adb.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getGeneralInfo();
                            }
                        });
                        adb.setCancelable(false);
                        adb.show();
                    } catch (WindowManager.BadTokenException e) {
                        InstrumentInjector.log_e("WindowManagerBad ", e.toString());
                    }
                }
            }
        });
    }

    /**
     * Shows a dialog that cannot be dismissed, whose only button finishes the activity. No other
     * step of the launch runs on a device flagged as rooted.
     */
    public void alertMessageRootedDevice() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    try {
                        androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(context);
                        adb.setTitle("Alert");
                        adb.setMessage("Application restricted in rooted devices");
                        adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        adb.setCancelable(false);
                        adb.show();
                    } catch (WindowManager.BadTokenException e) {
                    }
                }
            }
        });
    }

    /**
     * Resets strData and isNotification, then copies every notification extra. Keys that are
     * missing give null for strings and false for booleans.
     */
    private void onCheckNotification() {
        strData = null;
        isNotification = false;
        Intent intent;
        intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                try {
                    isNotification = getIntent().getExtras().getBoolean("isNotification", false);
                    strData = getIntent().getExtras().getString("Data");
                    strType = getIntent().getExtras().getString("type");
                    strSKU = getIntent().getExtras().getString("productSku");
                    strStatus = getIntent().getExtras().getString("status");
                    strCouponCode = intent.getExtras().getString("couponCode");
                    isCouponNotification = intent.getExtras().getBoolean("isCouponNotification", false);
                    strIsPrevious = getIntent().getExtras().getString("is_previous");
                } catch (Exception e) {
                    AppHelper.getInstance(SplashScreen.this);
                }
            }
        }
    }

    // app version API
    private void getAppVersionAPI() {
        // Fetches the latest version and compares it with the built-in "3.0.6". A newer server
        // version shows the update dialog, unless an optional update was already postponed. An
        // equal or older version, or a request error, goes on to getGeneralInfo.
        ApiClient.getInstance(context).get(AppConstants.checkAppUpdatesUrl, AppVersionModel.class,
                "responsedata", context, new ApiCallback() {
                    @Override
                    public void onSuccess(String result, String purpose) {
                    }

                    @Override
                    public void onSuccess(Object object, String purpose) {
                        AppVersionModel appVersionModel = (AppVersionModel) object;
                        // The dots are removed before parsing, so "3.0.6" becomes 306. A server
                        // version of "3.1.0" becomes 310, which is greater, so the update is
                        // offered.
                        double appDataVersion = Double.valueOf("3.0.6".replace(".", ""));
                        double appServerVersion = Double.valueOf(appVersionModel.getVersion().replace(".", ""));
                        if (appDataVersion < appServerVersion) {
                            if (appVersionModel.getIs_optional() != null && appVersionModel.getIs_optional().equalsIgnoreCase("true")
                                    && AppConstants.optionalUpdatePostponed == true) {
                                // optional update was already postponed
                                getGeneralInfo();
                            } else {
                                // Dialog Should Be Shown From Here
                                showUpdateDialog(appVersionModel);
                            }
                        } else {
                            getGeneralInfo();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        getGeneralInfo();
                    }
                });
    }

    /**
     * For a forced update, the Update button opens the download link and shows the same builder
     * again, so the user cannot get past it. For an optional update, Update opens the link and
     * continues the chain, and a Later button is added.
     */
    public void showUpdateDialog(final AppVersionModel appVersionModel) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(getString(R.string.btn_update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openSettings(appVersionModel);
                if (appVersionModel.getIs_optional() != null && appVersionModel.getIs_optional().equalsIgnoreCase("true")) {
                    dialog.dismiss();
                    getGeneralInfo();
                } else {
                    // Shows the same builder again because clicking a dialog button dismisses the
                    // dialog, and a forced update must stay on screen.
                    builder.show();
                }
            }
        });
        if (appVersionModel.getIs_optional() != null && appVersionModel.getIs_optional().equalsIgnoreCase("true")) {
            builder.setNegativeButton(getString(R.string.btn_later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // AppConstants.optionalUpdatePostponed is static, so a postponed optional update is not
                    // offered again by later getAppVersionAPI calls in the same process, for
                    // example after a WhatsApp login.
                    AppConstants.optionalUpdatePostponed = true;
                    getGeneralInfo();
                    dialog.dismiss();
                }
            });
        }
        builder.setTitle(getString(R.string.title_update_popup));
        builder.setMessage(appVersionModel.getMessage());
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Opens the download link only if at least one installed activity can handle ACTION_VIEW for
     * it. Otherwise a "no browser" message is shown. Any exception is shown as a toast with the
     * exception's message.
     */
    private void openSettings(AppVersionModel appVersionModel) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appVersionModel.getDownload_link()));
            List<ResolveInfo> browsers = getPackageManager().queryIntentActivities(intent, 0);
            if (browsers != null && !browsers.isEmpty()) {
                startActivity(intent);
            } else {
                Toast.makeText(context, getResources().getString(R.string.lbl_no_browser_found_error), Toast.LENGTH_SHORT).show();
            }
        } catch (final Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            AppHelper.getInstance(SplashScreen.this);
        }
    }

    /**
     * Asks for fine location through Dexter. On grant it starts updates. On denial it clears the
     * global permission flag and continues the chain without a location.
     */
    public void startLocationButtonClick() {
        Dexter.withContext(context).withPermission(
                Manifest.permission.ACCESS_FINE_LOCATION
        ).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                showPermissionGranted(response.getPermissionName());
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                AppConstants.locationPermissionGranted = false;
                manageAPICalls();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                // Continues the request without showing any explanation, so the system permission
                // dialog appears straight away.
                permissionToken.continuePermissionRequest();
            }

        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                InstrumentInjector.log_e("Dexter", "There was an error = " + error.toString());
            }
        }).check();
    }

    /**
     * Sets the flag before starting updates, so that the first location result will start the API
     * chain. Updates start only if the global permission flag was already set by init or
     * onRequestPermissionsResult.
     */
    private void showPermissionGranted(String permissionName) {
        mRequestingLocationUpdates = true;
        if (AppConstants.locationPermissionGranted) {
            startLocationUpdates();
        }
    }

    /**
     * Creates the location clients and the callback, and builds the request and the settings
     * request in that order, before asking for permission. startLocationUpdates relies on all of
     * them being ready.
     */
    public void locationInitializations() {

        // initialize the necessary libraries
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        mSettingsClient = LocationServices.getSettingsClient(context);

        // location updated callback
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // location is received
                mCurrentLocation = locationResult.getLastLocation();

                updateLocationUI();
            }
        };

        // Kept false until permission is granted, so no location result can start the chain before
        // that.
        mRequestingLocationUpdates = false;

        createLocationRequest();

        buildLocationSettingsRequest();

        startLocationButtonClick();
    }

    // mLocationRequest object is declared above - we need to initialize the same
    // LocationRequest is used to request location updates.
    protected void createLocationRequest() {
        // High accuracy, with updates every 10 seconds and never faster than 5 seconds (10000 /
        // 2).
        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Must run after createLocationRequest. If mLocationRequest is still null, the settings
     * request is built with no location request in it.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        if (mLocationRequest != null) {
            builder.addLocationRequest(mLocationRequest);
        }
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Checks the device location settings first. If they are met, updates are requested on the
     * current thread's looper. If they are not, the system resolution dialog is shown when
     * possible, and its result comes back in onActivityResult.
     */
    private void startLocationUpdates() {
        if (mSettingsClient != null && mLocationSettingsRequest != null) {

            Task<LocationSettingsResponse> task = mSettingsClient
                    .checkLocationSettings(mLocationSettingsRequest);
            task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                // The lint warning is suppressed because this path runs only after the Dexter
                // grant or after the settings dialog returns, both of which come after the
                // permission check.
                @SuppressLint("MissingPermission")
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    InstrumentInjector.log_i("TAG", "All location settings are satisfied.");

                    mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                            mLocationCallback, Looper.myLooper());

                    updateLocationUI();
                }
            });

            task.addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // The settings task fails with an ApiException, and its status code picks the
                    // branch below.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Show the dialog by calling startResolutionForResult(), and check the
                                // result in onActivityResult().
                                ResolvableApiException rae = (ResolvableApiException) e;
                                rae.startResolutionForResult(SplashScreen.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sie) {
                                InstrumentInjector.log_e("Dexter", "PendingIntent unable to execute request.");
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            String errorMessage = "Location settings are inadequate, and cannot be " +
                                    "fixed here. Fix in Settings.";
                            InstrumentInjector.log_e("Dexter", errorMessage);
                    }

                    // Called on every failure. It saves and continues only if an earlier fix
                    // already exists in mCurrentLocation.
                    updateLocationUI();
                }
            });
        }

    }

    /**
     * Saves the latest fix as strings in AppConstants and in the session's LocationModel. If the
     * first result is being waited for, it stops updates and starts the API chain, so later fixes
     * do not start the chain again.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            AppConstants.currentLatitude = String.valueOf(mCurrentLocation.getLatitude());
            AppConstants.currentLongitude = String.valueOf(mCurrentLocation.getLongitude());
            LocationModel locationModel = new LocationModel();
            locationModel.setLatitude(AppConstants.currentLatitude);
            locationModel.setLongitude(AppConstants.currentLongitude);
            AppSession.getInstance(context).setLocationModel(locationModel);
            if (mRequestingLocationUpdates && !isFinishing()) {
                // location updates are enabled, so disable it.
                stopLocationUpdates();
                manageAPICalls();
            }
        }
    }

    /**
     * Clears the flag first, so a late callback cannot start manageAPICalls again. Updates are
     * removed only when the client and callback were created.
     */
    public void stopLocationUpdates() {
        mRequestingLocationUpdates = false;
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    // Result of the location settings resolution started with startResolutionForResult().
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the settings dialog result. If the user accepts, updates start again with
        // the flag set. If the user cancels, the launch continues without a location.
        super.onActivityResult(requestCode, resultCode, data);
        // Choose what to do based on the request code's value
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS: {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Start the initiation of updates
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        mRequestingLocationUpdates = false;
                        manageAPICalls();
                        break;
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the location callback if the first fix never came, so no update arrives after
        // the activity is destroyed.
        if (mRequestingLocationUpdates) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while waiting for a location removes the callback and clears the
        // flag, so a location from an earlier request cannot start the chain later.
        if (mRequestingLocationUpdates) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // grantResult array is used to check if user has given all permissions for one request
                boolean granted = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    AppConstants.locationPermissionGranted = true;
                    // perform the intended operation
                    locationInitializations();
                } else {
                    // continue without location
                    AppConstants.locationPermissionGranted = false;
                    manageAPICalls();
                }
                break;
            default:
                break;
        }
    }

    //Progress
    private void setProgressDialog(int i) {
        // 1 shows a progress dialog that cannot be cancelled; any other value dismisses it. Every
        // call here passes 0.
        if (i == 1) {
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
