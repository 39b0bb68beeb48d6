/*
 * Pairs a numeric priority with a DisplayRule and turns the pair into JSON, nesting the rule's own
 * JSON under "fc_meta". Equality compares priority first, then the rules, and toString prints the
 * JSON form.
 */
package app.campaign2;

import org.json.JSONException;
import org.json.JSONObject;

import logs.ApiEndpoints;

import logging.Loggers;

public final class CampaignMeta {
    public final long priority;
    public final DisplayRule meta;

    public CampaignMeta(long priority, DisplayRule meta) {
        this.priority = priority;
        this.meta = meta;
    }

    /**
     * Any failure, including a null argument, is caught, logged at level 1 and turned into a null
     * result, so callers must null-check.
     */
    public static JSONObject toJson(CampaignMeta campaignMeta) {
        try {
            return new JSONObject().put("priority", campaignMeta.priority).put("fc_meta", DisplayRule.toJson(campaignMeta.meta));
        } catch (Exception e) {
            Loggers.defaultLogger.log(1, e, ApiEndpoints.CAMPAIGN_META_JSON);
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
        Class<?> cls = CampaignMeta.class;
        if (cls != aClass) {
            return false;
        }
        CampaignMeta campaignMeta = (CampaignMeta) o;
        if (this.priority != campaignMeta.priority) {
            return false;
        }
        DisplayRule displayRule = this.meta;
        if (displayRule != null) {
            return displayRule.equals(campaignMeta.meta);
        }
        return campaignMeta.meta == null;
    }

    @Override
    public final String toString() {
        try {
            JSONObject json = toJson(this);
            if (json != null) {
                // Indents four spaces per level; a null from toJson falls through to
                // Object.toString.
                return json.toString(4);
            }
        } catch (JSONException unused) {
        }
        return super.toString();
    }
}
