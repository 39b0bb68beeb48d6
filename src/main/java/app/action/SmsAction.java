/*
 * An Action subtype holding a phone number and a message; toString wraps both in single quotes and
 * leaves out the action type.
 */
package app.action;

import app.model.Action;
import app.ui.StringUtils;

public final class SmsAction extends Action {
    public final String phoneNumber;
    public final String message;

    @Override
    public final String toString() {
        StringBuilder sb = StringUtils.newStringBuilder("SmsAction{phoneNumber='");
        sb.append(this.phoneNumber);
        // Shared closing quote, appended after each quoted field.
        char c = '\'';
        sb.append(c);
        sb.append(", message='");
        sb.append(this.message);
        sb.append(c);
        sb.append('}');
        return sb.toString();
    }

    public SmsAction(int actionType, String phoneNumber, String message) {
        super(actionType);
        this.phoneNumber = phoneNumber;
        this.message = message;
    }
}
