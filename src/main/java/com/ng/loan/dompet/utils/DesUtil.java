/*
 * Stateless wrappers over android.util.Base64 that use the platform default charset in both
 * directions.
 */
package com.ng.loan.dompet.utils;

import android.text.TextUtils;
import android.util.Base64;

/**
 * Base64编码解码工具
 */
public class DesUtil {


    /**
     * 给指定字符串进行base64编码。如果为空，返回空字符串
     */
    public static String encodeBase64(String str){
        if (!TextUtils.isEmpty(str)) {
            // DEFAULT flags wrap long output into lines and add a trailing newline, so "abc" gives
            // "YWJj" followed by a newline.
            return Base64.encodeToString(str.getBytes(),Base64.DEFAULT);
        }
        return "";
    }

    /**
     * 给指定字符串进行base64解码,如果为空，返回空字符串
     */
    public static String decodeBase64(String str){
        if (!TextUtils.isEmpty(str)) {
            return new String(Base64.decode(str,Base64.DEFAULT));
        }
        return "";
    }
}
