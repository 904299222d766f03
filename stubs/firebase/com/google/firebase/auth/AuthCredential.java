/* Stand-in for Firebase (not served by the registries here): see stubs/README.md. */
package com.google.firebase.auth;

/** What a user signs in or links with: a Google ID token, or a phone verification id and code. */
public class AuthCredential {
    final String provider;
    final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }
}
