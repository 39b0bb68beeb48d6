/*
 * An Action subtype tying a user input type and a widget id to a raw list of actions; toString
 * prints the input type by name through UserInputTypes.
 */
package app.action;

import app.input.UserInputTypes;
import app.model.Action;
import app.ui.StringUtils;

import java.util.List;

public final class UserInputAction extends Action {
    public final List actionList;
    public final int userInputType;
    public final int widgetId;

    @Override
    public final String toString() {
        StringBuilder sb = StringUtils.newStringBuilder("UserInputAction{userInputType=");
        sb.append(UserInputTypes.nameOf(this.userInputType));
        sb.append(", widgetId=");
        sb.append(this.widgetId);
        sb.append(", actionList=");
        sb.append(this.actionList);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Constructor argument order differs from field order: input type, widget id, then the action
     * list.
     */
    public UserInputAction(int actionType, int userInputType, int widgetId, List actionList) {
        super(actionType);
        this.userInputType = userInputType;
        this.widgetId = widgetId;
        this.actionList = actionList;
    }
}
