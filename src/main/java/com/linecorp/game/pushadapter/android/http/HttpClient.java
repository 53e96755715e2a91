package com.linecorp.game.pushadapter.android.http;

import android.os.Build;

import com.linecorp.game.pushadapter.android.constant.PushAdapterConstants;
import com.linecorp.game.pushadapter.android.util.Log;

import java.io.InputStream;
import java.util.Map;

/**
 * This class provides http client function.
 */

public class HttpClient {
    /**
     * Static facade: timeouts and the chosen implementation are shared by all callers.
     */
    private static final String TAG = HttpClient.class.getName();

    /**
     * Interface callback
     */
    public interface Response {
        /**
         * Handle received data
         *
         * @param txid
         * @param is        InputStream object
         * @param statusCode Integer Status code of http response.
         * @param exception Exception occurred. If there are no exception occurred then exception is null.
         */
        public void onResponse(String txid, InputStream is, int statusCode, Exception exception);
    }

    /**
     * Booleans used as the isHttps argument.
     */
    public static final boolean MODE_HTTP = false;
    public static final boolean MODE_HTTPS = true;

    /* connection timeout (millisecond). */
    protected static int connectionTOMillis = 5000;
    /* read timeout (millisecond). */
    protected static int readTOMillis = 10000;

    /**
     * Set Connection timeout (milli second)    .
     *
     * @param connectionTOMillis timeout (millisec)
     */
    public static void setConnectionTimeout(int connectionTOMillis) {
        // Affects only requests started after the call; no range is checked.
        HttpClient.connectionTOMillis = connectionTOMillis;
    }

    /**
     * Set read timeout (milli second).
     *
     * @param readTOMillis timeout (millisec)
     */
    public static void setReadTimeout(int readTOMillis) {
        HttpClient.readTOMillis = readTOMillis;
    }


    /**
     * Created lazily and never replaced; the check and the assignment are not synchronized.
     */
    private static IHttpClientImpl httpClientImpl = null;

    /**
     * Get HttpClient implementation based on Build.VERSION_CODES.
     * Build.VERSION_CODES	version    adopt IHttpClientImpl
     * range		            <= 8     HttpClientImplApacheHttpClient
     * range                 > 8      HttpClientImplHttpUrlConnection
     *
     * @return HttpClient Imp object
     */
    private static IHttpClientImpl getHttpClientImpl() {

        Log.i(TAG, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT + ",Build.VERSION_CODES.FROYO:" + Build.VERSION_CODES.FROYO);
        // API level 8 and below use the Apache client, newer levels HttpURLConnection.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            if (httpClientImpl == null) {
                Log.i(TAG, "USE - HttpClientImplApacheHttpClient!!");
                httpClientImpl = new HttpClientImplApacheHttpClient();
            }
            return httpClientImpl;
        } else {
            if (httpClientImpl == null) {
                Log.i(TAG, "USE - HttpClientImplHttpUrlConnection!!");
                httpClientImpl = new HttpClientImplHttpUrlConnection();
            }
            return httpClientImpl;
        }
    }


    /**
     * HTTP Post request to server, Asynchronously.
     *
     * @param isHttps
     * @param reqUrl
     * @param txid
     * @param param
     * @param header
     * @param requestbody
     * @param callback
     */
    public static void aSyncPost(boolean isHttps, String reqUrl, String txid, Map<String, String> param,
                                 Map<String, String> header, String requestbody, HttpClient.Response callback) {

        // send only queues the request, so exceptions caught here come from setup, not from the
        // network.
        IHttpClientImpl httpClient = getHttpClientImpl();

        Log.i(TAG, "POST HTTP URL : " + reqUrl + ", isHttps:" + isHttps);
        try {
            // The current static timeouts are read at submit time.
            httpClient.send("POST", isHttps, reqUrl, txid, param, header, requestbody, callback, connectionTOMillis, readTOMillis);
        } catch (Exception e) {
            Log.e(TAG, ">catch. 0. aSyncPost " + e.getLocalizedMessage(), e);
            // Both header branches report the same ERROR_CLIENT_INTERNAL result; only the log text
            // differs.
            if (callback != null) {
                if (header != null) {
                    Log.e(TAG, ">catch. 1. txid: " + txid);
                    callback.onResponse(txid, null, PushAdapterConstants.ERROR_CLIENT_INTERNAL, e);
                } else {
                    Log.e(TAG, ">catch. <critical> header is null. 2. txid: " + txid);
                    callback.onResponse(txid, null, PushAdapterConstants.ERROR_CLIENT_INTERNAL, e);
                }
            } else {
                Log.e(TAG, ">catch. 3. callback: " + callback);
            }
        }
    }

    /**
     * HTTP Get request to server, Asynchronously.
     *
     * @param isHttps
     * @param reqUrl
     * @param txid
     * @param param
     * @param header
     * @param callback
     */
    public static void aSyncGet(boolean isHttps, String reqUrl, String txid, Map<String, String> param,
                                Map<String, String> header, HttpClient.Response callback) {

        IHttpClientImpl httpClient = getHttpClientImpl();

        Log.i(TAG, "GET HTTP URL : " + reqUrl + ", isHttps:" + isHttps);
        try {
            // GET sends no request body.
            httpClient.send("GET", isHttps, reqUrl, txid, param, header, null, callback, connectionTOMillis, readTOMillis);
        } catch (Exception e) {
            Log.e(TAG, ">catch. 3. aSyncGet " + e.getLocalizedMessage(), e);
            if (callback != null) {
                if (header != null) {
                    Log.e(TAG, ">catch. 4. txid: " + txid);
                    callback.onResponse(txid, null, PushAdapterConstants.ERROR_CLIENT_INTERNAL, e);
                } else {
                    Log.e(TAG, ">catch. <critical> header is null. 5. txid: " + txid);
                    callback.onResponse(txid, null, PushAdapterConstants.ERROR_CLIENT_INTERNAL, e);
                }
            } else {
                Log.e(TAG, ">catch. 6. callback: " + callback);
            }

        }

    }




}
