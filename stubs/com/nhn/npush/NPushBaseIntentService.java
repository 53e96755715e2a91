/*
 * Stand-in for the push service's client library: the base of the app's push intent service.
 * The push service starts the app's subclass with an intent per event (registered, message,
 * error, unregistered); this base hands each one to the matching callback.
 */
package com.nhn.npush;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class NPushBaseIntentService extends IntentService {

	/** Actions of the intents the push service sends. */
	public static final String ACTION_REGISTERED = "com.nhn.npush.REGISTERED";
	public static final String ACTION_MESSAGE = "com.nhn.npush.MESSAGE";
	public static final String ACTION_ERROR = "com.nhn.npush.ERROR";
	public static final String ACTION_UNREGISTERED = "com.nhn.npush.UNREGISTERED";

	/** Extras: the registration id, the message text, the error id and the push type. */
	public static final String EXTRA_REGISTRATION_ID = "registrationId";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_ERROR_ID = "errorId";
	public static final String EXTRA_PUSH_TYPE = "pushType";

	public NPushBaseIntentService() {
		super("NPushBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		int pushType = intent.getIntExtra(EXTRA_PUSH_TYPE, 0);
		if (ACTION_REGISTERED.equals(action)) {
			onRegistered(this, intent.getStringExtra(EXTRA_REGISTRATION_ID), pushType);
		} else if (ACTION_MESSAGE.equals(action)) {
			onMessage(this, intent, intent.getStringExtra(EXTRA_MESSAGE), pushType);
		} else if (ACTION_ERROR.equals(action)) {
			onError(this, intent.getStringExtra(EXTRA_ERROR_ID), pushType);
		} else if (ACTION_UNREGISTERED.equals(action)) {
			onUnregistered(this, intent.getStringExtra(EXTRA_REGISTRATION_ID), pushType);
		}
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
