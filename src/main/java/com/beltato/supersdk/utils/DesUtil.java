/*
 * Encrypts and decrypts text with one fixed DES key, with Base64 as the text form on the wire.
 * Each call builds a fresh Cipher, so the methods can be called from any thread.
 */
package com.beltato.supersdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The encoding of the server's data and of assets/beltato_game_config.json: DES/CBC/PKCS5 with the
 * project's key (also the IV) over UTF-8 text, written as Base64.
 */
public class DesUtil {
	private static final String KEY = "Bt20zXkp";

	private static Cipher cipher(int mode) throws Exception {
		byte[] key = KEY.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// The same key bytes also serve as the IV, so a given text always encrypts to the same
		// output.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
		return cipher;
	}

	public static String encode(String text) throws Exception {
		// NO_WRAP keeps the output on one line without line breaks.
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decode(String text) throws Exception {
		// trim drops surrounding whitespace and newlines before decoding. Bad Base64, a wrong key
		// or bad padding throws to the caller.
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text.trim(), Base64.DEFAULT)), "UTF-8");
	}
}
