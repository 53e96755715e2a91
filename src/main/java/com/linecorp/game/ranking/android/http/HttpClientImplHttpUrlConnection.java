package com.linecorp.game.ranking.android.http;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * HttpClientImpl - Http UrlConnection 구현
 * 
 * Android 기본 http client.
 * ExecutorService를 사용하는 ThreadExecutor를 사용
 * <pre>
 * 1. Creates request to service.
 * 2. Sends request to service.
 * 3. Receives response from service.
 * 4. Closes connection.
 * </pre>
 */
public class HttpClientImplHttpUrlConnection implements IHttpClientImpl{
	private static final String TAG = HttpClientImplHttpUrlConnection.class.getName();

	/**
	 * The factory is built lazily per instance; HttpClient keeps a single cached instance.
	 */
	private SSLSocketFactory sslScoketFactory;

	/**
	 * The settings match the Apache implementation: up to five concurrent requests; extra ones
	 * wait in the queue.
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
	
	public HttpClientImplHttpUrlConnection(){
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
			Map<String,String> param, 
			Map<String, String> header,
			String requestBody, 
			HttpClient.Response callback, 
			int connectionTimerMillis,
			int readTimerMillis) throws Exception {
		ex.execute(new HttpClientThreadHttpUrlConnection(reqMethod, isHttps,
				reqUrl, txid, param, header, requestBody, callback,
				connectionTimerMillis, readTimerMillis,
				getSSLSocketFactory()));
	}
		
	/**
	 * Any SSLContext failure propagates out of send, and HttpClient turns it into a 6001 callback.
	 */
	private SSLSocketFactory getSSLSocketFactory() throws Exception{
		if(sslScoketFactory == null){
			SSLContext sslcontext = SSLContext.getInstance("TLS");
			// 플랫폼 기본 TrustManager 사용
			sslcontext.init(null, null, null);
			this.sslScoketFactory = sslcontext.getSocketFactory();
		}
		return sslScoketFactory;
	}
}
