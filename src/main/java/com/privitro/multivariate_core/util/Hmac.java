/*
 * Computes a keyed MAC over a message with a caller-named JCA algorithm, encodes both strings as
 * UTF-8, and returns the digest as lowercase hex.
 */
package com.privitro.multivariate_core.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Hmac {
    public static String hmacSha(String key, String message, String algorithm) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), algorithm);
            Mac instance = Mac.getInstance(algorithm);
            instance.init(secretKeySpec);
            byte[] digest = instance.doFinal(message.getBytes("UTF-8"));
            // lowercase hex digits '0'-'9', 'a'-'f'
            byte[] hexDigits = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
            byte[] hexOut = new byte[(digest.length * 2)];
            for (int i = 0; i < digest.length; i++) {
                byte b = digest[i];
                int offset = i * 2;
                // Masking with 255 stops sign extension: byte -1 gives 255 >>> 4 = 15, while -1
                // >>> 4 would be a huge out-of-range index.
                hexOut[offset] = hexDigits[(b & 255) >>> 4];
                hexOut[offset + 1] = hexDigits[b & 15];
            }
            return new String(hexOut);
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm name, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
