/*
 * Holds a LineAuthManager and a login listener. login starts a LINE login on the given activity
 * and attaches the listener to the returned future, and logout delegates to the manager.
 */
package com.linecorp.game.android.sdk.login.line;

import android.app.Activity;
import android.util.Log;

import jp.line.android.sdk.login.LineAuthManager;
import jp.line.android.sdk.login.LineLoginFuture;
import jp.line.android.sdk.login.LineLoginFutureListener;

public class LineConfigure {

	public static final String TAG = LineConfigure.class.getName();

	private final LineAuthManager lineAuthManager;
	private LineLoginFutureListener loginListener;
	private LineLoginFuture lineLoginFuture;

	public LineConfigure(LineAuthManager lineAuthManager, LineLoginFutureListener loginListener) {
		this.lineAuthManager = lineAuthManager;
		this.loginListener = loginListener;
	}

	/**
	 * Leaves loginListener null until setLineListener is called; login then attaches whatever
	 * value the field holds at that moment.
	 */
	public LineConfigure(LineAuthManager lineAuthManager) {
		this.lineAuthManager = lineAuthManager;
	}

	/**
	 * The listener is read only when login attaches it, so a change affects only logins started
	 * afterwards.
	 */
	public void setLineListener(LineLoginFutureListener loginListener) {
		this.loginListener = loginListener;
	}

	public void login(Activity parentActivity) {
		Log.d(TAG, "[login] start");
		// An exception from login is logged and passed on to the caller, so no listener is
		// attached to an earlier future or to none.
		try {
			lineLoginFuture = lineAuthManager.login(parentActivity);
		} catch (Exception e) {
			Log.d(TAG, "e :" + e.toString());
			throw e;
		}
		lineLoginFuture.addFutureListener(loginListener);
		Log.d(TAG, "[login] end");
	}

	public void logout() {
		Log.d(TAG, "[logout] start");
		lineAuthManager.logout();
		Log.d(TAG, "[logout] end");
	}

	public LineAuthManager getLineAuthManager() {
		return lineAuthManager;
	}
}
