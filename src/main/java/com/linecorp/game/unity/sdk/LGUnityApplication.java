/*
 * Initializes the LINE SDK context manager with the application object when the process starts.
 */
package com.linecorp.game.unity.sdk;

import android.app.Application;

import jp.line.android.sdk.LineSdkContextManager;

public class LGUnityApplication extends Application {
	 @Override public void onCreate() {
		super.onCreate();
		if( this != null ){
			LineSdkContextManager.initialize(this);
		}		
	 }
}
