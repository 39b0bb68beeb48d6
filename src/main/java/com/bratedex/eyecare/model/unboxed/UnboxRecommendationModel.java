/*
 * Carries two recommendation widgets, widget1 and widget2, both of type RecommendationWidgetModel.
 * Either one is null if it was never assigned.
 */
package com.bratedex.eyecare.model.unboxed;

public class UnboxRecommendationModel {

    private RecommendationWidgetModel widget1;

    private RecommendationWidgetModel widget2;

    public RecommendationWidgetModel getWidget1() {
        return widget1;
    }

    public RecommendationWidgetModel getWidget2() {
        return widget2;
    }
}
