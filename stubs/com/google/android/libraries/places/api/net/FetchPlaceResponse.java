// Stand-in for the Google Places SDK: the served places 6.x drags in Jetpack Compose, which this
// build cannot take, and the Places service itself (Google's servers) cannot be reached here.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public final class FetchPlaceResponse {
    private final Place place;

    public FetchPlaceResponse(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
