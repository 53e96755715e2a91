/*
 * Connects Unity-side present requests to PresentConfigure and turns the asynchronous PresentCore
 * callbacks back into LGUnityListener messages. init builds PresentConfigure with the
 * presentCoreListener field, and the request methods pass the raw JSON string through. Each
 * callback maps status 0 to result code 0 and any other status to -1, serialising domain objects
 * with Gson on success. setLGUnityListener must be called before any callback fires, since every
 * callback uses the listener.
 */
package com.linecorp.game.android.sdk.present;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.linecorp.game.present.android.core.PresentCoreListener;
import com.linecorp.game.present.android.domain.PendingCount;
import com.linecorp.game.present.android.domain.PendingList;
import com.linecorp.game.present.android.domain.PresentMeta;
import com.linecorp.game.unity.sdk.LGService;
import com.linecorp.game.unity.sdk.listener.LGUnityListener;

import java.util.List;
import java.util.Map;

public class LGPresentSDK {
	private static final String TAG = LGPresentSDK.class.getName();

	private LGUnityListener lgUnityListener;
	private PresentConfigure lgPresentConfigure;
	private Context context;
	private String logLevel;

	public LGPresentSDK(Context context, String logLevel) {
		this.context = context;
		this.logLevel = logLevel;
	}

	public LGUnityListener getLgUnityListener() {
		return lgUnityListener;
	}

	public void setLGUnityListener(LGUnityListener lgUnityListener) {
		this.lgUnityListener = lgUnityListener;
	}

	/**
	 * Instance field initializers run before the constructor body, so presentCoreListener is
	 * already non-null here. The request methods below dereference lgPresentConfigure, which is
	 * assigned only here, so init must come first.
	 */
	public void init() {
		lgPresentConfigure = new PresentConfigure(context, logLevel, presentCoreListener);
		lgPresentConfigure.initialize();
	}

	public void sendPresent(String request) {
		lgPresentConfigure.sendPresent(request);
	}

	public void getPendingCount(String request) {
		lgPresentConfigure.getPendingCount(request);
	}

	public void getPresentMetaData(String request) {
		lgPresentConfigure.getPresentMetaData(request);
	}

	public void getPendingList(String request) {
		lgPresentConfigure.getPendingList(request);
	}

	public void acceptPresent(String request) {
		lgPresentConfigure.acceptPresent(request);
	}

	/**
	 * Failures from PresentConfigure's own parsing arrive here as status -1 with null payloads and
	 * take the same -1 branch as server errors.
	 */
	private PresentCoreListener presentCoreListener = new PresentCoreListener() {

		@Override
		public void onSendPresentListener(long status, String statusMessage, String data, String transactionId) {
			Log.d(TAG, "[onSendPresentListener] status : " + status + ", statusMessage:" + statusMessage + ", data:" + data);
			// Only status 0 is success; a server or client error code is reported as failure.
			if (status != 0L) {
				// On failure the data string is still forwarded; acceptPresent instead sends null.
				lgUnityListener.sendMessage(LGService.LGPresentSendPresent, -1, data);
			}
			else {
				lgUnityListener.sendMessage(LGService.LGPresentSendPresent, 0, data);
			}
		}

		@Override
		public void onGetPendingCountListener(long status, String statusMessage, PendingCount pendingCount) {
			Log.d(TAG, "[onGetPendingCountListener] status : " + status + ", statusMessage:" + statusMessage + ", pendingCount:" + pendingCount);
			if (status != 0L) {
				lgUnityListener.sendMessage(LGService.LGPresentGetPendingCount, -1, null);
			}
			else {
				Gson gson = new Gson();
				// The four-argument sendMessage passes "RstMsg" together with the Gson JSON of the
				// count object.
				lgUnityListener.sendMessage(LGService.LGPresentGetPendingCount, 0, "RstMsg", gson.toJson(pendingCount));
			}
		}

		@Override
		public void onGetPresentMetaData(long status, String statusMessage, List<PresentMeta<Map<String, String>>> presentMetaData) {
			Gson gson = new Gson();
			// presentMetaData is serialised for the log only when non-null; on success a null list
			// would be sent as the JSON text "null".
			Log.d(TAG, "[onGetPresentMetaData] status : " + status + ", statusMessage:" + statusMessage + ", presentMetaData:" + (presentMetaData != null ? gson.toJson(presentMetaData) : presentMetaData));
			if (status != 0L) {
				lgUnityListener.sendMessage(LGService.LGPresentGetMetaData, -1, null);
			}
			else {
				lgUnityListener.sendMessage(LGService.LGPresentGetMetaData, 0, "RstMsg", gson.toJson(presentMetaData));
			}
		}

		@Override
		public void onGetPendingList(long status, String statusMessage, PendingList pendingList) {
			Log.d(TAG, "[onGetPendingList] status : " + status + ", statusMessage:" + statusMessage + ", pendingList:" + pendingList);
			// A null list is reported as failure even when status is 0.
			if (pendingList != null) {
				if (status != 0L) {
					lgUnityListener.sendMessage(LGService.LGPresentGetPendingList, -1, null);
				}
				else {
					Gson gson = new Gson();
					lgUnityListener.sendMessage(LGService.LGPresentGetPendingList, 0, "RstMsg", gson.toJson(pendingList));
				}
			}
			else {
				lgUnityListener.sendMessage(LGService.LGPresentGetPendingList, -1, null);

			}

		}

		@Override
		public void onAcceptPresentListener(long status, String statusMessage, String data, String transactionId) {
			Log.d(TAG, "[onAcceptPresentListener] status : " + status + ", statusMessage:" + statusMessage + ", data:" + data);
			if (status != 0L) {
				lgUnityListener.sendMessage(LGService.LGPresentAcceptPresent, -1, null);
			}
			else {
				// On success the raw data string is passed through unchanged, without Gson.
				lgUnityListener.sendMessage(LGService.LGPresentAcceptPresent, 0, data);
			}
		}
	};
}
