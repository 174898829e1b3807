package com.cyjh.cjsdkencrypt;

import com.beltato.supersdk.utils.MD5Util;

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
        return MD5Util.MD5(text);
    }
}
