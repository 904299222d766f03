/* Stand-in for Firebase (not served by the registries here): see stubs/README.md. */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a user in with a Google credential: the email and subject are read from the Google ID
 * token's payload (not verified). The user is kept in the app's preferences, so they stay signed
 * in when the app starts again.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final FirebaseApp app;
    private final SharedPreferences prefs;
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        this.prefs = app.getApplicationContext().getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid != null) {
            currentUser = new FirebaseUser(this, uid, prefs.getString("email", null), prefs.getString("name", null),
                    prefs.getString("photo", null), prefs.getString("phone", null));
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The returned task is already complete and the user is set before this method returns.
     * Firebase instead signs in through its server and completes the task later.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            JSONObject claims = decodePayload(credential.idToken);
            currentUser = new FirebaseUser(this, claims.getString("sub"), claims.optString("email", null),
                    claims.optString("name", null), claims.optString("picture", null), null);
            save(currentUser);
            return Tasks.forResult(new AuthResult(currentUser));
        } catch (JSONException | RuntimeException e) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The supplied auth credential is malformed or has expired."));
        }
    }

    void save(FirebaseUser user) {
        prefs.edit().putString("uid", user.getUid()).putString("email", user.getEmail())
                .putString("name", user.getDisplayName()).putString("photo", user.photo)
                .putString("phone", user.phoneNumber).apply();
    }

    private static JSONObject decodePayload(String jwt) throws JSONException {
        byte[] payload = Base64.decode(jwt.split("\\.")[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return new JSONObject(new String(payload, StandardCharsets.UTF_8));
    }
}
