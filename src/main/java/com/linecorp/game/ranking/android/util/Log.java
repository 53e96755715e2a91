/*
 * Wraps android.util.Log with one process-wide level threshold and prefixes each message with a
 * method name and line number. setLoggingLevel stores the threshold and isLoggable compares each
 * call's level to it; d, i and e forward to the platform logger only when that check passes and
 * return -1 otherwise. The two-argument forms read the caller's frame, while the three-argument
 * forms read the top frame of the given throwable.
 */
package com.linecorp.game.ranking.android.util;

public class Log {

	public static final int DEBUG = 3;	
	public static final int INFO = 4;	
	public static final int ERROR = 6;	
	public static final int NONE = 8;
	
	/**
	 * Starts at NONE, which is above every other level, so nothing is logged until setLoggingLevel
	 * lowers it.
	 */
	private static int mLoggingLevel = NONE;
	
	private Log(){
		
	}
	
	public static void setLoggingLevel( int LoggingLevel ){
		mLoggingLevel = LoggingLevel;
	}
		
	/**
	 * The tag is ignored, and a call passes when its level is at least the threshold. With the
	 * threshold at ERROR (6), e passes but i (4) is blocked.
	 */
	public static boolean isLoggable(String tag, int level) {
		if( level < mLoggingLevel ) {
			return false;
		}
		return true;
	}
    public static int d(String tag, String msg) {
    	int ret = -1;
    	if( isLoggable(tag, DEBUG) ) {
        	// Index 1 is the code that called d, because index 0 is d itself.
        	StackTraceElement ste = new Throwable().getStackTrace()[1];
        	ret = android.util.Log.d(tag, "["+ste.getMethodName()+":"+ste.getLineNumber()+"] " +msg);
    	}

        return ret;
    }

    public static int d(String tag, String msg, Throwable tr) {
    	int ret = -1;
    	if( isLoggable(tag, DEBUG) ) {
        	StackTraceElement ste = tr.getStackTrace()[0];
        	ret = android.util.Log.d(tag, "["+ste.getMethodName()+":"+ste.getLineNumber()+"] " +msg, tr);
    	}

        return ret;
    }
    
    public static int i(String tag, String msg) {
    	int ret = -1;
    	if( isLoggable(tag, INFO) ) {
        	StackTraceElement ste = new Throwable().getStackTrace()[1];
        	ret = android.util.Log.i(tag, "["+ste.getMethodName()+":"+ste.getLineNumber()+"] " +msg);
    	}

        return ret;
    }

    public static int i(String tag, String msg, Throwable tr) {
    	int ret = -1;
    	if( isLoggable(tag, INFO) ) {
        	StackTraceElement ste = tr.getStackTrace()[0];
        	ret = android.util.Log.i(tag, "["+ste.getMethodName()+":"+ste.getLineNumber()+"] " +msg, tr);
    	}

        return ret;
    }
       
    public static int e(String tag, String msg) {
    	int ret = -1;
    	if( isLoggable(tag, ERROR) ) {
        	StackTraceElement ste = new Throwable().getStackTrace()[1];
        	ret = android.util.Log.e(tag, "["+ste.getMethodName()+":"+ste.getLineNumber()+"] " +msg);
    	}

        return ret;
    }

    public static int e(String tag, String msg, Throwable tr) {
    	int ret = -1;
    	if( isLoggable(tag, ERROR) ) {
        	StackTraceElement ste = tr.getStackTrace()[0];
        	ret = android.util.Log.e(tag, "["+ste.getMethodName()+":"+ste.getLineNumber()+"] " +msg, tr);
    	}

        return ret;
    }

}
