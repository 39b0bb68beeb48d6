/*
 * Tells a user whose details match an existing account which mobile number and email are already
 * registered, and lets them pick one to continue with. Choosing the mobile closes the other login
 * and sign-up screens and opens LoginActivity. Choosing the email posts a change-email request
 * with the SSO access token, then opens OTP verification carrying the SSO tokens and profile
 * fields from the starting intent. A static reference to the live instance lets other screens
 * finish it.
 */
package com.bratedex.eyecare.ui.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppHelper;
import app.api.AppConstants;

public class AlreadyRegisteredActivity extends BaseActivityNew {

    public TextView txt_btn_title;
    public LinearLayout btn_continue;
    public RadioGroup rdgLogin;
    public String mobile, mobile_exist, email, sso_accessToken, sso_refreshToken, sso_customerHash, strTitle, strFirstName, strLastName, isRegisterTEP, strPreviousScreenName;
    public ProgressBarDialog progressBarDialog;

    /**
     * Holds the current instance while it exists so other screens can close it; onDestroy clears
     * it.
     */
    public static Activity faAlreadyRegistered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_registered);
        init();
    }

    @Override
    public void onDestroy() {
        // Cleared only when it still points to this instance, so a newer instance created before
        // this one is destroyed keeps its reference.
        if (faAlreadyRegistered == this) {
            faAlreadyRegistered = null;
        }
        super.onDestroy();
    }

    private void init() {
        faAlreadyRegistered = this;
        txt_btn_title = findViewById(R.id.txt_btn_title);
        btn_continue = findViewById(R.id.ll_button_default);
        rdgLogin = findViewById(R.id.rdg_registered_number_email);
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        setTitleWithBack("");
        txt_btn_title.setText(getString(R.string.btn_continue_new));

        // Extras fill the radio button labels and the fields that both continue actions later
        // forward.
        getExtras();

        setListeners();
    }

    private void getExtras() {
        mobile_exist = getIntent().getStringExtra("mobile_exist");
        mobile = getIntent().getStringExtra("mobile");
        email = getIntent().getStringExtra("email");
        sso_accessToken = getIntent().getStringExtra("sso_accessToken");
        sso_refreshToken = getIntent().getStringExtra("sso_refreshToken");
        sso_customerHash = getIntent().getStringExtra("sso_customerHash");
        strTitle = getIntent().getStringExtra("title");
        strFirstName = getIntent().getStringExtra("firstname");
        strLastName = getIntent().getStringExtra("lastname");
        isRegisterTEP = getIntent().getStringExtra("isRegisterTEP");
        strPreviousScreenName = getIntent().getStringExtra("ScreenName");

        // Radio button labels are replaced only by non-empty values; otherwise the layout's text
        // stays.
        if(mobile_exist != null && !mobile_exist.equalsIgnoreCase(""))
        {
            RadioButton rdbMobile = findViewById(R.id.rdb_registered_number);
            rdbMobile.setText(mobile_exist);
        }

        if(email != null && !email.equalsIgnoreCase(""))
        {
            RadioButton rdbEmail = findViewById(R.id.rdb_registered_email);
            rdbEmail.setText(email);
        }
    }

    private void setListeners() {
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isValid())
                {
                    // The checked radio button picks the path; isValid has already ensured one of
                    // the two is checked.
                    if(rdgLogin.getCheckedRadioButtonId() == R.id.rdb_registered_number)
                    {
                        startLoginActivity();
                    }
                    else if (rdgLogin.getCheckedRadioButtonId() == R.id.rdb_registered_email)
                    {
                        changeEmailAPI();
                    }
                }
            }
        });
    }

    private boolean isValid() {
        // With neither option checked, a toast explains and nothing is sent.
        if(rdgLogin.getCheckedRadioButtonId() == R.id.rdb_registered_number || rdgLogin.getCheckedRadioButtonId() == R.id.rdb_registered_email) {
            return true;
        }

        Toast.makeText(this, getString(R.string.err_already_registered), Toast.LENGTH_SHORT).show();
        return false;
    }

    private void changeEmailAPI() {
        // The dialog was made non-cancelable, so the screen stays blocked until one of the
        // callbacks dismisses it.
        progressBarDialog.show();

        JSONObject params = new JSONObject();
        try {
            // The request carries the chosen email, the SSO access token and the platform name.
            params.put("emailId", email);
            params.put("accessToken", sso_accessToken);
            params.put("platform", "Android");
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(this).postJson(AppConstants.ssoChangeEmailUrl, params, JSONObject.class, null, this, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String message) {
                progressBarDialog.dismiss();
                JSONObject objRes = null;
                try {
                    // The result is parsed from its string form, and the reference id is taken
                    // only if the response has refId; otherwise null is forwarded.
                    objRes = new JSONObject(result+"");
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(AlreadyRegisteredActivity.this));
                }

                String strRefId = null;
                try {
                    if (objRes.has("refId")) strRefId = objRes.getString("refId");
                }catch (Exception e){
                    Objects.requireNonNull(AppHelper.getInstance(AlreadyRegisteredActivity.this));
                }

                // The server message is shown before moving on to OTP verification.
                Toast.makeText(AlreadyRegisteredActivity.this, message, Toast.LENGTH_SHORT).show();

                strPreviousScreenName = AppConstants.otpScreenLabel;
                // The OTP screen receives login_type Email, already_registered true, the SSO
                // tokens and profile fields from the starting intent, and this screen as
                // ScreenName; this activity is not finished here.
                startActivity(new Intent(AlreadyRegisteredActivity.this, OTPVerificationActivity.class).putExtra("login_type","Email").
                        putExtra("already_registered", true).
                        putExtra("sso_accessToken", sso_accessToken).
                        putExtra("sso_refreshToken", sso_refreshToken).
                        putExtra("sso_customerHash", sso_customerHash).
                        putExtra("isRegisterTEP", isRegisterTEP).
                        putExtra("firstname", strFirstName).
                        putExtra("lastname", strLastName).
                        putExtra("title", strTitle).
                        putExtra("mobile", mobile).
                        putExtra("email", email).
                        putExtra("refId",strRefId).
                        putExtra("ScreenName", AppConstants.alreadyRegisteredScreenLabel));
            }

            @Override
            public void onSuccess(String response, String message) {

            }

            @Override
            public void onError(String message) {
                progressBarDialog.dismiss();
                // Null or empty error messages are dropped silently; a connectivity message gets a
                // dialog that needs Ok, and other messages get a toast.
                if (message!=null && !message.equalsIgnoreCase("")) {
                    if (message.equalsIgnoreCase(getString(R.string.err_check_connection))) {
                        alertMessage(message);
                    } else {
                        Toast.makeText(AlreadyRegisteredActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    private void startLoginActivity() {
        // Any open login or sign-up screens are finished first so LoginActivity opens without them
        // behind it, and this screen finishes too.
        if(LoginActivity.faL != null) LoginActivity.faL.finish();
        if(LoginWithEmailActivity.faLWE != null) LoginWithEmailActivity.faLWE.finish();
        if(SignUpActivity.faSignup != null) SignUpActivity.faSignup.finish();

        startActivity(new Intent(this, LoginActivity.class).putExtra("ScreenName", AppConstants.alreadyRegisteredScreenLabel));
        finish();
    }

    /**
     * Shows the message in a dialog that can only be closed with its Ok button.
     */
    public void alertMessage(String message_)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message_);
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }
}
