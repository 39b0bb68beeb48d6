/*
 * Builds a log message about test in-app display when invoked, prefixing the campaign's tag to
 * fixed text chosen by mode. Used as a Supplier2, the string is only built if the logger calls
 * invoke().
 */
package app.ui.dialog;

import functions.Supplier2;
import inapp.CampaignData;
import support.Intrinsics;
import support.LambdaBase;

public final class InAppLogMessage extends LambdaBase implements Supplier2{
    public final int mode;
    public final CampaignData campaign;

    public InAppLogMessage(final CampaignData campaign, final int mode){
        super(0);
        this.mode = mode;
        this.campaign = campaign;
    }

    @Override
    public final Object invoke(){
        // Every mode goes to getMessage(), so the text depends on mode only through that method.
        switch(this.mode){
            case 0:
                return this.getMessage();
            case 1:
                return this.getMessage();
            case 2:
                return this.getMessage();
            case 3:
                return this.getMessage();
            case 4:
                return this.getMessage();
            default:
                return this.getMessage();
        }
    }

    public final String getMessage(){
        switch(this.mode){
            // Modes 0 to 4 each map to one fixed text; any mode of 5 or more gives only the tag
            // followed by " show() : ". With a tag of "InApp" and mode 3, the result is "InApp
            // show() : Empty campaign id. Cannot show test in-app."
            case 0:
                return Intrinsics.concatString(this.campaign.tag, " displayTestInAppIfPossible() : Cannot show in-app. View creation failed.");
            case 1:
                return Intrinsics.concatString(this.campaign.tag, " displayTestInAppIfPossible() : Cannot show in-app in the current orientation.");
            case 2:
                return Intrinsics.concatString(this.campaign.tag, " show() : processing test in-app");
            case 3:
                return Intrinsics.concatString(this.campaign.tag, " show() : Empty campaign id. Cannot show test in-app.");
            case 4:
                return Intrinsics.concatString(this.campaign.tag, " show() : Completed showing test-inapp");
            default:
                return Intrinsics.concatString(this.campaign.tag, " show() : ");
        }
    }
}
