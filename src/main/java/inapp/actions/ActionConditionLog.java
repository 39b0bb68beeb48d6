/*
 * Builds log text for an ActionHandler when a condition, custom, navigation or user-input action
 * payload is rejected. The caller picks the text through kind when constructing the object.
 * invoke() and message() then yield the same string: the owner's tag, a fixed phrase and the
 * payload's summary(). The string is assembled only when invoke() or message() is called, not at
 * construction.
 */
package inapp.actions;

import functions.Supplier2;
import payloads.ActionPayload;
import support.LambdaBase;

public final class ActionConditionLog extends LambdaBase implements Supplier2 {
    public final int kind;
    public final ActionHandler owner;
    public final ActionPayload condition;

    @Override
    public final Object invoke() {
        // Every branch, default included, delegates to message(), so the returned Object is that
        // String whatever kind holds.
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

            default: {
                return message();
            }
        }
    }

    public final String message() {
        // Kinds 0 to 5 each pick one phrase. Any other value, negatives included, gets the "not
        // rating, aborting" text; for example kind 6 or -1 both end up there.
        switch (kind) {
            case 0: {
                return owner.tag + " conditionAction() : Not a valid condition action, " + condition.summary();
            }

            case 1: {
                return owner.tag + " conditionAction() : Did not find view with id, " + condition.summary();
            }

            case 2: {
                return owner.tag + " conditionAction() : Given view is not a rating widget, " + condition.summary();
            }

            case 3: {
                return owner.tag + " customAction() : Not a custom Action, " + condition.summary();
            }

            case 4: {
                return owner.tag + " navigateAction() : Not a navigation action, " + condition.summary();
            }

            case 5: {
                return owner.tag + " userInputAction() : Not a valid user input action, " + condition.summary();
            }

            default: {
                return owner.tag + " userInputAction() : given view is not rating, aborting, " + condition.summary();
            }
        }
    }

    public ActionConditionLog(ActionHandler owner, ActionPayload condition, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.condition = condition;
    }
}
