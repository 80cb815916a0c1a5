/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes, returning null for null input or for any
 * exception during hashing.
 */
package com.pellaro.bw.utils;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5 {

	/**
	 * 返回字符串的MD5值（32位小写十六进制），用UTF-8编码
	 */
	public static String encrypt(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff turns the signed byte into 0 to 255, so byte -1 becomes 255, giving
				// "ff". Values under 16 give one digit and get a leading zero, so 16 digest bytes
				// always make 32 characters.
				String hex = Integer.toHexString(b & 0xff);
				if (hex.length() == 1) {
					sb.append("0");
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
