/*
 * Logs a customer in through the app, deletes the account from the drawer, then checks the outcome
 * three ways: the app's session, the old token at the backend, and a fresh login with the seeded
 * credentials.
 */
package com.bratedex.eyecare.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.user.LoginFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.AppSession;
import app.api.Screens;

/** Delete the account from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountActivityTest {

    @Test
    public void deletingTheAccountLogsOutAndTheAccountIsGone() throws Exception {
        HomeActivity home = LoginFlow.loggedInHome("9833333333");
        // The token is read before deleting so the test can show afterwards that the backend no
        // longer accepts it.
        String token = AppSession.getInstance(home).prefs.getCustomerToken();
        Screens.drawer(home, "Delete Account");
        DeleteAccountActivity delete = LoginFlow.follow(home, DeleteAccountActivity.class);
        Screens.tap(delete, "Delete Account");
        LoginFlow.follow(delete, HomeActivity.class);
        assertFalse(AppSession.getInstance(delete).isLoggedIn());
        assertEquals(401, LoginFlow.customersMeStatus(token));
        // The login answer for the deleted customer's credentials must carry "isRegister":"0".
        assertTrue(LoginFlow.post("V2/shop-mobileapi/getcustomertoken",
                "{\"username\":\"divya.nair@example.com\",\"password\":\"Divya@12345\"}").contains("\"isRegister\":\"0\""));
    }
}
