// Stand-in for the Google Places SDK: the served places 6.x drags in Jetpack Compose, which this
// build cannot take, and the Places service itself (Google's servers) cannot be reached here.
// The search screen cannot reach the service, so it answers "cancelled" at once.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

public final class PlaceAutocomplete {
    private PlaceAutocomplete() {
    }

    public static AutocompletePrediction getPredictionFromIntent(Intent data) {
        return null;
    }

    public static Status getResultStatusFromIntent(Intent data) {
        return Status.RESULT_CANCELED;
    }

    public static final class IntentBuilder {
        public Intent build(Context context) {
            return new Intent(context, SearchActivity.class);
        }
    }

    public static final class SearchActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
