/*
 * Scheduler that runs tasks on a given Android Handler's thread. a() creates a non-async
 * HandlerWorker for that handler, and c() wraps the task in a HandlerRunnable, posts it and
 * returns the wrapper so it can be cancelled.
 */
package app.scheduler.handler;

import android.os.Handler;
import android.os.Message;

import app.rx.disposable.b_2;

import ze.d_2;
import ze.e_2;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends e_2 {
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override // ze.e_2
    public final d_2 a() {
        return new HandlerWorker(this.handler, false);
    }

    @Override // ze.e_2
    public final b_2 c(Runnable runnable) {
        TimeUnit timeUnit = TimeUnit.NANOSECONDS;
        Objects.requireNonNull(timeUnit, "unit == null");
        HandlerRunnable handlerRunnable = new HandlerRunnable(this.handler, runnable);
        // The delay is 0 nanoseconds, which converts to 0 ms, so the task is posted to run as soon
        // as the handler reaches it.
        this.handler.sendMessageDelayed(Message.obtain(this.handler, handlerRunnable), timeUnit.toMillis(0L));
        return handlerRunnable;
    }
}
