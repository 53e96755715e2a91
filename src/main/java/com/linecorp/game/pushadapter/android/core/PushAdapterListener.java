package com.linecorp.game.pushadapter.android.core;

/**
 * Receives the single completion result of a registration request.
 */
public interface PushAdapterListener {
	/*** callback method for /v1/client/registerClientInfo ***/
	/**
	 * Callback function to call when get response from push server.
	 * 
	 * @param Code
	 * @param statusMessage
	 * @param successBody
	 */
	public void onPushRegisterAsyncComplete(long Code, String statusMessage, String successBody);
}
