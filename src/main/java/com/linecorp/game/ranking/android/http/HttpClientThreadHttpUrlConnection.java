/*
 * Runs one HTTP or HTTPS request on its own thread with HttpURLConnection and reports the outcome
 * through an HttpClient.Response callback. The constructor only stores the request description.
 * run() then builds the URL with its query string and scheme, configures the connection, writes
 * the optional body, reads the status and response stream, and finally calls back. The outcome
 * travels in three locals, resCode, data and exception, which each path fills in as far as it gets
 * before the finally block hands them to the callback. Gzip responses are unwrapped so the
 * callback reads plain bytes.
 */
package com.linecorp.game.ranking.android.http;

import android.net.Uri;

import com.linecorp.game.ranking.android.constant.Constants;
import com.linecorp.game.ranking.android.util.Log;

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
 * Thread class to process HTTP(S) request using HttpUrlConnection
 */
public class HttpClientThreadHttpUrlConnection extends AbstractHttpClientThread {
    
    private static final String TAG = HttpClientThreadHttpUrlConnection.class.getName();
    
    /**
     * Used only when isHttps is set, and passed to HttpsURLConnection.setSSLSocketFactory as
     * given.
     */
    private SSLSocketFactory sslScoketFactory;

    /**
     * Copies the arguments into the inherited fields that run() reads; nothing is checked here,
     * and all use of them happens when the thread runs.
     */
    public HttpClientThreadHttpUrlConnection(String reqMethod, boolean isHttps, String reqUrl, 
            String txid, Map<String, String> param, Map<String, String> header, String requestBody, 
            HttpClient.Response callback, int connectionTimerMillis, int readTimerMillis, 
            SSLSocketFactory sslScoketFactory) {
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
        // Integer.MIN_VALUE is the sentinel for "no status read yet"; the IOException handler
        // below tests for it.
        int resCode = Integer.MIN_VALUE;
        InputStream data = null;
        Exception exception = null;
        HttpURLConnection httpConnection = null;

        try {
            // The query string is built only from a non-empty param; otherwise the URL is reqUrl.
            StringBuffer sbUrl = new StringBuffer();
            if (param != null && !param.isEmpty()) {
                for (String keyParam : param.keySet()) {
                    if (sbUrl.length() != 0) {
                        sbUrl.append("&");
                    } else {
                        // The base URL is added only before the first key, so {a=1,b=2} gives
                        // "reqUrl?a=1&b=2" in the map's iteration order; values are URL-encoded,
                        // keys are not.
                        sbUrl.append(reqUrl + "?");
                    }
                    sbUrl.append(keyParam + "=");
                    sbUrl.append(Uri.encode(param.get(keyParam)));
                }
            } else {
                sbUrl.append(reqUrl);
            }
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
            // openConnection does not contact the server yet; every setting below must be made
            // before connect(), after which HttpURLConnection rejects them.
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setUseCaches(false);
            httpConnection.setRequestMethod(reqMethod);
            httpConnection.setConnectTimeout(connectionTimerMillis);
            httpConnection.setReadTimeout(readTimerMillis);
            // doOutput must be true before getOutputStream is called further down; requests
            // without a body leave it off.
            if (requestBody != null) {
                httpConnection.setDoOutput(true);
                Log.d(TAG, "check! HttpUrl.requestBody" + requestBody);
            }
            if (header != null) {
                Log.d(TAG, "check! header" + header.keySet());
                for (String keyHeader : header.keySet()) {
                    httpConnection.setRequestProperty(keyHeader, header.get(keyHeader));
                }
            }
            // Only an HttpsURLConnection accepts the custom socket factory, so this cast depends
            // on the built URL using the https scheme.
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
            // The body is written after this explicit connect and before getResponseCode, so the
            // full request is sent before the status is awaited.
            httpConnection.connect();
            // setting request body in case
            if (requestBody != null) {
                Log.d(TAG, "check! HttpUrl.requestBody" + requestBody);
                OutputStream out = new BufferedOutputStream(httpConnection.getOutputStream());
                // getBytes() uses the platform default charset; closing the stream completes the
                // body before the response is read.
                out.write(requestBody.getBytes());
                out.flush();
                out.close();
            }

            try {
                // For an HTTP error status such as 404, getInputStream throws after resCode is
                // already set, so the handler keeps 404, leaves exception null and substitutes the
                // error stream.
                resCode = httpConnection.getResponseCode();
                data = httpConnection.getInputStream();
                // Only the success stream is gunzipped; the error stream taken in the handler is
                // passed on as received.
                if (httpConnection.getContentEncoding() != null 
                        && httpConnection.getContentEncoding().equalsIgnoreCase("gzip")) {
                    data = new GZIPInputStream(data);
                }
                Log.d(TAG, " success. data:" + data);
            } catch (IOException e) {
                // An IOException whose message mentions an authentication challenge is reported as
                // 401 even when no status was read, and it then carries no exception.
                if (e.getMessage() != null && e.getMessage().contains("authentication challenge")) {
                    resCode = HttpURLConnection.HTTP_UNAUTHORIZED;
                }
                // No status arrived (e.g. a read timeout): the exception tells the caller why.
                if (resCode == Integer.MIN_VALUE) {
                    exception = e;
                }
                Log.e(TAG, " catch. IOException e:" + e.toString());
                // getErrorStream can return null, in which case the callback receives null data.
                data = httpConnection.getErrorStream();
            }
        } catch (Exception e) {
            Log.e(TAG, " catch. e:" + e.toString());
            // 6001 marks a failure before any response was read, and the exception is passed on;
            // resCode stays Integer.MIN_VALUE, with its exception, only if getResponseCode threw.
            resCode = Constants.ERROR_CLIENT_INTERNAL;
            exception = e;
        } finally {
            Log.d(TAG, " finally. resCode:" + resCode);
            // The callback always runs exactly once, before disconnect(), so it must read data
            // synchronously; the stream is unusable once this method returns. disconnect() runs
            // even when the callback throws.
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
