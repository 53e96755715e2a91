/*
 * Wraps the Litmus library's rooting check, cheating check and pattern update, and turns each
 * result into a Unity listener call with a service ID and a status. init creates the handler and a
 * LitmusConfigure bound to it, so init must run before any check or update method. The check and
 * update methods only start work in LitmusConfigure. Results come back as Messages to
 * UnityMessageHandler, which maps each to a service ID and status (0 pass, -1 detected or failed).
 * setLGUnityListener must be called before the first result arrives.
 */
package com.linecorp.game.android.sdk.litmus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.unity.sdk.LGService;
import com.linecorp.game.unity.sdk.listener.LGUnityListener;
import com.nhncorp.mobilesec.litmus.Litmus;

/**
 * Litmus SDK Class
 * (as wrapper class of Litmus library)
 */
@SuppressLint("HandlerLeak")
public class LGLitmusSDK {
	/**
	 * Class name for debug.
	 */
	public static final String TAG = LGLitmusSDK.class.getName();

	/**
	 * Android context.
	 */
	private final Context context;

	/**
	 * Listener that forwards results to Unity.
	 */
	private LGUnityListener lgUnityListener;

	/**
	 * Message handler.
	 */
	private UnityMessageHandler handler;

	/**
	 * Litmus configuration.
	 */
	private LitmusConfigure litmusConfigure;

	/**
	 * Message handler.
	 */
	class UnityMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// These defaults are sent unchanged for an unrecognized msg.what, so such a message
			// still reaches Unity as service 0, status 0, no text.
			int status = 0;
			int serviceID = 0;
			String resultMsg = null;

			switch (msg.what) {
			// rooting check result
			case Constants.LITMUS_ROOTING_MSG: {
				serviceID = LGService.LGLitmusCheckJailBreak;
				// A true flag under LITMUS_KEY means the device is rooted, which is reported as
				// -1.
				boolean result = msg.getData().getBoolean(Litmus.LITMUS_KEY);
				if( result == true){
					status = -1;
					Log.d(TAG, "Rooting : detect!!!");
				}else{
					status = 0;
					Log.d(TAG, "Rooting : TODO : CHECK Cheating!");
				}
			}break;
			// cheating check result
			case Constants.LITMUS_CHEATING_MSG: {
				serviceID = LGService.LGLitmusCheckCheat;
				Bundle result = msg.getData().getBundle(Litmus.LITMUS_KEY);
				// Only the presence of a bundle counts as detection; its contents are not
				// inspected.
				if( result != null){
					status = -1;
					Log.d(TAG, "Cheating : detect!!!");
				}else{
					status = 0;
					Log.d(TAG, "Your device is clean to login!");
				}
			}break;
			// pattern update finished (sent by LitmusConfigure)
			case Constants.INIT_LITMUS_MSG: {
				Log.d(TAG, "INIT_LITMUS_MSG : start!!! arg1:" + msg.arg1);
				serviceID = LGService.LGLitmusUpdate;
				
				// 2 is the code LitmusConfigure treats as update success; any other code, such as
				// 0 from a thrown exception, becomes -1 with the code echoed in resultMsg.
				if (msg.arg1 == 2) {
					status = 0;
					Log.d(TAG, "INIT_LITMUS_MSG : You should CHECK Rooting!!! arg1:" + msg.arg1);
				}
				else {
					status = -1;
					Log.d(TAG, "INIT_LITMUS_MSG : shutdown!!! arg1:" + msg.arg1);
				}
					
				resultMsg = "INIT_LITMUS_RET : " + msg.arg1;
				Log.d(TAG, "INIT_LITMUS_RET : " + msg.arg1);
			}break;
			}
			// Runs for every message, so lgUnityListener must already be set.
			lgUnityListener.sendMessage(serviceID, status, resultMsg);
		}
	};

	public LGLitmusSDK(Context context) {
		this.context = context;
	}

	public void init() {
		// The no-argument Handler binds to the calling thread's Looper, so init must run on a
		// thread that has one, and results are handled on that thread.
		handler = new UnityMessageHandler();
		litmusConfigure = new LitmusConfigure(context, handler);
	}

	public void setLGUnityListener(LGUnityListener lgUnityListener) {
		this.lgUnityListener = lgUnityListener;
	}

	public void checkLitmusRooting() {
		litmusConfigure.detectRootingAsync();
	}

	public void checkLitmusCheating() {
		litmusConfigure.detectCheatingAsync();
	}

	public void asyncInitLitmus() {
		litmusConfigure.asyncUpdateLitmus();
	}
}
