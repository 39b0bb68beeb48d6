/*
 * Runs the launcher as on a first start, refuses location and waits for Home to be started. It
 * then checks that the session holds a non-empty token and general info with single sign-on at
 * "0". These values show the launcher's chain reached the backend before opening Home.
 */
package com.bratedex.eyecare.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.api.AppSession;
import app.api.Backend;

/** The launcher runs its chain against the backend and opens Home. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void withLocationRefusedTheChainFetchesItsDataAndOpensHome() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // The launcher asks with request code 1, and the answer is passed back with that same code
        // and its permissions.
        assertEquals(1, asked.requestCode);
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // The wait covers the chain's backend calls; the assertion fails if nothing is started.
        assertTrue(Backend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        AppSession session = AppSession.getInstance(splash);
        assertFalse(session.prefs.getToken().isEmpty());
        assertEquals("0", session.getGeneralInfoMainModel().getSsoLogin());
    }
}
