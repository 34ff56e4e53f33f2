/*
 * Hashes a byte array with MD5 and turns the 16-byte digest into 32 uppercase hex characters
 * through HexEncode.
 */
package com.pellalix.refcomp.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密类
 */
public class MD5EncodeUtils {
	public static String encode(byte[] bstr) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(bstr);
			byte[] bp = md.digest();
			return HexEncode(bp);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only if the runtime has no MD5 provider.
		return null;
	}

	public static String HexEncode(byte[] abyte) {
		StringBuilder s = new StringBuilder(abyte.length * 2);
		for (byte b : abyte) {
			// Masking before the shift stops negative bytes from sign-extending, so each byte
			// gives exactly two digits: -1 (0xFF) gives "f","f", then "FF", where toHexString(b)
			// alone would give "ffffffff".
			s.append(Integer.toHexString((b & 0xf0) >>> 4));
			s.append(Integer.toHexString(b & 0xf));
		}
		String ret = s.toString();
		ret = ret.toUpperCase();
		return ret;
	}
}
