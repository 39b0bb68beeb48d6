/*
 * Builds a log line on demand, only when invoke is called, by prefixing the manager's tag to a
 * fixed method label. Type 0 gives the onAppClose() text and every other type gives the
 * scheduleAppCloseSync() text.
 */
package app.batch;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AppCloseLogMessage extends Lambda implements Function0 {
    public final int type;
    public final DataSyncManager manager;

    public AppCloseLogMessage(final DataSyncManager moduleInfo, final int i) {
        super(0);
        type = i;
        manager = moduleInfo;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return buildLogMessage();
            default:
                return buildLogMessage();
        }
    }

    /**
     * Example: with a manager tag of T and type 0 the result is "T onAppClose() : "; stringPlus
     * turns a null tag into the text null.
     */
    public final String buildLogMessage() {
        switch (type) {
            case 0:
                return Intrinsics.stringPlus(manager.tag, " onAppClose() : ");
            default:
                return Intrinsics.stringPlus(manager.tag, " scheduleAppCloseSync() : ");
        }
    }
}
