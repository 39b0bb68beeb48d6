package app.database.log;

import util.StringUtils;

import vf.a_2;

public final class DbUpgradeFailedMessage implements a_2 {
    @Override
    public Object invoke() {
        // Prints fromVersion then toVersion as given; equal or descending values are not checked.
        return StringUtils.concatParts("Core_MoEDatabaseHelperFailed to upgrade from DB version", fromVersion, "to DB version", toVersion);
    }

    public final int fromVersion;

    public final int toVersion;

    public DbUpgradeFailedMessage(int fromVersion, int toVersion) {
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
    }
}
