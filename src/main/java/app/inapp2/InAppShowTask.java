/*
 * Supplies the log message for showInApp when no SDK instance exists; invoke returns whatever
 * buildMessage builds.
 */
package app.inapp2;

import java.util.Objects;

import functions.Supplier2;

import support.LambdaBase;
import support.RuntimeChecks;

public final class InAppShowTask extends LambdaBase implements Supplier2 {

    /**
     * Selects a branch in invoke and buildMessage; every branch here gives the same result.
     */
    public final int selector;
    public final InAppHelper helper;

    public InAppShowTask(InAppHelper helper, int selector) {

        super(0);

        this.selector = selector;
        this.helper = helper;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return buildMessage();
            default:
                return buildMessage();
        }
    }

    /**
     * Every selector value yields the same text. helper is only null-checked, so a null helper
     * throws NullPointerException before the message is built.
     */
    public final String buildMessage() {
        switch (selector) {
            case 0:
                {
                    Objects.requireNonNull(helper);
                    return RuntimeChecks.concat("InApp_6.4.2_MoEInAppHelper",
                            " showInApp() : Instance not initialised, cannot process further");
                }
            default:
                {
                    Objects.requireNonNull(helper);
                    return RuntimeChecks.concat("InApp_6.4.2_MoEInAppHelper",
                            " showInApp() : Instance not initialised, cannot process further");
                }
        }
    }
}
