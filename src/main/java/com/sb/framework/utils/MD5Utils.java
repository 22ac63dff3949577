/*
 * Hashes UTF-8 strings with MD5 into 32 lowercase hex characters.
 */
package com.sb.framework.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	/** 字符串（UTF-8）的 MD5，32 位小写十六进制 */
	public static String digest(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : d) {
				// High nibble then low nibble; masking with 0xf drops sign extension, so byte -1
				// (0xff) gives "ff" and 0x0a gives "0a" with its leading zero.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this is not reached in practice.
			throw new IllegalStateException(e);
		}
	}
}
