/*
 * Walks through a password reset from email login: request an OTP by email, accept the alert that
 * names the address, enter the OTP the backend issued, and set a new password. The last step
 * requests a token with the new password, which shows the password was stored and not only that
 * the alert appeared.
 */
package com.bratedex.eyecare.ui.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bratedex.eyecare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.Backend;
import app.api.Screens;

/** Forgot password, then reset it with the OTP sent to the email. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Test
    public void anEmailedOtpLetsTheUserSetANewPassword() throws Exception {
        LoginWithEmailActivity email = LoginWithEmailActivityTest.emailLogin();
        Screens.tap(email, "Forgot Password?");
        ForgotPasswordActivity forgot = LoginFlow.follow(email, ForgotPasswordActivity.class);
        forgot.edt_email.setText("anita.menon@example.com");
        Screens.tap(forgot, "Send OTP");
        assertTrue(LoginFlow.alertShown().contains("anita.menon@example.com"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OTP card appears only after the alert's OK and the send request, so the test waits
        // for it.
        assertTrue(Backend.idleUntil(() -> forgot.crd_verify_otp.getVisibility() == View.VISIBLE));
        // LoginFlow.otp supplies the code issued for this email, so no inbox is needed.
        forgot.otp_view.setOTP(LoginFlow.otp("email", "anita.menon@example.com"));
        Screens.tap(forgot, "Verify OTP");

        ResetChangeActivity reset = LoginFlow.follow(forgot, ResetChangeActivity.class);
        // isChange is false because this screen was reached from forgot password.
        assertFalse(reset.isChange);
        reset.edt_new_cpassword.setText("Anita@2026");
        reset.edt_confirm_cpassword.setText("Anita@2026");
        Screens.tap(reset, "Update Password");
        assertTrue(LoginFlow.alertShown().contains("reset"));
        // The token reply for the new credentials must contain isRegister set to "1".
        assertTrue(LoginFlow.post("V2/shop-mobileapi/getcustomertoken",
                "{\"username\":\"anita.menon@example.com\",\"password\":\"Anita@2026\"}").contains("\"isRegister\":\"1\""));
    }
}
