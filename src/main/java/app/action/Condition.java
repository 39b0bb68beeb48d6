/*
 * Holds a JSON condition object and a raw list of actions in final fields, and prints both through
 * toString.
 */
package app.action;

import app.ui.StringUtils;

import java.util.List;

import org.json.JSONObject;

public final class Condition {
    public final JSONObject conditionAttribute;
    /**
     * Raw List, so element types are not checked; toString relies on each element's own toString.
     */
    public final List actionList;

    @Override
    public final String toString() {
        StringBuilder sb = StringUtils.newStringBuilder("Condition{conditionAttribute=");
        sb.append(this.conditionAttribute);
        sb.append(", actionList=");
        sb.append(this.actionList);
        sb.append('}');
        return sb.toString();
    }

    public Condition(JSONObject conditionAttribute, List actionList) {
        this.conditionAttribute = conditionAttribute;
        this.actionList = actionList;
    }
}
