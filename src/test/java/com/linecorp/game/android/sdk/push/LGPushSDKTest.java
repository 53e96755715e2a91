/*
 * Tests the push services 110 to 113 and the handling of incoming push messages. Registration
 * (110) starts an intent service that runs only when UnityHost.runStartedServices is called; the
 * registration id is the device id NPushMessaging reports, the token read by 112 and the one 113
 * sends to the push server, which PushEndpoints records per app id. Results are checked through
 * bridge replies, NPushIntentService's log and the notifications held by Robolectric's
 * NotificationManager shadow.
 */
package com.linecorp.game.android.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.linecorp.game.pushadapter.android.constant.PushAdapterConstants;
import com.linecorp.game.unity.sdk.LGUnityActivity;
import com.linecorp.game.unity.sdk.LGUnityTestBase;
import com.linecorp.game.unity.sdk.NPushIntentService;
import com.linecorp.game.unity.sdk.UnityHost;
import com.linecorp.game.unity.util.LGUnityUtil;
import com.nhn.npush.NPushBaseIntentService;
import com.nhn.npush.NPushMessaging;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standin.PushEndpoints;

public class LGPushSDKTest extends LGUnityTestBase {

	/**
	 * The push app id under which PushEndpoints stores the registered device token.
	 */
	private static final String APP_ID = "LGSAMPLEPUSH";

	/**
	 * Null until a registration has stored an id, as registeringWithoutPushAppIdFails expects.
	 */
	private String deviceId() {
		return NPushMessaging.getDeviceId(activity, 16);
	}

	/**
	 * True when any NPushIntentService log line equals message exactly.
	 */
	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NPushIntentService")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void registerDeliversRegistrationIdToService() throws Exception {
		assertEquals(0, call(110, "").getInt("status"));
		// The registration service has to run before the log check, or its onRegistered line is
		// not there yet.
		UnityHost.runStartedServices();
		assertNotNull(deviceId());
		assertTrue(logged("onRegistered(): registrationId : " + deviceId()));
	}

	@Test
	public void deviceTokenIsRegistrationId() throws Exception {
		call(110, "");
		JSONObject reply = call(112, "");
		assertEquals(0, reply.getInt("status"));
		// The token in RstMsg is the same id NPushMessaging reports.
		assertEquals(deviceId(), new JSONObject(reply.getString("RstMsg")).getString("token"));
	}

	@Test
	public void registerWithPushServerKeepsDeviceToken() throws Exception {
		call(110, "");
		JSONObject reply = call(113, "");
		assertEquals(0, reply.getInt("status"));
		JSONObject answer = new JSONObject(reply.getString("RstMsg"));
		// The push server reply carries txid tx113 and statusCode 0, and the endpoint then holds
		// the device id for APP_ID.
		assertEquals("tx113", answer.getString("txid"));
		assertEquals(0, answer.getInt("statusCode"));
		assertEquals(deviceId(), PushEndpoints.deviceToken(APP_ID));
	}

	@Test
	public void registerWithPushServerWithoutDeviceTokenFails() throws Exception {
		// Without a prior 110 there is no device token; a reply must still arrive, carrying
		// ERROR_INVALID_PARAMETER.
		JSONObject reply = call(113, "");
		assertNotNull("no reply to Unity", reply);
		assertEquals(PushAdapterConstants.ERROR_INVALID_PARAMETER, reply.getInt("status"));
	}

	@Test
	public void unregisterForgetsDeviceToken() throws Exception {
		call(110, "");
		assertEquals(0, call(111, "").getInt("status"));
		JSONObject reply = call(112, "");
		assertEquals(0, reply.getInt("status"));
		// After 111 the token query still answers 0, but RstMsg has no token key.
		assertFalse(new JSONObject(reply.getString("RstMsg")).has("token"));
	}

	@Test
	public void registeringWithoutPushAppIdFails() throws Exception {
		// An empty push.appID makes both registration and server registration answer -1, and no
		// device id is stored.
		LGUnityUtil.getInstance().setProperty("push.appID", "");
		assertEquals(-1, call(110, "").getInt("status"));
		assertEquals(-1, call(113, "").getInt("status"));
		assertNull(deviceId());
	}

	@Test
	public void pushMessagePostsNotificationOpeningActivity() throws Exception {
		// A message intent goes straight to NPushIntentService; it must post exactly one
		// notification with a small icon, the message as text and a content intent that opens
		// LGUnityActivity.
		activity.startService(new Intent(NPushBaseIntentService.ACTION_MESSAGE).setClass(activity, NPushIntentService.class)
				.putExtra(NPushBaseIntentService.EXTRA_MESSAGE, "Your energy is full"));
		UnityHost.runStartedServices();

		List<Notification> posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, posted.size());
		assertNotNull(posted.get(0).getSmallIcon());
		assertEquals("Your energy is full", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(LGUnityActivity.class.getName(), opens.getComponent().getClassName());
	}
}
