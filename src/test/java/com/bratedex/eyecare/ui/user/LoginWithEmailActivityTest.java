/*
 * Drives the email-and-password login screen under Robolectric, reaching it from Home's drawer and
 * the login screen's "Continue with Email" row through LoginFlow, which waits for each started
 * activity and builds it. Each successful login is judged twice: Home must be the next screen
 * started, and AppSession must report a logged-in customer. The checks test changes one field per
 * tap, in the order the screen raises its toasts, before a wrong password finally reaches the
 * backend.
 */
package com.bratedex.eyecare.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.AppSession;
import app.api.Screens;

/** Log in with email and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginWithEmailActivityTest {

    /**
     * Shared with SsoLoginTest; follow throws an AssertionError if the next started screen is not
     * LoginWithEmailActivity.
     */
    static LoginWithEmailActivity emailLogin() throws InterruptedException {
        LoginActivity login = LoginFlow.loginFromDrawer();
        Screens.tap(login, "Continue with Email");
        return LoginFlow.follow(login, LoginWithEmailActivity.class);
    }

    @Test
    public void emailAndPasswordLogInAndReturnHome() throws Exception {
        LoginWithEmailActivity email = emailLogin();
        email.edt_email.setText("asha.rao@example.com");
        email.edt_password.setText("Asha@12345");
        Screens.tap(email.btn_login, "Login"); // the screen's title reads "Login" too
        LoginFlow.follow(email, HomeActivity.class);
        assertTrue(AppSession.getInstance(email).isLoggedIn());
        // No further screen may start after Home; next returns null when its wait ends without
        // finding another intent that names a component.
        assertNull(LoginFlow.next(email));
    }

    /** After an expired session (token gone, cart kept), logging in with email and password returns Home. */
    @Test
    public void loggingInAgainAfterTheSessionExpiredReturnsHome() throws Exception {
        // The chain is built by hand rather than with emailLogin, because the session has to be
        // logged in and then cleared on the same Home before its drawer is used again.
        HomeActivity home = LoginFlow.home();
        Screens.logIn(home);
        AppSession.getInstance(home).setSsoLogin(null, false); // the session expired: the token goes, the cart stays
        Screens.drawer(home, "Login / Sign Up");
        LoginActivity login = LoginFlow.follow(home, LoginActivity.class);
        Screens.tap(login, "Continue with Email");
        LoginWithEmailActivity email = LoginFlow.follow(login, LoginWithEmailActivity.class);
        email.edt_email.setText("asha.rao@example.com");
        email.edt_password.setText("Asha@12345");
        Screens.tap(email.btn_login, "Login");
        LoginFlow.follow(email, HomeActivity.class);
        assertTrue(AppSession.getInstance(email).isLoggedIn());
    }

    @Test
    public void checksShowTheirMessagesAndAWrongPasswordTheServerText() throws Exception {
        LoginWithEmailActivity email = emailLogin();
        // Each step fixes the field the previous toast complained about: an empty email, then one
        // with no domain ending, then a valid email with no password.
        Screens.tap(email.btn_login, "Login");
        assertEquals(email.getString(R.string.err_email), ShadowToast.getTextOfLatestToast());
        email.edt_email.setText("asha.rao@example");
        Screens.tap(email.btn_login, "Login");
        assertEquals(email.getString(R.string.err_valid_email), ShadowToast.getTextOfLatestToast());
        email.edt_email.setText("asha.rao@example.com");
        Screens.tap(email.btn_login, "Login");
        assertEquals(email.getString(R.string.err_password), ShadowToast.getTextOfLatestToast());
        // Only with both fields valid does the request go out; the server's reply appears in a
        // message dialog, not a toast, and alertShown skips progress dialogs while waiting for it.
        email.edt_password.setText("wrong-password");
        Screens.tap(email.btn_login, "Login");
        String alert = LoginFlow.alertShown();
        assertTrue(alert.contains("sign-in was incorrect"));
        assertTrue(!AppSession.getInstance(email).isLoggedIn());
    }
}
