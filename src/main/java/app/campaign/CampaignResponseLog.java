/*
 * Builds a log-message prefix that names a campaign response parsing step. invoke returns
 * message(), which joins the handler's tag with a label picked by parserVariant, set once in the
 * constructor.
 */
package app.campaign;

import core.instance.CoreActionHandler;
import function.Supplier2;
import support.LambdaBase;
import support.Strings;

public final class CampaignResponseLog extends LambdaBase implements Supplier2 {
    // Selects which response parser's log message is built.
    public final int parserVariant;
    public final CoreActionHandler coreActionHandler;

    @Override // function.Supplier2
    public final Object invoke() {
        // All branches call message(), so invoke returns the same string as message().
        switch (parserVariant) {
            case 0:
                return message();
            case 1:
                return message();
            default:
                return message();
        }
    }

    public final String message() {
        // Only 0 selects the single-campaign label. Variant 1 and every other value give "
        // campaignsFromResponse() : ", so variant 5 yields tag + that text.
        switch (parserVariant) {
            case 0:
                return Strings.concatString(this.coreActionHandler.tag, " campaignFromResponse() : ");
            case 1:
                return Strings.concatString(this.coreActionHandler.tag, " campaignsFromResponse() : ");
            default:
                return Strings.concatString(this.coreActionHandler.tag, " campaignsFromResponse() : ");
        }
    }

    public CampaignResponseLog(CoreActionHandler coreActionHandler, int parserVariant) {
        super(0);
        this.parserVariant = parserVariant;
        this.coreActionHandler = coreActionHandler;
    }
}
