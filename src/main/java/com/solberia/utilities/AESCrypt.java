/*
 * Encrypts a string with AES in ECB mode with PKCS7 padding, using the key string's bytes as the
 * key. The ciphertext is Base64-encoded without line breaks and then URL-encoded so it fits in a
 * query string; any exception is logged and null is returned.
 */
package com.solberia.utilities;

import android.util.Base64;
import android.util.Log;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {

    public static String encrypt(String key, String Data) {
        String finalString = null;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding");
            // AES accepts only 16, 24 or 32 byte keys; any other length makes init throw, and the
            // method then returns null.
            SecretKeySpec k = new SecretKeySpec(key.getBytes(), "AES");
            c.init(Cipher.ENCRYPT_MODE, k);
            byte[] encryptedData = c.doFinal(Data.getBytes("UTF8"));
            finalString = Base64.encodeToString(encryptedData, Base64.NO_WRAP);

            finalString = URLEncoder.encode(finalString, "UTF-8");

        } catch (Exception e) {
            Log.e("AESCrypt: ", e.getMessage());
            return null;
        }
        return finalString;
    }
}
