/*
 * Holds the request state a Runnable worker needs: method, scheme flag, URL, transaction id, query
 * and header maps, body, callback and two timeouts. It also holds the scheme strings used to build
 * URLs; a subclass sets these fields before execution and reads them in run.
 */
package com.linecorp.game.ranking.android.http;

import java.util.Map;

/**
 * HttpClient의 구현을 따로둘 때의 공통 factor 모음 
 */
abstract class AbstractHttpClientThread implements Runnable {
	protected static final String schemeSeparater = "://";
	protected static final String prefixHttps = "https";
	protected static final String prefixHttp = "http";

	protected String reqMethod;
	protected boolean isHttps;
	protected String reqUrl;
	protected String txid;
	protected Map<String,String> param;
	protected Map<String, String> header;
	protected String requestBody;
	protected HttpClient.Response callback;
	protected int connectionTimerMillis;
	protected int readTimerMillis;

	@Override
	public abstract void run();
}
