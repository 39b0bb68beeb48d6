package app.sdk.error;

/**
 * Thrown If the security module is not integrated
 *
 */
public final class SecurityModuleMissingException extends Exception {
    /**
     * Checked, with a fixed message and no cause, so callers must catch or declare it.
     */
    public SecurityModuleMissingException() {
        super("Security Module Not integrated");
    }
}
