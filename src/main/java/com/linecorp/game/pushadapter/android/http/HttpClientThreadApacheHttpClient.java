/*
 * Sends one HTTP request through an Apache client wrapper on its own thread and hands the result
 * to a callback. run() first builds the URL with Uri.Builder. It then creates a GET, or an
 * entity-carrying request for any other method, adds the headers and executes it. Its finally
 * block picks a decompressing stream from the response's Content-Encoding and calls onResponse
 * with the transaction id, the stream, the status code and any exception. Afterwards the wrapper's
 * connection manager is shut down, so the callback must read the stream before it returns.
 */
package com.linecorp.game.pushadapter.android.http;

import android.net.Uri;
import android.text.TextUtils;

import com.linecorp.game.pushadapter.android.constant.PushAdapterConstants;
import com.linecorp.game.pushadapter.android.http.apachewrap.HttpClientWrap;
import com.linecorp.game.pushadapter.android.util.Log;

import java.io.InputStream;
import java.net.URI;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class HttpClientThreadApacheHttpClient extends AbstractHttpClientThread {
	private static final String TAG = HttpClientThreadApacheHttpClient.class.getName();

	private String	reqMethod;
	private boolean 	isHttps;
	private String 	reqUrl;
	private String 	txid;
	private Map<String, String> 	param;
	private Map<String, String> 	header;
	private String								requestBody;
	/**
	 * Receives the outcome; when there is no response or no status line, the code passed is
	 * PushAdapterConstants.ERROR_CLIENT_INTERNAL instead of an HTTP status.
	 */
	private HttpClient.Response	callback;
	
	private HttpClientWrap httpClientWrap;


	/**
	 * Only stores the arguments as given; the URL is built and the request is sent later, in
	 * run().
	 */
	public HttpClientThreadApacheHttpClient(String reqMethod, boolean isHttps, String reqUrl, String txid, Map<String, String> param, Map<String, String> header, String requestBody, HttpClient.Response callback, HttpClientWrap httpClientWrap) {
		super();
		this.reqMethod = reqMethod;
		this.isHttps = isHttps;
		this.reqUrl = reqUrl;
		this.txid = txid;
		this.param = param;
		this.header = header;
		this.requestBody = requestBody;
		this.callback = callback;
		this.httpClientWrap = httpClientWrap;
	}

	@Override
	public void run() {

		HttpResponse response=null;
		HttpUriRequest httpReq = null;
		Exception exception = null;

		HttpClientWrap httpClient = this.httpClientWrap;

		Uri.Builder builderEntireUrl = new Uri.Builder();

		// スキームとホスト部分の組み立て.

		StringBuilder builderInitialUrl = new StringBuilder();

		// https の場合は、スキームにhttpsを設定.
		if (this.isHttps) {
			
			builderEntireUrl.scheme("https");
			
			// すでに、https://が含まれていた場合は取り除く.
			String tmp = this.reqUrl;
			if (tmp.startsWith("https://")) {
				tmp = tmp.substring("https://".length());
			}
			builderInitialUrl.append(tmp);

		} else {

			builderEntireUrl.scheme("http");
			
			// すでに、http://が含まれていた場合は取り除く.
			String tmp = this.reqUrl;
			if (tmp.startsWith("http://")) {
				tmp = tmp.substring("http://".length());
			}
			builderInitialUrl.append(tmp);

		}

		builderEntireUrl.encodedAuthority(builderInitialUrl.toString());

		if (this.param != null) {
			Set<String> keys = this.param.keySet();

			for(Iterator<String> idx = keys.iterator(); idx.hasNext(); ) {

				String keyParam = idx.next();
				String value = this.param.get(keyParam);

				// appendQueryParameter percent-encodes both key and value; the
				// HttpURLConnection variant encodes only the value.
				builderEntireUrl.appendQueryParameter(keyParam, value);
			}
		}

		try {

			// GET, or any other method as given, with the body as a UTF-8 entity when there is one.
			if ("GET".equals(this.reqMethod)) {
				Log.d(TAG,"check! GET Apache."+"requestBody" + this.requestBody +", requestURL:" + builderEntireUrl.build().toString());
				httpReq = new HttpGet(builderEntireUrl.build().toString());
			} else {
				Log.d(TAG,"check! POST Apache.requestBody" + this.requestBody +", requestURL:" + builderEntireUrl.build().toString());
				// Any method other than GET uses this anonymous subclass, whose getMethod()
				// returns reqMethod, so POST or another verb goes out with an optional body; a
				// null requestBody leaves the request without an entity.
				httpReq = new HttpEntityEnclosingRequestBase() {
					public String getMethod() { return reqMethod; }
				};
				((HttpEntityEnclosingRequestBase)httpReq).setURI(URI.create(builderEntireUrl.build().toString()));
				
				if (this.requestBody != null) {
					StringEntity httpEntity = new StringEntity(requestBody, "UTF-8");
					
					((HttpEntityEnclosingRequestBase)httpReq).setEntity(httpEntity);
				}
			}

			
			// This is set before the caller's headers because setHeader replaces a header of the
			// same name, so a caller-supplied Accept-Encoding overrides this one.
			httpReq.setHeader("Accept-Encoding", "gzip, deflate");

			// ヘッダの設定処理.

			if (this.header != null) {
				Log.d(TAG, "check! header:" + this.header);
				Set<String> key = this.header.keySet();
				for (Iterator<String> iterator = key.iterator(); iterator.hasNext();) {
					String keyHeader = iterator.next();
					httpReq.setHeader(keyHeader,
							this.header.get(keyHeader));
				}
			}

			// 通信の実行.
			response = httpClient.execute(httpReq);
			
		}catch (Exception e) {
			// A failure here leaves response null, which the finally block reports as
			// ERROR_CLIENT_INTERNAL together with this exception.
			Log.d(TAG,"<catch.> =========== Exception:"+e.toString());
			exception = e;
		}finally {
				

			// A response without a status line is handled the same way as no response at all.
			if (response != null && response.getStatusLine() != null) {				
				if(response.getEntity()==null){
					Log.d(TAG," 2. NO ENTITY! response:" + response);
					this.callback.onResponse(this.txid, null, response.getStatusLine().getStatusCode(), exception);
				}else{
					// Set once the stream is open; an exception after that comes from the callback,
					// which has already had its one response.
					InputStream content = null;
					try {
						// gzip is checked first and matches any Content-Encoding that contains
						// "gzip". deflate matches only when the whole value equals "deflate",
						// ignoring case. Any other encoding gets the raw entity stream.
						if(isGZipHttpResponse(response)){
							Log.d(TAG," 3. response(GZIPInputStream):" + response.toString());
							content = new GZIPInputStream(response.getEntity().getContent());
							this.callback.onResponse(this.txid, content,response.getStatusLine().getStatusCode(), null);
						}else if(response.getEntity().getContentEncoding() != null
								&& "deflate".equalsIgnoreCase(response.getEntity().getContentEncoding().getValue())){
							content = new InflaterInputStream(response.getEntity().getContent());
							this.callback.onResponse(this.txid, content,response.getStatusLine().getStatusCode(), null);
						}else{
							Log.d(TAG," 3.5 response(InputStream):" + response.toString());
							content = response.getEntity().getContent();
							this.callback.onResponse(this.txid, content,response.getStatusLine().getStatusCode(), null);
						}
					} catch (Exception e) {
						Log.d(TAG," 4 catch.  getContent() error. >>Exception:"+e.toString());
						if (content == null) {
							this.callback.onResponse(this.txid, null, response.getStatusLine().getStatusCode(), e);
						}
					}
				}
			} else {
				Log.d(TAG," 1. NO response:" + response);
				this.callback.onResponse(this.txid,  null, PushAdapterConstants.ERROR_CLIENT_INTERNAL, exception);
			}
			
			Log.d(TAG," run end. response:" + response);
			// Runs after every callback path, so the wrap cannot be reused for another request.
			// There is no wrap when getHttpClient failed.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			Log.d(TAG,"finally. end of execute.");
		}
	}



	/**
	 * Called only after the entity has been checked for null. Returns true when Content-Encoding
	 * is present, non-empty and contains "gzip", case-sensitively: "gzip" and "x-gzip" match,
	 * "GZIP" does not.
	 */
	private boolean isGZipHttpResponse(HttpResponse response) {
		boolean res =false;
		Header header=response.getEntity().getContentEncoding();
		Log.d(TAG, "isGZipHttpResponse[0]. header:"+header);
		if(header!=null){
			String value = header.getValue();
			Log.d(TAG, "isGZipHttpResponse[1]. value:"+value);

			if(!TextUtils.isEmpty(value)){
				if (value.contains("gzip")) {
					res = true;
				}
			}
		}
		return res;
	}

}
