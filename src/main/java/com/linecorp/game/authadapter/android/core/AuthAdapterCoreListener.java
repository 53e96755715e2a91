package com.linecorp.game.authadapter.android.core;

/**
 * Receives the results of AuthAdapterCore requests; it is called on the HTTP worker thread.
 */
public interface AuthAdapterCoreListener {

	/**
	 * Result of verify. state is 0 on success, otherwise a client error code, the HTTP status or
	 * the server's statusCode; gameToken is never null and is "" on failure.
	 */
	public void onAuthAdapterAsyncComplete(long state, String statusMessage, String gameToken);

	/**
	 * Every implementer must define this as well, even if it only uses verify.
	 */
	public void onMergeAsyncComplete(long state, String statusMessage, String txid, String merge);
}
