/*
 * Tests the bridge's basic and sign-in services through call_native. Service 0 is a plain test
 * call, 5 returns system info and 6 and 7 simply succeed. Service 13 reports whether the user is
 * authorized, 11 logs in, 14 logs out, and 18 logs in directly through the terms screen. A null
 * reply means a screen opened instead of a reply arriving.
 */
package com.linecorp.game.unity.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.linecorp.game.android.sdk.constants.Constants;

import org.json.JSONObject;
import org.junit.Test;

public class LGUnityActivityTest extends LGUnityTestBase {

	@Test
	public void testAndSystemInfo() throws Exception {
		assertEquals(0, call(0, "").getInt("status"));
		JSONObject info = new JSONObject(call(5, "").getString("RstMsg"));
		assertEquals(Constants.lang, info.getString("language"));
		assertEquals(Constants.country, info.getString("country"));
		assertEquals(0, call(6, "").getInt("status"));
		assertEquals(0, call(7, "").getInt("status"));
	}

	@Test
	public void loginThenAuthorizedThenLogout() throws Exception {
		// Before login, 13 answers status 0, meaning not authorized.
		assertEquals(0, call(13, "").getInt("status"));
		JSONObject login = signIn();
		assertEquals(11, login.getInt("serviceID"));
		JSONObject bundle = new JSONObject(login.getString("RstMsg"));
		// The transaction ID echoes the "tx" + serviceID that call builds.
		assertEquals("tx11", bundle.getString("transactionID"));
		assertEquals("LGSAMPLEGAME", bundle.getString("appID"));
		assertFalse(bundle.getString("accessToken").isEmpty());

		JSONObject authorized = call(13, "");
		// Status 1 means authorized, and the reply returns the same token bundle as the login.
		assertEquals(1, authorized.getInt("status"));
		JSONObject same = new JSONObject(authorized.getString("RstMsg"));
		assertEquals(bundle.getString("encryptedInfo"), same.getString("encryptedInfo"));
		assertEquals(bundle.getString("refreshToken"), same.getString("refreshToken"));

		assertEquals(0, call(14, "").getInt("status"));
		assertEquals(0, call(13, "").getInt("status"));
	}

	@Test
	public void callWithoutRequestLeavesItsServiceFree() throws Exception {
		// The request key is left out. The next call to service 0 still succeeds, so the failed
		// call did not leave the service busy.
		activity.call_native("{\"serviceID\":0,\"gameObjectName\":\"GameObject\",\"callbackName\":\"callback0\",\"registTime\":1,\"transactionID\":\"tx0\"}");
		assertEquals(0, call(0, "").getInt("status"));
	}

	@Test
	public void directLineLoginThroughTerms() throws Exception {
		assertNull(call(18, ""));
		JSONObject reply = tap("auth.line.game.terms.button.allow");
		assertEquals(18, reply.getInt("serviceID"));
		assertEquals(1, reply.getInt("status"));
	}

	@Test
	public void termsDisagreeAndAlreadyRunning() throws Exception {
		assertNull(call(18, ""));
		JSONObject reply = tap("auth.line.game.terms.button.cancel");
		// Cancelling the terms screen answers -13 with "Terms Disagree".
		assertEquals(-13, reply.getInt("status"));
		assertEquals("Terms Disagree", reply.getString("RstMsg"));

		assertNull(call(11, ""));
		// The first login's screen is still open, so a second 11 is refused with the message
		// exactly as the code spells it.
		JSONObject again = call(11, "");
		assertEquals(-1, again.getInt("status"));
		assertEquals("11 Aleady Running", again.getString("RstMsg"));
	}
}
