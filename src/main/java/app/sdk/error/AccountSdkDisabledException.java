package app.sdk.error;

/**
 * Thrown If account/sdk is disabled
 *
 * <p>Must be explicitly handled.
 */
public final class AccountSdkDisabledException extends Exception {
    /**
     * The message is fixed, so callers cannot add detail; being checked, it must be handled.
     */
    public AccountSdkDisabledException(){
        super("Account/SDK disabled.");
    }
}
