/*
 * Edits the profile of a customer logged in with mobile and OTP, through the dialog opened from
 * the drawer header's edit icon. The dialog is taken from ShadowDialog.getLatestDialog right after
 * openProfile, so it must be the last dialog shown. The name rules are checked by toast before a
 * valid save closes the dialog and updates AppSession.
 */
package com.bratedex.eyecare.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.AppSession;
import app.api.Backend;
import app.api.Screens;

/** Edit the profile from the drawer header; its checks. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileDialogTest {

    @Test
    public void editedNamesAreSavedAndShown() throws Exception {
        // loggedInHome goes drawer, login screen, then OTP screen with the code read from the
        // backend's debug endpoint, and returns the Home that opens after.
        HomeActivity home = LoginFlow.loggedInHome("9822222222");
        openProfile(home);
        Dialog profile = ShadowDialog.getLatestDialog();
        // Taps go to the dialog's own decor view, since its Save button is not in the activity's
        // window.
        View shown = profile.getWindow().getDecorView();
        EditText first = profile.findViewById(R.id.edt_first_name);
        EditText last = profile.findViewById(R.id.edt_last_name);
        assertEquals("Karan", first.getText().toString());
        // The email is shown but cannot be edited here.
        assertFalse(((EditText) profile.findViewById(R.id.edt_email)).isEnabled());

        // A digit in the first name raises the character message; an empty name raises the
        // required-field message.
        first.setText("Karan1");
        Screens.tap(shown, "Save");
        assertEquals(home.getString(R.string.err_firstname_char), ShadowToast.getTextOfLatestToast());
        first.setText("");
        Screens.tap(shown, "Save");
        assertEquals(home.getString(R.string.err_firstname), ShadowToast.getTextOfLatestToast());

        first.setText("Karan");
        last.setText("Mehta");
        Screens.tap(shown, "Save");
        // A valid save goes to the backend; the test idles until the dialog closes, then reads the
        // last name back from AppSession to show the reply was stored locally.
        assertTrue(Backend.idleUntil(() -> !profile.isShowing()));
        assertEquals(home.getString(R.string.success_profile_updated), ShadowToast.getTextOfLatestToast());
        assertEquals("Mehta", AppSession.getInstance(home).getCustomerLastName());
    }

    /** Opens the drawer and taps the edit icon by the customer's name. */
    static void openProfile(HomeActivity home) {
        Screens.click(Screens.withId(home.getWindow().getDecorView(), R.id.rl_toolbar_app));
        // The false argument opens the drawer without animation, so the edit icon can be clicked
        // straight after.
        home.drawer_layout.openDrawer(GravityCompat.START, false);
        Screens.click(Screens.withId(home.findViewById(R.id.nav_view), R.id.rl_edit));
    }
}
