/*
 * Tests game-token verification (16), direct guest login (19) and service 13, both through the
 * Unity bridge and by calling AuthAdapterCore.verify directly. StandInServer.midForToken maps a
 * returned game token back to a mid, and Constants.LINE_GAME_PROXY_SERVER_ADDRESS is changed to
 * send verification to a port expected to refuse.
 */
package com.linecorp.game.android.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.authadapter.android.core.AuthAdapterCoreListener;
import com.linecorp.game.unity.sdk.LGUnityTestBase;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;

import standin.StandInServer;

public class LoginAuthTest extends LGUnityTestBase {

	@Test
	public void verifyGivesGameTokenOfSignedInUser() throws Exception {
		signIn();
		JSONObject reply = call(16, "");
		// A signed-in user verifies with status 1, the token maps back to the signed-in mid, and
		// transactionID tx16 is echoed.
		assertEquals(1, reply.getInt("status"));
		JSONObject result = new JSONObject(reply.getString("RstMsg"));
		assertEquals("tx16", result.getString("transactionID"));
		assertEquals(AuthAdapterCore.getInstance().getMID(), StandInServer.midForToken(result.getString("gameToken")));
	}

	@Test
	public void verifyFailsSignedOutOrWithServerDown() throws Exception {
		assertEquals(-11, call(16, "").getInt("status"));

		signIn();
		// Port 1 on localhost is expected to refuse, so verification fails with the same -11 as
		// when signed out.
		Constants.LINE_GAME_PROXY_SERVER_ADDRESS = "https://127.0.0.1:1";
		assertEquals(-11, call(16, "").getInt("status"));
	}

	@Test
	public void directGuestLoginIsStoredAndReused() throws Exception {
		// Guest login gives no reply until the terms allow button is tapped; the reply then
		// carries serviceID 19 and status 2.
		assertNull(call(19, ""));
		JSONObject first = tap("auth.line.game.terms.button.allow");
		assertEquals(19, first.getInt("serviceID"));
		assertEquals(2, first.getInt("status"));
		assertEquals(2, call(13, "").getInt("status"));

		// A second guest login answers with the same access token as the first, and verification
		// answers 2 for the guest.
		JSONObject again = call(19, "");
		assertEquals(2, again.getInt("status"));
		JSONObject bundle = new JSONObject(first.getString("RstMsg"));
		assertEquals(bundle.getString("accessToken"), new JSONObject(again.getString("RstMsg")).getString("accessToken"));
		assertEquals(2, call(16, "").getInt("status"));
	}

	@Test
	public void verifyAnsweredWithNothingSaysWhy() throws Exception {
		// Backlog 1 on a free port; the thread accepts each connection, shuts its output at once
		// and drains input, so the client gets an empty answer.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Thread closer = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					socket.shutdownOutput();
					while (socket.getInputStream().read() != -1) {
					}
				} catch (Exception e) {
				}
			}
		});
		closer.setDaemon(true);
		closer.start();
		final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
		AuthAdapterCore.getInstance().verify("http://127.0.0.1:" + server.getLocalPort(), 5000, new AuthAdapterCoreListener() {
			public void onAuthAdapterAsyncComplete(long state, String statusMessage, String gameToken) {
				messages.add(statusMessage);
			}

			public void onMergeAsyncComplete(long state, String statusMessage, String txid, String merge) {
			}
		});
		// Waits at most WAIT_MILLIS; the listener's status message must mention an exception.
		String message = messages.poll(WAIT_MILLIS, TimeUnit.MILLISECONDS);
		server.close();
		assertTrue(message, message.contains("Exception"));
	}
}
