/*
 * Sends the app's messages to the Android log under one tag at four levels, and renders the
 * current call stack as text. Each message passes through String.valueOf, so a null message is
 * logged as "null" instead of throwing.
 */
package ru.zenrenix.www.utils;

import android.util.Log;

/**
 * The log of the older (Java) parts of the app.
 */
public class Logger {

    private static final String TAG = "TMDriver";

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    /** Where the caller stands: its callers, one "class.method:line" each, nearest first. */
    public static String getFullTrace() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        StringBuilder sb = new StringBuilder();
        // Starts at 1 to skip the frame of getFullTrace itself, so the first line is its caller.
        for (int i = 1; i < trace.length; i++) {
            StackTraceElement e = trace[i];
            sb.append(e.getClassName()).append('.').append(e.getMethodName()).append(':').append(e.getLineNumber()).append('\n');
        }
        return sb.toString();
    }
}
