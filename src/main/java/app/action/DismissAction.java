/*
 * An Action subtype with no fields of its own; the action type taken by the constructor is all
 * that toString shows.
 */
package app.action;

import app.model.Action;
import app.ui.StringUtils;

public final class DismissAction extends Action {
    @Override
    public final String toString() {
        StringBuilder sb = StringUtils.newStringBuilder("DismissAction{actionType=");
        sb.append(StringUtils.actionTypeName(this.actionType));
        sb.append('}');
        return sb.toString();
    }

    public DismissAction(int actionType) {
        super(actionType);
    }
}
