package com.linecorp.game.android.sdk.scc;

import static org.junit.Assert.assertEquals;

import android.app.Instrumentation;

import com.linecorp.game.unity.sdk.LGUnityTestBase;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

public class LGSccSDKTest extends LGUnityTestBase {

	/** The state the client session last logged, or null. */
	private static String lastSessionState() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SCCManager");
		// A message such as "suspended: app …" splits at the first colon, which gives "suspended".
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg.split(":")[0];
	}

	@Test
	public void createNeedsSignIn() throws Exception {
		assertEquals(-1, call(33, "").getInt("status"));
		signIn();
		assertEquals(0, call(33, "").getInt("status"));
	}

	@Test
	public void startStopAndLifecycle() throws Exception {
		Instrumentation lifecycle = ShadowInstrumentation.getInstrumentation();
		assertEquals(-1, call(31, "").getInt("status"));
		signIn();
		call(33, "");

		assertEquals(0, call(31, "").getInt("status"));
		lifecycle.callActivityOnPause(activity);
		assertEquals("suspended", lastSessionState());
		lifecycle.callActivityOnResume(activity);
		assertEquals("resumed", lastSessionState());

		// a stopped session is no longer suspended and resumed with the activity
		assertEquals(0, call(32, "").getInt("status"));
		lifecycle.callActivityOnPause(activity);
		// Pausing after the stop logs nothing new, so the last state is still "resumed".
		assertEquals("resumed", lastSessionState());
	}
}
