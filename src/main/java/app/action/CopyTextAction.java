/*
 * An Action subtype holding a message and the text to copy, both fixed at construction; toString
 * lists them and the action type, one per line, inside braces.
 */
package app.action;

import app.model.Action;
import app.ui.StringUtils;

public final class CopyTextAction extends Action {
    public final String message;
    public final String textToCopy;

    @Override
    public final String toString() {
        StringBuilder sb = StringUtils.newStringBuilder("{\nmessage:");
        sb.append(this.message);
        sb.append("\n textToCopy:");
        sb.append(this.textToCopy);
        sb.append("\n actionType:");
        sb.append(StringUtils.actionTypeName(this.actionType));
        sb.append("\n");
        sb.append('}');
        return sb.toString();
    }

    /**
     * Neither string is checked, so null values are stored and print as "null".
     */
    public CopyTextAction(int actionType, String message, String textToCopy) {
        super(actionType);
        this.message = message;
        this.textToCopy = textToCopy;
    }
}
