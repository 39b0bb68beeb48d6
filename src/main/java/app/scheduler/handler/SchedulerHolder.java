/*
 * Creates the main scheduler once, when the class loads, by calling a SchedulerCallable of kind 1.
 * A null result becomes a NullPointerException; any throwable is passed to b_2.a and what it
 * returns is thrown, failing class initialisation.
 */
package app.scheduler.handler;

import app.background.SchedulerCallable;

import lf.b_2;

import ze.e_2;

public abstract class SchedulerHolder {
    public static final e_2 mainScheduler;

    static {
        SchedulerCallable schedulerCallable = new SchedulerCallable(1);
        e_2 scheduler;
        try {
            e_2 call = (e_2) schedulerCallable.call();
            if (call == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            scheduler = call;
        } catch (Throwable throwable) {
            throw b_2.a(throwable);
        }
        mainScheduler = scheduler;
    }
}
