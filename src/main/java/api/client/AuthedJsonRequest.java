package api.client;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.NoCache;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Calls the backend as the signed-in user: every request carries the user's ID token as
 * "Authorization: Bearer ..." and goes through the app's one RequestQueue. With no signed-in user
 * the error listener hears it and nothing is sent.
 */
public final class AuthedJsonRequest {
    private static RequestQueue queue;

    private AuthedJsonRequest() { }

    /**
     * Built on first use and shared by every request; synchronized so two threads starting at once
     * cannot create and start two queues. NoCache means no response is reused.
     */
    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    /** GET whose answer is a JSON array. */
    public static void sendWithToken(String url, Context context, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        send(Request.Method.GET, url, null, listener, errorListener);
    }

    /**
     * Sends body (none for null) with the user's ID token; the answer reaches listener as the JSON
     * value the server sent.
     */
    public static <T> void send(int method, String url, JSONObject body, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            // With no user the error listener runs at once on the caller's thread, before this
            // method returns.
            errorListener.onErrorResponse(new AuthFailureError("No signed-in user"));
            return;
        }
        // false reuses the cached ID token until it expires. The request is queued only after the
        // token arrives, so both listeners run later, never inside this call.
        user.getIdToken(false).addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                errorListener.onErrorResponse(new AuthFailureError("No ID token"));
                return;
            }
            final String token = task.getResult().getToken();
            // The token is fixed when the request is built; getHeaders sends only Authorization,
            // as a fresh map each call.
            queue().add(new JsonRequest<T>(method, url, body == null ? null : body.toString(), listener, errorListener) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + token);
                    return headers;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected Response<T> parseNetworkResponse(NetworkResponse response) {
                    try {
                        // The charset comes from the Content-Type header, falling back to
                        // PROTOCOL_CHARSET.
                        String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
                        // The cast to T is unchecked. A value of another kind than the listener
                        // takes, e.g. an array where a JSONObject is expected, reaches the
                        // listener and fails there, not as a ParseError.
                        return Response.success((T) new JSONTokener(json).nextValue(), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (Exception e) {
                        // Any decode or parse failure goes to the error listener as a ParseError.
                        return Response.error(new ParseError(e));
                    }
                }
            });
        });
    }
}
