package ai.advance.common.utils;

import android.util.Log;

/** Log helpers of the SDK, under one tag. */
public class LogUtil {

    public static String getTag() {
        return "LivenessSDK";
    }

    public static void logDebug(String message) {
        Log.d(getTag(), String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(getTag(), String.valueOf(message));
    }
}
