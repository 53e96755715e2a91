/*
 * Runs HTTP requests on a shared pool of five threads: send queues a
 * HttpClientThreadHttpUrlConnection worker with the timeouts and a TLS socket factory that this
 * instance builds once and then reuses.
 */
package com.linecorp.game.present.android.http;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * http/https 요청(GET/POST)을 수행함. <br>
 *
 */
public class HttpClientImplHttpUrlConnection implements IHttpClientImpl {

    private static final String TAG = HttpClientImplHttpUrlConnection.class.getName();

    /**
     * At most 5 threads; when all 5 are busy, further requests wait in the queue. Idle threads
     * end after 120 seconds.
     */
    protected static ExecutorService ex = new ThreadPoolExecutor(5, 5, 120,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        ((ThreadPoolExecutor) ex).allowCoreThreadTimeOut(true);
    }

    /**
     * Per instance, not static; HttpClient caches a single instance, so in practice it is built
     * once.
     */
    private SSLSocketFactory sslScoketFactory = null;

    public void send(String requestMethod, final boolean isHttps, final String reqUrl,
                     final String txid, final Map<String, String> param,
                     final Map<String, String> header, final String requestBody,
                     final HttpClient.Response callback, final int connectionTimerMillis,
                     final int readTimerMillis) throws Exception {

        // getSSLSocketFactory is evaluated for every request, plain http included, so an
        // SSLContext failure throws out of send and reaches HttpClient's catch.
        ex.execute(new HttpClientThreadHttpUrlConnection(requestMethod, isHttps,
                reqUrl, txid, param, header, requestBody, callback,
                connectionTimerMillis, readTimerMillis, getSSLSocketFactory()));
    }

    /**
     * TLS SSLSocketFactory 생성 (기본 Trust manager 사용)
     *
     * @return SSLSocketFactory
     * @throws Exception SSLContext 생성/초기화 실패 시
     */
    private SSLSocketFactory getSSLSocketFactory() throws Exception {

        if (sslScoketFactory == null) {
            SSLContext sslcontext;
            sslcontext = SSLContext.getInstance("TLS");
            // Null arguments make SSLContext use the default key managers, trust managers and
            // SecureRandom.
            sslcontext.init(null, null, null);
            sslScoketFactory = sslcontext.getSocketFactory();
        }
        return sslScoketFactory;
    }

}
