/*
 * Hashes a string's bytes with MD5 and returns the 16-byte digest as 32 lowercase hex characters;
 * md5 encodes with the platform default charset, md5WithCharset with a named one.
 */
package cn.tordedor.gopanda.util;

import java.security.MessageDigest;

/**
 * MD5 digests as lowercase hex.
 */
public class Md5Util {

	public static String md5(String text) {
		return md5ToHex(text.getBytes());
	}

	public static String md5WithCharset(String text, String charset) {
		try {
			return md5ToHex(text.getBytes(charset));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String md5ToHex(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0..255, so byte -1 prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
