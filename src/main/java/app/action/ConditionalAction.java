/*
 * An Action subtype carrying a raw list of conditions and an int widget id, whose toString renders
 * both with the action type in a multi-line brace block.
 */
package app.action;

import app.model.Action;
import app.ui.StringUtils;

import java.util.List;

public final class ConditionalAction extends Action {
    public final List conditionList;
    public final int widgetId;

    @Override
    public final String toString() {
        StringBuilder sb = StringUtils.newStringBuilder("{\nconditionList:");
        sb.append(this.conditionList);
        sb.append("\n widgetId:");
        sb.append(this.widgetId);
        sb.append("\n actionType:");
        // Passes the int action type through StringUtils.actionTypeName rather than appending the
        // raw number.
        sb.append(StringUtils.actionTypeName(this.actionType));
        sb.append("\n");
        sb.append('}');
        return sb.toString();
    }

    public ConditionalAction(int actionType, List conditionList, int widgetId) {
        super(actionType);
        this.conditionList = conditionList;
        this.widgetId = widgetId;
    }
}
