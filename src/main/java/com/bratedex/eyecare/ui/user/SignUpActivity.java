/*
 * Collects a customer's salutation, names, email and mobile (plus passwords when SSO is off),
 * validates them, and submits them by one of three paths chosen by global flags in AppConstants:
 * an SSO profile update, an OTP request that hands a UserModel to OTPVerificationActivity, or a
 * direct customer registration. When the SSO or registration response yields a session token, the
 * code stores it and runs a fixed chain: fetch the cart, send MoEngage login data, check
 * membership, register the member if none is found, and then show the result and move to the home
 * screen. Intent extras prefill the form and lock the email and mobile fields. The progress dialog
 * shown at submit stays up through this chain until an alert or the final result replaces it.
 */
package com.bratedex.eyecare.ui.user;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.PrefsStore;
import com.moengage.core.Properties;
import app.dialog.ListSelectionDialog;
import app.dialog.SingleSelectionListener;
import androidx.appcompat.app.AlertDialog;
import app.ui.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.account.SelectionModel;
import com.bratedex.eyecare.model.encircle.EncircleModel;
import com.bratedex.eyecare.model.user.UserModel;
import com.bratedex.eyecare.ui.dialog.DefaultDialog;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.home.HomeInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tracking.MoEngageTracker;

/**
 * Every field is public. context is this activity itself, set in init. The network callbacks below
 * read the EditTexts when they run, not at submit time, so a later request in the chain sends
 * whatever the fields hold at that moment.
 */
public class SignUpActivity extends BaseActivityNew {
    /**
     * Static handle to the live instance. init sets it, and onDestroy clears it only while it
     * still points at that instance.
     */
    public static Activity faSignup;
    public Context context;
    public PrefsStore appPreferences;
    public EditText edt_salutation;
    public EditText edt_first_name;
    public EditText edt_last_name;
    public EditText edt_email;
    public EditText edt_password;
    public EditText edt_confirm_password;
    public EditText edt_mobile;
    public RelativeLayout rl_mobile;
    public TextInputLayout txt_input_layout_email;
    public LinearLayout btn_signup;
    public String title;
    public String firstname;
    public String lastname;
    public String email;
    public String mobile;
    public TextView txt_btn_title;
    public ProgressBarDialog progressBarDialog;
    /**
     * Holds the value, not the label, of the salutation picked in the dialog. It stays null when
     * the salutation only came from the "title" extra, and then setSignupData and
     * callMemberRegisterAPI send null while UpdateProfileAPI sends the visible label.
     */
    public String salutationSelectedValue = null;
    public ArrayList<SelectionModel> salutationSelectionList;
    public ListSelectionDialog generalSelectionDialog;
    public RelativeLayout rl_show_hide_password;
    public RelativeLayout rl_show_hide_cpassword;
    public ImageView img_show_hide_password;
    public ImageView img_show_hide_cpassword;
    public UserModel userModel;
    /**
     * The four values below arrive untouched from the intent. They are forwarded to the SSO update
     * request and to AlreadyRegisteredActivity, and sso_customerHash is also written to the
     * session whenever a token comes back, on the registration path as well.
     */
    public String isRegisterTEP;
    public String sso_accessToken;
    public String sso_refreshToken;
    public String sso_customerHash;
    public TextView txtCountryCode;
    /**
     * The dial code with a leading plus, for example "91" becomes "+91". Here it is only used for
     * display.
     */
    public String strCountryCode;
    public String strPreviousScreenName;
    public FirebaseAnalytics mFirebaseAnalytics;
    public String login_type;
    public String account_type;
    public String social_id;
    public String user_type;
    /**
     * Defaults to false when the extra is missing. When true, UpdateProfileAPI sends "Email" as
     * login_type and skips all email-exists branching.
     */
    public boolean isEmailLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_sign_up);
        init();
    }

    @Override
    public void onDestroy() {
        // The identity check keeps a newer SignUpActivity's handle from being wiped when an older
        // instance is destroyed later.
        if (faSignup == this) {
            faSignup = null;
        }
        super.onDestroy();
    }

    private void init() {
        context = this;
        faSignup = this;
        txt_btn_title = findViewById(R.id.txt_btn_title);
        edt_salutation = findViewById(R.id.edt_salutation);
        edt_first_name = findViewById(R.id.edt_first_name);
        edt_last_name = findViewById(R.id.edt_last_name);
        edt_email = findViewById(R.id.edt_email);
        edt_password = findViewById(R.id.edt_password);
        edt_confirm_password = findViewById(R.id.edt_confirm_password);
        edt_mobile = findViewById(R.id.edt_mobile);
        rl_mobile = findViewById(R.id.rl_mobile);
        txt_input_layout_email = findViewById(R.id.txt_input_layout_email);
        btn_signup = findViewById(R.id.ll_button_default);
        rl_show_hide_password = findViewById(R.id.rl_show_hide_password);
        rl_show_hide_cpassword = findViewById(R.id.rl_show_hide_cpassword);
        img_show_hide_password = findViewById(R.id.img_show_hide_password);
        img_show_hide_cpassword = findViewById(R.id.img_show_hide_cpassword);
        txtCountryCode = findViewById(R.id.txt_signup_countrycode);
        // Supplies the admin token for registration and the start-screen flag read in stResult.
        appPreferences = new PrefsStore(context);

        salutationSelectionList = new ArrayList<>();
        progressBarDialog = new ProgressBarDialog(context, R.style.ProgressDialogTheme);
        // Not cancelable, so the user can't dismiss the spinner while a request chain is still
        // running.
        progressBarDialog.setCancelable(false);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // If the general info has not been loaded into the session, the salutation list stays
        // empty and tapping the salutation field does nothing.
        final GeneralInfoMainModel generalInfoMainModel = AppSession.getInstance(this).getGeneralInfoMainModel();

        if (generalInfoMainModel != null) {
            ArrayList<GeneralInfoMainModel.Salutation>
                    tempSalutationList = new ArrayList<>();

            // Each label/value pair is copied into a SelectionModel, so the dialog shows the label
            // while openDialog keeps the value.
            tempSalutationList = (ArrayList<GeneralInfoMainModel.Salutation>) generalInfoMainModel.getSalutation();

            if (tempSalutationList != null && tempSalutationList.size() > 0) {
                for (GeneralInfoMainModel.Salutation item : tempSalutationList) {
                    SelectionModel selectionModel = new SelectionModel();
                    selectionModel.setLable(item.getLable());
                    selectionModel.setValue(item.getValue());
                    salutationSelectionList.add(selectionModel);
                }
            }
        }

        // In SSO mode both password rows are hidden, the header block is shown, the button reads
        // "continue" and the title bar is blank. isValid never checks the passwords in either
        // mode.
        if (AppConstants.isSsoLoginEnabled){
            findViewById(R.id.ll_password).setVisibility(View.GONE);
            findViewById(R.id.ll_confirm_password).setVisibility(View.GONE);
            findViewById(R.id.li_signup_headers).setVisibility(View.VISIBLE);
            txt_btn_title.setText(getString(R.string.btn_continue_new));
            setTitleWithBack("");
        } else {
            setTitleWithBack(getString(R.string.title_create_account));
            txt_btn_title.setText(getString(R.string.btn_signup));
        }

        // Starts at dial code 91 with ISO code IN. There is no picker here, so this is the only
        // code ever shown.
        setCountryCode("91","IN");

        getExtras();
        setListeners();
    }

    private void setCountryCode(String code,String countryISOCode) {
        strCountryCode = "+".concat(code);
        // The shown text is the flag string from AppHelper, a space, and the code, for example
        // flag + " +91".
        txtCountryCode.setText(AppHelper.getInstance(this).countryFlag(countryISOCode)+" "+strCountryCode);
    }

    // Get Extras
    private void getExtras() {

        // Any of these may be null when the caller did not supply it; every later use either
        // checks for null or sends the value as is.
        title = getIntent().getStringExtra("title");
        firstname = getIntent().getStringExtra("firstname");
        lastname = getIntent().getStringExtra("lastname");
        mobile = getIntent().getStringExtra("mobile");
        email = getIntent().getStringExtra("email");
        login_type = getIntent().getStringExtra("login_type");
        account_type = getIntent().getStringExtra("account_type");
        social_id = getIntent().getStringExtra("social_id");
        strPreviousScreenName = getIntent().getStringExtra("ScreenName");
        user_type = getIntent().getStringExtra("user_type");
        isRegisterTEP = getIntent().getStringExtra("isRegisterTEP");
        sso_accessToken = getIntent().getStringExtra("sso_accessToken");
        sso_refreshToken = getIntent().getStringExtra("sso_refreshToken");
        sso_customerHash = getIntent().getStringExtra("sso_customerHash");
        isEmailLogin = getIntent().getBooleanExtra("isEmailLogin", false);

        // A blank value or the literal text "null" (in any case) is treated as absent, so the text
        // "null" never lands in a field.
        if (title != null && !title.isEmpty() && !title.equalsIgnoreCase("null")) {
            edt_salutation.setText(title);
        }

        if (firstname != null && !firstname.isEmpty() && !firstname.equalsIgnoreCase("null")) {
            edt_first_name.setText(firstname);
        }

        if (lastname != null && !lastname.isEmpty() && !lastname.equalsIgnoreCase("null")) {
            edt_last_name.setText(lastname);
        }

        // A supplied mobile is shown, disabled, and given a gray background, so the number sent in
        // requests is the one the caller passed in.
        if (mobile != null && !mobile.isEmpty() && !mobile.equalsIgnoreCase("null")) {
            edt_mobile.setText(mobile);
            edt_mobile.setEnabled(false);
            rl_mobile.setBackground(InstrumentInjector.Resources_getDrawable(this, R.drawable.rounded_gray_disabled));
        }

        // The email field is locked in the same way as the mobile field.
        if (email != null && !email.isEmpty() && !email.equalsIgnoreCase("null")) {
            edt_email.setText(email);
            edt_email.setEnabled(false);
            txt_input_layout_email.setBackground(InstrumentInjector.Resources_getDrawable(this, R.drawable.rounded_gray_disabled));
        }

        // This runs after the first name was prefilled above, because it reads the field and not
        // the extra.
        if (AppConstants.isSsoLoginEnabled){
            // This local shadows the title field that holds the salutation extra.
            String title;
            // Only user_type "exist" or "migrate" (read from resources), with a non-blank first
            // name, gets the returning-user header. Every other case, including a null user_type,
            // gets the new-user texts.
            if (user_type!=null && !user_type.isEmpty() && user_type!=null && (user_type.equalsIgnoreCase(getResources().getString(R.string.login_usertype_exist)) || user_type.equalsIgnoreCase(getResources().getString(R.string.login_usertype_migrate))) && StringUtils.getTrimmedText(edt_first_name)!=null && !StringUtils.isTextBlank(edt_first_name)){
                // The pieces join without a space after the comma: "Welcome" + " Back," + "<name>"
                // + "!" gives "Welcome Back,<name>!".
                title = new StringBuilder("Welcome").append(" Back,")
                        .append(edt_first_name.getText().toString().trim())
                        .append("!")
                        .toString();

                ((TextView)findViewById(R.id.txt_signup_header_1)).setText(getResources().getString(R.string.createacc_heading_1_exist));
                ((TextView)findViewById(R.id.txt_signup_header_3)).setText(getResources().getString(R.string.createacc_heading_2_update));
            } else {
                title = "Welcome";
                ((TextView)findViewById(R.id.txt_signup_header_1)).setText(getResources().getString(R.string.createacc_heading_1_new));
                ((TextView)findViewById(R.id.txt_signup_header_3)).setText(getResources().getString(R.string.createacc_heading_2_new));
            }
            ((TextView) findViewById(R.id.txt_signup_header_2)).setText(title);
        }
    }


    // Set Listeners
    private void setListeners() {
        // img_back comes from BaseActivityNew. Going back just closes this screen and sends
        // nothing.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event fires before any request, for every submit that passes
                // validation. isSsoLoginEnabled takes precedence over signUpPending.
                if (isValid()) {
                    GA4EventCreateAccountFill();
                    if (AppConstants.isSsoLoginEnabled){
                        UpdateProfileAPI();
                    } else {
                        if (AppConstants.signUpPending){
                            generateOTP();

                        } else {
                            signUpAPI();
                        }
                    }
                }
            }
        });
        // Tapping the field opens the picker only when general info supplied salutations. With an
        // empty list the field can only be filled by the "title" extra, and isValid then rejects a
        // blank salutation.
        edt_salutation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (salutationSelectionList != null && salutationSelectionList.size() > 0) {
                    openDialog();
                }
            }
        });

        //show hide password
        rl_show_hide_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowHidePass(view);
            }
        });

        //confirm show hide password
        rl_show_hide_cpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowHidePass(view);
            }
        });
    }


    // Validation
    private boolean isValid() {
        // An empty string means no error. The checks run in order and stop at the first failure,
        // so only one message is shown per tap: salutation, first name blank or invalid, last name
        // blank or invalid, email blank or invalid, then mobile.
        String err_message = "";


        if (StringUtils.isTextBlank(edt_salutation)) {
            err_message = context.getString(R.string.err_salutation);
        } else if (StringUtils.isTextBlank(edt_first_name)) {
            err_message = context.getString(R.string.err_firstname);
        } else if (!AppHelper.getInstance(context).isValidName(edt_first_name.getText().toString().trim())) {
            err_message = context.getString(R.string.err_firstname_char);
        } else if (StringUtils.isTextBlank(edt_last_name)) {
            err_message = context.getString(R.string.err_lastname);
        } else if (!AppHelper.getInstance(context).isValidName(edt_last_name.getText().toString().trim())) {
            err_message = context.getString(R.string.err_lastname_char);
        } else if (StringUtils.isTextBlank(edt_email)) {
            err_message = context.getString(R.string.err_email);
        } else if (!AppHelper.getInstance(context).isValidEmail(edt_email.getText().toString().trim())) {
            err_message = context.getString(R.string.err_valid_email);
        } else if (!AppHelper.getInstance(context).isValidPhone(edt_mobile.getText().toString())) {
            err_message = context.getString(R.string.err_valid_mobile);
        }
        if (!err_message.equalsIgnoreCase("")) {
            Toast.makeText(context, err_message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    // Open Salutation  Dialog
    private void openDialog() {
        // Picking an item stores its value in salutationSelectedValue and writes its label into
        // the field. The dialog is not cancelable, so it closes only through a selection or the
        // dialog's own controls.
        generalSelectionDialog = new ListSelectionDialog(context, salutationSelectionList, getString(R.string.title_select_salutation), new SingleSelectionListener() {
            @Override
            public void onItemSelected(int position) {
                salutationSelectedValue = salutationSelectionList.get(position).getValue();
                edt_salutation.setText(salutationSelectionList.get(position).getLable());
            }
        });
        generalSelectionDialog.setCancelable(false);
        generalSelectionDialog.show();
    }

    /**
     * Ids other than the two eye containers are ignored.
     */
    public void ShowHidePass(View view) {
        if(view.getId()==R.id.rl_show_hide_password) {
            passwordShowHide();

        }else if(view.getId()==R.id.rl_show_hide_cpassword){
            confirmPasswordShowHide();

        }
    }

    //password show hide method
    private void passwordShowHide() {
        // The check compares against the shared PasswordTransformationMethod instance. If it
        // matches, the field switches to plain text and the "show" icon, otherwise back to masked.
        // The selection is read before the swap and restored after it, so the cursor stays where
        // it was.
        if (edt_password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            InstrumentInjector.Resources_setImageResource(img_show_hide_password, R.mipmap.ic_password_show);
            int start = edt_password.getSelectionStart();
            int end = edt_password.getSelectionEnd();
            edt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edt_password.setSelection(start, end);
        } else {
            InstrumentInjector.Resources_setImageResource(img_show_hide_password, R.mipmap.ic_password_hide);
            int start = edt_password.getSelectionStart();
            int end = edt_password.getSelectionEnd();
            edt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edt_password.setSelection(start, end);
        }
    }

    // Confirm Password show hide method
    private void confirmPasswordShowHide() {
        // This mirrors passwordShowHide for the confirm field and its own icon.
        if (edt_confirm_password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            InstrumentInjector.Resources_setImageResource(img_show_hide_cpassword, R.mipmap.ic_password_show);
            int start = edt_confirm_password.getSelectionStart();
            int end = edt_confirm_password.getSelectionEnd();
            edt_confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edt_confirm_password.setSelection(start, end);
        } else {
            InstrumentInjector.Resources_setImageResource(img_show_hide_cpassword, R.mipmap.ic_password_hide);
            int start = edt_confirm_password.getSelectionStart();
            int end = edt_confirm_password.getSelectionEnd();
            edt_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edt_confirm_password.setSelection(start, end);
        }
    }

    private void GA4EventCreateAccountFill() {
        // The bundle carries the create-account screen label and the previous screen name from the
        // "ScreenName" extra, with both flags false and empty strings for the two remaining
        // arguments.
        Bundle mBundle = AppHelper.getInstance(context).buildAnalyticsBundle(
                context, AppConstants.createAccountScreenLabel, strPreviousScreenName,
                false, false, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.createAccountSuccessfulEvent, mBundle);
    }

    /**
     * Snapshots the form into userModel for the OTP path. The salutation is the picked value, not
     * the label, and the password is trimmed like the other fields.
     */
    private void setSignupData() {
        userModel = new UserModel();
        userModel.setSalutation(salutationSelectedValue);
        userModel.setFirst_name(edt_first_name.getText().toString().trim());
        userModel.setLast_name(edt_last_name.getText().toString().trim());
        userModel.setEmail(edt_email.getText().toString().trim());
        userModel.setMobile(edt_mobile.getText().toString().trim());
        userModel.setPassword(edt_password.getText().toString().trim());
    }


    // Call SIGN UP API
    private void signUpAPI() {
        progressBarDialog.show();
        appPreferences.getToken();
        String adminToken = appPreferences.getToken();

        // The array always holds exactly one object. When the social_id and account_type extras
        // are absent that object is empty, because JSONObject.put with a null value removes the
        // key.
        final JSONArray socialLoginData = new JSONArray();
        JSONObject dataModel = new JSONObject();
        try {
            dataModel.put("social_id", social_id);
            dataModel.put("type", account_type);
        } catch (JSONException e) {
            AppHelper.getInstance(this).appLogs("SignUp_Activity_Exception", e.toString());
        }
        socialLoginData.put(dataModel);


        JSONObject jsObjRequest = new JSONObject();
        try {
            jsObjRequest.put("email", edt_email.getText().toString().trim());
            jsObjRequest.put("first_name", edt_first_name.getText().toString().trim());
            jsObjRequest.put("last_name", edt_last_name.getText().toString().trim());
            jsObjRequest.put("mobile", edt_mobile.getText().toString().trim());
            // adminToken is whatever PrefsStore holds, and login_type comes from the intent.
            jsObjRequest.put("admin_token", adminToken);
            jsObjRequest.put("type", login_type);
            jsObjRequest.put("socialLoginData", socialLoginData);

        } catch (JSONException e) {
            AppHelper.getInstance(this).appLogs("SignUp_Activity_Exception", e.toString());
        }

        // Only the object form of onSuccess does any work here. The String overload is left empty.
        ApiClient.getInstance(context).postJson(AppConstants.registerCustomerUrl, jsObjRequest, JsonObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                Gson gson = new Gson();
                JSONObject responseObj = null;
                try {
                    // The result is turned into a string and parsed again, so any object whose
                    // toString is JSON text works.
                    responseObj = new JSONObject("" + resultObj);
                } catch (JSONException e) {
                    AppHelper.getInstance(SignUpActivity.this).appLogs("SignUp_Activity_Exception", e.toString());
                }
                try {

                    // Both flags are stored in the session only when the response carries them.
                    // Earlier session values stay otherwise.
                    if (responseObj.has("isMobilePresent")) {
                        String isMobilePresent = responseObj.getString("isMobilePresent");
                        AppSession.getInstance(context).setMobilePresent(isMobilePresent);
                    }

                    if (responseObj.has("isEncircleRegister")) {
                        String isEncircleRegister = responseObj.getString("isEncircleRegister");
                        AppSession.getInstance(context).setEncircleRegister(isEncircleRegister);
                    }


                    // "token" and "message" are required. If either is missing, getString throws,
                    // the catch logs it and dismisses the spinner, and no alert appears.
                    String logged_token = responseObj.getString("token");
                    String message = responseObj.getString("message");
                    // A non-empty token is stored as the SSO login under the current
                    // isSsoLoginEnabled value, together with the customer hash from the extras.
                    if (logged_token != null && !logged_token.isEmpty()) {
                        AppSession.getInstance(context).setSsoLogin(logged_token, AppConstants.isSsoLoginEnabled);
                        AppSession.getInstance(context).setCustomerHash(sso_customerHash);

                    }

                    // This runs even when the token is empty. With false and "" the chain ends in
                    // stResult("") directly: no dialog and no toast.
                    getCustomerCart(false, "");

                } catch (JSONException e) {
                    AppHelper.getInstance(SignUpActivity.this).appLogs("SignUp_Activity_Exception", e.toString());
                    progressBarDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String resultString, String msg) {
            }

            @Override
            public void onError(String error) {
                // Error text that parses as JSON with a "message" key shows only that message. Any
                // other non-empty text, or text that fails to parse, is shown raw. An empty error
                // only hides the spinner.
                progressBarDialog.dismiss();
                if (context != null && error != null && !error.equalsIgnoreCase("")) {
                    try {
                        JSONObject errobj = new JSONObject(error);
                        if (errobj.has("message")) {
                            alertMessage(errobj.getString("message"));
                        } else {
                            alertMessage(error);
                        }
                    } catch (Exception e) {
                        AppHelper.getInstance(SignUpActivity.this).appLogs("SignupActivity_Exception", e.toString());
                        alertMessage(error);
                    }
                }
            }

        });

    }


    // Call UPDATE PROFILE API
    private void UpdateProfileAPI() {
        progressBarDialog.show();

        JSONObject jsObjRequest = new JSONObject();
        try {
            // An email login always sends "Email". Otherwise the login_type extra is sent, which
            // may be null and then drops the key.
            jsObjRequest.put("login_type", isEmailLogin?"Email":login_type);
            // The old email is blank only for user_type "new" (from resources). A null user_type
            // still sends the email extra.
            jsObjRequest.put("old_email", user_type!=null && user_type.equalsIgnoreCase(getResources().getString(R.string.login_usertype_new)) ? "" : email);
            // Unlike the registration and OTP paths, the salutation is sent as the visible label
            // text.
            jsObjRequest.put("title", edt_salutation.getText().toString().trim());
            jsObjRequest.put("firstname", edt_first_name.getText().toString().trim());
            jsObjRequest.put("lastname", edt_last_name.getText().toString().trim());
            jsObjRequest.put("mobile", edt_mobile.getText().toString().trim());
            jsObjRequest.put("email", edt_email.getText().toString().trim());
            jsObjRequest.put("sso_accessToken", sso_accessToken);
            jsObjRequest.put("sso_refreshToken", sso_refreshToken);
            jsObjRequest.put("sso_customerHash", sso_customerHash);
            jsObjRequest.put("isRegisterTEP", isRegisterTEP);
            jsObjRequest.put("platform", "Android");
        } catch (JSONException e) {
            AppHelper.getInstance(this).appLogs("SignUP_Continue_Exception", e.toString());
        }

        ApiClient.getInstance(context).postJson(AppConstants.ssoUpdateProfileUrl, jsObjRequest, JsonObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                JSONObject responseObj = null;
                try {
                    responseObj = new JSONObject("" + resultObj);
                } catch (JSONException e) {
                    AppHelper.getInstance(SignUpActivity.this).appLogs("SignUP_Continue_Exception", e.toString());
                }
                // Each value stays null unless present in the response. A parse failure, or a
                // missing "token" or "message", leaves the later values null.
                String emailswap = null,exist_account_mobileNumber = null,email_exist_ = null,message_str = null,token_str = null,isEcircleRegistered = null;
                try {
                    if (responseObj.has("email_swap")){
                        emailswap = responseObj.getString("email_swap");
                    }
                    if (responseObj.has("exist_account_mobileNumber")){
                        exist_account_mobileNumber = responseObj.getString("exist_account_mobileNumber");
                    }
                    if (responseObj.has("email_exist")){
                        email_exist_ = responseObj.getString("email_exist");
                    }
                    if (responseObj.has("isEncircleRegister")){
                        isEcircleRegistered = responseObj.getString("isEncircleRegister");
                    }
                    token_str = responseObj.getString("token");
                    message_str = responseObj.getString("message");
                } catch (JSONException e) {
                    AppHelper.getInstance(SignUpActivity.this).appLogs("SignUP_Continue_Exception", e.toString());
                }
                // Whatever could be parsed is still used below
                if (!isEmailLogin){
                    // With email_exist absent, a token logs the user in quietly (no dialog) and no
                    // token shows the message.
                    if (email_exist_!=null){
                        // email_exist "yes" means the entered email already belongs to an account.
                        // The outcome then depends on whether exist_account_mobileNumber came back
                        // at all.
                        if (email_exist_.equalsIgnoreCase("yes")){
                            if (exist_account_mobileNumber!=null){
                                // If the existing account has no mobile ("no" or empty),
                                // registration stops with the server message.
                                if (exist_account_mobileNumber.equalsIgnoreCase("no") || exist_account_mobileNumber.isEmpty()) {
                                    progressBarDialog.dismiss();
                                    alertMessage(message_str);
                                } else if (emailswap!=null && !exist_account_mobileNumber.isEmpty() && emailswap.equalsIgnoreCase("yes")){
                                    progressBarDialog.dismiss();
                                    startActivity(new Intent(context,AlreadyRegisteredActivity.class)
                                            .putExtra("mobile_exist",exist_account_mobileNumber)
                                            .putExtra("mobile",edt_mobile.getText().toString().trim())
                                            .putExtra("email",edt_email.getText().toString().trim())
                                            .putExtra("sso_accessToken",sso_accessToken)
                                            .putExtra("sso_refreshToken",sso_refreshToken)
                                            .putExtra("sso_customerHash",sso_customerHash)
                                            .putExtra("isRegisterTEP",isRegisterTEP)
                                            .putExtra("firstname",edt_first_name.getText().toString().trim())
                                            .putExtra("lastname",edt_last_name.getText().toString().trim())
                                            .putExtra("title",edt_salutation.getText().toString().trim())
                                            .putExtra("ScreenName", AppConstants.loginSignupScreenLabel));

                                } else {
                                    progressBarDialog.dismiss();
                                    alertMessage(message_str);
                                }
                            } else {
                                // With email_exist "yes" but no exist_account_mobileNumber key, a
                                // token leads to a quiet login (false), and no token shows the
                                // message.
                                if (token_str!=null && !token_str.isEmpty()){
                                    AppSession.getInstance(context).setSsoLogin(token_str, AppConstants.isSsoLoginEnabled);
                                    AppSession.getInstance(context).setCustomerHash(sso_customerHash);
                                    // isEcircleRegistered is stored even when null, which replaces
                                    // any earlier value.
                                    AppSession.getInstance(context).setEncircleRegister(isEcircleRegistered);
                                    getCustomerCart(false, message_str);
                                } else {
                                    progressBarDialog.dismiss();
                                    alertMessage(message_str);
                                }
                            }
                        } else {
                            // When the email is not already taken, a token leads to a login that
                            // ends in the "Signup Success" dialog (true).
                            if (token_str!=null && !token_str.isEmpty()){
                                AppSession.getInstance(context).setSsoLogin(token_str, AppConstants.isSsoLoginEnabled);
                                AppSession.getInstance(context).setCustomerHash(sso_customerHash);
                                AppSession.getInstance(context).setEncircleRegister(isEcircleRegistered);
                                getCustomerCart(true, message_str);
                            } else {
                                // Without a token, the success dialog is shown at once, and the
                                // cart fetch and member check are skipped.
                                UserLoggedIn(true, message_str);
                            }
                        }
                    } else {
                        if (token_str!=null && !token_str.isEmpty()){
                            AppSession.getInstance(context).setSsoLogin(token_str, AppConstants.isSsoLoginEnabled);
                            AppSession.getInstance(context).setCustomerHash(sso_customerHash);
                            AppSession.getInstance(context).setEncircleRegister(isEcircleRegistered);
                            getCustomerCart(false, message_str);
                        } else {
                            progressBarDialog.dismiss();
                            alertMessage(message_str);
                        }
                    }
                } else {
                    // An email login skips the email-exists checks: a token leads to the
                    // success-dialog login, and no token shows that dialog directly.
                    if (token_str!=null && !token_str.isEmpty()){
                        AppSession.getInstance(context).setSsoLogin(token_str, AppConstants.isSsoLoginEnabled);
                        AppSession.getInstance(context).setCustomerHash(sso_customerHash);
                        AppSession.getInstance(context).setEncircleRegister(isEcircleRegistered);
                        getCustomerCart(true, message_str);
                    } else {
                        UserLoggedIn(true, message_str);
                    }
                }
            }

            @Override
            public void onSuccess(String resultString, String msg) {
            }

            @Override
            public void onError(String error) {
                // Error handling matches the registration request: a JSON "message" is preferred,
                // and the raw text is the fallback.
                progressBarDialog.dismiss();
                if (context != null && error != null && !error.equalsIgnoreCase("")) {
                    try {
                        JSONObject errobj = new JSONObject(error);
                        if (errobj.has("message")) {
                            alertMessage(errobj.getString("message"));
                        } else {
                            alertMessage(error);
                        }
                    } catch (Exception e) {
                        AppHelper.getInstance(SignUpActivity.this).appLogs("SignUP_Continue_Exception", e.toString());
                        alertMessage(error);
                    }
                }
            }

        });

    }


    // Call OTP API
    private void generateOTP() {
        // The form is captured before the request, so the model passed on matches what was
        // submitted.
        setSignupData();
        progressBarDialog.show();

        JSONObject jsObjRequest = new JSONObject();
        try {
            jsObjRequest.put("mobile_no", edt_mobile.getText().toString().trim());
        } catch (JSONException e) {
            AppHelper.getInstance(this).appLogs("OTP_Generation_Exception", e.toString());
        }

        // No response class is given; only the server's msg is used, and it is shown as a toast.
        ApiClient.getInstance(context).postJson(AppConstants.generateOtpUrl, jsObjRequest, null, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progressBarDialog.dismiss();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                // userModel is always set by setSignupData above. It is passed as Gson JSON under
                // "user_model", and this screen stays in the back stack.
                if (userModel != null) {
                    startActivity(new Intent(context, OTPVerificationActivity.class)
                            .putExtra("user_model",
                                    new Gson().toJson(userModel))
                            .putExtra("ScreenName", AppConstants.createAccountScreenLabel));
                }
            }

            @Override
            public void onSuccess(String resultString, String msg) {
            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                if (error != null && !error.equalsIgnoreCase("")) {
                    // Only the connection-error string, compared case-insensitively, gets a
                    // blocking alert. Any other error is a short toast.
                    if (context != null && error.equalsIgnoreCase(getString(R.string.err_check_connection))) {
                        alertMessage(error);
                    } else {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

    }

    /**
     * runOnUiThread runs the body at once on the UI thread and posts it otherwise, so network
     * callbacks can call this directly.
     */
    public void UserLoggedIn(boolean isShowVerifyDialog, String message) {
        runOnUiThread(() -> showLoggedInResult(isShowVerifyDialog, message));
    }

    public void alertMessage(String message) {
        runOnUiThread(() -> showAlertMessage(message));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including a return from the OTP or already-registered screens.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.createAccountScreenLabel);
    }

    /**
     * Both success forms do the same three steps, so the member check follows whichever form
     * ApiClient uses. On error the chain stops with an alert, and any session token stored earlier
     * stays stored.
     */
    private void getCustomerCart(boolean isSso, String messageSso) {
        ApiClient.getInstance(context).fetchCart(context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                moEngageEventLogin();
                moEngageEventUserLogin();
                callMemberCheckAPI(isSso, messageSso);
            }

            @Override
            public void onSuccess(String resultString, String msg) {
                moEngageEventLogin();
                moEngageEventUserLogin();
                callMemberCheckAPI(isSso, messageSso);
            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                if (error != null && !error.isEmpty()) {
                    alertMessage(error);
                }
            }

        });
    }

    private void showLoggedInResult(boolean isShowVerifyDialog, String message) {
        // Skips all UI while the activity is finishing. This dismiss is where the success chain
        // hides the spinner.
        if (!isFinishing()) {
            progressBarDialog.dismiss();
            if (isShowVerifyDialog) {
                // Pressing the dialog's button calls stResult with an empty message, so the server
                // message appears only in the dialog, not again as a toast.
                DefaultDialog defaultDialog = new DefaultDialog(this, R.style.CustomDialogTransparentTheme, new DefaultDialog.DefaultDialogInterface() {
                    @Override
                    public void onClick() {
                        stResult("");
                    }
                });
                defaultDialog.setCancelable(false);
                defaultDialog.setCanceledOnTouchOutside(false);
                defaultDialog.show();
                // The title is fixed; the body is the server message passed down the chain.
                defaultDialog.showDialog("Signup Success", message);

            } else {
                stResult(message);
            }
        }
    }

    private void showAlertMessage(String message) {
        // BadTokenException, thrown when the window can't be attached, is caught and only logged,
        // so a failed alert doesn't crash the screen.
        if (!isFinishing()) {
            try {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setMessage(message);
                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.setCancelable(false);
                alert.show();
            } catch (WindowManager.BadTokenException e) {
                InstrumentInjector.log_e("WindowManagerBad ", e.toString());
            }
        }
    }

    /**
     * Shows a toast only for a non-empty message, then refreshes identity and user properties
     * through AppHelper and tears down Glide's singleton, which is rebuilt on its next use.
     */
    private void stResult(String message) {
        if (message != null && !message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

        AppHelper.getInstance(this).identifySession();
        AppHelper.getInstance(this).trackUserProperties();
        Glide.tearDown();
        // The home content in AppSession is cleared, and any open login screens found through
        // their static handles are finished.
        AppSession.getInstance(this).setHomeContent(null);
        if (LoginActivity.faL != null) {
            LoginActivity.faL.finish();
        }
        if (LoginWithEmailActivity.faLWE != null) {
            LoginWithEmailActivity.faLWE.finish();
        }

        // If the start-screen flag is set, HomeActivity's listener is notified, the flag is reset
        // and featureToggle2 is set to true. Otherwise HomeActivity starts in a fresh task with
        // the back stack cleared. This activity finishes either way.
        if (appPreferences.isStartScreenShown()) {
            HomeInterface listener = HomeActivity.listener;
            if (listener != null) {
                listener.onResponse(true, null, null);
            }
            appPreferences.setStartScreenShown(false);
            AppConstants.featureToggle2 = true;
        } else {
            startActivity(new Intent(context, HomeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
    }

    private void moEngageEventLogin() {
        // All attributes come from AppSession, not from the form, so they reflect whatever the
        // session holds after login.
        Properties taskHolder = new Properties();
        taskHolder.putAttribute("Phone Number", AppSession.getInstance(this.context).getCustomerMobile());
        taskHolder.putAttribute("Email", AppSession.getInstance(this.context).getCustomerEmail());
        taskHolder.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
        taskHolder.putAttribute("Platform", "Android");
        MoEngageTracker.getInstance(this.context).trackEvent("Login", taskHolder);
    }

    private void moEngageEventUserLogin() {
        // Sets the tracker's unique id and profile fields from the session customer data, one call
        // per attribute.
        MoEngageTracker.getInstance(this.context).setUniqueId(AppSession.getInstance(this.context).getCustomerId());
        MoEngageTracker.getInstance(this.context).setFirstName(AppSession.getInstance(this.context).getCustomerFirstName());
        MoEngageTracker.getInstance(this.context).setLastName(AppSession.getInstance(this.context).getCustomerLastName());
        MoEngageTracker.getInstance(this.context).setEmail(AppSession.getInstance(this.context).getCustomerEmail());
        MoEngageTracker.getInstance(this.context).setMobileNumber(AppSession.getInstance(this.context).getCustomerMobile());
    }

    private void callMemberCheckAPI(boolean isSso, String messageSso) {

        // The body wraps formData under the checkMemberKey api_type. uLPNo is sent empty, and the
        // mobile comes from the session rather than the form.
        JSONObject jsObjRequest = new JSONObject();

        JSONObject jsFormObjRequest = new JSONObject();
        try {
            jsFormObjRequest.put("uLPNo", "");
            jsFormObjRequest.put("mobileNumber", AppSession.getInstance(context).getCustomerMobile());

            jsObjRequest.put("api_type", AppConstants.checkMemberKey);
            jsObjRequest.put("formData", jsFormObjRequest);
        } catch (JSONException e) {
            AppHelper.getInstance(this).appLogs("callMemberCheckAPI", e.toString());
        }

        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl,
                jsObjRequest, JSONObject.class, null, context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object resultObj, String msg) {

                        Gson gson = new Gson();
                        // The cast relies on ApiClient returning the JSONObject.class type
                        // requested above.
                        JSONObject jsonObject = (JSONObject) resultObj;
                        try {
                            String dataNewObject = jsonObject.getString("data");
                            String status = jsonObject.getString("status");

                            // Only status "success" stores the parsed EncircleModel and marks the
                            // user registered with "1". Any other status, or a parse failure,
                            // changes nothing in the session.
                            if (status != null && !status.equalsIgnoreCase("") && status.equalsIgnoreCase("success")) {
                                EncircleModel encircleModel = gson.fromJson(dataNewObject, EncircleModel.class);
                                if (encircleModel != null) {
                                    AppSession.getInstance(context).setEncircleRegister("1");
                                    AppSession.getInstance(context).setEncircleModel(encircleModel);
                                }
                            }
                        } catch (JSONException e) {
                            AppHelper.getInstance(SignUpActivity.this).appLogs("callMemberCheckAPI", e.toString());
                        }
                        // Every success outcome continues to the result screen with the flags
                        // passed in.
                        UserLoggedIn(isSso, messageSso);
                    }

                    @Override
                    public void onSuccess(String resultString, String msg) {

                    }

                    @Override
                    public void onError(String error) {
                        // Only the exact member-not-found string from resources leads to
                        // registration. Any other error goes straight to the result.
                        if (error != null && !error.equalsIgnoreCase("") && error.equalsIgnoreCase(getString(R.string.member_not_found))) {
                            callMemberRegisterAPI(isSso, messageSso);
                        } else {
                            UserLoggedIn(isSso, messageSso);
                        }
                    }
                });
    }

    private void callMemberRegisterAPI(boolean isSso, String messageSso) {

        JSONObject jsObjRequest = new JSONObject();

        JSONObject jsFormObjRequest = new JSONObject();
        try {
            // Sends the picked salutation value, which drops the key when it is null, along with
            // the current form fields and the customer hash from the extras.
            jsFormObjRequest.put("salutation", salutationSelectedValue);
            jsFormObjRequest.put("firstName", edt_first_name.getText().toString().trim());
            jsFormObjRequest.put("lastName", edt_last_name.getText().toString().trim());
            jsFormObjRequest.put("mobileNumber", edt_mobile.getText().toString().trim());
            jsFormObjRequest.put("emailId", edt_email.getText().toString().trim());
            jsFormObjRequest.put("customerHash", sso_customerHash);

            jsObjRequest.put("api_type", AppConstants.memberRegisterKey);
            jsObjRequest.put("formData", jsFormObjRequest);
        } catch (JSONException e) {
            AppHelper.getInstance(this).appLogs("callMemberRegisterAPI", e.toString());
        }

        ApiClient.getInstance(context).postJson(AppConstants.encircleMobileApiUrl,
                jsObjRequest, JSONObject.class, null, context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object resultObj, String msg) {

                        Gson gson = new Gson();
                        JSONObject jsonObject = (JSONObject) resultObj;
                        try {
                            String dataNewObject = jsonObject.getString("data");
                            String status = jsonObject.getString("status");

                            // Status "success" marks the user registered with "1". The "data"
                            // field is read but not used.
                            if (status != null && !status.equalsIgnoreCase("") && status.equalsIgnoreCase("success")) {
                                AppSession.getInstance(context).setEncircleRegister("1");
                            }
                        } catch (JSONException e) {
                            AppHelper.getInstance(SignUpActivity.this).appLogs("callMemberRegisterAPI", e.toString());
                        }
                        UserLoggedIn(isSso, messageSso);
                    }

                    @Override
                    public void onSuccess(String resultString, String msg) {

                    }

                    @Override
                    public void onError(String error) {
                        // A failed registration is not shown to the user; the login result appears
                        // as if the check had succeeded.
                        UserLoggedIn(isSso, messageSso);
                    }
                });
    }
}
