/*
 * Stand-in for the game's login servers, part of StandInServer: the proxy's Verify/login/verify and
 * the guest-auth server's /guest/register. In-memory state only.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves two routes on the shared HTTPS server. Guest registration issues a fresh mid and access
 * token and remembers the pair; verify trades Base64 verify info for a game token from
 * StandInServer. Through guestAccessTokens, a mid that came from registration passes verify only
 * with the token issued with it. Any other mid passes with any non-empty token, given a matching
 * appId. Every answer, refused or not, is HTTP 200 with the status inside the envelope.
 */
final class LoginEndpoints implements StandInServer.Endpoints {

	/**
	 * 30 days: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, which is past the int range, so the
	 * 30L literal makes the whole product long.
	 */
	private static final long GUEST_TOKEN_LIFETIME_MILLIS = 30L * 24 * 60 * 60 * 1000;

	/** Registered guests: mid -> access token. */
	private final Map<String, String> guestAccessTokens = new ConcurrentHashMap<String, String>();

	@Override
	public void register(HttpsServer server) {
		server.createContext("/Verify/login/verify", StandInServer.post(this::verify));
		server.createContext("/guest/register", StandInServer.post(this::registerGuest));
	}

	@Override
	public void reset() {
		// After a reset, registered mids are forgotten, so verify no longer ties them to their
		// tokens and accepts any non-empty one.
		guestAccessTokens.clear();
	}

	/**
	 * Body {"txid","countryCode","appId","acceptLanguage","reqStr"}; reqStr is Base64 of
	 * {"appId","mid","accessToken"}. Answers data {"gameToken"} for that mid.
	 */
	private void verify(HttpExchange exchange) throws IOException {
		JsonObject req = StandInServer.GSON.fromJson(StandInServer.readBody(exchange), JsonObject.class);
		// Missing fields fall back to a null txid and an empty appId and reqStr. An empty reqStr
		// decodes to empty text, which Gson reads as null, so info is null and the request is
		// refused with 4001.
		String txid = req.has("txid") ? req.get("txid").getAsString() : null;
		String appId = req.has("appId") ? req.get("appId").getAsString() : "";
		String reqStr = req.has("reqStr") ? req.get("reqStr").getAsString() : "";

		String mid = "";
		String accessToken = "";
		String infoAppId = null;
		// Bad Base64, malformed JSON or a missing field each throw a RuntimeException that is
		// caught here. Fields read before the failure keep their values; the later ones stay empty
		// or null and fail the check below.
		try {
			JsonObject info = StandInServer.GSON.fromJson(new String(Base64.getDecoder().decode(reqStr), StandardCharsets.UTF_8), JsonObject.class);
			if (info != null) {
				infoAppId = info.get("appId").getAsString();
				mid = info.get("mid").getAsString();
				accessToken = info.get("accessToken").getAsString();
			}
		} catch (RuntimeException e) {
			// unreadable verify info: refused below
		}
		String guestToken = guestAccessTokens.get(mid);
		// Example: a registered mid whose token was t1, sent with t2, is refused. The same request
		// for an unregistered mid passes, because guestToken is null.
		if (!appId.equals(infoAppId) || mid.isEmpty() || accessToken.isEmpty()
				|| (guestToken != null && !guestToken.equals(accessToken))) {
			StandInServer.reply(exchange, 200, StandInServer.envelope(txid, 4001, "Verify info is not valid.", null));
			return;
		}
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("gameToken", StandInServer.issueGameToken(mid));
		StandInServer.reply(exchange, 200, StandInServer.envelope(txid, 0, "OK", data));
	}

	/** Body {"appId"}; answers data {"mid","accessToken","refreshToken","expires"(epoch ms)}. */
	private void registerGuest(HttpExchange exchange) throws IOException {
		JsonObject req = StandInServer.GSON.fromJson(StandInServer.readBody(exchange), JsonObject.class);
		// A missing body, a missing appId or an empty appId gives 4000. Registration replies carry
		// a null txid.
		if (req == null || !req.has("appId") || req.get("appId").getAsString().isEmpty()) {
			StandInServer.reply(exchange, 200, StandInServer.envelope(null, 4000, "appId is missing.", null));
			return;
		}
		// A guest mid is "g" followed by the 32 hex digits of a random UUID without dashes, 33
		// characters in all.
		String mid = "g" + UUID.randomUUID().toString().replace("-", "");
		String accessToken = UUID.randomUUID().toString();
		guestAccessTokens.put(mid, accessToken);

		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("mid", mid);
		data.put("accessToken", accessToken);
		data.put("refreshToken", UUID.randomUUID().toString());
		// expires is now plus 30 days in epoch ms. The refresh token is random and kept nowhere.
		data.put("expires", System.currentTimeMillis() + GUEST_TOKEN_LIFETIME_MILLIS);
		StandInServer.reply(exchange, 200, StandInServer.envelope(null, 0, "OK", data));
	}
}
