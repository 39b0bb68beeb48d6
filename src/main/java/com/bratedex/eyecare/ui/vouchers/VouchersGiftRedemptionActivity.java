/*
 * Collects the details needed to redeem a gift voucher code and submits them. init finds the views
 * and creates a non-cancelable progress dialog. It then sets the default country code, wires the
 * submit button, reads the SKU extra and, for a signed-in session, prefills name, mobile and
 * email. On submit, isValid toasts the first failing field. Only when every check passes does
 * callGiftVoucherRedemptionAPI post the trimmed fields plus the SKU. A successful status shows an
 * alert that closes the screen; any other status shows a toast.
 */
package com.bratedex.eyecare.ui.vouchers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

public class VouchersGiftRedemptionActivity extends BaseActivityNew {
    //Context Declaration
    public Context context;

    //XML Declaration
    public TextView txtCountryCode, txt_btn_title;
    public EditText edt_name, edt_mobile, edt_email, edt_code, edt_shipping_address, edt_billing_address;

    //Other Declaration
    public ProgressBarDialog progressBarDialog;
    /**
     * strCountryCode is used only in the displayed label and is not sent. strSKU comes from the
     * "SKU" intent extra and is null if that extra is absent.
     */
    public String strCountryCode = "", strSKU = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers_gifts_redemption);
        init();
    }

    private void init() {
        context = this;
        txt_btn_title = findViewById(R.id.txt_btn_title);
        edt_name = findViewById(R.id.edt_gv_username);
        edt_mobile = findViewById(R.id.edt_gv_mobile);
        edt_email = findViewById(R.id.edt_gv_email);
        edt_code = findViewById(R.id.edt_gv_code);
        edt_shipping_address = findViewById(R.id.edt_gv_shipping_address);
        edt_billing_address = findViewById(R.id.edt_gv_billing_address);
        txtCountryCode = findViewById(R.id.txt_gv_countrycode);
        progressBarDialog = new ProgressBarDialog(context, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        setTitleWithBack(getString(R.string.title_gv_redemption));

        txt_btn_title.setText(getString(R.string.btn_submit));

        // setCountryCode needs txtCountryCode, which is found above. getExtras runs in init, so
        // strSKU is set before any submit can happen.
        setCountryCode("91", "IN");
        setListeners();
        getExtras();
        setData();
    }

    /**
     * Only non-empty session values overwrite the fields. The fields stay editable afterwards.
     */
    private void setData() {
        AppSession appSession = AppSession.getInstance(this);
        if (appSession.isLoggedIn()) {
            if (appSession.getCustomerFullName() != null && !appSession.getCustomerFullName().isEmpty())
                edt_name.setText(appSession.getCustomerFullName());
            if (appSession.getCustomerMobile() != null && !appSession.getCustomerMobile().isEmpty())
                edt_mobile.setText(appSession.getCustomerMobile());
            if (appSession.getCustomerEmail() != null && !appSession.getCustomerEmail().isEmpty())
                edt_email.setText(appSession.getCustomerEmail());
        }
    }

    /**
     * The country code gets a "+" prefix, so "91" becomes "+91". The label shows the flag text, a
     * space, then that code.
     */
    private void setCountryCode(String strMobileCode, String strISOCode) {
        strCountryCode = "+" + strMobileCode;
        txtCountryCode.setText(AppHelper.getInstance(this).countryFlag(strISOCode) + " " + strCountryCode);
    }

    private void setListeners() {
        findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid())
                    callGiftVoucherRedemptionAPI();
            }
        });
    }

    /**
     * The checks run in a fixed order and stop at the first failure. An empty strMsg means every
     * check passed.
     */
    private boolean isValid() {
        String strMsg = "";
        if (edt_name.getText().toString().trim().isEmpty())
            strMsg = getString(R.string.hint_error_gv_username);
        else if (edt_mobile.getText().toString().trim().isEmpty())
            strMsg = getString(R.string.hint_error_gv_mobile);
        else if (!AppHelper.getInstance(context).isValidPhone(edt_mobile.getText().toString()))
            strMsg = context.getString(R.string.hint_error_gv_mobile_invalid);
        else if (edt_email.getText().toString().trim().isEmpty())
            strMsg = getString(R.string.hint_error_gv_email);
        else if (!AppHelper.getInstance(context).isValidEmail(edt_email.getText().toString().trim()))
            strMsg = getString(R.string.hint_error_gv_email_valid);
        else if (edt_code.getText().toString().trim().isEmpty())
            strMsg = getString(R.string.hint_error_gv_code);
        else if (edt_code.getText().toString().trim().length() < 16 || !edt_code.getText().toString().trim().startsWith("100019005"))
            strMsg = getString(R.string.hint_error_gv_code_invalid);
        else if (edt_shipping_address.getText().toString().trim().isEmpty())
            strMsg = getString(R.string.hint_error_gv_shipping_address);
        else if (edt_billing_address.getText().toString().trim().isEmpty())
            strMsg = getString(R.string.hint_error_gv_billing_address);

        if (strMsg == null || strMsg.isEmpty())
            return true;

        Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
        return false;
    }

    private void callGiftVoucherRedemptionAPI() {
        // The dialog is shown before the request, and every outcome below cancels it.
        progressBarDialog.show();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", edt_name.getText().toString().trim());
            jsonObject.put("mobile", edt_mobile.getText().toString().trim());
            jsonObject.put("email", edt_email.getText().toString().trim());
            jsonObject.put("gvcode", edt_code.getText().toString().trim());
            jsonObject.put("shipping_address", edt_shipping_address.getText().toString().trim());
            jsonObject.put("billing_address", edt_billing_address.getText().toString().trim());
            // Per org.json, putting a null SKU removes the key, so the request is then sent
            // without "sku".
            jsonObject.put("sku", strSKU);
            // The response body is parsed as a JSONObject.
            ApiClient.getInstance(context).postJson(AppConstants.paytmGvUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
                @Override
                public void onError(String msg) {
                    progressBarDialog.cancel();
                    if (msg != null)
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object result, String msg) {
                    progressBarDialog.cancel();
                    JSONObject jsonObject = (JSONObject) result;
                    try {
                        // Both "message" and "status" are required. A missing key throws into the
                        // catch below, and no toast is shown. A status of "1" or "true" (ignoring
                        // case) counts as success.
                        String strMessage = jsonObject.getString("message");
                        String status = jsonObject.getString("status");
                        if (status != null && (status.equalsIgnoreCase("1") || status.equalsIgnoreCase("true")))
                            alertMessage(strMessage);
                        else
                            Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        Objects.requireNonNull(AppHelper.getInstance(VouchersGiftRedemptionActivity.this));
                    }
                }

                @Override
                public void onSuccess(String response, String msg) {
                }
            });

        } catch (Exception e) {
            progressBarDialog.cancel();
            Objects.requireNonNull(AppHelper.getInstance(this));
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The alert cannot be cancelled, so only OK closes it, and OK also finishes the activity.
     */
    private void alertMessage(String strMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(strMsg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void getExtras() {
        strSKU = getIntent().getStringExtra("SKU");
    }
}
