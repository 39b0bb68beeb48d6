/*
 * A single shared manager tracks one current and one waiting snackbar record. Timeouts are posted
 * to a main-looper handler with the record as token, so removeCallbacksAndMessages(record) cancels
 * only that record's timeout. Showing and dismissing are posted to TransientBar.handler: what 0
 * from showNext, and what 1 with an event code from dismissRecord.
 */
package app.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import messaging.MessageCallback;

public final class SnackbarManager {
    public static SnackbarManager instance;
    public SnackbarRecord currentSnackbar;
    public SnackbarRecord nextSnackbar;
    public final Object lock = new Object();
    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageCallback(this, 3));

    /**
     * Promotes the waiting record to current. If its callback has been collected, the current slot
     * is cleared instead and nothing is shown.
     */
    public final void showNext() {
        SnackbarRecord snackbarRecord = this.nextSnackbar;
        if (snackbarRecord != null) {
            this.currentSnackbar = snackbarRecord;
            this.nextSnackbar = null;
            ManagerCallback callback = (ManagerCallback) this.currentSnackbar.callbackRef.get();
            if (callback != null) {
                Handler barHandler = TransientBar.handler;
                barHandler.sendMessage(barHandler.obtainMessage(0, callback.bar));
            } else {
                this.currentSnackbar = null;
            }
        }
    }

    /**
     * Created lazily on the first call.
     */
    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    /**
     * Returns false, doing nothing, when the callback is gone. Otherwise it cancels the record's
     * pending timeout before posting the dismiss with event code i.
     */
    public final boolean dismissRecord(SnackbarRecord snackbarRecord, int i) {
        ManagerCallback callback = (ManagerCallback) snackbarRecord.callbackRef.get();
        if (callback == null) {
            return false;
        }
        this.handler.removeCallbacksAndMessages(snackbarRecord);
        Handler handler2 = TransientBar.handler;
        handler2.sendMessage(handler2.obtainMessage(1, i, 0, callback.bar));
        return true;
    }

    public final boolean isCurrent(ManagerCallback callback) {
        SnackbarRecord snackbarRecord = this.currentSnackbar;
        return snackbarRecord != null && callback != null && snackbarRecord.callbackRef.get() == callback;
    }

    public final boolean isNext(ManagerCallback callback) {
        SnackbarRecord snackbarRecord = this.nextSnackbar;
        return (snackbarRecord == null || callback == null || snackbarRecord.callbackRef.get() != callback) ? false : true;
    }

    /**
     * Only the current, unpaused record is paused; its pending timeout is removed.
     */
    public final void pauseTimeout(ManagerCallback callback) {
        Object obj = this.lock;
        synchronized (obj) {
            if (isCurrent(callback) && !this.currentSnackbar.paused) {
                this.currentSnackbar.paused = true;
                this.handler.removeCallbacksAndMessages(this.currentSnackbar);
            }
        }
    }

    /**
     * Resuming schedules the full duration again, not the time that was left.
     */
    public final void resumeTimeout(ManagerCallback callback) {
        Object obj = this.lock;
        synchronized (obj) {
            if (isCurrent(callback) && this.currentSnackbar.paused) {
                this.currentSnackbar.paused = false;
                scheduleTimeout(this.currentSnackbar);
            }
        }
    }

    /**
     * Durations work out as follows: -2 schedules nothing, a positive value is used in ms, -1
     * becomes 1500 ms, and 0 or any other negative becomes 2750 ms. For example, 4000 waits 4000
     * ms.
     */
    public final void scheduleTimeout(SnackbarRecord snackbarRecord) {
        int i = snackbarRecord.duration;
        if (i == -2) {
            return;
        }
        int i2 = 2750;
        if (i > 0) {
            i2 = i;
        } else if (i == -1) {
            i2 = 1500;
        }
        // Clears any earlier timeout, so at most one stays pending per record.
        this.handler.removeCallbacksAndMessages(snackbarRecord);
        Handler handler2 = this.handler;
        handler2.sendMessageDelayed(Message.obtain(handler2, 0, snackbarRecord), (long) i2);
    }
}
