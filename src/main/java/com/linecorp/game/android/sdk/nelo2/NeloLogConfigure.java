/*
 * Configures and drives the NeloLog client for this app. initNeloLog must succeed before the other
 * methods are meaningful. The remaining methods forward the user ID, custom fields and leveled log
 * messages to static NeloLog methods, so this instance holds only the context.
 */
package com.linecorp.game.android.sdk.nelo2;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.unity.util.LGUnityUtil;
import com.nhncorp.nelo2.android.NeloLog;

public class NeloLogConfigure {

	public static final String TAG = "NeloConfigure";

	private final Context mContext;

	public NeloLogConfigure(Context context) {
		mContext = context;
	}

	public boolean initNeloLog() {
		String appVersion = "";

		// If the package lookup fails, appVersion stays empty and initialization still goes ahead
		// with that value.
		try {
			appVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			Log.d(TAG, "[initNeloLog()] appVersion :" + appVersion);
		} catch (Exception e) {
			Log.e(TAG, "[initNeloLog()] fail :" + e.toString());
		}
		boolean ret = false;
		try {
			// The NeloLog ID joins the app ID and the nelo2.tail property with a hyphen; the
			// property defaults to Client-beta.
			String nelo2ID = Constants.strAppID + "-" + LGUnityUtil.getInstance().getProperty("nelo2.tail", "Client-beta");
			Log.d(TAG, "NELO2ID:::" + nelo2ID);
			ret = NeloLog.init(mContext, Constants.NELO_SERVER_URL, Constants.NELO_SERVER_PORT, nelo2ID, appVersion);

			Log.d(TAG, "[initNeloLog()] init return:" + ret);
		} catch (Exception e) {
			Log.e(TAG, "initNeloLog() Nelo init fail:" + e.toString());
		}
		// Returns false both when NeloLog.init returns false and when it throws.
		return ret;
	}

	public void setNeloLogUserID(String userID) {
		NeloLog.setUserID(userID);
	}

	public void setNeloLogCustomField(String key, String value) {
		NeloLog.putCustomMessage(key, value);
	}

	public void removeNeloLogCustomField(String key) {
		NeloLog.removeCustomMessage(key);
	}

	/**
	 * errorLocation must be non-null, and an empty string selects the two-argument overload, which
	 * takes no location. A level outside the five constants matches no case and sends nothing.
	 */
	public void sendNeloLogWithLogLevel(int errorLevel, String stabilityCode, String errorCode, String message, String errorLocation) {
		switch (errorLevel) {
		case Constants.NELO_LOG_DEBUG:
			if (errorLocation.length() > 0) {
				NeloLog.debug(errorCode, message, errorLocation);
			}
			else {
				NeloLog.debug(errorCode, message);
			}
			break;
		case Constants.NELO_LOG_INFO:
			if (errorLocation.length() > 0) {
				NeloLog.info(errorCode, message, errorLocation);
			}
			else {
				NeloLog.info(errorCode, message);
			}
			break;
		case Constants.NELO_LOG_WARN:
			if (errorLocation.length() > 0) {
				NeloLog.warn(errorCode, message, errorLocation);
			}
			else {
				NeloLog.warn(errorCode, message);
			}
			break;
		case Constants.NELO_LOG_ERROR:
			if (errorLocation.length() > 0) {
				NeloLog.error(errorCode, message, errorLocation);
			}
			else {
				NeloLog.error(errorCode, message);
			}
			break;
		case Constants.NELO_LOG_FATAL:
			if (errorLocation.length() > 0) {
				NeloLog.fatal(errorCode, message, errorLocation);
			}
			else {
				NeloLog.fatal(errorCode, message);
			}
			break;
		}
	}
}
