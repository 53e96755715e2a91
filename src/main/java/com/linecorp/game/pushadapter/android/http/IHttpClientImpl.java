package com.linecorp.game.pushadapter.android.http;

import java.util.Map;

/**
 * Sends one request and reports the result asynchronously through the callback.
 */
public interface IHttpClientImpl {
	/** HTTP通信モード */
	static public final boolean MODE_HTTP = false;
	/** HTTPS通信モード */
	static public final boolean MODE_HTTPS = true;
	
	/**
	 * Implementations compare exactly against "GET". Any other value is treated as a request that
	 * carries a body.
	 */
	static public final String TYPE_GET = "GET";
	static public final String TYPE_POST = "POST";
	
	// -----------------------------------------------------------------------------
	// データ送信.

	/**
	 * 送信実行.
	 * @param reqMethod	重要 GET, POST
	 * @param isHttps	重要
	 * @param reqUrl	重要
	 * @param txid		重要
	 * @param param		重要
	 * @param header	重要
	 * @param requestBody	重要
	 * @param callback	重要
	 */
	void send(String reqMethod, boolean isHttps, String reqUrl, String txid, Map<String, String> param, Map<String, String> header, String requestBody, HttpClient.Response callback, int connectionTimerMillis, int readTimerMillis) throws Exception;

}
