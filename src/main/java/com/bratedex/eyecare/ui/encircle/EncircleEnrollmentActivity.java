/*
 * Collects salutation, name, email and phone for membership enrollment, prefilling and locking
 * fields from the stored session customer, then sends the form through one of two server flows.
 * When the session holds a customer mobile, submit first asks the server whether the member
 * exists. A success stores the returned EncircleModel and leaves, while a member_not_found error
 * triggers a register request. Without a session mobile, the form is packed into paramEnrollJson
 * and either the update or the verification request runs by login state, after which
 * EncircleVerificationActivity opens with a serialized EncirclePassModel. All requests post to one
 * URL and differ only by api_type.
 */
package com.bratedex.eyecare.ui.encircle;

import app.ui.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.account.SelectionModel;
import com.bratedex.eyecare.model.encircle.EncircleModel;
import com.bratedex.eyecare.model.encircle.EncirclePassModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import app.dialog.ListSelectionDialog;
import app.dialog.SingleSelectionListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;


import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

/**
 * This class contain method for Encircle memberEnrollment
 */
public class EncircleEnrollmentActivity extends BaseActivityNew {
    /**
     * Set to this activity in init and used for session lookups, dialogs and toasts, including
     * inside the API callbacks.
     */
    public Context context;
    /**
     * Filled once in init from the session's general info; it stays empty when that info or its
     * salutation list is absent, and then tapping the salutation field does nothing.
     */
    public ArrayList<SelectionModel> salutationSelectionList;
    public EditText edt_salutation, edt_first_name, edt_last_name, edt_phone, edt_email;
    public LinearLayout li_btn_update;
    public ListSelectionDialog generalSelectionDialog;
    public ProgressBarDialog progressBarDialog;
    /**
     * Holds the value of the chosen salutation while edt_salutation shows its label; it is null
     * until the dialog reports a pick and is sent as-is in the register and enrollment bodies.
     */
    public String salutationVal = null;
    /**
     * Serializes the EncirclePassModel handed to the verification screen; the success callbacks
     * build their own local Gson instances.
     */
    public Gson gson = new Gson();


    /**
     * Shared by all instances; onDestroy clears it only while it still points at the instance
     * being destroyed, so tearing down an older instance leaves a newer one's reference in place.
     */
    public static Activity faEE;
    /**
     * Enrollment request body, filled by createEnrollmentJson and passed to the update or
     * verification call, which forwards it to the next screen only on success.
     */
    public JSONObject paramEnrollJson;
    /**
     * Read from the launching intent; the value 4 makes finished check and register flows set
     * AppConstants.encircleEnrollCompleted and finish instead of opening EncircleActivity.
     */
    public int is_from ;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before init, because init looks up every view by id.
        setContentView(R.layout.activity_encircle_enrollment);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so coming back from the verification screen is reported again.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.encircleMembershipScreenLabel);
    }

    @Override
    public void onDestroy() {
        if (faEE == this) {
            faEE = null;
        }
        super.onDestroy();
    }


    public void init() {
        // faEE holds a static reference to the latest instance and keeps it until it is
        // overwritten or that instance is destroyed.
        faEE = this;
        context = this;
        edt_salutation = findViewById(R.id.edt_salutation);
        edt_first_name = findViewById(R.id.edt_first_name);
        edt_last_name = findViewById(R.id.edt_last_name);
        edt_phone = findViewById(R.id.edt_phone);
        edt_email = findViewById(R.id.edt_email);
        li_btn_update = findViewById(R.id.ll_button_default);
        TextView txt_btn_title = findViewById(R.id.txt_btn_title);
        salutationSelectionList = new ArrayList<>();
        paramEnrollJson = new JSONObject();
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        // Defaults to 0 when the intent carries no is_from extra.
        is_from = getIntent().getIntExtra("is_from",0);
        // Stores "1" or "0" in the session using the same null test that later picks the submit
        // path; an empty stored mobile counts as present here, although setData leaves the phone
        // field editable in that case.
        if (AppSession.getInstance(context).getCustomerMobile() != null) {
            AppSession.getInstance(context).setMobilePresent("1");
        } else {
            AppSession.getInstance(context).setMobilePresent("0");
        }

        txt_btn_title.setText("Submit");

        // The country code beside the phone field is fixed and shown only on screen; it is never
        // added to the phone number in any request.
        setCountryCode("91", "IN");

        setTitleWithBack(getString(R.string.menu_myencircle));


        getSalutationList();
        setData();
        setListeners();
    }

    /**
     * For ("91", "IN") the ISO code goes to AppHelper.countryFlag and the dialing code gets a
     * leading plus, giving the flag, a space and "+91".
     */
    private void setCountryCode(String strCountryCode, String strCountryISOCode) {
        TextView txt_encircle_countrycode = findViewById(R.id.txt_encircle_countrycode);
        String strCode = "+" + strCountryCode;
        txt_encircle_countrycode.setText(AppHelper.getInstance(this).countryFlag(strCountryISOCode) + " " + strCode);

    }

    /**
     * Appends one SelectionModel per session Salutation, copying label and value; init calls it
     * once on a fresh list, so entries are not duplicated.
     */
    private void getSalutationList() {
        if (AppSession.getInstance(context).getGeneralInfoMainModel() != null && AppSession.getInstance(context).getGeneralInfoMainModel().getSalutation() != null) {
            for (GeneralInfoMainModel.Salutation salutation : AppSession.getInstance(context).getGeneralInfoMainModel().getSalutation()) {
                SelectionModel model = new SelectionModel();
                model.setLable(salutation.getLable());
                model.setValue(salutation.getValue());
                salutationSelectionList.add(model);
            }
        }

    }


    private void openDialog() {

        // A new dialog is built on every tap over the same list; picking position pos stores that
        // entry's value in salutationVal and shows its label in the field.
        generalSelectionDialog = new ListSelectionDialog(context, salutationSelectionList, getString(R.string.title_select_salutation), new SingleSelectionListener() {
            @Override
            public void onItemSelected(int pos) {

                salutationVal = salutationSelectionList.get(pos).getValue();
                edt_salutation.setText(salutationSelectionList.get(pos).getLable());
            }
        });
        generalSelectionDialog.setCancelable(false);
        generalSelectionDialog.show();
    }

    private void setListeners() {

        li_btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is chosen by the session mobile, not by the phone field: with a stored
                // mobile the member check runs first, otherwise the form goes straight to
                // enrollment.
                if (isValid()) {
                    if (AppSession.getInstance(context).getCustomerMobile() != null) {
                        callMemberCheckAPI();
                    } else
                        createEnrollmentJson();
                }
            }
        });
        edt_salutation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the dialog from opening with no options when the session had no salutation
                // list.
                if (salutationSelectionList != null && salutationSelectionList.size() > 0) {
                    openDialog();
                }
            }
        });

    }

    /**
     * Each session value that is present fills its field and disables it, so the user only types
     * what the session lacks; phone needs a non-empty value, the other fields only a non-null one.
     */
    private void setData() {
        if (AppSession.getInstance(context).getCustomerFirstName() != null) {
            edt_first_name.setText(AppSession.getInstance(context).getCustomerFirstName());
            edt_first_name.setEnabled(false);
        }
        if (AppSession.getInstance(context).getCustomerLastName() != null) {
            edt_last_name.setText(AppSession.getInstance(context).getCustomerLastName());
            edt_last_name.setEnabled(false);
        }
        if (AppSession.getInstance(context).getCustomerEmail() != null) {
            edt_email.setText(AppSession.getInstance(context).getCustomerEmail());
            edt_email.setEnabled(false);
        }
        if (AppSession.getInstance(context).getCustomerMobile() != null && !AppSession.getInstance(context).getCustomerMobile().equalsIgnoreCase("")) {
            edt_phone.setText(AppSession.getInstance(context).getCustomerMobile());
            edt_phone.setEnabled(false);
        }

    }


    /**
     * Checks run in order and stop at the first failure, which is toasted; for example, a chosen
     * salutation with a blank first name toasts err_firstname and returns false without checking
     * the rest. The salutation test reads the field text, not salutationVal, and the phone goes
     * untrimmed to isValidPhone with no separate blank check.
     */
    private boolean isValid() {
        String msg = "";
        if (StringUtils.isTextBlank(edt_salutation))
            msg = context.getString(R.string.err_salutation);
        else if (StringUtils.isTextBlank(edt_first_name))
            msg = context.getString(R.string.err_firstname);
        else if (!AppHelper.getInstance(context).isValidName(edt_first_name.getText().toString().trim()))
            msg = context.getString(R.string.err_firstname_char);
        else if (StringUtils.isTextBlank(edt_last_name))
            msg = context.getString(R.string.err_lastname);
        else if (!AppHelper.getInstance(context).isValidName(edt_last_name.getText().toString().trim()))
            msg = context.getString(R.string.err_lastname_char);
        else if (StringUtils.isTextBlank(edt_email))
            msg = context.getString(R.string.err_email);
        else if (!AppHelper.getInstance(context).isValidEmail(edt_email.getText().toString().trim()))
            msg = context.getString(R.string.err_valid_email);
        else if (!AppHelper.getInstance(context).isValidPhone(edt_phone.getText().toString()))
            msg = context.getString(R.string.err_valid_mobile);
        else
            return true;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        return false;
    }

    private void callMemberCheckAPI() {
        // On member_not_found the dialog is left showing and stays up through the register call,
        // whose callbacks dismiss it.
        progressBarDialog.show();
        JSONObject paramJson = new JSONObject();
        JSONObject loginObj = new JSONObject();
        try {
            loginObj.put("uLPNo", "");
            // The lookup uses the session mobile with uLPNo sent empty, not the text in the phone
            // field.
            loginObj.put("mobileNumber", AppSession.getInstance(context).getCustomerMobile());
            paramJson.put("api_type", AppConstants.checkMemberKey);
            paramJson.put("formData", loginObj);
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, paramJson, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String responseStr, String res) {

            }

            @Override
            public void onSuccess(Object response, String res) {
                progressBarDialog.dismiss();
                Gson gson = new Gson();
                JSONObject jsonObject = (JSONObject) response;
                try {
                    // Both keys must exist: org.json's getString throws on a missing key, which is
                    // reported here and leaves the screen open.
                    String strData = jsonObject.getString("data");
                    String strStatus = jsonObject.getString("status");
                    EncircleModel encircleModel = gson.fromJson(strData, EncircleModel.class);
                    // Only a non-empty status equal to "success" in any letter case, with data
                    // Gson can map to a model, marks the member registered and leaves; any other
                    // status just ends with the dialog closed.
                    if (strStatus != null && !strStatus.equalsIgnoreCase("")) {
                        if (strStatus.equalsIgnoreCase("success")) {
                            if (encircleModel != null) {
                                AppSession.getInstance(context).setEncircleRegister("1");
                                AppSession.getInstance(context).setEncircleModel(encircleModel);

                                // With is_from 4 only the global flag is set before finishing,
                                // returning to the screen below; any other value opens
                                // EncircleActivity first.
                                if(is_from ==4){
                                    AppConstants.encircleEnrollCompleted = true;
                                }else {
                                    startActivity(new Intent(context, EncircleActivity.class));
                                }

                                finish();
                            }
                        }
                    }
                } catch (JSONException e) {
                    AppHelper.getInstance(EncircleEnrollmentActivity.this).showJSONExceptionError(e);
                }
            }

            @Override
            public void onError(String message) {
                if (message != null && !message.equalsIgnoreCase("")) {
                    // Only an error text equal to the member_not_found string starts registration,
                    // after the session is marked unregistered and its model cleared.
                    if (message.equalsIgnoreCase(getString(R.string.member_not_found))) {
                        AppSession.getInstance(context).setEncircleRegister("0");
                        AppSession.getInstance(context).setEncircleModel(null);
                        if (AppSession.getInstance(context).getCustomerMobile() != null) {
                            callMemberRegisterAPI();
                        }
                    } else {
                        progressBarDialog.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null or empty message closes the dialog with no toast.
                    progressBarDialog.dismiss();
                }
            }
        });
    }


    // call if member not found
    private void callMemberRegisterAPI() {

        // Builds the register body from the typed fields, salutationVal and the stored customer
        // hash under memberRegisterKey; the dialog is not shown here because the member check left
        // it open.
        JSONObject paramJson = new JSONObject();
        JSONObject loginObj = new JSONObject();
        try {

            loginObj.put("salutation", salutationVal);
            loginObj.put("firstName", edt_first_name.getText().toString().trim());
            loginObj.put("lastName", edt_last_name.getText().toString().trim());
            loginObj.put("mobileNumber", edt_phone.getText().toString().trim());
            loginObj.put("emailId", edt_email.getText().toString().trim());
            // Read directly from the session's underlying preferences; an unset hash is sent as an
            // empty string.
            String customerHash = AppSession.getInstance(context).prefs.prefs.getString("CUSTOMER_HASH", "");
            loginObj.put("customerHash", customerHash);
            paramJson.put("api_type", AppConstants.memberRegisterKey);
            paramJson.put("formData", loginObj);
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, paramJson, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object response, String res) {
                progressBarDialog.dismiss();
                Gson gson = new Gson();
                JSONObject jsonObject = (JSONObject) response;
                try {
                    String strData = jsonObject.getString("data");
                    String strStatus = jsonObject.getString("status");

                    // Success here depends on status alone; unlike the check flow no model is
                    // stored, so the session keeps the unregistered state the check set.
                    if (strStatus != null && !strStatus.equalsIgnoreCase("")) {
                        if (strStatus.equalsIgnoreCase("success")) {

                            // Same exit rule as the check flow: is_from 4 sets the completion
                            // flag, any other value opens EncircleActivity, and both then finish.
                            if(is_from ==4){
                                AppConstants.encircleEnrollCompleted = true;
                            }else {
                                startActivity(new Intent(context, EncircleActivity.class));
                            }

                            finish();
                        }
                    }
                } catch (JSONException e) {
                    AppHelper.getInstance(EncircleEnrollmentActivity.this).showJSONExceptionError(e);
                }

            }

            @Override
            public void onSuccess(String responseStr, String res) {

            }

            @Override
            public void onError(String message) {
                // Any error closes the dialog and shows the message unchanged.
                progressBarDialog.dismiss();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Writes the memberEnrollmentKey body into the shared paramEnrollJson, replacing its api_type
     * and formData on each submit. The body is not posted here; it travels to the verification
     * screen.
     */
    private void createEnrollmentJson() {
        JSONObject loginObj = new JSONObject();
        try {
            loginObj.put("salutation", salutationVal);
            loginObj.put("firstName", edt_first_name.getText().toString().trim());
            loginObj.put("lastName", edt_last_name.getText().toString().trim());
            loginObj.put("mobileNumber", edt_phone.getText().toString().trim());
            loginObj.put("emailId", edt_email.getText().toString().trim());
            paramEnrollJson.put("api_type", AppConstants.memberEnrollmentKey);
            paramEnrollJson.put("formData", loginObj);
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }

        // Logged-in users go through the update call, which sends the session email; others go
        // through verification with the typed email.
        if(AppHelper.getInstance(context).isLoggedIn()) {
            callUpdateTepAPI(paramEnrollJson);
        }else {
            callMemberVerificationAPI(paramEnrollJson);
        }

    }

    private void callMemberVerificationAPI(JSONObject latestParamEnrollJson) {
        progressBarDialog.show();
        JSONObject paramJson = new JSONObject();
        JSONObject loginObj = new JSONObject();
        try {
            // The key is spelled MobileNumber here and in the update call, unlike mobileNumber in
            // the check, register and enrollment bodies.
            loginObj.put("MobileNumber", edt_phone.getText().toString().trim());
            loginObj.put("emailId", edt_email.getText().toString().trim());
            paramJson.put("api_type", AppConstants.memberVerificationKey);
            paramJson.put("formData", loginObj);
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, paramJson, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String responseStr, String res) {

            }

            @Override
            public void onSuccess(Object response, String res) {
                progressBarDialog.dismiss();
                JSONObject jsonObject = (JSONObject) response;
                try {
                    String strStatus = jsonObject.getString("status");
                    // A status other than success ends silently after the dialog closes.
                    if (strStatus.equalsIgnoreCase("success")) {
                        redirectToVerificationAndEnroll(latestParamEnrollJson,false);
                    }
                } catch (JSONException e) {
                    AppHelper.getInstance(EncircleEnrollmentActivity.this).showJSONExceptionError(e);
                }
            }

            @Override
            public void onError(String message) {
                progressBarDialog.dismiss();
                if (message != null && !message.equalsIgnoreCase("")) {
                    // An error text of exactly "-1335" still opens verification, but with no
                    // enrollment body, so the pass model carries no encircle_enroll_json. Other
                    // non-empty messages become a long toast, and empty ones are ignored.
                    if (message.equalsIgnoreCase("-1335")) {
                        redirectToVerificationAndEnroll(null, false);
                    } else
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Follows the same steps as callMemberVerificationAPI under updateTepMobKey, but takes the
     * email from the session instead of the field.
     */
    private void callUpdateTepAPI(JSONObject latestParamEnrollJson) {
        progressBarDialog.show();
        JSONObject paramJson = new JSONObject();
        JSONObject loginObj = new JSONObject();
        try {
            loginObj.put("MobileNumber", edt_phone.getText().toString().trim());
            // If the session email is null, JSONObject.put removes the emailId key instead of
            // sending a null value.
            loginObj.put("emailId", AppSession.getInstance(context).getCustomerEmail());
            paramJson.put("api_type", AppConstants.updateTepMobKey);
            paramJson.put("formData", loginObj);
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl, paramJson, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String responseStr, String res) {

            }

            @Override
            public void onSuccess(Object response, String res) {
                progressBarDialog.dismiss();
                JSONObject jsonObject = (JSONObject) response;
                try {
                    String strStatus = jsonObject.getString("status");
                    if (strStatus.equalsIgnoreCase("success")) {
                        redirectToVerificationAndEnroll(latestParamEnrollJson,false);

                    }
                } catch (JSONException e) {
                    AppHelper.getInstance(EncircleEnrollmentActivity.this).showJSONExceptionError(e);
                }
            }

            @Override
            public void onError(String message) {
                progressBarDialog.dismiss();
                if (message != null && !message.equalsIgnoreCase("")) {
                    if (message.equalsIgnoreCase("-1335")) {
                        redirectToVerificationAndEnroll(null, false);
                    } else
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Packs the typed mobile and email, the optional enrollment body as a string, the isMobile
     * flag and is_from into an EncirclePassModel sent as JSON under encircle_pass_model. This
     * screen is not finished, so it stays on the back stack, and every caller passes isMobile as
     * false.
     */
    private void redirectToVerificationAndEnroll(JSONObject latestParamEnrollJson, boolean isMobile) {
        EncirclePassModel passModel = new EncirclePassModel();
        passModel.setMobile(edt_phone.getText().toString().trim());
        passModel.setEmailId(edt_email.getText().toString().trim());
        passModel.setProfile_json(null);
        // A null body, as in the "-1335" case, leaves encircle_enroll_json unset on the model.
        if(latestParamEnrollJson!=null) {
            passModel.setEncircle_enroll_json(latestParamEnrollJson.toString());
        }
        passModel.setIs_mobile(isMobile);
        passModel.setIs_from(is_from);

        Intent intent = new Intent(context, EncircleVerificationActivity.class);
        intent.putExtra("encircle_pass_model", gson.toJson(passModel));
        startActivity(intent);
    }

}
