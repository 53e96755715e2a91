package com.linecorp.game.unity.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.guestlogin.android.core.GuestLoginCore;
import com.linecorp.game.present.android.core.PresentCore;
import com.linecorp.game.ranking.android.core.RankingCore;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import standin.LogCollector;
import standin.StandInServer;

/**
 * Plays Unity's part: creates LGUnityActivity as the host would, sends requests through
 * call_native and reads what reached UnityPlayer.UnitySendMessage. Screens that the SDK opens
 * for a result are started, tapped and answered back to their caller as Android would.
 */
@RunWith(LGUnityTestBase.Runner.class)
public abstract class LGUnityTestBase {

	/** Loads org.apache.http from httpclient, not from the few old copies inside android-all. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.").build();
		}
	}

	/**
	 * The most awaitReply and runStartedServices wait before giving up.
	 */
	protected static final long WAIT_MILLIS = 10000;

	protected LGUnityActivity activity;

	/** The host and each screen opened for a result, the newest first, with its start intent. */
	private final Deque<Object[]> screens = new ArrayDeque<Object[]>();

	@Before
	public void startUnity() {
		// The server is shared across tests. reset drops what an earlier test put there.
		StandInServer.start();
		StandInServer.reset();
		LogCollector.start();
		// Clears models left by an earlier test. serviceIDs of 200 and above are not cleared.
		for (int serviceID = 0; serviceID < 200; serviceID++) {
			LGServiceContainer.getInstance().removeModel(serviceID);
		}
		UnityPlayer.messages.clear();
		// Cleared before the activity is built, so no core keeps a former test's instance.
		forget(AuthAdapterCore.class, "sInstance");
		forget(GuestLoginCore.class, "sInstance");
		forget(PresentCore.class, "sInstance");
		forget(RankingCore.class, "sInstance");
		activity = Robolectric.buildActivity(LGUnityActivity.class).setup().get();
		screens.clear();
		screens.push(new Object[] { activity, null });
	}

	/** Sends a request as Unity does and waits for its reply (null when a screen opened instead). */
	protected JSONObject call(int serviceID, String request) throws Exception {
		JSONObject json = new JSONObject();
		json.put("serviceID", serviceID);
		json.put("gameObjectName", "GameObject");
		json.put("callbackName", "callback" + serviceID);
		// transactionID is "tx" + serviceID, so a reply's transactionID shows which job it
		// answers.
		json.put("registTime", System.currentTimeMillis());
		json.put("transactionID", "tx" + serviceID);
		json.put("request", request);
		return callNative(json.toString());
	}

	protected JSONObject callNative(String json) throws Exception {
		// Counted before the call, so a reply sent during call_native itself is still found.
		int seen = UnityPlayer.messages.size();
		activity.call_native(json);
		return awaitReply(new JSONObject(json).getInt("serviceID"), seen);
	}

	/**
	 * Runs the main looper until a reply for serviceID (any reply for -1) arrives after the first
	 * seen messages, or a screen opens, or the wait ends; returns that reply or null.
	 */
	protected JSONObject awaitReply(int serviceID, int seen) throws Exception {
		long end = System.currentTimeMillis() + WAIT_MILLIS;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = seen; i < UnityPlayer.messages.size(); i++) {
				// The third element of each message holds the JSON reply.
				JSONObject reply = new JSONObject(UnityPlayer.messages.get(i)[2]);
				// Returns the first match after seen, not the latest. A serviceID of -1 takes any
				// reply.
				if (serviceID < 0 || reply.optInt("serviceID", -1) == serviceID) {
					return reply;
				}
			}
			// A screen that opens ends the wait with null, even if a reply would have come later.
			if (openScreens()) {
				return null;
			}
			// Gives background threads time to post work before the looper is idled again.
			Thread.sleep(20);
		}
		return null;
	}

	/** Clicks the view with this tag in the newest screen, then waits for the next reply. */
	protected JSONObject tap(String tag) throws Exception {
		int seen = UnityPlayer.messages.size();
		View view = ((Activity) screens.peek()[0]).getWindow().getDecorView().findViewWithTag(tag);
		assertNotNull("no view tagged " + tag, view);
		view.performClick();
		// Hands back the results of screens the click finished before waiting, so their callers
		// can reply.
		closeFinishedScreens();
		return awaitReply(-1, seen);
	}

	/** Signs in with the sign-in stand-in's account: welcome, connect, terms, agree. */
	protected JSONObject signIn() throws Exception {
		call(11, "");
		tap("line.game.welcome.line.connect.button");
		JSONObject reply = tap("auth.line.game.terms.button.allow");
		assertEquals(1, reply.getInt("status"));
		return reply;
	}

	/** Verifies the signed-in user with the game server and returns the game token. */
	protected String verify() throws Exception {
		JSONObject reply = call(16, "");
		return new JSONObject(reply.getString("RstMsg")).getString("gameToken");
	}

	private boolean openScreens() {
		boolean opened = false;
		IntentForResult started;
		// Loops because one new screen may start another. Each newly pushed screen is the one
		// checked next.
		while ((started = shadowOf((Activity) screens.peek()[0]).getNextStartedActivityForResult()) != null) {
			Activity screen = Robolectric.buildActivity(classOf(started.intent), started.intent).setup().get();
			screens.push(new Object[] { screen, started.intent });
			opened = true;
		}
		return opened;
	}

	/** Hands the result of each finished screen back to the screen that started it. */
	private void closeFinishedScreens() {
		shadowOf(Looper.getMainLooper()).idle();
		// size > 1 keeps the host. The loop stops at the first screen that is not finishing.
		while (screens.size() > 1 && ((Activity) screens.peek()[0]).isFinishing()) {
			Object[] screen = screens.pop();
			Activity finished = (Activity) screen[0];
			// Passes the original start intent so the result is matched to the request that opened
			// the screen.
			shadowOf((Activity) screens.peek()[0]).receiveResult((Intent) screen[1],
					shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Drops a singleton that a former test's application created. */
	protected static void forget(Class<?> type, String field) {
		try {
			Field instance = type.getDeclaredField(field);
			instance.setAccessible(true);
			// A null receiver sets the static field. A missing field fails the whole setup.
			instance.set(null, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// Needs an explicit component. An implicit intent has none and throws.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
