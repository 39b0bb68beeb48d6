/*
 * Holds a snackbar's duration and paused flag with a weak reference to its callback, which the
 * record does not keep alive.
 */
package app.snackbar;

import java.lang.ref.WeakReference;

public final class SnackbarRecord {
    public final WeakReference callbackRef;
    public int duration;
    public boolean paused;

    public SnackbarRecord(int duration, ManagerCallback callback) {
      this.callbackRef = new WeakReference(callback);
      this.duration = duration;
    }
}
