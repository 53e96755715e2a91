/*
 * Runs one HTTP request on Apache HttpClient and reports the outcome to a HttpClient.Response
 * callback, keyed by txid. The constructor only stores the request parts. run builds the URL from
 * the scheme, the host-and-path and the query parameters, then creates a GET or a custom-method
 * request with an optional UTF-8 body, adds headers and executes it through the supplied
 * HttpClientWrap. Its finally block reports either a response or a failure, unwrapping gzip or
 * deflate bodies first. It then shuts down the wrapper's connection manager, so the callback must
 * read the stream before it returns.
 */
package com.linecorp.game.present.android.http;

import android.net.Uri;
import android.text.TextUtils;

import com.linecorp.game.present.android.constant.PresentConstants;
import com.linecorp.game.present.android.http.apachewrap.HttpClientWrap;
import com.linecorp.game.present.android.util.Log;

import java.io.InputStream;
import java.net.URI;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class HttpClientThreadApacheHttpClient extends AbstractHttpClientThread {
	// システム
	private static final String TAG = HttpClientThreadApacheHttpClient.class.getName();
	
	// 定義
	private String reqMethod;
	private boolean isHttps;
	private String reqUrl;
	private String txid;
    /**
     * Receives the result of run through onResponse, together with txid, a status code, a stream
     * or null, and an exception or null.
     */
    private HttpClient.Response callback;
	private Map<String, String> param;
	private Map<String, String> header;
	private String requestBody;
	
    // Apache HttpClient
	private HttpClientWrap httpClientWrap;
	
	/**
	 * 開始
	 *
	 */
	public HttpClientThreadApacheHttpClient(String reqMethod, boolean isHttps, String reqUrl, String txid,
			Map<String, String> param, Map<String, String> header, String requestBody, HttpClient.Response callback, HttpClientWrap httpClientWrap) {
		
		// Only stores the arguments; nothing is checked or sent until run, and reqUrl must be
		// non-null by then because run calls startsWith on it.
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
	
	public void run() {
		String sendUrl;
		HttpResponse response = null;
		
		Exception eRes = null;

		HttpClientWrap httpClient = httpClientWrap;
		
		// --------------------------------------------------------------------
		// URL build
		Uri.Builder urlBuilder = new Uri.Builder();

		// スキーム
		if(this.isHttps) {
			urlBuilder.scheme("https");
			
			if(this.reqUrl.startsWith("https://")) {
				sendUrl = this.reqUrl.substring( "https://".length() );
			} else {
				sendUrl = this.reqUrl;
			}
		} else {
			urlBuilder.scheme("http");
			
			if(this.reqUrl.startsWith("http://")) {
				sendUrl = this.reqUrl.substring( "http://".length() );
			} else {
				sendUrl = this.reqUrl;
			}
		}

		// authority
		urlBuilder.encodedAuthority(sendUrl);
		
		// パラメータ
		if(this.param != null) {
			// Values go through appendQueryParameter, so they are percent-encoded here, as in the
			// HttpURLConnection variant.
			for(String keyParam : this.param.keySet()) {
				// Parameters appear in the query in the map's iteration order.
				urlBuilder.appendQueryParameter(keyParam, this.param.get(keyParam));
			}
		}
		
		// --------------------------------------------------------------------
		try {
			// リクエストオブジェクト生成
			HttpUriRequest request = null;

			// Any other method is sent as given, with the body as a UTF-8 entity when there is one.
			if(IHttpClientImpl.TYPE_GET.equals(this.reqMethod)) {
				Log.d(TAG, "check! GET Apache."+"requestBody"+requestBody+", requestURL:" + urlBuilder.build().toString());
				// For GET, requestBody is only logged and never sent.
				request = new HttpGet(urlBuilder.build().toString());
			} else {
				Log.d(TAG, "check! POST Apache."+"requestBody"+requestBody+", requestURL:" + urlBuilder.build().toString());
				// The anonymous subclass lets any method name in reqMethod, such as POST or PUT,
				// carry an entity; getMethod reads the outer field when the request runs.
				HttpEntityEnclosingRequestBase requestPost = new HttpEntityEnclosingRequestBase() {
					public String getMethod() { return reqMethod; }
				};
				// URI.create throws IllegalArgumentException on a malformed string, which the
				// catch below turns into an ERROR_CLIENT_INTERNAL callback.
				requestPost.setURI(URI.create(urlBuilder.build().toString()));
				
				if(requestBody != null) {
					StringEntity strEntity = new StringEntity(requestBody, "UTF-8");
					requestPost.setEntity(strEntity);
				}
				request = requestPost;
			}
			
			// This is set before the caller's headers, so a caller-supplied Accept-Encoding
			// replaces it, since setHeader overwrites a header of the same name.
			request.setHeader("Accept-Encoding",  "gzip, deflate");
			
			// ヘッダ
			if (header != null) {
				Log.d(TAG, "check! header:"+header);
				for (String keyHeader : header.keySet()) {
					request.setHeader(keyHeader, header.get(keyHeader));
				}
			}
		
			// リクエスト実行!!
			response = httpClient.execute(request);
		
		} catch(Exception e) {
			// The exception is kept, not rethrown, so the finally block can report it; response
			// stays null here because execute is the last step, which routes to the
			// ERROR_CLIENT_INTERNAL branch.
			eRes = e;
			
			Log.d(TAG, "<catch.> =========== Exception:"+e.toString());
		} finally {
		
			// ----------------------------------------------------------------
			if(response != null && response.getStatusLine() != null) {
				// ------------------------------------------------------------
				// レスポンス
				if(response.getEntity() == null) {
					Log.d(TAG, " 2. NO ENTITY! response:"+response);
					// A status with no body is reported with a null stream; eRes is null here
					// because response is only set by a completed execute.
					this.callback.onResponse(this.txid, null, response.getStatusLine().getStatusCode(), eRes);
				} else {
					// Set once the stream is open; an exception after that comes from the callback,
					// which has already had its one response.
					InputStream content = null;
					try {
						// A Content-Encoding containing "gzip" and one of "deflate", both advertised
						// as accepted, are unwrapped.
						if(this.isGZipHttpResponse(response)) {
							// GZip圧縮レスポンス
							Log.d(TAG, " 3. response(GZIPInputStream):"+response.toString());
							// The GZIPInputStream constructor reads the gzip header at once, so a
							// body that is not gzip throws here while content is still null, which
							// leads to the error callback below.
							content = new GZIPInputStream(response.getEntity().getContent());
							this.callback.onResponse(this.txid, content,
									response.getStatusLine().getStatusCode(), null);
						} else if(response.getEntity().getContentEncoding() != null
								&& "deflate".equalsIgnoreCase(response.getEntity().getContentEncoding().getValue())) {
							content = new InflaterInputStream(response.getEntity().getContent());
							this.callback.onResponse(this.txid, content,
									response.getStatusLine().getStatusCode(), null);
						} else {
							// 通常
							Log.d(TAG, " 3.5 response(InputStream):"+response.toString());
							content = response.getEntity().getContent();
							this.callback.onResponse(this.txid, content,
									response.getStatusLine().getStatusCode(), null);
						}
					} catch (Exception ee) {
						Log.d(TAG, " 4 catch.  getContent() error. >>Exception:"+ee.toString());
						if(content == null) {
							this.callback.onResponse(this.txid, null, response.getStatusLine().getStatusCode(), ee);
						}
					}
				}
			} else {
				Log.d(TAG, " 1. NO response:"+response);
				this.callback.onResponse(this.txid, null, PresentConstants.ERROR_CLIENT_INTERNAL, eRes);
			}
		
			Log.d(TAG, " run end. response:"+response);
			// ----------------------------------------------------------------
			// connectionの後始末 (no client when getHttpClient failed)
			if(httpClient != null) {
				// Shutting down closes the connection behind any stream handed to the callback, so
				// that stream cannot be read after onResponse returns.
				httpClient.getConnectionManager().shutdown();
			}
			
			// --------------------------------------------------------------------
			Log.d(TAG, "finally. end of execute.");
			
		}
	}

	/**
	 * レスポンスがGZip圧縮されたものかをチェック
	 * 
	 * @param response HttpResponse
	 * @return true:GZip圧縮 false:非圧縮
	 */
	private boolean isGZipHttpResponse(HttpResponse response) {
		// The caller must already have checked that the entity is non-null.
		boolean bGzip = false;
		Header header = response.getEntity().getContentEncoding();
		
		Log.d(TAG, "isGZipHttpResponse[0]. header:"+header);
		
		if (header != null) {
			String value = header.getValue();
			
			Log.d(TAG, "isGZipHttpResponse[1]. value:"+value);
			
			// This is a case-sensitive substring test: "x-gzip" counts as gzip, while a missing
			// header or a null or empty value gives false.
			if (!TextUtils.isEmpty(value) && (value.contains("gzip"))) {
				bGzip = true;
			}
		}
		return bGzip;
	}
}
