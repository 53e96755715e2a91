/*
 * Bridges JSON string requests from the Unity side to NeloLogConfigure and reports each outcome
 * through LGUnityListener.sendMessage with a result code. The code is 0 on success and -1 on a
 * failed parse or call. It is also -1 when the SDK is not initialized, except in setNeloLogUserID,
 * which uses -2. init must run first, since isInit gates every request, and setLGUnityListener
 * must be called before any request because every path calls the listener.
 */
package com.linecorp.game.android.sdk.nelo2;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.unity.sdk.LGService;
import com.linecorp.game.unity.sdk.listener.LGUnityListener;

import jp.naver.android.commons.lang.StringUtils;

import org.json.JSONObject;

public class LGNelo2SDK {
	public static final String TAG = LGNelo2SDK.class.getName();

	private final Context context;

	private NeloLogConfigure neloConfig = null;
	/**
	 * Holds the result of initNeloLog, so a failed init keeps every request on its not-initialized
	 * branch.
	 */
	private boolean isInit = false;
	private LGUnityListener lgUnityListener;

	public LGNelo2SDK(Context context) {
		this.context = context;
	}

	public void setLGUnityListener(LGUnityListener lgUnityListener) {
		this.lgUnityListener = lgUnityListener;
	}

	public void init() {
		neloConfig = new NeloLogConfigure(context);
		isInit = neloConfig.initNeloLog();
	}

	/**
	 * Expects a JSON object with a string "userId", e.g. {"userId":"u1"}; a malformed request or a
	 * missing key lands in the catch and reports -1.
	 */
	public void setNeloLogUserID(String request) {
		if (isInit) {
			try {
				JSONObject jsonObject = new JSONObject(request);
				String userId = jsonObject.getString("userId");
				neloConfig.setNeloLogUserID(userId);
				lgUnityListener.sendMessage(LGService.LGNELO2SetNelologUserID, 0, null);
			} catch (Exception e) {
				lgUnityListener.sendMessage(LGService.LGNELO2SetNelologUserID, -1, null);
				Log.e(TAG, "setNeloLogUserID", e);
			}
		}
		else {
			lgUnityListener.sendMessage(LGService.LGNELO2SetNelologUserID, -2, null);
		}
	}

	/**
	 * Expects both string keys "key" and "value"; if either is missing the request reports -1 and
	 * no field is set.
	 */
	public void setNeloLogCustomField(String request) {
		if (isInit) {
			try {
				JSONObject jsonObject = new JSONObject(request);
				String key = jsonObject.getString("key");
				String value = jsonObject.getString("value");
				neloConfig.setNeloLogCustomField(key, value);
				lgUnityListener.sendMessage(LGService.LGNELO2SetNelologCustomField, 0, null);
			} catch (Exception e) {
				lgUnityListener.sendMessage(LGService.LGNELO2SetNelologCustomField, -1, null);
				Log.e(TAG, "setNeloLogCustomField", e);
			}
		}
		else {
			lgUnityListener.sendMessage(LGService.LGNELO2SetNelologCustomField, -1, null);
		}
	}

	public void removeNeloLogCustomField(String request) {
		if (isInit) {
			try {
				JSONObject jsonObject = new JSONObject(request);
				String key = jsonObject.getString("key");
				neloConfig.removeNeloLogCustomField(key);
				lgUnityListener.sendMessage(LGService.LGNELO2RemoveNelologCustomField, 0, null);
			} catch (Exception e) {
				lgUnityListener.sendMessage(LGService.LGNELO2RemoveNelologCustomField, -1, null);
				Log.e(TAG, "removeNeloLogCustomField", e);
			}
		}
		else {
			lgUnityListener.sendMessage(LGService.LGNELO2RemoveNelologCustomField, -1, null);
		}
	}

	public void sendNeloLogWithLogLevel(String request) {
		if (!isInit) {
			lgUnityListener.sendMessage(LGService.LGNELO2ReportNelologWithLevel, -1, null);
		}
		else {
			String errorLevel = "debug";
			String stabilityCode = null, errorCode = null, message = null, errorLocation = null;

			try {
				JSONObject jsonObject = new JSONObject(request);
				errorLevel = jsonObject.getString("level");
				// A blank level is treated as debug; the level string is matched below without
				// regard to case.
				if (StringUtils.isBlank(errorLevel) || StringUtils.isEmpty(errorLevel)) {
					errorLevel = "debug";
				}
				// All four remaining keys must be present; any missing one aborts with -1 before
				// anything is sent.
				stabilityCode = jsonObject.getString("stabilityCode");
				errorCode = jsonObject.getString("errorCode");
				message = jsonObject.getString("message");
				errorLocation = jsonObject.getString("location");
			} catch (Exception e) {
				lgUnityListener.sendMessage(LGService.LGNELO2ReportNelologWithLevel, -1, null);
				Log.e(TAG, "sendNeloLogWithLogLevel", e);
				return;
			}

			// Maps the level name to a constant, ignoring case. {"level":"WARN"} selects
			// NELO_LOG_WARN, while an unknown name such as "trace" falls to the final else and
			// selects NELO_LOG_DEBUG. As a result errLevel is always one of the five constants
			// NeloLogConfigure switches on.
			int errLevel;
			if ("debug".equalsIgnoreCase(errorLevel)) {
				errLevel = Constants.NELO_LOG_DEBUG;
			}
			else if ("warn".equalsIgnoreCase(errorLevel)) {
				errLevel = Constants.NELO_LOG_WARN;
			}
			else if ("info".equalsIgnoreCase(errorLevel)) {
				errLevel = Constants.NELO_LOG_INFO;
			}
			else if ("error".equalsIgnoreCase(errorLevel)) {
				errLevel = Constants.NELO_LOG_ERROR;
			}
			else if ("fatal".equalsIgnoreCase(errorLevel)) {
				errLevel = Constants.NELO_LOG_FATAL;
			}
			else {
				errLevel = Constants.NELO_LOG_DEBUG;
			}

			neloConfig.sendNeloLogWithLogLevel(errLevel, stabilityCode, errorCode, message, errorLocation);
			lgUnityListener.sendMessage(LGService.LGNELO2ReportNelologWithLevel, 0, null);
		}
	}
}
