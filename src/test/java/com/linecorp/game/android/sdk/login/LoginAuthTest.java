package com.linecorp.game.android.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.unity.sdk.LGUnityTestBase;

import org.json.JSONObject;
import org.junit.Test;

import standin.StandInServer;

public class LoginAuthTest extends LGUnityTestBase {

	@Test
	public void verifyGivesGameTokenOfSignedInUser() throws Exception {
		signIn();
		JSONObject reply = call(16, "");
		assertEquals(1, reply.getInt("status"));
		JSONObject result = new JSONObject(reply.getString("RstMsg"));
		assertEquals("tx16", result.getString("transactionID"));
		assertEquals(AuthAdapterCore.getInstance().getMID(), StandInServer.midForToken(result.getString("gameToken")));
	}

	@Test
	public void verifyFailsSignedOutOrWithServerDown() throws Exception {
		assertEquals(-11, call(16, "").getInt("status"));

		signIn();
		Constants.LINE_GAME_PROXY_SERVER_ADDRESS = "https://127.0.0.1:1";
		assertEquals(-11, call(16, "").getInt("status"));
	}

	@Test
	public void directGuestLoginIsStoredAndReused() throws Exception {
		assertNull(call(19, ""));
		JSONObject first = tap("auth.line.game.terms.button.allow");
		assertEquals(19, first.getInt("serviceID"));
		assertEquals(2, first.getInt("status"));
		assertEquals(2, call(13, "").getInt("status"));

		JSONObject again = call(19, "");
		assertEquals(2, again.getInt("status"));
		JSONObject bundle = new JSONObject(first.getString("RstMsg"));
		assertEquals(bundle.getString("accessToken"), new JSONObject(again.getString("RstMsg")).getString("accessToken"));
		assertEquals(2, call(16, "").getInt("status"));
	}
}
