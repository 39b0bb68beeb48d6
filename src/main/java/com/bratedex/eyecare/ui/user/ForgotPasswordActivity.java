/*
 * Runs a two-step password-recovery screen: the user enters an email and asks the server for a
 * one-time code, then enters that code to verify it. The send button validates the email and posts
 * it. A status "1" reply shows a dialog whose OK button swaps the send card for the verify card.
 * The OTP box listener keeps strOtp in step with the typed code, and the verify call posts the
 * email with strOtp. A status "1" reply finishes any open ResetChangeActivity, opens a new one
 * with the email, and closes this screen.
 */
package com.bratedex.eyecare.ui.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import androidx.appcompat.app.AlertDialog;
import app.ui.StringUtils;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import in.aabhasjindal.otptextview.OtpTextView;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import otp.OtpListener;

public class ForgotPasswordActivity extends BaseActivityNew {
    public Context context;
    public EditText edt_email, edt_otp;
    public TextView txt_btn_send_otp, txt_btn_verify_otp, txt_resend_otp;
    public LinearLayout btn_send_otp, btn_verify_otp;
    public ProgressDialog progressDialog;
    public CardView crd_send_otp, crd_verify_otp;
    public OtpTextView otp_view;
    /**
     * Holds the code only after the OTP box reports completion; any later keystroke resets it to
     * empty, and this value, not the box text, is what the verify request sends.
     */
    public String strOtp = "";
    public boolean isOtpEntered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Asks for dark status-bar icons so they stay visible over a light layout.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        init();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a screen view is tracked each time the screen
        // reappears, not only when it is created.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.forgotPasswordScreenLabel);

    }


    /**
     * Must run after setContentView, since every lookup here reads the inflated layout.
     */
    private void init() {
        context = this;
        edt_email = findViewById(R.id.edt_email);
        btn_send_otp = findViewById(R.id.btn_send_otp);
        // Both buttons contain a title view with the same id txt_btn_title, so each title is
        // looked up inside its own button container rather than the whole window.
        txt_btn_send_otp = btn_send_otp.findViewById(R.id.txt_btn_title);
        txt_btn_send_otp.setText(getString(R.string.btn_send_otp));

        btn_verify_otp = findViewById(R.id.btn_verify_otp);
        txt_btn_verify_otp = btn_verify_otp.findViewById(R.id.txt_btn_title);
        txt_resend_otp = findViewById(R.id.txt_resend_otp);
        crd_send_otp = findViewById(R.id.crd_send_otp);
        crd_verify_otp = findViewById(R.id.crd_verify_otp);
        otp_view = findViewById(R.id.otp_view);
        txt_btn_verify_otp.setText(getString(R.string.btn_verify_otp));
        // One dialog is created here and reused by every request through setProgressDialog.
        progressDialog = new ProgressDialog(context);
        setListener();
        setTitleWithBack(getString(R.string.title_forgot_password));
    }


    private void setListener() {
        btn_send_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    hideKeyBoard();

                    callForgotPasswordAPI();

                }
            }
        });

        btn_verify_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidVerify()) {
                    hideKeyBoard();
                    callVerifyForgotPasswordAPI();
                }

            }
        });

        // Resend skips isValid and hideKeyBoard and posts whatever is currently in the email
        // field.
        txt_resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callForgotPasswordAPI();
            }
        });


        /*set listener*/
        otp_view.setOtpListener(new OtpListener() {
            // Any edit clears the stored code, so a changed code counts only after the box is
            // filled again.
            @Override
            public void onInteractionListener() {
                // fired when user types something in the Otpbox

                strOtp = "";
                isOtpEntered = false;
            }

            @Override
            public void onOTPComplete(String otp) {
                // fired when user has entered the OTP fully.
                strOtp = otp;
                isOtpEntered = true;
            }
        });


    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        if (view != null && imm != null) {
            // The focused view is read again here instead of reusing view; the null check above
            // only covers the first read.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void callForgotPasswordAPI() {
        // The dialog is not cancelable, so the screen stays blocked until a callback dismisses it.
        setProgressDialog(1);
        // Make Http call
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("emailId", edt_email.getText().toString().trim());
        } catch (JSONException e) {
            // If the put fails, the body goes out without emailId, because the request below still
            // runs.
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        // The reply is parsed as a JSONObject and handed to the callback; the dialog is dismissed
        // in the object-success and error paths, but not in the string-success path.
        ApiClient.getInstance(context).postJson(AppConstants.sendOtpEmailUrl, jsonBody, JSONObject.class, "", context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                setProgressDialog(0);
                JSONObject jsonObject = (JSONObject) resultObj;
                String strStatus = null;
                try {
                    strStatus = jsonObject.getString("status");
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(ForgotPasswordActivity.this));
                }
                // The comparison ignores case, and only "1" counts as success; a missing or other
                // status just leaves the dialog dismissed with no message.
                if (strStatus != null) {
                    if (strStatus.equalsIgnoreCase("1")) {

                        if (context != null) {
                            // The card swap is deferred to the OK button of this dialog, so the
                            // verify card appears only after the user acknowledges the server
                            // message.
                            showAlertMessage(msg);
                        }
                    }
                }

            }

            @Override
            public void onSuccess(String resultString, String msg) {

            }

            @Override
            public void onError(String msg) {
                setProgressDialog(0);
                // An error with a null or empty message dismisses the dialog silently.
                if (msg != null && !msg.equalsIgnoreCase("")) {
                    if (context != null) {
                        alertMessage(msg);
                    }
                }

            }
        });
    }

    private void callVerifyForgotPasswordAPI() {
        setProgressDialog(1);
        // Make Http call
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("emailId", edt_email.getText().toString().trim());
            // Sends strOtp, which is empty unless the OTP box last reported a complete code.
            jsonBody.put("otp", strOtp);

        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.verifyOtpEmailUrl, jsonBody, JSONObject.class, "", context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                setProgressDialog(0);
                JSONObject jsonObject = (JSONObject) resultObj;
                String strStatus = null;
                try {
                    strStatus = jsonObject.getString("status");
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(ForgotPasswordActivity.this));
                }
                if (strStatus != null) {
                    if (strStatus.equalsIgnoreCase("1")) {

                        if (context != null) {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                            // faRSC is a static handle to a running reset screen; finishing it
                            // keeps two reset screens from stacking when a new one starts.
                            if (ResetChangeActivity.faRSC != null) {
                                ResetChangeActivity.faRSC.finish();
                            }
                            // The reset screen gets its title and the same trimmed email that was
                            // verified.
                            startActivity(new Intent(context, ResetChangeActivity.class).putExtra("title", getString(R.string.btn_reset_password)).putExtra("email", edt_email.getText().toString().trim()));
                            finish();
                        }
                    }
                }

            }

            @Override
            public void onSuccess(String resultString, String msg) {

            }

            @Override
            public void onError(String msg) {
                setProgressDialog(0);
                if (msg != null && !msg.equalsIgnoreCase("")) {
                    if (context != null) {
                        // Verify errors appear as a long toast rather than a dialog, and the
                        // verify card stays visible for another try.
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
    }


    private boolean isValid() {
        if (StringUtils.isTextBlank(edt_email)) {
            Toast.makeText(context, getResources().getString(R.string.err_email), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!AppHelper.getInstance(context).isValidEmail(edt_email.getText().toString().trim())) {
            Toast.makeText(context, getResources().getString(R.string.err_valid_email), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Reads the box directly rather than strOtp; for example, "123" has length 3, which is below 6
     * and shows err_valid_otp, while six or more characters pass.
     */
    private boolean isValidVerify() {

        if (otp_view.getOTP().isEmpty()) {
            Toast.makeText(context, getString(R.string.err_empty_otp), Toast.LENGTH_SHORT).show();
            return false;
        } else if (otp_view.getOTP().length() < 6) {
            Toast.makeText(context, getString(R.string.err_valid_otp), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Only 1 shows the dialog; any other value, including 0, dismisses it.
     */
    private void setProgressDialog(int loading) {
        if (loading == 1) {
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else
            progressDialog.dismiss();

    }

    /**
     * The dialog cannot be cancelled, so OK is the only way forward, and only OK reveals the
     * verify card.
     */
    public void showAlertMessage(String alert) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(alert);
        builder.setPositiveButton(getString(R.string.btn_ok), (dialog, id) -> {
            dialog.dismiss();
            crd_send_otp.setVisibility(View.GONE);
            crd_verify_otp.setVisibility(View.VISIBLE);
        });
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Used for send-code errors and leaves the cards unchanged; OK only closes the dialog.
     */
    public void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", (dialog, id) -> dialog.dismiss());
        builder.setCancelable(false);
        builder.show();
    }

}
