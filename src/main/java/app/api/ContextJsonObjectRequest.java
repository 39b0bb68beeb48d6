/*
 * Abstract Volley request whose response body is parsed into a single JSONObject. The optional
 * JSONObject body is sent as text, and the response is decoded with the charset from its headers,
 * which also supply the cache entry. An unsupported charset and unparsable JSON both turn into a
 * ParseError for the error listener.
 */
package app.api;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

public  abstract class ContextJsonObjectRequest extends JsonRequest<JSONObject> {

  private Context context;
    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            try {
                JSONObject result;
                result = new JSONObject(jsonString);


                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } catch (JSONException e) {
                AppHelper.getInstance(context);
                return Response.error(new ParseError(e));
            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    public ContextJsonObjectRequest(Context context, int httpMethod, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                    Response.ErrorListener errorListener) {
        // Passing null sends the request without a body; otherwise the object's JSON text is sent.
        super(httpMethod, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
                errorListener);

        this.context=context;
    }

}
