/*
 * Serializes tasks on top of another Executor. execute queues each task wrapped as a kind 0
 * DispatchTask, and that wrapper calls scheduleNext when the task ends, which passes the next
 * queued task to the wrapped executor. Both methods hold lock while touching tasks and active.
 */
package app.dispatch2;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs submitted tasks one at a time, in submission order, on the wrapped executor. */
public final class SerialExecutor implements Executor {

    public Runnable active;
    public final Object lock = new Object();
    public final Executor executor;
    public final ArrayDeque tasks = new ArrayDeque();

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    public final void scheduleNext() {
        synchronized (this.lock) {
            Runnable runnable = (Runnable) this.tasks.poll();
            // An empty queue leaves active null, so the next execute starts its task at once.
            this.active = runnable;
            if (runnable != null) {
                executor.execute(runnable);
            }
        }
    }

    @Override
    public final void execute(final Runnable runnable) {
        synchronized (this.lock) {
            this.tasks.add(new DispatchTask(this, runnable, 0));
            if (this.active == null) {
                scheduleNext();
            }
        }
    }
}
