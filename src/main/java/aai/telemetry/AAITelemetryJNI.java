/*
 * Declares native entry points served by a library that the static initializer loads the first
 * time the class is used. The loaded flag records whether loading worked. On failure the error is
 * logged and the class still initializes, but any native call then throws UnsatisfiedLinkError.
 * AbsMonitor.initialize is a caller here and catches LinkageError around its call.
 */
package aai.telemetry;

import ai.advance.common.utils.LogUtil;

public class AAITelemetryJNI {
    /**
     * Check this before calling a native method; it is false when the library failed to load.
     */
    public static boolean loaded;

    public static native byte[] O0();

    public static native void O00000(String text1, String text2);

    public static native void O00000000(String text1, String text2);

    public static native byte[] O0OO0oOo0o0(String text1, String text2, byte[] bytes1, byte[] bytes2, long number);

    public static native byte[] O0OO0oOo0o0o(byte[][] parts);

    public static native String O0OO0oOo0o0o0(String text);

    public static native byte[] O0OO0oOo0o0oooo(String text1, String text2, String text3, long number, String text4);

    public static native byte[] O0OO0oOo0o0ooooo(String text1, String text2, String text3, String text4, String text5, String text6, long number);

    public static native byte[] O0o();

    public static native void O0ooE(String text);

    public static native String oOo00oo0(String text1, String text2);

    public static native String oOo00oo0o(String text1, String text2);

    /**
     * AbsMonitor.initialize passes config strings, risk readings, the SDK level and two JSON
     * strings here, in exactly this parameter order.
     */
    public static native void ooooooooo(String appKey, String platform, String appVersion, String packageName, String deviceId, String userId, String channel, int riskFlag, double riskScore, int sdkInt, boolean debugMode, String extraInfo2, String extraInfo1, String extraInfo3, String json1, String json2);

    static {
        String versionName = "v1.3.0";
        try {
            // The library name is the prefix joined with versionName, so the packaged library must
            // carry this exact suffix.
            System.loadLibrary("aai_core_" + versionName);
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
            LogUtil.logError("Liveness JNI library load failed:" + e.getMessage());
        }
    }

}
