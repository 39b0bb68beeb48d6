/*
 * Produces the log line an InAppController writes when a campaign is judged suitable to show. Kind
 * 0 names showGeneralInApp, and every other kind names showTriggeredInApp. The campaign is
 * appended by string concatenation, so its toString() forms the tail.
 */
package inapp.actions;

import app.campaign2.InAppCampaign;
import functions.Supplier2;
import support.LambdaBase;

public final class InAppShowLog extends LambdaBase implements Supplier2 {

    public final int kind;

    public final InAppController owner;

    public final InAppCampaign campaign;

    @Override
    public final Object invoke() {
        // Both branches return message(); the text is chosen there, not here.
        switch (kind) {
            case 0: {
                return message();
            }
            default: {
                return message();
            }
        }
    }

    public final String message() {
        switch (kind) {
            case 0: {
                return owner.tag + " showGeneralInApp() : Suitable InApp " + campaign;
            }
            default: {
                return owner.tag + " showTriggeredInApp() : suitable campaign: " + campaign;
            }
        }
    }

    public InAppShowLog(InAppController owner, InAppCampaign campaign, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.campaign = campaign;
    }

}
