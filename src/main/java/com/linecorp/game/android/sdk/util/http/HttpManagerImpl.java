/*
 * Sends GET and POST requests through Apache HttpClient and returns an HttpResData with the status
 * code, body text and receive time, or null on a protocol or I/O failure. Both methods copy the
 * request's headers onto the message. GET appends the request's params to the URL as a query
 * string, and POST sends the entity string as the body. Each call builds a new DefaultHttpClient
 * with the configured timeout and shuts its connection manager down afterwards. The port-taking
 * POST overload builds its URL from the host given to the constructor.
 */
package com.linecorp.game.android.sdk.util.http;

import android.util.Log;

import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HttpManager 구현 클래스
 * 
 * 
 */
public class HttpManagerImpl implements HttpManager, com.linecorp.game.guestlogin.android.http.HttpManager {

	public static final String DEFAULT_CHARSET = "UTF-8";

	private static final String TAG = "HttpManagerImpl";

	/**
	 * 10 * 1000 = 10000 ms, used for both the connect timeout and the socket read timeout unless
	 * the constructor gives another value.
	 */
	private static final int CONNECTION_TIMEOUT_MILLISEC = (1000 * 10);

	/**
	 * Host (with no scheme or port) for httpCallWithPOST(path, isHttps, port, req).
	 */
	private String host;

	private int connectionTimeoutMillis = CONNECTION_TIMEOUT_MILLISEC;

	public HttpManagerImpl() {
	}

	/**
	 * A timeout of zero or less keeps the default. For example, (h, 0) uses 10000 ms and (h, 5000)
	 * uses 5000 ms for both connect and read.
	 */
	public HttpManagerImpl(String host, int connectionTimeoutMillis) {
		this.host = host;
		if (connectionTimeoutMillis > 0)
			this.connectionTimeoutMillis = connectionTimeoutMillis;
	}

	/**
	 * GET 방식의 요청을 보내는 메소드
	 * 
	 * @param rootURL
	 * @param path
	 * @param req
	 * @return
	 */
	@Override
	public HttpResData httpCallWithGET(String rootURL, String path, HttpReqParams req) {
		return httpCallWithGET(rootURL + path, req);
	}

	/**
	 * GET 방식의 요청을 보내는 메소드
	 * 
	 * @param requestURL
	 * @param req
	 * @return
	 */
	@Override
	public HttpResData httpCallWithGET(String requestURL, HttpReqParams req) {
		Log.d(TAG, "httpCallWithGET");

		// req must not be null; a null param map leaves the URL unchanged.
		requestURL = makeRequestURLString(requestURL, req.getParams());
		Log.d(TAG, "httpCallWithGET URL:" + requestURL);

		HttpGet httpRequest = new HttpGet(requestURL);
		Log.d(TAG, "httpCallWithGET headers:" + (req.getHeaders() == null ? null : req.getHeaders().keySet()) + ", params:" + req.getParams());

		// Headers are added in the map's iteration order, and addHeader appends rather than
		// replaces.
		if (req.getHeaders() != null) {
			List<NameValuePair> headers = new ArrayList<NameValuePair>();

			Iterator<Entry<String, String>> it = req.getHeaders().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				headers.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}

			if (!headers.isEmpty()) {
				for (NameValuePair h : headers) {
					httpRequest.addHeader(h.getName(), h.getValue());
				}
			}
		} else {
			Log.d(TAG, "httpCallWithGET headers field is empty");
		}

		return execute(httpRequest, connectionTimeoutMillis);
	}

	/**
	 * POST 방식의 요청을 보내는 메소드
	 * 
	 * @param rootURL
	 * @param path
	 * @param req
	 * @return
	 */
	@Override
	public HttpResData httpCallWithPOST(String rootURL, String path, HttpReqParams req) {
		return httpCallWithPOST(rootURL + path, req);
	}

	@Override
	public HttpResData httpCallWithPOST(String path, boolean isHttps, int port, HttpReqParams req) {
		return httpCallWithPOST((isHttps ? "https" : "http") + "://" + host + ":" + port + path, req);
	}

	@Override
	public HttpResData httpCallWithPOST(String requestURL, HttpReqParams req) {
		Log.d(TAG, "httpCallWithPOST");

		HttpPost httpRequest = new HttpPost(requestURL);
		Log.d(TAG, "httpCallWithPOST URL:" + requestURL);
		Log.d(TAG, "httpCallWithPOST headers:" + (req.getHeaders() == null ? null : req.getHeaders().keySet()) + ", params:" + req.getParams());

		if (req.getHeaders() != null) {
			List<NameValuePair> headers = new ArrayList<NameValuePair>();
			Iterator<Entry<String, String>> it = req.getHeaders().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				headers.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}

			if (!headers.isEmpty()) {
				for (NameValuePair h : headers) {
					httpRequest.addHeader(h.getName(), h.getValue());
				}
			}
		} else {
			Log.d(TAG, "httpCallWithPOST headers field is empty");
		}

		try {
			// A null or empty entity sends the POST with no body. If the StringEntity cannot be
			// built, the request still goes out without a body.
			if ((req.getEntity() != null) && (req.getEntity().length() != 0)) {
				StringEntity se = new StringEntity(req.getEntity());
				Log.d(TAG, "httpCallWithPOST entity is not empty. se:" + se.toString());
				httpRequest.setEntity(se);
			} else {
				Log.d(TAG, "httpCallWithPOST entity is empty");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return execute(httpRequest, connectionTimeoutMillis);
	}

	private HttpResData execute(HttpRequestBase httpRequest, int conTimeout) {
		// A fresh client per call means no connections are reused. The finally block shuts it down
		// on every exit, including the null returns.
		HttpClient httpclient = new DefaultHttpClient();
		String resString = null;
		InputStream resultStream;
		HttpResData httpResData = new HttpResData();
		try {
			HttpParams params = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, conTimeout);
			HttpConnectionParams.setSoTimeout(params, conTimeout);

			HttpResponse response = httpclient.execute(httpRequest);
			Log.i(TAG, "Request=" + httpRequest + "[Status: " + response.getStatusLine().toString() + " ]");

			// 응답 본문이 있으면 상태 코드와 관계없이 본문을 읽고,
			// 본문이 없으면 상태 줄을 결과로 사용한다.
			final int resultCode = response.getStatusLine().getStatusCode();

			HttpEntity entity = response.getEntity();
			// Only a Content-Encoding of "gzip" (any case) is decompressed; any other encoding is
			// read as raw bytes.
			if ((resultCode == HttpStatus.SC_OK) && (entity != null)) {
				if ((entity.getContentEncoding() != null) && "gzip".equalsIgnoreCase(entity.getContentEncoding().getValue())) {
					resultStream = new GZIPInputStream(entity.getContent());
				} else {
					resultStream = entity.getContent();
				}

				resString = convertStreamToString(resultStream);
			} else if ((resultCode != HttpStatus.SC_OK) && (entity != null)) {
				if ((entity.getContentEncoding() != null) && "gzip".equalsIgnoreCase(entity.getContentEncoding().getValue())) {
					resultStream = new GZIPInputStream(entity.getContent());
				} else {
					resultStream = entity.getContent();
				}

				resString = convertStreamToString(resultStream);
			} else {
				// For example, a 204 reply with no entity yields a body such as "HTTP/1.1 204 No
				// Content".
				if (response.getStatusLine() != null) {
					resString = response.getStatusLine().toString();
				}
			}

			// 결과값 셋팅
			httpResData.setResCode(resultCode);
			httpResData.setResBody(resString);
			// This is the wall-clock time in milliseconds when the response was read, not the
			// request's duration.
			httpResData.setResTime(System.currentTimeMillis());

		} catch (ClientProtocolException e) {
			Log.e(TAG, "There was a protocol based error", e);

			// Callers must check for null; a non-200 status is not a failure here and still
			// returns data.
			return null;
		} catch (IOException e) {
			Log.e(TAG, "There was an IO Stream related error", e);

			return null;
		} finally {
			// shut down the connection
			httpclient.getConnectionManager().shutdown();
		}

		return httpResData;
	}

	public static String convertStreamToString(InputStream is) throws IOException {
		// Returns null for a null stream, but an empty string for an empty stream. A read that
		// fails midway throws, so execute reports it as any other I/O failure.
		if (is == null) return null;

		StringBuffer sb = new StringBuffer();
		String line;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			while ((line = reader.readLine()) != null) {
				// Line endings are normalised, so "a\r\nb" is read back as "a\nb\n"; bytes are
				// decoded with the platform default charset.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			throw e;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e(TAG, e.toString(), e);
			}
		}

		return sb.toString();
	}

	public String makeRequestURLString(String requestURL, Map<String, String> paramMap) {
		if (requestURL == null) return null;
		if (paramMap == null) return requestURL;
		StringBuffer sbRequest = new StringBuffer();
		sbRequest.append(requestURL);

		boolean firstParam = true;
		for (Map.Entry<String, String> e : paramMap.entrySet()) {
			if (firstParam == true) {
				sbRequest.append(requestURL.contains("?") ? "&" : "?");
				firstParam = false;
			} else {
				sbRequest.append('&');
			}

			sbRequest.append(e.getKey());
			sbRequest.append('=');

			// A null value becomes an empty one, producing "key=".
			if (e.getValue() == null) {
				sbRequest.append(getUrlEncodedString(""));
			} else {
				sbRequest.append(getUrlEncodedString(e.getValue()));
			}

		}

		return sbRequest.toString();
	}

	/**
	 * Builds the same key=value pairs as makeRequestURLString but with no URL or leading
	 * separator. For example, {a: "1", b: null} gives "a=1&b=", in the map's iteration order.
	 */
	public String makeParamString(Map<String, String> paramMap) {
		StringBuffer paramString = new StringBuffer();
		if (paramMap == null) {
			return "";
		}

		boolean firstParam = true;
		for (Map.Entry<String, String> e : paramMap.entrySet()) {
			if (firstParam == true) {
				firstParam = false;
			} else {
				paramString.append('&');
			}

			paramString.append(e.getKey());
			paramString.append('=');

			if (e.getValue() == null) {
				paramString.append(getUrlEncodedString(""));
			} else {
				paramString.append(getUrlEncodedString(e.getValue()));
			}
		}
		return paramString.toString();
	}

	public String getUrlEncodedString(String value) {
		try {
			// If encoding throws, the value is returned unencoded; a null value is never passed by
			// the two builders above.
			value = URLEncoder.encode(value, HttpManagerImpl.DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.toString(), e);
		}
		return value;
	}
}
