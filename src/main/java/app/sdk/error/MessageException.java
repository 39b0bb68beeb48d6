package app.sdk.error;

/**
 * Provides message details with the exception. used as a checked exception
 *
 * <p>Must be explicitly handled.
 */
public final class MessageException extends Exception {
    /**
     * Checked, so callers must catch or declare it; the message goes unchanged to Exception.
     */
    public MessageException(String message) {
        super(message);
    }
}
