package com.linecorp.game.pushadapter.android.http;

import com.linecorp.game.pushadapter.android.http.apachewrap.HttpClientWrap;
import com.linecorp.game.ranking.android.http.apachewrap.SSLSocketFactoryForHttpClient;
import com.linecorp.game.pushadapter.android.util.Log;

import java.security.KeyStore;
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
 * This class provides http client (Wrapper of Apache http client) function.
 */
public class HttpClientImplApacheHttpClient implements IHttpClientImpl {
    /**
     * Apache HttpClient backend used on API level 8 and below.
     */
    private static final String TAG = HttpClientImplApacheHttpClient.class.getName();

    /* Executor */
    protected static ExecutorService ex = new ThreadPoolExecutor(5, 5, 120L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        // Requests beyond five wait in the queue; idle threads end after 120 seconds.
        ((ThreadPoolExecutor) ex).allowCoreThreadTimeOut(true);
    }

    /* scheme registry for apache http client */
    private static SchemeRegistry schregForHttpClient = null;
    private static HttpParams paramsForHttpClient = null;


    @Override
    public void send(String reqMethod, boolean isHttps, String reqUrl, String txid,
                     Map<String, String> param, Map<String, String> header, String requestBody,
                     HttpClient.Response callback, int connectionTimerMillis, int readTimerMillis) throws Exception {

        // A new client wrapper and connection manager is built for every request, sharing the
        // cached registry and params.
        ex.execute(new HttpClientThreadApacheHttpClient(reqMethod, isHttps, reqUrl, txid, param, header, requestBody, callback, getHttpClient(connectionTimerMillis, readTimerMillis)));

    }

    private static HttpClientWrap getHttpClient(int connectionTimerMillis, int readTimerMillis) {
        HttpClientWrap client = null;
        /* local Declaration */
        final String SCHEME_HTTP = "http";
        final String SCHEME_HTTPS = "https";
        final int PORT_HTTP = 80;
        final int PORT_HTTPS = 443;

        // The scheme registry is built once and reused; if building fails it is dropped, so the next
        // call builds it again.
        if (schregForHttpClient == null) {

            schregForHttpClient = new SchemeRegistry();
            try {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);

                SSLSocketFactory sf = new SSLSocketFactoryForHttpClient(trustStore);
                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                schregForHttpClient.register(new Scheme(SCHEME_HTTP, PlainSocketFactory.getSocketFactory(), PORT_HTTP));
                schregForHttpClient.register(new Scheme(SCHEME_HTTPS, sf, PORT_HTTPS));
            } catch (Exception e) {
                Log.e(TAG, "<catch>.============ getHttpClient fail. register is fail. e:" + e.getLocalizedMessage(), e);
                // Returns null on failure, so the worker gets no client.
                schregForHttpClient = null;
                return client;
            }

        }

        // Params are cached on first use; each call sets its own timeouts on them.
        if (paramsForHttpClient == null) {
            paramsForHttpClient = new BasicHttpParams();
            /*
                * Execute request with the charset, unless you specify charset at
                * the request, the server may may recognize the response as unreadable
                */
            HttpProtocolParams.setContentCharset(paramsForHttpClient, "UTF-8");
            HttpProtocolParams.setVersion(paramsForHttpClient, HttpVersion.HTTP_1_1);
        }
        HttpConnectionParams.setSoTimeout(paramsForHttpClient, readTimerMillis);
        HttpConnectionParams.setConnectionTimeout(paramsForHttpClient, connectionTimerMillis);

        // Each request gets its own thread-safe connection manager.
        client = new HttpClientWrap(new ThreadSafeClientConnManager(paramsForHttpClient, schregForHttpClient), paramsForHttpClient);
        return client;
    }
}
