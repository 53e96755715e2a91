/*
 * Central static settings for the SDK: build flags, locale codes captured at class load, server
 * endpoints, request header and payload key names, board defaults and log-level numbers. Fields
 * initialise in textual order, so isReal is already set when the terms URLs and the static block
 * below read it; reassigning isReal later changes neither strChannelID nor those URLs. Non-final
 * fields such as lang, country and the server addresses can be reassigned by any code, and
 * LanConfigure reads lang and country when it is constructed.
 */
package com.linecorp.game.android.sdk.constants;

import jp.naver.common.android.notice.util.LanguageUtil;

public class Constants {
	public static boolean isDebugMode = true;
	public static boolean isReal = true;
	/**
	 * Read once when the class loads; LanConfigure passes lang as both language and default
	 * language and country as country, so later locale changes are not seen.
	 */
	public static String lang = LanguageUtil.getLanguageCode();
	public static String country = LanguageUtil.getCountryCode();
	// Line 게임 서비스 이용약관 URL
	public static String lineGameTermsUrl = (isReal) ? "http://terms-portal.example/terms/hsp/ja/index.html" : "http://terms-portal.example/terms/hsp/ja/index.html";
	public static String lineGameGuestTermsUrl = (isReal) ? "http://terms-portal.example/terms/hsp/ja/index.html" : "http://terms-portal.example/terms/hsp/ja/index.html";

	public static String strAppID = "YOUR_APP_ID";
	public static String strChannelID;
	public static final String GameTermAgreement = "Agreement";

	public static final int WELCOME_VIEW_RET = 0x10000;
	public static final int TERMS_RETURN_RET = 0x10001;

	static {
		// Chooses the channel ID from isReal once, at class initialisation.
		if (isReal) {
			strChannelID = "YOUR_CHANNEL_ID";
		} else {
			strChannelID = "YOUR_DEV_CHANNEL_ID";
		}
	}

	public static final String isLine = "isLine";
	public static final String keyUserHash = "userHash";
	public static final String keyAppId = "appId";
	public static String GAMESERVER_ADDRESS = "http://203.0.113.10:8080";
	public static String LINE_GAME_PROXY_SERVER_ADDRESS = "http://203.0.113.10:11000";
	public static int LINE_GAME_PROXY_SERVER_TIMEOUT = 10 * 1000;
	public static final int BUILD_VERSION = 0;
	public static final int MAJOR_VERSION = 0;
	public static final int MINOR_VERSION = 3;
	public static final int PATCH_VERSION = 2;
	/**
	 * Joins major, minor, patch and build with dots, build last even though it is declared first;
	 * with the values here it returns 0.3.2.0.
	 */
	public static final String getVersion() {
		return MAJOR_VERSION + "." + MINOR_VERSION + "." + PATCH_VERSION + "."+ BUILD_VERSION;
	}

	public static final String INAPP_APP_STORE_CODE_KEY = "AppStoreCode";
	public static final String INAPP_APP_STORE_CODE_VALUE = "GOOGLE";
	public static final String INAPP_SHOP_ORDER_ID_KEY = "ShopOrderId";
	public static final String INAPP_PRODUCT_ID_KEY = "ProductId";
	public static final String INAPP_PRICE_KEY = "Price";
	public static final String INAPP_CURRENCY_KEY = "Currency";
	public static final String INAPP_CPID_KEY = "CpId";

	public static final String HTTP_CONTENT_TYPE_KEY = "Content-Type";
	public static final String HTTP_CONTENT_TYPE_VALUE = "application/json";
	public static final String HTTP_LGAPP_LOCATION_KEY = "X-LGAPP-Location";
	public static final String HTTP_LGAPP_LANG_KEY = "X-LGAPP-Lang";
	public static final String HTTP_LGAPP_REQUEST_ID_KEY = "X-LGAPP-RequestId";
	public static final String HTTP_LGAPP_USER_TOKEN_KEY = "X-LGAPP-UserToken";

	public static final int RETURN_FAIL = -1;
	public static final int RETURN_SUCCESS = 0;

	/**
	 * LanConfigure.setBoardConfig copies list size, new-mark term, body and PC-view flags into the
	 * chosen BoardInfo and passes BOARD_CACHE_INTERVAL to the board new-count cache setting.
	 */
	public static final long BOARD_LIST_SIZE = 20;
	public static final int BOARD_NEW_MARK_TERM = 3;
	public static final boolean BOARD_INCLUDE_BODY = false;
	public static final boolean BOARD_PC_VIEW = false;
	public static final long BOARD_CACHE_INTERVAL = 30;
	
	/**
	 * These strings are the only keys LanConfigure puts in its board map, so board calls must use
	 * one of them.
	 */
	public static final String CATEGORY_NOTICE = "notice";
	public static final String CATEGORY_TERMS = "terms";
	public static final String CATEGORY_HELP = "help";

	public static final int LITMUS_CHEATING_MSG = 11000;
	public static final int LITMUS_ROOTING_MSG = 11001;
	public static final long LITMUS_LOG_OPTION = 244;
	public static final long LITMUS_FUNCTION_LOG_OPTION = 2;

	public static final int INIT_LITMUS_MSG = 0x01000101;
	public static final int UPDATE_LITMUS_MSG = 0x01000101;

	public static String NELO_SERVER_URL = "log-collector.example";
	public static int NELO_SERVER_PORT = 10006;
	/**
	 * Levels are numbered 0 to 4 in order of rising severity.
	 */
	public static final int NELO_LOG_DEBUG = 0;
	public static final int NELO_LOG_INFO = 1;
	public static final int NELO_LOG_WARN = 2;
	public static final int NELO_LOG_ERROR = 3;
	public static final int NELO_LOG_FATAL = 4;
}
