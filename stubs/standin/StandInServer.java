/*
 * Stand-in for the game's servers: the game proxy (Verify/..., and later Ranking/..., Present/...,
 * Push/...) and the guest-auth server. It is not the real service: one HTTPS server on
 * 127.0.0.1:18443 with the self-signed key stubs/standin.p12, keeping all state in memory.
 *
 * Each module's endpoints live in their own class implementing Endpoints, listed once in MODULES.
 * A game token is issued by issueGameToken(mid) (Verify/login/verify does this) and every later
 * endpoint finds its caller with midForToken(the X-LGApp-GameToken header).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

	public static final int PORT = 18443;
	private static final String KEY_STORE = "stubs/standin.p12";
	private static final char[] KEY_STORE_PASSWORD = "standin".toCharArray();

	/** One module's endpoints. */
	public interface Endpoints {
		/** Adds the module's contexts, e.g. server.createContext("/Verify/login/verify", handler). */
		void register(HttpsServer server);

		/** Forgets the module's state. */
		void reset();
	}

	/** Every module's endpoints; a later module adds its class here. */
	private static final Endpoints[] MODULES = {
		new LoginEndpoints(),
		new PresentEndpoints(),
		new PushEndpoints(),
		new RankingEndpoints(),
	};

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static final Map<String, String> midByGameToken = new ConcurrentHashMap<String, String>();
	private static HttpsServer server;

	private StandInServer() {
	}

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(KEY_STORE)) {
				keyStore.load(in, KEY_STORE_PASSWORD);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, KEY_STORE_PASSWORD);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(kmf.getKeyManagers(), null, null);

			HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
			s.setHttpsConfigurator(new HttpsConfigurator(sslContext));
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "standin-server");
				t.setDaemon(true);
				return t;
			}));
			for (Endpoints module : MODULES) {
				module.register(s);
			}
			s.start();
			server = s;
			System.out.println("[standin] game servers listening on https://127.0.0.1:" + PORT);
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server can't start", e);
		}
	}

	/** Clears all state, e.g. between tests. */
	public static void reset() {
		midByGameToken.clear();
		for (Endpoints module : MODULES) {
			module.reset();
		}
	}

	/** A new game token for mid, remembered until reset(). */
	public static String issueGameToken(String mid) {
		String gameToken = UUID.randomUUID().toString().replace("-", "");
		midByGameToken.put(gameToken, mid);
		return gameToken;
	}

	/** The mid a game token was issued for, or null for an unknown token. */
	public static String midForToken(String gameToken) {
		return (gameToken == null) ? null : midByGameToken.get(gameToken);
	}

	/** The mid behind a request's X-LGApp-GameToken header, or null. */
	static String caller(HttpExchange exchange) {
		return midForToken(exchange.getRequestHeaders().getFirst("X-LGApp-GameToken"));
	}

	//==============================================================================
	// Helpers for the endpoint classes
	//==============================================================================

	static String readBody(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}

	/** The LG envelope {"txid","statusCode","statusMessage","data"}; null members are left out. */
	static Map<String, Object> envelope(String txid, long statusCode, String statusMessage, Object data) {
		Map<String, Object> res = new LinkedHashMap<String, Object>();
		res.put("txid", txid);
		res.put("statusCode", statusCode);
		res.put("statusMessage", statusMessage);
		res.put("data", data);
		return res;
	}

	/** Lets only POST through to handler; other methods get 405. */
	static HttpHandler post(HttpHandler handler) {
		return exchange -> {
			if (!"POST".equals(exchange.getRequestMethod())) {
				reply(exchange, 405, envelope(null, 405, "POST only.", null));
				return;
			}
			handler.handle(exchange);
		};
	}

	/** Sends body as JSON with the given HTTP status and ends the exchange. */
	static void reply(HttpExchange exchange, int httpStatus, Object body) throws IOException {
		byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(httpStatus, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
