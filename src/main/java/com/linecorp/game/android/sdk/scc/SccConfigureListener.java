package com.linecorp.game.android.sdk.scc;

/**
 * SCC SDK 관련 작업을 하는 클래스에 대한 콜백을 받기위한 인터페이스
 * 
 * 
 */
public interface SccConfigureListener {

	/**
	 * Op codes passed as the second argument of onAsyncSccConfigComplete.
	 */
	public static int SCCSTART = 0;
	public static int SCCSTOP = 1;
	public static int SCCCREATE = 2;

	public abstract void onAsyncSccConfigComplete(int result, int op);

}
