package com.linecorp.game.ranking.android.http;

import android.os.Build;

import com.linecorp.game.ranking.android.constant.Constants;
import com.linecorp.game.ranking.android.util.Log;

import java.io.InputStream;
import java.util.Map;

/**
 * HTTP Client
 * 
 * Android OS 버전에 따라 Apache HttpClient와 Http Url Connection을 선택해서 사용한다.
 * 
 * <pre>
 * * 사용법
 * 1. 이 class에서 isHttps(boolean), url(String), param(Map<String,String>), header(Map<String, String>), requestBody(String), callback(Response callback)을 입력
 * 2. HttpClientThread thread 생성
 * 3. ThreadExecutor 생성
 * 4. thread를 execute
 * 5. 응답 처리는 callback으로 통신한다.
 * </pre>
 * 
 */
public class HttpClient {
	private static final String TAG = HttpClient.class.getName();
	public static final boolean MODE_HTTPS = true;
	public static final boolean MODE_HTTP = false;
	/**
	 * These static values are shared by every request and read again on each aSyncPost and
	 * aSyncGet call.
	 */
	protected static int connectionTOMillis = 5 * 1000;
	protected static int readTOMillis = 10 * 1000;

	public static interface Response {
		/**
		 * inputStream is null whenever e is set or no body was received; a connection failure is
		 * reported as statusCode 6001.
		 */
		void onResponse(String txid, InputStream inputStream, int statusCode, Exception e);
	}
	
	public static void setConnectionTimeout(int millis) {
		connectionTOMillis = millis;
	}

	public static void setReadTimeout(int millis) {
		readTOMillis = millis;
	}
	
	/*interface container*/
	private static IHttpClientImpl httpClientImpl = null;

	/**
	 * HttpClient implement class 반환
	 * 
	 * @return HttpClient implement class(instance)
	 */
	private static IHttpClientImpl getHttpClientImpl() {
		Log.i(TAG, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT
				+ ",Build.VERSION_CODES.FROYO:" + Build.VERSION_CODES.FROYO);

		// On API 8 or lower the Apache client is used; newer versions use HttpURLConnection.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) { //FROYO: ANDROID 2.2
			// The implementation is created lazily and cached in a static field with no
			// synchronization, so concurrent first calls may each build one.
			if (httpClientImpl == null) {
				Log.i(TAG, "USE - HttpClientImplApacheHttpClient!!");
				httpClientImpl = new HttpClientImplApacheHttpClient();
			}
			return httpClientImpl;
		} else {
			//FROYO 이후는 OS 기본 모듈(HttpURLConnection) 사용.
			if (httpClientImpl == null) {
				Log.i(TAG, "USE - HttpClientImplHttpUrlConnection!!");
				httpClientImpl = new HttpClientImplHttpUrlConnection();
			}
			return httpClientImpl;
		}
	}

	/**
	 * http request생성 - POST
	 * 
	 * @param isHttps
	 *            - https 사용 요구 여부. true : https, false : http
	 * @param url
	 *            - host Url. 예. ranking.example:10500
	 * @param txid
	 *            - transaction id
	 * @param param
	 *            - Url 파라미터 변수 명과 값 Map
	 * @param header
	 *            - Header 변수 명과 값 Map
	 * @param requestbody
	 *            - request body
	 * @param callback
	 *            - 콜백 interface
	 */
	public static void aSyncPost(boolean isHttps, String url, String txid,
			Map<String, String> param, Map<String, String> header,
			String requestbody, Response callback) {
		IHttpClientImpl httpClient = getHttpClientImpl();

		Log.i(TAG, "POST HTTP URL : " + url + ", isHttps:" + isHttps);
		try {
			// send only queues the request; the result arrives later through callback, usually on
			// a pool thread.
			httpClient.send("POST", isHttps, url, txid, param, header,
					requestbody, callback, connectionTOMillis, readTOMillis);
		} catch (Exception e) {
			Log.e(TAG, ">catch. 0. aSyncPost " + e.getLocalizedMessage(), e);

			// Both header branches send the same 6001 callback and differ only in the log message.
			// When callback is null, the failure is only logged.
			if (callback != null) {
				if (header != null) {
					Log.e(TAG, ">catch. 1. txid: " + txid);
					callback.onResponse(txid, null, Constants.ERROR_CLIENT_INTERNAL, e);
				} else {
					Log.e(TAG, ">catch. <critical> header is null. 2. txid: "
							+ txid);
					callback.onResponse(txid, null, Constants.ERROR_CLIENT_INTERNAL, e);
				}
			} else {
				Log.e(TAG, ">catch. 3. callback: " + callback);
			}
		}

	}

	/**
	 * http request생성 - GET
	 * 
	 * @param isHttps
	 *            - https 사용 요구 여부. true : https, false : http
	 * @param url
	 *            - host Url. 예. ranking.example:10500
	 * @param txid
	 *            - transaction id
	 * @param param
	 *            - Url 파라미터 변수 명과 값 Map
	 * @param header
	 *            - Header 변수 명과 값 Map
	 * @param callback
	 *            - 콜백 interface
	 */
	public static void aSyncGet(boolean isHttps, String url, String txid,
			Map<String, String> param, Map<String, String> header,
			Response callback) {
		IHttpClientImpl httpClient = getHttpClientImpl();

		Log.i(TAG, "GET HTTP URL : " + url + ", isHttps:" + isHttps);
		try {
			// GET always passes a null request body.
			httpClient.send("GET", isHttps, url, txid, param, header, null,
					callback, connectionTOMillis, readTOMillis);
		} catch (Exception e) {
			Log.e(TAG, ">catch. 3. aSyncGet " + e.getLocalizedMessage(), e);

			if (callback != null) {
				if (header != null) {
					Log.e(TAG, ">catch. 4. txid: " + txid);
					callback.onResponse(txid, null, Constants.ERROR_CLIENT_INTERNAL, e);
				} else {
					Log.e(TAG, ">catch. <critical> header is null. 5. txid: "
							+ txid);
					callback.onResponse(txid, null, Constants.ERROR_CLIENT_INTERNAL, e);
				}
			} else {
				Log.e(TAG, ">catch. 6. callback: " + callback);
			}
		}
	}
}
