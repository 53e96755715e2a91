/*
 * Tests the notice services 61 to 69 and 74 against the notice data loaded by StandInNoticeData.
 * Banners and app links are not in the reply but arrive as messages to the game object
 * LGUnityGameObject, which events() collects from UnityPlayer.messages by method name; the
 * callback names for those messages are set first through services 70 and 71. callWith rewrites
 * the data file for one call, to test missing appInfo, extras or terms entries, and restores it in
 * a finally block. Expected new-article counts are computed with newBadges from the same data.
 */
package com.linecorp.game.android.sdk.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.unity.sdk.LGUnityTestBase;
import com.linecorp.game.unity.util.LGUnityUtil;
import com.unity3d.player.UnityPlayer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import jp.naver.common.android.notice.LineNoticeConfig;
import jp.naver.common.android.notice.StandInNoticeData;
import jp.naver.common.android.notice.board.model.DocumentContent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class LGLanSDKTest extends LGUnityTestBase {

	/**
	 * Loaded before each test; callWith changes only the file, not this copy, so expected values
	 * still come from the unedited data.
	 */
	private StandInNoticeData service;

	@Before
	public void loadService() throws Exception {
		service = StandInNoticeData.load();
	}

	/** Sets a callback name with 70 or 71, which send no reply. */
	private void setCallbackName(int serviceID, String name) {
		// The name goes in as the request string; the other fields are fixed, with the transaction
		// id tx followed by the serviceID.
		activity.call_native("{\"serviceID\":" + serviceID + ",\"gameObjectName\":\"GameObject\",\"callbackName\":\"callback" + serviceID
				+ "\",\"registTime\":1,\"transactionID\":\"tx" + serviceID + "\",\"request\":\"" + name + "\"}");
	}

	/** The params of the events that reached this Unity method, each with this serviceID. */
	private static List<String> events(String method, int serviceID) throws Exception {
		List<String> params = new ArrayList<String>();
		for (String[] message : UnityPlayer.messages) {
			// Only messages to LGUnityGameObject with the given method count, and each must carry
			// the expected serviceID or the test fails here.
			if (message[0].equals("LGUnityGameObject") && method.equals(message[1])) {
				JSONObject event = new JSONObject(message[2]);
				assertEquals(serviceID, event.getInt("serviceID"));
				// param holds the event payload, such as a banner body or an app link URL.
				params.add(event.getString("param"));
			}
		}
		return params;
	}

	/**
	 * Fails unless status matches, then parses RstMsg; used for both success (0) and failure (-1)
	 * replies.
	 */
	private static JSONObject result(JSONObject reply, int status) throws Exception {
		assertEquals(status, reply.getInt("status"));
		return new JSONObject(reply.getString("RstMsg"));
	}

	/** Calls serviceID while the notice service's data is changed by edit, then puts the data back. */
	private JSONObject callWith(Consumer<JSONObject> edit, int serviceID) throws Exception {
		Path file = Paths.get(StandInNoticeData.FILE);
		// The original bytes are read first so the finally block can write them back even when
		// edit or the call throws.
		byte[] data = Files.readAllBytes(file);
		try {
			JSONObject changed = new JSONObject(new String(data, "UTF-8"));
			edit.accept(changed);
			Files.write(file, changed.toString().getBytes("UTF-8"));
			return call(serviceID, "");
		} finally {
			Files.write(file, data);
		}
	}

	/** The documents of the category's board that carry the new badge. */
	private long newBadges(String category) {
		// Counts over the board as loaded in service; for example, a board of three documents of
		// which one has the badge gives 1.
		long fresh = 0;
		for (DocumentContent document : service.boards.get(category)) {
			fresh += document.isNewBadge() ? 1 : 0;
		}
		return fresh;
	}

	@Test
	public void showNoticeSendsBannersAndAppLinksOnceUntilLanInfoIsDeleted() throws Exception {
		signIn();
		setCallbackName(70, "OnAppLink");
		setCallbackName(71, "OnBanner");
		// Show needs a signed-in user; notice 0 must appear among the banners and notice 3 must
		// not, and only notice 1's link URL is sent as an app link.
		assertEquals(0, call(61, "").getInt("status"));
		List<String> banners = events("OnBanner", 71);
		assertTrue(banners.contains(service.notices.get(0).getBody()));
		assertFalse(banners.contains(service.notices.get(3).getBody()));
		assertEquals(Arrays.asList(service.notices.get(1).getLinkUrl()), events("OnAppLink", 70));

		// A second show sends nothing new, so the banner events stay the same list.
		assertEquals(0, call(61, "").getInt("status"));
		assertEquals(banners, events("OnBanner", 71));

		// After service 69, the next show sends every banner and the app link again, doubling both
		// counts.
		assertEquals(0, call(69, "").getInt("status"));
		assertEquals(0, call(61, "").getInt("status"));
		assertEquals(2 * banners.size(), events("OnBanner", 71).size());
		assertEquals(2, events("OnAppLink", 70).size());
	}

	@Test
	public void showNoticeSignedOut() throws Exception {
		// Signed out, the show call answers -12.
		assertEquals(-12, call(61, "").getInt("status"));
	}

	@Test
	public void whiteListGivesNoticesMeantForTheUser() throws Exception {
		signIn();
		// With an empty user id the test expects notice 2 to be hidden, and to appear on the next
		// show once service 74 has answered 0.
		LineNoticeConfig.setUserId("");
		setCallbackName(71, "OnBanner");
		String testerNotice = service.notices.get(2).getBody();
		call(61, "");
		assertFalse(events("OnBanner", 71).contains(testerNotice));

		assertEquals(0, call(74, "").getInt("status"));
		call(61, "");
		assertTrue(events("OnBanner", 71).contains(testerNotice));
	}

	@Test
	public void showBoards() throws Exception {
		// Board views answer 0 for a known category and -1 for an unknown one such as events;
		// service 63 opens a terms document by the first id on the terms board.
		assertEquals(0, call(62, "{\"category\":\"notice\"}").getInt("status"));
		assertEquals(-1, call(62, "{\"category\":\"events\"}").getInt("status"));
		String termsId = service.boards.get("terms").get(0).getId();
		assertEquals(0, call(63, "{\"category\":\"terms\",\"termsId\":\"" + termsId + "\",\"title\":\"Terms\"}").getInt("status"));
	}

	@Test
	public void getNoticeSendsOpenNoticesNewCountAndAppInfo() throws Exception {
		signIn();
		JSONObject notices = result(call(64, ""), 0);
		// Only notices 0 to 2 are listed in datas, in that order; newCount is the notice board's
		// badge count as text.
		JSONArray datas = notices.getJSONObject("notification").getJSONArray("datas");
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < datas.length(); i++) {
			titles.add(datas.getJSONObject(i).getString("title"));
		}
		assertEquals(Arrays.asList(service.notices.get(0).getTitle(), service.notices.get(1).getTitle(), service.notices.get(2).getTitle()), titles);
		assertEquals(newBadges("notice") + "", notices.getJSONObject("newCount").getString("newCount"));
		assertEquals(service.appInfo.version, notices.getJSONObject("AppInfo").getString("version"));
	}

	@Test
	public void getNoticeWithoutAppInfoReportsTheAppInfoError() throws Exception {
		// Without appInfo the call still answers 0: newCount is filled and the AppInfo part
		// carries type NOT_FOUND instead of the app data.
		JSONObject notices = result(callWith(service -> service.remove("appInfo"), 64), 0);
		assertEquals(newBadges("notice") + "", notices.getJSONObject("newCount").getString("newCount"));
		assertEquals("NOT_FOUND", notices.getJSONObject("AppInfo").getString("type"));
	}

	@Test
	public void boardListThenDocument() throws Exception {
		List<DocumentContent> documents = service.boards.get("notice");
		// The list reply reports newCount 0 and the board's full size, both as count and as the
		// length of the document array.
		JSONObject list = result(call(65, "{\"category\":\"notice\",\"termsId\":\"1\"}"), 0);
		assertEquals(0, list.getLong("newCount"));
		assertEquals(documents.size(), list.getInt("count"));
		JSONArray listed = list.getJSONArray("document");
		assertEquals(documents.size(), listed.length());
		assertEquals(documents.get(2).getTitle(), listed.getJSONObject(2).getString("title"));

		DocumentContent document = documents.get(1);
		JSONObject content = result(call(66, "{\"category\":\"notice\",\"documentId\":\"" + document.getId() + "\"}"), 0);
		assertEquals(document.getId(), content.getString("id"));
		assertEquals(document.getRevision(), content.getLong("revision"));
		assertEquals(document.isNewBadge(), content.getBoolean("newBadge"));
		assertEquals(document.getBody(), content.getString("body"));

		// An unknown documentId answers -1 with type NOT_FOUND and a message that contains the
		// asked id.
		JSONObject missing = result(call(66, "{\"category\":\"notice\",\"documentId\":\"1\"}"), -1);
		assertEquals("NOT_FOUND", missing.getString("type"));
		assertTrue(missing.getString("message").contains("1"));
	}

	@Test
	public void newArticleCount() throws Exception {
		// newCount is compared as text; an unknown category answers -1 with NOT_FOUND and a
		// message naming the category.
		assertEquals(newBadges("help") + "", result(call(67, "{\"category\":\"help\"}"), 0).getString("newCount"));

		JSONObject unknown = result(call(67, "{\"category\":\"events\"}"), -1);
		assertEquals("NOT_FOUND", unknown.getString("type"));
		assertTrue(unknown.getString("message").contains("events"));
	}

	@Test
	public void appInfoSetsServerAddresses() throws Exception {
		// The three server addresses are blanked first, so the later check shows that service 68
		// copied them from the app info extras into LGUnityUtil.
		List<String> servers = Arrays.asList("gameServerIP", "guestAuthServerIP", "proxyServerIP");
		for (String server : servers) {
			LGUnityUtil.getInstance().setProperty(server, "");
		}
		JSONObject info = result(call(68, ""), 0);
		assertEquals(service.appInfo.version, info.getString("version"));
		assertEquals(service.appInfo.marketAppLink, info.getString("marketAppLink"));
		// extras arrives as JSON text inside the info, so it is parsed a second time.
		JSONObject extras = new JSONObject(info.getString("extras"));
		for (String server : servers) {
			assertEquals(service.appInfo.getExtras().get(server), extras.getString(server));
			assertEquals(extras.getString(server), LGUnityUtil.getInstance().getProperty(server, null));
		}
	}

	@Test
	public void appInfoWithoutExtras() throws Exception {
		// Without extras the reply still carries the version and an empty extras object.
		JSONObject info = result(callWith(service -> service.optJSONObject("appInfo").remove("extras"), 68), 0);
		assertEquals(service.appInfo.version, info.getString("version"));
		assertEquals(0, new JSONObject(info.getString("extras")).length());
	}

	@Test
	public void appInfoWithoutTermsKeepsTheGuestTermsUrl() throws Exception {
		// The guest terms URL is saved before the call; extras lacking termsURL and termsGuestURL
		// must leave Constants.lineGameGuestTermsUrl as it was.
		String guestTerms = Constants.lineGameGuestTermsUrl;
		callWith(service -> {
			JSONObject extras = service.optJSONObject("appInfo").optJSONObject("extras");
			extras.remove("termsURL");
			extras.remove("termsGuestURL");
		}, 68);
		assertEquals(guestTerms, Constants.lineGameGuestTermsUrl);
	}
}
