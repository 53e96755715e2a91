/*
 * Runs one HTTP request over HttpURLConnection and hands the status, body stream and any exception
 * to a HttpClient.Response callback, keyed by txid. The constructor stores the request parts, the
 * timeouts and an SSLSocketFactory; all of these except the factory are fields of
 * AbstractHttpClientThread. run builds the URL string with encoded query values, then opens and
 * configures the connection and writes the optional body. It reads the status and either the
 * normal or the error stream, unwrapping gzip. Its finally block calls the callback once and then
 * disconnects.
 */
package com.linecorp.game.present.android.http;

import android.net.Uri;

import com.linecorp.game.present.android.constant.PresentConstants;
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

public class HttpClientThreadHttpUrlConnection extends AbstractHttpClientThread {
	// システム
	private static final String TAG = HttpClientThreadHttpUrlConnection.class.getName();
	
	// 定義
	private SSLSocketFactory sslScoketFactory;
	
	
	/**
	 * 開始
	 * 
	 */
	public HttpClientThreadHttpUrlConnection(String reqMethod, boolean isHttps, String reqUrl, String txid,
			Map<String, String> param, Map<String, String> header, String requestBody, HttpClient.Response callback,
			int connectionTimerMillis, int readTimerMillis, SSLSocketFactory sslScoketFactory) {
		
		// Only stores the arguments; no connection is opened until run.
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
	
	public void run() {
		InputStream data = null;
		URL url = null;
		HttpURLConnection httpConnection = null;
		// MIN_VALUE stays only when getResponseCode throws; that exception is then passed along.
		int resCode = Integer.MIN_VALUE;
		Exception eRes = null;
		// --------------------------------------------------------------------
		try {
			StringBuffer sbUrl = new StringBuffer();
			if (this.param != null && !this.param.isEmpty()) {
				for (String keyParam : this.param.keySet()) {
					if(sbUrl.length() != 0) {
						sbUrl.append("&");
					} else {
						// The base URL is written on the first parameter only; values are
						// URL-encoded, keys are appended as given.
						sbUrl.append(this.reqUrl + "?");
					}
					sbUrl.append(keyParam+"=");
					sbUrl.append(Uri.encode(this.param.get(keyParam)));
				}
			} else {
				sbUrl.append(this.reqUrl);
			}
			
			if(this.isHttps) {
				// The prefix test looks at reqUrl, not at the buffer, and the scheme goes in front
				// of the whole string by two inserts, "://" first and then the scheme.
				if(!this.reqUrl.startsWith("https")) {
					sbUrl.insert(0, "://");
					sbUrl.insert(0, "https");
				}
			} else {
				if(!this.reqUrl.startsWith("http")) {
					sbUrl.insert(0, "://");
					sbUrl.insert(0, "http");
				}
			}
			
			// A malformed string throws MalformedURLException here, which the outer catch reports
			// as ERROR_CLIENT_INTERNAL.
			url = new URL(sbUrl.toString());
			// -------------------------------------------------------------------
			// connect

			httpConnection = (HttpURLConnection) url.openConnection();
			
			httpConnection.setUseCaches(false);
			httpConnection.setRequestMethod(this.reqMethod);
			
			// Both values are in milliseconds, and zero means no timeout for HttpURLConnection.
			httpConnection.setConnectTimeout(this.connectionTimerMillis);
			httpConnection.setReadTimeout(this.readTimerMillis);
			
			if(this.requestBody != null) {
				// Output has to be enabled before connect; the body itself is written only after
				// connect, below.
				httpConnection.setDoOutput(true);
				Log.d(TAG, "check! HttpUrl."+"requestBody"+requestBody);
			}
			
			if (header != null) {
				Log.d(TAG, "check! header"+header);
				for (String keyHeader : header.keySet()) {
					httpConnection.setRequestProperty(keyHeader, header.get(keyHeader));
				}
			}

			// The cast relies on an https URL yielding an HttpsURLConnection, and the factory has
			// to be set before connect.
			if(isHttps) {
				((HttpsURLConnection)httpConnection).setSSLSocketFactory(this.sslScoketFactory);
			}
			
			httpConnection.setDoInput(true);
			
			Log.d(TAG, "URL "+httpConnection.getURL().toString());

			Log.d(TAG, "UseCaches "+httpConnection.getUseCaches());
			Log.d(TAG, "RequestMethod "+httpConnection.getRequestMethod());
			Log.d(TAG, "ConnectTimeout "+httpConnection.getConnectTimeout());
			Log.d(TAG, "DoOutput "+httpConnection.getDoOutput());
			
			Log.d(TAG, "RequestProperties.size() "+httpConnection.getRequestProperties().size() );
			
			// 接続開始
			httpConnection.connect();
			
			// body追加
			if(this.requestBody != null) {
				Log.d(TAG, "check! HttpUrl."+"requestBody"+requestBody);
				OutputStream out = new BufferedOutputStream(httpConnection.getOutputStream());
				// getBytes uses the platform default charset, and the stream is closed before
				// getResponseCode so that the request is complete.
				out.write(this.requestBody.getBytes());
				out.flush();
				out.close();
			}
			
			// ----------------------------------------------------------------
			// 接続後
			try {
				// getResponseCode comes first, so resCode is kept when getInputStream then throws
				// for an error status, leaving eRes null and the error stream as data.
				resCode = httpConnection.getResponseCode();
				data = httpConnection.getInputStream();
				
				// Only a Content-Encoding equal to gzip, in any letter case, is unwrapped; any
				// other encoding is passed on raw.
				if (httpConnection.getContentEncoding() != null &&
						httpConnection.getContentEncoding().equalsIgnoreCase("gzip"))
				{
					data = new GZIPInputStream(data);
				}
				
				Log.d(TAG, " success. data:"+data);
				
			} catch (IOException e) {
				// Some stacks throw on a 401 with this message instead of returning the code.
				if(e.getMessage() != null && e.getMessage().contains("authentication challenge")) {
					// Digest認証のチャレンジ
					resCode = HttpURLConnection.HTTP_UNAUTHORIZED;
				}
				// No status arrived (e.g. a read timeout): the exception tells the caller why.
				if(resCode == Integer.MIN_VALUE) {
					eRes = e;
				}
				
				Log.e(TAG, " catch. IOException e:"+e.toString());
				
				// getErrorStream can return null, and the callback then gets a null stream.
				data = httpConnection.getErrorStream();
			}
			
			
		} catch (Exception e) {
			// A failure before the response, or any non-IOException while reading it, replaces any
			// status with ERROR_CLIENT_INTERNAL.
			resCode = PresentConstants.ERROR_CLIENT_INTERNAL;
			eRes = e;
			
			Log.e(TAG, " catch. e:"+e.toString());
			
			// ネットワーク接続エラー
		} finally {
			// --------------------------------------------------------------------
			Log.d(TAG, " finally. resCode:"+resCode);
			try {
				// This is the one callback per run: data may be null, and resCode is either a real
				// status, HTTP_UNAUTHORIZED, ERROR_CLIENT_INTERNAL, or MIN_VALUE with eRes set.
				this.callback.onResponse(this.txid, data, resCode, eRes);
			} finally {
				// disconnect runs after onResponse, even when it throws, so the callback must
				// consume data before returning.
				if (httpConnection != null) {
					Log.d(TAG, " end:"+httpConnection);
					httpConnection.disconnect();
				}
			}
		}
	}
}
