/*
 * Restarts the app at SplashScreen when an exception goes uncaught, then passes the exception on
 * to the handler given to the constructor along with the app object.
 */
package app.api;

import android.content.Intent;

import com.bratedex.eyecare.ui.launcher.SplashScreen;
import com.bratedex.eyecare.util.ArchLifecycleApp;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler defaultHandler;

    public final ArchLifecycleApp app;

    public CrashHandler(ArchLifecycleApp app, Thread.UncaughtExceptionHandler defaultHandler) {

        this.app = app;
        this.defaultHandler = defaultHandler;
    }


    @Override
    public final void uncaughtException(Thread t, Throwable e) {

        // With no handler given, nothing happens, not even the restart.
        if (defaultHandler != null) {
            Intent intent = new Intent(app.getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
            defaultHandler.uncaughtException(t, e);
        }

    }
}
