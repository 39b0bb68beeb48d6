package api;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.api.ApiCallback;
import app.api.ApiClient;

/** Hands a failed request's text (see ApiClient.errorText) to the callback's onError. */
public class ApiErrorListener implements Response.ErrorListener {
    private final ApiCallback callback;

    public ApiErrorListener(ApiClient apiClient, ApiCallback callback, Context context, int kind) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onError(ApiClient.errorText(error));
        }
    }
}
