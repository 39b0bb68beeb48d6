package app.storage;

/**
 * Device-level tracking preference of the SDK storage: whether data tracking is opted out.
 */
public final class DevicePreferences {
    public final boolean isDataTrackingOptedOut;

    public DevicePreferences(boolean isDataTrackingOptedOut) {
        this.isDataTrackingOptedOut = isDataTrackingOptedOut;
    }
}
