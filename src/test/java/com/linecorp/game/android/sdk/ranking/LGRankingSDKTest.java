package com.linecorp.game.android.sdk.ranking;

import static org.junit.Assert.assertEquals;

import com.linecorp.game.ranking.android.core.RankingCore;
import com.linecorp.game.ranking.android.domain.ReqScoreDataWithFactorType;
import com.linecorp.game.unity.sdk.LGUnityTestBase;
import com.unity3d.player.UnityPlayer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import jp.line.android.sdk.StandInAccount;
import jp.line.android.sdk.model.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import standin.StandInServer;

public class LGRankingSDKTest extends LGUnityTestBase {

	private StandInAccount account;
	/**
	 * Set by start and read by request, so start must run before any request in a test.
	 */
	private String gameToken;

	/** Signs in and verifies, as a game does before its ranking calls. */
	private void start() throws Exception {
		account = StandInAccount.load();
		signIn();
		gameToken = verify();
	}

	/** A ranking request of the signed-in user with the given keys and values. */
	private String request(Object... keysAndValues) throws Exception {
		JSONObject request = new JSONObject();
		request.put("requestId", "r1");
		request.put("gameToken", gameToken);
		// Arguments alternate key then value, and an odd count throws at i + 1. For example,
		// request("factorList", "1,2") gives requestId r1, the game token and factorList "1,2". A
		// repeated key replaces the earlier value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			request.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return request.toString();
	}

	private JSONArray myScores(String factorList) throws Exception {
		// RstMsg holds the array as a JSON string, so it is parsed again. The status check stops
		// the test here on a failed read.
		JSONObject reply = call(91, request("factorList", factorList));
		assertEquals(0, reply.getInt("status"));
		return new JSONArray(reply.getString("RstMsg"));
	}

	private JSONObject sortedScores(boolean isPrev, int index, int count) throws Exception {
		// isPrev goes as the string "true" or "false", while index and count go as numbers. The
		// factor is always 1.
		JSONObject reply = call(92, request("isPrev", String.valueOf(isPrev), "factor", "1", "index", index, "count", count));
		assertEquals(0, reply.getInt("status"));
		return new JSONObject(reply.getString("RstMsg"));
	}

	private static String mids(JSONObject sorted) throws Exception {
		JSONArray list = new JSONArray(sorted.getString("scoreList"));
		StringBuilder mids = new StringBuilder();
		for (int i = 0; i < list.length(); i++) {
			// Joins the mids in list order, for example "a,b,c" for three entries.
			mids.append(i == 0 ? "" : ",").append(list.getJSONObject(i).getString("mid"));
		}
		return mids.toString();
	}

	/** Puts a score straight to the stand-in server as the holder of gameToken, past the client and its cache. */
	private static void put(String gameToken, int factor, double score) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("https://127.0.0.1:" + StandInServer.PORT + "/Ranking/ranking/putScore").openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("X-LGApp-GameToken", gameToken);
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			// A double concatenates with a decimal point. Factor 1 with score 450 sends
			// {"txid":"seed","params":[{"factor":1,"score":450.0}]}.
			out.write(("{\"txid\":\"seed\",\"params\":[{\"factor\":" + factor + ",\"score\":" + score + "}]}").getBytes(StandardCharsets.UTF_8));
		}
		// Reads the whole reply and requires statusCode 0, so a rejected seed fails the test at
		// once.
		assertEquals(0, new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("statusCode"));
	}

	@Test
	public void metaInfoListsTheRankings() throws Exception {
		start();
		JSONObject reply = call(93, request());
		assertEquals(0, reply.getInt("status"));
		JSONArray rankings = new JSONArray(reply.getString("RstMsg"));
		assertEquals(2, rankings.length());
		assertEquals("{\"factor\":1,\"factorType\":0}", rankings.getJSONObject(0).toString());
		assertEquals("{\"factor\":2,\"factorType\":1}", rankings.getJSONObject(1).toString());
	}

	@Test
	public void setMyScoreThenGetIt() throws Exception {
		start();
		// factor 2 is lower-is-better: its first score is sent as well
		JSONArray scores = new JSONArray("[{\"factor\":1,\"factorType\":0,\"score\":\"300\"},{\"factor\":2,\"factorType\":1,\"score\":\"58.5\"}]");
		assertEquals(0, call(90, request("ReqScoreDataWithFactorTypeList", scores)).getInt("status"));

		JSONArray mine = myScores("1,2");
		assertEquals(1, mine.getJSONObject(0).getInt("factor"));
		assertEquals(300, mine.getJSONObject(0).getDouble("curScoreBest"), 0);
		assertEquals(2, mine.getJSONObject(1).getInt("factor"));
		assertEquals(58.5, mine.getJSONObject(1).getDouble("curScoreBest"), 0);
	}

	@Test
	public void sortedScoresGivesThePageFromServerAndCacheAndThePreviousList() throws Exception {
		start();
		String me = account.profile.mid;
		String ben = account.friends.get(0).mid;
		String chloe = account.friends.get(1).mid;
		// After these three puts, this period's order is ben (500), me (450), chloe (400).
		put(StandInServer.issueGameToken(ben), 1, 500);
		put(StandInServer.issueGameToken(chloe), 1, 400);
		put(gameToken, 1, 450);
		call(93, request()); // sets the cache lifetime

		JSONObject prev = sortedScores(true, 0, 10);
		assertEquals(3, prev.getInt("listSize"));
		assertEquals(ben + "," + me + "," + account.friends.get(2).mid, mids(prev));

		// ranks 2 and 3 of this period's list, not of the previous one
		JSONObject page = sortedScores(false, 1, 2);
		// Index 1 with count 2 skips ben. listSize counts the returned entries and totalSize
		// counts the whole list.
		assertEquals(2, page.getInt("listSize"));
		assertEquals(3, page.getInt("totalSize"));
		assertEquals(me + "," + chloe, mids(page));

		// the same page again comes from the cache, which has not seen the new score yet
		put(StandInServer.issueGameToken(account.friends.get(2).mid), 1, 600);
		assertEquals(page.toString(), sortedScores(false, 1, 2).toString());
	}

	@Test
	public void overlappingSortedScoresCallsEachGetTheirOwnPage() throws Exception {
		start();
		call(93, request());
		int seen = UnityPlayer.messages.size();
		// a second request before the first one's reply, as the core allows
		RankingCore.getInstance().getSortedScoresData("r1", true, 1, 0, 1, gameToken);
		RankingCore.getInstance().getSortedScoresData("r2", true, 1, 0, 3, gameToken);
		int first = new JSONObject(awaitReply(-1, seen).getString("RstMsg")).getInt("listSize");
		int second = new JSONObject(awaitReply(-1, seen + 1).getString("RstMsg")).getInt("listSize");
		assertEquals(1 + 3, first + second);
	}

	@Test
	public void overlappingSetMyScoreCallsEachClearTheirOwnFactor() throws Exception {
		start();
		put(gameToken, 1, 300);
		put(gameToken, 2, 60);
		myScores("1,2"); // both factors cached
		int seen = UnityPlayer.messages.size();
		// Both calls run before either reply arrives, and each touches a different factor.
		RankingCore.getInstance().setMyScore("r1", Arrays.asList(new ReqScoreDataWithFactorType(1, 0, 400)), gameToken);
		RankingCore.getInstance().setMyScore("r2", Arrays.asList(new ReqScoreDataWithFactorType(2, 1, 50)), gameToken);
		awaitReply(-1, seen);
		awaitReply(-1, seen + 1);
		// Reading 400 for factor 1 shows that its cached 300 was cleared even though the factor 2
		// call overlapped it.
		assertEquals(400, myScores("1").getJSONObject(0).getDouble("curScoreBest"), 0);
	}

	@Test
	public void scoresBecomeProfilesInScoreOrder() throws Exception {
		start();
		User ben = account.friends.get(0);
		User chloe = account.friends.get(1);
		// u-unknown matches neither the user nor a friend, so it is dropped and the board keeps
		// three entries in score order: 900, 700, 600.
		JSONArray scores = new JSONArray().put(new JSONObject().put("mid", chloe.mid).put("score", "900"))
				.put(new JSONObject().put("mid", "u-unknown").put("score", "800"))
				.put(new JSONObject().put("mid", account.profile.mid).put("score", "700"))
				.put(new JSONObject().put("mid", ben.mid).put("score", "600"));
		// myProfile is passed as a JSON string, while friendsList is passed as an array.
		JSONObject myProfile = new JSONObject().put("mid", account.profile.mid).put("displayName", account.profile.displayName)
				.put("pictureUrl", account.profile.pictureUrl).put("statusMessage", "").put("userId", "");
		JSONArray friends = new JSONArray();
		for (User friend : account.friends) {
			friends.put(new JSONObject().put("mid", friend.mid).put("displayName", friend.displayName).put("pictureUrl", friend.pictureUrl));
		}

		JSONObject reply = call(94, new JSONObject().put("ScoreWithId", scores).put("myProfile", myProfile.toString()).put("friendsList", friends).toString());
		assertEquals(0, reply.getInt("status"));
		JSONArray board = new JSONArray(reply.getString("RstMsg"));
		assertEquals(3, board.length());
		assertEquals(chloe.displayName, board.getJSONObject(0).getJSONObject("rankProfile").getString("displayName"));
		assertEquals(900, board.getJSONObject(0).getDouble("score"), 0);
		assertEquals(account.profile.mid, board.getJSONObject(1).getJSONObject("rankProfile").getString("mid"));
		assertEquals(ben.mid, board.getJSONObject(2).getJSONObject("rankProfile").getString("mid"));
		assertEquals(600, board.getJSONObject(2).getDouble("score"), 0);
	}

	@Test
	public void clearCacheOfAFactorSendsTheNextGetToTheServer() throws Exception {
		start();
		put(gameToken, 1, 300);
		assertEquals(300, myScores("1").getJSONObject(0).getDouble("curScoreBest"), 0);
		put(gameToken, 1, 350);
		// Still 300, because the first read cached factor 1.
		assertEquals(300, myScores("1").getJSONObject(0).getDouble("curScoreBest"), 0);

		assertEquals(0, call(95, "{\"factor\":1}").getInt("status"));
		assertEquals(350, myScores("1").getJSONObject(0).getDouble("curScoreBest"), 0);
	}

	@Test
	public void clearAllCacheSendsTheNextGetToTheServer() throws Exception {
		start();
		put(gameToken, 1, 300);
		put(gameToken, 2, 60);
		myScores("1,2");
		put(gameToken, 1, 310);
		put(gameToken, 2, 55);
		// Only factor 1 is checked here: it stays at its cached 300.
		assertEquals(300, myScores("1,2").getJSONObject(0).getDouble("curScoreBest"), 0);

		assertEquals(0, call(96, "").getInt("status"));
		JSONArray mine = myScores("1,2");
		assertEquals(310, mine.getJSONObject(0).getDouble("curScoreBest"), 0);
		// Factor 2 is lower-is-better, so 55 replaces 60 as the best.
		assertEquals(55, mine.getJSONObject(1).getDouble("curScoreBest"), 0);
	}

	@Test
	public void unknownFactorFails() throws Exception {
		start();
		// Factor 99 is not among the meta info's factors 1 and 2.
		assertEquals(-1, call(91, request("factorList", "99")).getInt("status"));
	}

	@Test
	public void requestsWithAMissingKeyFail() throws Exception {
		start();
		// Each line leaves out one required key: the score list for 90, factorList for 91, count
		// for 92, requestId for 93 and factor for 95.
		assertEquals(-1, call(90, request()).getInt("status"));
		assertEquals(-1, call(91, request()).getInt("status"));
		assertEquals(-1, call(92, request("isPrev", "false", "factor", "1", "index", 0)).getInt("status"));
		assertEquals(-1, call(93, "{\"gameToken\":\"" + gameToken + "\"}").getInt("status"));
		int seen = UnityPlayer.messages.size();
		assertEquals(-1, call(95, "{}").getInt("status"));
		// The failing 95 call must send exactly one message to Unity.
		assertEquals(seen + 1, UnityPlayer.messages.size());
	}
}
