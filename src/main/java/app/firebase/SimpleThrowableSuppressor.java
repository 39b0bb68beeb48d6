/*
 * Suppression strategy chosen by an int: strategy 0 drops the suppressed throwable, and any other
 * value attaches it with Throwable.addSuppressed.
 */
package app.firebase;

import app.splitinstall.ThrowableSuppressionStrategy;

public final class SimpleThrowableSuppressor extends ThrowableSuppressionStrategy {
    public final int strategy;

    public SimpleThrowableSuppressor(int type) {
        super(null);
        strategy = type;
    }

    @Override
    public final void suppress(Throwable throwable, Throwable suppressed) {
        switch (strategy) {
            case 0:
                return;
            default:
                // addSuppressed throws IllegalArgumentException on self-suppression and
                // NullPointerException for a null argument.
                throwable.addSuppressed(suppressed);
                return;
        }
    }
}
