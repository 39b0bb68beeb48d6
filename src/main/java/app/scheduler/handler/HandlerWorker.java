/*
 * Worker that posts tasks to an Android Handler and can cancel all of them at once. Each message
 * carries this worker as its obj, so b() marks the worker disposed and removes every callback and
 * message tagged with it.
 */
package app.scheduler.handler;

import android.os.Handler;
import android.os.Message;

import app.rx.disposable.b_2;

import ef.c_2;

import ze.d_2;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class HandlerWorker extends d_2 {
    public final boolean async;
    /**
     * Volatile so a dispose on one thread is seen by d() running on another.
     */
    public volatile boolean disposed;
    public final Handler handler;

    public HandlerWorker(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @Override // ze.d_2
    public final void b() {
        this.disposed = true;
        this.handler.removeCallbacksAndMessages(this);
    }

    @Override // ze.d_2
    public final b_2 d(Runnable runnable, TimeUnit timeUnit) {
        // Messages are always posted without delay, whatever unit is passed in.
        TimeUnit delayUnit = TimeUnit.NANOSECONDS;
        c_2 emptyDisposable = c_2.INSTANCE;
        Objects.requireNonNull(runnable, "run == null");
        Objects.requireNonNull(delayUnit, "unit == null");
        // A disposed worker accepts no work and returns the shared empty disposable.
        if (this.disposed) {
            return emptyDisposable;
        }
        HandlerRunnable handlerRunnable = new HandlerRunnable(this.handler, runnable);
        Message message = Message.obtain(this.handler, handlerRunnable);
        // Tags the message with this worker so removeCallbacksAndMessages(this) in b() finds it.
        message.obj = this;
        if (this.async) {
            message.setAsynchronous(true);
        }
        this.handler.sendMessageDelayed(message, delayUnit.toMillis(0L));
        // Rechecks after posting: if b() ran meanwhile, the just-posted runnable is removed and
        // the empty disposable is returned.
        if (!this.disposed) {
            return handlerRunnable;
        }
        this.handler.removeCallbacks(handlerRunnable);
        return emptyDisposable;
    }
}
