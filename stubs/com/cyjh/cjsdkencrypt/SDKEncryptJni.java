package com.cyjh.cjsdkencrypt;

import java.security.MessageDigest;

/**
 * Java replacement for the native signer (a JNI library). Rule: type 6 signs as
 * md5(source + KEYS[index mod KEYS.length]) in lower-case hex; any other type is md5(source).
 * The server stand-in signs its answers through this same class.
 */
public class SDKEncryptJni {
    private static final String[] KEYS = { "sv9Qe2Tb", "Jr4nW8cZ", "pL6xD1mH", "Gk3yF7aS" };
    private static SDKEncryptJni instance;

    public static synchronized SDKEncryptJni getInstance() {
        if (instance == null) {
            instance = new SDKEncryptJni();
        }
        return instance;
    }

    public String Encrypt(SDKCJEncrypt encrypt, Object context) {
        String text = String.valueOf(encrypt.getSource());
        if (encrypt.getCryptType() == 6) {
            text += KEYS[Math.abs(encrypt.getIndex()) % KEYS.length];
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
