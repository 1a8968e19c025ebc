/*
 * Parses numeric strings and adds or subtracts them. Every method except parseDouble strips comma
 * separators first, and failures are logged and turned into 0 or an empty string.
 */
package com.ng.loan.dompet.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 数字转换 get double 数字和字符串转换
 * 将千分位去掉
 * 加法
 * 减法
 */

public class NumberUtils {

	public static double parseDouble(String amount) {
		if (TextUtils.isEmpty(amount)) {
			return 0;
		}
		try {
			return Double.parseDouble(amount);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0d;
	}

	public static double toDouble(String resultStr) {
		double result = 0.0;
		try {
			result = Double.valueOf(removeCommas(resultStr));
		} catch (Exception e) {
			LoggerUtils.logError("NumberUtils ,getDouble() argStr=" + resultStr);
			e.printStackTrace();
		}
		return result;
	}

	public static String add2(String arg1, String arg2) {
		String result = "";
		try {
			BigDecimal bg1 = new BigDecimal(removeCommas(arg1));
			BigDecimal bg2 = new BigDecimal(removeCommas(arg2));
			// BigDecimal keeps exact decimals, so "1,200.5" plus "300" gives "1500.5". Blank input
			// yields "" because new BigDecimal("") throws.
			result = bg2.add(bg1).toString();
		} catch (Exception e) {
			LoggerUtils.logError("NumberUtils ,add() arg1=" + arg1 + " arg2="
					+ arg2);
			e.printStackTrace();
		}
		return result;
	}


	public static String subtract2(String arg1, String arg2) {
		String result = "";
		try {
			BigDecimal bg1 = new BigDecimal(removeCommas(arg1));
			BigDecimal bg2 = new BigDecimal(removeCommas(arg2));
			// Returns arg2 minus arg1, so subtract2("100", "1,000") gives "900".
			result = bg2.subtract(bg1).toString();
		} catch (Exception e) {
			LoggerUtils.logError("NumberUtils ,subduction() argStr=" + arg1);
			e.printStackTrace();
		}
		return result;
	}


	public static String removeCommas(String strNum) {
		String intPart = strNum;
		if (StringUtils.isBlank(strNum)) {
			return "";
		}

		intPart = intPart.replace(",", "");
		return intPart;
	}


}
