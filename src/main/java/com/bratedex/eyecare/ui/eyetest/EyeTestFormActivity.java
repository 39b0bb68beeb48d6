/*
 * Collects a name, mobile number, age and pincode for an eye screening and starts the test. init
 * wires the views, session, progress dialog and dimension converter, fixes the country code label
 * and fills in known user details. The Next button runs isValid and, if it passes, posts the
 * fields as JSON to eyeScreeningUrl. A successful reply's testId is passed to
 * StartEyeTestActivity. The two info icons open tooltip popups placed relative to the icon, and
 * the static faETF refers to the live instance until it is destroyed.
 */
package com.bratedex.eyecare.ui.eyetest;

import app.ui.StringUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import app.api.DimensionConverter;

public class EyeTestFormActivity extends BaseActivityNew {

    private EditText edt_age, edt_pincode, edt_phone, edt_name;
    private ProgressBarDialog progressBarDialog;
    private AppSession sessionManager;
    private DimensionConverter deviceDimension;
    /**
     * Set in init; onDestroy clears it only when it still points at this instance.
     */
    public static Activity faETF;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_test_form);
        init();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.visionTestScreenLabel);
    }
    @Override
    public void onDestroy() {
        if (faETF == this) {
            faETF = null;
        }
        super.onDestroy();
    }

    private void init(){
        faETF=EyeTestFormActivity.this;
        edt_name = (EditText)findViewById(R.id.edt_name);
        edt_age=(EditText)findViewById(R.id.edt_age);
        edt_pincode=(EditText)findViewById(R.id.edt_pincode);
        edt_phone=(EditText)findViewById(R.id.edt_mobile);
        TextView txt_next = (TextView)findViewById(R.id.txt_btn_title);
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        // The non-cancelable dialog is shown for the length of the request and dismissed in the
        // object success and error callbacks.
        progressBarDialog.setCancelable(false);
        sessionManager = AppSession.getInstance(this);
        deviceDimension = new DimensionConverter(this);
        txt_next.setText(getResources().getString(R.string.eye_test_form_btn_next));

        setTitleWithBack(getResources().getString(R.string.eye_test_start_title));
        // The country is fixed here, so the label always reads the flag for "IN" followed by "
        // +91".
        setCountryCode("91", "IN");

        setListeners();
        setData();
    }

    private void setCountryCode(String strCountryCode, String strCountryISOCode)
    {
        TextView txtCountryCode = findViewById(R.id.txt_eyetest_countrycode);

        // Adds the plus prefix, so "91" becomes "+91" after the flag and a space.
        strCountryCode = "+" + strCountryCode;
        txtCountryCode.setText(AppHelper.getInstance(this).countryFlag(strCountryISOCode) + " " + strCountryCode);
    }

    private void saveEyeScreeningUserDetailAPI() {
        progressBarDialog.show();

        // Field values are trimmed before sending; the pincode goes under the "city" key and email
        // is always an empty string.
        JSONObject user = new JSONObject();

            try {
                user.put("city", edt_pincode.getText().toString().trim());
                user.put("age", edt_age.getText().toString().trim());
                user.put("name", edt_name.getText().toString().trim());
                user.put("mobile", edt_phone.getText().toString().trim());
                user.put("email", "");
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(EyeTestFormActivity.this));
            }

        // The reply is requested as a JSONObject and delivered to the callback below.
        ApiClient.getInstance(EyeTestFormActivity.this).postJson(AppConstants.eyeScreeningUrl, user, JSONObject.class, null, EyeTestFormActivity.this, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String status) {
                progressBarDialog.dismiss();
                String strTestId = "";
                // A missing testId key or a reply that is not a JSONObject is caught and leaves
                // strTestId as "", and the test activity still starts.
                try {
                    JSONObject res = (JSONObject) resultObj;
                    if (res != null) {
                        strTestId = res.getString("testId");
                    }
                } catch (Exception e) {
                    Objects.requireNonNull(AppHelper.getInstance(EyeTestFormActivity.this));
                }
                starEyeTestActivity(strTestId);
            }

            @Override
            public void onSuccess(String resultObj, String result) {
            }
            @Override
            public void onError(String msg) {
                // On error the dialog is closed and the message is shown as a short toast.
                progressBarDialog.dismiss();
                Toast.makeText(EyeTestFormActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks fields in order and stops at the first failure, showing one toast and returning
     * false. Name must be non-blank and not start with "."; phone must pass isValidPhone on its
     * untrimmed text; age must be non-blank, have no leading "0" and lie in 1 to 125; pincode must
     * be non-blank, have no leading "0" and be at least 6 characters after trimming. For example,
     * age "07" fails on its leading zero, "130" fails the upper bound, and pincode "56001" fails
     * at 5 characters.
     */
    private boolean isValid() {
        String errMsg = "";
        if (StringUtils.isTextBlank(edt_name) || (edt_name.getText().toString().trim().startsWith("."))) {
            errMsg = getString(R.string.err_eye_test_form_name);
        } else if (! AppHelper.getInstance(this).isValidPhone(edt_phone.getText().toString())) {
            errMsg = getResources().getString(R.string.err_eye_test_form_mobile);
        } else if (StringUtils.isTextBlank(edt_age)) {
            errMsg = getString(R.string.err_eye_test_form_age);
        } else if (edt_age.getText().toString().trim().startsWith("0") ||Integer.parseInt(edt_age.getText().toString()) < 1 || Integer.parseInt(edt_age.getText().toString()) > 125) {
            errMsg = getString(R.string.err_eye_test_form_valid_age);
        } else if (StringUtils.isTextBlank(edt_pincode)) {
            errMsg = getString(R.string.err_eye_test_form_pincode);
        } else if(edt_pincode.getText().toString().trim().startsWith("0") || edt_pincode.getText().toString().trim().length() < 6){
                errMsg = getString(R.string.err_err_eye_test_form_pincode_invalid);
        } else {
            return true;
        }
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        return false;
    }

    private void setData(){
        // Only logged-in users are prefilled; a null mobile or name enables that field and blanks
        // it, and age and pincode are always cleared. For guests no field is touched.
        if(sessionManager.isLoggedIn()){
            if (sessionManager.getCustomerMobile() == null) {
                edt_phone.setEnabled(true);
                edt_phone.setText("");
            }else{
                edt_phone.setText(sessionManager.getCustomerMobile());
            }

            if (sessionManager.getCustomerFullName() == null) {
                edt_name.setEnabled(true);
                edt_name.setText("");
            }else{
                edt_name.setText(sessionManager.getCustomerFullName());
            }

            edt_age.setText("");
            edt_pincode.setText("");
        }

        // Moves focus onto the scroll view and off the text fields.
        findViewById(R.id.nested_scrollview).requestFocus();
    }

    private void setListeners(){
        findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isValid()){
                    saveEyeScreeningUserDetailAPI();
                }
            }
        });

        findViewById(R.id.img_eye_test_form_age_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offsets are given in dp and converted to pixels; the negative values shift
                // the tooltip left of and above the icon, further left for the pincode tip (-227
                // dp) than for the age tip (-203 dp).
                final int intX = deviceDimension.dpToPx(-203);
                final int intY = deviceDimension.dpToPx(-30);

                setPopUpWindow(view, getResources().getString(R.string.eye_test_form_info_age), intX, intY);
            }
        });

        findViewById(R.id.img_eye_test_form_pincode_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int intX = deviceDimension.dpToPx(-227);
                final int intY = deviceDimension.dpToPx(-30);

                setPopUpWindow(view, getResources().getString(R.string.eye_test_form_info_pincode), intX, intY);
            }
        });
    }

    private void setPopUpWindow(View anchorView, String strTip, int intX, int intY){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_tooltips, null);

        TextView tip_text = (TextView)view.findViewById(R.id.txt_tooltip_tip);

        tip_text.setText(strTip);

        // Built as a focusable popup, so it takes input focus while shown.
        final PopupWindow popup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popup.showAsDropDown(anchorView, intX, intY);
    }

    private void starEyeTestActivity(String strTestId){
        // Calling setData again refills name and phone and clears age and pincode for logged-in
        // users before they come back here; this activity is not finished, so it stays in the back
        // stack.
        setData();

        Intent intent = new Intent(this, StartEyeTestActivity.class);
        intent.putExtra("testId", strTestId);
        startActivity(intent);
    }
}
