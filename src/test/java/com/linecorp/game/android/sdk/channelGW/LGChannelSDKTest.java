/*
 * Exercises the channel services 80 to 84 through the Unity bridge: own profile, profiles by mid,
 * friend list pages, same-channel friends and sending a message event. Expected values come from
 * StandInAccount.load(), and sent events are read back from the API client's postedEvents list.
 * Replies carry status 0 on success and the data as JSON text in RstMsg, which users() unpacks.
 */
package com.linecorp.game.android.sdk.channelGW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.linecorp.game.unity.sdk.LGUnityTestBase;

import java.util.List;
import java.util.Map;

import jp.line.android.sdk.LineSdkContextManager;
import jp.line.android.sdk.StandInAccount;
import jp.line.android.sdk.model.PostEventResult;
import jp.line.android.sdk.model.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class LGChannelSDKTest extends LGUnityTestBase {

	/**
	 * Loaded again on each call; the tests compare bridge replies against this account's profile,
	 * friends and same-channel friends.
	 */
	private StandInAccount account() throws Exception {
		return StandInAccount.load();
	}

	/**
	 * Fails the test unless status is 0, then parses RstMsg as JSON and returns its users array.
	 */
	private static JSONArray users(JSONObject reply) throws Exception {
		assertEquals(0, reply.getInt("status"));
		return new JSONObject(reply.getString("RstMsg")).getJSONArray("users");
	}

	/**
	 * message, subMsg, altMsg and linkMsg are JSON arrays sent as strings; sendMessage expects
	 * altMsg's two objects to end up in one altTextParams map where the later object wins, giving
	 * a=2 and b=3.
	 */
	private static String sendMessageRequest(String userIDs, String toChannelID) throws Exception {
		JSONObject request = new JSONObject();
		request.put("userIDs", userIDs);
		request.put("templateID", "invite_template");
		request.put("toChannelID", toChannelID);
		request.put("messageEventType", "invite");
		request.put("message", "[{\"name\":\"me\"}]");
		request.put("subMsg", "[]");
		request.put("altMsg", "[{\"a\":\"1\"},{\"a\":\"2\",\"b\":\"3\"}]");
		request.put("linkMsg", "[]");
		return request.toString();
	}

	/**
	 * Events the message service posted through the SDK context's API client, in posting order.
	 */
	private static List<PostEventResult> postedEvents() {
		return LineSdkContextManager.getSdkContext().getApiClient().postedEvents;
	}

	@Test
	public void myProfile() throws Exception {
		signIn();
		JSONObject reply = call(80, "");
		assertEquals(0, reply.getInt("status"));
		JSONObject profile = new JSONObject(reply.getString("RstMsg"));
		assertEquals(account().profile.mid, profile.getString("mid"));
		assertEquals(account().profile.displayName, profile.getString("displayName"));
		assertEquals(account().profile.userId, profile.getString("userId"));
	}

	@Test
	public void friendsProfileWithMid() throws Exception {
		signIn();
		List<User> friends = account().friends;
		// The mids are sent as friend 2 then friend 0, and the reply keeps that order rather than
		// the friends list order.
		JSONArray users = users(call(81, "{\"userIDs\":\"" + friends.get(2).mid + "," + friends.get(0).mid + "\"}"));
		assertEquals(2, users.length());
		assertEquals(friends.get(2).mid, users.getJSONObject(0).getString("mid"));
		assertEquals(friends.get(0).displayName, users.getJSONObject(1).getString("displayName"));
	}

	@Test
	public void myFriendsList() throws Exception {
		signIn();
		List<User> friends = account().friends;
		// index 1 with count 2 yields friends 1 and 2, so index is zero-based.
		JSONArray users = users(call(82, "{\"index\":1,\"count\":2}"));
		assertEquals(2, users.length());
		assertEquals(friends.get(1).mid, users.getJSONObject(0).getString("mid"));
		assertEquals(friends.get(2).mid, users.getJSONObject(1).getString("mid"));
	}

	@Test
	public void sameChannelFriendsList() throws Exception {
		signIn();
		List<String> players = account().sameChannelFriends;
		// count 100 is asked so the whole same-channel list fits; only membership is checked, not
		// order.
		JSONArray users = users(call(83, "{\"index\":0,\"count\":100}"));
		assertEquals(players.size(), users.length());
		for (int i = 0; i < users.length(); i++) {
			assertTrue(players.contains(users.getJSONObject(i).getString("mid")));
		}
	}

	@Test
	public void sendMessage() throws Exception {
		signIn();
		String to = account().friends.get(0).mid + "," + account().friends.get(1).mid;
		// toChannelID 1234 arrives as the event's toChannel number, and the comma-joined mids come
		// back unchanged.
		JSONObject reply = call(84, sendMessageRequest(to, "1234"));
		assertEquals(0, reply.getInt("status"));

		assertEquals(1, postedEvents().size());
		PostEventResult event = postedEvents().get(0);
		assertEquals(to, String.join(",", event.toMids));
		assertEquals(1234, event.toChannel);
		assertEquals("invite", event.eventType);
		assertEquals("invite_template", event.content.get("templateId"));
		assertEquals("me", ((Map<?, ?>) event.content.get("textParams")).get("name"));
		assertEquals("2", ((Map<?, ?>) event.content.get("altTextParams")).get("a"));
		assertEquals("3", ((Map<?, ?>) event.content.get("altTextParams")).get("b"));
	}

	@Test
	public void requestsWhileSignedOutFail() throws Exception {
		// Signed out, each service answers -1; the friend list's RstMsg is the text null and no
		// event is posted.
		assertEquals(-1, call(80, "").getInt("status"));

		JSONObject friends = call(82, "{\"index\":0,\"count\":10}");
		assertEquals(-1, friends.getInt("status"));
		assertEquals("null", friends.getString("RstMsg"));

		JSONObject message = call(84, sendMessageRequest(account().friends.get(0).mid, "1234"));
		assertEquals(-1, message.getInt("status"));
		assertTrue(postedEvents().isEmpty());
	}
}
