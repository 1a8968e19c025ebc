/*
 * Wraps android.util.Log so that untagged calls are tagged with the calling file and prefixed with
 * its file and line. Each logger captures a stack trace. recordCallerInfo stores the caller's
 * position in the shared static fields, and formatMessage reads them back. The synchronized
 * loggers hold the class lock across both steps.
 */
package com.ng.loan.dompet.utils;

import android.text.TextUtils;
import android.util.Log;

public class LoggerUtils {

    // caller info of the last untagged log call
    public static int lineNumber;
    public static String fileName;

    public static synchronized void debug(String tag, String msg) {
        if (!TextUtils.isEmpty(tag)) {
            Log.d(tag, msg);
        } else {
            // A new Throwable's trace starts at this method, so element 1 is the code that called
            // debug.
            recordCallerInfo(new Throwable().getStackTrace());
            Log.d(fileName, formatMessage(msg));
        }
    }

    public static synchronized void error(String tag, String msg) {
        if (!TextUtils.isEmpty(tag)) {
            Log.e(tag, msg);
        } else {
            recordCallerInfo(new Throwable().getStackTrace());
            Log.e(fileName, formatMessage(msg));
        }
    }

    public static synchronized void logError(String msg) {
        recordCallerInfo(new Throwable().getStackTrace());
        Log.e(fileName, formatMessage(msg));
    }

    public static synchronized void info(String tag, String msg) {
        if (!TextUtils.isEmpty(tag)) {
            Log.i(tag, msg);
        } else {
            recordCallerInfo(new Throwable().getStackTrace());
            Log.i(fileName, formatMessage(msg));
        }
    }

    public static synchronized void logInfo(String msg) {
        recordCallerInfo(new Throwable().getStackTrace());
        Log.i(fileName, formatMessage(msg));
    }

    public static synchronized void warn(String tag, String msg) {
        if (!TextUtils.isEmpty(tag)) {
            Log.w(tag, msg);
        } else {
            recordCallerInfo(new Throwable().getStackTrace());
            Log.w(fileName, formatMessage(msg));
        }
    }

    public static String formatMessage(String msg) {
        // With fileName "MainActivity.java", lineNumber 42 and msg "ok", this returns
        // "(MainActivity.java:42): ok".
        return "(" + fileName + ":" + lineNumber + ")" +
                ": " + msg;
    }

    public static void recordCallerInfo(StackTraceElement[] stackElements) {
        if (stackElements == null || stackElements.length == 0) {
            return;
        }

        // With fewer than two frames, the fields keep the previous call's values.
        if (stackElements.length > 1) {
            fileName = stackElements[1].getFileName();
            stackElements[1].getMethodName();
            lineNumber = stackElements[1].getLineNumber();
        }
    }
}
