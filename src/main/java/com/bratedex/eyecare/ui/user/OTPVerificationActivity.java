/*
 * Drives the one-time-code step of sign-in, email change and sign-up. `init` reads the contact,
 * login type and SSO tokens from the launching intent, shows where the code went and starts a
 * resend countdown. The code is typed in, or read from an SMS through the Play services consent
 * flow, and sent by `verifyOTP`. `loginSuccess` then chooses the next step: the sign-up screen, a
 * direct sign-up, a profile update, or the registered path. The registered path stores the token,
 * fetches the cart, sends MoEngage events and checks or registers the Encircle member before
 * `commonAppResumeWithUserLoggedIn` closes the login screens. The fields `isRegistered`, `refId`
 * and `strOtp` carry state between these asynchronous callbacks.
 */
package com.bratedex.eyecare.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.cart.CartModel;
import com.bratedex.eyecare.model.encircle.EncircleModel;
import com.bratedex.eyecare.model.user.UserModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.home.HomeActivity;

import androidx.appcompat.app.AlertDialog;

import in.aabhasjindal.otptextview.OtpTextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import tracking.MoEngageTracker;

import app.push.SmsReadReceiver;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.PrefsStore;

import otp.OtpListener;

import com.moengage.core.Properties;

import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;

/**
 * Activity that holds the code-entry UI and the chain of backend calls that follows a verified
 * code. The SMS receiver is registered in `onStart` and unregistered in `onStop`.
 */
public class OTPVerificationActivity extends BaseActivityNew {

    /**
     * Request code matched in `onActivityResult` to pick out the SMS consent result from other
     * activity results.
     */
    private static final int SMS_CONSENT_REQUEST = 1;
    /**
     * `isRegistered` is set by `userRegistered` or `userNotRegistered` and read by the
     * member-check error path. `isAlreadyRegistered` comes from the intent and switches generation
     * and verification to the change-email endpoints. `isOtpEntered` follows the OTP view's
     * completion callbacks.
     */
    public boolean isOtpEntered, isRegistered, isAlreadyRegistered, isEmailLogin;
    /**
     * `strOtp` is the value actually sent by `verifyOTP`; the OTP listener fills it on completion
     * and empties it on edits. A `login_type` other than "Email" (case-insensitive), including
     * null, is treated as a mobile login.
     */
    public String strOtp = "", login_type = "", mobile = "", email = "";
    public Context context;
    public PrefsStore appPreferences;
    public CartModel cartModel;
    public LinearLayout ll_otp_verification, ll_send_otp, ll_resend_in, btn_otp;
    public TextView txt_number_ending, txt_timer, txt_resend, txt_resend_in, txt_btn_title;
    public OtpTextView otp_view;
    public ProgressBarDialog progressBarDialog;
    /**
     * SSO values passed in by the previous screen. `refId` starts from the intent, may be replaced
     * by a resend response, and is sent with the change-email verification.
     */
    public String sso_accessToken, sso_refreshToken, sso_customerHash, refId;
    public FirebaseAnalytics mFirebaseAnalytics;
    public UserModel userModel;
    public String strPreviousScreenName;
    public SmsReadReceiver smsReadReceiver;
    /**
     * `RESEND_ATTEMPTS` starts at 1 and grows by one per resend tap. For example, after four taps
     * it reaches 5, so when that countdown ends `checkAttempts` hides the resend link.
     * `RESEND_OTP_TIMER` is the countdown length in milliseconds.
     */
    public int RESEND_ATTEMPTS = 1, MAX_ATTEMPTS = 5, RESEND_OTP_TIMER = 31000;
    /**
     * Expected code length, used by the SMS regex and by the length check in `isValidVerify`.
     */
    public int iOtpLength = 6;
    public String strFirstName, strLastName, strTitle, isRegisterTEP;

    /**
     * Puts focus on the code field and forces the soft keyboard open. It is used on devices below
     * API 26, where the SMS consent flow is not started.
     */
    private void requestFocus() {
        otp_view.requestFocusOTP();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * On API 26 and above, starts the SMS user-consent listener with no sender filter and
     * registers `SmsReadReceiver` for the retrieved-SMS broadcast. Passing
     * `SmsRetriever.SEND_PERMISSION` means only a sender holding that permission can deliver the
     * broadcast. It runs from `onStart`, so the receiver is re-registered whenever the screen
     * becomes visible again after `onStop` removed it.
     */
    private void startSmsRetriever() {
        if (Build.VERSION.SDK_INT >= 26) {
            SmsRetrieverClient client = SmsRetriever.getClient(context);
            // A null sender number asks the consent API to watch messages from whichever sender
            // delivers the next matching SMS.
            client.startSmsUserConsent(null);

            smsReadReceiver = new SmsReadReceiver(this);
            IntentFilter filter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            // Play services sends this broadcast from outside the app, so the receiver is exported
            // (Android 14 requires the flag).
            ContextCompat.registerReceiver(this, smsReadReceiver, filter, SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED);
        } else {
            // Without the consent flow the user types the code, so the keyboard is brought up
            // straight away.
            requestFocus();
        }
    }

    /**
     * Logs the verification analytics event when a well-formed code is about to be sent. It is
     * logged from both the button and the SMS path, before the server has answered.
     */
    private void GA4EventMobileLoginOTP() {
        String strEventName = AppConstants.mobileLoginOtpVerifiedEvent;

        Bundle bundle;
        // The bundle carries this screen's label and the previous screen's name from the intent.
        bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.otpScreenLabel, strPreviousScreenName, false, true, "", "");

        mFirebaseAnalytics.logEvent(strEventName, bundle);
    }

    /**
     * Logs the resend analytics event with the same screen context as the verification event.
     */
    private void GA4EventMobileLoginOTPResend() {

        String strEventName = AppConstants.resendOtpEvent;
        Bundle bundle;
        bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.otpScreenLabel, strPreviousScreenName, false, true, "", "");

        mFirebaseAnalytics.logEvent(strEventName, bundle);

    }

    /**
     * Sends the edited profile to the SSO update endpoint after a change-email code is verified.
     * It is reached from `loginSuccess` when `isAlreadyRegistered` is true. Title, names and
     * tokens come from the intent fields, and `email` is sent as both the new and old address.
     */
    private void UpdateProfileAPI(String strMessage) {
        String strLoginType = login_type;
        // A change made from an already-registered account is reported with the login type
        // "Mobile", whatever type the intent carried.
        if (isAlreadyRegistered) {
            strLoginType = "Mobile";
        }

        JSONObject req = new JSONObject();
        try {
            req.put("login_type", strLoginType);
            req.put("title", strTitle);
            req.put("firstname", strFirstName);
            req.put("lastname", strLastName);
            req.put("mobile", mobile);
            req.put("email", email);

            req.put("old_email", email);
            req.put("sso_accessToken", sso_accessToken);
            req.put("sso_refreshToken", sso_refreshToken);
            req.put("sso_customerHash", sso_customerHash);

            req.put("isRegisterTEP", isRegisterTEP);
            req.put("platform", "Android");
        } catch (JSONException e) {
            // If building the JSON fails, the error is shown but the request is still posted with
            // the keys added so far.
            AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
        }

        String strUrl = AppConstants.ssoUpdateProfileUrl;
        // The response is asked for as a Gson `JsonObject` and turned back into `org.json` text
        // inside `onSuccess`.
        ApiClient.getInstance(context).postJson(strUrl, req, JsonObject.class, null, context, new ApiCallback() {
            @Override
            public void onError(String message) {
                // The error text may be a JSON body. Its "message" value is shown with
                // `isBackActivity` true, so tapping Ok closes the already-registered screen and
                // goes back.
                progressBarDialog.dismiss();
                if (context != null) {
                    if (message != null && !message.equalsIgnoreCase("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            if (jsonObject.has("message")) {
                                String strMessage = jsonObject.getString("message");
                                alertMessage(strMessage, true);
                            } else {
                                alertMessage(message, true);
                            }
                        } catch (Exception e) {
                            AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
                            // A non-JSON error text is shown as is, and tapping Ok leaves the user
                            // on this screen.
                            alertMessage(message, false);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(String response, String nextCartId) {

            }

            @Override
            public void onSuccess(Object response, String nextCartId) {
                JSONObject jsonObject = null;
                try {
                    // Concatenating with "" turns the Gson object into its JSON text so `org.json`
                    // can read it.
                    jsonObject = new JSONObject("" + response);
                } catch (JSONException e) {
                    AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
                }

                String token = null, message = null, isEncircleRegister = null;

                try {
                    // "isEncircleRegister" is optional. A missing "token" or "message" throws, is
                    // reported, and leaves that value null.
                    if (jsonObject.has("isEncircleRegister")) {
                        isEncircleRegister = jsonObject.getString("isEncircleRegister");
                    }
                    token = jsonObject.getString("token");
                    message = jsonObject.getString("message");
                } catch (JSONException e) {
                    AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
                }

                // A missing or empty token ends the flow with an alert that stays on this screen.
                if (token == null || token.isEmpty()) {
                    progressBarDialog.dismiss();
                    alertMessage(message, false);
                } else {
                    // The server's Encircle flag is stored before `userRegistered` saves the token
                    // and continues to the cart fetch, using the intent's customer hash.
                    AppSession.getInstance(context).setEncircleRegister(isEncircleRegister);

                    userRegistered(token, message, sso_customerHash);
                }
            }
        });
    }

    /**
     * Asks the Encircle backend whether the session's mobile number is a member, after clearing
     * any earlier member state. Success stores the member model when status is "success". Every
     * outcome ends in `commonAppResumeWithUserLoggedIn`, except a "member not found" error for a
     * user who was not registered, which goes to `callMemberRegisterAPI` first.
     */
    private void callMemberCheckAPI(String strMessage, String strCustomerHash) {
        AppSession.getInstance(context).setEncircleRegister("0");
        AppSession.getInstance(context).setEncircleModel(null);

        JSONObject reqObj = new JSONObject();
        JSONObject formData = new JSONObject();
        try {
            // The loyalty number is left empty, so the lookup is by mobile number alone.
            formData.put("uLPNo", "");
            formData.put("mobileNumber", AppSession.getInstance(this).getCustomerMobile());

            reqObj.put("api_type", AppConstants.checkMemberKey);

            reqObj.put("formData", formData);

        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, reqObj, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onError(String error) {
                // For a user who was already registered, a failed lookup does not block login;
                // registration is attempted only for users who just signed up.
                if(isRegistered){
                    commonAppResumeWithUserLoggedIn(strMessage);
                }else{
                    if (error != null && !error.equalsIgnoreCase("")) {
                        // The error text is compared case-insensitively with the
                        // `member_not_found` string resource, so a different server wording takes
                        // the plain-login branch.
                        if (error.equalsIgnoreCase(getString(R.string.member_not_found))) {
                            callMemberRegisterAPI(strMessage, strCustomerHash);
                        } else {
                            commonAppResumeWithUserLoggedIn(strMessage);
                        }
                    } else {
                        commonAppResumeWithUserLoggedIn(strMessage);
                    }
                }
            }

            @Override
            public void onSuccess(String result, String nextCartId) {

            }

            @Override
            public void onSuccess(Object result, String nextCartId) {
                Gson gson = new Gson();
                // The request asked for `JSONObject.class`, so the result is cast to that type
                // directly.
                JSONObject jsonObject = (JSONObject) result;
                try {
                    // Both "data" and "status" are required. A missing key is reported, and login
                    // still continues because the call below sits outside the try.
                    String data = jsonObject.getString("data");
                    String status = jsonObject.getString("status");

                    if (status != null && !status.equalsIgnoreCase("")) {
                        if (status.equalsIgnoreCase("success")) {
                            // "data" holds JSON text that Gson turns into the member model. The
                            // flag "1" and the model are stored only when status is "success" and
                            // parsing gives a non-null model.
                            EncircleModel encircleModel = gson.fromJson(data, EncircleModel.class);
                            if (encircleModel != null) {
                                AppSession.getInstance(context).setEncircleRegister("1");
                                AppSession.getInstance(context).setEncircleModel(encircleModel);
                            }
                        }
                    }
                } catch (JSONException e) {
                    AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
                }

                // Reached whether or not the member data could be read, so a malformed reply never
                // leaves the user stuck on this screen.
                commonAppResumeWithUserLoggedIn(strMessage);
            }
        });
    }

    /**
     * Registers the user as an Encircle member using the details of the `user_model` intent extra
     * plus the SSO customer hash. Both success and error continue to
     * `commonAppResumeWithUserLoggedIn`.
     */
    private void callMemberRegisterAPI(String strMessage, String strCustomerHash) {
        AppSession.getInstance(context).setEncircleRegister("0");
        AppSession.getInstance(context).setEncircleModel(null);

        JSONObject reqObj = new JSONObject();
        JSONObject formData = new JSONObject();
        try {
            formData.put("salutation", userModel.getSalutation());
            formData.put("firstName", userModel.getFirst_name());
            formData.put("lastName", userModel.getLast_name());
            formData.put("mobileNumber", userModel.getMobile());
            formData.put("emailId", userModel.getEmail());

            formData.put("customerHash", strCustomerHash);

            reqObj.put("api_type", AppConstants.memberRegisterKey);

            reqObj.put("formData", formData);

        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
        // On success only the registered flag is set to "1"; the member model stays null, because
        // `data` is read here but not parsed into a model.
        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, reqObj, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onError(String error) {
                commonAppResumeWithUserLoggedIn(strMessage);
            }

            @Override
            public void onSuccess(String result, String nextCartId) {

            }

            @Override
            public void onSuccess(Object result, String nextCartId) {
                Gson gson = new Gson();
                JSONObject jsonObject = (JSONObject) result;
                try {
                    String data = jsonObject.getString("data");
                    String status = jsonObject.getString("status");

                    if (status != null && !status.equalsIgnoreCase("")) {
                        if (status.equalsIgnoreCase("success")) {
                            AppSession.getInstance(context).setEncircleRegister("1");
                        }
                    }
                } catch (JSONException e) {
                    AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
                }

                commonAppResumeWithUserLoggedIn(strMessage);
            }
        });
    }

    /**
     * Runs when a countdown finishes. Once attempts reach `MAX_ATTEMPTS`, the resend link stays
     * hidden and a blocked message for email or mobile is shown; otherwise the resend link comes
     * back.
     */
    private void checkAttempts() {
        if (RESEND_ATTEMPTS >= MAX_ATTEMPTS) {
            txt_resend.setVisibility(View.GONE);
            ll_resend_in.setVisibility(View.VISIBLE);
            if (login_type != null && login_type.equalsIgnoreCase("Email")) {
                txt_resend_in.setText(getString(R.string.block_login_email_message));
            } else {
                txt_resend_in.setText(getString(R.string.block_login_mobile_message));
            }
        } else {
            txt_resend.setVisibility(View.VISIBLE);
            ll_resend_in.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes a half-finished login after a failed cart fetch. It removes the saved cart, SSO
     * token, customer hash and Encircle state while the user stays on this screen.
     */
    private void clearUserDetails() {
        AppSession.getInstance(context).saveCart(null);
        AppSession.getInstance(context).setSsoLogin(null, false);
        AppSession.getInstance(context).setCustomerHash(null);

        AppSession.getInstance(context).setEncircleRegister("0");
        AppSession.getInstance(context).setEncircleModel(null);
    }

    /**
     * Requests a new code; in this class it is called from the resend link. The plain endpoint is
     * the default. With SSO on, a change-email session uses the change-email endpoint with its
     * access token, and other sessions use the SSO endpoint. Success restarts the countdown and
     * may replace `refId`.
     */
    private void generateOTP() {
        progressBarDialog.show();

        String strUrl = AppConstants.generateOtpUrl;
        JSONObject reqObj = new JSONObject();
        try {
            if (AppConstants.isSsoLoginEnabled) {
                reqObj.put("login_type", login_type);
                reqObj.put("platform", "Android");

                if (isAlreadyRegistered) {
                    reqObj.put("accessToken", sso_accessToken);
                    strUrl = AppConstants.ssoChangeEmailUrl;
                } else {
                    strUrl = AppConstants.ssoGenerateOtpUrl;
                }
            }

            // The contact goes under "emailId" for email logins and under "mobile_no" for every
            // other login type.
            if (login_type != null && login_type.equalsIgnoreCase("Email")) {
                reqObj.put("emailId", email);
            } else {
                reqObj.put("mobile_no", mobile);
            }
        } catch (JSONException e) {
            AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
        }

        ApiClient.getInstance(context).postJson(strUrl, reqObj, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onError(String message) {
                progressBarDialog.dismiss();
                if (message != null && !message.equalsIgnoreCase("")) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(String response, String nextCartId) {

            }

            @Override
            public void onSuccess(Object response, String nextCartId) {
                progressBarDialog.dismiss();
                // The toast text is the callback's second argument, not a value read from the
                // response body.
                Toast.makeText(context, nextCartId, Toast.LENGTH_SHORT).show();

                // Restarting the countdown hides the resend link again until `checkAttempts` runs
                // at its end.
                startTimer();

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject("" + response);
                } catch (JSONException e) {
                    AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
                }

                try {
                    // A response without "refId" keeps the previous value, so a change-email
                    // verification can still send the reference it already had.
                    refId = jsonObject.has("refId") ? jsonObject.getString("refId") : refId;
                } catch (Exception e) {
                    AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
                }
            }
        });

    }

    /**
     * Loads the customer's cart after the token is stored. Either success overload sends the
     * MoEngage login events and moves on to the member check. On failure the session is cleared
     * and the user stays here to retry.
     */
    private void getCustomerCart(String strMessage, String strCustomerHash) {
        ApiClient.getInstance(context).fetchCart(context, new ApiCallback() {
            @Override
            public void onError(String message) {
                progressBarDialog.dismiss();
                if (message != null && !message.isEmpty()) {
                    Toast.makeText(OTPVerificationActivity.this.context, message, Toast.LENGTH_SHORT).show();
                }
                clearUserDetails();
            }

            @Override
            public void onSuccess(String response, String nextCartId) {
                //from moengage
                moEngageEventLogin();
                //user login
                moEngageEventUserLogin();

                callMemberCheckAPI(strMessage, strCustomerHash);
            }

            @Override
            public void onSuccess(Object response, String nextCartId) {
                //from moengage
                moEngageEventLogin();
                // The profile attributes are read from `AppSession`, so they reflect what the
                // earlier login steps stored.
                moEngageEventUserLogin();

                callMemberCheckAPI(strMessage, strCustomerHash);
            }
        });
    }

    /**
     * Pulls a code out of the SMS body, fills the OTP view, and runs the same validation and
     * verification as the button. Because the empty alternative in the pattern matches anywhere,
     * the first run of `iOtpLength` digits is taken. For example, "code 482913 valid" gives
     * "482913", and "12345678" gives "123456".
     */
    private void getOtpFromMessage(String message) {
        try {
            if (message != null && !message.isEmpty()) {
                Pattern otpPattern = Pattern.compile("(|^)\\d{" + iOtpLength + "}");
                Matcher matcher = otpPattern.matcher(message);
                if (matcher != null && matcher.find()) {
                    otp_view.setOTP(matcher.group(0));

                    //hide and verify otp
                    hideKeyboard();
                    if (isValidVerify()) {
                        GA4EventMobileLoginOTP();

                        verifyOTP();
                    }
                }
            }
        } catch (Exception ex) {
            AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(ex);
        }
    }

    /**
     * Sets the button label and shows the destination under the instruction text. `Html.fromHtml`
     * renders the line break and the bold address or number.
     */
    private void getSetExtras() {
        txt_btn_title.setText(getString(R.string.btn_verify_otp));

        if (login_type != null && login_type.equalsIgnoreCase("Email")) {
            // The address or number is inserted into HTML without escaping, so characters such as
            // "<" in it would be read as markup.
            txt_number_ending.setText(Html.fromHtml(getString(R.string.lbl_enter_6digit_otp_email) + "<br><b>" + email + "</b>"));
        } else {
            txt_number_ending.setText(Html.fromHtml(getString(R.string.lbl_enter_6digit_otp_mobile) + "<br><b>" + mobile + "</b>"));
        }
    }

    /**
     * Hides the keyboard using the window token of the activity's root view; failures are only
     * reported.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getRootView().getWindowToken(), 0);
        } catch (Exception e) {
            AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
        }
    }

    /**
     * Checks the text currently in the OTP view, not `strOtp`. An empty view and a short view get
     * different messages. For example, "4829" with length 6 shows `err_valid_otp` and returns
     * false; longer input passes.
     */
    private boolean isValidVerify() {
        if (otp_view.getOTP().isEmpty()) {
            Toast.makeText(context, getString(R.string.err_empty_otp), Toast.LENGTH_SHORT).show();
            return false;
        } else if (otp_view.getOTP().length() < iOtpLength) {
            Toast.makeText(context, getString(R.string.err_valid_otp), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Handles a verified code and decides the next step. With SSO off, "isRegister" of "0" opens
     * sign-up and any other non-empty value takes the registered path. With SSO on, a change-email
     * session goes to `UpdateProfileAPI`. Otherwise `sso_user_type` and `sso_updateProfile` choose
     * between the sign-up screen and the registered path. Unexpected values end with an alert.
     */
    private void loginSuccess(Object response) {
        // Member state is reset first, so a previous session's Encircle data cannot leak into this
        // login.
        AppSession.getInstance(context).setEncircleRegister("0");
        AppSession.getInstance(context).setEncircleModel(null);

        String strMessage = null;
        JSONObject jsonObject = null;
        try {
            // If the body cannot be parsed, the error is reported, `strMessage` stays null and the
            // object stays null for the branches below.
            jsonObject = new JSONObject("" + response);
            strMessage = jsonObject.getString("message");
        } catch (JSONException e) {
            AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
        }

        if (AppConstants.isSsoLoginEnabled) {
            if (isAlreadyRegistered) {
                UpdateProfileAPI(strMessage);
            } else {
                try {
                    // These locals shadow the fields of the same names. The registered path uses
                    // the response's hash, while `UpdateProfileAPI` keeps using the intent values.
                    // Each `getString` throws on a missing key, which lands in the outer catch:
                    // the progress dialog is dismissed and the exception text is shown.
                    String token = jsonObject.getString("token"),
                            user_type = jsonObject.getString("sso_user_type"),
                            sso_accessToken = jsonObject.getString("sso_accessToken"),
                            sso_refreshToken = jsonObject.getString("sso_refreshToken"),
                            sso_customerHash = jsonObject.getString("sso_customerHash"),
                            isRegisterTEP = jsonObject.getString("isRegisterTEP"),
                            isUpdateProfile = jsonObject.getString("sso_updateProfile"),
                            strMobile = null, strEmail = null, strFirstName = null, strLastName = null, strTitle = null,
                            isEncircleRegister = null;
                    // A missing profile object throws into the outer catch, just as a missing
                    // scalar key does.
                    JSONObject sso_user_profile_details = jsonObject.getJSONObject("sso_user_profile_details");
                    if (jsonObject.has("isEncircleRegister")) {
                        isEncircleRegister = jsonObject.getString("isEncircleRegister");
                    }

                    if (sso_user_profile_details != null) {
                        // The profile keys are read in order. The first missing key stops the
                        // rest, leaving them null, but the login still continues.
                        try {
                            strTitle = sso_user_profile_details.getString("title");
                            strFirstName = sso_user_profile_details.getString("firstname");
                            strLastName = sso_user_profile_details.getString("lastname");
                            strEmail = sso_user_profile_details.getString("email");
                            strMobile = sso_user_profile_details.getString("mobile");
                        } catch (Exception e) {
                            AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
                        }
                    }
                    if (user_type != null) {
                        if (user_type.equalsIgnoreCase(getResources().getString(R.string.login_usertype_new))) {
                            // A new user goes to sign-up with the mobile and email this screen was
                            // opened with, not with the profile's values.
                            userNotRegistered(user_type, isRegisterTEP, sso_accessToken, sso_refreshToken, sso_customerHash,
                                    strFirstName, strLastName, mobile, email, strTitle);
                        } else if (user_type.equalsIgnoreCase(getResources().getString(R.string.login_usertype_exist)) ||
                                user_type.equalsIgnoreCase(getResources().getString(R.string.login_usertype_migrate))) {
                            // An existing or migrated user whose profile needs updating also goes
                            // to sign-up. A null, empty or "yes" (any case) flag counts as needing
                            // an update; for example, "no" with a token takes the registered path.
                            if (sso_user_profile_details == null || isUpdateProfile == null || isUpdateProfile.isEmpty() || isUpdateProfile.equalsIgnoreCase("yes")) {
                                userNotRegistered(user_type, isRegisterTEP, sso_accessToken, sso_refreshToken, sso_customerHash,
                                        strFirstName, strLastName, strMobile, strEmail, strTitle);
                            } else {
                                if (token != null && !token.isEmpty()) {
                                    AppSession.getInstance(context).setEncircleRegister(isEncircleRegister);

                                    userRegistered(token, strMessage, sso_customerHash);
                                } else {
                                    progressBarDialog.dismiss();
                                    alertMessage(strMessage, false);
                                }
                            }
                        } else {
                            progressBarDialog.dismiss();
                            alertMessage(strMessage, false);
                        }
                    } else {
                        progressBarDialog.dismiss();
                        alertMessage(strMessage, false);
                    }
                } catch (Exception e) {
                    AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
                    progressBarDialog.dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            try {
                String token = jsonObject.getString("token");
                // With SSO off, both "token" and "isRegister" are required; a missing key ends in
                // the catch below with a toast.
                String isUserRegistered = jsonObject.getString("isRegister");

                if (isUserRegistered == null || isUserRegistered.equalsIgnoreCase("")) {
                    progressBarDialog.dismiss();
                    alertMessage(strMessage, false);
                } else {
                    if (isUserRegistered.equalsIgnoreCase("0")) {//not registered
                        // A user who is not registered is sent on with just the mobile number; the
                        // other sign-up fields are empty strings.
                        userNotRegistered("", "", "", "", "", "", "", mobile, "", "");
                    } else {//already registered

                        // Optional flags are copied into the session before `userRegistered` moves
                        // on to the cart.
                        if (jsonObject.has("isMobilePresent")) {
                            String isMobilePresent = jsonObject.getString("isMobilePresent");
                            AppSession.getInstance(context).setMobilePresent(isMobilePresent);
                        }

                        if (jsonObject.has("isEncircleRegister")) {
                            String isEncircleRegister = jsonObject.getString("isEncircleRegister");

                            AppSession.getInstance(context).setEncircleRegister(isEncircleRegister);
                        }

                        // The non-SSO path has no customer hash, so null is stored as the hash.
                        userRegistered(token, strMessage, null);
                    }
                }
            } catch (JSONException e) {
                AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
                progressBarDialog.dismiss();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends a "Login" event to MoEngage with contact details and logged-in status read from the
     * session.
     */
    private void moEngageEventLogin() {
        Properties devicePropertiesAll = new Properties();
        devicePropertiesAll.putAttribute("Phone Number", AppSession.getInstance(context).getCustomerMobile());
        devicePropertiesAll.putAttribute("Email", AppSession.getInstance(context).getCustomerEmail());
        devicePropertiesAll.putAttribute("moe_logged_in_status", AppSession.getInstance(OTPVerificationActivity.this).isLoggedIn());
        devicePropertiesAll.putAttribute("Platform", "Android");

        MoEngageTracker.getInstance(context).trackEvent("Login", devicePropertiesAll);
    }

    /**
     * Sets the MoEngage user identity and profile attributes from the customer details in the
     * session.
     */
    private void moEngageEventUserLogin() {
        MoEngageTracker.getInstance(context).setUniqueId(AppSession.getInstance(context).getCustomerId());
        MoEngageTracker.getInstance(context).setFirstName(AppSession.getInstance(context).getCustomerFirstName());
        MoEngageTracker.getInstance(context).setLastName(AppSession.getInstance(context).getCustomerLastName());
        MoEngageTracker.getInstance(context).setEmail(AppSession.getInstance(context).getCustomerEmail());
        MoEngageTracker.getInstance(context).setMobileNumber(AppSession.getInstance(context).getCustomerMobile());
    }

    /**
     * Wires the verify button, the OTP view's completion callbacks and the resend link.
     */
    private void setListeners() {
        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (isValidVerify()) {
                    GA4EventMobileLoginOTP();

                    verifyOTP();
                }
            }
        });

        otp_view.setOtpListener(new OtpListener() {
            @Override
            public void onInteractionListener() {
                // Any edit empties the cached code until the view reports a complete code again,
                // so a verify request sends the latest finished entry.
                strOtp = "";
                isOtpEntered = false;
            }

            @Override
            public void onOTPComplete(String otp) {
                strOtp = otp;
                isOtpEntered = true;
            }
        });

        txt_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GA4EventMobileLoginOTPResend();

                // Each tap clears the entry and counts an attempt before the request, so a failed
                // request still uses up an attempt.
                otp_view.setOTP("");
                RESEND_ATTEMPTS += 1;
                generateOTP();
            }
        });
    }

    /**
     * Creates the account directly when signUpPending (sign-up pending) is set. It is cleared only after
     * a readable response, and the token is stored only if it is non-empty. The cart step runs
     * with an empty message.
     */
    private void signUpAPI(String strCustomerHash) {
        AppSession.getInstance(context).setEncircleRegister("0");
        AppSession.getInstance(context).setEncircleModel(null);

        progressBarDialog.show();

        // The customer token from `PrefsStore` is sent below as "admin_token".
        appPreferences.getToken();
        String customerToken = appPreferences.getToken();

        JSONObject req = new JSONObject();
        try {
            req.put("email", userModel.getEmail());
            req.put("first_name", userModel.getFirst_name());
            req.put("last_name", userModel.getLast_name());
            req.put("mobile", userModel.getMobile());

            req.put("admin_token", customerToken);
            req.put("type", "otp");
        } catch (JSONException e) {
            AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
        }

        String strUrl = AppConstants.registerCustomerUrl;
        // As in the other calls, the Gson reply is turned into text and read with `org.json`.
        ApiClient.getInstance(context).postJson(strUrl, req, JsonObject.class, null, context, new ApiCallback() {
            @Override
            public void onError(String message) {
                progressBarDialog.dismiss();
                if (context != null) {
                    alertMessage(message, false);
                }
            }

            @Override
            public void onSuccess(String string, String nextCartId) {

            }

            @Override
            public void onSuccess(Object response, String nextCartId) {
                Gson gson = new Gson();

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject("" + response);
                } catch (JSONException e) {
                    AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
                }

                try {
                    if (jsonObject.has("isMobilePresent")) {
                        String isMobilePresent = jsonObject.getString("isMobilePresent");
                        AppSession.getInstance(context).setMobilePresent(isMobilePresent);
                    }

                    if (jsonObject.has("isEncircleRegister")) {
                        String isEncircleRegister = jsonObject.getString("isEncircleRegister");
                        AppSession.getInstance(context).setEncircleRegister(isEncircleRegister);
                    }

                    // A missing "token" or "message" throws, skips the flag reset and the cart
                    // step, and leaves the user here with a toast.
                    String token = jsonObject.getString("token"), message = jsonObject.getString("message");

                    if (token != null && !token.isEmpty()) {
                        // The session token and hash are written only for a non-empty token; the
                        // cart fetch still runs without one.
                        AppSession.getInstance(context).setSsoLogin(token, AppConstants.isSsoLoginEnabled);
                        AppSession.getInstance(context).setCustomerHash(strCustomerHash);
                    }

                    AppConstants.signUpPending = false;
                    getCustomerCart("", strCustomerHash);
                } catch (JSONException e) {
                    AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
                    progressBarDialog.dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Hides the resend link and shows a label that counts down once per second for
     * `RESEND_OTP_TIMER` milliseconds. The label shows whole seconds left modulo 60, padded to two
     * digits: 12400 ms left gives "in 12s", and 5000 gives "in 05s".
     */
    private void startTimer() {
        txt_resend.setVisibility(View.GONE);
        ll_resend_in.setVisibility(View.VISIBLE);

        new CountDownTimer(RESEND_OTP_TIMER, 1000L) {
            public void onTick(long millisUntilFinished) {
                txt_resend_in.setText(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60 > 1 ?
                        String.format(Locale.getDefault(), "in %02ds", (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60)) :
                        String.format(Locale.getDefault(), "in %02ds", (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60)));
            }

            public void onFinish() {
                // When the countdown ends, the attempt count decides between the resend link and
                // the blocked message.
                checkAttempts();
            }
        }.start();
    }

    /**
     * isRegistered is cleared so that the member check may register a missing member later.
     * Without signUpPending (sign-up pending), the data goes to SignUpActivity and this screen closes.
     */
    private void userNotRegistered(String user_type, String isRegisterTEP, String sso_accessToken,
                                   String sso_refreshToken, String sso_customerHash, String strFirstName,
                                   String strLastName, String mobile, String email, String strTitle) {
        isRegistered = false;
        if (AppConstants.signUpPending) {
            signUpAPI(sso_customerHash);
        } else {
            progressBarDialog.dismiss();
            // Mobile, email, names and tokens come from this method's parameters, while login type
            // and `isEmailLogin` come from the fields.
            Intent intent = new Intent(context, SignUpActivity.class)
                    .putExtra("login_type", login_type)
                    .putExtra("mobile", mobile).putExtra("email", email)
                    .putExtra("user_type", user_type).putExtra("isRegisterTEP", isRegisterTEP)
                    .putExtra("sso_accessToken", sso_accessToken)
                    .putExtra("sso_refreshToken", sso_refreshToken)
                    .putExtra("sso_customerHash", sso_customerHash)
                    .putExtra("firstname", strFirstName)
                    .putExtra("lastname", strLastName)
                    .putExtra("title", strTitle)
                    .putExtra("isEmailLogin", isEmailLogin)
                    .putExtra("ScreenName", AppConstants.otpScreenLabel);
            startActivity(intent);
            // This screen is closed so that back navigation from sign-up does not return to an
            // already-used code.
            finish();
        }
    }

    /**
     * Takes the registered path. It marks the user as registered, so the member check will not
     * register them, and stores the token and hash when the token is non-empty. A pending sign-up
     * then creates the account; otherwise the cart is fetched.
     */
    private void userRegistered(String token, String strMessage, String strCustomerHash) {
        isRegistered = true;

        if (token != null && !token.equalsIgnoreCase("")) {
            AppSession.getInstance(context).setSsoLogin(token, AppConstants.isSsoLoginEnabled);

            AppSession.getInstance(context).setCustomerHash(strCustomerHash);
        }
        if (AppConstants.signUpPending) {
            signUpAPI(strCustomerHash);
        } else {
            getCustomerCart(strMessage, strCustomerHash);
        }
    }

    /**
     * Sends the entered code with the same endpoint choice and contact key as `generateOTP`. A
     * change-email session adds the access token and `refId`. Success hands the body to
     * `loginSuccess` with the progress dialog still showing, and later steps dismiss it.
     */
    private void verifyOTP() {
        progressBarDialog.show();

        String strUrl = AppConstants.verifyOtpUrl;
        JSONObject reqObj = new JSONObject();
        try {
            if (AppConstants.isSsoLoginEnabled) {
                reqObj.put("login_type", login_type);
                reqObj.put("platform", "Android");

                if (isAlreadyRegistered) {
                    reqObj.put("accessToken", sso_accessToken);
                    reqObj.put("refId", refId);
                    strUrl = AppConstants.ssoChangeEmailVerifyOtpUrl;
                } else {
                    strUrl = AppConstants.ssoVerifyOtpUrl;
                }
            }

            if (login_type != null && login_type.equalsIgnoreCase("Email")) {
                reqObj.put("emailId", email);
            } else {
                reqObj.put("mobile_no", mobile);
            }
            reqObj.put("otp", strOtp);
        } catch (JSONException e) {
            AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
        }

        ApiClient.getInstance(context).postJson(strUrl, reqObj, JsonObject.class, null, context, new ApiCallback() {
            @Override
            public void onError(String message) {
                progressBarDialog.dismiss();
                // The entry is cleared on every error, so the user types a fresh code.
                otp_view.setOTP("");
                if (message != null && !message.equalsIgnoreCase("")) {
                    // An error text containing "Incorrect" (case-sensitive) is shown as a toast
                    // and the user stays to retry. Other texts are read as JSON and shown in a
                    // dialog whose Ok may go back; text that fails to parse falls through to the
                    // toast.
                    if(!message.contains("Incorrect")) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            if (jsonObject.has("message")) {
                                String strMessage = jsonObject.getString("message");
                                alertMessage(strMessage, true);
                            } else {
                                alertMessage(message, true);
                            }
                            // Returning here stops the toast below from repeating a message
                            // already shown in the dialog.
                            return;
                        } catch (Exception e) {
                            AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
                        }
                    }

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(String string, String nextCartId) {

            }

            @Override
            public void onSuccess(Object response, String nextCartId) {
                loginSuccess(response);
            }
        });
    }

    /**
     * Shows a dialog the user must answer with Ok. When `isBackActivity` is set during a
     * change-email session, Ok also finishes the already-registered screen through its static
     * reference and goes back from this one.
     */
    public void alertMessage(String message, boolean isBackActivity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OTPVerificationActivity.this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isBackActivity && isAlreadyRegistered) {
                    if (AlreadyRegisteredActivity.faAlreadyRegistered != null) {
                        AlreadyRegisteredActivity.faAlreadyRegistered.finish();
                    }
                    onBackPressed();
                }
            }
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    /**
     * Last step of every successful login path. It updates analytics identity, resets Glide and
     * the cached home content so home reloads for the new user, and finishes the other login
     * screens held in static references. It then either notifies the open home screen's listener
     * or starts a fresh home task, and finishes this screen.
     */
    public void commonAppResumeWithUserLoggedIn(String strVerifyOTPMessage) {
        progressBarDialog.dismiss();

        AppHelper.getInstance(this).identifySession();
        AppHelper.getInstance(this).trackUserProperties();

        // `tearDown` shuts down Glide's singleton, dropping images cached for the previous
        // session.
        com.bumptech.glide.Glide.tearDown();
        AppSession.getInstance(this).setHomeContent(null);

        if (LoginActivity.faL != null) {
            LoginActivity.faL.finish();
        }
        if (SignUpActivity.faSignup != null) {
            SignUpActivity.faSignup.finish();
        }
        if (LoginWithEmailActivity.faLWE != null) {
            LoginWithEmailActivity.faLWE.finish();
        }
        if (NewMobileNumberActivity.faNM != null) {
            NewMobileNumberActivity.faNM.finish();
        }
        if (AlreadyRegisteredActivity.faAlreadyRegistered != null) {
            AlreadyRegisteredActivity.faAlreadyRegistered.finish();
        }

        // When the start-screen flag is set, the existing home screen is told about the login
        // instead of being recreated, and the flag is reset.
        if (appPreferences.isStartScreenShown()) {
            if (HomeActivity.listener != null) {
                HomeActivity.listener.onResponse(true, null, null);
            }
            appPreferences.setStartScreenShown(false);
            AppConstants.featureToggle2 = true;
        } else {
            // These flags clear the back stack, so back from home cannot return to any login
            // screen.
            Intent intent = new Intent(context, HomeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Binds the views, reads the intent and prepares helpers. `context` is set first because later
     * steps use it. The countdown starts last, so resend is unavailable for the first
     * `RESEND_OTP_TIMER` milliseconds on screen.
     */
    public void init() {
        context = this;

        txt_btn_title = findViewById(R.id.txt_btn_title);
        txt_number_ending = findViewById(R.id.txt_number_ending);
        txt_resend_in = findViewById(R.id.txt_resend_in);
        btn_otp = findViewById(R.id.btn_otp);
        otp_view = findViewById(R.id.otp_view);
        txt_timer = findViewById(R.id.txt_timer);
        txt_resend = findViewById(R.id.txt_resend);
        ll_otp_verification = findViewById(R.id.ll_otp_verification);
        ll_send_otp = findViewById(R.id.ll_send_otp);
        ll_resend_in = findViewById(R.id.ll_resend_in);

        appPreferences = new PrefsStore(context);
        cartModel = new CartModel();

        String user = getIntent().getStringExtra("user_model");
        Gson gson = new Gson();

        // Gson returns null for a null string, so a missing "user_model" extra leaves `userModel`
        // null.
        userModel = gson.fromJson(user, UserModel.class);
        // During a pending sign-up the contact comes from the user model instead of the separate
        // extras.
        if (AppConstants.signUpPending && userModel != null) {
            mobile = userModel.getMobile();
            email = userModel.getEmail();
        } else {
            mobile = getIntent().getStringExtra("mobile");
            email = getIntent().getStringExtra("email");
        }

        login_type = getIntent().getStringExtra("login_type");
        strPreviousScreenName = getIntent().getStringExtra("ScreenName");
        // Without the extra, the session is treated as a normal login rather than a change-email.
        isAlreadyRegistered = getIntent().getBooleanExtra("already_registered", false);
        isEmailLogin = getIntent().getBooleanExtra("isEmailLogin", false);
        sso_accessToken = getIntent().getStringExtra("sso_accessToken");
        sso_refreshToken = getIntent().getStringExtra("sso_refreshToken");
        sso_customerHash = getIntent().getStringExtra("sso_customerHash");

        refId = getIntent().getStringExtra("refId");

        strTitle = getIntent().getStringExtra("title");
        strFirstName = getIntent().getStringExtra("firstname");
        strLastName = getIntent().getStringExtra("lastname");
        isRegisterTEP = getIntent().getStringExtra("isRegisterTEP");

        progressBarDialog = new ProgressBarDialog(context, R.style.ProgressDialogTheme);
        // Not cancelable, so the user cannot dismiss the spinner while a request is running.
        progressBarDialog.setCancelable(false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // Records this screen's label in a global shared through `AppConstants`.
        AppConstants.splashScreenAltLabel = AppConstants.otpScreenLabel;

        setTitleWithBack("");
        getSetExtras();
        setListeners();
        startTimer();
    }

    /**
     * Receives the SMS consent result. Only an accepted consent for `SMS_CONSENT_REQUEST` carries
     * a message body; a refusal or other request code leaves the screen waiting for manual entry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SMS_CONSENT_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Get SMS message content
                String message = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");

                getOtpFromMessage(message);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_otp_verification);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppHelper.getInstance(this).trackScreenView(this, AppConstants.otpScreenLabel);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The receiver is registered on every start and removed in `onStop`, so it is active only
        // while the screen is visible.
        startSmsRetriever();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering a receiver that is not registered throws `IllegalArgumentException`, which
        // is reported rather than crashing the screen.
        if (smsReadReceiver != null) {
            try {
                unregisterReceiver(smsReadReceiver);
                smsReadReceiver = null;
            } catch (IllegalArgumentException e) {
                AppHelper.getInstance(OTPVerificationActivity.this).showJSONExceptionError(e);
            }
        }
    }
}
