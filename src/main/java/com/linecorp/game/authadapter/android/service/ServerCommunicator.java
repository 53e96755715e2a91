package com.linecorp.game.authadapter.android.service;

import com.linecorp.game.authadapter.android.constant.AuthAdapterConstants;
import com.linecorp.game.authadapter.android.http.HttpClient;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.authadapter.android.http.domain.HttpResData;
import com.linecorp.game.present.android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * The class provides the server communication functions
 * 
 */
public class ServerCommunicator {
	private static final String TAG = ServerCommunicator.class.getName();
	private String serverIP = null;
	/**
	 * Default connect timeout in milliseconds. Zero or negative values passed in leave the current
	 * value unchanged.
	 */
	private int connectionTimeout = 10000;

	/**
	 * constructor
	 */
	public ServerCommunicator() {
	}

	/**
	 * constructor
	 * 
	 * @param serverIP
	 * @param connectionTimeout
	 */
	public ServerCommunicator(String serverIP, int connectionTimeout) {
		this.serverIP = serverIP;

		if (connectionTimeout > 0)
			this.connectionTimeout = connectionTimeout;

		// This pushes the timeout into the static HttpClient, so it applies to every caller that
		// shares HttpClient, not just this instance.
		HttpClient.setConnectionTimeout(this.connectionTimeout);
	}

	/**
	 * Sets the specified server information (server IP and connection timeout)
	 * 
	 * @param serverIP
	 * @param connectionTimeout
	 */
	public void setServerInfo(String serverIP, int connectionTimeout) {
		Log.d(TAG, " set serverUrl:" + serverIP + ", connectionTimeout:" + connectionTimeout);

		this.serverIP = serverIP;
		if (connectionTimeout > 0)
			this.connectionTimeout = connectionTimeout;

		HttpClient.setConnectionTimeout(this.connectionTimeout);
		Log.d(TAG, "end");
	}

	/**
	 * Requests server to verify the token
	 * <ul>
	 * <li>method : POST</li>
	 * </ul>
	 * 
	 * @param isHttps
	 * @param txid
	 * @param httpReqParams
	 * @param listener
	 */
	public void doLoginVerify(boolean isHttps, String txid, HttpReqParams httpReqParams, Listener listener) {
		// Headers and an entity are both required. If either is missing, the request is not sent
		// and the listener gets 131088 with no data.
		if (httpReqParams.getHeaders() != null && httpReqParams.getEntity() != null) {
			// serverIP is joined with "/" and the verify path; a null serverIP becomes the text
			// "null".
			String url = serverIP + "/" + AuthAdapterConstants.apiPath.get("verify");
			sendRequestAsyncPost(isHttps, url, txid, httpReqParams.getParams(), httpReqParams.getHeaders(),
					httpReqParams.getEntity(), listener);

		} else {
			if (listener != null) {
				listener.onResultServer(txid, null, AuthAdapterConstants.ERROR_INVALID_PARAMETER, null);
			} else
				Log.e(TAG, "You should register listener");
		}
	}

	/**
	 * handles HTTP GET requests
	 * 
	 * @param isHttps
	 * @param urlString
	 * @param txid
	 * @param param
	 * @param header
	 * @param listener
	 */
	private void sendRequestAsyncGet(boolean isHttps, String urlString, String txid, Map<String, String> param,
			Map<String, String> header, final Listener listener) {
		HttpClient.aSyncGet(isHttps, urlString, txid, param, header, new HttpClient.Response() {

			@Override
			public void onResponse(String txid, InputStream data, int code, Exception e) {
				Log.d(TAG, "sendRequestAsyncGet onResponse txid:" + txid + ", code:" + code + ", e:" + e);

				// A response without txid is dropped, and the listener is never told.
				if (txid == null) {
					Log.e(TAG, "TransactionId should be existed in HTTP request!!!");
					return;
				}

				if (listener != null) {
					// With no stream, the code and exception are passed on unchanged and
					// httpResData is null.
					if (data == null) {
						Log.e(TAG, "InputStream is null!! code:" + code + ", e:" + e);
						listener.onResultServer(txid, null, code, e);
						return;
					}

					// Error bodies are read too, so the listener must check code to tell success
					// from failure.
					String content = convertStreamToString(data);

					HttpResData httpResData = new HttpResData();
					httpResData.setResBody(content);
					// The response time is taken when the body has been read, not when the request
					// was sent.
					httpResData.setResTime(System.currentTimeMillis());

					listener.onResultServer(txid, httpResData, code, e);
				} else
					Log.e(TAG, "Listener should be registered !!!");
			}
		});
	}

	/**
	 * handles HTTP POST requests
	 * 
	 * @param isHttps
	 * @param urlString
	 * @param txid
	 * @param param
	 * @param header
	 * @param requestBody
	 * @param listener
	 */
	private void sendRequestAsyncPost(boolean isHttps, String urlString, String txid, Map<String, String> param,
			Map<String, String> header, String requestBody, final Listener listener) {
		HttpClient.aSyncPost(isHttps, urlString, txid, param, header, requestBody, new HttpClient.Response() {

			@Override
			public void onResponse(String txid, InputStream data, int code, Exception e) {
				Log.d(TAG, "sendRequestAsyncPost onResponse txid:" + txid + ", code:" + code + ", e:" + e);

				if (txid == null) {
					Log.e(TAG, "TransactionId should be existed in HTTP request!!!");
					return;
				}

				if (listener != null) {
					// With no stream, the code and exception are passed on unchanged and
					// httpResData is null.
					if (data == null) {
						Log.e(TAG, "InputStream is null!! code:" + code + ", e:" + e);
						listener.onResultServer(txid, null, code, e);
						return;
					}
					// Error bodies are read too, so the listener must check code to tell success
					// from failure.
					String content = convertStreamToString(data);

					HttpResData httpResData = new HttpResData();
					httpResData.setResBody(content);
					httpResData.setResTime(System.currentTimeMillis());

					listener.onResultServer(txid, httpResData, code, e);

				} else
					Log.e(TAG, "Listener should be registered !!!");
			}
		});
	}

	/**
	 * converts stream into a string
	 * 
	 * @param is
	 *            InputStream
	 * @return the body, or null when the stream is null or the read fails midway
	 */
	private static String convertStreamToString(InputStream is) {
		Log.d(TAG, "is called.");

		if (is == null) {
			Log.e(TAG, "InputStream is null.");
			return null;
		}

		// Each line gets a trailing "\n", so the result always ends with a newline when it is
		// non-empty. The reader uses the platform default charset.
		StringBuffer sb = new StringBuffer();
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			return null;
		} finally {
			try {
				// The stream is always closed here, so callers must not reuse it.
				is.close();
			} catch (IOException e) {
				Log.e(TAG, e.toString(), e);
			}
		}
		Log.d(TAG, "is finished.");
		return sb.toString();
	}

	/**
	 * Listener interface to process results of server requests
	 * 
	 */
	public interface Listener {

		/**
		 * Processes the result returned by the server
		 * 
		 * @param txid
		 * @param httpResData
		 * @param resultCode
		 * @param exception
		 */
		public void onResultServer(String txid, HttpResData httpResData, int resultCode, Exception exception);

	}
}
