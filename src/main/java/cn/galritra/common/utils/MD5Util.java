/*
 * Computes MD5 digests of strings, byte arrays and files, returning either the raw 16-byte digest
 * or lowercase hex text. Strings and arrays are digested in memory, and files are streamed in
 * 1024-byte reads. Hex output goes through bytesToHexString, which returns null for a null or
 * empty array. As a result, getFileMD5 returns null when the file can't be read, whereas
 * MD5(byte[]) turns a null into an empty string.
 */
package cn.galritra.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	/**
	 * 功能描述:计算字符串的MD5
	 * 
	 * @param string
	 * @return
	 */
	public static String MD5(String string) {
		// String.getBytes uses the platform default charset, so the digest of non-ASCII text
		// depends on that charset.
		return MD5(string.getBytes());
	}

	/**
	 * 功能描述:计算字符串的MD5
	 * 
	 * @param string
	 * @return
	 */
	public static byte[] MD5ForBytes(String string) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(string.getBytes());
			return messageDigest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 功能描述:计算字节数组的MD5
	 * 
	 * @param bytes
	 * @return
	 */
	public static String MD5(byte[] bytes) {
		MessageDigest messageDigest;
		String str = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(bytes);
			byte[] m = messageDigest.digest();
			str = bytesToHexString(m);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if (str == null) {
			str = "";
		}
		return str;
	}

	/**
	 * 功能描述:将字节转为十六进制
	 * 
	 * @param src
	 * @return
	 */
	private static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder();
		if (src == null || src.length <= 0) {
			return null;
		}

		for (int i = 0; i < src.length; i++) {
			// Masking widens the byte as unsigned. For example, (byte) 0xF0 is -16 and would print
			// as "fffffff0", but after masking it is 240, which prints as "f0".
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// Single-digit values are padded, so 10 gives "a" and becomes "0a". This keeps the
			// output at 32 characters for a 16-byte digest.
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * 功能描述:返回文件的MD5值
	 * 
	 * @param file
	 * @return
	 */
	public static String getFileMD5(File file) {
		return bytesToHexString(getFileMD5Bytes(file));

	}

	/**
	 * 功能描述:返回文件的MD5值
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getFileMD5(String fileName) {
		return bytesToHexString(getFileMD5Bytes(new File(fileName)));
	}

	/**
	 * 功能描述:返回文件的MD5值
	 * 
	 * @param file
	 * @return
	 */
	public static byte[] getFileMD5Bytes(File file) {
		// A missing path or a directory returns null without opening anything.
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// The digest is finalized only after the whole file has been read.
		return digest.digest();
	}

	/**
	 * 功能描述:返回文件的MD5值
	 * 
	 * @param file
	 * @return
	 */
	public static byte[] getFileMD5Bytes(int fileTye, File file) {
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return digest.digest();
	}


}
