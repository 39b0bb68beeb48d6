/*
 * Signs a user in by email, in one of two flows chosen by AppConstants.isSsoLoginEnabled. In the
 * OTP flow the email is posted to ssoGenerateOtpUrl, and the reply's userType decides whether the
 * next screen is NewMobileNumberActivity or OTPVerificationActivity. In the password flow the
 * email and password are posted to customerTokenUrl, and socialLoginSuccess reads the reply's
 * registration flags into AppSession. From there, userRegistered stores the token, fetches the
 * cart and then routes to Home. The non-cancelable progress dialog is shown before each request
 * and dismissed on the callback paths. strPreviousScreenName and several AppConstants globals
 * carry state between this screen, analytics and other screens.
 */
package com.bratedex.eyecare.ui.user;

import app.ui.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.cart.CartModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.home.HomeActivity;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import tracking.MoEngageTracker;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.PrefsStore;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;

import com.moengage.core.Properties;

/**
 * Email login screen; init must run after setContentView because every view reference comes from
 * findViewById on that layout.
 */
public class LoginWithEmailActivity extends BaseActivityNew {

    /**
     * Static reference to the live instance, set in init. onDestroy clears it only when it still
     * points at this instance, so a newer screen's reference is not wiped by an older one being
     * destroyed.
     */
    public static Activity faLWE;
    public Context context;
    public EditText edt_email, edt_password;
    public TextView txt_btn_title, txt_forgot_password, txt_sign_up;
    public LinearLayout btn_login;
    public PrefsStore appPreferences;
    public CartModel cartModel;
    /**
     * Shown before each network request and dismissed in the callbacks; init makes it
     * non-cancelable, so the user cannot dismiss it while a request is pending.
     */
    public ProgressBarDialog progressBarDialog;
    /**
     * account_type is set to "Mobile" on the login click; it is sent as eventLevel by fireEvent
     * and compared in socialLoginSuccess. strPreviousScreenName starts as loginSignupScreenLabel
     * and is replaced whenever this screen opens another one. The GA4 bundles pass it as the
     * previous screen.
     */
    public String account_type, strPreviousScreenName;
    public RelativeLayout rl_show_pass;
    public ImageView img_show_hide;
    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_email);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a view is logged again each time the user comes back from
        // forgot password, sign-up or OTP screens.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.emailLoginScreenLabel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (faLWE == this) {
            faLWE = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Records this screen's label in a shared global after the back navigation has been handed
        // to the base class.
        AppConstants.splashScreenAltLabel = AppConstants.emailLoginScreenLabel;
    }

    public void init() {
        context = LoginWithEmailActivity.this;
        faLWE = this;

        edt_email = findViewById(R.id.edt_email);
        edt_password = findViewById(R.id.edt_password);

        txt_forgot_password = findViewById(R.id.txt_forgot_password);
        txt_sign_up = findViewById(R.id.txt_sign_up);
        btn_login = findViewById(R.id.ll_button_default);
        // The button is an included layout, so its title is looked up inside btn_login rather than
        // in the whole screen.
        txt_btn_title = btn_login.findViewById(R.id.txt_btn_title);
        rl_show_pass = findViewById(R.id.rl_show_pass);
        img_show_hide = findViewById(R.id.img_show_hide);

        txt_btn_title.setText(getString(R.string.btn_login));

        appPreferences = new PrefsStore(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        cartModel = appPreferences.getCart();
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);

        // The starting value used by the first GA4 event sent from this screen.
        strPreviousScreenName = AppConstants.loginSignupScreenLabel;
        AppConstants.signUpPending = false;

        // With isSsoLoginEnabled set, login is by email OTP only, so the password, forgot-password
        // and sign-up views are hidden.
        if (AppConstants.isSsoLoginEnabled){
            findViewById(R.id.txt_forgot_password).setVisibility(View.GONE);
            findViewById(R.id.li_sigup).setVisibility(View.GONE);
            findViewById(R.id.cardview_password).setVisibility(View.GONE);
        }

        setTitleWithBack(getString(R.string.lbl_login2));
        setListeners();
    }

    private void setListeners() {
        rl_show_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowHidePass(view);
            }
        });

        txt_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before strPreviousScreenName changes, so its bundle still
                // carries the screen that led here. For example, a first tap sends
                // loginSignupScreenLabel.
                GA4EventForgotPassword();
                strPreviousScreenName = AppConstants.forgotPasswordScreenLabel;
                startActivity(new Intent(context, ForgotPasswordActivity.class));
            }
        });

        txt_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // signUpPending is true only while sign-up is started from here; init and the
                // login button reset it to false.
                AppConstants.signUpPending = true;
                // As with forgot password, the event goes out with the old previous-screen label,
                // and only then is it switched to createAccountScreenLabel.
                GA4EventCreateAccount();
                strPreviousScreenName = AppConstants.createAccountScreenLabel;
                startActivity(new Intent(context, SignUpActivity.class).putExtra("ScreenName", AppConstants.emailLoginScreenLabel));
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstants.signUpPending = false;
                if (isValid()) {
                    // Set before either request so that fireEvent and the account_type check in
                    // socialLoginSuccess both see the same value.
                    account_type = "Mobile";
                    // Logged as soon as local validation passes, before any server reply, so it
                    // fires even if the request later fails.
                    GA4EventEmailLoginSuccess();
                    // isSsoLoginEnabled picks the flow: an emailed OTP, or an email and password
                    // token request.
                    if (AppConstants.isSsoLoginEnabled){
                        generateOTP();
                    }
                    else {
                        callCustomerTokenAPI();
                    }
                }
            }
        });
    }

    /**
     * Posts the trimmed email as an Email login for the Android platform. On success it picks the
     * next screen from userType, passing the email, login_type and this screen's label as extras.
     */
    private void generateOTP() {
        progressBarDialog.show();
        JSONObject obj = new JSONObject();
        // apiPath stays empty unless isSsoLoginEnabled is set; this method is only called from the
        // login button when that toggle is on.
        String apiPath = "";
        try {
            if (AppConstants.isSsoLoginEnabled) {
                obj.put("login_type", "Email");
                obj.put("platform", "Android");
                obj.put("emailId", edt_email.getText().toString().trim());
                apiPath = AppConstants.ssoGenerateOtpUrl;
            }
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }

        // No headers argument is passed; the reply is parsed as a Gson JsonObject and handed to
        // the Object overload of onSuccess.
        ApiClient.getInstance(context).postJson(apiPath, obj, JsonObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String message) {
                progressBarDialog.dismiss();
                // Set before navigating, so later GA4 events from this screen report the OTP
                // screen as the previous one.
                strPreviousScreenName = AppConstants.otpScreenLabel;
                JSONObject jsonObj = null;
                try {
                    // The Gson object's string form is reparsed as an org.json JSONObject so has
                    // and getString can be used on it.
                    jsonObj = new JSONObject(resultObj + "");
                } catch (JSONException e) {
                    AppHelper.getInstance(LoginWithEmailActivity.this);
                }

                // userType defaults to empty, so a reply without the key takes the
                // OTP-verification branch.
                String userType = "";
                try {
                    if (jsonObj.has("userType")) {
                        userType = jsonObj.getString("userType");
                    }
                } catch (Exception e) {
                    AppHelper.getInstance(LoginWithEmailActivity.this);
                }

                // Only a userType matching login_usertype_new, compared without regard to case,
                // opens NewMobileNumberActivity. Any other value, including empty, toasts the
                // server message and opens OTPVerificationActivity.
                if (userType != null && userType.equalsIgnoreCase(getResources().getString(R.string.login_usertype_new))) {
                    startActivity(new Intent(context, NewMobileNumberActivity.class).putExtra("email", edt_email.getText().toString().trim()).putExtra("login_type", "Email").putExtra("ScreenName", AppConstants.emailLoginScreenLabel));
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    startActivity(new Intent(context, OTPVerificationActivity.class).putExtra("email", edt_email.getText().toString().trim()).putExtra("login_type", "Email").putExtra("ScreenName", AppConstants.emailLoginScreenLabel));
                }
            }

            @Override
            public void onSuccess(String resultJson, String message) {

            }

            @Override
            public void onError(String apiErrorMessage) {
                progressBarDialog.dismiss();
                // A null or empty message shows nothing. A message equal to err_check_connection
                // opens a modal alert, and any other text is shown as a short toast.
                if (apiErrorMessage != null && !apiErrorMessage.equalsIgnoreCase("")) {
                    if (context != null && apiErrorMessage.equalsIgnoreCase(getString(R.string.err_check_connection))) {
                        alertMessage(apiErrorMessage);
                    } else {
                        Toast.makeText(context, apiErrorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Checks run in order and only the first failure is toasted. A blank email gives err_email,
     * "abc" gives err_valid_email, and an empty password gives err_password only when SSO is off.
     * When OTP login is on, the password field is never checked.
     */
    private boolean isValid() {
        String errorMessage = "";
        boolean isValid = true;

        if (StringUtils.isTextBlank(edt_email)) {
            errorMessage = getResources().getString(R.string.err_email);
            isValid = false;
        } else if (!AppHelper.getInstance(context).isValidEmail(edt_email.getText().toString().trim())) {
            errorMessage = getResources().getString(R.string.err_valid_email);
            isValid = false;
        } else if (!AppConstants.isSsoLoginEnabled && StringUtils.isTextEmpty(edt_password)) {
            errorMessage = getResources().getString(R.string.err_password);
            isValid = false;
        }

        if (!isValid) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

    /**
     * The three GA4 helpers build identical bundles from this screen's label and
     * strPreviousScreenName; only the logged event name differs.
     */
    private void GA4EventCreateAccount() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.emailLoginScreenLabel, strPreviousScreenName, false,
                true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.createAccountInitiationEvent, bundle);
    }

    private void GA4EventEmailLoginSuccess() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.emailLoginScreenLabel, strPreviousScreenName, false,
                true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.emailLoginSuccessfulEvent, bundle);
    }

    private void GA4EventForgotPassword() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.emailLoginScreenLabel, strPreviousScreenName, false,
                true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.forgotPasswordEvent, bundle);
    }

    /**
     * Modal and non-cancelable; only the Ok button closes it.
     */
    private void alertMessage(String apiErrorMessage) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(apiErrorMessage);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Toggles the password field between masked and plain text. It compares the current
     * transformation with the PasswordTransformationMethod singleton, and the icon reflects the
     * new state.
     */
    public void ShowHidePass(View view) {
        if (view.getId() == R.id.rl_show_pass) {
            int cursorPos;
            int cursorEnd;
            if (edt_password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                InstrumentInjector.Resources_setImageResource(img_show_hide, R.mipmap.ic_password_show); //change the icon
                // The selection is saved before swapping the transformation and restored
                // afterwards, so the cursor stays where the user left it.
                cursorPos = edt_password.getSelectionStart();
                cursorEnd = edt_password.getSelectionEnd();
                edt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                InstrumentInjector.Resources_setImageResource(img_show_hide, R.mipmap.ic_password_hide);
                cursorPos = edt_password.getSelectionStart();
                cursorEnd = edt_password.getSelectionEnd();
                edt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            edt_password.setSelection(cursorPos, cursorEnd);
        }
    }

    /**
     * Posts the trimmed email as username and the trimmed password. On success the dialog stays
     * up, because socialLoginSuccess and the cart fetch dismiss it further down the chain.
     */
    private void callCustomerTokenAPI() {
        progressBarDialog.show();
        JSONObject loginObj = new JSONObject();
        try {
            loginObj.put("username", edt_email.getText().toString().trim());
            loginObj.put("password", edt_password.getText().toString().trim());
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }

        ApiClient.getInstance(context).postJson(AppConstants.customerTokenUrl, loginObj, JsonObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String message) {
                socialLoginSuccess(resultObj);
            }

            @Override
            public void onSuccess(String resultJson, String message) {

            }

            @Override
            public void onError(String apiErrorMessage) {
                progressBarDialog.dismiss();
                // A failed token request shows a modal alert and logs a "Failed" login event with
                // the current account_type.
                alertMessage(apiErrorMessage);
                fireEvent("Failed", account_type);
            }
        });
    }

    /**
     * Parses the token reply. getString("token") is read first, so a reply without a token goes
     * straight to the catch block, which dismisses the dialog and toasts. At that point message
     * has not been read yet.
     */
    private void socialLoginSuccess(Object resultObj) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(resultObj + "");
        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }

        String message = null;
        try {
            String customLoginToken = jsonObj.getString("token");
            String isRegister = null;
            if (jsonObj.has("isRegister")) {
                isRegister = jsonObj.getString("isRegister");
            }
            if (jsonObj.has("message")) {
                message = jsonObj.getString("message");
            }
            // A missing or empty isRegister skips this block. "0" sends the user to sign-up, and
            // any other value stores the mobile and Encircle flags in AppSession before calling
            // userRegistered.
            if (isRegister != null && !isRegister.equalsIgnoreCase("")) {
                if (isRegister.equalsIgnoreCase("0")) {
                    userNotRegistered(message);
                } else {
                    if (jsonObj.has("isMobilePresent")) {
                        String isMobilePresent = jsonObj.getString("isMobilePresent");
                        AppSession.getInstance(context).setMobilePresent(isMobilePresent);
                    }
                    if (jsonObj.has("isEncircleRegister")) {
                        String isEncircleRegister = jsonObj.getString("isEncircleRegister");
                        AppSession.getInstance(context).setEncircleRegister(isEncircleRegister);
                    }
                    userRegistered(customLoginToken, message);
                }
            }
            // This check runs after the isRegister block, not instead of it. When account_type
            // matches the hint_mobile1 string, the flags are stored and userRegistered is called.
            // Otherwise the dialog is dismissed and the server message is toasted.
            if (account_type != null && !account_type.equalsIgnoreCase("")
                    && account_type.equalsIgnoreCase(getString(R.string.hint_mobile1))) {
                if (jsonObj.has("isMobilePresent")) {
                    String isMobilePresent = jsonObj.getString("isMobilePresent");
                    AppSession.getInstance(context).setMobilePresent(isMobilePresent);
                }
                if (jsonObj.has("isEncircleRegister")) {
                    String isEncircleRegister = jsonObj.getString("isEncircleRegister");
                    AppSession.getInstance(context).setEncircleRegister(isEncircleRegister);
                }
                userRegistered(customLoginToken, message);
            } else {
                progressBarDialog.dismiss();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            AppHelper.getInstance(this);
            progressBarDialog.dismiss();
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toasts a non-empty server message, opens sign-up with this screen as its source, and
     * finishes this screen, so back does not return here.
     */
    private void userNotRegistered(String message) {
        progressBarDialog.dismiss();
        if (message != null && !message.equalsIgnoreCase("")) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        startActivity(new Intent(context, SignUpActivity.class).putExtra("ScreenName", AppConstants.emailLoginScreenLabel));
        finish();
    }

    /**
     * Stores the login token, then either fetches the cart or stops with a toast. It always logs a
     * "Success" event, whichever path is taken and before the cart fetch completes.
     */
    private void userRegistered(String customLoginToken, String message) {
        // The SSO token is stored only when non-empty; isSsoLoginEnabled is passed along with it.
        if (customLoginToken != null && !customLoginToken.equalsIgnoreCase("")) {
            AppSession.getInstance(context).setSsoLogin(customLoginToken, AppConstants.isSsoLoginEnabled);
        }

        // The cart is fetched whenever the session reports a logged-in user, also when a cart
        // was cached when this screen opened, so the Home navigation follows it.
        if (AppHelper.getInstance(context).isLoggedIn()) {
            getCustomerCart(message);
        } else {
            progressBarDialog.dismiss();
            if (message != null && !message.isEmpty()) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
        fireEvent("Success", account_type);
    }

    /**
     * Both success overloads do the same thing: dismiss the dialog, send the MoEngage login data
     * and finish the login. The captured message from the token reply is what gets shown, not the
     * cart reply's message.
     */
    private void getCustomerCart(String message) {
        ApiClient.getInstance(context).fetchCart(context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String resultMessage) {
                progressBarDialog.dismiss();
                moEngageEventLogin();
                moEngageEventUserLogin();
                commonAppResumeWithUserLoggedIn(message);
            }

            @Override
            public void onSuccess(String resultJson, String resultMessage) {
                progressBarDialog.dismiss();
                moEngageEventLogin();
                moEngageEventUserLogin();
                commonAppResumeWithUserLoggedIn(message);
            }

            @Override
            public void onError(String apiErrorMessage) {
                progressBarDialog.dismiss();
                if (apiErrorMessage != null && !apiErrorMessage.isEmpty()) {
                    alertMessage(apiErrorMessage);
                }
                // A failed cart fetch undoes the stored login, so the user stays on this screen
                // logged out.
                clearUserDetails();
            }
        });
    }

    /**
     * Reverses what a login stores: the cart is set to null, the SSO token to null with the flag
     * false, and the Encircle flag to "0" with its model set to null.
     */
    private void clearUserDetails() {
        AppSession.getInstance(context).saveCart(null);
        AppSession.getInstance(context).setSsoLogin(null, false);

        AppSession.getInstance(context).setEncircleRegister("0");
        AppSession.getInstance(context).setEncircleModel(null);
    }

    /**
     * Finishes a successful login. It shows the message, sends session identity and user
     * properties through AppHelper, and tears down Glide so images load fresh on the next request.
     * It then either returns to an already open Home or starts a new one, and always finishes this
     * screen.
     */
    public void commonAppResumeWithUserLoggedIn(String message) {
        if (message != null && !message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        AppHelper.getInstance(this).identifySession();
        AppHelper.getInstance(this).trackUserProperties();
        Glide.tearDown();
        // Cached home content is cleared once the user is logged in.
        AppSession.getInstance(this).setHomeContent(null);

        // When the start screen was shown, Home is assumed to be running. It is notified through
        // its static listener, the flag is reset, featureToggle2 is set, and the login chooser
        // screen is finished if it is still alive.
        if (appPreferences.isStartScreenShown()) {
            if (HomeActivity.listener != null) {
                HomeActivity.listener.onResponse(true, null, null);
            }
            appPreferences.setStartScreenShown(false);
            AppConstants.featureToggle2 = true;
            if (LoginActivity.faL != null) {
                LoginActivity.faL.finish();
            }
        } else {
            // NEW_TASK with CLEAR_TASK makes Home the root of a fresh task, so back cannot reach
            // any login screen.
            startActivity(new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
    }

    /**
     * Sends a MoEngage "Login" event with phone, email and logged-in status read from AppSession
     * after the cart fetch has succeeded.
     */
    private void moEngageEventLogin() {
        Properties taskHolder = new Properties();
        taskHolder.putAttribute("Phone Number", AppSession.getInstance(context).getCustomerMobile());
        taskHolder.putAttribute("Email", AppSession.getInstance(context).getCustomerEmail());
        taskHolder.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
        taskHolder.putAttribute("Platform", "Android");
        MoEngageTracker.getInstance(context).trackEvent("Login", taskHolder);
    }

    /**
     * Identifies the user in MoEngage with the customer id, names, email and mobile held in
     * AppSession.
     */
    private void moEngageEventUserLogin() {
        MoEngageTracker.getInstance(context).setUniqueId(AppSession.getInstance(context).getCustomerId());
        MoEngageTracker.getInstance(context).setFirstName(AppSession.getInstance(context).getCustomerFirstName());
        MoEngageTracker.getInstance(context).setLastName(AppSession.getInstance(context).getCustomerLastName());
        MoEngageTracker.getInstance(context).setEmail(AppSession.getInstance(context).getCustomerEmail());
        MoEngageTracker.getInstance(context).setMobileNumber(AppSession.getInstance(context).getCustomerMobile());
    }

    /**
     * Logs the Firebase "login" event, with Success or Failed as eventAction and account_type as
     * eventLevel. content_type is always "image".
     */
    private void fireEvent(String event, String type) {
        Bundle params = new Bundle();
        params.putString("eventCategory", "Login");
        params.putString("eventAction", event);
        params.putString("eventLevel", type);
        params.putString("content_type", "image");
        mFirebaseAnalytics.logEvent("login", params);
    }
}
