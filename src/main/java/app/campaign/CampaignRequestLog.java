/*
 * Builds a log-message prefix that names one campaign request step, for callers that take a
 * Supplier2. invoke returns message(), which joins the handler's tag with a step label chosen by
 * parserVariant. Both fields are final and set in the constructor.
 */
package app.campaign;

import core.instance.CoreActionHandler;
import function.Supplier2;
import support.LambdaBase;
import support.Strings;

public final class CampaignRequestLog extends LambdaBase implements Supplier2 {
    // Selects which request's log message is built.
    public final int parserVariant;
    public final CoreActionHandler coreActionHandler;

    @Override // function.Supplier2
    public final Object invoke() {
        // Every branch returns message(), so invoke gives the same string as message() for any
        // variant.
        switch (parserVariant) {
            case 0:
                return message();
            case 1:
                return message();
            case 2:
                return message();
            default:
                return message();
        }
    }

    public final String message() {
        // Values other than 0, 1 and 2, negatives included, fall to the uploadStats label. For
        // example, variant 2 gives tag + " fetchTestCampaign() : ".
        switch (parserVariant) {
            case 0:
                return Strings.concatString(this.coreActionHandler.tag, " fetchCampaignMeta() : ");
            case 1:
                return Strings.concatString(this.coreActionHandler.tag, " fetchCampaignPayload() : ");
            case 2:
                return Strings.concatString(this.coreActionHandler.tag, " fetchTestCampaign() : ");
            default:
                return Strings.concatString(this.coreActionHandler.tag, " uploadStats() : ");
        }
    }

    public CampaignRequestLog(CoreActionHandler coreActionHandler, int parserVariant) {
        super(0);
        this.parserVariant = parserVariant;
        this.coreActionHandler = coreActionHandler;
    }
}
