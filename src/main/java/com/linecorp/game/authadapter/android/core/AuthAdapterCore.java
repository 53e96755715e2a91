/*
 * Keeps one process-wide signed-in account and turns it into a game token from the verify server.
 * createInstance must run first: getInstance returns null until then, and every other call goes
 * through that one instance. setAuthInfo writes the account to a private preference file in one
 * commit, the getters read it back from there, and resetStoredAuthInfo wipes it. verify builds a
 * request whose headers and JSON body share one fresh txid, puts in the Base64 account from
 * getEncryptVerifyInfo, sends it through ServerCommunicator and turns whatever comes back into a
 * single listener callback.
 */
package com.linecorp.game.authadapter.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.authadapter.android.constant.AuthAdapterConstants;
import com.linecorp.game.authadapter.android.domain.AuthInfo;
import com.linecorp.game.authadapter.android.domain.ReqVerifyData;
import com.linecorp.game.authadapter.android.http.domain.HttpResData;
import com.linecorp.game.authadapter.android.service.ServerCommunicator;
import com.linecorp.game.present.android.util.Log;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the signed-in account shared by every module: state 0 none, 1 LINE, 2 guest. The account
 * is written to SharedPreferences at once, so it is seen right after a set and after a restart.
 */
public final class AuthAdapterCore {

	//==============================================================================
	// Data Members
	//==============================================================================

	private static final String TAG = AuthAdapterCore.class.getName();

	/**
	 * A preference file of its own, so resetStoredAuthInfo clears only these keys and leaves the
	 * GuestLoginCore file alone.
	 */
	private static final String PREFERENCE_NAME = "AuthAdapterCore";
	private static final String KEY_STATE = "state";
	private static final String KEY_MID = "mid";
	private static final String KEY_ACCESS_TOKEN = "accessToken";
	private static final String KEY_REFRESH_TOKEN = "refreshToken";
	/**
	 * Expiry is kept as epoch milliseconds, with 0 when the login gave no date.
	 */
	private static final String KEY_EXPIRES = "expires";

	/**
	 * Guards sInstance, so getInstance and createInstance see the same value across threads.
	 */
	private static final Object sInstanceLock = new Object[0];
	private static AuthAdapterCore sInstance = null;

	private ServerCommunicator serverCommunicator = null;
	private AuthAdapterCoreListener authAdapterCoreListener = null;
	private SharedPreferences preferences = null;

	private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	/**
	 * These "" defaults are always replaced in the constructor by the values passed to
	 * createInstance, even when those are null.
	 */
	private String countryCode = "";
	private String acceptLanguage = "";
	private String appId = "";

	//==============================================================================
	// Constructor
	//==============================================================================
	private AuthAdapterCore(Context context, String appId, String countryCode, String acceptLanguage) {
		this.appId = appId;
		this.countryCode = countryCode;
		this.acceptLanguage = acceptLanguage;
		// The application context is used so the stored preferences do not keep the caller's
		// Activity alive.
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		serverCommunicator = new ServerCommunicator();
	}

	//==============================================================================
	// Public Functions
	//==============================================================================
	public static AuthAdapterCore getInstance() {
		synchronized (sInstanceLock) {
			return sInstance;
		}
	}

	/**
	 * Only the first call builds the instance and returns true. Later calls return false and keep
	 * the first appId, country and language, but setDebugLevel still runs on every call because it
	 * sits outside the lock.
	 */
	public static boolean createInstance(Context context, String appId, String countryCode, String acceptLanguage, String logLevel) {
		android.util.Log.i(TAG, "[createInstance] is called. version:" + AuthAdapterConstants.getVersion());

		setDebugLevel(logLevel);

		synchronized (sInstanceLock) {
			boolean ret = false;
			if (sInstance == null) {
				sInstance = new AuthAdapterCore(context, appId, countryCode, acceptLanguage);
				ret = true;
			}
			return ret;
		}
	}

	/**
	 * Matching ignores case, so "high" works like "HIGH". "NONE" and any other value leave the
	 * logging level unchanged.
	 */
	private static void setDebugLevel(String debugLevel) {
		android.util.Log.i(TAG, "Set Debug Level: " + debugLevel);
		if ("HIGH".equalsIgnoreCase(debugLevel)) {
			Log.setLoggingLevel(android.util.Log.DEBUG);
		} else if ("MIDDLE".equalsIgnoreCase(debugLevel)) {
			Log.setLoggingLevel(android.util.Log.INFO);
		} else if ("LOW".equalsIgnoreCase(debugLevel)) {
			Log.setLoggingLevel(android.util.Log.ERROR);
		} else if ("NONE".equalsIgnoreCase(debugLevel)) {
			android.util.Log.i(TAG, "DON'T DISPLAY DEBUG LOG. debugLevel: " + debugLevel);
		}
	}

	public void setAuthAdapterCoreListener(AuthAdapterCoreListener authAdapterCoreListener) {
		this.authAdapterCoreListener = authAdapterCoreListener;
	}

	/**
	 * Gives 0 when nothing was ever stored or after resetStoredAuthInfo.
	 */
	public int getAuthorizationState() {
		return preferences.getInt(KEY_STATE, 0);
	}

	public String getMID() {
		return preferences.getString(KEY_MID, "");
	}

	public String getAccessToken() {
		return preferences.getString(KEY_ACCESS_TOKEN, "");
	}

	public String getRefreshToken() {
		return preferences.getString(KEY_REFRESH_TOKEN, "");
	}

	/**
	 * LINE login result: the state becomes 1.
	 */
	public void setAuthInfo(String mid, String accessToken, String refreshToken, Date expiresDate) {
		storeAuthInfo(1, mid, accessToken, refreshToken, expiresDate);
	}

	/**
	 * Guest login result: the state becomes 2.
	 */
	public void setAuthInfo(AuthInfo authInfo) {
		storeAuthInfo(2, authInfo.getMid(), authInfo.getAccessToken(), authInfo.getRefreshToken(), authInfo.getExpiresDate());
	}

	/**
	 * Removes every key in this file, so the state reads 0 and the getters give "" again. The
	 * return value is commit's success flag.
	 */
	public boolean resetStoredAuthInfo() {
		Log.d(TAG, "is called.");
		return preferences.edit().clear().commit();
	}

	/**
	 * The signed-in mid and access token bound to appId, as Base64 of a small JSON object
	 * {"appId","mid","accessToken"} that the verify server decodes; "" while signed out.
	 */
	public String getEncryptVerifyInfo(String appId) {
		if (getAuthorizationState() == 0) {
			return "";
		}
		// A LinkedHashMap keeps insertion order, so the JSON always lists appId, mid, accessToken
		// in that order.
		Map<String, String> verifyInfo = new LinkedHashMap<String, String>();
		verifyInfo.put("appId", appId);
		verifyInfo.put("mid", getMID());
		verifyInfo.put("accessToken", getAccessToken());
		// NO_WRAP leaves out line breaks, so the whole value fits in one JSON string field. The
		// bytes are always UTF-8, whatever the platform default is.
		return Base64.encodeToString(gson.toJson(verifyInfo).getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}

	/**
	 * Asks the verify server for a game token for the signed-in account. The result goes to
	 * listener (or to the one set by setAuthAdapterCoreListener) on the HTTP worker thread.
	 */
	public void verify(String serverUrl, int timeoutMillis, AuthAdapterCoreListener listener) {
		Log.d(TAG, "is called. serverUrl:" + serverUrl + ", timeoutMillis:" + timeoutMillis);

		// A listener passed to this call wins over the registered one. With neither, the method
		// returns before any request is built.
		final AuthAdapterCoreListener resultListener = (listener != null) ? listener : authAdapterCoreListener;
		if (resultListener == null) {
			Log.e(TAG, "You should register Listener!");
			return;
		}

		serverCommunicator.setServerInfo(serverUrl, timeoutMillis);

		// The client adds the scheme only when the URL has none, so the flag follows the URL.
		boolean isHttps = (serverUrl != null && serverUrl.startsWith("https"));
		// This one txid goes into the request header and the body, and is compared with the txid
		// the server echoes back.
		String txid = UUID.randomUUID().toString();

		HttpReqParams httpReqParams = new HttpReqParams();

		// For request header
		Map<String, String> headers = new HashMap<String, String>();
		headers.put(AuthAdapterConstants.HTTP_LGAPP_REQUEST_ID_KEY, txid);
		headers.put(AuthAdapterConstants.HTTP_LGAPP_LOCATION_KEY, this.countryCode);
		headers.put(AuthAdapterConstants.HTTP_LGAPP_LANG_KEY, this.acceptLanguage);
		headers.put(AuthAdapterConstants.HTTP_CONTENT_TYPE_KEY, AuthAdapterConstants.HTTP_CONTENT_TYPE_VALUE);
		httpReqParams.setHeaders(headers);

		// For request entity
		ReqVerifyData reqVerifyData = new ReqVerifyData();
		reqVerifyData.setTxid(txid);
		reqVerifyData.setCountryCode(this.countryCode);
		reqVerifyData.setAppId(this.appId);
		reqVerifyData.setAcceptLanguage(this.acceptLanguage);
		// While signed out, reqStr is "" and the request is still sent.
		reqVerifyData.setReqStr(getEncryptVerifyInfo(this.appId));
		httpReqParams.setEntity(gson.toJson(reqVerifyData));
		Log.d(TAG, "Entity:" + httpReqParams.getEntity());

		serverCommunicator.doLoginVerify(isHttps, txid, httpReqParams, new ServerCommunicator.Listener() {
			@Override
			public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {
				Log.d(TAG, "txid:" + txid + ", code:" + Code + ", e:" + e);

				if (AuthAdapterConstants.HTTP_OK == Code) {
					if (httpResData == null || httpResData.getResBody() == null) {
						Log.e(TAG, "HTTP_OK, but received httpResData:" + httpResData);
						resultListener.onAuthAdapterAsyncComplete(AuthAdapterConstants.ERROR_RECEIVED_EMPTY_DATA, "Received an empty response data.", "");
						return;
					}
					Log.d(TAG, "received body:" + httpResData.getResBody());
					try {
						// LG envelope {"txid","statusCode","statusMessage","data":{"gameToken"}}
						JsonObject resVerify = gson.fromJson(httpResData.getResBody(), JsonObject.class);
						// A missing or different txid is only logged; the result is still passed
						// on.
						if (!resVerify.has("txid") || !txid.equals(resVerify.get("txid").getAsString())) {
							Log.d(TAG, "txid is NOT same. txid:" + txid + ", resTxid:" + resVerify.get("txid"));
						}
						// A missing statusCode, a body that is not JSON, or an empty body that
						// parses to null all throw here. The catch below then reports
						// ERROR_CLIENT_INTERNAL.
						long statusCode = resVerify.get("statusCode").getAsLong();
						String statusMessage = resVerify.has("statusMessage") ? resVerify.get("statusMessage").getAsString() : "";
						String gameToken = "";
						// The token is read only on statusCode 0 with data.gameToken present; any
						// other case reports "" with the server's code.
						if (statusCode == 0L && resVerify.has("data") && resVerify.getAsJsonObject("data").has("gameToken")) {
							gameToken = resVerify.getAsJsonObject("data").get("gameToken").getAsString();
						}
						resultListener.onAuthAdapterAsyncComplete(statusCode, statusMessage, gameToken);
					} catch (RuntimeException ex) {
						Log.e(TAG, "received body can't be parsed.", ex);
						resultListener.onAuthAdapterAsyncComplete(AuthAdapterConstants.ERROR_CLIENT_INTERNAL, ex.toString(), "");
					}
				} else {
					// On a non-OK code, the message is the response body with the exception text
					// on a new line after it. For example, body "busy" and an IOException give
					// "busy\njava.io.IOException...". With no body, only the exception text is
					// sent.
					String retMessage = (httpResData != null) ? httpResData.getResBody() : "";
					if (e != null) {
						retMessage = (retMessage == null ? "" : retMessage + "\n") + e.toString();
					}
					resultListener.onAuthAdapterAsyncComplete(Code, retMessage, "");
				}
			}
		});
		Log.d(TAG, "is finished.");
	}

	//==============================================================================
	// Private Functions
	//==============================================================================
	private void storeAuthInfo(int state, String mid, String accessToken, String refreshToken, Date expiresDate) {
		// All five keys go in one commit, so a reader never sees the mid of one login paired with
		// the token of another. A null expiry is stored as 0.
		Log.d(TAG, "state:" + state + ", mid:" + mid);
		preferences.edit()
				.putInt(KEY_STATE, state)
				.putString(KEY_MID, mid)
				.putString(KEY_ACCESS_TOKEN, accessToken)
				.putString(KEY_REFRESH_TOKEN, refreshToken)
				.putLong(KEY_EXPIRES, (expiresDate == null) ? 0L : expiresDate.getTime())
				.commit();
	}
}
