/*
 * Stand-in for the game proxy's present endpoints, part of StandInServer: Present/1.0/sent,
 * pending/count, metadata/{id|@all}, box[?start&count] and pending (accept). The caller is the mid
 * behind the X-LGApp-GameToken header; the present metadata comes from stubs/data/presents.json;
 * the presents waiting in each mid's box are kept in memory.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps a box of waiting presents per mid and serves the routes that send, count, list and accept
 * them. It also serves present metadata, loaded once from the data file when register runs. Every
 * handler resolves the caller's mid through StandInServer.caller and answers 4001 without one.
 * Send appends to the recipient's box, box lists a slice of it, and accept removes one entry by id
 * and returns its contentId. All box access happens inside synchronized(this), the lock reset also
 * takes. Replies are always HTTP 200, with the status code and the request id header echoed in the
 * envelope.
 */
final class PresentEndpoints implements StandInServer.Endpoints {

	private static final String METADATA_FILE = "stubs/data/presents.json";
	private static final String METADATA_PATH = "/Present/1.0/metadata/";

	/** A present waiting in a box, as the client reads it (ReceivedPresent). */
	private static final class Present {
		/**
		 * Gson serializes these field names as they stand into the box reply.
		 */
		String id;
		String contentId;
		String from;
	}

	/** mid -> the presents waiting in that mid's box, oldest first. */
	private final Map<String, List<Present>> boxes = new HashMap<String, List<Present>>();
	/**
	 * Null until register has run, so meta and the metadata route depend on register being called
	 * first.
	 */
	private JsonArray metadata;

	@Override
	public void register(HttpsServer server) {
		// A missing or unreadable file makes register throw, so no present routes are created.
		try (Reader in = new FileReader(METADATA_FILE)) {
			metadata = StandInServer.GSON.fromJson(in, JsonArray.class);
		} catch (IOException e) {
			throw new IllegalStateException("can't read " + METADATA_FILE, e);
		}
		server.createContext("/Present/1.0/sent", StandInServer.post(this::send));
		server.createContext("/Present/1.0/pending/count", this::count);
		server.createContext(METADATA_PATH, this::metadata);
		server.createContext("/Present/1.0/box", this::box);
		server.createContext("/Present/1.0/pending", StandInServer.post(this::accept));
	}

	@Override
	public synchronized void reset() {
		boxes.clear();
	}

	/** Body {"contentId","to"}: puts a valid present in the box of "to"; data is the new present's id. */
	private void send(HttpExchange exchange) throws IOException {
		String from = StandInServer.caller(exchange);
		JsonObject req = StandInServer.GSON.fromJson(StandInServer.readBody(exchange), JsonObject.class);
		String contentId = string(req, "contentId");
		String to = string(req, "to");
		JsonObject meta = meta(contentId);
		if (from == null) {
			fail(exchange, 4001, "Game token is not valid.");
		} else if (meta == null || !"true".equals(string(meta, "valid")) || to.isEmpty()) {
			fail(exchange, 4000, "No valid present or recipient.");
		} else {
			Present present = new Present();
			present.id = UUID.randomUUID().toString().replace("-", "");
			present.contentId = contentId;
			present.from = from;
			synchronized (this) {
				boxOf(to).add(present);
			}
			ok(exchange, present.id);
		}
	}

	/** data {"user","admin"}: how many presents wait in the caller's box. */
	private void count(HttpExchange exchange) throws IOException {
		String mid = StandInServer.caller(exchange);
		if (mid == null) {
			fail(exchange, 4001, "Game token is not valid.");
			return;
		}
		Map<String, Integer> data = new LinkedHashMap<String, Integer>();
		synchronized (this) {
			data.put("user", boxOf(mid).size());
		}
		data.put("admin", 0);
		ok(exchange, data);
	}

	/** metadata/<contentId> or metadata/@all: data is the list of present metadata. */
	private void metadata(HttpExchange exchange) throws IOException {
		// The context matches by prefix, so /Present/1.0/metadata/abc gives "abc". A bare
		// /Present/1.0/metadata/ gives "", which is treated like any unknown id.
		String contentId = exchange.getRequestURI().getPath().substring(METADATA_PATH.length());
		JsonObject meta = meta(contentId);
		if (StandInServer.caller(exchange) == null) {
			fail(exchange, 4001, "Game token is not valid.");
		} else if ("@all".equals(contentId)) {
			// "@all" returns the whole loaded array, including entries whose "valid" is not true.
			ok(exchange, metadata);
		} else if (meta == null) {
			fail(exchange, 4004, "No such present.");
		} else {
			JsonArray data = new JsonArray();
			data.add(meta);
			ok(exchange, data);
		}
	}

	/** box[?start=&count=]: data {"user":[present...],"admin":[]}, the whole box without a query. */
	private void box(HttpExchange exchange) throws IOException {
		String mid = StandInServer.caller(exchange);
		if (mid == null) {
			fail(exchange, 4001, "Game token is not valid.");
			return;
		}
		Map<String, String> query = new HashMap<String, String>();
		// The query is split on & and =, with no URL decoding. A key without = maps to "", and a
		// repeated key keeps its last value.
		String rawQuery = exchange.getRequestURI().getRawQuery();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				String[] keyValue = pair.split("=", 2);
				query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
			}
		}
		Map<String, List<Present>> data = new LinkedHashMap<String, List<Present>>();
		synchronized (this) {
			List<Present> box = boxOf(mid);
			// Both ends are clamped to the box size. Example: with 5 presents, start=3&count=4
			// gives end min(7,5)=5 and returns items 3–4; start=7 clamps to 5 and returns an empty
			// list.
			int start = Math.min(Integer.parseInt(query.getOrDefault("start", "0")), box.size());
			int end = Math.min(start + Integer.parseInt(query.getOrDefault("count", Integer.toString(box.size()))), box.size());
			// A copy, so later sends or accepts don't change the list while it is serialized
			// outside the lock.
			data.put("user", new ArrayList<Present>(box.subList(start, end)));
		}
		data.put("admin", Collections.<Present>emptyList());
		ok(exchange, data);
	}

	/** Body {"id"}: takes that present out of the caller's box; data is its contentId. */
	private void accept(HttpExchange exchange) throws IOException {
		String mid = StandInServer.caller(exchange);
		JsonObject req = StandInServer.GSON.fromJson(StandInServer.readBody(exchange), JsonObject.class);
		String id = string(req, "id");
		if (mid == null) {
			fail(exchange, 4001, "Game token is not valid.");
			return;
		}
		Present accepted = null;
		synchronized (this) {
			for (Present present : boxOf(mid)) {
				if (present.id.equals(id)) {
					accepted = present;
					break;
				}
			}
			// When no id matched, accepted is null; ArrayList.remove(null) finds no null entry and
			// leaves the box unchanged.
			boxOf(mid).remove(accepted);
		}
		if (accepted == null) {
			fail(exchange, 4004, "No such present in the box.");
		} else {
			ok(exchange, accepted.contentId);
		}
	}

	private List<Present> boxOf(String mid) {
		// Creates and keeps an empty box for an unknown mid, so counting or listing it gives 0 or
		// [] rather than an error.
		return boxes.computeIfAbsent(mid, k -> new ArrayList<Present>());
	}

	private JsonObject meta(String contentId) {
		// A linear scan returning the first entry whose contentId matches; it returns null when
		// none does.
		for (JsonElement meta : metadata) {
			if (meta.getAsJsonObject().get("contentId").getAsString().equals(contentId)) {
				return meta.getAsJsonObject();
			}
		}
		return null;
	}

	private static String string(JsonObject json, String key) {
		// A null object or a missing key gives "", so callers test isEmpty rather than null.
		return (json != null && json.has(key)) ? json.get(key).getAsString() : "";
	}

	private static void ok(HttpExchange exchange, Object data) throws IOException {
		StandInServer.reply(exchange, 200, StandInServer.envelope(txid(exchange), 0, "OK", data));
	}

	private static void fail(HttpExchange exchange, long statusCode, String statusMessage) throws IOException {
		StandInServer.reply(exchange, 200, StandInServer.envelope(txid(exchange), statusCode, statusMessage, null));
	}

	private static String txid(HttpExchange exchange) {
		// Null when the header is absent; the envelope then carries a null txid.
		return exchange.getRequestHeaders().getFirst("X-LGServer-RequestID");
	}
}
