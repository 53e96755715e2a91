/*
 * Sends present-related requests to a single configured server and hands each reply back through a
 * Listener. Every public request method checks its inputs, builds the URL as serverUrl + "/" + a
 * path looked up in PresentConstants.apiPath, then delegates to the private GET or POST helper,
 * which calls HttpClient asynchronously. The reply callback reads the response stream into an
 * HttpResData stamped with the read time and reports it with the transaction id, status code and
 * any exception. A server URL must be set, through the two-argument constructor or setServerInfo,
 * before any request; otherwise each call reports ERROR_INVALID_PARAMETER.
 */
package com.linecorp.game.present.android.service;

import com.linecorp.game.present.android.constant.PresentConstants;
import com.linecorp.game.present.android.http.HttpClient;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.present.android.http.domain.HttpResData;
import com.linecorp.game.present.android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class ServerCommunicator {
	
	private static final String TAG = ServerCommunicator.class.getName();
	/**
	 * Stays null after the no-argument constructor, which makes every request method fail its
	 * check until setServerInfo is called.
	 */
	private String serverUrl = null;
	/**
	 * Kept when a zero or negative timeout is passed in; only a positive value replaces it.
	 */
	private int connectionTimeout = 10000;
	
	public ServerCommunicator(){
		
	}
	
	public ServerCommunicator(String serverUrl , int connectionTimeout){
		this.serverUrl = serverUrl;
		if(connectionTimeout>0){
			this.connectionTimeout = connectionTimeout;
		}
		// The timeout goes to HttpClient through a static call, so it is not tied to this
		// instance; HttpClient holds whatever value any instance set last.
		HttpClient.setConnectionTimeout(this.connectionTimeout);
	}
		
	public void setServerInfo(String serverUrl , int connectionTimeout){
		Log.d(TAG, " set serverUrl:"+serverUrl+", connectionTimeout:"+connectionTimeout);
		this.serverUrl = serverUrl;
		// A non-positive timeout keeps the previous value, which is still re-sent to HttpClient
		// below.
		if(connectionTimeout>0){
			this.connectionTimeout = connectionTimeout;
		}
		HttpClient.setConnectionTimeout(this.connectionTimeout);
		Log.d(TAG, "end");
	}
	
	/**
	 * POST request that needs headers and an entity in httpReqParams, which itself must not be
	 * null because it is read before any check. On a failed check the listener gets
	 * ERROR_INVALID_PARAMETER directly on the caller's thread and no request is sent.
	 */
	public void sendPresent(boolean isHttps, String txId ,  HttpReqParams httpReqParams , Listener listener){
		if(httpReqParams.getHeaders() == null || httpReqParams.getEntity() == null || serverUrl == null || serverUrl.length() == 0 ){
			if(listener!=null){
				listener.onResultServer(txId, null, PresentConstants.ERROR_INVALID_PARAMETER, null);
			}else{
				Log.e(TAG, "You should register listener");
			}			
			return;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(serverUrl);
		sb.append("/");
		sb.append(PresentConstants.apiPath.get("sendPresent"));
		String api = sb.toString();
		sendRequestAsyncPost(isHttps, api, txId, httpReqParams.getParams(), httpReqParams.getHeaders(), httpReqParams.getEntity(), listener);
	}
	
	/**
	 * GET request, so only headers are required; the entity is neither checked nor sent.
	 */
	public void getPendingCount(boolean isHttps, String txId ,  HttpReqParams httpReqParams, Listener listener){
		if(httpReqParams.getHeaders() == null || serverUrl == null || serverUrl.length() == 0 ){
			if(listener!=null){
				listener.onResultServer(txId, null, PresentConstants.ERROR_INVALID_PARAMETER, null);
			}else{
				Log.e(TAG, "You should register listener");
			}			
			return;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(serverUrl);
		sb.append("/");
		sb.append(PresentConstants.apiPath.get("getPendingCount"));
		String api = sb.toString();
		sendRequestAsyncGet(isHttps, api, txId, httpReqParams.getParams(), httpReqParams.getHeaders() , listener);
	}
	
	public void getPresentMetaData(boolean isHttps, String txId , String presentId , HttpReqParams httpReqParams, Listener listener){
		if(httpReqParams.getHeaders() == null || serverUrl == null || serverUrl.length() == 0 ){
			if(listener!=null){
				listener.onResultServer(txId, null, PresentConstants.ERROR_INVALID_PARAMETER, null);
			}else{
				Log.e(TAG, "You should register listener");
			}			
			return;
		}
		
		// A null or empty id is replaced with "@all". The id is appended right after the looked-up
		// path with no separator, so that path entry must end where the id begins, giving
		// serverUrl + "/" + path + "@all".
		if(presentId==null || presentId.length()<=0){
			presentId = "@all";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(serverUrl);
		sb.append("/");
		sb.append(PresentConstants.apiPath.get("getPresentMetaData"));
		sb.append(presentId);
		String api = sb.toString();
		Log.d(TAG, "Check url:" + api);
		sendRequestAsyncGet(isHttps, api, txId, httpReqParams.getParams(), httpReqParams.getHeaders() , listener);
	}
	
	public void getPendingList(boolean isHttps, String txId ,  HttpReqParams httpReqParams, Listener listener){
		if(httpReqParams.getHeaders() == null ||  serverUrl == null || serverUrl.length() == 0 ){
			if(listener!=null){
				listener.onResultServer(txId, null, PresentConstants.ERROR_INVALID_PARAMETER, null);
			}else{
				Log.e(TAG, "You should register listener");
			}			
			return;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(serverUrl);
		sb.append("/");
		sb.append(PresentConstants.apiPath.get("getPendingList"));
		String api = sb.toString();
		sendRequestAsyncGet(isHttps, api, txId, httpReqParams.getParams(), httpReqParams.getHeaders() , listener);
	}
	
	/**
	 * Same checks and POST flow as sendPresent, only with the acceptPresent path.
	 */
	public void acceptPresent(boolean isHttps, String txId ,  HttpReqParams httpReqParams, Listener listener){
		if(httpReqParams.getHeaders() == null || httpReqParams.getEntity() == null  || serverUrl == null || serverUrl.length() == 0 ){
			if(listener!=null){
				listener.onResultServer(txId, null, PresentConstants.ERROR_INVALID_PARAMETER, null);
			}else{
				Log.e(TAG, "You should register listener");
			}			
			return;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(serverUrl);
		sb.append("/");
		sb.append(PresentConstants.apiPath.get("acceptPresent"));
		String api = sb.toString();
		sendRequestAsyncPost(isHttps, api, txId, httpReqParams.getParams(), httpReqParams.getHeaders(), httpReqParams.getEntity(), listener);
	}
	
	
	/**
	 * Wraps the Listener in an HttpClient.Response. A reply with a null txId is logged and never
	 * reaches the listener. A null stream is reported with a null result but the original code and
	 * exception; otherwise the body is read here, inside the callback, before the listener is
	 * called.
	 */
	private void sendRequestAsyncGet(boolean isHttps, String urlString , String txId , Map<String, String> param ,  Map<String , String>header ,final Listener listener) {
		  HttpClient.aSyncGet(isHttps,urlString , txId  , param , header, new HttpClient.Response() {
			@Override
			public void onResponse(String txId, InputStream data, int code, Exception e) {
				Log.d(TAG, "sendRequestAsyncGet onResponse txid:"+txId + ", code:"+code+", e:"+e);
				if(txId==null){
					Log.e(TAG, "TransactionId should be existed in HTTP request!!!");
				}else{
					if (listener != null) {
						if (data == null) {
							Log.e(TAG, "InputStream is null!! code:"+code+ ", e:"+e);
							listener.onResultServer(txId, null, code, e);
						} else {
							// May be null if reading fails midway; the listener then still gets an
							// HttpResData, with a null body.
							String content = convertStreamToString(data);
							HttpResData httpResData = new HttpResData();	
							httpResData.setResBody(content);
							// The time is taken after the whole body has been read, not when the
							// request was sent.
							httpResData.setResTime(System.currentTimeMillis());
							listener.onResultServer(txId, httpResData, code, e);
						}
					} else {
						Log.e(TAG, "Listener should be registered !!!");
					}
				}
			}
		  });
	}
	
	/**
	 * Same callback handling as sendRequestAsyncGet; requestBody is passed to HttpClient as the
	 * POST body.
	 */
	private void sendRequestAsyncPost(boolean isHttps, String urlString,String txId , Map<String, String> param ,Map<String , String>header,  String requestBody, final Listener listener){
        HttpClient.aSyncPost(isHttps, urlString, txId, param, header, requestBody, new HttpClient.Response() {
			@Override
			public void onResponse(String txId, InputStream data, int code, Exception e) {
				Log.d(TAG, "sendRequestAsyncPost onResponse txid:"+txId + ", code:"+code+", e:"+e);
				if(txId==null){
					Log.e(TAG, "TransactionId should be existed in HTTP request!!!");
				}else{
					if (listener != null) {
						if (data == null) {
							Log.e(TAG, "InputStream is null!! code:"+code+ ", e:"+e);
							listener.onResultServer(txId, null, code,e);
						} else {
							String content = convertStreamToString(data);
							HttpResData httpResData = new HttpResData();	
							httpResData.setResBody(content);
							httpResData.setResTime(System.currentTimeMillis());
							listener.onResultServer(txId, httpResData, code,e);
						}
					} else {
						Log.e(TAG, "Listener should be registered !!!");
					}
				}
			}
        });
	}

	/**
	 * Reads the stream line by line and ends every line with "\n", so a body without a final
	 * newline gets one added. Bytes are decoded with the platform default charset. Returns null
	 * when the read fails midway, so a partial body is never passed on as the whole.
	 */
	private static String convertStreamToString(InputStream is) {
		Log.d(TAG, "is called.");
		if (is == null) {
			Log.e(TAG, "InputStream is null.");
			return null;
		}
		StringBuffer sb = new StringBuffer();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String result;
			while ((result = reader.readLine()) != null) {
				sb.append(result + "\n");
			}
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			return null;
		} finally {
			// The stream is closed on success and on failure; a close error is only logged and
			// does not change the returned value.
			try {
				is.close();
			} catch (IOException e) {
				Log.e(TAG, e.toString(), e);
			}
		}
		Log.d(TAG, "is finished.");
		return sb.toString();
	}
	
	/**
	 * Receives every outcome: failed input checks (null result, ERROR_INVALID_PARAMETER, null
	 * exception) or the HTTP reply, where result is null when no stream came back.
	 */
	public interface Listener{
		public void onResultServer(String txId , HttpResData result , int resultCode , Exception e);
	}
}
