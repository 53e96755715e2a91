package com.linecorp.game.pushadapter.android.service;

import com.linecorp.game.pushadapter.android.constant.PushAdapterConstants;
import com.linecorp.game.pushadapter.android.http.HttpClient;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.pushadapter.android.http.domain.HttpResData;
import com.linecorp.game.pushadapter.android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * Push Server Communicator to communicate with Push
 *
 */
public class ServerCommunicator {
    /** TAG is the name of this class */
    private static final String TAG = ServerCommunicator.class.getName();

    /** Push server URL */
    private String serverUrl = null;
    /** Default connection timeout in milliseconds */
    private int connectionTimeout = 10000;

    /**
     * Both parameters are needed to configure Push Client SDK HTTP module
     * @param serverUrl Push Server URL
     * @param connectionTimeout Timeout in milliseconds for trying connection
     */
    public ServerCommunicator(final String serverUrl,
            final int connectionTimeout) {
        this.serverUrl = serverUrl;
        // Zero or negative timeouts are ignored, so the 10000 ms default or the earlier value
        // stays in effect.
        if (connectionTimeout > 0) {
            this.connectionTimeout = connectionTimeout;
        }

        // Set connection timeout to HTTP client
        HttpClient.setConnectionTimeout(this.connectionTimeout);
    }

    /**
     * Default constructor
     */
    public ServerCommunicator() {
    }

    /**
     * setting params that is required for establishing HTTP communication
     *  Only required if {@link #ServerCommunicator()} used
     * @param serverUrl Push Server URL
     * @param connectionTimeout Timeout in milliseconds for trying connection
     */
    public void setServerInfo(String serverUrl, int connectionTimeout) {
        // Logs the raw URL and timeout, and only when the log level is DEBUG or lower.
        Log.d(TAG, " set serverUrl:" + serverUrl + ", connectionTimeout:"
                + connectionTimeout);
        this.serverUrl = serverUrl;
        // Same rule as the constructor: only a positive timeout replaces the current one.
        if (connectionTimeout > 0) {
            this.connectionTimeout = connectionTimeout;
        }

        // Set connection timeout to HTTP client
        HttpClient.setConnectionTimeout(this.connectionTimeout);
        Log.d(TAG, "end");
    }

    /**
     * interface for listener in order to notify the result of HTTP request to Client
     *
     */
    public interface Listener {
        /**
         * method to handle response data from HTTP Request.
         * @param txid session id to identify HTTP request
         * @param resData the data returned from HTTP API. This can be 'null'
         * @param code success/error result
         * @param e thrown exception while HTTP request
         */
        void onResultServer(String txid, HttpResData resData, int code,
                Exception e);
    }

    /**
     * Register device with ID to optimally send/receive for Push Server 
     * @param registerObject request params, headers and entity
     * @param listener register callback listener to receive result of HTTP API
     */
    public void registerPushServer(boolean isHttps, final String txid,
            final HttpReqParams registerObject, final Listener listener) {
        // Check Header, entity as mandatory
        // Push register only works with POST method
        if (registerObject.getHeaders() == null
                || registerObject.getEntity() == null || serverUrl == null
                || (serverUrl != null && serverUrl.length() == 0)) {
            // The check runs synchronously, so on bad input the listener is called on the caller's
            // thread before this method returns. 131088 matches the ranking
            // ERROR_INVALID_PARAMETER code.
            if (listener != null) {
                // invalid parameter error
                listener.onResultServer(txid, null, PushAdapterConstants.ERROR_INVALID_PARAMETER, null);
            } else {
                Log.e(TAG, "You should register listener");
            }
            return;
        }
        // No slash handling: a serverUrl ending in "/" produces a double slash in the path.
        String url = serverUrl + "/" + PushAdapterConstants.apiPath.get("push");

        // Send ASYNC HTTP request
        sendRequestAsyncPost(isHttps, url, txid, registerObject.getParams(),
                registerObject.getHeaders(), registerObject.getEntity(),
                listener);
    }

    /**
     * Send ASYNC HTTP GET request
     * @param url HTTP request URL
     * @param txid session id to identify HTTP request
     * @param param query string as param. It may be {@code null}
     * @param header request header containing accessToken. It may be {@code null}
     * @param listener listener to handle response from HTTP callback
     */
    private void sendRequestAsyncGet(boolean isHttps, String url,
            final String txid, Map<String, String> param,
            Map<String, String> header, final Listener listener) {
        // call HTTP GET request with async mode to prefer not blocking.
        HttpClient.Response response = new HttpClient.Response() {
            @Override
            public void onResponse(final String txid, final InputStream data,
                    final int code, final Exception e) {
                // The txid here is the callback argument, which shadows the outer txid; the null
                // check below tests the callback's value.
                Log.d(TAG, "sendRequestAsyncGet onResponse txid:" + txid
                        + ", code:" + code + ", e:" + e);
                // A null txid drops the response, and the listener is never called, so callers
                // waiting on it will hang.
                if (txid == null) {
                    Log.e(TAG,
                            "TransactionId should be existed in HTTP request!!!");
                } else if (listener != null) {
                    // A null stream still reaches the listener with null resData, so callers must
                    // check for null before reading the body.
                    if (data == null) {
                        Log.e(TAG, "InputStream is null!! code:" + code
                                + ", e:" + e);
                        // To avoid 'null' data exception in Client
                        // it calls listener with error
                        listener.onResultServer(txid, null, code, e);
                    } else {
                        // Reads the whole body on the callback thread and closes the stream. A
                        // read error gives a null body, not a partial one.
                        String content = convertStreamToString(data);
                        HttpResData resData = new HttpResData();
                        resData.setResBody(content);
                        // set current ts
                        resData.setResTime(System.currentTimeMillis());
                        // if there is no error callback listener with success
                        listener.onResultServer(txid, resData, code, e);
                    }
                } else { // Push client couldn't get the message
                    Log.e(TAG, "Listener should be registered !!!");
                }
            }
        };

        // Returns at once; the result arrives later through the Response callback.
        HttpClient.aSyncGet(isHttps, url, txid, param, header, response);
    }

    /**
     * Send ASYNC HTTP POST request
     * @param url HTTP request URL
     * @param txid session id to identify HTTP request
     * @param param query string as param. It may be {@code null}
     * @param header request header containing accessToken. It may be {@code null}
     * @param listener listener to handle response from HTTP callback
     */
    private void sendRequestAsyncPost(boolean isHttps, String url,
            final String txid, Map<String, String> param,
            Map<String, String> header, String req, final Listener listener) {
        // call HTTP POST request with async mode to prefer not blocking.
        HttpClient.Response response = new HttpClient.Response() {
            @Override
            public void onResponse(final String txid, final InputStream data,
                    final int code, final Exception e) {
                // Same handling as the GET callback; keep the two in step when changing either.
                Log.d(TAG, "sendRequestAsyncPost onResponse txid:" + txid
                        + ", code:" + code + ", e:" + e);
                if (txid == null) {
                    Log.e(TAG,
                            "TransactionId should be existed in HTTP request!!!");
                } else if (listener != null) {
                    if (data == null) {
                        Log.e(TAG, "InputStream is null!! code:" + code
                                + ", e:" + e);
                        // To avoid 'null' data exception in Client
                        // it calls listener with error
                        listener.onResultServer(txid, null, code, e);
                    } else {
                        // Blocks this callback until the stream ends; a large body delays the
                        // listener.
                        String content = convertStreamToString(data);
                        HttpResData resData = new HttpResData();
                        resData.setResBody(content);
                        // set current ts
                        resData.setResTime(System.currentTimeMillis());
                        // if there is no error callback listener with success
                        listener.onResultServer(txid, resData, code, e);
                    }
                } else { // Push client couldn't get the message
                    Log.e(TAG, "Listener should be registered !!!");
                }
            }
        };

        // call async mode
        HttpClient.aSyncPost(isHttps, url, txid, param, header, req, response);
    }

    /**
     * Copy InputStream data to String
     *
     * @param is InputStream data
     * @return String data, or null when the stream is null or the read fails midway
     */
    private static String convertStreamToString(final InputStream is) {
        Log.d(TAG, "is called.");
        // Stays null when the stream itself is null or the read fails midway; otherwise at least an
        // empty string is returned.
        String retval = null;

        if (is == null) {
            Log.e(TAG, "InputStream is null.");
        } else {
            String line = "";
            StringBuffer sb = new StringBuffer();

            try {
                // Uses the platform default charset, since no charset is passed to
                // InputStreamReader.
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        is));

                while ((line = br.readLine()) != null) {
                    // Line endings are normalised, and a trailing "\n" is always added, so
                    // "a\r\nb" becomes "a\nb\n".
                    sb.append(line + "\n");
                }
            } catch (IOException e) {
                Log.e(TAG,  e.toString(), e);
                return null;
            } finally {
                try {
                    // Closed in finally, so the stream is released even when reading fails.
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString(), e);
                }
            }

            Log.d(TAG, "is finished.");
            retval = sb.toString();
        }

        return retval;
    }
}
