package app.api;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import f3.d_2;
import y1.j_2;
import y1.l_2;
import y1.t_2;
import y1.u;
import y1.v_2;
import z1.i_2;

public  abstract class ContextJsonObjectRequest extends i_2 {

  private Context context;
    @Override
    public v_2 parseNetworkResponse(j_2 response) {
        try {
            String jsonString = new String(response.b, d_2.w(response.c));
            try {
                JSONObject result;
                result = new JSONObject(jsonString);


                return new v_2(result, d_2.v(response));
            } catch (JSONException e) {
                AppHelper.getInstance(context);
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            return new v_2(new l_2(e));
        }
    }

    public ContextJsonObjectRequest(Context context, int httpMethod, String url, JSONObject jsonRequest, u listener,
                                    t_2 errorListener) {
        super(httpMethod, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
                errorListener);

        this.context=context;
    }

}
