/* Stand-in for Firebase (not served by the registries here): see stubs/README.md. */
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user. Its ID token is an unsigned JWT naming the uid and the email, which the
 * backend of stubs/ reads. A phone credential links only with the code issued for its id.
 */
public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    private final String displayName;
    final String photo;
    String phoneNumber;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String displayName, String photo, String phoneNumber) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photo = photo;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photo == null ? null : Uri.parse(photo);
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        String phone = credential instanceof PhoneAuthCredential
                ? PhoneAuthProvider.numberFor((PhoneAuthCredential) credential) : null;
        if (phone == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        phoneNumber = phone;
        auth.save(this);
        return Tasks.forResult(new AuthResult(this));
    }

    /**
     * forceRefresh is ignored, and each call builds the token locally in an already completed
     * task. Firebase returns a Google-signed token and may fetch it from its server.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        try {
            JSONObject claims = new JSONObject().put("sub", uid).put("user_id", uid).put("email", email);
            return Tasks.forResult(new GetTokenResult(encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + "."));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
