/*
 * Adapts the two AuthedJsonRequest calls to a single ResponseCallback, where method references
 * turn onSuccess and onError into Volley's listener and error listener.
 */
package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/** Newer form of api.client's requests: the signed-in user's calls with one callback. */
public final class ApiClient {
    public interface ResponseCallback {
        void onSuccess(JSONObject response);

        void onError(VolleyError error);
    }

    private ApiClient() { }

    public static void get(String url, Context context, ResponseCallback callback) {
        // The explicit type argument is only an unchecked cast. If the server answers with an
        // array, the cast fails when the success listener is called, not as a ParseError.
        api.client.AuthedJsonRequest.<JSONObject>send(Request.Method.GET, url, null, callback::onSuccess, callback::onError);
    }

    public static void post(String url, JSONObject body, Context context, ResponseCallback callback) {
        api.client.AuthedJsonRequest.<JSONObject>send(Request.Method.POST, url, body, callback::onSuccess, callback::onError);
    }
}
