/*
 * Immutable triple of a count, a delay and an ignore-global-delay flag. It serializes to a flat
 * JSON object and compares by value, and toString reuses the JSON form.
 */
package app.campaign2;

import org.json.JSONException;
import org.json.JSONObject;

import logs.ApiEndpoints;

import logging.Loggers;

public final class DisplayRule {
    public final long count;
    public final boolean ignoreGlobalDelay;
    public final long delay;

    /**
     * Argument order is flag, count, delay; swapping the two long arguments still compiles, since
     * both have the same type.
     */
    public DisplayRule(boolean ignoreGlobalDelay, long count, long delay) {
        this.ignoreGlobalDelay = ignoreGlobalDelay;
        this.count = count;
        this.delay = delay;
    }

    /**
     * Writes the keys ignore_global_delay, count and delay. A null argument throws inside the try,
     * so it is logged at level 1 and null comes back; CampaignMeta.toJson passes its meta here
     * unchecked.
     */
    public static JSONObject toJson(DisplayRule displayRule) {
        try {
            return new JSONObject().put("ignore_global_delay", displayRule.ignoreGlobalDelay).put("count", displayRule.count).put("delay", displayRule.delay);
        } catch (Exception e) {
            Loggers.defaultLogger.log(1, e, ApiEndpoints.DISPLAY_RULE_JSON);
            return null;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        Class<?> aClass = o.getClass();
        Class<?> cls = DisplayRule.class;
        if (cls != aClass) {
            return false;
        }
        DisplayRule displayRule = (DisplayRule) o;
        if (this.ignoreGlobalDelay != displayRule.ignoreGlobalDelay) {
            return false;
        }
        if (this.count != displayRule.count) {
            return false;
        }
        if (this.delay != displayRule.delay) {
            return false;
        }
        // All three fields must match; for example, count 3 with delay 60 differs from count 3
        // with delay 0.
        return true;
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
