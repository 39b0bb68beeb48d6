package com.bratedex.eyecare.ui.user;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.PrefsStore;
import app.auth.AuthApi;
import app.core.util.TaskHolder;
import app.dispatch2.AlertDialogBuilder;
import app.dispatch2.BaseActivity;
import app.ui.StringUtils;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.cart.CartModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.home.HomeActivity;

import appevents.AppEventsActivator;

import authapi.SignInApi;

import collection.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import fbcore.AccessToken;
import fbcore.CallbackManager;
import fbcore.FacebookCallback;
import fbcore.FacebookException;
import fbcore.FacebookSdk;
import fbcore.GraphCallbackWrapper;
import fbcore.GraphJSONObjectCallback;
import fbcore.GraphRequest;
import fbcore.GraphResponse;
import fbcore.LoggingBehavior;
import fbcore.UserSettingEntry;
import fbcore.UserSettingsStore;

import fbinstrument.CrashGuard;

import fbinternal.ActivityResultCallback;
import fbinternal.CallbackManagerImpl;

import fblogin.LoginManager;
import fblogin.LoginRequestCallback;
import fblogin.LoginResult;

import gmsapi.Api;
import gmsapi.ConnectedClient;
import gmsapi.GoogleApiClient;
import gmsapi.OnConnectionFailedListener;

import gmsbase.ClientBuilder;

import gmsbuilder.CombinedClientBuilder;

import gmsclient.ClientSettings;

import gmscommon.ApiDefaults;
import gmscommon.ConnectionResult;

import gmsinternal.ApiCallbackInfo;
import gmsinternal.AutoManageHelper;
import gmsinternal.AutoManageListener;
import gmsinternal.GoogleApiClientImpl;
import gmsinternal.LifecycleFragment;
import gmsinternal.LifecycleHelper;
import gmsinternal.ResolutionHolder;

import gmslogging.Logger;

import gmssignin.SignIn;
import gmssignin.SignInOptions;

import gmstasks.OnCompleteListener;
import gmstasks.Task;

import gmsutil.Preconditions;

import googlesignin.GoogleSignInClient;
import googlesignin.GoogleSignInResult;

import runtime.RuntimeState;

import signinimpl.SignInClientImpl;
import signinimpl.SignInHelper;

import tracking.MoEngageTracker;

import util.CommonUtils;

public class LoginActivity extends BaseActivity {
    public String fname, lname, email, social_id, account_type, login_type;
    /**
     * Every result goes to the Facebook callback maps before this code is checked. If the Facebook
     * request code were also 199, both handlers would run for one result.
     */
    private static final int RC_SIGN_IN = 199;
    public PrefsStore appPreferences;
    public RelativeLayout rl_back;
    public LinearLayout ll_button_default, btn_mobile_authentication;
    public TextView txt_sign_up, txt_btn_title, txt_link_continue_email, txtCountryCode;
    public EditText edt_email_phone, edt_password;
    public ImageView img_social_whatsapp, img_social_facebook, img_social_google;
    public LoginButton login_button;
    public GoogleSignInClient mGoogleSignInClient;
    public GoogleApiClient mGoogleApiClient;
    public GeneralInfoMainModel generalInfoMainModel;
    public String mobile, strPreviousScreenName, strCountryCode;
    private CallbackManager callbackManager;
    public Context context;
    public CartModel cartModel;
    public ProgressBarDialog progressBarDialog;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * A static handle to the latest instance, set in init.
     */
    public static Activity faL;
    public boolean isLoginUsername;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    public void init() {
        context = this;
        faL = this;
        appPreferences = new PrefsStore(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        ll_button_default = (LinearLayout) findViewById(R.id.ll_button_default);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        btn_mobile_authentication = (LinearLayout) findViewById(R.id.btn_mobile_authentication);
        txt_btn_title = (TextView) findViewById(R.id.txt_btn_title);
        txt_sign_up = (TextView) findViewById(R.id.txt_sign_up);
        edt_email_phone = (EditText) findViewById(R.id.edt_email_phone);
        edt_password = (EditText) findViewById(R.id.edt_password);
        img_social_whatsapp = (ImageView) findViewById(R.id.img_social_whatsapp);
        img_social_facebook = (ImageView) findViewById(R.id.img_social_facebook);
        img_social_google = (ImageView) findViewById(R.id.img_social_google);
        login_button = (LoginButton) findViewById(R.id.login_button);
        txt_link_continue_email = (TextView) findViewById(R.id.txt_link_continue_email);
        txtCountryCode = (TextView) findViewById(R.id.txt_login_countrycode);
        // Any current Facebook session is logged out each time the screen opens, so the login
        // button starts a new login rather than reusing an old token.
        LoginManager.getInstance().logOut();
        cartModel = appPreferences.getCart();
        txt_btn_title.setText(getString(R.string.btn_login));
        generalInfoMainModel = AppSession.getInstance(this).getGeneralInfoMainModel();
        strPreviousScreenName = AppConstants.homeScreenLabel;
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        // The user cannot dismiss the progress dialog, so every request path must dismiss it
        // itself.
        progressBarDialog.setCancelable(false);
        // Sign-up sets featureToggle4 to true. Every login path resets it to false first.
        AppConstants.featureToggle4 = false;
        findViewById(R.id.li_sign_up).setVisibility(View.GONE);
        findViewById(R.id.li_login_other_option).setVisibility(View.GONE);
        findViewById(R.id.li_login_social).setVisibility(View.GONE);
        // The country code starts as India, +91.
        setCountryCode("91", "IN");
        googleLoginIntegration();
        facebookIntegration();
        setListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super, which may already have started finishing the activity.
        AppConstants.splashScreenAltLabel = AppConstants.loginSignupScreenLabel;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.loginSignupScreenLabel);
    }

    /**
     * If the start screen was shown, the existing HomeActivity listener is notified and the flag
     * is reset. Otherwise HomeActivity starts in a fresh task. This activity always finishes.
     */
    public void commonAppResumeWithUserLoggedIn(String message) {
        if (message != null && !message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        progressBarDialog.dismiss();
        AppHelper.getInstance(this).identifySession();
        AppHelper.getInstance(this).trackUserProperties();
        com.bumptech.glide.c_2.l();
        AppSession.getInstance(this).setHomeContent(null);
        if (appPreferences.isStartScreenShown()) {
            if (HomeActivity.listener != null) {
                HomeActivity.listener.onResponse(true, null, null);
            }
            appPreferences.setStartScreenShown(false);
            AppConstants.featureToggle2 = true;
        } else {
            startActivity(new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
    }

    /**
     * In username mode the checks run in order: blank, email format, empty password. Only the
     * first failure is shown. This class never assigns isLoginUsername, so it stays false and only
     * the phone check runs unless it is set from outside.
     */
    private boolean isValid() {
        String strValidationMsg = "";
        if (isLoginUsername) {
            if (StringUtils.isTextBlank(edt_email_phone)) {
                strValidationMsg = context.getResources().getString(R.string.err_email);
            } else if (!AppHelper.getInstance(this.context).isValidEmail(edt_email_phone.getText().toString().trim())) {
                strValidationMsg = context.getResources().getString(R.string.err_valid_email);
            } else if (StringUtils.isTextEmpty(edt_password)) {
                strValidationMsg = context.getResources().getString(R.string.err_password);
            } else {
                return true;
            }
            Toast.makeText(this.context, strValidationMsg, Toast.LENGTH_SHORT).show();
        } else {
            if (!AppHelper.getInstance(this.context).isValidPhone((edt_email_phone.getText().toString()))) {
                strValidationMsg = context.getString(R.string.err_valid_mobile);
                Toast.makeText(this.context, strValidationMsg, Toast.LENGTH_SHORT).show();
            } else {
                return true;
            }
        }
        return false;
    }

    private void setCountryCode(String strCode, String strISO) {
        // "91" becomes "+91", shown after the flag for the ISO code.
        strCountryCode = CommonUtils.concatWithString("+", strCode);
        txtCountryCode.setText(AppHelper.getInstance(this).countryFlag(strISO) + " " + strCountryCode);
    }

    /*facebookIntegration region start*/
    private void facebookIntegration() {
        callbackManager = new CallbackManagerImpl();
        HashSet sdkLoggingBehaviors = FacebookSdk.loggingBehaviors;
        AtomicBoolean settingsInitialized = UserSettingsStore.initialized;
        // Turn on automatic app event logging
        if (!CrashGuard.isCrashing(UserSettingsStore.class)) {
            try {
                UserSettingEntry autoLogSetting = UserSettingsStore.autoLogAppEventsSetting;
                autoLogSetting.value = Boolean.TRUE;
                autoLogSetting.lastTimestamp = System.currentTimeMillis();
                if (UserSettingsStore.initialized.get()) {
                    UserSettingsStore.saveToCache(UserSettingsStore.autoLogAppEventsSetting);
                } else {
                    UserSettingsStore.initializeIfNeeded();
                }
            } catch (Throwable t) {
                CrashGuard.handleThrowable(t, UserSettingsStore.class);
            }
        }
        // The app is activated before the SDK is marked fully initialized.
        AppEventsActivator.activateApp((Application) FacebookSdk.applicationContext, FacebookSdk.applicationId);
        FacebookSdk.fullyInitialized = true;
        LoggingBehavior appEventsBehavior = LoggingBehavior.APP_EVENTS;
        HashSet loggingBehaviors = FacebookSdk.loggingBehaviors;
        // The logging set is shared, so it is changed under its own lock. APP_EVENTS is always
        // added. GRAPH_API_DEBUG_WARNING is added only when GRAPH_API_DEBUG_INFO is already on.
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(appEventsBehavior);
            if (loggingBehaviors.contains(LoggingBehavior.GRAPH_API_DEBUG_INFO)) {
                LoggingBehavior debugWarningBehavior = LoggingBehavior.GRAPH_API_DEBUG_WARNING;
                if (!loggingBehaviors.contains(debugWarningBehavior)) {
                    loggingBehaviors.add(debugWarningBehavior);
                }
            }
        }
        // The "email" permission is needed for the Graph response to contain an email.
        login_button.setReadPermissions(Arrays.asList("email", "public_profile"));
        // Callback registration
        FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                AccessToken mAccessToken = loginResult.accessToken;
                GraphJSONObjectCallback graphCallback = new GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            JSONObject jsonPostObj = new JSONObject();
                            social_id = loginResult.accessToken.userId;
                            account_type = "Facebook";
                            login_type = "social";
                            if (object.has("email")) {
                                email = object.getString("email");
                            } else email = "";
                            if (object.has("first_name")) {
                                fname = object.getString("first_name");
                            } else fname = "";
                            if (object.has("last_name")) {
                                lname = object.getString("last_name");
                            } else lname = "";
                            jsonPostObj.put("email", email);
                            jsonPostObj.put("first_name", fname);
                            jsonPostObj.put("last_name", lname);
                            jsonPostObj.put("social_id", social_id);
                            jsonPostObj.put("type", account_type);

                            // The server call is not made without an email. The user only sees the
                            // no-email alert. Missing first and last names are sent as "".
                            if (email == null || email.equalsIgnoreCase("")) {
                                alertMessage(getString(R.string.error_no_default_email));
                            } else {
                                facebookLoginAPI(jsonPostObj);
                            }
                        } catch (JSONException ex) {
                            Objects.requireNonNull(AppHelper.getInstance(LoginActivity.this));
                        }
                    }
                };
                String graphTag = GraphRequest.TAG;
                GraphCallbackWrapper callbackWrapper = new GraphCallbackWrapper(graphCallback, 0);
                GraphRequest request = new GraphRequest(mAccessToken, "me", null, null, callbackWrapper);
                Bundle parameters = new Bundle();
                // Only these three fields are requested. They are the keys read in onCompleted.
                parameters.putString("fields", "first_name, last_name, email");
                request.parameters = parameters;
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
            }

        };
        LoginManager loginManager = login_button.getLoginManager();
        Objects.requireNonNull(loginManager);
        // The casts here and in onActivityResult require CallbackManagerImpl. It is created that
        // way at 268, so this branch cannot throw for this class.
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        CallbackManagerImpl callbackManagerImpl = (CallbackManagerImpl) callbackManager;
        int requestCode = CommonUtils.toRequestCode(1);
        LoginRequestCallback loginRequestCallback = new LoginRequestCallback(loginManager, facebookCallback);
        Objects.requireNonNull(callbackManagerImpl);
        int runtimeMode = RuntimeState.mode;
        // This registration is how a Facebook login result gets back to facebookCallback.
        // onActivityResult looks up the same request code. Without it, a finished Facebook login
        // is silently ignored.
        callbackManagerImpl.callbacks.put(requestCode, loginRequestCallback);
        img_social_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.featureToggle4 = false;
                login_button.performClick();
            }
        });
    }


    private void facebookLoginAPI(JSONObject jsonObj) {
        progressBarDialog.show();
        ApiClient.getInstance(context).postJson(AppConstants.customerSocialLoginUrl, jsonObj, JsonObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String message) {
                GA4EventSocialLogin("facebook_login");
                socialLoginSuccess(result);
            }

            @Override
            public void onSuccess(String result, String message) {

            }

            @Override
            public void onError(String message) {
                // account_type is "Facebook" here, set in onCompleted before the call.
                fireEvent("Failed", account_type);
                progressBarDialog.dismiss();
                alertMessage(message);
            }
        });
    }

    /*facebookIntegration region end*/

    /*google Integration region start*/
    private void googleLoginIntegration() {

        // Sign-in options based on the default sign-in, with an ID token requested for the web client id.
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.o;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(defaultOptions, "null reference");
        HashSet scopes = new HashSet<>(defaultOptions.b);
        boolean serverAuthCodeRequested = defaultOptions.e;
        boolean forceCodeForRefreshToken = defaultOptions.f_2;
        String serverClientId = defaultOptions.g;
        Account account = defaultOptions.c;
        String hostedDomain = defaultOptions.h;
        Map extensions = GoogleSignInOptions.O(defaultOptions.m);
        String logSessionId = defaultOptions.n;
        String webClientId = getString(R.string.default_web_client_id);
        Preconditions.checkNotEmpty(webClientId);
        // The web client id must be non-empty. A server client id already in the defaults must be
        // absent or equal to it, or checkArgument throws.
        Preconditions.checkArgument(serverClientId == null || serverClientId.equals(webClientId), "two different server client ids provided");
        scopes.add(GoogleSignInOptions.p);
        if (scopes.contains(GoogleSignInOptions.s)) {
            Scope overlappingScope = GoogleSignInOptions.r;
            if (scopes.contains(overlappingScope)) {
                scopes.remove(overlappingScope);
            }
        }
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.q);
        }
        // Built from the copied default fields, with webClientId in place of serverClientId and
        // the adjusted scope list.
        GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true, serverAuthCodeRequested,
                forceCodeForRefreshToken, webClientId, hostedDomain, extensions, logSessionId);

        // Any earlier Google sign-in on this client is cleared before the API client is built. The
        // next sign-in then starts without a remembered account. The completion result is ignored.
        googleSignOut(gso);

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso, auto-managed by this activity.
        Set requestedScopes = new HashSet<>();
        Set allRequiredScopes = new HashSet<>();
        ArrayMap optionalApis = new ArrayMap();
        ArrayMap apiOptions = new ArrayMap();
        Object availabilityLock = ApiDefaults.lock;
        ApiDefaults apiDefaults = ApiDefaults.instance;
        CombinedClientBuilder signInClientBuilder = SignIn.clientBuilder;
        ArrayList connectionCallbacks = new ArrayList<>();
        ArrayList connectionFailedListeners = new ArrayList<>();
        Looper mainLooper = getMainLooper();
        String packageName = getPackageName();
        String name = getClass().getName();
        OnConnectionFailedListener connectionFailedListener = new OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                Toast.makeText(context, getString(R.string.err_conn_failed), Toast.LENGTH_SHORT).show();
            }
        };
        LifecycleHelper lifecycleHelper = new LifecycleHelper(this);
        Api googleSignInApi = AuthApi.GOOGLE_SIGN_IN_API;
        Preconditions.checkNotNull(googleSignInApi, "Api must not be null");
        apiOptions.put(googleSignInApi, gso);
        ClientBuilder baseClientBuilder = googleSignInApi.clientBuilder;
        Preconditions.checkNotNull(baseClientBuilder, "Base client builder must not be null");
        List impliedScopes;
        // Only builder type 2 adds scopes taken from gso. Any other type adds none.
        switch (((CombinedClientBuilder) baseClientBuilder).builderType) {
            case 2:
                impliedScopes = gso.M();
                break;
            default:
                impliedScopes = Collections.emptyList();
                break;
        }
        allRequiredScopes.addAll(impliedScopes);
        requestedScopes.addAll(impliedScopes);
        // This always passes here, because 459 has already put one API.
        Preconditions.checkArgument(!apiOptions.isEmpty(), "must call addApi() to add at least one API");
        SignInOptions defaultSignInOptions = SignInOptions.DEFAULT;
        Api signInOptionsApi = SignIn.api;
        // apiOptions holds only googleSignInApi. Unless that is the same Api as SignIn.api,
        // signInOptions falls back to DEFAULT.
        boolean containsKey = apiOptions.containsKey(signInOptionsApi);
        Api signInProvider = null;
        SignInOptions signInOptions = containsKey ? (SignInOptions) apiOptions.getOrDefault(signInOptionsApi, null) : defaultSignInOptions;
        ClientSettings clientSettings = new ClientSettings(null, requestedScopes, optionalApis, packageName, name, signInOptions);
        Map optionalApiSettings = clientSettings.optionalApiSettings;
        ArrayMap apiRequirements = new ArrayMap();
        ArrayMap clients = new ArrayMap();
        ArrayList callbackInfos = new ArrayList<>();
        // One client is built per entry in apiOptions. That is only the Google sign-in API put at
        // 459. It counts as optional only if clientSettings lists it as optional.
        for (Api api : (Iterable<Api>) apiOptions.keySet()) {
            Object apiOption = apiOptions.getOrDefault(api, null);
            boolean isOptional;
            if (optionalApiSettings.get(api) != null) {
                isOptional = true;
            } else {
                isOptional = false;
            }
            apiRequirements.put(api, isOptional);
            ApiCallbackInfo callbackInfo = new ApiCallbackInfo(api, isOptional);
            callbackInfos.add(callbackInfo);
            ClientBuilder clientBuilder = api.clientBuilder;
            Objects.requireNonNull(clientBuilder, "null reference");
            ConnectedClient client = clientBuilder.buildClient(this, mainLooper, clientSettings, apiOption, callbackInfo, callbackInfo);
            clients.put(api.clientKey, client);
            // At most one API may build a SignInClientImpl. A second one throws, with both API
            // names in the message.
            if (client instanceof SignInClientImpl) {
                if (signInProvider != null) {
                    throw new IllegalStateException(CommonUtils.concatWithStrings(api.name, " cannot be used with ", signInProvider.name));
                }
                signInProvider = api;
            }
        }
        // When a sign-in client exists, requestedScopes must equal allRequiredScopes or this
        // throws. Both sets were filled from the same impliedScopes at 471-472, so they match.
        if (signInProvider != null) {
            boolean equals = requestedScopes.equals(allRequiredScopes);
            Object[] formatArgs = {signInProvider.name};
            if (!equals) {
                throw new IllegalStateException(String.format("Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.",
                        formatArgs));
            }
        }
        int signInMode = GoogleApiClientImpl.selectSignInMode(clients.values(), true);
        GoogleApiClientImpl apiClient = new GoogleApiClientImpl(this, new ReentrantLock(), mainLooper, clientSettings, apiDefaults,
                signInClientBuilder, apiRequirements, connectionCallbacks, connectionFailedListeners, clients, 0, signInMode, callbackInfos);
        // The client joins a set shared across the process, so it is added under that set's lock.
        Set allClients = GoogleApiClient.allClients;
        synchronized (allClients) {
            allClients.add(apiClient);
        }
        // The GoogleApiClient is auto-managed under client id 0. checkState throws if this
        // activity's helper already manages id 0, so the client must be built only once per
        // lifecycle.
        LifecycleFragment lifecycleFragment = LifecycleCallback.c(lifecycleHelper);
        AutoManageHelper autoManageHelper = (AutoManageHelper) lifecycleFragment.getCallbackOrNull("AutoManageHelper", AutoManageHelper.class);
        if (autoManageHelper == null) {
            autoManageHelper = new AutoManageHelper(lifecycleFragment);
        }
        Preconditions.checkState(autoManageHelper.managedClients.indexOfKey(0) < 0, "Already managing a GoogleApiClient with id 0");
        ResolutionHolder pendingResolution = (ResolutionHolder) autoManageHelper.pendingResolution.get();
        InstrumentInjector.log_d("AutoManageHelper", "starting AutoManage for client 0 " + autoManageHelper.started + " " + pendingResolution);
        AutoManageListener autoManageListener = new AutoManageListener(autoManageHelper, 0, apiClient, connectionFailedListener);
        apiClient.eventManager.registerConnectionFailedListener(autoManageListener);
        autoManageHelper.managedClients.put(0, autoManageListener);
        // Connect now only if the helper has already started and no resolution is pending.
        // Otherwise connecting is left to the helper.
        if (autoManageHelper.started && pendingResolution == null) {
            InstrumentInjector.log_d("AutoManageHelper", "connecting ".concat(apiClient.toString()));
            apiClient.connect();
        }
        mGoogleApiClient = apiClient;
    }

    private void googleSignOut(final GoogleSignInOptions gso) {
        Objects.requireNonNull(gso, "null reference");
        mGoogleSignInClient = new GoogleSignInClient(this, gso);
        mGoogleSignInClient.signOutTask()
                .addOnCompleteListener(this, new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                    }
                });
    }

    private void signIn() {
        SignInApi signInApi = AuthApi.signInApi;
        GoogleApiClient googleApiClient = mGoogleApiClient;
        Objects.requireNonNull(signInApi);
        // The cast needs mGoogleApiClient's sign-in client to be a SignInClientImpl, built in
        // init. signIn must not run before init.
        Intent signInIntent = SignInHelper.getSignInIntent(googleApiClient.getClient(), ((SignInClientImpl) googleApiClient.getApiClient()).options);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Facebook callbacks get every activity result first, including RC_SIGN_IN. The instance
        // map holds the code registered at 366. Codes not found there are looked up in the static
        // map, under the class lock. If no callback exists for the code, nothing happens and the
        // Google check below still runs.
        ActivityResultCallback activityResultCallback = (ActivityResultCallback) ((CallbackManagerImpl) callbackManager).callbacks.get(requestCode);
        if (activityResultCallback != null) {
            activityResultCallback.onActivityResult(resultCode, data);
        } else {
            Integer num = requestCode;
            ActivityResultCallback staticCallback;
            synchronized (CallbackManagerImpl.class) {
                staticCallback = (ActivityResultCallback) CallbackManagerImpl.staticCallbacks.get(num);
            }
            if (staticCallback != null) {
                staticCallback.onActivityResult(resultCode, data);
            }
        }
        if (requestCode == RC_SIGN_IN) {
            Objects.requireNonNull(AuthApi.signInApi);
            Logger signInLogger = SignInHelper.logger;
            GoogleSignInResult googleSignInResult;
            // Rules for building the result. With no data the status is Status.h. An account in
            // the extras wins over any status extra. With neither, the status is Status.h.
            if (data == null) {
                googleSignInResult = new GoogleSignInResult(null, Status.h);
            } else {
                Status parcelableExtra = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount parcelableExtra2 = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                if (parcelableExtra2 != null) {
                    googleSignInResult = new GoogleSignInResult(parcelableExtra2, Status.f_2);
                } else {
                    if (parcelableExtra == null) {
                        parcelableExtra = Status.h;
                    }
                    googleSignInResult = new GoogleSignInResult(null, parcelableExtra);
                }
            }
            // Only a status that passes this check starts the server login. Any other outcome,
            // including cancel, ends here with no message.
            if (googleSignInResult.status.M()) {
                // This is set before the call so failure and success events carry "Google".
                account_type = "Google";
                googleLoginAPI(googleSignInResult.account, "Google");
            }
        }
    }

    private void googleLoginAPI(GoogleSignInAccount acct, final String type) {
        progressBarDialog.show();
        // Examples of the name split. "Ada Lovelace" gives "Ada" and "Lovelace". "Jean Paul
        // Sartre" gives "Jean" and "Paul", and "Sartre" is dropped. A single word such as "Ada"
        // makes both names null.
        String personName = acct.e;
        if (personName.contains(" ")) {
            String[] parts = personName.split(" ");
            fname = parts[0];
            if (parts[1] != null && !parts[1].equalsIgnoreCase("")) {
                lname = parts[1];
            } else
                lname = null;
        } else {
            fname = null;
            lname = null;
        }

        social_id = acct.c;
        email = acct.d;
        login_type = "social";

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("social_id", social_id);
            jsonObj.put("type", type);
            jsonObj.put("email", email);
            jsonObj.put("first_name", fname);
            jsonObj.put("last_name", lname);
        } catch (JSONException ex) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.customerSocialLoginUrl, jsonObj, JsonObject.class, null, context, new ApiCallback() {

            @Override
            public void onSuccess(Object result, String message) {
                GA4EventSocialLogin("google_login");
                socialLoginSuccess(result);
            }

            @Override
            public void onSuccess(String result, String message) {

            }

            @Override
            public void onError(String message) {
                // type is "Google", passed in from onActivityResult.
                fireEvent("Failed", type);
                progressBarDialog.dismiss();
                alertMessage(message);
            }
        });
    }

    /*google Integration region end*/

    /*region for set listeners start*/
    private void setListeners() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_social_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.featureToggle4 = false;
                // The WhatsApp link must be non-null. Otherwise the toast below is shown.
                if (null != generalInfoMainModel && null != generalInfoMainModel.getGenralInfo()) {
                    GeneralInfoModel models = generalInfoMainModel.getGenralInfo();
                    if (null != models && models.getWhatsappLoginLink() != null) {
                        openWhatsApp(models, v);
                        return;
                    }
                }
                Toast.makeText(context, "No link available", Toast.LENGTH_SHORT).show();

            }
        });

        img_social_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.featureToggle4 = false;
                signIn();
            }
        });

        btn_mobile_authentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.featureToggle4 = false;
                hideKeyboard();
                if (isValid()) {
                    GA4EventMobileLogin();
                    generateOTP();
                }
            }
        });

        txt_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.featureToggle4 = true;
                GA4EventCreateAccount();
                strPreviousScreenName = AppConstants.createAccountScreenLabel;
                startActivity(new Intent(context, SignUpActivity.class).putExtra("ScreenName", AppConstants.loginSignupScreenLabel));
            }
        });

        txt_link_continue_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GA4EventEmailLogin();
                strPreviousScreenName = AppConstants.emailLoginScreenLabel;
                startActivity(new Intent(context, LoginWithEmailActivity.class));
            }
        });

    }

    private void generateOTP() {
        progressBarDialog.show();
        JSONObject jobject = new JSONObject();
        String strURL = AppConstants.generateOtpUrl;
        try {
            // With featureToggle9 on, the SSO endpoint is used and login_type and platform are
            // added. mobile_no is always sent trimmed.
            if (AppConstants.featureToggle9) {
                jobject.put("login_type", "Mobile");
                jobject.put("platform", "Android");
                strURL = AppConstants.ssoGenerateOtpUrl;
            }
            jobject.put("mobile_no", edt_email_phone.getText().toString().trim());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(strURL, jobject, null, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object mResponse, String message) {
                progressBarDialog.dismiss();
                strPreviousScreenName = AppConstants.otpScreenLabel;
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                // The OTP screen gets the raw field text. It returns to the login/sign-up label.
                startActivity(new Intent(context, OTPVerificationActivity.class).putExtra("mobile", edt_email_phone.getText().toString()).putExtra("login_type", "Mobile").putExtra("ScreenName", AppConstants.loginSignupScreenLabel));
            }

            @Override
            public void onSuccess(String mResponse, String message) {

            }

            @Override
            public void onError(String message) {
                progressBarDialog.dismiss();
                // A null or empty error shows nothing. Only the connection-error text gets a
                // blocking dialog; other errors show as a toast.
                if (message != null && !message.equalsIgnoreCase("")) {
                    if (context != null && message.equalsIgnoreCase(getString(R.string.err_check_connection))) {
                        alertMessage(message);
                    } else
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            // context is this activity, so the cast holds. The keyboard is hidden by the root
            // view's window token, and any failure is ignored.
            View view = ((Activity) context).getWindow().getDecorView().getRootView();
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * The result is turned into a string and parsed again as JSON. A missing "token" key throws
     * JSONException, which closes the dialog and shows the exception message.
     */
    private void socialLoginSuccess(Object result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result + "");
        } catch (JSONException ex) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
        try {
            String token = jsonObject.getString("token");
            String isRegister = null;
            String isEncircleRegister = null;
            if (jsonObject.has("isRegister")) {
                isRegister = jsonObject.getString("isRegister");
            }
            String msg = null;
            if (jsonObject.has("message")) {
                msg = jsonObject.getString("message");
            }
            // If isRegister is "0", the user goes to sign-up with the social profile filled in.
            // Any other non-empty value stores the session flags and logs the user in. A missing
            // or empty isRegister does neither.
            if (isRegister != null && !isRegister.equalsIgnoreCase("")) {
                if (isRegister.equalsIgnoreCase("0")) {
                    userNotRegistered(msg);
                } else {
                    if (jsonObject.has("isMobilePresent")) {
                        String strIsMobilePresent = jsonObject.getString("isMobilePresent");
                        AppSession.getInstance(context).setMobilePresent(strIsMobilePresent);
                    }
                    if (jsonObject.has("isEncircleRegister")) {
                        isEncircleRegister = jsonObject.getString("isEncircleRegister");
                        AppSession.getInstance(context).setEncircleRegister(isEncircleRegister);
                    }
                    userRegistered(token, msg);
                }
            }
            // When account_type differs from R.string.hint_mobile1, only the dialog is closed and
            // msg is shown. Otherwise the flags are stored and userRegistered runs from here.
            if (account_type == null || account_type.equalsIgnoreCase("") || !account_type.equalsIgnoreCase(getString(R.string.hint_mobile1))) {
                progressBarDialog.dismiss();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            } else {
                if (jsonObject.has("isMobilePresent")) {
                    String strIsMobilePresent = jsonObject.getString("isMobilePresent");
                    AppSession.getInstance(context).setMobilePresent(strIsMobilePresent);
                }
                if (jsonObject.has("isEncircleRegister")) {
                    isEncircleRegister = jsonObject.getString("isEncircleRegister");
                    AppSession.getInstance(context).setEncircleRegister(isEncircleRegister);
                }
                userRegistered(token, msg);
            }
        } catch (JSONException ex) {
            Objects.requireNonNull(AppHelper.getInstance(this));
            progressBarDialog.dismiss();
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The social profile gathered here is passed to sign-up, and this screen closes.
     */
    private void userNotRegistered(String msg) {
        progressBarDialog.dismiss();
        if (msg != null && !msg.equalsIgnoreCase("")) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        Intent i = new Intent(context, SignUpActivity.class);
        i.putExtra("firstname", fname);
        i.putExtra("lastname", lname);
        i.putExtra("login_type", login_type);
        i.putExtra("email", email);
        i.putExtra("account_type", account_type);
        i.putExtra("social_id", social_id);
        i.putExtra("ScreenName", AppConstants.loginSignupScreenLabel);
        startActivity(i);
        finish();
    }

    /**
     * The token is stored only when non-empty, together with the current featureToggle9 value. The
     * cart fetch, which leads to home, runs only when logged in and no cart was cached at init.
     */
    private void userRegistered(String token, String msg) {
        if (null != token && !token.equalsIgnoreCase("")) {
            AppSession.getInstance(context).setSsoLogin(token, AppConstants.featureToggle9);
        }
        if (AppHelper.getInstance(context).isLoggedIn()) {
            if (null == cartModel) {
                getCustomerCart(msg);
            }
        }
        fireEvent("Success", account_type);
    }

    /**
     * This logs a Firebase "login" event. The action is "Success" or "Failed" and the level is the
     * account type, which may be null for mobile logins.
     */
    private void fireEvent(String success, String account_type) {
        Bundle bundle_analytics_google = new Bundle();
        bundle_analytics_google.putString("eventCategory", "Login");
        bundle_analytics_google.putString("eventAction", success);
        bundle_analytics_google.putString("eventLevel", account_type);
        bundle_analytics_google.putString("content_type", "image");
        mFirebaseAnalytics.logEvent("login", bundle_analytics_google);
    }

    private void getCustomerCart(String successMessage) {
        // Both success overloads do the same thing: close the dialog, send the MoEngage login
        // data, then leave this screen.
        ApiClient.getInstance(context).fetchCart(context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String message) {
                progressBarDialog.dismiss();
                moEngageEventLogin();
                moEngageEventUserLogin();
                commonAppResumeWithUserLoggedIn(successMessage);
            }

            @Override
            public void onSuccess(String result, String message) {
                progressBarDialog.dismiss();
                moEngageEventLogin();
                moEngageEventUserLogin();
                commonAppResumeWithUserLoggedIn(successMessage);
            }

            @Override
            public void onError(String message) {
                progressBarDialog.dismiss();
                if (message != null && !message.isEmpty()) {
                    alertMessage(message);
                }
                // A failed cart fetch undoes the login. The cart, SSO token and encircle data are
                // cleared, so the session is not left half logged in.
                clearUserDetails();
            }
        });
    }

    private void clearUserDetails() {
        AppSession.getInstance(context).saveCart(null);
        AppSession.getInstance(context).setSsoLogin(null, false);
        // Encircle registration is reset to "0", not null.
        AppSession.getInstance(context).setEncircleRegister("0");
        AppSession.getInstance(context).setEncircleModel(null);
    }


    private void moEngageEventLogin() {
        TaskHolder properties = new TaskHolder();
        properties.putAttribute("Phone Number", AppSession.getInstance(context).getCustomerMobile());
        properties.putAttribute("Email", AppSession.getInstance(context).getCustomerEmail());
        properties.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
        properties.putAttribute("Platform", "Android");

        MoEngageTracker.getInstance(context).trackEvent("Login", properties);

    }

    private void moEngageEventUserLogin() {
        MoEngageTracker.getInstance(context).setUniqueId(AppSession.getInstance(context).getCustomerId());
        MoEngageTracker.getInstance(context).setFirstName(AppSession.getInstance(context).getCustomerFirstName());
        MoEngageTracker.getInstance(context).setLastName(AppSession.getInstance(context).getCustomerLastName());
        MoEngageTracker.getInstance(context).setEmailId(AppSession.getInstance(context).getCustomerEmail());
        MoEngageTracker.getInstance(context).setPhoneNumber(AppSession.getInstance(context).getCustomerMobile());
    }


    private void openWhatsApp(GeneralInfoModel generalInfo, View v) {
        String link = generalInfo.getWhatsappLoginLink();
        String packageName = "com.whatsapp";
        try {
            //Check if package exists or not. If not then code
            //in catch block will be called
            v.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            try {
                startActionViewActivity(v, link);
            } catch (ActivityNotFoundException e) {
                startActionViewActivity(v, link);
            }
        } catch (PackageManager.NameNotFoundException e) {
            startActionViewActivity(v, link);
        }
    }

    private void startActionViewActivity(View v, String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            List<ResolveInfo> activities = v.getContext().getPackageManager().queryIntentActivities(intent, 0);
            // The link opens only if some activity can handle it. Otherwise the no-browser message
            // is shown. Other exceptions, such as a bad link, are swallowed.
            if (activities != null && !activities.isEmpty()) {
                v.getContext().startActivity(intent);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.lbl_no_browser_found_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /*region for set listeners end*/

    /*region for GA4 integration start*/
    private void GA4EventCreateAccount() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.loginSignupScreenLabel, strPreviousScreenName, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.createAccountInitiationEvent, bundle);
    }

    private void GA4EventEmailLogin() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.loginSignupScreenLabel, strPreviousScreenName, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.emailLoginEvent, bundle);
    }

    private void GA4EventMobileLogin() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.loginSignupScreenLabel, strPreviousScreenName, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.mobileLoginOtpInitiationEvent, bundle);
    }

    private void GA4EventSocialLogin(String strMethod) {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.loginSignupScreenLabel, strPreviousScreenName, false, true, "", "");
        // This adds login_method, "facebook_login" or "google_login", to the common screen bundle.
        bundle.putString("login_method", strMethod);
        mFirebaseAnalytics.logEvent(AppConstants.socialLoginEvent, bundle);
    }
    /*region for GA4 integration end*/

    public void alertMessage(String msg) {
        AlertDialogBuilder alertDialog = new AlertDialogBuilder(context);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
