/*
 * An Action subtype describing a tracking event by an int track type, a value, a name and a raw
 * attribute map, all set once in the constructor.
 */
package app.action;

import app.model.Action;
import app.ui.StringUtils;
import app.util.ValueUtils;

import java.util.Map;

public final class TrackAction extends Action {
    public final int trackType;
    public final String value;
    public final String name;
    public final Map attributes;

    @Override
    public final String toString() {
        StringBuilder sb = StringUtils.newStringBuilder("TrackAction{trackType=");
        // The track type prints as a name from ValueUtils, not as the raw int; the action type is
        // not printed at all.
        sb.append(ValueUtils.trackTypeName(this.trackType));
        sb.append(", value='");
        sb.append(this.value);
        char c = '\'';
        sb.append(c);
        sb.append(", name='");
        sb.append(this.name);
        sb.append(c);
        sb.append(", attributes=");
        sb.append(this.attributes);
        sb.append('}');
        return sb.toString();
    }

    public TrackAction(int actionType, int trackType, String value, String name, Map attributes) {
        super(actionType);
        this.trackType = trackType;
        this.value = value;
        this.name = name;
        this.attributes = attributes;
    }
}
