/*
 * Wraps one TaskHolder as the primary condition and renders it as JSON under "primary_condition",
 * with toString printing that JSON.
 */
package app.campaign2;

import org.json.JSONException;
import org.json.JSONObject;

import logs.ApiEndpoints;

import logging.Loggers;

import app.core.util.TaskHolder;

public final class PrimaryConditionRule {
    public final TaskHolder primaryCondition;

    public PrimaryConditionRule(TaskHolder primaryCondition) {
        this.primaryCondition = primaryCondition;
    }

    public static JSONObject toJson(PrimaryConditionRule primaryConditionRule) {
        // A null rule returns null before the try, so nothing is logged; only failures while
        // building the object are logged at level 1.
        if (primaryConditionRule == null) {
            return null;
        }
        try {
            return new JSONObject().put("primary_condition", TaskHolder.toJson(primaryConditionRule.primaryCondition));
        } catch (Exception e) {
            Loggers.defaultLogger.log(1, e, ApiEndpoints.PRIMARY_CONDITION_JSON);
            return null;
        }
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
        // Reached when toJson yields null, falling back to Object.toString.
        return super.toString();
    }
}
