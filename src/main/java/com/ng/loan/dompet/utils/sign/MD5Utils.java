/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex characters,
 * or null when encoding or hashing throws.
 */
package com.ng.loan.dompet.utils.sign;

import java.security.MessageDigest;
import java.util.regex.Pattern;

public class MD5Utils {

    private static final Pattern PATTERN = Pattern.compile("^[0-9a-fA-F]{32}$");

    public static final String md5Hex(final String str) {
        char[] digits = {
                '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F'
        };
        try {
            byte[] btInput = str.getBytes("UTF-8");
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char[] array = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The mask is needed because the byte is sign-extended to int: 0xA7 (-89) becomes
                // 0xFFFFFFA7, which shifts and masks to 0xA, giving 'A'; the low nibble 7 then
                // gives '7'.
                array[k++] = digits[byte0 >>> 4 & 0xF];
                array[k++] = digits[byte0 & 0xF];
            }
            return new String(array).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
