/*
 * Wraps the LineNotice library for the game: the constructor configures LineNoticeConfig from a
 * properties asset and the locale in Constants, then the public methods forward notice, board and
 * app-info requests to LineNotice. Results come back only through the callbacks stored by
 * setLineNoticeCallback, so it should be called before getLAN, showLAN or the board and app-info
 * fetches, which otherwise receive null callbacks. Board display first rebuilds boardInfoMap, then
 * copies the Constants board defaults into the chosen category's entry and hands it to
 * LineNoticeConfig before opening the board.
 */
package com.linecorp.game.android.sdk.lan;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.unity.util.LGUnityUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jp.naver.common.android.notice.LineNotice;
import jp.naver.common.android.notice.LineNoticeCallback;
import jp.naver.common.android.notice.LineNoticeConfig;
import jp.naver.common.android.notice.LineNoticeListener;
import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.BoardInfo;
import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.board.model.DocumentContent;
import jp.naver.common.android.notice.board.model.DocumentList;
import jp.naver.common.android.notice.commons.StringUtils;
import jp.naver.common.android.notice.model.LineNoticeDomain;
import jp.naver.common.android.notice.model.LineNoticePhase;
import jp.naver.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.naver.common.android.notice.notification.model.UnifiedNotices;
import jp.naver.common.android.notice.res.NoticeLanguage;
import jp.naver.common.android.notice.util.NoticePreference;

public class LanConfigure {

	public static final String TAG = "LanConfigure";

	/**
	 * Each callback stays null until setLineNoticeCallback supplies a non-null value for it, and
	 * is then passed as-is to the matching LineNotice request.
	 */
	LineNoticeCallback<UnifiedNotices> mNoticeCallback;
	LineNoticeCallback<UnifiedNotices> mShowNoticeCallback;
	LineNoticeCallback<DocumentList> mBoardListCallback;
	LineNoticeCallback<DocumentContent> mBoardContentCallback;
	LineNoticeCallback<BoardNewCount> mBoardNewCountCallback;
	LineNoticeCallback<AppInfoData> mAppInfoDataCallback;

	private Context mContext;
	public LanConfigure(Context context) {
		mContext = context;

		// 1. 설정값 지정
		LineNoticeConfig.setResPath("assets/line_notice_resources/");     // Notice를 위한 resource path 설정 (필수)
		LineNotice.init(mContext);

		// The asset name is looked up through LGUnityUtil under lan.properity.filename, with
		// line.notice.properties given as the fallback argument.
		LineNoticeConfig.setPropertyFile(LGUnityUtil.getInstance().getProperty("lan.properity.filename",  "line.notice.properties"));
		String lanProperty = LineNoticeConfig.getPropertyFile();
		
		// 2. 설정값 지정
		try {
			Properties properties = new Properties();
			try {
				AssetManager am = mContext.getAssets();
				// If the asset cannot be opened, only a log entry is written and the properties
				// stay empty, so the keys below are read as missing.
				try (InputStream is = am.open(lanProperty)) {
					properties.load(is);
				}
			} catch(Exception e){
				Log.e(TAG, "Properties load fail", e);
			}
			
			properties.getProperty(lanProperty);
			// A missing appId key passes null to the config.
			LineNoticeConfig.setAppId(properties.getProperty("appId"));

			// A missing or unrecognised "phase" value leaves the phase unset.
			String phase = properties.getProperty("phase", "");
			if (phase.equalsIgnoreCase("alpha")) {
				LineNoticeConfig.setPhase(LineNoticePhase.ALPHA); // 서비스 단계
			} else if(phase.equalsIgnoreCase("beta")) {
				LineNoticeConfig.setPhase(LineNoticePhase.BETA); // 서비스 단계
			} else if(phase.equalsIgnoreCase("real")) {
				LineNoticeConfig.setPhase(LineNoticePhase.REAL); // 서비스 단계
			}

			// Domain is fixed regardless of the properties, and lang serves as both language and
			// default language.
			LineNoticeConfig.setDomain(LineNoticeDomain.LINE3RD); // 필수
			LineNoticeConfig.setLanguage(Constants.lang); // 사용자의 국가 및 지역정보 설정
			LineNoticeConfig.setCountry(Constants.country); // 사용자의 국가 및 지역정보 설정
			LineNoticeConfig.setDefaultLanguage(Constants.lang); // 사용자의 국가 및 지역정보 설정

			LineNoticeConfig.setMarketCode(properties.getProperty("market")); // which market you want to publish
			// Each construction replaces the extras with a fresh empty map.
			LineNoticeConfig.setExtras(new HashMap<String, String>());

			// Boolean.parseBoolean yields true only for the text true in any letter case, so a
			// missing key, yes or 1 all give false.
			LineNoticeConfig.setIsNewly(Boolean.parseBoolean(properties.getProperty("isNewly")));

			LineNoticeConfig.setDebug(Boolean.parseBoolean(properties.getProperty("isDebug"))); // 기본값 false, Notice 내의 디버깅 로그 플래그 (true/false)
			LineNoticeConfig.setNotificationOrientation(
					ActivityInfo.SCREEN_ORIENTATION_SENSOR
			);

		} catch (Exception e) {
			// Any exception from the setters above is logged here and the constructor returns
			// normally, leaving the remaining settings unapplied.
			Log.e(TAG, "Properties load",  e);
		}
	}


	public void setNoticeListener(LineNoticeListener noticeListener) {
		LineNotice.setNoticeListener(noticeListener); // LineNotice 이벤트 처리를 위한 Listener 등록
	}

	public void setLanWhiteList(String mid) {
		LineNoticeConfig.setUserId(mid);
	}

	//////////////////////////////////////////
	//NOTICE API
	public void setLineNoticeCallback(LineNoticeCallback<UnifiedNotices> showLineNoticeCallback,
									  LineNoticeCallback<UnifiedNotices> noticeCallback,
									  LineNoticeCallback<DocumentList> boardListCallback,
									  LineNoticeCallback<DocumentContent> boardContentCallback,
									  LineNoticeCallback<BoardNewCount> boardNewCountCallback,
									  LineNoticeCallback<AppInfoData> appInfoDataCallback){
		// Arguments are applied independently: a null argument keeps the callback already stored
		// rather than clearing it, so callers can update one callback at a time.
		if (noticeCallback != null) {
			Log.d(TAG, "[setLineNoticeCallback] noticeCallback is setted");
			mNoticeCallback = noticeCallback;
		}

		if (showLineNoticeCallback != null) {
			Log.d(TAG, "[setShowLineNoticeCallback] noticeCallback is setted");
			mShowNoticeCallback = showLineNoticeCallback;
		}

		if (boardListCallback != null) {
			Log.d(TAG, "[setLineNoticeCallback] boardListCallback is setted");
			mBoardListCallback = boardListCallback;
		}

		if (boardContentCallback != null) {
			Log.d(TAG, "[setLineNoticeCallback] boardContentCallback is setted");
			mBoardContentCallback = boardContentCallback;
		}

		if (boardNewCountCallback != null) {
			Log.d(TAG, "[setLineNoticeCallback] boardNewCountCallback is setted");
			mBoardNewCountCallback = boardNewCountCallback;
		}

		if (appInfoDataCallback != null) {
			Log.d(TAG, "[setLineNoticeCallback] appInfoDataCallback is setted");
			mAppInfoDataCallback = appInfoDataCallback;
		}
	}

	public void showLinkToast(String linkUrl) {
		// 사용 안함
	}


	/**
	 * Uses mNoticeCallback, while showLAN uses mShowNoticeCallback; isManual is passed through
	 * unchanged and nothing is returned, the result arriving through the callback.
	 */
	public void getLAN(final boolean isManual) {
		Log.d(TAG, "getLAN - Start");
		
		LineNotice.getNotices(isManual, mNoticeCallback);

		Log.d(TAG, "getLAN - End");
	}

	public void showLAN(final boolean isManual) {
		Log.d(TAG, "showLAN - Start");
		
		LineNotice.showNotices(isManual, mShowNoticeCallback);
		
		Log.d(TAG, "showLAN - End");
	}

	public void deleteLANInfo() {
		Log.d(TAG, "deleteLANInfo - Start");
		
		// 0. Notification
		NotificationPrefDBHelper dbHelper = new NotificationPrefDBHelper(mContext);
		// Clears the stored notification table, then the local timestamp, last revision and white
		// list preference entries, removing the notice state held on the device.
		dbHelper.deleteTable();

		//1. UnifiedNotices
		NoticePreference.remove("notice_local_timestamp");

		// 2. remoteCallKey
		NoticePreference.remove("notice_last_revision");

		// 3. 화이트 리스트 정보
		NoticePreference.remove("white_list");
		
		Log.d(TAG, "deleteLANInfo - End");
	}

	/**
	 * Rebuilds the map with default titles before setBoardConfig, which reads the category entry
	 * from it; swapping these two calls would hit a null entry on first use.
	 */
	public void showBoardLAN(String boardCategory){
		Log.d(TAG, "showBoardLAN - Start");

		// board config 설정
		setBoardInfo();

		setBoardConfig(boardCategory);

		showBoard(boardCategory);

		Log.d(TAG, "showBoardLAN - End");
	}

	/**
	 * Same setup as the one-argument form but opens a single document by content ID.
	 */
	public void showBoardLAN(String boardCategory, String boardContentId){
		Log.d(TAG, "showBoardLAN - Start");

		// board config 설정
		setBoardInfo();

		setBoardConfig(boardCategory);

		showBoard(boardCategory, boardContentId);

		Log.d(TAG, "showBoardLAN - End");
	}

	/**
	 * boardTitle only replaces the terms header; for the notice or help categories it has no
	 * visible effect.
	 */
	public void showBoardLANWithTitle(String boardCategory, String boardContentId, String boardTitle){
		Log.d(TAG, "showBoardLAN - Start");

		// board config 설정
		setBoardInfo(boardTitle);

		setBoardConfig(boardCategory);

		showBoard(boardCategory, boardContentId);

		Log.d(TAG, "showBoardLAN - End");
	}
	
	private void showBoard(String boardCategory) {
		LineNotice.showBoard(boardCategory);
	}
	private void showBoard(String boardCategory, String boardContentId) {
		LineNotice.showBoardContent(boardCategory, boardContentId);
	}

	/**
	 * Keyed by Constants.CATEGORY_NOTICE, CATEGORY_TERMS and CATEGORY_HELP; each setBoardInfo call
	 * overwrites all three entries with new BoardInfo objects.
	 */
	private Map<String, BoardInfo> boardInfoMap = new HashMap<String, BoardInfo>();

	/**
	 * Builds the same three entries as the private overload except that the terms header comes
	 * from the caller; being public it can also be called on its own, but showBoardLAN and
	 * showBoardLANWithTitle rebuild the map anyway.
	 */
	public void setBoardInfo(String boardTitle){
		BoardInfo noticeBoardInfo = new BoardInfo();
		noticeBoardInfo.category =  Constants.CATEGORY_NOTICE;
		noticeBoardInfo.headerTitle = NoticeLanguage.getString("board_title_notice"); //필수

		BoardInfo termsBoardInfo = new BoardInfo();
		termsBoardInfo.category = Constants.CATEGORY_TERMS;
		termsBoardInfo.headerTitle = boardTitle;

		BoardInfo helpBoardInfo = new BoardInfo();
		helpBoardInfo.category = Constants.CATEGORY_HELP;
		helpBoardInfo.headerTitle = NoticeLanguage.getString("board_title_help");

		boardInfoMap.put(Constants.CATEGORY_NOTICE, noticeBoardInfo);
		boardInfoMap.put(Constants.CATEGORY_TERMS, termsBoardInfo);
		boardInfoMap.put(Constants.CATEGORY_HELP, helpBoardInfo);
	}

	private void setBoardInfo(){
		BoardInfo noticeBoardInfo = new BoardInfo();
		noticeBoardInfo.category =  Constants.CATEGORY_NOTICE;
		noticeBoardInfo.headerTitle = NoticeLanguage.getString("board_title_notice"); //필수

		BoardInfo termsBoardInfo = new BoardInfo();
		termsBoardInfo.category = Constants.CATEGORY_TERMS;
		termsBoardInfo.headerTitle = NoticeLanguage.getString("board_title_terms_service"); //필수

		BoardInfo helpBoardInfo = new BoardInfo();
		helpBoardInfo.category = Constants.CATEGORY_HELP;
		helpBoardInfo.headerTitle = NoticeLanguage.getString("board_title_help");

		boardInfoMap.put(Constants.CATEGORY_NOTICE, noticeBoardInfo);
		boardInfoMap.put(Constants.CATEGORY_TERMS, termsBoardInfo);
		boardInfoMap.put(Constants.CATEGORY_HELP, helpBoardInfo);
	}

	private void setBoardConfig(String boardCategory){
		// board 정보 설정(선택)
		BoardInfo boardInfo = boardInfoMap.get(boardCategory);
		// boardInfoMap.get returns null for any category outside the three keys, such as
		// legalNotice, so this assignment then throws NullPointerException.
		boardInfo.listSize = Constants.BOARD_LIST_SIZE;
		boardInfo.newMarkTerm = Constants.BOARD_NEW_MARK_TERM;
		boardInfo.includeBody = Constants.BOARD_INCLUDE_BODY;
		boardInfo.pcView = Constants.BOARD_PC_VIEW;
		// The new-count cache interval is global config, set again on every board display.
		LineNoticeConfig.setBoardNewCountCacheInterval(Constants.BOARD_CACHE_INTERVAL);

		// Registers the entry with the list size, new-mark term and view flags applied above.
		LineNoticeConfig.setBoardInfo(boardInfo);
	}

	/**
	 * The result goes to mBoardNewCountCallback, which is null if never registered.
	 */
	public void getBoardNewArticleCount(String boardCategory){
		LineNotice.getBoardNewCount(boardCategory, mBoardNewCountCallback);
	}

	/**
	 * requestPageNo is forwarded unchanged; the list arrives at mBoardListCallback.
	 */
	public void getBoardList(String boardCategory, long requestPageNo){
		LineNotice.getBoardList(boardCategory, requestPageNo, mBoardListCallback);
	}

	public void getBoardContent(String boardCategory, String boardContentId){
		LineNotice.getBoardContent(boardCategory, boardContentId, mBoardContentCallback);

	}

	/**
	 * APP_INFO
	 */
	private void setAppInfoConfig(String inputIntervalStr) {
		// When StringUtils.isEmpty reports the input empty the interval stays 60; otherwise it is
		// parsed, so 120 gives 120, while text such as 1m throws NumberFormatException out of
		// getAppInfo before any request is made.
		long cacheInterval = 60; //default : 60sec

		if (StringUtils.isEmpty(inputIntervalStr)) {
			cacheInterval = 60;
		} else {
			cacheInterval = Long.parseLong(inputIntervalStr);
		}

		LineNoticeConfig.setAppInfoCacheInterval(cacheInterval);
	}

	/**
	 * The cache interval is written to config before the request is issued, and the data arrives
	 * at mAppInfoDataCallback.
	 */
	public void getAppInfo(String inputIntervalStr) {
		setAppInfoConfig(inputIntervalStr);

		LineNotice.getAppInfo(mAppInfoDataCallback);
	}
	
}
