/*
 * Gives this device one guest account and hands the result to the listener on the main thread.
 * createInstance builds the single instance, splitting serverAddress into host and port.
 * executeGuestLoginAuth starts a worker thread that either loads the stored account or calls
 * registerGuest, which blocks on the HTTPS POST and stores the new account. Every path ends in
 * complete, which posts the state, message and account to the main looper. The listener and the
 * preference file are the state shared between the calling thread, the worker thread and the main
 * thread.
 */
package com.linecorp.game.guestlogin.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.linecorp.game.android.sdk.util.http.HttpManagerImpl;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;
import com.linecorp.game.guestlogin.android.domain.GuestAuth;
import com.linecorp.game.guestlogin.android.http.HttpManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Guest account of this device. The first login registers a guest at the guest-auth server
 * (serverAddress is "host" or "host:port", spoken to over HTTPS); the account is stored on the
 * device and reused until resetStoredData.
 */
public final class GuestLoginCore {

	private static final String TAG = GuestLoginCore.class.getName();

	private static final String REGISTER_PATH = "/guest/register";
	/**
	 * The port used when serverAddress has no ':'.
	 */
	private static final int DEFAULT_PORT = 443;

	private static final String PREFERENCE_NAME = "GuestLoginCore";
	private static final String KEY_MID = "mid";
	private static final String KEY_ACCESS_TOKEN = "accessToken";
	private static final String KEY_REFRESH_TOKEN = "refreshToken";
	private static final String KEY_EXPIRES = "expires";

	private static final Object sInstanceLock = new Object[0];
	private static GuestLoginCore sInstance = null;

	private final String appId;
	private final int port;
	private final HttpManager httpManager;
	private final SharedPreferences preferences;
	/**
	 * Bound to the main looper, so complete can be called from the worker thread and the listener
	 * still runs on the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private GuestLoginAuthListener guestLoginAuthListener = null;

	private Gson gson = new Gson();

	private GuestLoginCore(Context context, String appId, String serverAddress, int timeout) {
		this.appId = appId;
		// Splits at the last ':'. For example, "host:8443" gives host "host" and port 8443, while
		// "host" gives port 443. A part after the colon that is not a number makes parseInt throw
		// out of createInstance, and sInstance stays null.
		int portIndex = serverAddress.lastIndexOf(':');
		this.port = (portIndex < 0) ? DEFAULT_PORT : Integer.parseInt(serverAddress.substring(portIndex + 1));
		// timeout is in seconds
		this.httpManager = new HttpManagerImpl((portIndex < 0) ? serverAddress : serverAddress.substring(0, portIndex), timeout * 1000);
		this.preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static GuestLoginCore getInstance() {
		synchronized (sInstanceLock) {
			return sInstance;
		}
	}

	/**
	 * Only the first call builds the instance and returns true; later calls keep the first
	 * settings.
	 */
	public static boolean createInstance(Context context, String appId, String serverAddress, int timeout, String logLevel) {
		Log.i(TAG, "[createInstance] is called. serverAddress:" + serverAddress + ", timeout:" + timeout + ", logLevel:" + logLevel);
		synchronized (sInstanceLock) {
			boolean ret = false;
			if (sInstance == null) {
				sInstance = new GuestLoginCore(context, appId, serverAddress, timeout);
				ret = true;
			}
			return ret;
		}
	}

	public void setGuestLoginAuthListenerInstance(GuestLoginAuthListener guestLoginAuthListener) {
		this.guestLoginAuthListener = guestLoginAuthListener;
	}

	/**
	 * Gives the stored guest account, or registers a new one, to the listener on the main thread.
	 */
	public void executeGuestLoginAuth() {
		Log.d(TAG, "[executeGuestLoginAuth] is called.");
		// Runs off the caller's thread because registerGuest waits for the HTTP response.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GuestAuth guestAuth = loadStoredAuth();
				if (guestAuth != null) {
					Log.d(TAG, "[executeGuestLoginAuth] stored guest:" + guestAuth.getMid());
					complete(0, "Stored guest account.", guestAuth);
				} else {
					registerGuest();
				}
			}
		}).start();
	}

	public boolean resetStoredData() {
		Log.d(TAG, "[resetStoredData] is called.");
		return preferences.edit().clear().commit();
	}

	private GuestAuth loadStoredAuth() {
		// A missing mid is the only "no account" sign. The other keys fall back to "" and to an
		// expiry of 0, which is the epoch.
		String mid = preferences.getString(KEY_MID, null);
		if (mid == null) {
			return null;
		}
		return new GuestAuth(mid, preferences.getString(KEY_ACCESS_TOKEN, ""), preferences.getString(KEY_REFRESH_TOKEN, ""),
				new Date(preferences.getLong(KEY_EXPIRES, 0L)));
	}

	/**
	 * POST {"appId"} to REGISTER_PATH; the answer is {"statusCode","statusMessage",
	 * "data":{"mid","accessToken","refreshToken","expires"(epoch ms)}}.
	 */
	private void registerGuest() {
		Map<String, String> reqBody = new HashMap<String, String>();
		reqBody.put("appId", appId);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		HttpReqParams httpReqParams = new HttpReqParams();
		httpReqParams.setHeaders(headers);
		httpReqParams.setEntity(gson.toJson(reqBody));

		// true selects HTTPS on the port taken from serverAddress.
		HttpResData httpResData = httpManager.httpCallWithPOST(REGISTER_PATH, true, port, httpReqParams);
		// A null result means no HTTP response at all and is reported as -1.
		if (httpResData == null) {
			complete(-1, "Guest auth server is not reachable.", null);
			return;
		}
		Log.d(TAG, "[registerGuest] code:" + httpResData.getResCode() + ", body:" + httpResData.getResBody());
		// Any HTTP status other than 200 becomes the state, with the raw body as the message.
		if (httpResData.getResCode() != 200) {
			complete(httpResData.getResCode(), httpResData.getResBody(), null);
			return;
		}
		try {
			JsonObject res = gson.fromJson(httpResData.getResBody(), JsonObject.class);
			int statusCode = res.get("statusCode").getAsInt();
			if (statusCode != 0) {
				complete(statusCode, res.get("statusMessage").getAsString(), null);
				return;
			}
			JsonObject data = res.getAsJsonObject("data");
			// A missing field or a body that is not JSON throws, and the catch reports -1.
			GuestAuth guestAuth = new GuestAuth(data.get("mid").getAsString(), data.get("accessToken").getAsString(),
					data.get("refreshToken").getAsString(), new Date(data.get("expires").getAsLong()));
			// Stored before complete, so the next executeGuestLoginAuth finds this account and
			// does not register again.
			preferences.edit()
					.putString(KEY_MID, guestAuth.getMid())
					.putString(KEY_ACCESS_TOKEN, guestAuth.getAccessToken())
					.putString(KEY_REFRESH_TOKEN, guestAuth.getRefreshToken())
					.putLong(KEY_EXPIRES, guestAuth.getExpiresDate().getTime())
					.commit();
			complete(0, res.get("statusMessage").getAsString(), guestAuth);
		} catch (RuntimeException e) {
			Log.e(TAG, "[registerGuest] response can't be parsed.", e);
			complete(-1, e.toString(), null);
		}
	}

	/**
	 * The listener is read when the posted task runs on the main thread, so one set after the
	 * request still gets the result. With none set, the result is only logged as an error.
	 */
	private void complete(final int state, final String statusMessage, final GuestAuth guestAuth) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (guestLoginAuthListener == null) {
					Log.e(TAG, "You should register GuestLoginAuthListener!");
					return;
				}
				guestLoginAuthListener.onAuthAsyncComplete(state, statusMessage, guestAuth);
			}
		});
	}
}
