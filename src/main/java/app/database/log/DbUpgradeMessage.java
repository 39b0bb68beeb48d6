/*
 * Produces the opening text of a log line for one database upgrade step when invoked. It joins the
 * helper's tertiary value with a fixed method label chosen by stepIndex.
 */
package app.database.log;

import app.firebase.SdkWorker;

import vf.a_2;

import support.g_2;

/**
 * Builds the log message for a database upgrade step selected by index.
 */
public final class DbUpgradeMessage extends g_2 implements a_2 {
    @Override
    public Object invoke() {
        return buildMessage();
    }

    public String buildMessage() {
        // Indices 1 and 2 return the same label, as do 4 and 5; index 6 and the default label end
        // without the trailing colon.
        switch (stepIndex) {
        case 0:
            return dbHelper.tertiary + " createAttributeCacheTableIfRequired() : ";
        case 1:
            return dbHelper.tertiary + " portUserAttributeUniqueId() : ";
        case 2:
            return dbHelper.tertiary + " portUserAttributeUniqueId() : ";
        case 3:
            return dbHelper.tertiary + " upgradeToVersion14() : ";
        case 4:
            return dbHelper.tertiary + " upgradeToVersion18() : ";
        case 5:
            return dbHelper.tertiary + " upgradeToVersion18() : ";
        case 6:
            return dbHelper.tertiary + " upgradeToVersion5() ";
        }

        // Any index outside 0 to 6, such as 7 or -1, falls through to this label.
        return dbHelper.tertiary + " upgradeToVersion7() ";
    }

    public final int stepIndex;

    public final SdkWorker dbHelper;

    public DbUpgradeMessage(SdkWorker databaseHelper, int stepIndex) {
        super(0);
        this.stepIndex = stepIndex;
        dbHelper = databaseHelper;
    }
}
