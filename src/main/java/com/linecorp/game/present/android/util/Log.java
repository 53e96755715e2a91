/*
 * Gates logging on one static level and forwards to android.util.Log, prefixing each message with
 * a method name and line number. setLoggingLevel changes the threshold for all callers; the
 * default of NONE suppresses every message until it is lowered.
 */
package com.linecorp.game.present.android.util;

public class Log {
	/**
	 * The values match the priority constants of android.util.Log; NONE sits above ERROR so
	 * nothing passes it.
	 */
	public static final int DEBUG = 3;
	public static final int INFO = 4;
	public static final int ERROR = 6;
	public static final int NONE = 8;

	private static int mLoggingLevel = NONE;
	private Log() {
	}
	
	public static void setLoggingLevel(int LoggingLevel) {
		mLoggingLevel = LoggingLevel;
	}

	/**
	 * The tag is ignored and only the level is compared, so with the threshold at INFO (4), d is
	 * dropped while i and e pass.
	 */
	public static boolean isLoggable(String tag, int level) {
		return level >= mLoggingLevel;
	}

	public static int d(String tag, String msg) {
		int result = -1;
		if (isLoggable(tag, DEBUG)) {
			// Frame 0 is this method, so frame 1 is the caller whose name and line go into the
			// prefix.
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			result = android.util.Log.d(tag, "[" + ste.getMethodName() + ":"
					+ ste.getLineNumber() + "] " + msg);
		}
		// A result of -1 means the message was suppressed.
		return result;
	}

	public static int d(String tag, String msg, Throwable tr) {
		int result = -1;
		if (isLoggable(tag, DEBUG)) {
			// Here the prefix names the top frame of tr, where it was created, not the caller of
			// this method.
			StackTraceElement ste = tr.getStackTrace()[0];
			result = android.util.Log.d(tag, "[" + ste.getMethodName() + ":"
					+ ste.getLineNumber() + "] " + msg, tr);
		}
		return result;
	}

	public static int i(String tag, String msg) {
		int result = -1;
		if (isLoggable(tag, INFO)) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			result = android.util.Log.i(tag, "[" + ste.getMethodName() + ":"
					+ ste.getLineNumber() + "] " + msg);
		}
		return result;
	}

	public static int i(String tag, String msg, Throwable tr) {
		int result = -1;
		if (isLoggable(tag, INFO)) {
			StackTraceElement ste = tr.getStackTrace()[0];
			result = android.util.Log.i(tag, "[" + ste.getMethodName() + ":"
					+ ste.getLineNumber() + "] " + msg, tr);
		}
		return result;
	}

	public static int e(String tag, String msg) {
		int result = -1;
		if (isLoggable(tag, ERROR)) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			result = android.util.Log.e(tag, "[" + ste.getMethodName() + ":"
					+ ste.getLineNumber() + "] " + msg);
		}
		return result;
	}

	public static int e(String tag, String msg, Throwable tr) {
		int result = -1;
		if (isLoggable(tag, ERROR)) {
			StackTraceElement ste = tr.getStackTrace()[0];
			result = android.util.Log.e(tag, "[" + ste.getMethodName() + ":"
					+ ste.getLineNumber() + "] " + msg, tr);
		}
		return result;
	}
}
