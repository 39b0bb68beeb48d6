/*
 * Supplies a log line on demand that pairs the manager's tag with a SyncMeta object, rendered
 * through its toString by StringBuilder.append. Type 0 labels it scheduleBackgroundSync() and any
 * other type labels it scheduleDataSendingJob().
 */
package app.batch;

import app.firebase.SyncMeta;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BackgroundSyncMetaLogMessage extends Lambda implements Function0 {
    public final int type;
    /**
     * Appended as an object, so how it prints depends on SyncMeta's own toString; null prints as
     * null.
     */
    public final SyncMeta syncMeta;
    public final DataSyncManager manager;

    public BackgroundSyncMetaLogMessage(final DataSyncManager val, final SyncMeta val2, final int i) {
        super(0);
        this.type = i;
        syncMeta = val2;
        manager = val;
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
     * The object is held by reference and read at call time, so the text shows the SyncMeta state
     * at the moment the logger invokes the supplier, not at the moment the supplier was created.
     */
    public final String buildLogMessage() {
        switch (type) {
            case 0:
                final StringBuilder message = new StringBuilder();
                message.append(manager.tag);
                message.append(" scheduleBackgroundSync() : Scheduling background sync, type: ");
                message.append(syncMeta);
                return message.toString();
            default:
                final StringBuilder builder = new StringBuilder();
                builder.append(manager.tag);
                builder.append(" scheduleDataSendingJob() : Sync Meta ");
                builder.append(syncMeta);
                return builder.toString();
        }
    }
}
