/*
 * Shows a full-screen dialog for editing the signed-in customer's name, email and mobile. It fills
 * the fields from AppSession first, then refreshes them after a fetch from customersMeUrl.
 * showMyProfileDialog must run before anything else, since it inflates the layout, binds every
 * view field and wires the listeners the other methods rely on. On save, isValid gates the
 * request. With a stored mobile, the profile goes straight to the update endpoint and
 * getCustomerCart reloads the cart before closing. Otherwise the mobile is first registered
 * through callUpdateTepAPI, and the built profile JSON travels on to EncircleVerificationActivity.
 */
package com.bratedex.eyecare.ui.user;

import app.ui.StringUtils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.fullstory.instrumentation.InstrumentInjector;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.AddressList.AddressListModel;
import com.bratedex.eyecare.model.cart.CartModel;
import com.bratedex.eyecare.model.cart.Custom_attributes;
import com.bratedex.eyecare.model.cart.Customer;
import com.bratedex.eyecare.model.encircle.EncirclePassModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.encircle.EncircleVerificationActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;

/**
 * Plain holder rather than a Dialog subclass; it is created with a context and an optional
 * listener, then displayed with showMyProfileDialog.
 */
public class MyProfileDialog {
    public Context context;
    public Dialog dialog;
    public EditText edt_first_name;
    public EditText edt_last_name;
    public EditText edt_email;
    public EditText edt_mobile;
    public EditText edt_myprofile_passwd;
    /**
     * Filled by getAddressAPI and null until that response arrives, so a save made before then
     * omits website_id.
     */
    public AddressListModel addressListModel;
    /**
     * Mobile taken from the fetched custom attributes; a 12-digit value is cut to its last ten
     * digits.
     */
    public String phone = "";
    public Gson gson = new Gson();
    /**
     * When non-null, its customer receives the fetched first name, last name and email in
     * getAddressAPI.
     */
    public CartModel cartModel;
    public LinearLayout btn_myprofile_save;
    public TextView lbl_goto_change_password;
    public ProgressBar progress;
    public RealtimeBlurView realtime_blur_view_profile;
    public CardView cardview_profile;
    public BroadcastReceiver broadcastReceiverTab;
    /**
     * Optional and may be null; it is told only once the update and the cart reload have both
     * succeeded.
     */
    public MyProfileInterface listener;
    public TextInputLayout txt_input_layout_email, txt_input_layout_mobile;
    /**
     * Non-cancelable overlay used only on the path through generateProfileJson and
     * callUpdateTepAPI; the direct update path uses the inline progress spinner instead.
     */
    public ProgressBarDialog progressBarDialog;


    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears: first
     * name blank, then its characters; last name blank, then its characters; mobile format; email
     * blank, then its format. Names and email are trimmed before their format checks, while the
     * mobile text is checked as typed.
     */
    private boolean isValid() {
        if (StringUtils.isTextBlank(edt_first_name)) {
            Toast.makeText(context, context.getString(R.string.err_firstname), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!AppHelper.getInstance(context).isValidName(edt_first_name.getText().toString().trim())) {
            Toast.makeText(context, context.getString(R.string.err_firstname_char), Toast.LENGTH_SHORT).show();
            return false;
        } else if (StringUtils.isTextBlank(edt_last_name)) {
            Toast.makeText(context, context.getString(R.string.err_lastname), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!AppHelper.getInstance(context).isValidName(edt_last_name.getText().toString().trim())) {
            Toast.makeText(context, context.getString(R.string.err_lastname_char), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!AppHelper.getInstance(context).isValidPhone(edt_mobile.getText().toString())) {
            Toast.makeText(context, context.getString(R.string.err_valid_mobile), Toast.LENGTH_SHORT).show();
            return false;
        } else if (StringUtils.isTextBlank(edt_email)) {
            Toast.makeText(context, context.getString(R.string.err_email), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!AppHelper.getInstance(context).isValidEmail(edt_email.getText().toString().trim())) {
            Toast.makeText(context, context.getString(R.string.err_valid_email), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * For ("91", "IN") the label shows the flag for IN, a space, then "+91".
     */
    private void setCountryCode(String strCountryCode, String strCountryISOCode) {
        TextView txt_code = dialog.findViewById(R.id.txt_profile_countrycode);
        strCountryCode = StringUtils.concat("+", strCountryCode);
        txt_code.setText(AppHelper.getInstance(context).countryFlag(strCountryISOCode) + " " + strCountryCode);
    }

    public MyProfileDialog(Context context, MyProfileInterface listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sends {"customer": {email, firstname, lastname, website_id when known, custom_attributes:
     * [{attribute_code: "mobile", value}]}}. The spinner stays visible through the following cart
     * reload and is hidden either by getCustomerCart's callbacks or by this error handler.
     */
    private void addUpdateAddressAPI() {
        progress.setVisibility(View.VISIBLE);

        JSONObject json_customer = new JSONObject();
        JSONObject json_finalmain = new JSONObject();
        JSONObject json_custom_attributes = new JSONObject();
        JSONArray array_custom_attributes = new JSONArray();
        try {

            json_customer.put("email", edt_email.getText().toString());
            json_customer.put("firstname", edt_first_name.getText().toString());
            json_customer.put("lastname", edt_last_name.getText().toString());
            // website_id comes from the fetched profile, so it is left out if that fetch has not
            // finished or has failed.
            if (addressListModel != null) {
                json_customer.put("website_id", addressListModel.getWebsite_id());
            }
            json_custom_attributes.put("attribute_code", "mobile");
            json_custom_attributes.put("value", edt_mobile.getText().toString());
            array_custom_attributes.put(json_custom_attributes);
            json_customer.put("custom_attributes", array_custom_attributes);

            json_finalmain.put("customer", json_customer);
        } catch (JSONException e) {
            AppHelper.getInstance(context);
        }

        ApiClient.getInstance(context).sendRequest(2, AppConstants.updateCustomerProfileUrl, json_finalmain, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String success) {
                // Success is reported and the dialog closed only from getCustomerCart, after the
                // cart has been fetched again.
                getCustomerCart();

            }

            @Override
            public void onSuccess(String json, String success) {

            }

            @Override
            public void onError(String error) {
                // On failure the dialog stays open with the user's edits in place, so the save can
                // be tapped again.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Registers the typed, trimmed mobile against the session's email, with api_type set to
     * updateTepMobKey. finalJson is not sent here; it is handed to the verification screen
     * instead. Both callbacks dismiss the progressBarDialog that generateProfileJson showed.
     */
    private void callUpdateTepAPI(JSONObject finalJson) {
        JSONObject json_finalmain = new JSONObject();
        JSONObject json_nested = new JSONObject();
        try {
            json_nested.put("MobileNumber", edt_mobile.getText().toString().trim());
            json_nested.put("emailId", AppSession.getInstance(context).getCustomerEmail());
            json_finalmain.put("api_type", AppConstants.updateTepMobKey);
            json_finalmain.put("formData", json_nested);
        } catch (JSONException e) {
            AppHelper.getInstance(context);
        }
        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, json_finalmain, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String success) {
                progressBarDialog.dismiss();
                JSONObject jobjResult = (JSONObject) object;
                try {
                    // A status other than "success" just closes the overlay, with no message, and
                    // leaves the profile dialog as it is.
                    if (jobjResult.getString("status").equalsIgnoreCase("success")) {
                        redirectToVerificationAndEnroll(finalJson, false);
                    }
                } catch (JSONException e) {
                    AppHelper.getInstance(context);
                }
            }

            @Override
            public void onSuccess(String json, String success) {


            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                // Null or empty errors are dropped silently; any other text apart from "-1335" is
                // shown as a long toast.
                if (error != null && !error.equalsIgnoreCase("")) {
                    // error code -1335 also leads on to the verification screen
                    if (error.equalsIgnoreCase("-1335")) {
                        redirectToVerificationAndEnroll(finalJson, false);
                    } else {
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the same customer body as addUpdateAddressAPI but does not send it; callUpdateTepAPI
     * forwards it as the profile JSON for the verification screen.
     */
    private void generateProfileJson() {
        progressBarDialog.show();
        JSONObject jobjFinal = new JSONObject();
        JSONObject jobjAttr = null;
        try {
            jobjAttr = new JSONObject();
            jobjAttr.put("email", edt_email.getText().toString());
            jobjAttr.put("firstname", edt_first_name.getText().toString());
            jobjAttr.put("lastname", edt_last_name.getText().toString());
            if (addressListModel != null) {
                jobjAttr.put("website_id", addressListModel.getWebsite_id());
            }
            JSONObject json_custom = new JSONObject();
            JSONArray jsonCustom = new JSONArray();
            json_custom.put("attribute_code", "mobile");
            json_custom.put("value", edt_mobile.getText().toString());
            jsonCustom.put(json_custom);
            jobjAttr.put("custom_attributes", jsonCustom);

            jobjFinal.put("customer", jobjAttr);
        } catch (JSONException e) {
            AppHelper.getInstance(context);
        }
        callUpdateTepAPI(jobjFinal);
    }

    /**
     * Loads the customer record, with the inline spinner shown while the request runs and hidden
     * on both outcomes.
     */
    private void getAddressAPI() {

        progress.setVisibility(View.VISIBLE);
        ApiClient.getInstance(context).get(AppConstants.customersMeUrl, AddressListModel.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String success) {
                progress.setVisibility(View.GONE);
                addressListModel = (AddressListModel) object;
                if (addressListModel != null) {
                    if (addressListModel.getCustom_attributes() != null) {

                        Custom_attributes[] custom_attributes = addressListModel.getCustom_attributes();
                        List<Custom_attributes> custom_attributesList = new ArrayList<>(Arrays.asList(custom_attributes));
                        // Only the attribute coded "mobile" is read; if several carry that code,
                        // the last one wins.
                        for (Custom_attributes objel : custom_attributesList) {
                            if (objel.getAttribute_code().equalsIgnoreCase("mobile")) {
                                phone = objel.getValue();
                                // a 12-digit number carries the two-digit country code in front
                                if (phone.length() == 12) {
                                    // For example "911234567890" becomes "1234567890"; values of
                                    // any other length are kept whole.
                                    phone = phone.substring(2);
                                }
                            }
                        }

                    }
                    // With no cart held, a new Customer takes the names, so the setters below
                    // always have a target.
                    Customer cus;
                    if (cartModel != null) {
                        cus = cartModel.getCustomer();
                    } else {
                        cus = new Customer();
                    }

                    cus.setFirstname(addressListModel.getFirstname());
                    cus.setLastname(addressListModel.getLastname());
                    cus.setEmail(addressListModel.getEmail());
                    if (cartModel != null) {
                        cartModel.setCustomer(cus);
                    }
                    // Refills the fields from AppSession rather than from the fetched model, and
                    // applies the locking of mobile and email again.
                    setData();
                }

            }

            @Override
            public void onSuccess(String json, String success) {

            }

            @Override
            public void onError(String error) {
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs only after a successful profile update. Both success variants do the same: hide the
     * spinner, set the shared AppConstants.profileUpdated flag, toast, notify the listener and
     * dismiss the dialog. On error only the spinner is hidden and the dialog stays open.
     */
    private void getCustomerCart() {
        ApiClient.getInstance(context).fetchCart(context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String success) {
                progress.setVisibility(View.GONE);
                AppConstants.profileUpdated = true;
                Toast.makeText(context, context.getString(R.string.success_profile_updated), Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onSuccess();
                }
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String json, String success) {
                progress.setVisibility(View.GONE);
                AppConstants.profileUpdated = true;
                Toast.makeText(context, context.getString(R.string.success_profile_updated), Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onSuccess();
                }
                dialog.dismiss();

            }

            @Override
            public void onError(String error) {
                progress.setVisibility(View.GONE);
            }
        });
    }

    public interface MyProfileInterface {
        void onSuccess();
    }

    /**
     * Packs the trimmed mobile, the profile JSON string (left unset when pJson is null), is_mobile
     * and is_from into an EncirclePassModel. The model is passed as a Gson string under
     * "encircle_pass_model", with the enroll JSON explicitly null.
     */
    private void redirectToVerificationAndEnroll(JSONObject pJson, boolean isMobile) {
        EncirclePassModel objValues = new EncirclePassModel();
        objValues.setMobile(edt_mobile.getText().toString().trim());
        if (pJson != null) {
            objValues.setProfile_json(pJson.toString());
        }
        objValues.setEncircle_enroll_json(null);
        objValues.setIs_mobile(isMobile);
        objValues.setIs_from(2);
        context.startActivity(new Intent(context, EncircleVerificationActivity.class).putExtra("encircle_pass_model", gson.toJson(objValues)));
    }

    /**
     * Copies names and email from AppSession into the fields. A stored non-empty mobile or email
     * also disables that field and gives its container the gray disabled background, so the value
     * cannot be edited here. A null or empty session value leaves the field editable.
     */
    private void setData() {
        edt_first_name.setText(AppSession.getInstance(context).getCustomerFirstName());
        edt_last_name.setText(AppSession.getInstance(context).getCustomerLastName());
        edt_email.setText(AppSession.getInstance(context).getCustomerEmail());
        if (AppSession.getInstance(context).getCustomerMobile() != null && !AppSession.getInstance(context).getCustomerMobile().equalsIgnoreCase("")) {
            edt_mobile.setText(AppSession.getInstance(context).getCustomerMobile());
            edt_mobile.setEnabled(false);
            dialog.findViewById(R.id.ll_mobile).setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_gray_disabled));

        }
        if (AppSession.getInstance(context).getCustomerEmail() != null && !AppSession.getInstance(context).getCustomerEmail().equalsIgnoreCase("")) {
            edt_email.setText(AppSession.getInstance(context).getCustomerEmail());
            edt_email.setEnabled(false);
            txt_input_layout_email.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_gray_disabled));
        }
    }

    /**
     * Must run after showMyProfileDialog has bound the views, since every listener is attached to
     * those fields.
     */
    private void setListeners() {
        lbl_goto_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ResetChangeActivity.class).putExtra("title", context.getString(R.string.chgpass_title)));
            }
        });
        btn_myprofile_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isValid()) {
                    // Any non-null stored mobile, even an empty string, takes the direct update
                    // path; only a null one goes through mobile registration and verification.
                    if (AppSession.getInstance(context).getCustomerMobile() != null) {

                        addUpdateAddressAPI();
                    } else {
                        generateProfileJson();
                    }
                }
            }
        });
        // The blur view lies behind the card, so tapping outside the card closes the dialog.
        realtime_blur_view_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Giving the card its own empty click handler means taps on the card are consumed there
        // rather than passed on.
        cardview_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Builds a full-screen dialog with no title and no dim. It calls setData before getAddressAPI,
     * so session values appear at once and are refreshed when the fetch returns. Must be called
     * before any other method, because it creates dialog, progress and every EditText they use.
     */
    public void showMyProfileDialog() {
        dialog = new Dialog(context, R.style.CustomDialogTransparentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_myprofile);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With dim off, the layout's blur view is what covers the content behind.
        window.setDimAmount(0.0f);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        progress = dialog.findViewById(R.id.myprofile_progress);
        progress.setVisibility(View.GONE);

        edt_first_name = (EditText) dialog.findViewById(R.id.edt_first_name);
        edt_last_name = (EditText) dialog.findViewById(R.id.edt_last_name);
        edt_email = (EditText) dialog.findViewById(R.id.edt_email);
        edt_mobile = (EditText) dialog.findViewById(R.id.edt_mobile);
        txt_input_layout_mobile = (TextInputLayout) dialog.findViewById(R.id.txt_input_layout_mobile);
        txt_input_layout_email = (TextInputLayout) dialog.findViewById(R.id.txt_input_layout_email);

        btn_myprofile_save = (LinearLayout) dialog.findViewById(R.id.btn_myprofile_save);
        lbl_goto_change_password = (TextView) dialog.findViewById(R.id.lbl_goto_change_password);

        realtime_blur_view_profile = dialog.findViewById(R.id.realtime_blur_view_profile);
        cardview_profile = dialog.findViewById(R.id.cardview_profile);

        ((TextView) dialog.findViewById(R.id.txt_btn_title)).setText(R.string.profile_btn_save);

        // Non-cancelable, so the back button cannot close it while the mobile registration request
        // is running.
        progressBarDialog = new ProgressBarDialog(context, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        AppHelper.getInstance(context);
        AppHelper.pushDataLayer(context, AppConstants.myProfileLabel);
        // Fixed to +91 with the IN flag; the label is for display only and is not added to any
        // request.
        setCountryCode("91", "IN");
        setData();
        getAddressAPI();
        setListeners();
        dialog.show();
        AppHelper.getInstance(context).trackScreenView(context, AppConstants.updateProfileScreenLabel);
    }

}
