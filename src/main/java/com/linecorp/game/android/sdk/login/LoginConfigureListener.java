/*
 * Receives login and logout results: state 0 means success and negative codes mean failure, with
 * flags for LINE versus guest and login versus logout.
 */
package com.linecorp.game.android.sdk.login;

public interface LoginConfigureListener {
	public void onLoginAsyncComplete(int state, String statusMessage, boolean isLine, boolean isLogin, String encryptedInfo);
	public void onLoginAsyncCompleteWithMID(int state, String statusMessage, boolean isLine, boolean isLogin, String encryptedInfo, String mid);
	public void onLogoutAsyncFailComplete(int errorCode, String errorMsg);
}
