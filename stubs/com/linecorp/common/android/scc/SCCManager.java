// Stand-in for the service client library's session: keeps its state (created, started, resumed,
// suspended) and logs each change under the tag "SCCManager". It talks to no server.
package com.linecorp.common.android.scc;

import android.content.Context;
import android.util.Log;

public class SCCManager {

	private static final String TAG = "SCCManager";

	private final String serverUrl;
	private final String appId;
	private final String mid;
	private final boolean isGuest;
	private String state;

	SCCManager(String serverUrl, String appId, String mid, boolean isGuest) {
		this.serverUrl = serverUrl;
		this.appId = appId;
		this.mid = mid;
		this.isGuest = isGuest;
		changeState("created");
	}

	public void start() {
		changeState("started");
	}

	/** The app came to the front; the session must have been started. */
	public void resume(Context context) {
		requireStarted();
		changeState("resumed");
	}

	/** The app went to the back; the session must have been started. */
	public void suspend(Context context) {
		requireStarted();
		changeState("suspended");
	}

	private void requireStarted() {
		if ("created".equals(state)) {
			throw new IllegalStateException("session not started");
		}
	}

	private void changeState(String newState) {
		state = newState;
		Log.i(TAG, state + ": app " + appId + ", mid " + mid + (isGuest ? " (guest)" : "") + ", server " + serverUrl);
	}
}
