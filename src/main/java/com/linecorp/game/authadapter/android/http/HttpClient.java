package com.linecorp.game.authadapter.android.http;

import android.os.Build;

import com.linecorp.game.authadapter.android.constant.AuthAdapterConstants;
import com.linecorp.game.present.android.util.Log;

import java.io.InputStream;
import java.util.Map;

/**
 * <pre>
 * Client for HTTP/HTTPS communication.
 *
 */
public class HttpClient
{
    private final static String TAG = HttpClient.class.getName();

    /** Communication method identifier: HTTP */
    public static final boolean MODE_HTTP = false;

    /** Communication method identifier: HTTPS */
    public static final boolean MODE_HTTPS = true;

    /**
     * Created once on first use and shared by every later request; it is never replaced, so the
     * implementation chosen at that moment stays for the life of the process.
     */
    private static IHttpClientImpl httpClientImpl = null;

    /** Connection timer[millisec] */
    protected static int connectionTOMillis = 5000;
    /** Read timer[millisec] */
    protected static int readTOMillis = 10000;

    /**
     * Static and shared, so a change affects every request sent afterwards; the Apache path bakes
     * the value into its params only on first use.
     */
    public static void setConnectionTimeout(int millis){
    	connectionTOMillis = millis;
    }
    public static void setReadTimeout(int millis){
    	readTOMillis = millis;
    }

    /**
     * Return a HttpClient which handles the version of Android execution environment.<br>
     *
     * -
     * @return HttpClient HttpClient
     */
    private static IHttpClientImpl getHttpClientImpl() {
        Log.i(TAG,"Build.VERSION.SDK_INT:"+Build.VERSION.SDK_INT+",Build.VERSION_CODES.FROYO:"+Build.VERSION_CODES.FROYO);
        // API level 8 and below get the Apache client; anything newer gets HttpURLConnection.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
        	// Unsynchronized check-then-set, so two first calls on separate threads can each build
        	// an instance before one is kept.
        	if(httpClientImpl == null){
        		Log.i(TAG,"USE - HttpClientImplApacheHttpClient!!");
        		httpClientImpl = new HttpClientImplApacheHttpClient();
        	}
        	return httpClientImpl;
        }else{
        	if(httpClientImpl == null){
        		Log.i(TAG,"USE - HttpClientImplHttpUrlConnection!!");
        		httpClientImpl = new HttpClientImplHttpUrlConnection();
        	}
        	return httpClientImpl;
        }
	}

//===================================================================================================================
//	RESPONSE.
//===================================================================================================================

    /**
     * <pre>
     * Callback interface while response is returned.
     *
     */
    public interface Response {

        /**
         * <pre>
         * Callback while response is returned.
         *
         * -
         */
        public void onResponse(String txid, InputStream stream, int statusCode, Exception e);
    }

//===================================================================================================================
//	COMMUNICATION.
//===================================================================================================================

    /**
     * <pre>
     * Execute the communication with POST method.<br>
     * callback will be called after the execution.<br>
     * Since the communication will operate asynchronously,<br>
     * the execution thread may end before callback returns.<br>
     * <br>
     * Note that if callback is set as null,<br>
     * the parsing of stream will not be\n executed.<br>
     *
     * -
     * @param isHttps - whether it is HTTPS(MODE_HTTPS) or HTTP(MODE_HTTP)
     * @param url - URL
     * @param txid - Id assigned to the request
     * @param param - Parameter Map
     * @param header - Header Map
     * @param requestbody - Request Body in String
     * @param callback - Callback interface
     */
    public static void aSyncPost( boolean isHttps, String url, String txid, Map< String, String > param, Map< String, String > header, String requestbody, Response callback )
    {
    	// Both branches of getHttpClientImpl store into the same field, so whichever
    	// implementation was created first keeps being returned.
    	IHttpClientImpl httpClient = getHttpClientImpl();
    	Log.i(TAG,  "POST HTTP URL : " + url +", isHttps:" + isHttps);
        // send only queues work, so this catch sees failures to submit, such as a failed TLS
        // setup, not network errors.
        try {
            httpClient.send( "POST", isHttps, url, txid, param, header, requestbody, callback,connectionTOMillis,readTOMillis );
        } catch (Exception e) {
            Log.e( TAG,  ">catch. 0. aSyncPost " + e.getLocalizedMessage(),e );
            // Submit failures are reported through the callback with status 6001 and the
            // exception; the header null check changes only the log text.
            if ( callback != null ) {
                if ( header != null ) {
                	Log.e( TAG,  ">catch. 1. txid: " + txid);
                    callback.onResponse( txid, null, AuthAdapterConstants.ERROR_CLIENT_INTERNAL, e );
                } else {
                	Log.e( TAG,  ">catch. <critical> header is null. 2. txid: " + txid);
                    callback.onResponse( txid, null, AuthAdapterConstants.ERROR_CLIENT_INTERNAL, e );
                }
            } else {
                // With no callback, a submit failure is only logged and the caller is never told.
                Log.e( TAG,  ">catch. 3. callback: "+callback);
            }
        }
    }

    /**
     * <pre>
     * Execute the communication with GET method.<br>
     * callback will be called after the execution.<br>
     * Since the communication will operate asynchronously,<br>
     * the execution thread may end before callback returns.<br>
     * <br>
     * Note that if callback is set as null,<br>
     * the parsing of stream will not be\n executed.<br>
     *
     * -
     * @param isHttps - whether it is HTTPS(MODE_HTTPS) or HTTP(MODE_HTTP)
     * @param url - URL
     * @param txid - Id assigned to the request
     * @param param - Parameter Map
     * @param header - Header Map
     * @param callback - Callback interface
     */
    public static void aSyncGet( boolean isHttps, String url, String txid, Map< String, String > param, Map< String, String > header, Response callback )
    {
    	IHttpClientImpl httpClient = getHttpClientImpl();
        Log.i(TAG, "GET HTTP URL : " + url +", isHttps:" + isHttps);
        try {
            // GET always passes a null body, so the body is never used for this method.
            httpClient.send( "GET", isHttps, url, txid, param, header, null, callback,connectionTOMillis,readTOMillis );
        } catch ( Exception e ) {
            Log.e( TAG,  ">catch. 3. aSyncGet " + e.getLocalizedMessage(),e );
            // Same reporting as aSyncPost: status 6001 with the exception whether or not header is
            // null.
            if ( callback != null ) {
                if ( header != null ) {
                   	Log.e( TAG,  ">catch. 4. txid: " + txid);
                    callback.onResponse( txid, null, AuthAdapterConstants.ERROR_CLIENT_INTERNAL, e );
                } else {
                	Log.e( TAG,  ">catch. <critical> header is null. 5. txid: " + txid);
                    callback.onResponse( txid, null, AuthAdapterConstants.ERROR_CLIENT_INTERNAL, e );
                }
            } else {
                Log.e( TAG,  ">catch. 6. callback: "+callback);
            }
        }
    }
}
