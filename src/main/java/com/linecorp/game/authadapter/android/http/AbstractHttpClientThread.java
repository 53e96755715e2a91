/*
 * Shared fields of one HTTP request run as a Runnable: method, URL, scheme flag, params, headers,
 * body, result callback and both timeouts in milliseconds, which subclasses use in run.
 */
package com.linecorp.game.authadapter.android.http;

import java.util.Map;

abstract class AbstractHttpClientThread implements Runnable {
    protected static final String prefixHttp = "http";
    protected static final String prefixHttps = "https";
    protected static final String schemeSeparater = "://";

    protected String txid;
    protected String reqUrl;
    protected String reqMethod;
    protected boolean isHttps;
    protected Map<String, String> param;
    protected Map<String, String> header;
    protected String requestBody;
    protected HttpClient.Response callback;
    protected int connectionTimerMillis;
    protected int readTimerMillis;

    public abstract void run();
}
