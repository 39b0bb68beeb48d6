/*
 * Lazily builds the log message for a failed database upgrade, naming the version it started from
 * and the version it was aiming for.
 */
package app.database.log;

import app.ui.StringUtils;

import kotlin.jvm.functions.Function0;

public final class DbUpgradeFailedMessage implements Function0 {
    @Override
    public Object invoke() {
        // The label fragments and both version numbers are passed to StringUtils.concat in reading
        // order.
        return StringUtils.concat("Core_MoEDatabaseHelperFailed to upgrade from DB version", fromVersion, "to DB version", toVersion);
    }

    public final int fromVersion;

    public final int toVersion;

    public DbUpgradeFailedMessage(int fromVersion, int toVersion) {
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
    }
}
