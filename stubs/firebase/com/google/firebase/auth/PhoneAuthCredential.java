/* Stand-in for Firebase (not served by the registries here): see stubs/README.md. */
package com.google.firebase.auth;

/**
 * Unlike Firebase's, this credential offers no getSmsCode().
 */
public class PhoneAuthCredential extends AuthCredential {
    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        super("phone", null);
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
