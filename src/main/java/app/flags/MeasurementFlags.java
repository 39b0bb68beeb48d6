package app.flags;

/**
 * Declares measurement engagement flags in a static block, using a FlagFactory built on the
 * application context from ContextHolder.
 */
public final class MeasurementFlags implements EngagementFlags {
    public static final FlagValue REDUNDANT_REMOVAL_FLAG;

    static {
        FlagFactory flagFactory = new FlagFactory(ContextHolder.get());
        flagFactory.createBoolean("measurement.collection.efficient_engagement_reporting_enabled_2", true);
        // Only this boolean is kept in a field; it defaults to false.
        REDUNDANT_REMOVAL_FLAG = (FlagValue) flagFactory.createBoolean("measurement.collection.redundant_engagement_removal_enabled", false);
        flagFactory.createLong("measurement.id.collection.redundant_engagement_removal_enabled", 0L);
    }
}
