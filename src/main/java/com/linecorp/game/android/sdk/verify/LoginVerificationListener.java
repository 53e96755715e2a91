/*
 * Callback that receives the verification status code, the message, and a mid that is empty unless
 * verification succeeded.
 */
package com.linecorp.game.android.sdk.verify;

public interface LoginVerificationListener
{
	void onAuthAsyncComplete(int nStatusCode, String strStatusMessage, String strMid);
}
