/*
 * Computes MD5 of a string's UTF-8 bytes or of a file's contents and returns 32 lower-case hex
 * characters. Errors give "" instead of an exception.
 */
package com.beltato.supersdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 digests as lower-case hex. */
public class MD5Util {

	public static String MD5(String text) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			// A null text also lands here through the NullPointerException and gives "".
			return "";
		}
	}

	/** The file's digest, or "" when it cannot be read. */
	public static String getMd5ByFile(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int read;
				// The file is read in 8 KB blocks, so large files are never held in memory whole.
				while ((read = in.read(buffer)) != -1) {
					digest.update(buffer, 0, read);
				}
			} finally {
				in.close();
			}
			return hex(digest.digest());
		} catch (Exception e) {
			return "";
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xff turns the signed byte into 0..255, so a byte of -1 is written as "ff" and
			// each byte takes exactly two characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
