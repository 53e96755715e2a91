/*
 * Filters messages against one static minimum level and forwards them to android.util.Log,
 * prefixing each with a method name and line number. Every method returns -1 when its level is
 * below the threshold; otherwise it returns the Android call's result. The two-argument forms take
 * the location from the code that called the logging method. The throwable forms take it from the
 * throwable instead. Output stays off until setLoggingLevel lowers the threshold.
 */
package com.linecorp.game.pushadapter.android.util;

/**
 * {@link android.util.Log} wrapper class.<br>
 * It add method line number and name to {@link android.util.Log}.<br>
 * But this method will have bad performance. <br>
 *
 */
public class Log {

    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int ERROR = 6;
    public static final int NONE = 8; // 로그 사용하지 않음. 기본으로 로그 사용하지 않음.

    private static int mLoggingLevel = Log.NONE;

    private Log() {
    };

    public static void setLoggingLevel(int LoggingLevel) {
        mLoggingLevel = LoggingLevel;
    }

    public static boolean isLoggable(String tag, int level) {
        // The tag is ignored. Under the default NONE (8) no level passes. After
        // setLoggingLevel(INFO), ERROR (6 >= 4) and INFO pass, but DEBUG does not (3 < 4).
        return level >= mLoggingLevel;
    }

    public static int d(String tag, String msg) {
        int ret = -1;
        if (isLoggable(tag, Log.DEBUG)) {
            // Frame 0 is this method itself, so index 1 is the method that called Log.d.
            StackTraceElement ste = new Throwable().getStackTrace()[1];
            ret = android.util.Log.d(tag, "[" + ste.getMethodName() + ":"
                    + ste.getLineNumber() + "] " + msg);
        }

        return ret;
    }

    public static int d(String tag, String msg, Throwable tr) {
        int ret = -1;
        if (isLoggable(tag, Log.DEBUG)) {
            // The location is where the throwable was created, which may differ from the call site
            // of this method.
            StackTraceElement ste = tr.getStackTrace()[0];
            ret = android.util.Log.d(tag, "[" + ste.getMethodName() + ":"
                    + ste.getLineNumber() + "] " + msg, tr);
        }

        return ret;
    }

    public static int i(String tag, String msg) {
        int ret = -1;
        if (isLoggable(tag, Log.INFO)) {
            StackTraceElement ste = new Throwable().getStackTrace()[1];
            ret = android.util.Log.i(tag, "[" + ste.getMethodName() + ":"
                    + ste.getLineNumber() + "] " + msg);
        }

        return ret;
    }

    public static int i(String tag, String msg, Throwable tr) {
        int ret = -1;
        if (isLoggable(tag, Log.INFO)) {
            StackTraceElement ste = tr.getStackTrace()[0];
            ret = android.util.Log.i(tag, "[" + ste.getMethodName() + ":"
                    + ste.getLineNumber() + "] " + msg, tr);
        }

        return ret;
    }

    public static int e(String tag, String msg) {
        int ret = -1;
        if (isLoggable(tag, Log.ERROR)) {
            StackTraceElement ste = new Throwable().getStackTrace()[1];
            ret = android.util.Log.e(tag, "[" + ste.getMethodName() + ":"
                    + ste.getLineNumber() + "] " + msg);
        }

        return ret;
    }

    public static int e(String tag, String msg, Throwable tr) {
        int ret = -1;
        if (isLoggable(tag, Log.ERROR)) {
            StackTraceElement ste = tr.getStackTrace()[0];
            ret = android.util.Log.e(tag, "[" + ste.getMethodName() + ":"
                    + ste.getLineNumber() + "] " + msg, tr);
        }

        return ret;
    }

}
