/*
 * Abstract Volley request that sends an optional JSONObject body and parses the whole response
 * body as a JSONArray. The bytes are decoded with the charset named in the response headers, and
 * the cache entry is built from the same headers. A bad charset and malformed JSON both become a
 * Volley ParseError, so they reach the error listener instead of the success listener.
 */
package app.api;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

public  abstract class ContextJsonArrayRequest extends JsonRequest<JSONArray> {
    private Context context;

    @Override
    public Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {


            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            try {
                JSONArray result;
                result = new JSONArray(jsonString);
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } catch (JSONException e) {
                AppHelper.getInstance(context);
                return Response.error(new ParseError(e));
            }
        } catch (UnsupportedEncodingException e) {

            return Response.error(new ParseError(e));
        }
    }

    public ContextJsonArrayRequest(Context context, int httpMethod, String url, JSONObject jsonRequest, Response.Listener<JSONArray> listener,
                                   Response.ErrorListener errorListener) {
        // A null jsonRequest sends no body; otherwise its toString() text is the request body.
        super(httpMethod, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
                errorListener);
        this.context = context;

    }

}
