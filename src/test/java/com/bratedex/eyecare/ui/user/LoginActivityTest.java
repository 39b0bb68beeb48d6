package com.bratedex.eyecare.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.AppSession;
import app.api.Backend;

/** Job 2: log in with mobile number and OTP; job 7: a new user creates the account. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        LoginFlow.freshApp();
    }

    @Test
    public void existingUserLogsInWithMobileAndOtpAndReturnsHome() throws Exception {
        OTPVerificationActivity otp = LoginFlow.askOtp(LoginFlow.loginFromDrawer(), "9876543210");
        LoginFlow.enterOtp(otp, "mobile", "9876543210");
        LoginFlow.follow(otp, HomeActivity.class);
        assertTrue(AppSession.getInstance(otp).isLoggedIn());
        assertEquals("asha.rao@example.com", AppSession.getInstance(otp).getCustomerEmail());
    }

    @Test
    public void newMobileGoesToSignUpWhichCreatesTheAccount() throws Exception {
        OTPVerificationActivity otp = LoginFlow.askOtp(LoginFlow.loginFromDrawer(), "9123456780");
        LoginFlow.enterOtp(otp, "mobile", "9123456780");
        SignUpActivity signUp = LoginFlow.follow(otp, SignUpActivity.class);
        assertEquals("9123456780", signUp.edt_mobile.getText().toString());
        signUp.edt_salutation.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        Backend.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        signUp.edt_first_name.setText("Ravi");
        signUp.edt_last_name.setText("Kumar");
        signUp.edt_email.setText("ravi.kumar@example.com");
        signUp.btn_signup.performClick();
        LoginFlow.follow(signUp, HomeActivity.class);
        assertTrue(AppSession.getInstance(signUp).isLoggedIn());
        assertEquals("Ravi", AppSession.getInstance(signUp).getCustomerFirstName());
    }
}
