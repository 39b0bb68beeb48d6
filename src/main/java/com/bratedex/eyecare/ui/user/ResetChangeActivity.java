/*
 * Lets a user either change the password of the signed-in account or set a new password for an
 * email address passed in the launching intent. init reads the intent extras and binds the views,
 * then manageUI sets isChange from whether the email extra is non-empty. The button listener reads
 * isChange on each click: it validates the fields, hides the keyboard and posts a JSON request.
 * Change mode shows an inline progress bar and reset mode a blocking ProgressDialog; in both modes
 * a status of "1" opens an alert whose OK button finishes the screen. Three toggles switch each
 * password field between masked and plain text, keeping the cursor where it was.
 */
package com.bratedex.eyecare.ui.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fullstory.instrumentation.InstrumentInjector;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

public class ResetChangeActivity extends BaseActivityNew {
    /**
     * Holds the most recently initialised instance. It is set in init and cleared in onDestroy.
     */
    public static Activity faRSC;
    public Context context;
    public EditText edt_old_password, edt_new_cpassword, edt_confirm_cpassword;
    public ImageView img_show_hide_old, img_show_hide_new, img_show_hide_confirm;
    public RelativeLayout rl_show_hide_old, rl_show_hide_new, rl_show_hide_confirm, rl_forgot_password;
    public TextView txt_btn_title, txt_forgot_password;
    public ProgressBar progress;

    public LinearLayout ll_button_default, ll_old_password;
    public ProgressDialog progressDialog;
    /**
     * True selects change mode (old password required, customer id taken from the session); false
     * selects reset mode, keyed by the email extra.
     */
    public boolean isChange;
    public String email, title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_change);
        init();
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only while it still points to this instance, so destroying
        // an older instance does not wipe the reference held for a newer one.
        if (faRSC == this) {
            faRSC = null;
        }
        super.onDestroy();
    }

    public void init() {
        faRSC = this;
        context = this;
        title = getIntent().getStringExtra("title");
        email = getIntent().getStringExtra("email");

        ll_button_default = (LinearLayout) findViewById(R.id.ll_button_default);
        ll_old_password = (LinearLayout) findViewById(R.id.ll_old_password);

        rl_forgot_password = (RelativeLayout) findViewById(R.id.rl_forgot_password);
        rl_show_hide_old = (RelativeLayout) findViewById(R.id.rl_show_hide_old);
        rl_show_hide_new = (RelativeLayout) findViewById(R.id.rl_show_hide_new);
        rl_show_hide_confirm = (RelativeLayout) findViewById(R.id.rl_show_hide_confirm);

        img_show_hide_old = (ImageView) findViewById(R.id.img_show_hide_old);
        img_show_hide_new = (ImageView) findViewById(R.id.img_show_hide_new);
        img_show_hide_confirm = (ImageView) findViewById(R.id.img_show_hide_confirm);

        // The button title is searched only inside the button layout's own subtree, not across the
        // whole content view.
        txt_btn_title = (TextView) ll_button_default.findViewById(R.id.txt_btn_title);
        edt_old_password = (EditText) findViewById(R.id.edt_old_password);
        edt_new_cpassword = (EditText) findViewById(R.id.edt_new_cpassword);
        edt_confirm_cpassword = (EditText) findViewById(R.id.edt_confirm_cpassword);

        progress = (ProgressBar) findViewById(R.id.progress);
        txt_forgot_password = (TextView) findViewById(R.id.txt_forgot_password);
        // One dialog is created here and reused by setProgressDialog for every show and dismiss.
        progressDialog = new ProgressDialog(context);

        txt_btn_title.setText(getString(R.string.chgpass_btn_update));

        // Must run after the email extra has been read above, because the mode is decided from it.
        manageUI();
        setTitleWithBack(getString(R.string.lbl_change_password));
        setListeners();
    }

    private void manageUI() {
        if (email != null && !email.equalsIgnoreCase("")) {
            isChange = false;
            txt_forgot_password.setVisibility(View.GONE);
            ll_old_password.setVisibility(View.GONE);
        } else {
            isChange = true;
            txt_forgot_password.setVisibility(View.VISIBLE);
            ll_old_password.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {

        ll_button_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is read at click time. The API call runs only when validation passes,
                // and the keyboard is hidden first.
                if (isChange) {
                    if (isValidChange()) {
                        hideKeyBoard();
                        callChangePasswordAPI();
                    }
                } else {
                    if (isValidReset()) {
                        hideKeyBoard();
                        resetPasswordAPI();
                    }
                }
            }
        });

        txt_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });
        rl_show_hide_old.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowHidePass(v);
            }
        });

        rl_show_hide_new.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowHidePass(v);
            }
        });

        rl_show_hide_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowHidePass(v);
            }
        });
    }

    /**
     * Picks the field from the clicked view's id; a view carrying none of the three ids does
     * nothing.
     */
    public void ShowHidePass(View v) {
        if (v.getId() == R.id.rl_show_hide_old) {
            oldPasswordShowHide();
        } else if (v.getId() == R.id.rl_show_hide_new) {
            newPasswordShowHide();
        } else if (v.getId() == R.id.rl_show_hide_confirm) {
            confirmPasswordShowHide();
        }
    }

    private void oldPasswordShowHide() {
        // Compares against the shared PasswordTransformationMethod singleton. A masked field
        // switches to plain text with the "show" icon; otherwise it goes back to masked with the
        // "hide" icon. In both branches the selection is read before the switch and restored after
        // it, so the cursor stays where the user left it.
        if (edt_old_password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            InstrumentInjector.Resources_setImageResource(img_show_hide_old, R.mipmap.ic_password_show);
            int cursorPosition = edt_old_password.getSelectionStart();
            int cursorEnd = edt_old_password.getSelectionEnd();
            edt_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edt_old_password.setSelection(cursorPosition, cursorEnd);
        } else {
            InstrumentInjector.Resources_setImageResource(img_show_hide_old, R.mipmap.ic_password_hide);
            int cursorPosition = edt_old_password.getSelectionStart();
            int cursorEnd = edt_old_password.getSelectionEnd();
            edt_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edt_old_password.setSelection(cursorPosition, cursorEnd);
        }
    }

    private void newPasswordShowHide() {

        // Same masked/plain toggle as for the old password, applied to the new-password field and
        // its icon.
        if (edt_new_cpassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            InstrumentInjector.Resources_setImageResource(img_show_hide_new, R.mipmap.ic_password_show);
            int cursorPosition = edt_new_cpassword.getSelectionStart();
            int cursorEnd = edt_new_cpassword.getSelectionEnd();
            edt_new_cpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edt_new_cpassword.setSelection(cursorPosition, cursorEnd);
        } else {
            InstrumentInjector.Resources_setImageResource(img_show_hide_new, R.mipmap.ic_password_hide);
            int cursorPosition = edt_new_cpassword.getSelectionStart();
            int cursorEnd = edt_new_cpassword.getSelectionEnd();
            edt_new_cpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edt_new_cpassword.setSelection(cursorPosition, cursorEnd);
        }

    }

    private void confirmPasswordShowHide() {
        // Same masked/plain toggle, applied to the confirm field and its icon.
        if (edt_confirm_cpassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            InstrumentInjector.Resources_setImageResource(img_show_hide_confirm, R.mipmap.ic_password_show);
            int cursorPosition = edt_confirm_cpassword.getSelectionStart();
            int cursorEnd = edt_confirm_cpassword.getSelectionEnd();
            edt_confirm_cpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edt_confirm_cpassword.setSelection(cursorPosition, cursorEnd);
        } else {
            InstrumentInjector.Resources_setImageResource(img_show_hide_confirm, R.mipmap.ic_password_hide);
            int cursorPosition = edt_confirm_cpassword.getSelectionStart();
            int cursorEnd = edt_confirm_cpassword.getSelectionEnd();
            edt_confirm_cpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edt_confirm_cpassword.setSelection(cursorPosition, cursorEnd);
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, so only one message is
     * produced. Length is measured on trimmed text and must be 8 to 16: "Abcdef1!" (8) passes, a
     * 17-character entry fails. AppHelper.isValidPassword receives the untrimmed text. The final
     * match compares trimmed values, so "Abcdef1! " and "Abcdef1!" count as equal.
     */
    private boolean isValidChange() {
        String oldPassword = edt_old_password.getText().toString();
        String newPassword = edt_new_cpassword.getText().toString();
        String confirmPassword = edt_confirm_cpassword.getText().toString();
        String errorMsg = null;
        boolean isFlag = false;

        if (oldPassword.trim().isEmpty()) {
            errorMsg = getString(R.string.err_old_password);
            isFlag = false;
        } else if (newPassword.trim().isEmpty()) {
            errorMsg = getString(R.string.err_new_password);
            isFlag = false;
        } else if (newPassword.trim().length() < 8 || newPassword.trim().length() > 16) {
            errorMsg = getString(R.string.err_password_length);
            isFlag = false;
        } else if (!AppHelper.getInstance(context).isValidPassword(newPassword)) {
            errorMsg = getString(R.string.err_valid_password);
            isFlag = false;
        } else if (confirmPassword.trim().isEmpty()) {
            errorMsg = getString(R.string.err_confirm_password);
            isFlag = false;
        } else if (confirmPassword.trim().length() < 8 || confirmPassword.trim().length() > 16) {
            errorMsg = getString(R.string.err_password_length);
            isFlag = false;
        } else if (!AppHelper.getInstance(context).isValidPassword(confirmPassword)) {
            errorMsg = getString(R.string.err_valid_password);
            isFlag = false;
        } else if (!newPassword.trim().equals(confirmPassword.trim())) {
            errorMsg = getString(R.string.err_password_match);
            isFlag = false;
        } else {
            return true;
        }

        // Reached only when a check failed, so errorMsg is always set here and isFlag is still
        // false.
        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();

        return isFlag;
    }

    /**
     * Same chain as isValidChange, without the old-password check, since reset mode hides that
     * field.
     */
    private boolean isValidReset() {
        String newPassword = edt_new_cpassword.getText().toString();
        String confirmPassword = edt_confirm_cpassword.getText().toString();
        String errorMsg = null;
        boolean isFlag = false;

        if (newPassword.trim().isEmpty()) {
            errorMsg = getString(R.string.err_new_password);
            isFlag = false;
        } else if (newPassword.trim().length() < 8 || newPassword.trim().length() > 16) {
            errorMsg = getString(R.string.err_password_length);
            isFlag = false;
        } else if (!AppHelper.getInstance(context).isValidPassword(newPassword)) {
            errorMsg = getString(R.string.err_valid_password);
            isFlag = false;
        } else if (confirmPassword.trim().isEmpty()) {
            errorMsg = getString(R.string.err_confirm_password);
            isFlag = false;
        } else if (confirmPassword.trim().length() < 8 || confirmPassword.trim().length() > 16) {
            errorMsg = getString(R.string.err_password_length);
            isFlag = false;
        } else if (!AppHelper.getInstance(context).isValidPassword(confirmPassword)) {
            errorMsg = getString(R.string.err_valid_password);
            isFlag = false;
        } else if (!newPassword.trim().equals(confirmPassword.trim())) {
            errorMsg = getString(R.string.err_password_match);
            isFlag = false;
        } else {
            return true;
        }

        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        return isFlag;
    }

    private void resetPasswordAPI() {
        // State 1 shows the non-cancelable dialog before the request; both callbacks below dismiss
        // it with state 0.
        setProgressDialog(1);
        JSONObject paramObject = new JSONObject();
        try {
            // Reset sends both passwords trimmed, as validated, along with the email from
            // the intent.
            paramObject.put("emailId", email);
            paramObject.put("newPassword", edt_new_cpassword.getText().toString().trim());
            paramObject.put("confirmPassword", edt_confirm_cpassword.getText().toString().trim());
        } catch (JSONException e) {
            // On a JSONException nothing else happens here, and the request below is still sent
            // with whatever keys were added before the failure.
            Objects.requireNonNull(AppHelper.getInstance(ResetChangeActivity.this));
        }
        // The response is handled by the Object overload of onSuccess and cast to JSONObject; the
        // String overload is left empty in this callback.
        ApiClient.getInstance(context).postJson(AppConstants.resetPasswordUrl, paramObject, JSONObject.class, "", context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String message) {
                setProgressDialog(0);
                JSONObject jsonObject = (JSONObject) result;
                String status = null;
                try {
                    // A missing "status" key leaves status null. A null status or any value other
                    // than "1" (case ignored) shows nothing, and the dialog has already been
                    // dismissed.
                    status = jsonObject.getString("status");
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(ResetChangeActivity.this));
                }
                if (status != null && status.equalsIgnoreCase("1")) {
                    // Shows the message passed to the callback; the alert's OK button closes this
                    // screen.
                    showAlertMessage(message);
                }
            }

            @Override
            public void onSuccess(String result, String message) {

            }

            @Override
            public void onError(String errorMsg) {
                setProgressDialog(0);
                // Shows a toast only for a non-null, non-empty message; otherwise the dialog just
                // closes and the form stays as it was.
                if (errorMsg != null && !errorMsg.equalsIgnoreCase("")) {
                    Toast.makeText(ResetChangeActivity.this.context, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void callChangePasswordAPI() {
        // Change mode uses the inline progress bar, while reset mode uses the modal dialog.
        progress.setVisibility(View.VISIBLE);

        JSONObject paramObject = new JSONObject();
        try {
            // The body carries the session's customer id and the trimmed current and new
            // passwords. The confirm value is not sent, because the match was already checked
            // locally.
            paramObject.put("customerId", AppSession.getInstance(context).getCustomerId());
            paramObject.put("currentPassword", edt_old_password.getText().toString().trim());
            paramObject.put("newPassword", edt_new_cpassword.getText().toString().trim());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(ResetChangeActivity.this));
        }
        ApiClient.getInstance(context).postJson(AppConstants.updatePasswordUrl, paramObject, JSONObject.class, "", context, new ApiCallback() {
            @Override
            public void onSuccess(Object result, String message) {
                progress.setVisibility(View.GONE);
                JSONObject jsonObject = (JSONObject) result;
                String status = null;
                try {
                    // Same status handling as in reset: only "1" (case ignored) leads to the
                    // alert, and any other outcome just hides the progress bar.
                    status = jsonObject.getString("status");
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(ResetChangeActivity.this));
                }
                if (status != null && status.equalsIgnoreCase("1")) {
                    showAlertMessage(message);
                }
            }

            @Override
            public void onSuccess(String result, String message) {

            }

            @Override
            public void onError(String errorMsg) {
                progress.setVisibility(View.GONE);
                if (errorMsg != null && !errorMsg.equalsIgnoreCase("")) {
                    // Uses a long toast here, where the reset path uses a short one.
                    Toast.makeText(ResetChangeActivity.this.context, errorMsg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The alert cannot be cancelled, so back presses and outside touches do not dismiss it. Only
     * OK closes it, and OK also finishes the activity.
     */
    public void showAlertMessage(String strMessage) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ResetChangeActivity.this.context);
        alertDialog.setMessage(strMessage);
        alertDialog.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view on every resume, including returns from the forgot-password screen.
        // The change-password label is used in both modes.
        AppHelper.getInstance(ResetChangeActivity.this).trackScreenView(ResetChangeActivity.this, AppConstants.changePasswordScreenLabel);
    }

    private void hideKeyBoard() {
        // Looks up the input method service and hides the soft keyboard for the focused view's
        // window.
        InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (getCurrentFocus() != null && keyboard != null)
            keyboard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * A state of 1 shows the non-cancelable "please wait" dialog; any other value dismisses it.
     */
    private void setProgressDialog(int state) {
        if (state == 1) {
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
