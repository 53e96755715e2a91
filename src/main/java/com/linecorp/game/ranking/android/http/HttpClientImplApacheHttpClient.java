package com.linecorp.game.ranking.android.http;

import com.linecorp.game.present.android.http.apachewrap.HttpClientWrap;
import com.linecorp.game.ranking.android.http.apachewrap.SSLSocketFactoryForHttpClient;
import com.linecorp.game.ranking.android.util.Log;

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
import org.apache.http.protocol.HTTP;

/**
 * HttpClientImpl - Apache HttpClient 구현
 * 
 * ExecutorService를 사용하는 ThreadExecutor를 사용
 * <pre>
 * 1. Creates request to service.
 * 2. Sends request to service.
 * 3. Receives response from service.
 * 4. Closes connection.
 * </pre>
 */
public class HttpClientImplApacheHttpClient implements IHttpClientImpl {
	private static final String TAG = HttpClientImplApacheHttpClient.class.getName();

	private static SchemeRegistry schregForHttpClient = null;
	private static HttpParams paramsForHttpClient = null;

	/**
	 * The pool has at most five threads, which end after 120 idle seconds. A sixth request while
	 * five are busy waits in the queue.
	 */
	protected static ExecutorService ex = new ThreadPoolExecutor(
			5,
			5, //최대 thread 수 
			120L,
			TimeUnit.SECONDS, //idle time before a thread ends (allowCoreThreadTimeOut below)
			new LinkedBlockingQueue<Runnable>() //requests wait here while all five threads are busy
	);

	static {
		((ThreadPoolExecutor) ex).allowCoreThreadTimeOut(true);
	}

	public HttpClientImplApacheHttpClient() {
	}
	
	/**
	 * HTTP request 호출
	 * 
	 * @param reqMethod
	 *            - method 설정
	 * @param isHttps
	 *            - https 사용 요구 여부. true : https, false : http
	 * @param reqUrl
	 *            - host Url. 예. ranking.example:10500
	 * @param txid
	 *            - transaction id
	 * @param param
	 *            - Url 파라미터 변수 명과 값 Map
	 * @param header
	 *            - Header 변수 명과 값 Map
	 * @param requestBody
	 *            - request body
	 * @param callback
	 *            - 콜백 interface
	 */
	@Override
	public void send(
			String reqMethod,
			boolean isHttps,
			String reqUrl,
			String txid,
			Map<String, String> param,
			Map<String, String> header,
			String requestBody,
			HttpClient.Response callback,
			int connectionTimerMillis,
			int readTimerMillis) throws Exception {
		ex.execute(new HttpClientThreadApacheHttpClient(reqMethod,
				isHttps,
				reqUrl,
				txid,
				param,
				header,
				requestBody,
				callback, getHttpClient(connectionTimerMillis, readTimerMillis)));
	}
	
	/**
	 * Returns null if the scheme registry fails to build. In that case the thread gets a null
	 * client, which fails inside run's try block and is reported as 6001, and the registry is
	 * dropped so the next call builds it again.
	 */
	private static HttpClientWrap getHttpClient(int connectionTimerMillis, int readTimerMillis) {
		//
		//Scheme
		if (schregForHttpClient == null) {
			schregForHttpClient = new SchemeRegistry();
			try {
				KeyStore trustStore = KeyStore.getInstance(KeyStore
						.getDefaultType());
				trustStore.load(null, null);

				SSLSocketFactory sf = new SSLSocketFactoryForHttpClient(
						trustStore);
				sf
						.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				schregForHttpClient.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				schregForHttpClient.register(new Scheme("https", sf, 443));
			} catch (Exception e) {
				Log.e(TAG, "<catch>.============ getHttpClient fail. register is fail. e:"
						+ e.getLocalizedMessage(), e);
				schregForHttpClient = null;
				return null;
			}
		}

		//
		//params (timeouts set on each call)
		if (paramsForHttpClient == null) {
			paramsForHttpClient = new BasicHttpParams();
			HttpProtocolParams.setContentCharset(paramsForHttpClient, HTTP.UTF_8);
			HttpProtocolParams.setVersion(paramsForHttpClient, HttpVersion.HTTP_1_1);
		}
		HttpConnectionParams.setSoTimeout(paramsForHttpClient, readTimerMillis);
		HttpConnectionParams.setConnectionTimeout(paramsForHttpClient, connectionTimerMillis);

		//
		//create client
		return new HttpClientWrap(new ThreadSafeClientConnManager(
				paramsForHttpClient, schregForHttpClient), paramsForHttpClient);
	}
}
