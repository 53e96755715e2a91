/*
 * Stand-in for the game proxy's push registration, part of StandInServer:
 * Push/v1/client/registerClientInfo keeps the device token per app id. In-memory state only.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushEndpoints implements StandInServer.Endpoints {

	/** Registered devices: app id -> device token. */
	private static final Map<String, String> deviceTokens = new ConcurrentHashMap<String, String>();

	@Override
	public void register(HttpsServer server) {
		server.createContext("/Push/v1/client/registerClientInfo", StandInServer.post(this::registerClientInfo));
	}

	@Override
	public void reset() {
		deviceTokens.clear();
	}

	/** The device token registered for appId, or null. */
	public static String deviceToken(String appId) {
		return deviceTokens.get(appId);
	}

	/**
	 * Headers X-LGAPP-RequestId, X-LGAPP-AppId; body {"pushNotiType","deviceToken"}. Answers
	 * {"txid","statusCode","statusMessage"}.
	 */
	private void registerClientInfo(HttpExchange exchange) throws IOException {
		String txid = exchange.getRequestHeaders().getFirst("X-LGAPP-RequestId");
		String appId = exchange.getRequestHeaders().getFirst("X-LGAPP-AppId");
		JsonObject req = StandInServer.GSON.fromJson(StandInServer.readBody(exchange), JsonObject.class);
		String deviceToken = (req != null && req.has("deviceToken")) ? req.get("deviceToken").getAsString() : "";
		if (appId == null || appId.isEmpty() || deviceToken.isEmpty()) {
			StandInServer.reply(exchange, 200, StandInServer.envelope(txid, 4000, "appId or deviceToken is missing.", null));
			return;
		}
		deviceTokens.put(appId, deviceToken);
		StandInServer.reply(exchange, 200, StandInServer.envelope(txid, 0, "OK", null));
	}
}
