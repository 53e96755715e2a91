/*
 * Drives the Litmus library for rooting checks, cheating checks, initialization and pattern
 * updates. The two checks hand the shared handler to the library, which posts results to it. The
 * pattern update runs LitmusUpdate on an AsyncTask and then posts INIT_LITMUS_MSG with the result
 * code in arg1. syncInitLitmus initializes on the caller's thread; code 2 leads to a rooting
 * check, and any other code starts a pattern update.
 */
package com.linecorp.game.android.sdk.litmus;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.nhncorp.mobilesec.litmus.Litmus;

/**
 * Litmus configuration class
 */
public class LitmusConfigure {
	/**
	 * Class name for debug.
	 */
	public static final String TAG = "LitmusConfigure";

	/**
	 * Android context.
	 */
	private final Context context;

	/**
	 * Message handler.
	 */
	private final Handler handler;

	/**
	 * Litmus instance.
	 */
	private Litmus litmus;

	public LitmusConfigure(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// One Litmus instance serves all checks, init and updates made through this object.
		litmus = new Litmus();
	}

	/**
	 * Checking procedure for rooting. 
	 */
	public void detectRootingAsync() {
		Log.d(TAG, "detectRootingAsync");
		litmus.CheckRoot(handler);
	}

	/**
	 * Checking procedure for cheating.
	 */
	public void detectCheatingAsync() {
		Log.d(TAG, "detectCheatingAsync");
		litmus.CheckGameCheat(handler);
	}

	/**
	 * Async update Litmus module.
	 */
	public void asyncUpdateLitmus() {

		Log.d(TAG, "asyncUpdateLitmus is called.");

		final AsyncTask<Void, Void, Integer> asyncTask = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				// If LitmusUpdate throws, result stays 0, which is later reported as a failed
				// update.
				int result = 0;
				// Litmus update.
				try {
					result = litmus.LitmusUpdate(context, 9998);
				} catch (Exception e) {
					Log.e(TAG, "[asyncUpdateLitmus()]" + e.getMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {

				super.onPostExecute(result);

				// 2 is the success code here, as in syncInitLitmus and the message handler.
				if (result == 2) {
					Log.d(TAG, "[asyncUpdateLitmus] Litmus pattern update Success!!");
				} else {
					Log.w(TAG, "[asyncUpdateLitmus] Litmus pattern update fail:" + result);
				}

				// notify the handler that the pattern update has finished
				Message msg = handler.obtainMessage();
				msg.what = Constants.INIT_LITMUS_MSG;
				msg.arg1 = result;
				handler.sendMessage(msg);
			}
		};

		// A new AsyncTask is built per call because an AsyncTask instance can be executed only
		// once.
		asyncTask.execute();

		Log.d(TAG, "asyncUpdateLitmus is ended.");
	}

	/**
	 * Sync init Litmus module.
	 */
	public int syncInitLitmus() {
		int result = 0;

		// Litmus init.
		try {
			result = litmus.LitmusInit(context);
		} catch (Exception e) {
			Log.e(TAG, "[syncInitLitmus()]" + e.getMessage());
		}

		Log.i(TAG, "[initLitmus] Litmus ver:" + Litmus.getVersion() + ", result:" + result);
		// Log options are applied only after a successful init; in both branches the init code is
		// returned, not the outcome of the follow-up check or update.
		if (result == 2) {
			Litmus.setLogOpt(Constants.LITMUS_LOG_OPTION);
			Litmus.setFuncLogOpt(Constants.LITMUS_FUNCTION_LOG_OPTION);
			Log.i(TAG, "[initLitmus] Litmus init success. Force rooting check.");
			detectRootingAsync();

		} else {
			Log.w(TAG, "[initLitmus] Litmus Init fail:" + result);
			Log.w(TAG, "[initLitmus] Litmus force pattern update.");
			asyncUpdateLitmus();
		}

		return result;
	}
}
