/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * uppercase hex. The constructor takes both the IV and the key from one string, so both methods
 * depend on it having run. aesEncode turns text into hex through parseByte2HexStr, and aesDecode
 * turns hex back into text through parseHexStr2Byte.
 */
package cn.callerix.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

	/** Log Tag */
	private static final String LOG_TAG = "EncryptUtils";
	
	/**
	 * The first 16 characters of the constructor argument, used as the CBC initialization vector.
	 */
	private String iv; // 加密向量
	private Key keySpec; // 加密key
	
	/**
	 * The key needs at least 16 characters, or substring throws. With exactly 16 characters, the
	 * IV and the key are the same text.
	 */
	public EncryptUtils(String key) {
		try {
			this.iv = key.substring(0, 16);
			String realKey = key.substring(key.length() - 16, key.length());
			this.keySpec = new SecretKeySpec(realKey.getBytes("UTF-8"), "AES");
		} catch (UnsupportedEncodingException e) {
		}
	}
	
	/**
	 * Returns null on any failure, such as odd-length or non-hex input, a wrong key, or bad
	 * padding, because the exception is swallowed.
	 */
	public String aesDecode(String str) {
		String ret = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// 使用CBC模式，需要一个向量iv
			IvParameterSpec ivp = new IvParameterSpec(iv.getBytes("UTF-8"));
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivp);		
			byte[] byteContent = parseHexStr2Byte(str);
			byte[] results = cipher.doFinal(byteContent);
			ret = new String(results, "UTF-8");
		} catch (Exception exception) {
		}
		return ret;
	}

	/**
	 * Returns null if any step throws.
	 */
	public String aesEncode(String str) {
		String ret = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// 使用CBC模式，需要一个向量iv
			IvParameterSpec ivp = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivp);					
			byte[] results = cipher.doFinal(str.getBytes("UTF-8"));
			ret  = parseByte2HexStr(results);
		} catch (Exception exception) {
		}
		return ret;
	}
	
	/** 
	 * 将字节转换成16进制串（大写）
	 * @param buf 字节数组
	 * @return 16进制串
	 */
	public String parseByte2HexStr(byte buf[]) {
		String ret = "";
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
			// "ffffffff". Byte 10 gives "a", which is then padded to "0a".
			String hex = Integer.toHexString(buf[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex;
		}
		return ret.toUpperCase();
	}
	/** 
	 * 将16进制串转换成字节数组 
	 * @param hexStr 16进制串
	 * @return 字节数组，输入为空或长度为奇数时返回null
	 */
	public byte[] parseHexStr2Byte(String hexStr) {
		if (hexStr == null) 
			return null; 
		int hexLen = hexStr.length();
		if (hexLen % 2 == 1) {
			return null; 
		}
		byte[] result = new byte[(hexLen / 2)];
		for (int i = 0; i != hexLen / 2; i++) {
			String sTmp = hexStr.substring(i * 2, i * 2 + 2);
			// The pair "FF" parses to 255, and the cast wraps it to byte -1. A non-hex pair throws
			// NumberFormatException.
			byte iVal = (byte) Integer.parseInt(sTmp, 16);
			result[i] = iVal;
		}
		return result;
	}
}
