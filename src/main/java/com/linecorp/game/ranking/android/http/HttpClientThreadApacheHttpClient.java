/*
 * Runs one HTTP request on a pool thread through an Apache client wrapper and reports the outcome
 * through a callback. run builds the URL from the scheme flag, the host string and the query map,
 * then builds a GET request or a body-carrying request for any other method. It adds headers and
 * executes the request. The finally block passes the callback an error code, a status with no
 * stream, or a body stream decompressed for gzip or deflate, then shuts down the connection
 * manager.
 */
package com.linecorp.game.ranking.android.http;

import android.net.Uri;
import android.text.TextUtils;

import com.linecorp.game.present.android.http.apachewrap.HttpClientWrap;
import com.linecorp.game.ranking.android.constant.Constants;
import com.linecorp.game.ranking.android.util.Log;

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

/**
 * 스레드 HttpClient - Apache HttpClient implement 
 */
public class HttpClientThreadApacheHttpClient extends AbstractHttpClientThread {
	private static final String TAG = HttpClientThreadApacheHttpClient.class.getName();
	private HttpClientWrap httpClientWrap;

	public HttpClientThreadApacheHttpClient(
			String reqMethod,
			boolean isHttps,
			String reqUrl,
			String txid, 
			Map<String,String> param, 
			Map<String, String> header, 
			String requestBody, 
			HttpClient.Response callback,
			HttpClientWrap httpClientWrap) {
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
		HttpClientWrap httpClient = httpClientWrap;

		Uri.Builder uriB = new Uri.Builder();
		String sendUrl;

		if (isHttps) {
			uriB.scheme(prefixHttps);
			if (this.reqUrl.startsWith(prefixHttps + schemeSeparater)) {
				sendUrl = this.reqUrl.substring((prefixHttps + schemeSeparater)
						.length());
			} else {
				sendUrl = reqUrl;
			}
		} else {
			uriB.scheme(prefixHttp);
			if (this.reqUrl.startsWith(prefixHttp + schemeSeparater)) {
				sendUrl = this.reqUrl.substring((prefixHttp + schemeSeparater)
						.length());
			} else {
				sendUrl = reqUrl;
			}
		}

		// The remainder of reqUrl is set as the authority without further encoding.
		uriB.encodedAuthority(sendUrl);

		// A null map adds no query; otherwise pairs are appended in the map's key iteration order,
		// and appendQueryParameter encodes each key and value.
		if (param != null) {
			for (String key : param.keySet()) {
				uriB.appendQueryParameter(key, param.get(key));
			}
		}

		HttpResponse response = null;
		// Keeps the failure from building or executing the request so the finally block can hand
		// it to the callback.
		Exception E = null;

		try {
			HttpUriRequest httpRequest; 
			// Only the exact string "GET" produces an HttpGet, and requestBody is then ignored.
			if ("GET".equals(reqMethod)) {
				Log.d(TAG, "check! GET Apache.requestBody" + requestBody
						+ ", requestURL:" + uriB.build().toString());
				httpRequest = new HttpGet(uriB.build().toString());
			} else {
				Log.d(TAG, "check! POST Apache.requestBody" + requestBody
						+ ", requestURL:" + uriB.build().toString());
				// Any method other than GET is sent as given, with requestBody as a UTF-8 entity
				// when there is one.
				HttpEntityEnclosingRequestBase httpPost = new HttpEntityEnclosingRequestBase() {
					public String getMethod() { return reqMethod; }
				};
				// URI.create throws IllegalArgumentException for a malformed string, which the
				// catch below turns into an ERROR_CLIENT_INTERNAL callback.
				httpPost.setURI(URI.create(uriB.build().toString()));
				if (requestBody != null) {
					httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
				}
				httpRequest = httpPost;
			}

			// Set before the caller's headers, so a caller header named Accept-Encoding replaces
			// it because setHeader overwrites an existing name.
			httpRequest.setHeader("Accept-Encoding", "gzip, deflate");

			if (header != null) {
				Log.d(TAG, "check! header:" + header);
				for (String key : header.keySet()) {
					httpRequest.setHeader(key, header.get(key));
				}
			}
			// When the client wrapper is null, this throws NullPointerException, which is caught
			// and reported like any other send failure.
			response = httpClient.execute(httpRequest);
		} catch (Exception e) {
			Log.d(TAG, "<catch.> =========== Exception:" + e.toString());
			E = e;
		} finally {
			// No response or no status line means the request did not complete; the callback gets
			// ERROR_CLIENT_INTERNAL with the caught exception.
			if (response == null || response.getStatusLine() == null) {
				Log.d(TAG, " 1. NO response:" + response);
				callback.onResponse(txid, null, Constants.ERROR_CLIENT_INTERNAL, E);
			} else if (response.getEntity() == null) {
				Log.d(TAG, " 2. NO ENTITY! response:" + response);
				callback.onResponse(txid, null,
						response.getStatusLine().getStatusCode(),E);
			} else {
				// Set once the stream is open; an exception after that comes from the callback,
				// which has already had its one response.
				InputStream content = null;
				try {
					// The stream is unwrapped when the Content-Encoding header contains "gzip" or
					// is "deflate".
					if (isGZipHttpResponse(response)) {
						Log.d(TAG, " 3. response(GZIPInputStream):" + response.toString());
						// GZIPInputStream reads the gzip header in its constructor, so a malformed
						// body throws here, before content is set, and the catch reports the
						// status code with that exception.
						content = new GZIPInputStream(response.getEntity().getContent());
						callback.onResponse(
								txid, 
								content,
								response.getStatusLine().getStatusCode(),
								null);

					} else if (response.getEntity().getContentEncoding() != null
							&& "deflate".equalsIgnoreCase(response.getEntity().getContentEncoding().getValue())) {
						// InflaterInputStream with its default Inflater expects zlib-wrapped
						// deflate data.
						content = new InflaterInputStream(response.getEntity().getContent());
						callback.onResponse(
								txid, content,
								response.getStatusLine().getStatusCode(),
								null);
					} else {
						Log.d(TAG, " 3.5 response(InputStream):" + response.toString());
						content = response.getEntity().getContent();
						callback.onResponse(
								txid, content,
								response.getStatusLine().getStatusCode(),
								null);
					}
				} catch (Exception e) {
					Log.d(TAG, " 4 catch.  getContent() error. >>Exception:" + e.toString());
					if (content == null) {
						callback.onResponse(
								txid, null,
								response.getStatusLine().getStatusCode(),e);
					}
				}

			}
		
			Log.d(TAG, " run end. response:" + response);
			// The manager is shut down right after the callback returns, so the callback must read
			// the stream fully before it returns. There is none when getHttpClient failed.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			
			Log.d(TAG, "finally. end of execute.");
		}
	}	
	
	/**
	 * True when the Content-Encoding value contains "gzip" anywhere, so "x-gzip" also matches; the
	 * match is case-sensitive, unlike the deflate check in run.
	 */
	private boolean isGZipHttpResponse(HttpResponse response){
		boolean isGzip = false;
		
		Header contentEncoding = response.getEntity().getContentEncoding();
		Log.d(TAG, "isGZipHttpResponse[0]. header:" + contentEncoding);
		
		if (contentEncoding != null) {
			String value = contentEncoding.getValue();
			Log.d(TAG, "isGZipHttpResponse[1]. value:" + value);
			if (!TextUtils.isEmpty(value) && value.contains("gzip")){
				isGzip = true;
			}
		}
		
		return isGzip;
	}
}
