/*
 * Wraps the guest-login core singleton for the Unity bridge. A constructor creates and configures
 * that singleton from app properties and keeps a reference to it. login starts the guest auth
 * flow, whose result arrives through the registered GuestLoginAuthListener, and logout clears the
 * stored guest data. parseLineAuthInfo converts a GuestAuth result into the AuthInfo form.
 */
package com.linecorp.game.android.sdk.login.guest;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.authadapter.android.domain.AuthInfo;
import com.linecorp.game.guestlogin.android.core.GuestLoginAuthListener;
import com.linecorp.game.guestlogin.android.core.GuestLoginCore;
import com.linecorp.game.guestlogin.android.domain.GuestAuth;
import com.linecorp.game.unity.util.LGUnityUtil;

public class GuestConfigure {

	public static final String TAG = GuestConfigure.class.getName();

	private GuestLoginCore guestLoginCore;

	public GuestConfigure(Context context, String logLvl, GuestLoginAuthListener guestLoginAuthListener) {

		// Integer.parseInt throws NumberFormatException if the guestSdkTimeOut property is not a
		// whole number, so the constructor fails; when the property is absent the default 10 is
		// used.
		int guestSdkTimeOut = Integer.parseInt(LGUnityUtil.getInstance().getProperty("guestSdkTimeOut", "10"));
		GuestLoginCore.createInstance(context, Constants.strAppID, LGUnityUtil.getInstance().getProperty("guestAuthServerIP", "guest-auth.example"), guestSdkTimeOut, logLvl);
		// getInstance is read only after createInstance, so the reference points at the core just
		// configured.
		guestLoginCore = GuestLoginCore.getInstance();
		guestLoginCore.setGuestLoginAuthListenerInstance(guestLoginAuthListener);
	}
	
	/**
	 * Leaves the core's listener unset; setGuestLoginAuthListener supplies it later.
	 */
	public GuestConfigure(Context context, String logLvl) {
		int guestSdkTimeOut = Integer.parseInt(LGUnityUtil.getInstance().getProperty("guestSdkTimeOut", "10"));
		GuestLoginCore.createInstance(context, Constants.strAppID, LGUnityUtil.getInstance().getProperty("guestAuthServerIP", "guest-auth.example"), guestSdkTimeOut, logLvl);
		guestLoginCore = GuestLoginCore.getInstance();
	}

	public void setGuestLoginAuthListener(GuestLoginAuthListener guestLoginAuthListener) {
		if (guestLoginCore != null)
			guestLoginCore.setGuestLoginAuthListenerInstance(guestLoginAuthListener);
	}

	/**
	 * Copies mid, access token, refresh token and expiry date one by one into a new AuthInfo;
	 * guestAuth must be non-null.
	 */
	public static AuthInfo parseLineAuthInfo(GuestAuth guestAuth) {

		AuthInfo retInfo = new AuthInfo();
		retInfo.setMid(guestAuth.getMid());
		retInfo.setAccessToken(guestAuth.getAccessToken());
		retInfo.setRefreshToken(guestAuth.getRefreshToken());
		retInfo.setExpiresDate(guestAuth.getExpiresDate());

		return retInfo;
	}

	public void login() {
		Log.d(TAG, "[login] start");
		guestLoginCore.executeGuestLoginAuth();
		Log.d(TAG, "[login] end");
	}

	public boolean logout() {
		Log.d(TAG, "[logout] start");
		boolean ret = guestLoginCore.resetStoredData();
		Log.d(TAG, "[logout] end");
		return ret;
	}
}
