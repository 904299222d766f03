/* Stand-in for Firebase (not served by the registries here): see stubs/README.md. */
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
