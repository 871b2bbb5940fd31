/*
 * Each public level method passes through log, which appends any throwable's stack trace and then
 * builds the tag by walking the current stack.
 */
package com.dornemex.utilcode.util;

import android.util.Log;

/** Logcat output tagged with the simple name of the calling class. */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String msg) {
        log(Log.DEBUG, msg, null);
    }

    /** Logs at the ASSERT level. */
    public static void a(String msg) {
        log(Log.ASSERT, msg, null);
    }

    public static void e(Throwable t) {
        log(Log.ERROR, null, t);
    }

    private static void log(int priority, String msg, Throwable t) {
        if (t != null) {
            // With both a message and a throwable, they are joined by a newline; with only a
            // throwable, the trace text is used alone.
            msg = (msg == null ? "" : msg + '\n') + Log.getStackTraceString(t);
            // If the trace text is empty, the throwable's toString keeps the line from being
            // blank.
            if (msg.isEmpty()) {
                msg = t.toString();
            }
        }
        Log.println(priority, callerTag(), msg == null ? "null" : msg);
    }

    private static String callerTag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            // Frames of this class (callerTag, log, the level method) are skipped; the first other
            // frame is the caller. Its simple name is cut at '$', so a.b.Foo$1 gives Foo, while
            // inner > 0 keeps a name that starts with '$' whole.
            if (!className.equals(LogUtils.class.getName())) {
                String simple = className.substring(className.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return "LogUtils";
    }
}
