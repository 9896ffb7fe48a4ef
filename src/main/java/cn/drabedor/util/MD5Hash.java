/*
 * Returns 32 hex characters, two per digest byte. Any failure, including a null string, is
 * rethrown as IllegalStateException.
 */
package cn.drabedor.util;

import java.security.MessageDigest;

/**
 * MD5 of a string's UTF-8 bytes, as upper-case hex.
 */
public class MD5Hash {

	public String getMD5ofStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
