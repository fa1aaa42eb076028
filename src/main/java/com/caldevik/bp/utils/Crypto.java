package com.caldevik.bp.utils;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES the way the .NET server reads it: DES/CBC/PKCS5Padding, the 8-character key's bytes as key
 * and as IV, UTF-8 text. The output is UPPER-CASE HEX, so it can go into a URL as it is.
 */
public class Crypto {

    public static String encryptAsDotNet(String message, String key) throws Exception {
        byte[] keyBytes = key.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(keyBytes));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(message.getBytes("UTF-8"))) {
            hex.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
