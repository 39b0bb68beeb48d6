/*
 * Supplies log text for an ActionHandler's action steps, with no payload attached. The text is the
 * owner's tag joined by Strings.concat to a fixed method-name phrase picked by kind. The kind is
 * fixed in the constructor, and the concatenation happens only when invoke() or message() is
 * called. Several kinds produce just the method-name prefix ending in " : ", so those messages
 * carry no further detail.
 */
package inapp.actions;

import functions.Supplier2;
import support.LambdaBase;
import support.Strings;

public final class ActionLog extends LambdaBase implements Supplier2 {

    public final int kind;

    public final ActionHandler owner;

    @Override
    public final Object invoke() {
        // Each of the seventeen branches returns message(), so invoke() yields the same String for
        // every kind.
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
            case 10: {
                return message();
            }
            case 11: {
                return message();
            }
            case 12: {
                return message();
            }
            case 13: {
                return message();
            }
            case 14: {
                return message();
            }
            case 15: {
                return message();
            }
            default: {
                return message();
            }
        }
    }

    public final String message() {
        // Kinds 1 and 2 both give the conditionAction prefix. Kind 7 has no case of its own, so it
        // reaches the default, as does any value above 15 or below 0. For example, kind 7 yields
        // the owner tag followed by " userInputAction() : Did not find widget for id".
        switch (kind) {
            case 0: {
                return Strings.concat(owner.tag, " callAction() : Will try to trigger call intent");
            }
            case 1: {
                return Strings.concat(owner.tag, " conditionAction() : ");
            }
            case 2: {
                return Strings.concat(owner.tag, " conditionAction() : ");
            }
            case 3: {
                return Strings.concat(owner.tag, " copyAction() : ");
            }
            case 4: {
                return Strings.concat(owner.tag, " customAction() : ");
            }
            case 5: {
                return Strings.concat(owner.tag, " dismissAction() : ");
            }
            case 6: {
                return Strings.concat(owner.tag, " navigateAction() : ");
            }
            // Kind 8 is the only navigateAction text with a reason after the colon; kind 6 leaves
            // that part empty.
            case 8: {
                return Strings.concat(owner.tag, " navigateAction() : Web View Disabled.");
            }
            case 9: {
                return Strings.concat(owner.tag, " onActionPerformed() : ");
            }
            case 10: {
                return Strings.concat(owner.tag, " shareAction() : Will try to share text");
            }
            case 11: {
                return Strings.concat(owner.tag, " smsAction() : will try to trigger sms intent");
            }
            case 12: {
                return Strings.concat(owner.tag, " trackAction() : ");
            }
            case 13: {
                return Strings.concat(owner.tag, " trackEvent() : ");
            }
            case 14: {
                return Strings.concat(owner.tag, " trackUserAttribute() : ");
            }
            case 15: {
                return Strings.concat(owner.tag, " userInputAction() : ");
            }
            default: {
                return Strings.concat(owner.tag, " userInputAction() : Did not find widget for id");
            }
        }
    }

    /**
     * The kind passed here is not range-checked; message() maps values it does not list to its
     * default text.
     */
    public ActionLog(ActionHandler owner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

}
