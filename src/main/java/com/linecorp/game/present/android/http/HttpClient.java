/*
 * Static entry point for asynchronous HTTP calls. aSyncPost and aSyncGet pick one shared
 * IHttpClientImpl by Android version, pass it the current connect and read timeouts, and let it
 * run the request elsewhere; results arrive through the Response callback. A failure while handing
 * off the request goes to the same callback with ERROR_CLIENT_INTERNAL. The timeout setters change
 * static values that each later call reads.
 */
package com.linecorp.game.present.android.http;

import android.os.Build;

import com.linecorp.game.present.android.constant.PresentConstants;
import com.linecorp.game.present.android.util.Log;

import java.io.InputStream;
import java.util.Map;

/**
 * HTTP Request/Response 모듈
 *
 *
 */
public class HttpClient {

    /**
     * Named values for the isHttps argument of aSyncPost and aSyncGet.
     */
    public static final boolean MODE_HTTP = false;
    public static final boolean MODE_HTTPS = true;
    private static final String TAG = HttpClient.class.getName();

    // connection timeout millis second.
    protected static int connectionTOMillis = 5 * 1000;
    // read timeout millis second.
    protected static int readTOMillis = 10 * 1000;

    private static IHttpClientImpl httpClientImpl = null;

    /**
     * Affects only requests started after this call, since aSyncPost and aSyncGet read the value
     * when they run; there is no range check.
     */
    public static void setConnectionTimeout(int timeoutMillis) {
        connectionTOMillis = timeoutMillis;
    }

    public static void setReadTimeout(int timeoutMillis) {
        readTOMillis = timeoutMillis;
    }

    /**
     * HTTPClient Instance 생성
     *
     * @return IHttpClient
     */
    private static IHttpClientImpl getHttpClientImpl() {
        Log.i(TAG, "Build.VERSION.SDK_INT:"+Build.VERSION.SDK_INT + ",Build.VERSION_CODES.FROYO:" + Build.VERSION_CODES.FROYO);
        // FROYO is API level 8, so devices at 8 or lower get the Apache client and newer ones get
        // the HttpUrlConnection implementation. The chosen instance is cached in httpClientImpl
        // and reused for every later request.
        if (Build.VERSION.SDK_INT <=  Build.VERSION_CODES.FROYO){
            if (httpClientImpl == null) {
                Log.i(TAG, "USE - HttpClientImplApacheHttpClient!!");
                httpClientImpl = new HttpClientImplApacheHttpClient();
            }
            return httpClientImpl;
        }
        else {
            if (httpClientImpl == null) {
                Log.i(TAG, "USE - HttpClientImplHttpUrlConnection!!");
                httpClientImpl = new HttpClientImplHttpUrlConnection();
            }
            return httpClientImpl;
        }
    }

    /**
     * http/https POST 요청
     *
     * @param isHttps  boolean
     * @param txid     String
     * @param reqUrl   String
     * @param param    Map
     * @param header   Map
     * @param callback Response
     */
    public static void aSyncPost(final boolean isHttps, final String reqUrl, final String txid,
                          final Map<String, String> param, final Map<String, String> header,
                          final String requestbody, final Response callback) {
        // The implementation is fetched on every call, which also logs the SDK level each time.
        final IHttpClientImpl httpClient = getHttpClientImpl();

        Log.i(TAG, "POST HTTP URL : " + reqUrl + ", isHttps:" + isHttps);

        try {
            // If handing off the request throws, for example when the TLS setup fails, the
            // catch below still reports ERROR_CLIENT_INTERNAL through the callback.
            httpClient.send("POST", isHttps, reqUrl, txid, param, header,
                    requestbody, callback, connectionTOMillis, readTOMillis);
        } catch (Exception e) {

            Log.e(TAG, ">catch. 0. aSyncPost " + e.getLocalizedMessage(), e);
            // A present callback is told on the calling thread, before aSyncPost returns, with a
            // null stream and code 6001; both header branches send the same values and differ only
            // in the log line. With no callback the error is only logged.
            if (callback != null) {
                if (header != null) {
                    Log.e(TAG, ">catch. 1. txid: " + txid);
                    callback.onResponse(txid, null,
                            PresentConstants.ERROR_CLIENT_INTERNAL, e);
                } else {
                    Log.e(TAG, ">catch. <critical> header is null. 2. txid: " + txid);
                    callback.onResponse(txid, null,
                            PresentConstants.ERROR_CLIENT_INTERNAL, e);
                }
            } else {
                Log.e(TAG, ">catch. 3. callback: " + callback);
            }
        }
    }

    /**
     * http/https GET 요청
     *
     * @param isHttps  boolean
     * @param txid     String
     * @param reqUrl   String
     * @param param    Map
     * @param header   Map
     * @param callback Response
     */
    public static void aSyncGet(final boolean isHttps, final String reqUrl, final String txid,
                         final Map<String, String> param, final Map<String, String> header, final Response callback) {
        // Same flow as aSyncPost, but with GET and a null request body passed to send.
        final IHttpClientImpl httpClient = getHttpClientImpl();

        Log.i(TAG, "GET HTTP URL : " + reqUrl + ", isHttps:" + isHttps);

        try {

            httpClient.send("GET", isHttps, reqUrl, txid, param, header,
                    null, callback
                    , connectionTOMillis, readTOMillis);
        } catch (Exception e) {

            Log.e(TAG, ">catch. 3. aSyncGet " + e.getLocalizedMessage(), e);
            // Reports the failure just as aSyncPost does: txid, a null stream,
            // ERROR_CLIENT_INTERNAL and the exception, or only a log entry when callback is null.
            if (callback != null) {
                if (header != null) {
                    Log.e(TAG, ">catch. 4. txid: " + txid);
                    callback.onResponse(txid, null,
                            PresentConstants.ERROR_CLIENT_INTERNAL, e);
                } else {
                    Log.e(TAG, ">catch. <critical> header is null. 5. txid: " + txid);
                    callback.onResponse(txid, null,
                            PresentConstants.ERROR_CLIENT_INTERNAL, e);
                }
            } else {
                Log.e(TAG, ">catch. 6. callback: " + callback);
            }
        }
    }

    /**
     * response call back
     *
     */
    public interface Response {
        /**
         * Response를 받았을때 호출됨.
         *
         * @param txid
         * @param is
         * @param code
         * @param e
         */
        public void onResponse(String txid, InputStream is, int code, Exception e);
    }
}
