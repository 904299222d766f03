package api.client;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/** POSTs body to url as the signed-in user (see AuthedJsonRequest); the answer is a JSON object. */
public class SignedJsonRequest {
    /**
     * Constructing the object sends the request; the instance keeps nothing.
     */
    public SignedJsonRequest(String url, JSONObject body, Context context, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        AuthedJsonRequest.send(Request.Method.POST, url, body, listener, errorListener);
    }
}
