/*
 * Executor that runs every submitted Runnable later on the Android main thread, by posting it to
 * one shared Handler bound to the main Looper.
 */
package app.support3;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(final Runnable command) {
        mainHandler.post(command);
    }
}
