/*
 * Base for runnables that carry one request's method, URL, scheme flag, txid, parameters, headers,
 * body, timeouts and callback in protected fields for a subclass's run to use. The static strings
 * are the scheme prefixes and the separator for building a URL.
 */
package com.linecorp.game.pushadapter.android.http;

import java.util.Map;

abstract class AbstractHttpClientThread implements Runnable {
    // Properties
    protected Map<String,String> param = null;
    protected HttpClient.Response callback = null;
    protected Map<String, String> header = null;
    protected String requestBody = null;
    protected int connectionTimerMillis = 0;
    protected int readTimerMillis = 0;
    protected boolean isHttps;
    protected String reqUrl;
    protected String txid;
    protected String reqMethod;


    protected static final String prefixHttp = "http";
    protected static final String prefixHttps = "https";
    protected static final String schemeSeparater = "://";

    @Override
    public abstract void run();

}
