/*
 * Collects a referral's first name, last name and mobile number and posts them as an invite. init
 * reads the invite limit from the session's general info and the list size passed by the summary
 * screen, and uses them to decide whether the invite button or a limit note shows. The button
 * validates the fields in a fixed order and only then sends the request. A reply with status 1
 * clears the form, sets RESULT_OK and leaves the screen, which makes the summary screen reload its
 * list.
 */
package com.bratedex.eyecare.ui.referearn;

import app.ui.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;


import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;

public class ReferEarnActivity extends BaseActivityNew {

    public Context context;
    public TextView txt_btn_title, txtCountryCode;
    public EditText edt_first_name, edt_last_name, edt_mobile;

    /**
     * Holds the dialing code with its plus sign, as set by setCountryCode.
     */
    public String strCountryCode = "";
    public ProgressBarDialog progressBarDialog;

    /**
     * Stays 0 when the session has no general info, in which case getExtras hides the invite
     * button for any list size.
     */
    private int iInviteLimit = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);
        init();
    }

    private void init() {
        context = this;
        txt_btn_title = findViewById(R.id.txt_btn_title);
        edt_first_name = findViewById(R.id.edt_fname);
        edt_last_name = findViewById(R.id.edt_lname);
        edt_mobile = findViewById(R.id.edt_mobile);
        txtCountryCode = findViewById(R.id.txt_referearn_countrycode);

        progressBarDialog = new ProgressBarDialog(context, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);

        // Invite limit based on general info api
        if (AppSession.getInstance(this).getGeneralInfo() != null) {
            iInviteLimit = AppSession.getInstance(this).getGeneralInfo().getInvite_customer_limit();
        }

        setTitleWithBack(getString(R.string.menu_refer_earn));
        txt_btn_title.setText(getString(R.string.refer_earn_bt_invite));

        // Starts with code 91 and country name IN, so the label shows that flag followed by +91.
        setCountryCode("91", "IN");
        // Runs after the limit is read above, because getExtras compares against it.
        getExtras();
        setListeners();
    }

    private void getExtras() {
        // Defaults to 0 when the extra is missing.
        int iSize = getIntent().getIntExtra("Invite_list_size", 0);
        // Invite limit based on general info api
        if (iSize >= iInviteLimit) {
            findViewById(R.id.txt_referearn_note).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_button_default).setVisibility(View.GONE);
        } else {
            findViewById(R.id.txt_referearn_note).setVisibility(View.GONE);
            findViewById(R.id.ll_button_default).setVisibility(View.VISIBLE);
        }
    }

    private void setCountryCode(String strCode, String strCountryName) {
        // For code 91 this stores +91.
        strCountryCode = StringUtils.concat("+", strCode);
        txtCountryCode.setText(AppHelper.getInstance(this).countryFlag(strCountryName) + " " + strCountryCode);
    }

    private void setListeners() {
        findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    callInviteAPI();
                }
            }
        });
    }

    /**
     * Checks stop at the first failure so only one message is toasted: first name blank, then its
     * characters, then the last name the same way, then the mobile number.
     */
    private boolean isValid() {
        String strMessage = null;

        if (StringUtils.isTextBlank(edt_first_name)) {
            strMessage = getString(R.string.err_firstname);
        } else if (!AppHelper.getInstance(context).isValidName(edt_first_name.getText().toString().trim())) {
            strMessage = getString(R.string.err_firstname_char);
        } else if (StringUtils.isTextBlank(edt_last_name)) {
            strMessage = getString(R.string.err_lastname);
        } else if (!AppHelper.getInstance(context).isValidName(edt_last_name.getText().toString().trim())) {
            strMessage = getString(R.string.err_lastname_char);
        } else if (!AppHelper.getInstance(context).isValidPhone(edt_mobile.getText().toString())) {
            strMessage = context.getString(R.string.err_valid_mobile);
        }

        if (strMessage == null) {
            return true;
        } else {
            Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    // Start Api call
    // 1.Invite
    private void callInviteAPI() {
        // The non-cancelable dialog stays up until a callback or the catch block cancels it.
        progressBarDialog.show();
        try {
            JSONObject postData = new JSONObject();
            // Values are trimmed before sending, and the body carries the three referral fields.
            postData.put("referral_first_name", edt_first_name.getText().toString().trim());
            postData.put("referral_last_name", edt_last_name.getText().toString().trim());
            postData.put("referral_mobile_number", edt_mobile.getText().toString().trim());

            ApiClient.getInstance(context).postJson(
                    AppConstants.inviteCustomerUrl, postData, JSONObject.class, null, context, new ApiCallback() {
                        @Override
                        public void onSuccess(Object resultObj, String resultTxt) {
                            progressBarDialog.cancel();
                            JSONObject mResponse = (JSONObject) resultObj;
                            try {
                                // optString with a null fallback lets a reply without a message
                                // pass, while getString on status throws when status is missing
                                // and skips both the close and the toast.
                                String strMessage = mResponse.optString("message", null);
                                String strStatus = mResponse.getString("status");
                                // Only status 1 counts as success; any other status keeps the
                                // entered text and just shows the message.
                                if (strStatus != null && strStatus.equalsIgnoreCase("1")) {
                                    edt_first_name.setText("");
                                    edt_last_name.setText("");
                                    edt_mobile.setText("");
                                    Intent intentOrder = new Intent();
                                    // RESULT_OK is what InviteSummaryActivity checks, together
                                    // with request code 200, before it reloads its list.
                                    setResult(Activity.RESULT_OK, intentOrder);
                                    // Leaves the screen after the result is set so the summary
                                    // screen receives it.
                                    onBackPressed();
                                }
                                // The message is toasted whether or not the status was 1.
                                if (strMessage != null)
                                    Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                Objects.requireNonNull(AppHelper.getInstance(ReferEarnActivity.this));
                            }
                        }

                        @Override
                        public void onSuccess(String resultTxt, String resultJson) {
                        }

                        @Override
                        public void onError(String error) {
                            progressBarDialog.cancel();
                            if (error != null)
                                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            // Failures while building the request or starting the call cancel the dialog and show
            // the exception message.
            progressBarDialog.cancel();
            Objects.requireNonNull(AppHelper.getInstance(ReferEarnActivity.this));
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
