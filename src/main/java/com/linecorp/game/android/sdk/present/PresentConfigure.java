/*
 * Owns the PresentCore singleton and turns JSON request strings into PresentCore calls. The
 * constructor creates the core and registers the listener, and initialize then connects it once to
 * the server address and timeout from Constants. Each request method checks that flag, parses its
 * fields and calls the core, whose results come back through the same listener. Parse failures,
 * and for most requests also calls made before initialize, are reported to that listener directly
 * as status -1 with null payloads, so the caller sees them like any server failure.
 */
package com.linecorp.game.android.sdk.present;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.present.android.core.PresentCore;
import com.linecorp.game.present.android.core.PresentCoreListener;
import com.linecorp.game.unity.util.LGUnityUtil;

import org.json.JSONObject;

public class PresentConfigure {

	public static final String TAG = PresentConfigure.class.getName();

	private PresentCore presentCore = null;
	private boolean isInitialized = false;

	/**
	 * The same listener is handed to PresentCore and is also called here for local failures, so it
	 * receives both kinds of result.
	 */
	private PresentCoreListener presentCoreListener = null;

	public PresentConfigure(Context context, String logLvl, PresentCoreListener presentCoreListener) {
		this.presentCoreListener = presentCoreListener;
		// The present app ID comes from the present.appID property; country and language come from
		// Constants.
		String appID = LGUnityUtil.getInstance().getProperty("present.appID", "STRESSTEST");
		PresentCore.createInstance(context, logLvl, appID, Constants.country, Constants.lang);
		presentCore = PresentCore.getInstance();
		presentCore.setPresentCoreListener(presentCoreListener);
	}

	/**
	 * Replaces only the core's listener; the field used for local failure callbacks keeps the
	 * constructor's value.
	 */
	public void setPresentCoreListener(PresentCoreListener presentCoreListener) {
		if (presentCore != null)
			presentCore.setPresentCoreListener(presentCoreListener);
		else
			Log.d(TAG, "presentCore is not created!");
	}

	public void initialize() {
		String serverUrl = Constants.LINE_GAME_PROXY_SERVER_ADDRESS;
		int connectionTimeout = Constants.LINE_GAME_PROXY_SERVER_TIMEOUT;
		// Runs initPresentCore at most once per instance; a repeat call, or one with no core, only
		// logs the current flag.
		if (presentCore != null && !isInitialized) {
			presentCore.initPresentCore(serverUrl, connectionTimeout);
			isInitialized = true;
		}
		else {
			Log.d(TAG, "presentCore isInitialized:" + isInitialized);
		}
	}

	public void sendPresent(String request) {
		if (!isInitialized) {
			Log.e(TAG, "presentCore isInitialized:" + isInitialized);
		}
		else {
			try {
				JSONObject jsonObject = new JSONObject(request);

				// Keys are case-sensitive: transactionID and toMID must match exactly, or
				// getString throws and the request fails with status -1.
				String transactionId = jsonObject.getString("transactionID");
				String gameToken = jsonObject.getString("gameToken");
				String presentId = jsonObject.getString("presentId");
				String targetMId = jsonObject.getString("toMID");
				presentCore.sendPresent(transactionId, gameToken, presentId, targetMId);
			} catch (Exception e) {
				Log.e(TAG, "acceptPresent", e);
				presentCoreListener.onSendPresentListener(-1, null, null, null);
			}
		}
	}

	public void getPendingCount(String request) {
		if (!isInitialized) {
			Log.e(TAG, "presentCore isInitialized:" + isInitialized);
			presentCoreListener.onGetPendingCountListener(-1, null, null);
		}
		else {
			try {
				JSONObject jsonObject = new JSONObject(request);

				String transactionId = jsonObject.getString("transactionID");
				String gameToken = jsonObject.getString("gameToken");
				presentCore.getPendingCount(transactionId, gameToken);
			} catch (Exception e) {
				Log.e(TAG, "acceptPresent", e);
				presentCoreListener.onGetPendingCountListener(-1, null, null);
			}
		}
	}

	public void getPresentMetaData(String request) {
		if (!isInitialized) {
			Log.e(TAG, "presentCore isInitialized:" + isInitialized);
			presentCoreListener.onGetPresentMetaData(-1, null, null);
		}
		else {
			try {
				JSONObject jsonObject = new JSONObject(request);

				String transactionId = jsonObject.getString("transactionID");
				String gameToken = jsonObject.getString("gameToken");
				String presentId = jsonObject.getString("presentId");

				presentCore.getPresentMetadata(transactionId, gameToken, presentId);
			} catch (Exception e) {
				Log.e(TAG, "acceptPresent", e);
				presentCoreListener.onGetPresentMetaData(-1, null, null);
			}
		}
	}
	
	public void getPendingList(String request) {
		if (!isInitialized) {
			Log.e(TAG, "presentCore isInitialized:" + isInitialized);
			presentCoreListener.onGetPendingList(-1, null, null);
		}
		else {
			try {
				JSONObject jsonObject = new JSONObject(request);

				String transactionId = jsonObject.getString("transactionID");
				String gameToken = jsonObject.getString("gameToken");
				// Example: {"transactionID":"t1","gameToken":"g","index":0,"count":20} calls
				// getPendingList("t1","g",0,20); without "count", getInt throws and
				// onGetPendingList(-1,null,null) reports the failure.
				int index = jsonObject.getInt("index");
				int count = jsonObject.getInt("count");	
				presentCore.getPendingList(transactionId, gameToken, index, count);
			} catch (Exception e) {
				Log.e(TAG, "acceptPresent", e);
				presentCoreListener.onGetPendingList(-1, null, null);
			}
		}
	}

	public void acceptPresent(String request) {
		if (!isInitialized) {
			Log.e(TAG, "presentCore isInitialized:" + isInitialized);
			presentCoreListener.onAcceptPresentListener(-1, null, null, null);
		}
		else {
			try {
				JSONObject jsonObject = new JSONObject(request);
				String transactionId = jsonObject.getString("transactionID");
				String gameToken = jsonObject.getString("gameToken");
				// Accepting takes the received present's ID, not the presentId used when sending
				// or reading metadata.
				String receivedPresentId = jsonObject.getString("receivedPresentId");
				presentCore.acceptPresent(transactionId, gameToken, receivedPresentId);
			} catch (Exception e) {
				Log.e(TAG, "acceptPresent", e);
				presentCoreListener.onAcceptPresentListener(-1, null, null, null);
			}
		}
	}
}
