/* Stand-in for Firebase (not served by the registries here): see stubs/README.md. */
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
