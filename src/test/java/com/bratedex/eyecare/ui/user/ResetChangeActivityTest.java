/*
 * Covers ResetChangeActivity as the change-password screen, once opened from the profile dialog of
 * a customer logged in by OTP and once built directly with only a "title" extra to run its
 * validation. The first test confirms the change against the backend itself, asking for a customer
 * token with the new password through LoginFlow.post instead of going through the app.
 */
package com.bratedex.eyecare.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.Screens;

/** Change password from the profile; the password rules of the change and reset screen. */
@RunWith(RobolectricTestRunner.class)
public class ResetChangeActivityTest {

    @Test
    public void changePasswordFromTheProfileTakesTheNewPassword() throws Exception {
        HomeActivity home = LoginFlow.loggedInHome("9844444444");
        MyProfileDialogTest.openProfile(home);
        Dialog profile = ShadowDialog.getLatestDialog();
        Screens.tap(profile.getWindow().getDecorView(), "Change Password");
        // The profile dialog starts this screen from Home, so the intent is followed from home;
        // isChange being true shows the screen chose its change mode.
        ResetChangeActivity change = LoginFlow.follow(home, ResetChangeActivity.class);
        assertTrue(change.isChange);
        change.edt_old_password.setText("Nikhil@12345");
        change.edt_new_cpassword.setText("Nikhil@2026");
        change.edt_confirm_cpassword.setText("Nikhil@2026");
        Screens.tap(change, "Update Password");
        // Success is reported in a message dialog whose text contains "updated".
        assertTrue(LoginFlow.alertShown().contains("updated"));
        // A token reply marked as registered for the new password proves the backend took it; post
        // reads the error stream for status 400 and above, so a rejection still yields a body to
        // check.
        assertTrue(LoginFlow.post("V2/shop-mobileapi/getcustomertoken",
                "{\"username\":\"nikhil.jain@example.com\",\"password\":\"Nikhil@2026\"}").contains("\"isRegister\":\"1\""));
    }

    @Test
    public void passwordRulesShowTheirMessages() {
        // No login is needed here, since every case stops at a check shown as a toast.
        ResetChangeActivity change = Robolectric.buildActivity(ResetChangeActivity.class,
                new Intent().putExtra("title", "Change Password")).setup().get();
        // Each row is old, new and confirm password plus the expected toast, and each breaks one
        // rule: an empty old password, a four-character new one, an eight-letter lowercase one,
        // and a confirmation that differs.
        String[][] cases = {
                {"", "Abcd@1234", "Abcd@1234", change.getString(R.string.err_old_password)},
                {"Old@12345", "Ab@1", "Ab@1", change.getString(R.string.err_password_length)},
                {"Old@12345", "abcdefgh", "abcdefgh", change.getString(R.string.err_valid_password)},
                {"Old@12345", "Abcd@1234", "Abcd@9999", change.getString(R.string.err_password_match)},
        };
        // The same screen is reused, and every field is overwritten on each pass, so a case
        // depends only on its own row.
        for (String[] c : cases) {
            change.edt_old_password.setText(c[0]);
            change.edt_new_cpassword.setText(c[1]);
            change.edt_confirm_cpassword.setText(c[2]);
            Screens.tap(change, "Update Password");
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
    }
}
