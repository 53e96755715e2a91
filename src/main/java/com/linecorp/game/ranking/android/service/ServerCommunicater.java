/*
 * Sends ranking API calls to the server set at construction and hands each result to a Listener.
 * Each public send method checks that the request parameters carry headers and an entity. It then
 * builds the URL from serverIP and a path from Constants.apiPath and posts asynchronously through
 * HttpClient. The callback reads the response stream into a string, wraps it in HttpResData and
 * passes it on with the status code and any exception. A failed check is reported through the same
 * Listener, synchronously and without any request.
 */
package com.linecorp.game.ranking.android.service;

import com.linecorp.game.ranking.android.constant.Constants;
import com.linecorp.game.ranking.android.http.HttpClient;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.ranking.android.http.domain.HttpResData;
import com.linecorp.game.ranking.android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * Communication class with game server
 */
public class ServerCommunicater {

    private static final String TAG = ServerCommunicater.class.getName();

    // Server address
    private String serverIP = null;
    /**
     * Default in milliseconds, kept when the constructor receives zero or a negative value.
     */
    private int connectionTimeout = 10000;
    
    /**
     * Async Listener
     */
    public interface Listener {
        /**
         * httpResData is null when no response stream arrived; statusCode is then an HTTP status
         * or an error constant, and exception may explain the failure.
         */
        void onResultServer(String txid, HttpResData httpResData, int statusCode, Exception exception);
    }

    public ServerCommunicater(String serverIP, int connectionTimeout) {
        this.serverIP = serverIP;
        if (connectionTimeout > 0) {
            this.connectionTimeout = connectionTimeout;
        }
        // HttpClient is configured through a static method, so this timeout is not per instance;
        // constructing another ServerCommunicater replaces it.
        HttpClient.setConnectionTimeout(this.connectionTimeout);
    }

    /**
     * httpReqParams must be non-null, as it is dereferenced before any check; params may be absent
     * and are passed through as given.
     */
    public void sendRankingMetaInfo(boolean isHttps, String txid, HttpReqParams httpReqParams, 
            final Listener listener) {
        // check if mandatory parameters are present
        if (httpReqParams.getHeaders() == null || httpReqParams.getEntity() == null) {
            if (listener != null) {
                // The caller learns of the missing headers or entity on its own thread, with null
                // data and null exception.
                listener.onResultServer(txid, null, Constants.ERROR_INVALID_PARAMETER, null);
            } else {
                Log.e(TAG, "You should register listener");
            }
            return;
        }

        // URL is serverIP, "/" and the API path, e.g. "host:8080" with path "rank/meta" gives
        // "host:8080/rank/meta"; no scheme is added here, only the isHttps flag is forwarded.
        String url = serverIP + "/" + Constants.apiPath.get("getRankingMetaInfo");
        sendRequestAsyncPost(isHttps, url, txid, httpReqParams.getParams(), 
                httpReqParams.getHeaders(), httpReqParams.getEntity(), listener);
    }

    /**
     * Same checks and flow as sendRankingMetaInfo, posting to the getScore path.
     */
    public void sendGetScore(boolean isHttps, String txid, HttpReqParams httpReqParams, 
            final Listener listener) {
        // check if mandatory parameters are present
        if (httpReqParams.getHeaders() == null || httpReqParams.getEntity() == null) {
            if (listener != null) {
                listener.onResultServer(txid, null, Constants.ERROR_INVALID_PARAMETER, null);
            } else {
                Log.e(TAG, "You should register listener!");
            }
            return;
        } 

        String url = serverIP + "/" + Constants.apiPath.get("getScore");
        sendRequestAsyncPost(isHttps, url, txid, httpReqParams.getParams(),
                httpReqParams.getHeaders(), httpReqParams.getEntity(), listener);
    }

    /**
     * Same checks and flow as sendRankingMetaInfo, posting to the setScore path.
     */
    public void sendSetScore(boolean isHttps, String txid, HttpReqParams httpReqParams, 
            final Listener listener) {
        // check if mandatory parameters are present
        if (httpReqParams.getHeaders() == null || httpReqParams.getEntity() == null) {
            if (listener != null) {
                listener.onResultServer(txid, null, Constants.ERROR_INVALID_PARAMETER, null);
            } else {
                Log.e(TAG, "You should register listener!");
            }
            return;
        }

        String url = serverIP + "/" + Constants.apiPath.get("setScore");
        sendRequestAsyncPost(isHttps, url, txid, httpReqParams.getParams(), 
                httpReqParams.getHeaders(), httpReqParams.getEntity(), listener);
    }

    /**
     * isPrev selects between the current and the previous sorted-scores path; factor is accepted
     * but takes no part in building the request.
     */
    public void sendGetSortedScoresData(boolean isHttps, boolean isPrev, int factor, String txid, 
            HttpReqParams httpReqParams, final Listener listener) {
        // check if mandatory parameters are present
        if (httpReqParams.getHeaders() == null || httpReqParams.getEntity() == null) {
            if (listener != null) {
                listener.onResultServer(txid, null, Constants.ERROR_INVALID_PARAMETER, null);
            } else {
                Log.e(TAG, "You should register listener");
            }
            return;
        }

        String url = null;
        if (!isPrev) {
            url = serverIP + "/" + Constants.apiPath.get("getSortedScoresData");
        } else {
            url = serverIP + "/" + Constants.apiPath.get("getPrevSortedScoresData");
        }
        sendRequestAsyncPost(isHttps, url, txid, httpReqParams.getParams(), 
                httpReqParams.getHeaders(), httpReqParams.getEntity(), listener);
    }
    
    /**
     * Send async HTTP GET request
     */
    private void sendRequestAsyncGet(boolean isHttps, String urlString, String txid, 
            Map<String, String> param, Map<String, String> header, final Listener listener) {
        HttpClient.Response callback = new HttpClient.Response() {

            @Override
            public void onResponse(String txid, InputStream data, int code, Exception e) {
                Log.d(TAG, "sendRequestAsyncGet onResponse txid:" + txid + ", code:" + code
                        + ", e:" + e);
                // With a null txid the listener is never called, so the result of that request is
                // dropped apart from this log line.
                if (txid == null) {
                    Log.e(TAG, "TransactionId should be existed in HTTP request!!!");
                } else if (listener != null) {
                    if (data == null) {
                        Log.e(TAG, "InputStream is null!! code:" + code + ", e:" + e);
                        listener.onResultServer(txid, null, code, e);
                    } else {
                        // The stream is read inside the callback because it must be consumed
                        // before onResponse returns; a failed read yields a non-null HttpResData
                        // whose body is null.
                        String content = convertStreamToString(data);
                        HttpResData httpResData = new HttpResData();
                        httpResData.setResBody(content);
                        // resTime marks when the body finished reading, not when the request was
                        // sent.
                        httpResData.setResTime(System.currentTimeMillis());
                        listener.onResultServer(txid, httpResData, code, e);
                    }
                } else {
                    Log.e(TAG, "Listener should be registered !!!");
                }
            }
        };

        HttpClient.aSyncGet(isHttps, urlString, txid, param, header, callback);
    }

    /**
     * Send async HTTP POST request
     */
    private void sendRequestAsyncPost(boolean isHttps, String urlString, String txid, 
            Map<String, String> param, Map<String, String> header, String requestBody, 
            final Listener listener) {
        HttpClient.Response callback = new HttpClient.Response() {
        
            @Override
            public void onResponse(String txid, InputStream data, int code, Exception e) {
                Log.d(TAG, "sendRequestAsyncPost onResponse txid:" + txid + ", code:" + code
                        + ", e:" + e);
                if (txid == null) {
                    Log.e(TAG, "TransactionId should be existed in HTTP request!!!");
                } else if (listener != null) {
                    if (data == null) {
                        Log.e(TAG, "InputStream is null!! code:" + code + ", e:" + e);
                        listener.onResultServer(txid, null, code, e);
                    } else {
                        // The read happens inside the callback for the same reason as in the GET
                        // variant, and a failed read likewise leaves the body null.
                        String content = convertStreamToString(data);
                        HttpResData httpResData = new HttpResData();
                        httpResData.setResBody(content);
                        httpResData.setResTime(System.currentTimeMillis());
                        listener.onResultServer(txid, httpResData, code, e);
                    }
                } else {
                    Log.e(TAG, "Listener should be registered !!!");
                }
            }
        };
        HttpClient.aSyncPost(isHttps, urlString, txid, param, header, requestBody, callback);
    }

    /**
     * Convert InputStream into String; null when the stream is null or the read fails midway.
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
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString(), e);
            // Text read before the failure is discarded, so callers see null rather than a partial
            // body.
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, e.toString(), e);
            }
        }
        Log.d(TAG, "is finished.");
        return sb.toString();
    }
}
