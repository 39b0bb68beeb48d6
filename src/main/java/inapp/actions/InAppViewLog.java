/*
 * Supplies log messages about adding, checking, dismissing and removing an in-app view, each
 * prefixed with a tag taken from the SdkWorker's secondary field. kind, fixed at construction,
 * picks the method name and phrase. invoke() returns message(), so the text is assembled only when
 * asked for.
 */
package inapp.actions;

import app.firebase.SdkWorker;
import functions.Supplier2;
import support.LambdaBase;
import support.Strings;

public final class InAppViewLog extends LambdaBase implements Supplier2 {

    public final int kind;

    /**
     * Only its secondary field is read, and it must hold a String: message() casts it, so any
     * other type throws ClassCastException when the text is built.
     */
    public final SdkWorker payload;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return message();
            }
            case 1: {
                return message();
            }
            case 2: {
                return message();
            }
            case 3: {
                return message();
            }
            case 4: {
                return message();
            }
            case 5: {
                return message();
            }
            case 6: {
                return message();
            }
            default: {
                return message();
            }
        }
    }

    public final String message() {
        // Kinds 4 and 5 both yield the bare dismissOnConfigurationChange prefix, and kind 1 yields
        // the bare addInAppToViewHierarchy prefix. Kinds 0 to 6 have their own cases; 7 and above,
        // and negatives, get the removeViewFromHierarchy prefix.
        switch (kind) {
            case 0: {
                return Strings.concat((String) payload.secondary, " addInAppToViewHierarchy() : HTML InApp Creation failed.");
            }
            case 1: {
                return Strings.concat((String) payload.secondary, " addInAppToViewHierarchy() : ");
            }
            case 2: {
                return Strings.concat((String) payload.secondary, " canShowInApp() : Cannot show in-app, conditions don't satisfy.");
            }
            case 3: {
                return Strings.concat((String) payload.secondary, " canShowInApp() : Cannot show in-app, view dimensions exceed device dimensions.");
            }
            case 4: {
                return Strings.concat((String) payload.secondary, " dismissOnConfigurationChange() : ");
            }
            case 5: {
                return Strings.concat((String) payload.secondary, " dismissOnConfigurationChange() : ");
            }
            case 6: {
                return Strings.concat((String) payload.secondary, " getAutoDismissRunnableForCampaign() : InApp was closed  before being dismissed.");
            }
            default: {
                return Strings.concat((String) payload.secondary, " removeViewFromHierarchy() : ");
            }
        }
    }

    public InAppViewLog(SdkWorker payload, int kind) {
        super(0);
        this.kind = kind;
        this.payload = payload;
    }
}
