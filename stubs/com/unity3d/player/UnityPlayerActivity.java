/*
 * Stand-in for the Unity engine's player activity (the host program that loads this library).
 * It is a plain Activity, so the request codes 65536/65537 stay valid; the lifecycle methods
 * keep the protected access of android.app.Activity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

	/**
	 * Unlike Unity's, this creates no player view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
