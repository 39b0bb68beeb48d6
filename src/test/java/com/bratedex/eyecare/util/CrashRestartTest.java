/*
 * Checks that the app's default uncaught-exception handler restarts the launcher in a cleared task
 * and forwards the crash to the handler it wraps.
 */
package com.bratedex.eyecare.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratedex.eyecare.ui.launcher.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.api.CrashHandler;

/** After an uncaught exception the app starts again at the launcher. */
@RunWith(RobolectricTestRunner.class)
public class CrashRestartTest {

    @Test
    public void theAppsCrashHandlerRestartsTheLauncherAndPassesTheCrashOn() {
        // Fails with a ClassCastException unless the app installed a CrashHandler as the default.
        CrashHandler installed = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        // Uses a recording lambda as the next handler, so the forwarded crash can be seen without
        // ending the run.
        CrashHandler handler = new CrashHandler(installed.app, (thread, error) -> passedOn.add(error));
        RuntimeException crash = new RuntimeException("boom");
        handler.uncaughtException(Thread.currentThread(), crash);

        Intent restart = shadowOf(installed.app).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Throwable does not override equals, so the exact exception object must be forwarded.
        assertEquals(crash, passedOn.get(0));
    }
}
