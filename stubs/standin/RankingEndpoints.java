/*
 * Stand-in for the game proxy's ranking service, part of StandInServer: Ranking/ranking/getMetaInfo,
 * getScore, putScore, getScores and getPrevScores. The rankings, their factor types and the last
 * period's scores come from stubs/data/rankings.json; this period's scores are kept in memory.
 * The caller is the mid behind the X-LGApp-GameToken header.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class RankingEndpoints implements StandInServer.Endpoints {

	private static final String FILE = "stubs/data/rankings.json";

	/** The data file: the cache interval (minutes) the clients get and the rankings. */
	private static final class Data {
		int cacheInterval;
		List<Ranking> rankings;
	}

	private static final class Ranking {
		int factor;
		/** 0: higher is better, otherwise lower is better. */
		int factorType;
		List<Entry> prevScores;
	}

	/** One user's score on a board, also its wire shape {"score","mid"}. */
	private static final class Entry {
		double score;
		String mid;
		transient long lastUpdate;

		Entry(double score, String mid, long lastUpdate) {
			this.score = score;
			this.mid = mid;
			this.lastUpdate = lastUpdate;
		}
	}

	private Data data;
	/** This period's best score of each user: factor -> mid -> entry. */
	private final Map<Integer, Map<String, Entry>> current = new ConcurrentHashMap<Integer, Map<String, Entry>>();

	@Override
	public void register(HttpsServer server) {
		try (Reader reader = new InputStreamReader(new FileInputStream(FILE), StandardCharsets.UTF_8)) {
			data = StandInServer.GSON.fromJson(reader, Data.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/Ranking/ranking/getMetaInfo", StandInServer.post(this::getMetaInfo));
		server.createContext("/Ranking/ranking/getScore", StandInServer.post(this::getScore));
		server.createContext("/Ranking/ranking/putScore", StandInServer.post(this::putScore));
		server.createContext("/Ranking/ranking/getScores", StandInServer.post(exchange -> getScores(exchange, false)));
		server.createContext("/Ranking/ranking/getPrevScores", StandInServer.post(exchange -> getScores(exchange, true)));
	}

	@Override
	public void reset() {
		current.clear();
	}

	/** Answers data [{"factor","factorType"}] and the cacheInterval. */
	private void getMetaInfo(HttpExchange exchange) throws IOException {
		JsonObject req = request(exchange);
		if (req == null) {
			return;
		}
		List<Map<String, Integer>> info = new ArrayList<Map<String, Integer>>();
		for (Ranking ranking : data.rankings) {
			Map<String, Integer> each = new LinkedHashMap<String, Integer>();
			each.put("factor", ranking.factor);
			each.put("factorType", ranking.factorType);
			info.add(each);
		}
		Map<String, Object> res = StandInServer.envelope(txid(req), 0, "OK", info);
		res.put("cacheInterval", data.cacheInterval);
		StandInServer.reply(exchange, 200, res);
	}

	/** Body {"params":[{"factor"}...]}; answers the caller's Score of each factor (-1: none). */
	private void getScore(HttpExchange exchange) throws IOException {
		JsonObject req = request(exchange);
		if (req == null) {
			return;
		}
		String mid = StandInServer.caller(exchange);
		List<Map<String, Object>> scores = new ArrayList<Map<String, Object>>();
		for (JsonElement param : req.getAsJsonArray("params")) {
			Ranking ranking = ranking(exchange, req, param.getAsJsonObject());
			if (ranking == null) {
				return;
			}
			Entry cur = current(ranking.factor).get(mid);
			Entry prev = null;
			for (Entry each : ranking.prevScores) {
				if (each.mid.equals(mid)) {
					prev = each;
				}
			}
			Entry best = (cur == null || (prev != null && isBetter(ranking, prev.score, cur.score))) ? prev : cur;
			Map<String, Object> score = new LinkedHashMap<String, Object>();
			score.put("factor", ranking.factor);
			score.put("scoreBest", best == null ? -1 : best.score);
			score.put("curScoreBest", cur == null ? -1 : cur.score);
			score.put("prevScoreBest", prev == null ? -1 : prev.score);
			score.put("lastUpdate", cur == null ? -1 : cur.lastUpdate);
			scores.add(score);
		}
		StandInServer.reply(exchange, 200, StandInServer.envelope(txid(req), 0, "OK", scores));
	}

	/** Body {"params":[{"factor","score"}...]}; keeps each score that beats the caller's best of this period. */
	private void putScore(HttpExchange exchange) throws IOException {
		JsonObject req = request(exchange);
		if (req == null) {
			return;
		}
		String mid = StandInServer.caller(exchange);
		List<Ranking> rankings = new ArrayList<Ranking>();
		for (JsonElement param : req.getAsJsonArray("params")) {
			Ranking ranking = ranking(exchange, req, param.getAsJsonObject());
			if (ranking == null) {
				return;
			}
			rankings.add(ranking);
		}
		long now = System.currentTimeMillis();
		for (int i = 0; i < rankings.size(); i++) {
			Ranking ranking = rankings.get(i);
			double score = req.getAsJsonArray("params").get(i).getAsJsonObject().get("score").getAsDouble();
			current(ranking.factor).merge(mid, new Entry(score, mid, now),
					(old, put) -> isBetter(ranking, put.score, old.score) ? put : old);
		}
		StandInServer.reply(exchange, 200, StandInServer.envelope(txid(req), 0, "OK", null));
	}

	/** Body {"param":{"factor","accessToken"}}; answers the whole board of this or the last period, best first. */
	private void getScores(HttpExchange exchange, boolean prev) throws IOException {
		JsonObject req = request(exchange);
		if (req == null) {
			return;
		}
		Ranking ranking = ranking(exchange, req, req.getAsJsonObject("param"));
		if (ranking == null) {
			return;
		}
		List<Entry> board = new ArrayList<Entry>(prev ? ranking.prevScores : current(ranking.factor).values());
		Comparator<Entry> order = Comparator.comparingDouble(entry -> entry.score);
		board.sort((ranking.factorType == 0 ? order.reversed() : order).thenComparing(entry -> entry.mid));
		StandInServer.reply(exchange, 200, StandInServer.envelope(txid(req), 0, "OK", board));
	}

	/** The request body, or null after refusing a caller whose game token verify did not issue. */
	private static JsonObject request(HttpExchange exchange) throws IOException {
		JsonObject req = StandInServer.GSON.fromJson(StandInServer.readBody(exchange), JsonObject.class);
		if (StandInServer.caller(exchange) == null) {
			StandInServer.reply(exchange, 200, StandInServer.envelope(txid(req), 4010, "Game token is not valid.", null));
			return null;
		}
		return req;
	}

	/** The mid behind the game token the client sends, or null. */
	private static String txid(JsonObject req) {
		return (req != null && req.has("txid")) ? req.get("txid").getAsString() : null;
	}

	/** The ranking a param names, or null after refusing an unknown factor. */
	private Ranking ranking(HttpExchange exchange, JsonObject req, JsonObject param) throws IOException {
		int factor = param.get("factor").getAsInt();
		for (Ranking ranking : data.rankings) {
			if (ranking.factor == factor) {
				return ranking;
			}
		}
		StandInServer.reply(exchange, 200, StandInServer.envelope(txid(req), 4004, "Unknown factor " + factor + ".", null));
		return null;
	}

	private Map<String, Entry> current(int factor) {
		return current.computeIfAbsent(factor, f -> new ConcurrentHashMap<String, Entry>());
	}

	private static boolean isBetter(Ranking ranking, double score, double than) {
		return (ranking.factorType == 0) ? score > than : score < than;
	}
}
