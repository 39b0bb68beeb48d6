/*
 * Supplies a retry-scheduling log line that reports the stored interval and attempt count.
 * Example: interval 5000 and attempt 2 give text ending in "Interval: 5000, attempt count: 2".
 */
package app.batch;

import app.ui.StringUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RetryScheduleLogMessage extends Lambda implements Function0 {
    public final int attemptCount;
    public final long interval;

    /**
     * The long interval comes first and the int attempt count second.
     */
    public RetryScheduleLogMessage(final long j, final int i) {
        super(0);
        interval = j;
        attemptCount = i;
    }

    @Override
    public final Object invoke() {
        return StringUtils.newStringBuilder("Core_ReportsManager scheduleRetry() : Scheduling retry. Interval: ").append(interval)
                .append(", attempt count: ").append(attemptCount).toString();
    }
}
