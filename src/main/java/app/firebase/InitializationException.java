/*
 * Checked exception for initialization failures, carrying a message and, optionally, the
 * underlying cause.
 */
package app.firebase;

public final class InitializationException extends Exception {
    public InitializationException(String message) {
        super(message);
    }

    public InitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
