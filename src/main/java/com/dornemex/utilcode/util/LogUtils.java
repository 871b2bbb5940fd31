package com.dornemex.utilcode.util;

import android.util.Log;

/** Logcat output tagged with the simple name of the calling class. */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String msg) {
        log(Log.DEBUG, null, msg, null);
    }

    public static void debug(String msg) {
        log(Log.DEBUG, null, msg, null);
    }

    public static void logDebug(String msg) {
        log(Log.DEBUG, null, msg, null);
    }

    /** Logs at the ASSERT level. */
    public static void a(String msg) {
        log(Log.ASSERT, null, msg, null);
    }

    public static void e(Throwable t) {
        log(Log.ERROR, null, null, t);
    }

    public static void error(Throwable t) {
        log(Log.ERROR, null, null, t);
    }

    public static void logError(String tag, Throwable t) {
        log(Log.ERROR, tag, null, t);
    }

    public static void logError(Throwable t) {
        log(Log.ERROR, null, null, t);
    }

    public static void printError(Throwable t) {
        log(Log.ERROR, null, null, t);
    }

    public static void logException(Throwable t) {
        log(Log.ERROR, null, null, t);
    }

    public static void logThrowable(Throwable t) {
        log(Log.ERROR, null, null, t);
    }

    public static void printStackTrace(Throwable t) {
        log(Log.ERROR, null, null, t);
    }

    public static void printThrowable(Throwable t) {
        log(Log.ERROR, null, null, t);
    }

    private static void log(int priority, String tag, String msg, Throwable t) {
        if (tag == null) {
            tag = callerTag();
        }
        if (t != null) {
            msg = (msg == null ? "" : msg + '\n') + Log.getStackTraceString(t);
            if (msg.isEmpty()) {
                msg = t.toString();
            }
        }
        Log.println(priority, tag, msg == null ? "null" : msg);
    }

    private static String callerTag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (!className.equals(LogUtils.class.getName())) {
                String simple = className.substring(className.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return "LogUtils";
    }
}
