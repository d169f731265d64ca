/*
 * Validates phone strings: 1, then 3-9, then nine digits, so 13812345678 matches and 12812345678
 * fails.
 */
package cn.callerix.common.utils;

import java.util.regex.Pattern;

public class CommonUtils {

	/** 大陆11位手机号 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否为手机号，null或空串返回false
	 */
	public static boolean isMobileNumber(String s) {
		return s != null && MOBILE.matcher(s).matches();
	}

}
