/*
 * Logs in, keeps the customer token, logs out through the drawer's confirmation dialog and waits
 * for Home to reopen. The app's session must then be logged out, and the backend must answer 401
 * for the saved token. So logout has to end the session on the server, not only in the app.
 */
package com.bratedex.eyecare.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.bratedex.eyecare.ui.user.LoginFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.AppSession;
import app.api.Screens;

/** Log out from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutFromTheDrawerEndsTheSessionOnBothSides() throws Exception {
        HomeActivity home = LoginFlow.loggedInHome("9876543210");
        String token = AppSession.getInstance(home).prefs.getCustomerToken();
        Screens.drawer(home, "Logout");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginFlow.follow(home, HomeActivity.class);
        assertFalse(AppSession.getInstance(home).isLoggedIn());
        assertEquals(401, LoginFlow.customersMeStatus(token));
    }
}
