package app.session;

/**
 * Feature flags of the crash-report settings: collect_reports from the settings JSON (a missing
 * value counts as true).
 */
public final class FeatureFlags {
    public final boolean collectReports;

    public FeatureFlags(boolean collectReports) {
        this.collectReports = collectReports;
    }
}
