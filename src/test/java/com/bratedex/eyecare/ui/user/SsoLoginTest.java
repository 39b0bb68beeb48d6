/*
 * Runs two sign-up paths with the test backend's SSO switch on, set before each test by posting to
 * debug/sso. The first starts at email login with no password: the app asks for a mobile, verifies
 * it by OTP, opens sign-up filled with both, and completing the profile leads through a dialog to
 * Home. The second starts with a new mobile but enters an email of another account, so
 * AlreadyRegisteredActivity makes the user pick the registered email and verify it by OTP.
 * completeProfile fills and sends the sign-up form for both.
 */
package com.bratedex.eyecare.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.AppConstants;
import app.api.AppSession;
import app.api.Backend;
import app.api.Screens;

/** Jobs 3 and 4 with the shop's SSO on: a new email login adds a mobile, verifies it and completes the profile. */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginTest {

    @Before
    public void ssoOn() throws Exception {
        // Runs before every test; the assertion on AppConstants.isSsoLoginEnabled below checks the
        // app picked the switch up.
        LoginFlow.post("debug/sso", "{\"on\":\"1\"}");
    }

    @Test
    public void aNewEmailUserAddsAMobileAndCompletesTheProfile() throws Exception {
        LoginWithEmailActivity email = LoginWithEmailActivityTest.emailLogin();
        assertTrue(AppConstants.isSsoLoginEnabled);
        email.edt_email.setText("neha.verma@example.com");
        // No password is typed; with SSO on, login leads to NewMobileNumberActivity instead of
        // Home.
        Screens.tap(email.btn_login, "Login");
        NewMobileNumberActivity newMobile = LoginFlow.follow(email, NewMobileNumberActivity.class);
        newMobile.edtMobile.setText("9855555555");
        Screens.tap(newMobile, "Request OTP");
        OTPVerificationActivity otp = LoginFlow.follow(newMobile, OTPVerificationActivity.class);
        // The code comes from the backend's debug endpoint for the mobile just entered.
        LoginFlow.enterOtp(otp, "mobile", "9855555555");

        SignUpActivity signUp = LoginFlow.follow(otp, SignUpActivity.class);
        // Sign-up arrives filled with the email from login and the mobile just verified.
        assertEquals("neha.verma@example.com", signUp.edt_email.getText().toString());
        assertEquals("9855555555", signUp.edt_mobile.getText().toString());
        completeProfile(signUp, "Neha", "Verma");

        // Waits for a dialog holding R.id.txt_dialog_header, so the latest dialog is the
        // completion dialog rather than another one such as the salutation picker.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_header) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        // OK is found by its string resource; tapping it starts Home.
        Screens.tap(done.getWindow().getDecorView(), done.getContext().getString(R.string.btn_ok));
        LoginFlow.follow(signUp, HomeActivity.class);
        assertTrue(AppSession.getInstance(signUp).isLoggedIn());
        assertEquals("neha.verma@example.com", AppSession.getInstance(signUp).getCustomerEmail());
    }

    static void completeProfile(SignUpActivity signUp, String first, String last) throws InterruptedException {
        // Clicking the salutation field opens a picker dialog, and the choice is tapped inside
        // that dialog's view before the names are set and Continue sends the form.
        Screens.click(signUp.edt_salutation);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.tap(picker, "Ms.");
        signUp.edt_first_name.setText(first);
        signUp.edt_last_name.setText(last);
        Screens.tap(signUp, "Continue");
    }

    @Test
    public void anEmailOfAnotherAccountIsResolvedByVerifyingIt() throws Exception {
        // A mobile that leads to sign-up after its OTP, so the customer is new to the shop.
        OTPVerificationActivity otp = LoginFlow.askOtp(LoginFlow.loginFromDrawer(), "9877777777");
        LoginFlow.enterOtp(otp, "mobile", "9877777777");
        SignUpActivity signUp = LoginFlow.follow(otp, SignUpActivity.class);
        signUp.edt_email.setText("pooja.das@example.com");
        completeProfile(signUp, "Pooja", "Das");

        AlreadyRegisteredActivity already = LoginFlow.follow(signUp, AlreadyRegisteredActivity.class);
        // Continue with no option chosen raises the already-registered message; choosing the
        // registered-email option then leads to an OTP sent to that email.
        Screens.tap(already, "Continue");
        assertEquals(already.getString(R.string.err_already_registered), ShadowToast.getTextOfLatestToast());
        already.rdgLogin.check(R.id.rdb_registered_email);
        Screens.tap(already, "Continue");
        OTPVerificationActivity emailOtp = LoginFlow.follow(already, OTPVerificationActivity.class);
        LoginFlow.enterOtp(emailOtp, "email", "pooja.das@example.com");
        LoginFlow.follow(emailOtp, HomeActivity.class);
        // The session ends with the existing account's email and the mobile verified at the start,
        // so the two were joined.
        assertEquals("pooja.das@example.com", AppSession.getInstance(emailOtp).getCustomerEmail());
        assertEquals("9877777777", AppSession.getInstance(emailOtp).getCustomerMobile());
    }
}
