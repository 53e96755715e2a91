package com.linecorp.game.authadapter.android.http;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * <pre>
 * Client for HTTP/HTTPS communication.
 *
 */
public class HttpClientImplHttpUrlConnection implements IHttpClientImpl
{
    private final static String TAG = HttpClientImplHttpUrlConnection.class.getName();

    /** Executor running the request threads */
    protected static ExecutorService ex = new ThreadPoolExecutor(5, 5, 120L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        // Requests beyond five wait in the queue; idle threads end after 120 seconds.
        ((ThreadPoolExecutor) ex).allowCoreThreadTimeOut(true);
    }

    // SSLSocketFactory for HttpUrlConnection
    private SSLSocketFactory sslScoketFactory;

    /**
     * <pre>
     * Runs the request asynchronously on the executor.
     *
     * -
     */
    @Override
    public void send( String reqMethod, boolean isHttps, final String reqUrl, String txid, Map< String, String > param, Map< String, String > header, String requestbody, HttpClient.Response callback, int connectionTimerMillis, int readTimerMillis ) throws Exception {
        ex.execute(new HttpClientThreadHttpUrlConnection(reqMethod, isHttps, reqUrl, txid, param, header, requestbody, callback, connectionTimerMillis, readTimerMillis, getSSLSocketFactory()));
    }

    /**
     * Lazily creates the TLS socket factory, using the platform's default trust managers.
     *
     * @return SSLSocketFactory
     * @throws Exception
     */
    private SSLSocketFactory getSSLSocketFactory() throws Exception {
    	// No locking; concurrent first calls may each build a factory, and the last one stored
    	// wins.
    	if (sslScoketFactory == null ){
    		SSLContext sslcontext = SSLContext.getInstance("TLS");
        	// Null arguments make init use the default key managers, trust managers and random
        	// source.
        	sslcontext.init(null, null, null);
        	sslScoketFactory = sslcontext.getSocketFactory();
    	}
    	return sslScoketFactory;
    }
}
