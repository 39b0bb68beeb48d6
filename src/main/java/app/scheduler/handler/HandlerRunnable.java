/*
 * Wraps a task posted to an Android Handler so it can be cancelled: b() removes this wrapper from
 * the handler's pending callbacks, and run() executes the task, passing any throwable to f.k
 * instead of letting it escape.
 */
package app.scheduler.handler;

import android.os.Handler;

import app.rx.disposable.b_2;

import support.f;

public final class HandlerRunnable implements Runnable, b_2 {
    public final Handler handler;
    public final Runnable runnable;

    public HandlerRunnable(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override // bf.b_2
    public final void b() {
        this.handler.removeCallbacks(this);
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.runnable.run();
        } catch (Throwable throwable) {
            f.k(throwable);
        }
    }
}
