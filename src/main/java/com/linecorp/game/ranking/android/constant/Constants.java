package com.linecorp.game.ranking.android.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Ranking constants class
 * All constants are defined in this file
 *
 */
public class Constants {
    /** Current version of Ranking SDK */

    private static final int SDK_MAJOR_VERSION = 0;
    private static final int SDK_MINOR_VERSION = 1;
    private static final int SDK_PATCH_VERSION = 7;
    private static final int SDK_BUILD_VERSION = 20;

    public static final String getVersion() {
        return ""+SDK_MAJOR_VERSION+"."+SDK_MINOR_VERSION+"."+SDK_PATCH_VERSION+"."+SDK_BUILD_VERSION;
    }

    /** Successful Ranking API request */
    public static final int HTTP_OK = 200;

    /** Default HTTP request header */
    public static final String HTTP_CONTENT_TYPE_KEY = "Content-Type";
    public static final String HTTP_CONTENT_TYPE_VALUE = "application/json";
    public static final String HTTP_LGAPP_REQUEST_ID_KEY = "X-LGAPP-RequestId";
    public static final String HTTP_LGAPP_USER_TOKEN_KEY = "X-LGAPP-UserToken";
    public static final String HTTP_LGAPP_GAME_TOKEN_KEY = "X-LGApp-GameToken";
    public static final String HTTP_LGAPP_LANG_KEY = "X-LGAPP-Lang";
    public static final String HTTP_LGAPP_LOCATION_KEY = "X-LGAPP-Location";


    /** Default error code used in callback method of Ranking Client API */
    /* Network is not reachable */
    public static final int ERROR_NETWORK_UNREACHABLE = 6000;
    /* Internal error occurred during Ranking client API call */
    public static final int ERROR_CLIENT_INTERNAL = 6001;

    /**********************************************
     *   User scenario related error code
     **********************************************/
    /* If there were invalid Ranking parameter */
    public static final int ERROR_INVALID_PARAMETER = 131088;
    /* If received Ranking data was empty */
    public static final int ERROR_RECEIVED_EMPTY_RANKING_DATA = 131089;
    /* If there were invalid ranking data or empty profile data */
    public static final int ERROR_INVALID_RANKING_DATA_OR_PROFILE_DATA = 131090;
    /* If there were empty cache data */
    public static final int ERROR_EMPTY_CACHE_DATA = 131091;


    /** API related function */
    // key = method name
    // value = API path of Ranking API
    public static Map<String, String> apiPath = new HashMap<String, String>(){{
        // Paths have no leading slash, so callers join them to the base URL with "/".
        put("setScore", "Ranking/ranking/putScore");
        put("getScore", "Ranking/ranking/getScore");
        put("getRankingMetaInfo", "Ranking/ranking/getMetaInfo");
        put("getSortedScoresData", "Ranking/ranking/getScores");
        put("getPrevSortedScoresData", "Ranking/ranking/getPrevScores");
    }};

    /**
     * Key of the ranking factor
     */
    public final static String RANKING_FACTOR_KEY = "factor";


    /** Defalut Ranking Cache interval */
    public final static int RANKING_DEFAULT_CACHE_INTERVAL = 30;

    /** Preference key value to set & get current ranking */
    public final static String PREF_RANKING_NAME_KEY = "currentRankingUser";

}
