/*
 * Runs the login screen. A user can send a mobile number to get an OTP, or sign in with Facebook
 * or Google and send that profile to the social-login endpoint. The social paths fill the public
 * profile fields before the server replies, so an unregistered reply can pass them on to
 * SignUpActivity. A registered reply stores the token in AppSession and fetches the cart.
 * commonAppResumeWithUserLoggedIn then either notifies HomeActivity.listener or starts a fresh
 * home task, while a failed cart fetch clears the stored session. init must run first, since it
 * builds the dialog, the sign-in clients and the click listeners that every other method relies
 * on.
 */
package com.bratedex.eyecare.ui.user;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.PrefsStore;
import com.moengage.core.Properties;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.ui.StringUtils;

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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.cart.CartModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.home.HomeActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import tracking.MoEngageTracker;

public class LoginActivity extends AppCompatActivity {
    /**
     * Profile of the current social attempt. The Facebook and Google paths each set all six before
     * posting, userNotRegistered forwards them, and the fields keep their values after the attempt
     * ends.
     */
    public String fname, lname, email, social_id, account_type, login_type;
    /**
     * Every result goes to the Facebook callback manager before this code is checked. If the Facebook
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
    /**
     * Read once in init, so the login link used by the img_social_whatsapp click comes from the
     * general info AppSession held when the screen opened.
     */
    public GeneralInfoMainModel generalInfoMainModel;
    /**
     * strPreviousScreenName starts as the home label and is reassigned on each navigation. The GA4
     * event methods read it as the previous screen, so they report whatever value it had when they
     * ran.
     */
    public String mobile, strPreviousScreenName, strCountryCode;
    private CallbackManager callbackManager;
    public Context context;
    public CartModel cartModel;
    public ProgressBarDialog progressBarDialog;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static reference to the live instance. onDestroy clears it only if it still points at the
     * instance being destroyed, so a newer login screen is not unset by an older one.
     */
    public static Activity faL;
    /**
     * When true, isValid checks the input field as an email plus a password. When false, which is
     * Java's default for a field, it checks the field as a phone number.
     */
    public boolean isLoginUsername;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init calls findViewById throughout, so it has to follow setContentView.
        init();
    }

    public void init() {
        // context and faL are set first because the listeners, API callbacks and dialogs built
        // below all read context.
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
        // Clears any Facebook access token left from an earlier session, so a tap on the Facebook
        // button goes through a new SDK login.
        LoginManager.getInstance().logOut();
        cartModel = appPreferences.getCart();
        txt_btn_title.setText(getString(R.string.btn_login));
        generalInfoMainModel = AppSession.getInstance(this).getGeneralInfoMainModel();
        strPreviousScreenName = AppConstants.homeScreenLabel;
        // The dialog cannot be cancelled by the user. Every request path that shows it dismisses
        // it again from its own callbacks.
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        // Sign-up sets signUpPending to true. Every login path resets it to false first.
        AppConstants.signUpPending = false;
        // The sign-up, other-option and social sections of the layout are hidden when the screen
        // opens.
        findViewById(R.id.li_sign_up).setVisibility(View.GONE);
        findViewById(R.id.li_login_other_option).setVisibility(View.GONE);
        findViewById(R.id.li_login_social).setVisibility(View.GONE);
        // The mobile field starts with the +91 code and the IN flag. See setCountryCode for how
        // the label is built.
        setCountryCode("91", "IN");
        // Google setup builds mGoogleApiClient, which signIn needs, and Facebook setup creates
        // callbackManager, which onActivityResult needs. Listeners are attached last, so no click
        // can reach a client that does not exist yet.
        googleLoginIntegration();
        facebookIntegration();
        setListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, which finishes this activity, and records the
        // login/sign-up label in splashScreenAltLabel.
        AppConstants.splashScreenAltLabel = AppConstants.loginSignupScreenLabel;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from SignUpActivity, OTPVerificationActivity or
        // LoginWithEmailActivity logs another screen view.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.loginSignupScreenLabel);
    }

    @Override
    protected void onDestroy() {
        if (faL == this) {
            faL = null;
        }
        super.onDestroy();
    }

    /**
     * Final step of a successful login, reached from getCustomerCart once the cart fetch succeeds.
     * It shows the message if it is not empty, dismisses the dialog, refreshes the analytics
     * identity, releases the global Glide instance and clears the home content held in AppSession.
     * If the start screen was shown, it notifies HomeActivity.listener when one is set and resets
     * that flag. Otherwise it starts HomeActivity as a new task. Either way this activity
     * finishes.
     */
    public void commonAppResumeWithUserLoggedIn(String message) {
        if (message != null && !message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        progressBarDialog.dismiss();
        AppHelper.getInstance(this).identifySession();
        AppHelper.getInstance(this).trackUserProperties();
        // Glide.tearDown drops the global Glide instance, and the next Glide call builds a new
        // one.
        com.bumptech.glide.Glide.tearDown();
        AppSession.getInstance(this).setHomeContent(null);
        if (appPreferences.isStartScreenShown()) {
            if (HomeActivity.listener != null) {
                HomeActivity.listener.onResponse(true, null, null);
            }
            appPreferences.setStartScreenShown(false);
            AppConstants.featureToggle2 = true;
        } else {
            // CLEAR_TASK together with NEW_TASK removes every activity below, so back from home
            // cannot return to this screen.
            startActivity(new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
    }

    /**
     * Returns true only when every check of the chosen mode passes. Otherwise it shows one toast
     * for the first check that failed and returns false. Example in email mode: a blank field
     * shows only err_email, and the password is not checked. The email is validated after
     * trimming, but the phone branch validates the field text as typed.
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
        // For example, ("91", "IN") gives strCountryCode "+91" and the label "<flag for IN> +91".
        strCountryCode = StringUtils.concat("+", strCode);
        txtCountryCode.setText(AppHelper.getInstance(this).countryFlag(strISO) + " " + strCountryCode);
    }

    /*facebookIntegration region start*/
    private void facebookIntegration() {
        // Creates callbackManager, turns on SDK app-event logging and sets the read permissions.
        // It then registers a callback that reads the profile through a Graph request. The
        // Facebook image only triggers the SDK LoginButton, so its permissions and callback are
        // the ones used.
        callbackManager = CallbackManager.Factory.create();
        // Turn on automatic app event logging
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        AppEventsLogger.activateApp((Application) FacebookSdk.getApplicationContext(), FacebookSdk.getApplicationId());
        FacebookSdk.fullyInitialize();
        // APP_EVENTS is always added to the SDK's logging behaviours. The SDK also adds
        // GRAPH_API_DEBUG_WARNING when GRAPH_API_DEBUG_INFO is already on.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // The callback still checks for a missing email, because the Graph reply may not include
        // one even with this permission.
        login_button.setReadPermissions(Arrays.asList("email", "public_profile"));
        // Callback registration
        FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
            // The login result carries only a token, so an async Graph request for the current
            // user fetches the name and email, and all profile handling happens in onCompleted.
            @Override
            public void onSuccess(final LoginResult loginResult) {
                AccessToken mAccessToken = loginResult.getAccessToken();
                GraphRequest.GraphJSONObjectCallback graphCallback = new GraphRequest.GraphJSONObjectCallback() {
                    // Runs when the Graph request finishes. It builds the post body from the reply
                    // and sends it to the server only if an email is present.
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            JSONObject jsonPostObj = new JSONObject();
                            // social_id comes from the access token's user id, not from the Graph
                            // reply.
                            social_id = loginResult.getAccessToken().getUserId();
                            account_type = "Facebook";
                            login_type = "social";
                            // Any of the three fields missing from the reply becomes an empty
                            // string, so every key is always present in jsonPostObj.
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

                            // An account with no email stops here with an alert and no server
                            // call, because the endpoint needs an email.
                            if (email == null || email.equalsIgnoreCase("")) {
                                alertMessage(getString(R.string.error_no_default_email));
                            } else {
                                facebookLoginAPI(jsonPostObj);
                            }
                        } catch (JSONException ex) {
                            // On a JSON error nothing is posted and no message is shown.
                            Objects.requireNonNull(AppHelper.getInstance(LoginActivity.this));
                        }
                    }
                };
                GraphRequest request = GraphRequest.newMeRequest(mAccessToken, graphCallback);
                Bundle parameters = new Bundle();
                // The Graph API takes the wanted fields as one comma-separated "fields" parameter.
                parameters.putString("fields", "first_name, last_name, email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // A cancelled Facebook login does nothing. The progress dialog is not shown yet at
            // this stage, so there is nothing to dismiss.
            @Override
            public void onCancel() {
            }

            // Facebook errors are likewise ignored with no message to the user.
            @Override
            public void onError(FacebookException e) {
            }

        };
        // This registration is how a Facebook login result gets back to facebookCallback.
        // onActivityResult hands every result to callbackManager. Without it, a finished Facebook
        // login is silently ignored.
        login_button.registerCallback(callbackManager, facebookCallback);
        img_social_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.signUpPending = false;
                // Clicking the Facebook image delegates to the SDK LoginButton.
                login_button.performClick();
            }
        });
    }


    /**
     * Shows the dialog and posts the Facebook profile to the social-login endpoint with JsonObject
     * as the response type. On an object result it logs the GA4 social event and hands the reply
     * to socialLoginSuccess, which dismisses the dialog. On error it logs a "Failed" login event
     * with account_type, dismisses the dialog and shows the message in an alert.
     */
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
                fireEvent("Failed", account_type);
                progressBarDialog.dismiss();
                alertMessage(message);
            }
        });
    }

    /*facebookIntegration region end*/

    /*google Integration region start*/
    private void googleLoginIntegration() {

        // Sign-in options based on the default sign-in, with an ID token requested for the web
        // client id and the email scope.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Google sign-in is set up by signing out of any previously chosen Google account, so a
        // later sign-in prompts again. The auto-managed GoogleApiClient is then built from the
        // same options.
        googleSignOut(gso);

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso, auto-managed by this activity.
        GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                // A failed connection only shows a toast. signIn can still be tapped later.
                Toast.makeText(context, getString(R.string.err_conn_failed), Toast.LENGTH_SHORT).show();
            }
        };
        // The client is auto-managed under client id 0, which may be used only once per activity,
        // so the client must be built only once per lifecycle.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, connectionFailedListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Throws NullPointerException with "null reference" if gso is null. Keeps the client in
     * mGoogleSignInClient and starts an async sign-out. The empty completion listener means
     * nothing waits for the sign-out to finish.
     */
    private void googleSignOut(final GoogleSignInOptions gso) {
        Objects.requireNonNull(gso, "null reference");
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }

    /**
     * Opens the Google account chooser. The result comes back through onActivityResult under
     * RC_SIGN_IN.
     */
    private void signIn() {
        // mGoogleApiClient is built in init, so signIn must not run before init.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Handles results from both sign-in flows; Google ones are told apart by RC_SIGN_IN.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Facebook callbacks get every activity result first, including RC_SIGN_IN. If no
        // Facebook callback exists for the code, nothing happens and the Google check below still
        // runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // With no data, or with neither an account nor a status in the extras, the result
            // carries an internal-error status. An account in the extras wins over any status.
            GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // Only a successful Google result is handled. A cancelled or failed sign-in returns
            // silently, and no dialog was shown that would need dismissing.
            if (googleSignInResult.isSuccess()) {
                // account_type is set here rather than in googleLoginAPI. Because of this, the
                // "Google" type argument and the field both name the same provider.
                account_type = "Google";
                googleLoginAPI(googleSignInResult.getSignInAccount(), "Google");
            }
        }
    }

    /**
     * Shows the dialog, splits the display name and posts the Google profile to the same
     * social-login endpoint as Facebook. Name example: "First Middle Last" splits to fname "First"
     * and lname "Middle", and "Last" is dropped. "Ann  Lee" with two spaces gives an empty second
     * part, so lname is null. A name with no space leaves both names null. Success and error are
     * handled as in facebookLoginAPI, and the failure event uses the type argument.
     */
    private void googleLoginAPI(GoogleSignInAccount acct, final String type) {
        progressBarDialog.show();
        String personName = acct.getDisplayName();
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

        social_id = acct.getId();
        email = acct.getEmail();
        login_type = "social";

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("social_id", social_id);
            jsonObj.put("type", type);
            jsonObj.put("email", email);
            // With org.json, putting a null value removes the key, so a missing first or last name
            // is left out of the request instead of being sent as null.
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
                fireEvent("Failed", type);
                progressBarDialog.dismiss();
                alertMessage(message);
            }
        });
    }

    /*google Integration region end*/

    /*region for set listeners start*/
    private void setListeners() {
        // Wires the back button, the social icons, OTP generation, sign-up and
        // continue-with-email. Only the social and OTP listeners reset signUpPending to false.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_social_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login link is used only when the model, its general info and the link are
                // all non-null. Any missing piece shows "No link available" instead.
                AppConstants.signUpPending = false;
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
                AppConstants.signUpPending = false;
                signIn();
            }
        });

        btn_mobile_authentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation. Only valid input logs the GA4
                // mobile-login event and requests an OTP.
                AppConstants.signUpPending = false;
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
                // signUpPending becomes true before SignUpActivity opens. The GA4 event is logged
                // before strPreviousScreenName changes, so it reports the screen that was current
                // before sign-up. This screen stays open underneath.
                AppConstants.signUpPending = true;
                GA4EventCreateAccount();
                strPreviousScreenName = AppConstants.createAccountScreenLabel;
                startActivity(new Intent(context, SignUpActivity.class).putExtra("ScreenName", AppConstants.loginSignupScreenLabel));
            }
        });

        txt_link_continue_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email option leaves signUpPending as it is and keeps this screen open under
                // LoginWithEmailActivity.
                GA4EventEmailLogin();
                strPreviousScreenName = AppConstants.emailLoginScreenLabel;
                startActivity(new Intent(context, LoginWithEmailActivity.class));
            }
        });

    }

    /**
     * Posts the trimmed mobile number to the OTP endpoint. When isSsoLoginEnabled is on, it uses
     * the SSO endpoint and adds two keys, giving
     * {"login_type":"Mobile","platform":"Android","mobile_no":...}. On success it opens
     * OTPVerificationActivity.
     */
    private void generateOTP() {
        progressBarDialog.show();
        JSONObject jobject = new JSONObject();
        String strURL = AppConstants.generateOtpUrl;
        try {
            // With isSsoLoginEnabled on, the SSO endpoint is used and login_type and platform are
            // added. mobile_no is always sent trimmed.
            if (AppConstants.isSsoLoginEnabled) {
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
                // The mobile extra is the raw field text read again at callback time, not the
                // trimmed value that was posted.
                startActivity(new Intent(context, OTPVerificationActivity.class).putExtra("mobile", edt_email_phone.getText().toString()).putExtra("login_type", "Mobile").putExtra("ScreenName", AppConstants.loginSignupScreenLabel));
            }

            @Override
            public void onSuccess(String mResponse, String message) {

            }

            @Override
            public void onError(String message) {
                progressBarDialog.dismiss();
                // An empty or null error message shows nothing. The connection-error text,
                // compared ignoring case, gets a blocking alert, and any other message gets a
                // toast.
                if (message != null && !message.equalsIgnoreCase("")) {
                    if (context != null && message.equalsIgnoreCase(getString(R.string.err_check_connection))) {
                        alertMessage(message);
                    } else
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the activity's root decor view. Any
     * exception is dropped without a message.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            View view = ((Activity) context).getWindow().getDecorView().getRootView();
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    /**
     * Parses the social-login reply and decides the next step. A missing "token" throws
     * JSONException, which the catch turns into a toast of the exception text. An isRegister of
     * "0" sends the user to sign-up. Any other non-empty value stores the mobile and Encircle
     * flags and calls userRegistered. A missing or empty isRegister takes neither branch.
     */
    private void socialLoginSuccess(Object result) {
        JSONObject jsonObject = null;
        try {
            // The reply object is turned into text with + "" and then parsed.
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
            // Runs after the isRegister branch and does not depend on it. When account_type
            // differs from the hint_mobile1 string, ignoring case, the dialog is dismissed and the
            // message toasted. When it matches, the flags are stored again and userRegistered runs
            // again. Example: a Google reply with isRegister "1" calls userRegistered once, then
            // dismisses the dialog and toasts the message while the cart fetch is still in flight.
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
            // A JSON error in the reply dismisses the dialog and shows the exception's message.
            Objects.requireNonNull(AppHelper.getInstance(this));
            progressBarDialog.dismiss();
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismisses the dialog, shows the server message if there is one and opens SignUpActivity with
     * the social profile fields as extras. For Google, a missing first or last name goes over as a
     * null extra. This screen finishes, so back from sign-up does not return here.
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
     * The token is stored only when non-empty, together with the current isSsoLoginEnabled value. The
     * cart fetch, which leads to home, runs whenever logged in, also over a cart cached at init.
     */
    private void userRegistered(String token, String msg) {
        // An empty or null token skips storage, so any earlier session stays as it was.
        if (null != token && !token.equalsIgnoreCase("")) {
            AppSession.getInstance(context).setSsoLogin(token, AppConstants.isSsoLoginEnabled);
        }
        if (AppHelper.getInstance(context).isLoggedIn()) {
            getCustomerCart(msg);
        }
        // The "Success" event is logged after the cart fetch has been started, or without one when
        // the user is not logged in.
        fireEvent("Success", account_type);
    }

    /**
     * Logs a Firebase "login" event with category "Login", the outcome as eventAction and the
     * provider as eventLevel. The parameter hides the field: the Facebook failure path passes the
     * field, the Google path passes its type argument.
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
        // Both success overloads do the same work: dismiss the dialog, send the two MoEngage
        // updates, then finish the login with the server message from the social reply.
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
                // A failed cart fetch shows any message in an alert and undoes the stored login,
                // and this screen stays open for another try.
                progressBarDialog.dismiss();
                if (message != null && !message.isEmpty()) {
                    alertMessage(message);
                }
                clearUserDetails();
            }
        });
    }

    /**
     * Reverses what a login stores: no cached cart, no SSO token with the SSO flag off, Encircle
     * registration set to "0" and no Encircle model.
     */
    private void clearUserDetails() {
        AppSession.getInstance(context).saveCart(null);
        AppSession.getInstance(context).setSsoLogin(null, false);
        AppSession.getInstance(context).setEncircleRegister("0");
        AppSession.getInstance(context).setEncircleModel(null);
    }


    /**
     * Runs only after a successful cart fetch. It sends a MoEngage "Login" event with the
     * customer's phone, email and logged-in status as AppSession holds them at that point.
     */
    private void moEngageEventLogin() {
        Properties properties = new Properties();
        properties.putAttribute("Phone Number", AppSession.getInstance(context).getCustomerMobile());
        properties.putAttribute("Email", AppSession.getInstance(context).getCustomerEmail());
        properties.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
        properties.putAttribute("Platform", "Android");

        MoEngageTracker.getInstance(context).trackEvent("Login", properties);

    }

    /**
     * Sets the MoEngage user identity and profile attributes from the customer data in AppSession.
     * The unique id comes first, so the attributes after it belong to that user.
     */
    private void moEngageEventUserLogin() {
        MoEngageTracker.getInstance(context).setUniqueId(AppSession.getInstance(context).getCustomerId());
        MoEngageTracker.getInstance(context).setFirstName(AppSession.getInstance(context).getCustomerFirstName());
        MoEngageTracker.getInstance(context).setLastName(AppSession.getInstance(context).getCustomerLastName());
        MoEngageTracker.getInstance(context).setEmailId(AppSession.getInstance(context).getCustomerEmail());
        MoEngageTracker.getInstance(context).setPhoneNumber(AppSession.getInstance(context).getCustomerMobile());
    }


    /**
     * First checks whether the package is installed. Every outcome (installed, installed but no
     * matching activity, or not installed) ends in the same startActionViewActivity call with the
     * same link, so the link is opened by whatever app can handle it.
     */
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

    /**
     * Opens the link with ACTION_VIEW only if at least one activity can resolve it. Otherwise it
     * shows the no-browser toast. Any exception while parsing or starting is dropped with no
     * message.
     */
    private void startActionViewActivity(View v, String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            List<ResolveInfo> activities = v.getContext().getPackageManager().queryIntentActivities(intent, 0);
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
        // Each of the four GA4 helpers builds the same bundle, using the login/sign-up label as
        // the current screen and strPreviousScreenName as the previous one. They differ only in
        // event name.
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
        // The social event also carries login_method, which is either "facebook_login" or
        // "google_login".
        bundle.putString("login_method", strMethod);
        mFirebaseAnalytics.logEvent(AppConstants.socialLoginEvent, bundle);
    }
    /*region for GA4 integration end*/

    public void alertMessage(String msg) {
        // Shows a blocking dialog with the message and a single Ok button. The dialog cannot be
        // cancelled by back or an outside tap, so Ok is the only way to close it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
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
