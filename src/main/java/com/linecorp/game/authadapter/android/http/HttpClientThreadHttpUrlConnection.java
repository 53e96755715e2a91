package com.linecorp.game.authadapter.android.http;

import android.net.Uri;

import com.linecorp.game.authadapter.android.constant.AuthAdapterConstants;
import com.linecorp.game.present.android.util.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * A thread class to request HTTP (get or post) and get HTTP response data from
 * server using HTTPUrlConnection
 * 
 */
public class HttpClientThreadHttpUrlConnection extends AbstractHttpClientThread {
	private static final String TAG = HttpClientThreadHttpUrlConnection.class.getName();
	private SSLSocketFactory sslScoketFactory;

	/**
	 * Sets parameters when creating HttpRequest using HttpUrlConnection
	 * 
	 * @param reqMethod
	 *            HTTP request method
	 * @param isHttps
	 *            protocol type
	 * @param reqUrl
	 *            request URL
	 * @param txid
	 *            transaction id
	 * @param param
	 *            reqParam
	 * @param header
	 *            reqHeader
	 * @param requestBody
	 * @param callback
	 *            HTTP callback interface
	 * @param connectionTimerMillis
	 * @param readTimerMillis
	 * @param sslScoketFactory
	 *            SSLSocketFactory
	 */
	public HttpClientThreadHttpUrlConnection(String reqMethod, boolean isHttps, String reqUrl, String txid,
			Map<String, String> param, Map<String, String> header, String requestBody, HttpClient.Response callback,
			int connectionTimerMillis, int readTimerMillis, SSLSocketFactory sslScoketFactory) {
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

		HttpURLConnection httpConnection = null;
		InputStream data = null;

		int resCode = Integer.MIN_VALUE;
		Exception exception = null;

		try {
			// The query string is built only when param is non-null and not empty; the first key
			// adds reqUrl plus "?", later keys add "&". Values are URL-encoded, keys are appended
			// as given.
			StringBuffer sbUrl = new StringBuffer();
			if (param != null && !param.isEmpty()) {
				for (String keyParam : param.keySet()) {
					if (sbUrl.length() != 0) {
						sbUrl.append("&");
					} else {
						sbUrl.append(reqUrl + "?");
					}
					sbUrl.append(keyParam + "=");
					sbUrl.append(Uri.encode(param.get(keyParam)));
				}
			} else {
				sbUrl.append(reqUrl);
			}

			// The scheme is prepended only when reqUrl lacks one; "http" also matches an "https"
			// prefix, so an https URL is kept as is even when isHttps is false.
			if (isHttps) {
				if (!reqUrl.startsWith("https")) {
					sbUrl.insert(0, "://");
					sbUrl.insert(0, "https");
				}

			} else {
				if (!reqUrl.startsWith("http")) {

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
				httpConnection.setDoOutput(true);
				Log.d(TAG, "check! HttpUrl.requestBody" + requestBody);
			}

			if (header != null) {
				Log.d(TAG, "check! header" + header);
				for (String keyHeader : header.keySet())
					httpConnection.setRequestProperty(keyHeader, header.get(keyHeader));
			}

			// The cast assumes an https URL yields an HttpsURLConnection; a null factory is passed
			// straight through.
			if (isHttps) {
				((HttpsURLConnection) httpConnection).setSSLSocketFactory(sslScoketFactory);
			}

			httpConnection.setDoInput(true);

			Log.d(TAG, "URL " + httpConnection.getURL().toString());
			Log.d(TAG, "UseCaches " + httpConnection.getUseCaches());
			Log.d(TAG, "RequestMethod " + httpConnection.getRequestMethod());
			Log.d(TAG, "ConnectTimeout " + httpConnection.getConnectTimeout());
			Log.d(TAG, "DoOutput " + httpConnection.getDoOutput());
			Log.d(TAG, "RequestProperties.size() " + httpConnection.getRequestProperties().size());

			// The body is written after connect(), so setDoOutput must already be set above,
			// before the connection is opened.
			httpConnection.connect();

			if (requestBody != null) {
				Log.d(TAG, "check! HttpUrl.requestBody" + requestBody);
				OutputStream out = new BufferedOutputStream(httpConnection.getOutputStream());
				out.write(requestBody.getBytes());
				out.flush();
				out.close();
			}

			// The inner catch turns HTTP error statuses into a readable error stream instead of
			// failing the whole request. A message naming an "authentication challenge" is mapped
			// to 401.
			try {
				resCode = httpConnection.getResponseCode();
				data = httpConnection.getInputStream();
				if (httpConnection.getContentEncoding() != null
						&& httpConnection.getContentEncoding().equalsIgnoreCase("gzip")) {
					// Only the success stream is unwrapped for gzip; the error stream is handed
					// over as received.
					data = new GZIPInputStream(data);
				}
				Log.d(TAG, " success. data:" + data);

			} catch (IOException e) {
				if (e.getMessage() != null && e.getMessage().contains("authentication challenge"))
					resCode = HttpURLConnection.HTTP_UNAUTHORIZED;
				// No status arrived (e.g. a read timeout): the exception tells the caller why.
				if (resCode == Integer.MIN_VALUE)
					exception = e;

				Log.e(TAG, " catch. IOException e:" + e.toString());
				data = httpConnection.getErrorStream();
			}

		} catch (Exception e) {
			Log.e(TAG, " catch. e:" + e.toString());
			// 6001 marks any failure outside the response read, such as a malformed URL or a
			// failed connect, and the exception is passed along with it.
			resCode = AuthAdapterConstants.ERROR_CLIENT_INTERNAL;
			exception = e;
		} finally {
			Log.d(TAG, " finally. resCode:" + resCode);
			// The callback always runs, on success or failure. data is read after disconnect()
			// unless the callback consumes it first, so callbacks must read the stream
			// synchronously. disconnect() runs even when the callback throws.
			try {
				callback.onResponse(txid, data, resCode, exception);
			} finally {
				if (httpConnection != null) {
					Log.d(TAG, " end:" + httpConnection);
					httpConnection.disconnect();
				}
			}
		}
	}

}
