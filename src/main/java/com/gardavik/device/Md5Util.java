/*
 * Computes an MD5 digest and renders it as uppercase hexadecimal.
 */
package com.gardavik.device;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * 获取MD5加密值。
	 * byte[] param - 用户要加密的数据
	 */
	public static String md5(byte[] param) {

		try {
			MessageDigest alga = MessageDigest.getInstance("MD5");
			byte[] digest;
			alga.reset();
			alga.update(param);
			digest = alga.digest();
			// Gives 32 hex characters for the 16-byte digest; if MD5 is unavailable the method
			// returns an empty string.
			String md5s = toHex(digest);
			return md5s;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";

	}

	public static String toHex(byte[] buf) {
		// 将byte数组转换成16进制的格式的字符串
		StringBuilder sb = new StringBuilder(buf.length * 2);
		for (byte b : buf) {
			// Masking before shifting keeps sign bits out: byte -1 gives 15 and 15, that is, FF.
			sb.append(Integer.toHexString((b & 0xF0) >>> 4));
			sb.append(Integer.toHexString(b & 0xF));
		}
		return sb.toString().toUpperCase();
	}
}
