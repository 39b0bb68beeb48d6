/*
 * Covers login and sign-up: OTP login for a known mobile, a new mobile routed to sign-up, the
 * validation toasts on both screens, the social sign-in icons, and OTP autofill from an SMS read
 * with the user's consent. Each test starts from the drawer through LoginFlow, which also supplies
 * the OTP the backend issued, so no real SMS is needed. Successful paths end on HomeActivity with
 * AppSession logged in. Failing paths assert that the screen stays open and the session stays
 * logged out.
 */
package com.bratedex.eyecare.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bratedex.eyecare.R;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.AppSession;
import app.api.Backend;
import app.api.Screens;

/** Jobs 2, 5, 7: log in with mobile and OTP, social sign-in, a new user creates the account; their checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void existingUserLogsInWithMobileAndOtpAndReturnsHome() throws Exception {
        // askOtp enters the number and follows to the OTP screen, and enterOtp types the code
        // issued for that channel and number.
        OTPVerificationActivity otp = LoginFlow.askOtp(LoginFlow.loginFromDrawer(), "9876543210");
        LoginFlow.enterOtp(otp, "mobile", "9876543210");
        LoginFlow.follow(otp, HomeActivity.class);
        assertTrue(AppSession.getInstance(otp).isLoggedIn());
        // The session email shows the number matched an existing account rather than creating a
        // new one.
        assertEquals("asha.rao@example.com", AppSession.getInstance(otp).getCustomerEmail());
    }

    @Test
    public void newMobileGoesToSignUpWhichCreatesTheAccount() throws Exception {
        OTPVerificationActivity otp = LoginFlow.askOtp(LoginFlow.loginFromDrawer(), "9123456780");
        LoginFlow.enterOtp(otp, "mobile", "9123456780");
        SignUpActivity signUp = LoginFlow.follow(otp, SignUpActivity.class);
        // The mobile verified by OTP arrives prefilled in the sign-up form.
        assertEquals("9123456780", signUp.edt_mobile.getText().toString());
        // The salutation is chosen from a dialog, not typed, so the field is clicked and the
        // option is tapped in the latest dialog.
        Screens.click(signUp.edt_salutation);
        Dialog picker = ShadowDialog.getLatestDialog();
        Screens.tap(picker.getWindow().getDecorView(), "Mr.");
        signUp.edt_first_name.setText("Ravi");
        signUp.edt_last_name.setText("Kumar");
        signUp.edt_email.setText("ravi.kumar@example.com");
        Screens.tap(signUp, "Sign Up");
        LoginFlow.follow(signUp, HomeActivity.class);
        assertTrue(AppSession.getInstance(signUp).isLoggedIn());
        assertEquals("Ravi", AppSession.getInstance(signUp).getCustomerFirstName());
    }

    @Test
    public void mobileAndOtpChecksShowTheirMessagesAndAWrongOtpKeepsTheScreen() throws Exception {
        LoginActivity login = LoginFlow.loginFromDrawer();
        // Five digits fail the mobile check, which shows as a toast.
        login.edt_email_phone.setText("12345");
        Screens.tap(login, "Login");
        assertEquals(login.getString(R.string.err_valid_mobile), ShadowToast.getTextOfLatestToast());

        OTPVerificationActivity otp = LoginFlow.askOtp(login, "9876543210");
        // An empty OTP and the three-digit one below give two different messages.
        Screens.tap(otp, "Verify OTP");
        assertEquals(otp.getString(R.string.err_empty_otp), ShadowToast.getTextOfLatestToast());
        otp.otp_view.setOTP("123");
        Screens.tap(otp, "Verify OTP");
        assertEquals(otp.getString(R.string.err_valid_otp), ShadowToast.getTextOfLatestToast());
        String issued = LoginFlow.otp("mobile", "9876543210");
        // The wrong code always differs from the issued one: if 111111 was issued, 222222 is sent,
        // otherwise 111111, so it can never be correct by chance.
        otp.otp_view.setOTP(issued.equals("111111") ? "222222" : "111111");
        Screens.tap(otp, "Verify OTP");
        // The reply arrives asynchronously; String.valueOf turns a missing toast into "null"
        // instead of throwing while waiting.
        assertTrue(Backend.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Incorrect")));
        assertFalse(otp.isFinishing());
        assertFalse(AppSession.getInstance(otp).isLoggedIn());
    }

    @Test
    public void signUpChecksRunInOrder() throws Exception {
        LoginActivity login = LoginFlow.loginFromDrawer();
        Screens.tap(login, "Sign Up");
        SignUpActivity signUp = LoginFlow.follow(login, SignUpActivity.class);
        // Each row holds salutation, first name, last name, email, mobile and the expected toast.
        // Each row makes one more field valid, so each checks the next rule in order; for example,
        // the third row keeps "Mr." but gives a first name with a digit.
        String[][] cases = {
                {"", "", "", "", "", signUp.getString(R.string.err_salutation)},
                {"Mr.", "", "", "", "", signUp.getString(R.string.err_firstname)},
                {"Mr.", "Ravi2", "", "", "", signUp.getString(R.string.err_firstname_char)},
                {"Mr.", "Ravi", "", "", "", signUp.getString(R.string.err_lastname)},
                {"Mr.", "Ravi", "K_", "", "", signUp.getString(R.string.err_lastname_char)},
                {"Mr.", "Ravi", "Kumar", "", "", signUp.getString(R.string.err_email)},
                {"Mr.", "Ravi", "Kumar", "ravi@", "", signUp.getString(R.string.err_valid_email)},
                {"Mr.", "Ravi", "Kumar", "ravi@example.com", "12345", signUp.getString(R.string.err_valid_mobile)},
        };
        // Every field is reset in each round because the same form instance is reused across all
        // cases.
        for (String[] c : cases) {
            signUp.edt_salutation.setText(c[0]);
            signUp.edt_first_name.setText(c[1]);
            signUp.edt_last_name.setText(c[2]);
            signUp.edt_email.setText(c[3]);
            signUp.edt_mobile.setText(c[4]);
            Screens.tap(signUp, "Sign Up");
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theGoogleAndFacebookIconsOpenTheirSignInScreens() throws Exception {
        LoginActivity login = LoginFlow.loginFromDrawer();
        Screens.click(icon(login, R.id.img_social_google));
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        // Only the started component is checked; the real sign-in screen is never run.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", google.intent.getComponent().getClassName());
        // resolveActivity returning non-null shows the component is declared in the app's merged
        // manifest.
        assertNotNull(login.getPackageManager().resolveActivity(google.intent, 0));
        // What Google's sign-in screen returns when the user backs out: a "sign-in cancelled" status.
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(12501)));

        // After the cancelled result, the login screen must still accept the next icon.
        Screens.click(icon(login, R.id.img_social_facebook));
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        // A cancelled result with an empty intent is delivered back to the login screen.
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_CANCELED, new Intent());
        assertFalse(login.isFinishing());
        assertFalse(AppSession.getInstance(login).isLoggedIn());
    }

    /** A social icon as the login screen shows it: on screen, with its picture. */
    static View icon(LoginActivity login, int id) {
        // The icon is found by id in the decor view, and the drawable check shows the image was
        // set.
        ImageView icon = (ImageView) Screens.withId(login.getWindow().getDecorView(), id);
        assertNotNull(icon);
        assertNotNull(icon.getDrawable());
        return icon;
    }

    @Test
    public void theOtpSmsReadWithTheUsersConsentLogsInWithoutTyping() throws Exception {
        OTPVerificationActivity otp = LoginFlow.askOtp(LoginFlow.loginFromDrawer(), "9876543210");
        // The consent intent's action is what the OTP screen must launch, which is compared below.
        Intent consent = new Intent("com.google.android.gms.auth.api.phone.USER_CONSENT");
        // Play services' broadcast once the SMS arrived, to the receiver the OTP screen registered.
        otp.smsReadReceiver.onReceive(otp, new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent));
        // peek leaves the intent recorded, so receiveResult can match it.
        ShadowActivity.IntentForResult asked = shadowOf(otp).peekNextStartedActivityForResult();
        assertEquals(consent.getAction(), asked.intent.getAction());
        // The SMS body wraps the code in other text, so the screen must pull the code out and
        // submit it with nothing typed.
        shadowOf(otp).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE,
                "Your Eyecare OTP is " + LoginFlow.otp("mobile", "9876543210") + ". Do not share it."));
        LoginFlow.follow(otp, HomeActivity.class);
        assertTrue(AppSession.getInstance(otp).isLoggedIn());
    }
}
