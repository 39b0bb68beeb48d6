/*
 * Supplies a log line about background sync scheduling on demand, joining the manager's tag, a
 * fixed method label and the given sync type string. The type field picks the label: 0 for
 * scheduleBackgroundSync() and anything else for scheduleBackgroundSyncIfRequired().
 */
package app.batch;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BackgroundSyncLogMessage extends Lambda implements Function0 {
    /**
     * Appended as given; a null value prints as the word null.
     */
    public final String syncType;
    public final int type;
    public final DataSyncManager manager;

    public BackgroundSyncLogMessage(final DataSyncManager val, final String syncType, final int i) {
        super(0);
        this.type = i;
        this.syncType = syncType;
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
     * Fields are read when the logger invokes the supplier. Example: tag T, type 1 and syncType S
     * give "T scheduleBackgroundSyncIfRequired() : SyncType: S".
     */
    public final String buildLogMessage() {
        switch (type) {
            case 0:
                final StringBuilder message = new StringBuilder();
                message.append(manager.tag);
                message.append(" scheduleBackgroundSync() : Scheduling background sync, type: ");
                message.append(syncType);
                return message.toString();
            default:
                final StringBuilder builder = new StringBuilder();
                builder.append(manager.tag);
                builder.append(" scheduleBackgroundSyncIfRequired() : SyncType: ");
                builder.append(syncType);
                return builder.toString();
        }
    }
}
