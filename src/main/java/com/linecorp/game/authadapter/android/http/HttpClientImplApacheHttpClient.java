package com.linecorp.game.authadapter.android.http;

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
 * <pre>
 * Client for HTTP/HTTPS communication.
 *
 */
public class HttpClientImplApacheHttpClient implements IHttpClientImpl
{
    private final static String TAG = HttpClientImplApacheHttpClient.class.getName();

    /** Executor running the request threads */
    protected static ExecutorService ex = new ThreadPoolExecutor(5, 5, 120L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        // Requests beyond five wait in the queue; idle threads end after 120 seconds.
        ((ThreadPoolExecutor) ex).allowCoreThreadTimeOut(true);
    }

    // scheme registry for ApacheHttpClient
	private static SchemeRegistry schregForHttpClient = null;
	// params for ApacheHttpClient
	private static HttpParams paramsForHttpClient = null;

    /**
     * <pre>
     * Runs the request asynchronously on the executor.
     *
     * -
     */
    @Override
    public void send( String reqMethod, boolean isHttps, final String reqUrl, String txid, Map< String, String > param, Map< String, String > header, String requestbody, HttpClient.Response callback, int connectionTimerMillis, int readTimerMillis ) throws Exception {
        // Each request gets its own client and connection manager, which the request thread shuts
        // down when it finishes.
        ex.execute(new HttpClientThreadApacheHttpClient(reqMethod, isHttps, reqUrl, txid, param, header, requestbody, callback, getHttpClient(connectionTimerMillis, readTimerMillis)));
    }

    /**
     * <pre>
     * Return a HttpClient which handles the version of Android execution environment.<br>
     * Intended to use a HttpClient per thread.<br>
     *
     * -
     * @return HttpClient HttpClient
     */
    private static HttpClientWrap getHttpClient(int connectionTOMillis, int readTOMillis) {
    	HttpClientWrap ret = null;
        // Scheme registry and params are built once and shared by every later client; a registry
        // whose setup failed is dropped, so the next call builds it again.
        if(schregForHttpClient == null) {
        	schregForHttpClient = new SchemeRegistry();
	        try{
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				schregForHttpClient.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schregForHttpClient.register(new Scheme("https", sf, 443));
	        }catch(Exception e){
	        	Log.e(TAG, "<catch>.============ getHttpClient fail. register is fail. e:"+e.getLocalizedMessage(),e);
	        	// Returns null after a failed registration, so the request thread gets a null
	        	// client; the registry is dropped, so the next call registers again.
	        	schregForHttpClient = null;
	        	return ret;
	        }
        }
        // Charset and version are set on the first call; each call sets its own timeouts.
        if(paramsForHttpClient == null) {
			paramsForHttpClient = new BasicHttpParams();
			HttpProtocolParams.setContentCharset(paramsForHttpClient, "UTF-8");
			HttpProtocolParams.setVersion(paramsForHttpClient, HttpVersion.HTTP_1_1);
        }
        HttpConnectionParams.setSoTimeout(paramsForHttpClient, readTOMillis);
        HttpConnectionParams.setConnectionTimeout(paramsForHttpClient, connectionTOMillis);
    	// A new connection manager per call, built over the shared params and registry.
    	ret = new HttpClientWrap(new ThreadSafeClientConnManager(paramsForHttpClient, schregForHttpClient), paramsForHttpClient);
        return ret;
    }
}
