/*
 * Every method writes through android.util.Log under the one tag, turning the message into text
 * with String.valueOf so that null prints as "null". The long names such as debug or error only
 * forward to the short ones. logThrowable uses the throwable's own text as the message.
 */
package com.jaltalor.common;

import android.util.Log;

/** Writes the app's log lines to the Android log under one tag. */
public final class LogUtils {

    private static final String TAG = "Jaltalor";

    private LogUtils() {}

    public static void v(Object msg) { Log.v(TAG, String.valueOf(msg)); }

    public static void d(Object msg) { Log.d(TAG, String.valueOf(msg)); }

    public static void i(Object msg) { Log.i(TAG, String.valueOf(msg)); }

    public static void w(Object msg) { Log.w(TAG, String.valueOf(msg)); }

    public static void e(Object msg) { Log.e(TAG, String.valueOf(msg)); }

    public static void e(Object msg, Throwable t) { Log.e(TAG, String.valueOf(msg), t); }

    public static void verbose(Object msg) { v(msg); }

    public static void debug(Object msg) { d(msg); }

    public static void info(Object msg) { i(msg); }

    public static void warn(Object msg) { w(msg); }

    public static void error(Object msg) { e(msg); }

    public static void error(Object msg, Throwable t) { e(msg, t); }

    public static void log(Object msg) { d(msg); }

    /**
     * The stack trace goes to the log along with the text.
     */
    public static void logThrowable(Throwable t) { Log.e(TAG, String.valueOf(t), t); }

    public static void logException(Throwable t) { logThrowable(t); }
}
