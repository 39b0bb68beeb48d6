/*
 * Publishes a given app version and optional flag on the test backend, runs the launcher with
 * location refused and waits for the update dialog. An optional update offers a negative button
 * that dismisses the dialog and lets the launcher go on to Home. A required update hides that
 * button.
 */
package com.bratedex.eyecare.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.api.AppConstants;
import app.api.Backend;

/** A newer published build asks for the update; an optional one can be put off. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @After
    public void unpublish() {
        Backend.SERVER.appVersion().addProperty("version", "3.0.6");
        AppConstants.optionalUpdatePostponed = false;
    }

    private static SplashScreen launchWith(String version, String optional) throws Exception {
        // The version and flag are set before the splash is built, since its chain reads them from
        // the backend while it runs.
        Backend.SERVER.appVersion().addProperty("version", version);
        Backend.SERVER.appVersion().addProperty("is_optional", optional);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash).getNextStartedActivity();
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Returns whether or not a dialog appeared; each test asserts the dialog itself.
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return splash;
    }

    @Test
    public void anOptionalUpdateCanBePutOff() throws Exception {
        SplashScreen splash = launchWith("3.0.7", "true");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Pressing the negative button puts the update off, and the launcher must then start Home.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Backend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRequiredUpdateCannotBePutOff() throws Exception {
        launchWith("3.1.0", "false");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }
}
