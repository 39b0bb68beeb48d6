/*
 * Runs a mobile-number OTP check for the encircle membership flow, using an EncirclePassModel that
 * arrives as JSON in the "encircle_pass_model" intent extra. Tapping verify calls
 * callValidateOTPAPI. On success it calls addUpdateAddressAPI first when is_from is 2, or goes
 * straight to getCustomerCart when is_from is 1, 3 or 4. getCustomerCart then calls
 * callMemberCheckAPI, which either stores the member in AppSession and navigates, or, for an
 * unknown member, prompts the user or calls callMemberEnrollmentAPI. The progress dialog is shown
 * once at the start of a chain and stays up through the chained calls; the callback that ends the
 * chain dismisses it. The static faEV exposes the running instance, and this activity in turn
 * finishes EncircleEnrollmentActivity.faEE when it is open.
 */
package com.bratedex.eyecare.ui.encircle;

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

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.encircle.EncircleModel;
import com.bratedex.eyecare.model.encircle.EncirclePassModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import androidx.appcompat.app.AlertDialog;

import in.aabhasjindal.otptextview.OtpTextView;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class EncircleVerificationActivity extends BaseActivityNew {

    public Context context;
    public View btn_send_otp,btn_verify_otp;
    public OtpTextView otp_view;
    public EditText edt_mobile;
    public LinearLayout ll_enroll,ll_validate_otp;
    public TextView txt_change_mobile,txt_resend_otp;
    /**
     * Static handle to the live instance so other screens can finish it. It is set in init and
     * cleared in onDestroy only while it still points to this instance.
     */
    public static Activity faEV = null;
    /**
     * Carries the mobile number, email, is_from routing value and prebuilt JSON request bodies for
     * enrollment and profile update. It is null when the extra is absent, since Gson returns null
     * for a null string.
     */
    public EncirclePassModel encirclePassModel;
    /**
     * Non-cancelable and shared by all the chained calls, so a chain that neither succeeds nor
     * fails into a dismiss leaves it on screen.
     */
    public ProgressBarDialog progressBarDialog;
    public Gson gson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encircle_verification);
        init();
    }

    /**
     * The model is parsed before setListeners runs because both click handlers read
     * encirclePassModel.
     */
    public void init() {
        faEV = this;
        context = this;
        otp_view = findViewById(R.id.otp_view);
        edt_mobile = findViewById(R.id.edt_mobile);
        btn_send_otp = findViewById(R.id.btn_send_otp);
        btn_verify_otp = findViewById(R.id.btn_verify_otp);
        ll_enroll = findViewById(R.id.ll_enroll);
        ll_validate_otp = findViewById(R.id.ll_validate_otp);
        txt_change_mobile = findViewById(R.id.txt_change_mobile);
        txt_resend_otp = findViewById(R.id.txt_resend_otp);

        // Each button is a container view with its own child titled txt_btn_title, so the label is
        // set on that child, found through the container, rather than on the button itself.
        TextView btn_send_otp_txt = btn_send_otp.findViewById(R.id.txt_btn_title);
        TextView btn_verify_otp_txt = btn_verify_otp.findViewById(R.id.txt_btn_title);
        btn_send_otp_txt.setText(getResources().getString(R.string.btn_send_otp));
        btn_verify_otp_txt.setText(getResources().getString(R.string.btn_verify_otp));

        gson = new Gson();
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);

        String encircle_pass_model_json = getIntent().getStringExtra("encircle_pass_model");
        encirclePassModel = gson.fromJson(encircle_pass_model_json, EncirclePassModel.class);

        setTitleWithBack(getString(R.string.menu_myencircle));
        setListeners();
    }

    private void setListeners() {

        // Resend clears any partly typed OTP so that the next verify sends only the new code, then
        // asks the server to send a fresh one.
        txt_resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyBoard();
                otp_view.setOTP("");
                callUpdateTepAPI(); // --- Resend OTP
            }
        });

        btn_verify_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideKeyBoard();
                // An empty OTP shows a toast and makes no call. With a non-empty OTP but a null
                // model, the click does nothing.
                if (!otp_view.getOTP().isEmpty()) {

                    if (encirclePassModel != null) {
                        callValidateOTPAPI(); // --- Validate OTP member scheme
                    }
                } else {
                    Toast.makeText(context, getString(R.string.err_empty_otp), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows a non-cancelable dialog, so the user must pick a button, and both buttons finish this
     * screen. Ok opens EncircleActivity when isRegister is true, or EncircleEnrollmentActivity
     * with is_from 2 when it is false. "Later" just closes this screen.
     */
    public void alertMessage(Context context, String message, boolean isRegister) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!isRegister) {
                    startActivity(new Intent(context, EncircleEnrollmentActivity.class).putExtra("is_from", 2));
                } else {
                    startActivity(new Intent(context, EncircleActivity.class));
                }
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.btn_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    /**
     * Checks the phone number in edt_mobile through AppHelper and shows a toast before returning
     * false when it fails.
     */
    private boolean isValid() {
        if (!AppHelper.getInstance(context).isValidPhone(edt_mobile.getText().toString())) {
            Toast.makeText(context, context.getString(R.string.err_valid_mobile), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Asks the server whether the model's mobile number belongs to a member. The request is
     * {api_type: checkMemberKey, formData: {uLPNo, mobileNumber}}, posted to encircleMobileApiUrl.
     */
    private void callMemberCheckAPI() {

        JSONObject requestObject = new JSONObject();
        JSONObject formDataObject = new JSONObject();
        try {
            formDataObject.put("uLPNo", "");
            formDataObject.put("mobileNumber", encirclePassModel.getMobile());

            requestObject.put("api_type", AppConstants.checkMemberKey);
            requestObject.put("formData", formDataObject);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, requestObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String response, String requestName) {

            }

            @Override
            public void onSuccess(Object object, String requestName) {

                // This callback ends the chain, so the dialog is dismissed first on every success
                // path.
                progressBarDialog.dismiss();
                Gson gson = new Gson();
                JSONObject responseJsonObject = (JSONObject) object;
                String data;
                try {
                    data = responseJsonObject.getString("data");
                    String status = responseJsonObject.getString("status");
                    // The "data" string is parsed as an EncircleModel; both "data" and "status"
                    // must be present, or the catch skips all routing.
                    EncircleModel encircleModel = gson.fromJson(data, EncircleModel.class);

                    // Only a case-insensitive "success" with a parsed model changes state. Any
                    // other status leaves the screen open with no message.
                    if (status != null && !status.equalsIgnoreCase("")) {
                        if (status.equalsIgnoreCase("success") && encircleModel != null) {
                            if (EncircleEnrollmentActivity.faEE != null) {
                                EncircleEnrollmentActivity.faEE.finish();
                            }

                            // Marks the user as registered ("1") and caches the member model,
                            // which later screens read from AppSession.
                            AppSession.getInstance(context).setEncircleRegister("1");
                            AppSession.getInstance(context).setEncircleModel(encircleModel);

                            // Routing by is_from: 2 shows the dialog with isRegister true, whose
                            // Ok opens EncircleActivity. 1 or 3 opens EncircleActivity at once. 4
                            // only raises the encircleUpdated flag and closes, returning to the
                            // caller.
                            if (encirclePassModel.getIs_from() == 2) {
                                alertMessage(context, getString(R.string.lbl_check_encircle), true);
                            } else if (encirclePassModel.getIs_from() == 3 || encirclePassModel.getIs_from() == 1) {
                                startActivity(new Intent(context, EncircleActivity.class));
                                finish();
                            } else if (encirclePassModel.getIs_from() == 4) {
                                AppConstants.encircleUpdated = true;
                                finish();
                            }

                        }
                    }
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(EncircleVerificationActivity.this));
                }
            }

            @Override
            public void onError(String str) {
                if (str != null && !str.equalsIgnoreCase("")) {

                    // The error text is compared, ignoring case, with the member_not_found string
                    // resource. For that case the session is reset to unregistered ("0", null
                    // model).
                    if (str.equalsIgnoreCase(getString(R.string.member_not_found))) {
                        if (EncircleEnrollmentActivity.faEE != null) {
                            EncircleEnrollmentActivity.faEE.finish();
                        }

                        AppSession.getInstance(context).setEncircleRegister("0");
                        AppSession.getInstance(context).setEncircleModel(null);

                        // is_from 2 ends the chain here, so the dialog is dismissed before
                        // prompting with isRegister false, whose Ok opens enrollment. For 1, 3 or
                        // 4 the dialog stays up while callMemberEnrollmentAPI runs, and that call
                        // dismisses it.
                        if (encirclePassModel.getIs_from() == 2) {
                            progressBarDialog.dismiss();
                            alertMessage(context, getString(R.string.lbl_enroll_sc), false);
                        } else if (encirclePassModel.getIs_from() == 3 || encirclePassModel.getIs_from() == 4 || encirclePassModel.getIs_from() == 1) {
                            callMemberEnrollmentAPI();
                        }

                    } else {
                        // Any other error message is shown as-is in a toast.
                        progressBarDialog.dismiss();
                        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBarDialog.dismiss();
                }
            }
        });
    }

    /**
     * Enrolls the user by posting the enrollment JSON carried in the model, parsed unchanged, to
     * the same encircle endpoint. It is reached only after a member-not-found error.
     */
    private void callMemberEnrollmentAPI() {

        JSONObject sendLoginObject = null;
        try {
            sendLoginObject = new JSONObject(encirclePassModel.getEncircle_enroll_json());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, sendLoginObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String response, String requestName) {

            }

            @Override
            public void onSuccess(Object object, String requestName) {

                progressBarDialog.dismiss();
                Gson gson = new Gson();
                JSONObject responseJsonObject = (JSONObject) object;
                String data;
                try {
                    // "status" is read before "data", and both must exist. If either is missing,
                    // the catch skips the success handling.
                    String status = responseJsonObject.getString("status");
                    data = responseJsonObject.getString("data");

                    if (status != null && !status.equalsIgnoreCase("")) {
                        if (status.equalsIgnoreCase("success")) {
                            if (EncircleEnrollmentActivity.faEE != null) {
                                EncircleEnrollmentActivity.faEE.finish();
                            }
                            // is_from 1 or 3 opens EncircleActivity and 4 sets encircleUpdated.
                            // Every success then finishes this screen whatever is_from is.
                            if (encirclePassModel.getIs_from() == 3 || encirclePassModel.getIs_from() == 1) {
                                startActivity(new Intent(context, EncircleActivity.class));
                            } else if (encirclePassModel.getIs_from() == 4) {
                                AppConstants.encircleUpdated = true;
                            }
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(EncircleVerificationActivity.this));
                }
            }

            @Override
            public void onError(String str) {
                progressBarDialog.dismiss();
                if (str != null && !str.equalsIgnoreCase("")) {
                    Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests a new OTP for the model's mobile number. emailId comes from the session's customer
     * email when logged in, otherwise from the model.
     */
    private void callUpdateTepAPI() {

        progressBarDialog.show();
        JSONObject requestObject = new JSONObject();
        JSONObject formDataObject = new JSONObject();
        try {
            formDataObject.put("MobileNumber", encirclePassModel.getMobile());
            if (AppHelper.getInstance(context).isLoggedIn()) {
                formDataObject.put("emailId", AppSession.getInstance(context).getCustomerEmail());
            } else {
                formDataObject.put("emailId", encirclePassModel.getEmailId());
            }

            requestObject.put("api_type", AppConstants.updateTepMobKey);
            requestObject.put("formData", formDataObject);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, requestObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String response, String requestName) {

            }

            @Override
            public void onSuccess(Object object, String requestName) {

                progressBarDialog.dismiss();
                Gson gson = new Gson();
                JSONObject responseJsonObject = (JSONObject) object;
                try {
                    String status = responseJsonObject.getString("status");

                    // Any status other than a case-insensitive "success" just closes the dialog
                    // without a message.
                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(context, "OTP sent to your mobile number", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(EncircleVerificationActivity.this));
                }
            }

            @Override
            public void onError(String str) {
                progressBarDialog.dismiss();
                if (str != null && !str.equalsIgnoreCase("")) {

                    Toast mToast;
                    // An error text equal to "-1335" shows the same short "OTP sent" toast as a
                    // success. Every other non-empty error is shown as a long toast.
                    if (str.equalsIgnoreCase("-1335")) {
                        mToast = Toast.makeText(context, "OTP sent to your mobile number", Toast.LENGTH_SHORT);
                    } else {
                        mToast = Toast.makeText(context, str, Toast.LENGTH_LONG);
                    }
                    mToast.show();
                }
            }
        });
    }

    /**
     * Sends the mobile number and the entered OTP for validation. The dialog shown here is not
     * dismissed on success, because the next call continues the chain under it.
     */
    private void callValidateOTPAPI() {

        progressBarDialog.show();
        JSONObject requestObject = new JSONObject();
        JSONObject formDataObject = new JSONObject();
        try {
            formDataObject.put("mobileNumber", encirclePassModel.getMobile());
            formDataObject.put("oTPNumber", otp_view.getOTP());

            requestObject.put("api_type", AppConstants.validateOtpKey);
            requestObject.put("formData", formDataObject);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, requestObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String response, String requestName) {

            }

            @Override
            public void onSuccess(Object object, String requestName) {

                Gson gson = new Gson();
                JSONObject responseJsonObject = (JSONObject) object;
                try {
                    String status = responseJsonObject.getString("status");
                    if (status.equalsIgnoreCase("success")) {

                        // is_from 2 first updates the profile, then fetches the cart. 1, 3 and 4
                        // fetch the cart directly. Both paths end in callMemberCheckAPI.
                        if (encirclePassModel.getIs_from() == 2) {
                            addUpdateAddressAPI();
                        } else if (encirclePassModel.getIs_from() == 3 || encirclePassModel.getIs_from() == 4 || encirclePassModel.getIs_from() == 1) {
                            getCustomerCart();
                        }
                    } else {
                        // A non-success status or unreadable response closes the dialog silently;
                        // only onError shows a message.
                        progressBarDialog.dismiss();
                    }
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(EncircleVerificationActivity.this));
                    progressBarDialog.dismiss();
                }
            }

            @Override
            public void onError(String str) {
                progressBarDialog.dismiss();
                if (str != null && !str.equalsIgnoreCase("")) {
                    Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the customer's cart and then checks membership; both onSuccess overloads do the same
     * thing, since the callback type may deliver either a string or an object.
     */
    private void getCustomerCart() {
        ApiClient.getInstance(context).fetchCart(this, new ApiCallback() {
            @Override
            public void onSuccess(String str, String str2) {
                // Records that a mobile number is on file ("1") only when the session holds a
                // customer mobile; the flag is never cleared here.
                if (AppSession.getInstance(context).getCustomerMobile() != null) {
                    AppSession.getInstance(context).setMobilePresent("1");
                }

                callMemberCheckAPI();
            }

            @Override
            public void onSuccess(Object obj, String str) {
                if (AppSession.getInstance(context).getCustomerMobile() != null) {
                    AppSession.getInstance(context).setMobilePresent("1");
                }

                callMemberCheckAPI();
            }

            @Override
            public void onError(String str) {
                // A cart failure stops the chain before the member check and shows no message.
                progressBarDialog.dismiss();
            }
        });
    }

    /**
     * Posts the model's profile JSON to updateCustomerProfileUrl through sendRequest, which is
     * used for the is_from 2 path before the cart fetch.
     */
    private void addUpdateAddressAPI() {

        JSONObject sendLoginObject = null;
        try {
            sendLoginObject = new JSONObject(encirclePassModel.getProfile_json());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).sendRequest(2, AppConstants.updateCustomerProfileUrl, sendLoginObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String response, String requestName) {

            }

            @Override
            public void onSuccess(Object object, String requestName) {
                // encircleUpdated is raised as soon as the profile update succeeds, before the
                // cart fetch and member check, so it stays set even if those later calls fail.
                AppConstants.encircleUpdated = true;
                getCustomerCart();
            }

            @Override
            public void onError(String str) {
                progressBarDialog.dismiss();
                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the soft keyboard using the focused view's window token and does nothing when no view
     * has focus.
     */
    private void hideKeyBoard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null && imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view on every resume, not only on first creation.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.encircleMembershipScreenLabel);
    }

    @Override
    public void onDestroy() {
        // The check keeps a newer instance, which may already have replaced faEV, from being
        // cleared by an older instance being destroyed.
        if (faEV == this) {
            faEV = null;
        }
        super.onDestroy();
    }
}
