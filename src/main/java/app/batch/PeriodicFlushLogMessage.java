/*
 * Supplies a log line for scheduling a periodic flush, appending the stored long time value to a
 * fixed prefix only when the supplier is invoked.
 */
package app.batch;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PeriodicFlushLogMessage extends Lambda implements Function0 {
    public final long value;

    public PeriodicFlushLogMessage(final long l) {
        super(0);
        value = l;
    }
    @Override
    public final Object invoke() {
        return Intrinsics.stringPlus(
                "Core_ReportsManager schedulePeriodicFlushIfRequired() : Scheduling sync, time: ", value);
    }
}
