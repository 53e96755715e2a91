// Stand-in for the notice board library's settings: the user the notices are meant for, the app,
// the board shown and the rest of the app's notice settings.
package jp.naver.common.android.notice;

import java.util.Map;

import jp.naver.common.android.notice.board.model.BoardInfo;
import jp.naver.common.android.notice.model.LineNoticeDomain;
import jp.naver.common.android.notice.model.LineNoticePhase;

/**
 * Keeps the notice settings in static fields that each setter overwrites without checking the
 * value. Only the property file has a getter here; the package-private user, app and board fields
 * can be read by other classes of the package.
 */
public class LineNoticeConfig {

	static String userId;
	static String appId;
	/** The board shown last; its list size is the page size of board lists. */
	static BoardInfo boardInfo;

	private static String resPath;
	private static String propertyFile;
	private static LineNoticePhase phase;
	private static LineNoticeDomain domain;
	private static String language;
	private static String country;
	private static String defaultLanguage;
	private static String marketCode;
	private static Map<String, String> extras;
	private static boolean isNewly;
	private static boolean debug;
	private static int notificationOrientation;
	private static long boardNewCountCacheInterval;
	private static long appInfoCacheInterval;

	public static void setUserId(String id) {
		userId = id;
	}

	public static void setAppId(String id) {
		appId = id;
	}

	public static void setBoardInfo(BoardInfo info) {
		boardInfo = info;
	}

	public static void setResPath(String path) {
		resPath = path;
	}

	public static void setPropertyFile(String file) {
		propertyFile = file;
	}

	public static String getPropertyFile() {
		return propertyFile;
	}

	public static void setPhase(LineNoticePhase noticePhase) {
		phase = noticePhase;
	}

	public static void setDomain(LineNoticeDomain noticeDomain) {
		domain = noticeDomain;
	}

	public static void setLanguage(String lang) {
		language = lang;
	}

	public static void setCountry(String countryCode) {
		country = countryCode;
	}

	public static void setDefaultLanguage(String lang) {
		defaultLanguage = lang;
	}

	public static void setMarketCode(String code) {
		marketCode = code;
	}

	public static void setExtras(Map<String, String> map) {
		extras = map;
	}

	public static void setIsNewly(boolean newly) {
		isNewly = newly;
	}

	public static void setDebug(boolean on) {
		debug = on;
	}

	public static void setNotificationOrientation(int orientation) {
		notificationOrientation = orientation;
	}

	public static void setBoardNewCountCacheInterval(long seconds) {
		boardNewCountCacheInterval = seconds;
	}

	public static void setAppInfoCacheInterval(long seconds) {
		appInfoCacheInterval = seconds;
	}
}
