// Stand-in for the Google Places SDK: the served places 6.x drags in Jetpack Compose, which this
// build cannot take, and the Places service itself (Google's servers) cannot be reached here.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient();
    }
}
