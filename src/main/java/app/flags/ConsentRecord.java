/*
 * Holds a consent message with optional details, extras, an enabled flag and a label, and records
 * which of them are set in a bit mask. One default instance is created and registered when the
 * class loads. DefaultBuilder and dynamicMethod hand that instance out, and the sub-message
 * getters fall back to default instances when a field is unset.
 */
package app.flags;

public final class ConsentRecord extends GeneratedMessage {
    private static final ConsentRecord DEFAULT_INSTANCE;
    /**
     * Presence bits: 1 for details, 2 for extras, 4 for enabled and 8 for label; each has method
     * tests one of them.
     */
    private int bitField;
    private ConsentDetails details;
    private UploadReceiver extras;
    private boolean enabled;
    /**
     * Starts as the empty string, so an unset label reads as empty rather than null.
     */
    private String label = "";

    static {
        ConsentRecord consentRecord = new ConsentRecord();
        DEFAULT_INSTANCE = consentRecord;
        GeneratedMessage.registerDefaultInstance(ConsentRecord.class, consentRecord);
    }

    public static ConsentRecord defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setLabel(ConsentRecord consentRecord, String str) {
        // Sets the label presence bit, so hasLabel returns true afterwards even when str is empty.
        consentRecord.bitField |= 8;
        consentRecord.label = str;
    }

    public final ConsentDetails getDetails() {
        ConsentDetails consentDetails = this.details;
        // An unset field reads as the default instance, so callers can chain getters without a
        // null check; hasDetails tells unset apart from default.
        return consentDetails == null ? ConsentDetails.defaultInstance() : consentDetails;
    }

    public final UploadReceiver getExtras() {
        UploadReceiver uploadReceiver = this.extras;
        return uploadReceiver == null ? UploadReceiver.defaultInstance() : uploadReceiver;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean hasDetails() {
        return (this.bitField & 1) != 0;
    }

    public final boolean hasEnabled() {
        return (this.bitField & 4) != 0;
    }

    public final boolean hasExtras() {
        return (this.bitField & 2) != 0;
    }

    public final boolean hasLabel() {
        return (this.bitField & 8) != 0;
    }

    // Dispatches on the requested operation: initialization check, message info, new instance, builder or default instance.
    public final Object dynamicMethod(int methodToInvoke) {
        // Shifts to a zero-based case. For example, 4 gives i of 3 and a fresh instance, 5 gives a
        // builder and 6 the shared default. A value of 1 reaches the final return of byte 1, and 2
        // or any out-of-range value gives null.
        int i = methodToInvoke - 1;
        if (i != 0) {
            if (i == 2) {
                Object[] objArr = {"", "", "", "", ""};
                ConsentRecord consentRecord = DEFAULT_INSTANCE;
                return new RawMessageInfo(consentRecord, "", objArr);
            }
            if (i == 3) {
                return new ConsentRecord();
            }
            if (i == 4) {
                return new DefaultBuilder();
            }
            if (i != 5) {
                return null;
            }
            return DEFAULT_INSTANCE;
        }
        return (byte) 1;
    }

    public static ConsentRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
