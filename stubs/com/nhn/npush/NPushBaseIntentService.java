/*
 * Stand-in for the push service's client library: the base of the app's push intent service.
 * The app's subclass receives registrations, messages and errors through these callbacks.
 */
package com.nhn.npush;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class NPushBaseIntentService extends IntentService {

	public NPushBaseIntentService() {
		super("NPushBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}

	protected void onRegistered(Context context, String registrationId, int pushType) {
	}

	protected void onError(Context context, String errorId, int errorType) {
	}

	protected void onMessage(Context context, Intent intent, String message, int pushType) {
	}

	protected void onUnregistered(Context context, String registrationId, int pushType) {
	}
}
