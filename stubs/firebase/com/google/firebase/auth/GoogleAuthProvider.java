/* Stand-in for Firebase (not served by the registries here): see stubs/README.md. */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The access token is dropped here; Firebase keeps both tokens.
        return new AuthCredential(PROVIDER_ID, idToken);
    }
}
