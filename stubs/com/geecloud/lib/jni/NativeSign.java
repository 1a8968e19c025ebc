// Stand-in for the app's native signing library (libgeecloud, JNI; no .so can load here).
// The business members give the same signs as the app's own Java path (SignatureUtil), which the
// app compares them with; the native library's cipher is not rebuilt.
package com.geecloud.lib.jni;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import com.ng.loan.dompet.utils.sign.SignatureUtil;

public class NativeSign {
    private static String eventCipher = "";

    public static void getEventCipherFromJNI(String appName) {
        eventCipher = appName == null ? "" : appName;
    }

    /** md5 of the plain (string, number, boolean) values in key order, then the key. */
    public static String createClientEventSignV4WithJNI(TreeMap<String, Object> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String || v instanceof Number || v instanceof Boolean) sb.append(v);
        }
        sb.append(key == null ? eventCipher : key);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The native cipher is not rebuilt: there is none to report. */
    public static String getCipherFromJNI(String countryCode) {
        return "";
    }

    public static String createClientSignV4WithJNI(TreeMap params, String key) {
        return SignatureUtil.buildClientSignV4(params, key);
    }

    public static boolean checkSignWithJNI(String data, String sign, String key) {
        return SignatureUtil.verifySign(data, sign, key);
    }

    public static String addSignWithJNI(TreeMap params, String key) {
        return SignatureUtil.computeInternalSign(params, key);
    }
}
