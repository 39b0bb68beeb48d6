// Stand-in for the Google Places SDK: the served places 6.x drags in Jetpack Compose, which this
// build cannot take, and the Places service itself (Google's servers) cannot be reached here.
package com.google.android.libraries.places.api.model;

public final class AutocompletePrediction {
    private final String placeId;

    public AutocompletePrediction(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceId() {
        return placeId;
    }
}
