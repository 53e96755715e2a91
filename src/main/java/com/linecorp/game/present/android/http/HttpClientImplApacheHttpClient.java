/*
 * Runs HTTP requests through the Apache HttpClient on a shared pool of five threads. send builds
 * an HttpClientWrap on the calling thread and queues a HttpClientThreadApacheHttpClient worker
 * holding it. The scheme registry and base parameters are created lazily in static fields shared
 * by all instances, and each call gets a new connection manager over them.
 */
package com.linecorp.game.present.android.http;

import com.linecorp.game.present.android.http.apachewrap.HttpClientWrap;
import com.linecorp.game.present.android.util.Log;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * http/https 요청(GET/POST)을 수행함. <br>
 *
 */
public class HttpClientImplApacheHttpClient implements IHttpClientImpl {

    private static final String TAG = HttpClientImplApacheHttpClient.class.getName();

    /**
     * At most 5 threads, which end after 120 idle seconds; a sixth concurrent request waits in
     * the queue.
     */
    protected static ExecutorService ex = new ThreadPoolExecutor(5, 5, 120,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        ((ThreadPoolExecutor) ex).allowCoreThreadTimeOut(true);
    }

    /**
     * Maps http to port 80 over plain sockets and https to port 443; built lazily by
     * getHttpClient.
     */
    private static SchemeRegistry schregForHttpClient = null;
    /**
     * UTF-8, HTTP/1.1 and the timeouts from the latest call; see getHttpClient.
     */
    private static HttpParams paramsForHttpClient = null;

    public void send(String requestMethod, final boolean isHttps, final String reqUrl,
                     final String txid, final Map<String, String> param,
                     final Map<String, String> header, final String requestBody,
                     final HttpClient.Response callback, final int connectionTimerMillis,
                     final int readTimerMillis) throws Exception {

        // getHttpClient runs here, before execute, so the registry and params are set up on the
        // caller's thread; if scheme registration failed, the worker receives null as its client.
        ex.execute(new HttpClientThreadApacheHttpClient(requestMethod, isHttps,
                reqUrl, txid, param, header, requestBody, callback,
                HttpClientImplApacheHttpClient.getHttpClient(
                        connectionTimerMillis, readTimerMillis)));
    }

    /**
     * Returns a new HttpClientWrap per call, or null when scheme registration throws; cTimer and
     * rTimer are milliseconds as passed from HttpClient.
     */
    private static HttpClientWrap getHttpClient(int cTimer, int rTimer) {
        HttpClientWrap client = null;
        // If registration fails, the method returns null and the registry is dropped, so the next
        // call builds it again.
        if (HttpClientImplApacheHttpClient.schregForHttpClient == null) {
            // Assigned before the registrations, so a failure part way leaves it half filled until
            // the catch clears it.
            HttpClientImplApacheHttpClient.schregForHttpClient = new SchemeRegistry();
            try {
                // default factory: verifies certificates and host names
                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
                HttpClientImplApacheHttpClient.schregForHttpClient
                        .register(new Scheme("http", PlainSocketFactory
                                .getSocketFactory(), 80));
                HttpClientImplApacheHttpClient.schregForHttpClient
                        .register(new Scheme("https", sf, 443));
            } catch (Exception e) {
                Log.e(TAG, "<catch>.============ getHttpClient fail. register is fail. e:" + e.getLocalizedMessage(), e);
                HttpClientImplApacheHttpClient.schregForHttpClient = null;
                return client;
            }

        }

        // The charset and version are fixed on the first call; the shared params object takes each
        // call's cTimer and rTimer.
        if (HttpClientImplApacheHttpClient.paramsForHttpClient == null) {
            HttpClientImplApacheHttpClient.paramsForHttpClient = new BasicHttpParams();
            HttpProtocolParams
                    .setContentCharset(
                            HttpClientImplApacheHttpClient.paramsForHttpClient,
                            "UTF-8");
            HttpProtocolParams
                    .setVersion(
                            HttpClientImplApacheHttpClient.paramsForHttpClient,
                            HttpVersion.HTTP_1_1);
        }
        // The read (socket) timeout takes rTimer and the connect timeout takes cTimer; with
        // HttpClient's defaults that is 10000 and 5000 ms.
        HttpConnectionParams.setSoTimeout(
                HttpClientImplApacheHttpClient.paramsForHttpClient,
                rTimer);
        HttpConnectionParams
                .setConnectionTimeout(
                        HttpClientImplApacheHttpClient.paramsForHttpClient,
                        cTimer);

        // A new ThreadSafeClientConnManager is made for every request, so connections are not
        // pooled across requests; only the registry and params are shared.
        client = new HttpClientWrap(
                new ThreadSafeClientConnManager(
                        HttpClientImplApacheHttpClient.paramsForHttpClient,
                        HttpClientImplApacheHttpClient.schregForHttpClient),
                HttpClientImplApacheHttpClient.paramsForHttpClient);

        return client;
    }

}
