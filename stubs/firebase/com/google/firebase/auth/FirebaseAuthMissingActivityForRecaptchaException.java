/* Stand-in for Firebase (not served by the registries here): see stubs/README.md. */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthMissingActivityForRecaptchaException extends FirebaseException {
    public FirebaseAuthMissingActivityForRecaptchaException(String message) {
        super(message);
    }
}
