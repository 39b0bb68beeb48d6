/*
 * Drives Encircle enrolment from start to finish and checks its validation. The first test logs in
 * a customer with no loyalty mobile and picks the salutation through the list dialog. It then
 * enters a phone, submits, and enters the OTP the backend issued for that number, ending on a new
 * Silver card with zero points. The second test builds the enrolment and verification screens
 * straight from intents and checks the toasts for an empty form, an empty OTP, a resend and a
 * wrong OTP.
 */
package com.bratedex.eyecare.ui.encircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.encircle.EncirclePassModel;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.util.Account;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.ListSelectionDialog;
import app.api.Backend;
import app.api.Screens;

/** A customer without a mobile enrols in Encircle, proving the mobile by OTP. */
@RunWith(RobolectricTestRunner.class)
public class EncircleEnrollmentActivityTest {

    @Test
    public void enrolWithANewMobileVerifiedByOtp() throws Exception {
        HomeActivity home = Account.homeAs("meera.iyer@example.com", "Meera@12345");
        EncircleEnrollmentActivity enrol = Account.fromDrawer(home, "My Encircle", EncircleEnrollmentActivity.class);
        // The first name comes filled in from the logged-in profile, so only the salutation and
        // phone are entered.
        assertEquals("Meera", enrol.edt_first_name.getText().toString());
        Screens.click(enrol.edt_salutation);
        ListSelectionDialog choose = (ListSelectionDialog) ShadowDialog.getLatestDialog();
        Screens.click(Account.row(choose.recyclerView, "Ms."));
        // The row reads "Ms." but the screen keeps the value without the dot.
        assertEquals("Ms", enrol.salutationVal);
        enrol.edt_phone.setText("9811122233");
        Screens.tap(enrol, "Submit");

        EncircleVerificationActivity verify = Account.follow(enrol, EncircleVerificationActivity.class);
        // otpOf reads the code the backend issued for this mobile, so the OTP view gets the real
        // one.
        verify.otp_view.setOTP(Account.otpOf("9811122233"));
        Screens.tap(verify, "Verify OTP");

        EncircleActivity card = Account.follow(verify, EncircleActivity.class);
        assertTrue(verify.isFinishing());
        assertTrue(Account.shows(card, "Silver"));
        assertEquals("0", ((TextView) card.findViewById(R.id.txt_encircle_points_value)).getText().toString());
    }

    @Test
    public void theFormAndTheOtpAreChecked() throws Exception {
        HomeActivity home = Account.homeAs(Account.ASHA, Account.ASHA_PASSWORD);
        EncircleEnrollmentActivity enrol = Robolectric.buildActivity(EncircleEnrollmentActivity.class,
                new Intent().putExtra("is_from", 3)).setup().get();
        Screens.tap(enrol, "Submit");
        assertTrue(Account.toasted(enrol.getString(R.string.err_salutation)));

        EncirclePassModel pass = new EncirclePassModel();
        pass.setMobile("9811100000");
        pass.setIs_from(3);
        // The verification screen takes its mobile and origin as a Gson-serialised pass model
        // under this extra.
        EncircleVerificationActivity verify = Robolectric.buildActivity(EncircleVerificationActivity.class,
                new Intent().putExtra("encircle_pass_model", new Gson().toJson(pass))).setup().get();
        Screens.tap(verify, "Verify OTP");
        assertTrue(Account.toasted(verify.getString(R.string.err_empty_otp)));
        Screens.tap(verify, "Resend OTP");
        assertTrue(Account.toasted("OTP sent to your mobile number"));
        // Picks a code that cannot be the issued one: if the real OTP is 111111 it uses 222222,
        // otherwise 111111.
        String wrong = Account.otpOf("9811100000").equals("111111") ? "222222" : "111111";
        verify.otp_view.setOTP(wrong);
        Screens.tap(verify, "Verify OTP");
        assertTrue(Account.toasted("Incorrect OTP. Please enter the OTP sent to you."));
        // A wrong code leaves the verification screen open.
        assertTrue(!verify.isFinishing());
    }
}
