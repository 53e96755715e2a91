/*
 * Runs one HTTP request on an executor thread and reports its outcome through the callback. It
 * builds the URL from reqUrl, its scheme and the query parameters, then makes a GET or a
 * body-carrying request and adds the encoding and caller headers. It executes the request through
 * the supplied client. The finally block always ends in at most one callback, wrapping the body
 * stream by its Content-Encoding. Only after that callback returns does it shut down the client's
 * connection manager.
 */
package com.linecorp.game.authadapter.android.http;

import android.net.Uri;
import android.text.TextUtils;

import com.linecorp.game.authadapter.android.constant.AuthAdapterConstants;
import com.linecorp.game.present.android.http.apachewrap.HttpClientWrap;
import com.linecorp.game.present.android.util.Log;

import java.io.InputStream;
import java.net.URI;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class HttpClientThreadApacheHttpClient extends AbstractHttpClientThread{
	private static final String TAG = HttpClientThreadApacheHttpClient.class.getName();
	private String reqMethod = null;
	private boolean isHttps = false;
	private String reqUrl = null;
    private Map< String, String > param = null;
    private Map< String, String > header = null;
    private String txid = null;
    private String requestBody = null;
    private HttpClient.Response callback = null;
	/**
	 * May be null when the client setup failed; execute then throws NullPointerException, which
	 * run records like any other request failure.
	 */
	private HttpClientWrap httpClientWrap = null;

	/**
	 * Stores every argument by reference, so maps changed by the caller before run starts are seen
	 * by run.
	 */
	public HttpClientThreadApacheHttpClient(String reqMethod, boolean isHttps,String reqUrl,
			String txid, Map<String, String> param, Map<String, String> header,
			String requestbody, HttpClient.Response callback, HttpClientWrap httpClientWrap) {
		this.reqMethod = reqMethod;
		this.isHttps = isHttps;
		this.reqUrl = reqUrl;
		this.txid = txid;
		this.param = param;
		this.header = header;
		this.requestBody = requestbody;
		this.callback = callback;
		this.httpClientWrap = httpClientWrap;
	}

	/**
	 * Executes the request and passes the response stream, status code and any exception to callback.<br>
	 * When no response is received, status code 6001 is passed.<br>
	 *
	 */
	@Override
	public void run() {
		HttpClientWrap httpClient = null;
		Uri.Builder builder = new Uri.Builder();
		httpClient = httpClientWrap;
		HttpUriRequest httpReq = null;
		String stripedUrl = null;
		if(isHttps){
			builder.scheme("https");
			if(reqUrl.startsWith("https://")){
				stripedUrl = reqUrl.substring("https://".length());
			}else{
				stripedUrl = reqUrl;
			}
		}else{
			builder.scheme("http");
			if(reqUrl.startsWith("http://")){
				stripedUrl = reqUrl.substring("http://".length());
			}else{
				stripedUrl = reqUrl;
			}
		}
		builder.encodedAuthority(stripedUrl);
		if ( param != null ) {
			Iterator<String> iterator = param.keySet().iterator();
			while( iterator.hasNext() ) {
				String key = iterator.next();
                // appendQueryParameter encodes each key and value, and the parameters follow the
                // map's key iteration order.
                builder.appendQueryParameter( key, param.get( key ) );
            }
        }
		HttpResponse response = null;
		Exception exception = null;
		try {
	        if("GET".equals(reqMethod)){
				Log.d(TAG, "check! GET Apache.requestBody"+requestBody+", requestURL:"+builder.build().toString());
				// A GET ignores requestBody even when one is given.
				HttpGet request = new HttpGet(builder.build().toString());
				httpReq = request;
	        }else{
				Log.d(TAG, "check! POST Apache.requestBody"+requestBody+", requestURL:"+builder.build().toString());
				// Any method other than GET is sent as given, with requestBody as a UTF-8 entity
				// when there is one.
				HttpEntityEnclosingRequestBase request = new HttpEntityEnclosingRequestBase() {
					public String getMethod() { return reqMethod; }
				};
				request.setURI(URI.create(builder.build().toString()));
				if(requestBody != null){
					StringEntity stringEntity = new StringEntity(requestBody, "UTF-8");
					request.setEntity(stringEntity);
				}
				httpReq = request;
	        }
			// Set before the caller's headers, so a caller entry named Accept-Encoding replaces
			// it, because setHeader overwrites.
			httpReq.setHeader("Accept-Encoding","gzip, deflate");
			if ( header != null ) {
				Log.d(TAG, "check! header:"+header);
				Iterator<String> iterator = header.keySet().iterator();
				while( iterator.hasNext() ){
					String key = iterator.next();
					httpReq.setHeader( key, header.get( key ) );
				}
			}
			response = httpClient.execute(httpReq);
		} catch (Exception e) {
			Log.d(TAG, "<catch.> =========== Exception:"+e.toString());
			exception = e;
		} finally {
			// A missing response means execute threw, so exception is passed along with the
			// internal error code.
			if(response == null || response.getStatusLine() == null){
				Log.d(TAG, " 1. NO response:"+response);
				callback.onResponse( txid, null, AuthAdapterConstants.ERROR_CLIENT_INTERNAL, exception);
			}else{
				if(response.getEntity() == null){
					Log.d(TAG, " 2. NO ENTITY! response:"+response);
					// execute returned normally here, so exception is null and only the status
					// reaches the callback.
					callback.onResponse( txid, null, response.getStatusLine().getStatusCode(), exception);
				}else{
					// Set once the stream is open; an exception after that comes from the callback,
					// which has already had its one response.
					InputStream content = null;
					try {
						// Checked before deflate, so a value such as "gzip, deflate" is read as
						// gzip.
						if(isGZipHttpResponse(response)){
	    					Log.d(TAG, " 3. response(GZIPInputStream):"+response.toString());
	    					content = new GZIPInputStream(response.getEntity().getContent());
	    					callback.onResponse( txid, content, response.getStatusLine().getStatusCode(), null);
	    				}else if(response.getEntity().getContentEncoding() != null
	    						&& "deflate".equalsIgnoreCase(response.getEntity().getContentEncoding().getValue())){
	    					content = new InflaterInputStream(response.getEntity().getContent());
	    					callback.onResponse( txid, content, response.getStatusLine().getStatusCode(), null);
	    				}else{
	    					Log.d(TAG, " 3.5 response(InputStream):"+response.toString());
	    					content = response.getEntity().getContent();
	    					callback.onResponse( txid, content, response.getStatusLine().getStatusCode(), null);
	    				}
					} catch (Exception e) {
						Log.d(TAG, " 4 catch.  getContent() error. >>Exception:"+e.toString());
						// content is still null if opening or unwrapping the stream failed, for
						// example when GZIPInputStream cannot read its header. Only then is the
						// error reported, so the callback is never called twice.
						if(content == null){
							callback.onResponse( txid, null, response.getStatusLine().getStatusCode(), e);
						}
					}
				}
			}
			Log.d(TAG, " run end. response:"+response);
        	// Runs on every path, after the callback returns, and releases this request's
        	// connections; there are none when getHttpClient failed.
        	if(httpClient != null){
        		// Runs after onResponse returns, so the callback must finish reading the stream
        		// before returning.
        		httpClient.getConnectionManager().shutdown();
        	}
        	Log.d(TAG, "finally. end of execute.");
		}
	}

    /**
     * Matching is case-sensitive, unlike the deflate test in run. A value of "GZIP" fails here,
     * fails the exact "deflate" test and is passed on as the raw stream.
     */
    private boolean isGZipHttpResponse(HttpResponse response) {
		Header header = response.getEntity().getContentEncoding();
		Log.d(TAG, "isGZipHttpResponse[0]. header:"+header);
		if(header != null){
	        String value = header.getValue();
	        Log.d(TAG, "isGZipHttpResponse[1]. value:"+value);
	        // Matches any Content-Encoding value that contains "gzip"; run unwraps a deflate
	        // response on its own.
	        if(!TextUtils.isEmpty(value) && value.contains("gzip")){
	            return true;
	        }
		}
        return false;
    }
}
