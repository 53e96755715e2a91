/*
 * Tests the present services 100 to 104: send, pending count, metadata, pending list and accept.
 * Each request carries a transactionID of ptx plus the serviceID and the game token got by signIn
 * then verify; present() adds further keys from alternating name and value arguments. Presents are
 * sent to the signed-in user's own mid so the same user then finds them in the pending box.
 */
package com.linecorp.game.android.sdk.present;

import static org.junit.Assert.assertEquals;

import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.unity.sdk.LGUnityTestBase;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class LGPresentSDKTest extends LGUnityTestBase {

	/**
	 * Null until signInAndVerify runs; present() puts it into every request as it is.
	 */
	private String gameToken;

	/** Signs in and verifies, so that requests carry a game token. */
	private void signInAndVerify() throws Exception {
		signIn();
		gameToken = verify();
	}

	/** Sends a present request: transactionID and gameToken, then the given keys and values. */
	private JSONObject present(int serviceID, Object... keysAndValues) throws Exception {
		JSONObject request = new JSONObject();
		request.put("transactionID", "ptx" + serviceID);
		request.put("gameToken", gameToken);
		// Arguments must come in name, value pairs; present(103, "index", 0, "count", 10) adds
		// index=0 and count=10.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			request.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return call(serviceID, request.toString());
	}

	/** Sends a present to the signed-in user and returns the received present's id. */
	private String sendToMe(String presentId) throws Exception {
		// Service 100 answers 0 with the received present's id as plain RstMsg text.
		JSONObject reply = present(100, "presentId", presentId, "toMID", AuthAdapterCore.getInstance().getMID());
		assertEquals(0, reply.getInt("status"));
		return reply.getString("RstMsg");
	}

	private static JSONObject rstMsg(JSONObject reply) throws Exception {
		assertEquals(0, reply.getInt("status"));
		return new JSONObject(reply.getString("RstMsg"));
	}

	@Test
	public void sendPresent() throws Exception {
		signInAndVerify();
		String id = sendToMe("gold100");

		// The pending list has separate user and admin arrays; the sent present shows with its id,
		// contentId and the sender's own mid in from.
		JSONArray box = rstMsg(present(103, "index", 0, "count", 10)).getJSONArray("user");
		assertEquals(1, box.length());
		assertEquals(id, box.getJSONObject(0).getString("id"));
		assertEquals("gold100", box.getJSONObject(0).getString("contentId"));
		assertEquals(AuthAdapterCore.getInstance().getMID(), box.getJSONObject(0).getString("from"));
	}

	@Test
	public void pendingCount() throws Exception {
		signInAndVerify();
		sendToMe("gold100");
		sendToMe("heart5");

		JSONObject count = rstMsg(present(101));
		// Two sends give user 2 and admin 0.
		assertEquals(2, count.getInt("user"));
		assertEquals(0, count.getInt("admin"));
	}

	@Test
	public void pendingListPage() throws Exception {
		signInAndVerify();
		sendToMe("gold100");
		String second = sendToMe("heart5");
		sendToMe("gold100");

		// index 1 with count 1 over three presents returns only the second, so index is zero-based
		// and the list keeps sending order.
		JSONObject list = rstMsg(present(103, "index", 1, "count", 1));
		assertEquals(1, list.getJSONArray("user").length());
		assertEquals(second, list.getJSONArray("user").getJSONObject(0).getString("id"));
		assertEquals(0, list.getJSONArray("admin").length());
	}

	@Test
	public void presentMetadataForOneAndForAll() throws Exception {
		signInAndVerify();
		// Metadata comes back as a JSON array even for one id; heart5 carries a 60-minute
		// duplicate interval and title 5 Hearts.
		JSONArray one = new JSONArray(present(102, "presentId", "heart5").getString("RstMsg"));
		assertEquals(1, one.length());
		assertEquals("heart5", one.getJSONObject(0).getString("contentId"));
		assertEquals(60, one.getJSONObject(0).getLong("duplicateMinimumIntervalMinutes"));
		assertEquals("5 Hearts", one.getJSONObject(0).getJSONObject("text").getString("title"));

		JSONArray data = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/data/presents.json")), "UTF-8"));
		// An empty presentId asks for every present, with the same count and order as
		// presents.json.
		JSONArray all = new JSONArray(present(102, "presentId", "").getString("RstMsg"));
		assertEquals(data.length(), all.length());
		assertEquals(data.getJSONObject(2).getString("contentId"), all.getJSONObject(2).getString("contentId"));
	}

	@Test
	public void acceptPresentLeavesTheBox() throws Exception {
		signInAndVerify();
		String id = sendToMe("heart5");

		// Accepting answers the contentId and removes the present from both list and count; a
		// second accept of the same id answers -1.
		JSONObject reply = present(104, "receivedPresentId", id);
		assertEquals(0, reply.getInt("status"));
		assertEquals("heart5", reply.getString("RstMsg"));
		assertEquals(0, rstMsg(present(103, "index", 0, "count", 10)).getJSONArray("user").length());
		assertEquals(0, rstMsg(present(101)).getInt("user"));
		assertEquals(-1, present(104, "receivedPresentId", id).getInt("status"));
	}

	@Test
	public void requestWithMissingKeyFails() throws Exception {
		signInAndVerify();
		// A send without toMID and a list without index answer -1, and the box stays empty.
		assertEquals(-1, present(100, "presentId", "gold100").getInt("status"));
		assertEquals(-1, present(103, "count", 10).getInt("status"));
		assertEquals(0, rstMsg(present(101)).getInt("user"));
	}
}
