/*
 * Produces a log line for an ActionHandler that names the handling method and appends the Action
 * detail. The kind chosen at construction decides which method name and prefix appear. invoke()
 * returns the same String as message(), so the text is assembled only when the supplier is read.
 */
package inapp.actions;

import functions.Supplier2;
import models.Action;
import support.LambdaBase;

public final class ActionDetailLog extends LambdaBase implements Supplier2 {

    public final int kind;

    public final ActionHandler owner;

    public final Action detail;

    @Override
    public final Object invoke() {
        // All seven branches call message(), so this switch never changes the result.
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
        // detail is appended by string concatenation, so its toString() supplies the tail and a
        // null detail prints as "null". Kinds 0 through 5 map to fixed prefixes; every other value
        // falls to the userInputAction text.
        switch (kind) {
            case 0: {
                return owner.tag + " callAction() : " + detail;
            }
            case 1: {
                return owner.tag + " conditionAction() : Condition Action: " + detail;
            }
            case 2: {
                return owner.tag + " copyAction() : " + detail;
            }
            case 3: {
                return owner.tag + " navigateAction() : " + detail;
            }
            case 4: {
                return owner.tag + " shareAction() : " + detail;
            }
            case 5: {
                return owner.tag + " smsAction() : Sms Action: " + detail;
            }
            default: {
                return owner.tag + " userInputAction() : User input action: " + detail;
            }
        }
    }

    public ActionDetailLog(ActionHandler owner, Action detail, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.detail = detail;
    }

}
