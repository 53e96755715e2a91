/*
 * Contract for an HTTP transport whose send takes method, scheme flag, URL, transaction id, query
 * parameters, headers, body, callback and both timeouts; the constants are accepted reqMethod and
 * isHttps values.
 */
package com.linecorp.game.ranking.android.http;

import java.util.Map;

/**
 * Interface for HTTP client implementations
 *
 */
public interface IHttpClientImpl {

    static final String TYPE_GET = "GET";
    static final String TYPE_POST = "POST";
    static final boolean MODE_HTTP = false;
    static final boolean MODE_HTTPS = true;

    void send(String reqMethod, boolean isHttps, String reqUrl, String txid,
            Map<String, String> param, Map<String, String> header, String requestBody,
            HttpClient.Response callback, int connectionTimerMillis, int readTimerMillis) throws Exception;
}
