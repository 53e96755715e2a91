/*
 * Queues each request on a shared pool of five threads as an HttpClientThreadHttpUrlConnection.
 * Each one gets the timeouts and a TLS socket factory that this instance creates on first use and
 * then reuses.
 */
package com.linecorp.game.pushadapter.android.http;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * This class provides http client (HttpURLConnection) function.
 */
public class HttpClientImplHttpUrlConnection implements IHttpClientImpl {
    private static final String TAG = HttpClientImplHttpUrlConnection.class.getName();

    /* Executor */
    protected static ExecutorService ex = new ThreadPoolExecutor(5, 5, 120L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        // Requests beyond five wait in the queue; idle threads end after 120 seconds.
        ((ThreadPoolExecutor) ex).allowCoreThreadTimeOut(true);
    }

    @Override
    public void send(String reqMethod,
                     boolean isHttps,
                     String reqUrl,
                     String txid,
                     Map<String, String> param,
                     Map<String, String> header,
                     String requestBody,
                     HttpClient.Response callback,
                     int connectionTimerMillis,
                     int readTimerMillis) throws Exception {

        // The socket factory is obtained before queuing, so a failure creating the TLS context is
        // thrown from send and no request is queued. HttpClient reports such a throw to its
        // callback as ERROR_CLIENT_INTERNAL.
        ex.execute(new HttpClientThreadHttpUrlConnection(reqMethod, isHttps, reqUrl, txid, param, header, requestBody, callback, connectionTimerMillis, readTimerMillis, getSSLSocketFactory()));

    }


    /**
     * The factory is cached per instance, and HttpClient keeps a single instance, so one factory
     * is shared across requests.
     */
    private SSLSocketFactory sslScoketFactory;

    private SSLSocketFactory getSSLSocketFactory() throws Exception {
        if (sslScoketFactory == null) {
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            // default trust managers: server certificates are validated by the platform
            sslcontext.init(null, null, null);
            sslScoketFactory = sslcontext.getSocketFactory();
        }
        return sslScoketFactory;
    }
}
