/*
 * Collects a new mobile number, checks its format and posts it to the generate-OTP endpoint. The
 * response decides between an "already exists" alert and opening OTPVerificationActivity with the
 * number and the email from the launching intent. init binds views and reads intent extras, so it
 * must run after setContentView, as onCreate does.
 */
package com.bratedex.eyecare.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import androidx.appcompat.app.AlertDialog;

import app.ui.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppHelper;
import app.api.AppConstants;

/**
 * Asks for a new mobile number, requests an OTP for it, and opens OTPVerificationActivity. The
 * static faNM holds the most recently initialised instance until that instance is destroyed.
 */
public class NewMobileNumberActivity extends BaseActivityNew {

    public LinearLayout btn_otp;
    public ProgressBarDialog progressBarDialog;
    public Context context;
    public EditText edtMobile;
    public TextView txtCountryCode, txt_btn_title;
    /**
     * Holds the code with its plus sign, "+91" after init, matching what txtCountryCode shows.
     */
    public String strCountryCode;
    public String login_type = "";
    /**
     * Taken from the launching intent, so it is null when the extra is absent; it is forwarded
     * unchanged to the OTP screen.
     */
    public String email = "";
    public String strPreviousScreenName;
    public static Activity faNM;

    private void setCountryCode(String strCountryCode, String strCountryISOCode) {
        this.strCountryCode = StringUtils.concat("+", strCountryCode);
        txtCountryCode.setText(AppHelper.getInstance(this).countryFlag(strCountryISOCode) + " " + this.strCountryCode);
    }


    /**
     * The body is filled only when SSO (isSsoLoginEnabled) is on; otherwise an empty JSON object is
     * posted.
     */
    private void generateOTP() {
        // The overlay is dismissed in both the success and error callbacks.
        progressBarDialog.show();
        JSONObject jobj = new JSONObject();
        String requesturl = AppConstants.ssoGenerateOtpUrl;
        try {
            if (AppConstants.isSsoLoginEnabled) {
                jobj.put("login_type", "Mobile");
                jobj.put("platform", "Android");
                jobj.put("mobile_no", edtMobile.getText().toString().trim());
            }
        } catch (JSONException e) {
            AppHelper.getInstance(this);

        }

        // Posted to ssoGenerateOtpUrl whether or not SSO is on.
        ApiClient.getInstance(context).postJson(requesturl, jobj, JsonObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String success) {
                progressBarDialog.dismiss();

                strPreviousScreenName = AppConstants.otpScreenLabel;
                JSONObject jsonObjectResult = null;
                try {
                    // The result is re-parsed from its string form, so it only needs a toString
                    // that yields JSON.
                    jsonObjectResult = new JSONObject(object + "");
                } catch (JSONException e) {
                    AppHelper.getInstance(NewMobileNumberActivity.this);
                }
                // A missing userType leaves this empty, which leads to the OTP screen.
                String strUserType = "";
                try {
                    if (jsonObjectResult.has("userType")) {
                        strUserType = jsonObjectResult.getString("userType");
                    }
                } catch (Exception e) {
                    AppHelper.getInstance(NewMobileNumberActivity.this);
                }

                // Only a userType equal to the login_usertype_exist string stops the flow; the
                // alert keeps the user on this screen.
                if (strUserType != null && strUserType.equalsIgnoreCase(getResources().getString(R.string.login_usertype_exist))) {
                    alertMessage("Your entered Phone number already exist with another account. Please login to that account or enter another phone number.");
                } else {
                    Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
                    // The OTP screen gets the number as typed, login_type "Mobile", isEmailLogin
                    // true and the login/signup screen label.
                    startActivity(new Intent(context, OTPVerificationActivity.class).putExtra("mobile", edtMobile.getText().toString()).putExtra("email", email).putExtra("login_type", "Mobile").putExtra("isEmailLogin", true).putExtra("ScreenName", AppConstants.loginSignupScreenLabel));
                }

            }

            @Override
            public void onSuccess(String json, String success) {
            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                if (error != null && !error.equalsIgnoreCase("")) {
                    // A connection error gets a non-cancelable alert; any other non-empty error is
                    // a short toast, and an empty one shows nothing.
                    if (context != null && error.equalsIgnoreCase(getString(R.string.err_check_connection))) {
                        alertMessage(error);
                    } else
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Hides the soft keyboard using the window token of the activity's root view; any exception is
     * swallowed, so a failure here never stops the OTP request.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getRootView().getWindowToken(), 0);
        } catch (Exception e) {
            AppHelper.getInstance(this);

        }
    }

    private boolean isValid() {
        // Only AppHelper's phone format check applies, and the text is passed untrimmed.
        if (!AppHelper.getInstance(context).isValidPhone(edtMobile.getText().toString())) {
            Toast.makeText(context, context.getString(R.string.err_valid_mobile), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void setListeners() {
        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (isValid()) {
                    generateOTP();
                }
            }
        });
    }

    /**
     * Built on context, so init must already have set it; the dialog can only be closed with its
     * Ok button.
     */
    public void alertMessage(String body) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // set dialog message
        alertDialogBuilder.setMessage(body);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();

    }

    public void init() {
        // Set first, so faNM points at this instance from init onward.
        faNM = this;
        // Every callback and dialog uses context, so it must be set before setListeners wires the
        // button.
        context = this;
        btn_otp = findViewById(R.id.btn_otp);
        txt_btn_title = findViewById(R.id.txt_btn_title);
        txtCountryCode = findViewById(R.id.txt_login_countrycode);
        edtMobile = findViewById(R.id.edt_phone);
        email = getIntent().getStringExtra("email");
        login_type = getIntent().getStringExtra("login_type");
        strPreviousScreenName = getIntent().getStringExtra("ScreenName");
        progressBarDialog = new ProgressBarDialog(context, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        // Overwrites a screen label shared through AppConstants, so later readers see the OTP
        // label.
        AppConstants.splashScreenAltLabel = AppConstants.otpScreenLabel;
        txt_btn_title.setText(getString(R.string.btn_reguest_otp));
        setCountryCode("91", "IN");
        setTitleWithBack("");
        setListeners();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mobilenumber);
        init();
    }

    @Override
    public void onDestroy() {
        // Cleared only while it still points at this instance, so destroying an older instance
        // does not wipe a newer one's reference.
        if (faNM == this) {
            faNM = null;
        }
        super.onDestroy();
    }
}
