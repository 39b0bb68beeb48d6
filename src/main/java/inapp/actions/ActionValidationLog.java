/*
 * Formats log text for an ActionHandler when an action fails validation. The failures covered are
 * an invalid call, copy, share, sms or track action, or a blank number, text, event name or
 * attribute name. kind, set in the constructor, chooses the phrase; the owner's tag comes first
 * and the detail string last. invoke() simply returns message(), so the text is built on each call
 * rather than at construction.
 */
package inapp.actions;

import functions.Supplier2;
import support.LambdaBase;

public final class ActionValidationLog extends LambdaBase implements Supplier2 {
    public final int kind;
    public final ActionHandler owner;
    public final String detail;

    @Override
    public final Object invoke() {
        // The switch is a pass-through: all eleven branches return the same message() call.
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

            case 7: {
                return message();
            }

            case 8: {
                return message();
            }

            case 9: {
                return message();
            }

            default: {
                return message();
            }
        }
    }

    public final String message() {
        // Kinds pair up by action: 0 and 1 for call, 2 and 3 for copy, 4 and 5 for share, 6 and 7
        // for sms, 8 and 9 for tracking. In each pair, the first flags a wrong action type and the
        // second an empty or blank value. Any kind outside 0 to 9 gets the trackUserAttribute
        // text.
        switch (kind) {
            case 0: {
                return owner.tag + " callAction() : Not a valid call action. " + detail;
            }

            case 1: {
                return owner.tag + " callAction() : Empty/Invalid number. " + detail;
            }

            case 2: {
                return owner.tag + " copyAction() : Not a valid copy action, " + detail;
            }

            case 3: {
                return owner.tag + " copyAction() : Text to copy is blank, aborting " + detail;
            }

            case 4: {
                return owner.tag + " shareAction() : Not a valid share action. " + detail;
            }

            case 5: {
                return owner.tag + " shareAction() : Text empty, aborting. " + detail;
            }

            case 6: {
                return owner.tag + " smsAction() : Not a valid sms action. " + detail;
            }

            case 7: {
                return owner.tag + " smsAction() : Number or message is null, " + detail;
            }

            case 8: {
                return owner.tag + " trackAction() : Not a valid track action. " + detail;
            }

            case 9: {
                return owner.tag + " trackEvent() : Event name is blank, cannot track. " + detail;
            }

            // A null detail is concatenated as "null" rather than failing.
            default: {
                return owner.tag + " trackUserAttribute() : Attribute name is blank, cannot track, " + detail;
            }
        }
    }

    public ActionValidationLog(ActionHandler owner, String detail, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.detail = detail;
    }
}
