package response;

import com.android.volley.Response;
import com.google.gson.Gson;

import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;

/**
 * Parses a JSON reply into the given model class with Gson and hands it to the callback, whose
 * message is always empty.
 */
public class ApiResponseListener implements Response.Listener<JSONObject> {
    private final Class model;
    private final ApiCallback callback;

    public ApiResponseListener(ApiClient apiClient, JSONObject requestBody, Class model, ApiCallback callback, String dataKey) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        Object parsed = new Gson().fromJson(response.toString(), model);
        if (callback != null) {
            callback.onSuccess(parsed, "");
        }
    }
}
