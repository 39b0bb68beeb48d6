package com.bratedex.eyecare.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.AppSession;
import app.api.Backend;

/** Job 11: edit the profile from the drawer header; its checks. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileDialogTest {

    @Test
    public void editedNamesAreSavedAndShown() throws Exception {
        HomeActivity home = LoginFlow.loggedInHome("9822222222");
        home.rl_edit.performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        EditText first = profile.findViewById(R.id.edt_first_name);
        EditText last = profile.findViewById(R.id.edt_last_name);
        assertEquals("Karan", first.getText().toString());
        assertFalse(((EditText) profile.findViewById(R.id.edt_email)).isEnabled());

        first.setText("Karan1");
        profile.findViewById(R.id.btn_myprofile_save).performClick();
        assertEquals(home.getString(R.string.err_firstname_char), ShadowToast.getTextOfLatestToast());
        first.setText("");
        profile.findViewById(R.id.btn_myprofile_save).performClick();
        assertEquals(home.getString(R.string.err_firstname), ShadowToast.getTextOfLatestToast());

        first.setText("Karan");
        last.setText("Mehta");
        profile.findViewById(R.id.btn_myprofile_save).performClick();
        assertTrue(Backend.idleUntil(() -> !profile.isShowing()));
        assertEquals(home.getString(R.string.success_profile_updated), ShadowToast.getTextOfLatestToast());
        assertEquals("Mehta", AppSession.getInstance(home).getCustomerLastName());
    }
}
