/* Stand-in for Firebase (not served by the registries here): see stubs/README.md. */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Phone verification without SMS: each request issues a verification id and a 6-digit code, and
 * logs the code (tag "PhoneAuthProvider") where an SMS would carry it.
 */
public class PhoneAuthProvider {
    private static final Map<String, String[]> ISSUED = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        Handler main = new Handler(Looper.getMainLooper());
        if (options.activity == null) {
            main.post(() -> options.callbacks.onVerificationFailed(
                    new FirebaseAuthMissingActivityForRecaptchaException("An activity is needed to verify the number.")));
            return;
        }
        if (options.phoneNumber == null || !options.phoneNumber.matches("\\+[1-9]\\d{7,14}")) {
            main.post(() -> options.callbacks.onVerificationFailed(
                    new FirebaseAuthInvalidCredentialsException("The format of the phone number provided is incorrect.")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        ISSUED.put(verificationId, new String[]{options.phoneNumber, code});
        Log.d("PhoneAuthProvider", "Verification code for " + options.phoneNumber + ": " + code);
        // Success only ever calls onCodeSent; Firebase may instead call onVerificationCompleted on
        // instant verification or auto-retrieval.
        main.post(() -> options.callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The number that the credential's code was issued for, or null when the code is not that one. */
    static String numberFor(PhoneAuthCredential credential) {
        String[] issued = credential.verificationId == null ? null : ISSUED.get(credential.verificationId);
        return issued != null && issued[1].equals(credential.smsCode) ? issued[0] : null;
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
