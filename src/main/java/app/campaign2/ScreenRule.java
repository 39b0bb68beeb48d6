/*
 * Targets a screen name plus a set of context values. toJson writes only the parts that are
 * present, while equals and hashCode both use the two fields, so the two methods agree.
 */
package app.campaign2;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logs.ApiEndpoints;

import logging.Loggers;

import util.StringChecks;

public final class ScreenRule {
    /**
     * Raw, untyped set that may be null or empty; toJson treats both cases the same.
     */
    public final Set contexts;
    public final String screenName;

    public ScreenRule(String screenName, Set contexts) {
        this.screenName = screenName;
        this.contexts = contexts;
    }

    public static JSONObject toJson(ScreenRule displayControl) {
        try {
            JSONObject json = new JSONObject();
            // A null or empty screen name is omitted; for example, screenName "" with contexts
            // {"a"} yields {"contexts":["a"]}, and with no contexts either the result is an empty
            // object.
            if (!StringChecks.isNullOrEmpty(displayControl.screenName)) {
                json.put("screen_name", displayControl.screenName);
            }
            Set set = displayControl.contexts;
            if (set != null && !set.isEmpty()) {
                JSONArray jSONArray = new JSONArray();
                for (Object next : displayControl.contexts) {
                    jSONArray.put(next);
                }
                json.put("contexts", jSONArray);
            }
            return json;
        } catch (Exception e) {
            // A null argument also throws inside the try, so it ends up logged at level 1 with a
            // null result.
            Loggers.defaultLogger.log(1, e, ApiEndpoints.SCREEN_RULE_JSON);
            return null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ScreenRule.class != obj.getClass()) {
            return false;
        }
        ScreenRule displayControl = (ScreenRule) obj;
        String str2 = this.screenName;
        if (str2 != null) {
            if (!str2.equals(displayControl.screenName)) {
                return false;
            }
        } else if (displayControl.screenName != null) {
            return false;
        }
        Set set = this.contexts;
        Set set2 = displayControl.contexts;
        // Unlike toJson, equals tells a null set apart from an empty one.
        if (set != null) {
            return set.equals(set2);
        }
        return set2 == null;
    }

    @Override
    public final int hashCode() {
        String str = this.screenName;
        int result = str != null ? str.hashCode() : 0;
        Set set = this.contexts;
        // Standard 31-multiplier combination; a null field counts as 0, so a rule with both fields
        // null hashes to 0.
        return (result * 31) + (set != null ? set.hashCode() : 0);
    }

    @Override
    public final String toString() {
        try {
            JSONObject json = toJson(this);
            if (json != null) {
                return json.toString(4);
            }
        } catch (JSONException unused) {
        }
        return super.toString();
    }
}
