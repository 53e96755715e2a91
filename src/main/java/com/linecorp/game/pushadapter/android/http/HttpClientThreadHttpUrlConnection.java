/*
 * Sends one HTTP request with HttpURLConnection on its own thread and passes the response stream
 * and status to a callback. run() builds the URL string by hand from reqUrl, an encoded query and
 * a scheme prefix. It then sets the method, timeouts, headers and, for HTTPS, the given SSL socket
 * factory, connects, writes any body and reads the status. onResponse is called once from the
 * finally block, and the connection is disconnected right after it, so the stream must be consumed
 * inside the callback.
 */
package com.linecorp.game.pushadapter.android.http;

import android.net.Uri;

import com.linecorp.game.pushadapter.android.constant.PushAdapterConstants;
import com.linecorp.game.pushadapter.android.util.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpClientThreadHttpUrlConnection extends AbstractHttpClientThread {
	private static final String TAG = HttpClientThreadHttpUrlConnection.class.getName();

	private SSLSocketFactory sslScoketFactory;

	/**
	 * The request fields assigned here are inherited from AbstractHttpClientThread; run() reads
	 * them.
	 */
	public HttpClientThreadHttpUrlConnection(String reqMethod, boolean isHttps, String reqUrl, String txid, Map<String, String> param, Map<String, String> header, String requestBody, HttpClient.Response callback, int connectionTimerMillis, int readTimerMillis, SSLSocketFactory sslScoketFactory) {
		super();
		this.reqMethod = reqMethod;
		this.isHttps = isHttps;
		this.reqUrl = reqUrl;
		this.txid = txid;
		this.param = param;
		this.header = header;
		this.requestBody = requestBody;
		this.callback = callback;
		this.connectionTimerMillis = connectionTimerMillis;
		this.readTimerMillis = readTimerMillis;
		this.sslScoketFactory = sslScoketFactory;
	}

	@Override
	public void run() {
		InputStream data = null;
		// Integer.MIN_VALUE marks that no status code has been read yet.
		int resCode = Integer.MIN_VALUE;
		Exception exception =null;
		HttpURLConnection httpConnection = null;
		try {
			StringBuffer sbUrl = new StringBuffer();
			if (param != null && !param.isEmpty()) {
				Set<String> keys = param.keySet();
				for (Iterator<String> i = keys.iterator(); i.hasNext();) {
					String key = i.next();
					// The first parameter adds reqUrl and "?", and later ones add "&". Values are
					// URL-encoded, keys are appended as given.
					if (sbUrl.length() != 0) {
						sbUrl.append("&");
					} else {
						sbUrl.append(reqUrl + "?");
					}
					String value = param.get(key);

					sbUrl.append(key+"=");
					sbUrl.append(Uri.encode(value));
				}
			} else {
				sbUrl.append(reqUrl);
			}
			if (isHttps) {
				if (reqUrl.startsWith("https")) {
				} else {
					sbUrl.insert(0, "://");
					sbUrl.insert(0, "https");
				}
			} else {
				if (reqUrl.startsWith("http")) {
				} else {
					sbUrl.insert(0, "://");
					sbUrl.insert(0, "http");
				}
			}
			URL url = new URL(sbUrl.toString());

			httpConnection = (HttpURLConnection) url.openConnection();

			httpConnection.setUseCaches(false);

			httpConnection.setRequestMethod(reqMethod);

			httpConnection.setConnectTimeout(connectionTimerMillis);

			httpConnection.setReadTimeout(readTimerMillis);
			if (requestBody != null) {
				// setDoOutput has to be called before connect(); the body itself is written after
				// connect().
				httpConnection.setDoOutput(true);
				Log.d(TAG, "check! HttpUrl." + "requestBody" + requestBody);
			}

			// headerを設定
			if (header != null) {
				Log.d(TAG, "check! header" + header);
				Set<String> key = header.keySet();
				for (Iterator<String> iterator = key.iterator(); iterator.hasNext();) {
					String keyName = iterator.next();
					httpConnection.setRequestProperty(keyName,
							header.get(keyName));
				}
			}
			/** httpsの時 */
			if (isHttps) {
				HttpsURLConnection scon = (HttpsURLConnection) httpConnection;
				scon.setSSLSocketFactory(this.sslScoketFactory);
			}

			httpConnection.setDoInput(true);

			Log.d(TAG, "URL " + httpConnection.getURL().toString());
			Log.d(TAG, "UseCaches " + httpConnection.getUseCaches());
			Log.d(TAG, "RequestMethod " + httpConnection.getRequestMethod());
			Log.d(TAG, "ConnectTimeout " + httpConnection.getConnectTimeout());
			Log.d(TAG, "DoOutput " + httpConnection.getDoOutput());
			Log.d(TAG,
					"RequestProperties.size() "
							+ httpConnection.getRequestProperties().size());

			httpConnection.connect();

			// POSTデータをbodyに設定.
			if (requestBody != null) {
				Log.d(TAG, "check! HttpUrl." + "requestBody" + requestBody);

				// write
				OutputStream out = new BufferedOutputStream(httpConnection.getOutputStream());
				// getBytes() without a charset encodes with the platform default charset.
				out.write(requestBody.getBytes());

				out.flush();
				out.close();
			}


			try {
				resCode = httpConnection.getResponseCode();
				// For error statuses getInputStream throws IOException after getResponseCode has
				// already set resCode. The catch below then passes the error stream with the real
				// status and no exception.
				data = httpConnection.getInputStream();

				// Gzip圧縮されたレスポンスかどうかを確認する
				String  encodingString = httpConnection.getContentEncoding();
				// Only an exact "gzip", in any case, is unwrapped; other encodings are passed
				// through raw.
				if (encodingString != null && encodingString.equalsIgnoreCase("gzip")) {
					//zip由来のデータになっているはずなのでGZIPInputStreamで囲う
					data = new GZIPInputStream(data);
				}
				Log.d(TAG, " success. data:" + data);
			} catch (IOException e) {
				// An IOException whose message mentions "authentication challenge" is reported as
				// 401 even when getResponseCode itself failed.
				if(e.getMessage() != null && e.getMessage().contains("authentication challenge")){
					resCode = HttpURLConnection.HTTP_UNAUTHORIZED;
				}
				if (resCode == Integer.MIN_VALUE) {
					// No status arrived (e.g. a read timeout): the exception tells the caller why.
					exception = e;
				}
				Log.e(TAG, " catch. IOException e:" + e.toString());
				data = httpConnection.getErrorStream();
			}
		} catch (Exception e) {
			Log.e(TAG, " catch. e:" + e.toString());
			// Failures before the inner try, such as a bad URL, connect or body write, leave data
			// null and replace any status with ERROR_CLIENT_INTERNAL.
			resCode = PushAdapterConstants.ERROR_CLIENT_INTERNAL;
			exception = e;
		} finally {
			Log.d(TAG, " finally. resCode:" + resCode);
			try {
				callback.onResponse(txid, data, resCode, exception);
			} finally {
				// disconnect() runs even when the callback throws.
				if (httpConnection != null) {
					Log.d(TAG, " end:" + httpConnection);
					// 閉じる
					httpConnection.disconnect();
				}
			}

		}
	}

}
