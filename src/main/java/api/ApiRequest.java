package api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.api.ApiClient;

/**
 * A JSON request of the app's backend: the body is sent as JSON, the reply is parsed into a
 * JSONObject, and the headers are ApiClient's (the bearer token for the app's own host).
 */
public class ApiRequest extends JsonRequest<JSONObject> {
    private final ApiClient apiClient;
    private final Context context;
    private final String headerUrl;

    public ApiRequest(ApiClient apiClient, int method, String url, JSONObject body,
                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                      Context context, String headerUrl, int kind) {
        super(method, url, body == null ? null : body.toString(), listener, errorListener);
        this.apiClient = apiClient;
        this.context = context;
        this.headerUrl = headerUrl;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return apiClient.buildHeaders(context, headerUrl);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
