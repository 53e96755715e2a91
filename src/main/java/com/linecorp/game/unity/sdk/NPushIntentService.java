/*
 * Receives push callbacks from the NPush base service and only logs them. The one exception is
 * onMessage, which also passes the message text and context to LGUnityActivity.setNotification.
 */
package com.linecorp.game.unity.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nhn.npush.NPushBaseIntentService;

public class NPushIntentService extends NPushBaseIntentService {

    private static final String TAG = "NPushIntentService";

    @Override
    public void onRegistered(Context context, String registrationId, int pushType) {
        Log.i(TAG, "onRegistered(): registrationId : " + registrationId);

    }

    @Override
    protected void onError(Context context, String errorId, int errorType) {
        Log.i(TAG, "onError() errorId: " + errorId + ", message: " + errorId);
        
    }

    @Override
    protected void onMessage(Context context, Intent intent, String message, int pushType) {
        Log.i(TAG, "onMessage(): " + message);
        // Only the message string and context go on to the activity, and the intent and pushType
        // are not used.
        LGUnityActivity.setNotification(message,context );
    }

    @Override
    protected void onUnregistered(Context context, String registrationId, int pushType) {
        Log.i(TAG, "onUnregistered(): registrationId : " + registrationId);

       
    }

}
