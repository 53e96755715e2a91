/*
 * Keeps one process-wide ranking client that sends meta-info, own-score, score-submission and
 * sorted-rank requests as JSON bodies through ServerCommunicater and reports results through the
 * single RankingCoreListener. The required call order is createInstance, then initRankingCore,
 * then setRankingCoreListener, because the request methods use the communicator and cache objects
 * built in initRankingCore without null checks. Own scores and current ranks are read from
 * RankingCacheCore, which is backed by SharedPreferences, before any network call, and server
 * replies refill or clear that cache. A successful meta-info reply sets the cache lifetime that is
 * applied later when sorted ranks are stored. Every reply path turns HTTP failures, null or
 * non-JSON bodies and non-zero statusCode values into a listener call carrying a code and a
 * message.
 */
package com.linecorp.game.ranking.android.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.linecorp.game.ranking.android.constant.Constants;
import com.linecorp.game.ranking.android.domain.RankProfile;
import com.linecorp.game.ranking.android.domain.RankProfileWithScore;
import com.linecorp.game.ranking.android.domain.ReqBase;
import com.linecorp.game.ranking.android.domain.ReqFactor;
import com.linecorp.game.ranking.android.domain.ReqFactorWithToken;
import com.linecorp.game.ranking.android.domain.ReqGetScore;
import com.linecorp.game.ranking.android.domain.ReqGetScores;
import com.linecorp.game.ranking.android.domain.ReqPutScore;
import com.linecorp.game.ranking.android.domain.ReqScoreData;
import com.linecorp.game.ranking.android.domain.ReqScoreDataWithFactorType;
import com.linecorp.game.ranking.android.domain.ResBase;
import com.linecorp.game.ranking.android.domain.ResGetRankingMetaInfo;
import com.linecorp.game.ranking.android.domain.ResGetScore;
import com.linecorp.game.ranking.android.domain.ResGetSortedScoresWithId;
import com.linecorp.game.ranking.android.domain.Score;
import com.linecorp.game.ranking.android.domain.ScoreWithId;
import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.ranking.android.http.domain.HttpResData;
import com.linecorp.game.ranking.android.service.ServerCommunicater;
import com.linecorp.game.ranking.android.util.Log;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * this class provides ranking APIs. <BR/>
 * <BR/>
 * Request ranking MetaInfo, Score, SortedScoresData, Set MyScore <BR/>
 * 
 */
public final class RankingCore {

    /**
     * Tag for both the android.util.Log calls and the wrapper Log calls, whose level setDebugLevel
     * controls.
     */
    @SuppressWarnings("unused")
    private static final String LOG_TAG = RankingCore.class.getName();

    /**
     * User preferences for storing various data
     */
    private static SharedPreferences mPrefs;

    /**
     * Object creation lock
     */
    private static final Object sInstanceLock = new Object[0];

    /**
     * RankingCore instance
     */
    private static RankingCore sInstance;


    /**
     * Set by the first initRankingCore call; getSortedScoresData compares it with each entry's mid
     * to find this user's own best score before caching ranks.
     */
    private String userId = "";
    /**
     * Sent only inside the ReqFactorWithToken of sorted-score requests; the other requests carry
     * only the gameToken header.
     */
    private String accessToken = "";

    /**
     * Reassigned to a new list by each setMyScore call that passes validation; it holds only the
     * input scores that beat the cached best.
     */
    private List<ReqScoreData> reqListScoreWithFactor = new ArrayList<ReqScoreData>();	// for holding temporary request data.

    /**
     * Together with mStartIndex and mCount, records the factor, start index and count of the
     * latest validated getSortedScoresData call; the paging itself uses that method's own
     * arguments.
     */
    private int mFactor = -1;
    private int mStartIndex = 0;
    private int mCount = 0;
    /**
     * Minutes, taken from a successful meta-info reply (or the default constant when the reply
     * gives 0) and multiplied by 60,000 to get the millisecond lifetime of cached ranks; for
     * example, 30 becomes 1,800,000 ms.
     */
    private long mCacheInterval = 0; // 0 or minutes

    /**
     * Null until initRankingCore runs, like rankingCacheCore; only the two clear methods check
     * rankingCacheCore for null first.
     */
    private ServerCommunicater serverCommunicater = null;
    /**
     * While this is null, every request method returns at once without any callback.
     */
    private RankingCoreListener rankingCoreListener = null;
    private RankingCacheCore rankingCacheCore = null;
    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Makes initRankingCore take effect only once per instance.
     */
    private boolean initRankingCoreCalled = false;

    /**
     * Fixed at construction, together with acceptLanguage and appId, and copied into every request
     * body.
     */
    private String countryCode = "";
    private String acceptLanguage = "";
    private String appId = "";

    /**
     * Reached only from createInstance under sInstanceLock; it opens the private
     * "currentRankingUser" preference file into the static mPrefs, which initRankingCore later
     * hands to RankingCacheCore.
     */
    private RankingCore(Context context, String inputAppId, String inputCountryCode, String inputAcceptLanguage) {
        super();
        mPrefs = context.getSharedPreferences("currentRankingUser", Context.MODE_PRIVATE);
        appId = inputAppId;
        countryCode = inputCountryCode;
        acceptLanguage = inputAcceptLanguage;
    }

    /**
     * Return the RankingCore instance.
     *
     * @return It can be null when the CreateInstance method was not called.
     */
    public static RankingCore getInstance() {
        // Takes the same lock that createInstance holds while assigning, so a caller sees either
        // null or the fully constructed instance.
        synchronized(sInstanceLock) {
            return sInstance;
        }
    }

    /**
     * return whether RankingCoreApi is initialized or not
     * @return
     */
    public static boolean isInitialized() {
        // Turns true after the first successful createInstance; nothing in this class sets
        // sInstance back to null.
        return (sInstance != null);
    }

    /**
     *
     * @param context Context
     * @param logLevel
     * @param appId APP ID
     * @param countryCode Country Code
     * @param acceptLanguage Accept Language
     * @return true: success, false: fail
     */
    public static boolean createInstance(Context context, String logLevel, String appId, String countryCode, String acceptLanguage) {

        // The log level is applied on every call, before the lock, even when an instance already
        // exists and false is returned.
        android.util.Log.i(LOG_TAG, "[createInstance] is called. version:" + Constants.getVersion());

        setDebugLevel(logLevel);

        synchronized(RankingCore.sInstanceLock) {
            boolean ret = false;
            // Only the first call builds the instance; later calls return false and keep the first
            // call's context, appId, countryCode and acceptLanguage.
            if (sInstance == null) {
                sInstance = new RankingCore(context, appId, countryCode, acceptLanguage);
                ret = true;
            }
            return ret;
        }
    }

    /** The body as type, or null when it is empty or not JSON. */
    private <T> T fromJsonOrNull(String body, Class<T> type) {
        try {
            return gson.fromJson(body, type);
        } catch (JsonSyntaxException jse) {
            return null;
        }
    }

    /**
     * Matching ignores case: HIGH maps to DEBUG, MIDDLE to INFO and LOW to ERROR on the wrapper
     * Log; NONE, null or any other value leaves the wrapper's level unchanged, and NONE only logs
     * a notice.
     */
    private static void setDebugLevel(String debugLevel) {

        android.util.Log.i(LOG_TAG, "Set Debug Level: " + debugLevel);

        if ("HIGH".equalsIgnoreCase(debugLevel)) {
            Log.setLoggingLevel(android.util.Log.DEBUG);
        } else if ("MIDDLE".equalsIgnoreCase(debugLevel)) {
            Log.setLoggingLevel(android.util.Log.INFO);
        } else if ("LOW".equalsIgnoreCase(debugLevel)) {
            Log.setLoggingLevel(android.util.Log.ERROR);
        } else if ("NONE".equalsIgnoreCase(debugLevel)) {
            android.util.Log.i(LOG_TAG, "DON'T DISPLAY DEBUG LOG. debugLevel: " + debugLevel);
        }
    }




    /**
     * To start using the RankingCore, you should call this function first.
     *
     * @param serverUrl
     * @param userId
     * @param accessToken
     * @param connectionTimeout
     */
    public void initRankingCore(String serverUrl, String userId, String accessToken, int connectionTimeout){
        // Must run before any request method. The first call stores the user identity and builds
        // the communicator (URL and timeout) and the cache over mPrefs; a later call, even with
        // another userId, changes nothing.
        Log.d(LOG_TAG, "is called. serverUrl:" + serverUrl + ", userId:" + userId + ", connectionTimeout:" + connectionTimeout);

        if (!initRankingCoreCalled) {
            this.userId = userId;
            this.accessToken = accessToken;
            this.serverCommunicater = new ServerCommunicater(serverUrl, connectionTimeout);
            this.rankingCacheCore = new RankingCacheCore(mPrefs);

            initRankingCoreCalled = true;

        } else {
            Log.d(LOG_TAG, "Do nothing.");
        }

        Log.d(LOG_TAG, "is finished.");
    }

    /**
     * Set a Listener to get a response.
     *
     * @param rankingCoreListener
     */
    public void setRankingCoreListener(RankingCoreListener rankingCoreListener) {

        Log.d(LOG_TAG, "is called. rankingCoreListener:" + rankingCoreListener);
        this.rankingCoreListener = rankingCoreListener;

        Log.d(LOG_TAG, "is finished.");
    }

    /**
     * Request ranking MetaInfo to ranking server.
     *
     * @param txid
     * @param gameToken
     */
    public void getRankingMetaInfo(final String txid, final String gameToken) {

        Log.d(LOG_TAG, "is called.");

        // This check comes before parameter validation, so with no listener even invalid input
        // gets no callback.
        if (rankingCoreListener == null) {
            Log.d(LOG_TAG, "You should register Listener!");
            return;
        }

        // Only txid is validated here; gameToken goes into the header as given.
        if(txid == null || txid.length() <= 0) {
            Log.d(LOG_TAG, "You should check your input parameter! txid:" + txid + ".");
            rankingCoreListener.onGetRankingMetaInfo(Constants.ERROR_INVALID_PARAMETER, "Invalid parameter.", null);
            return;
        }

        // Each request method passes true here to ServerCommunicater.
        boolean isHttps = true;
        HttpReqParams httpReqParams = new HttpReqParams();

        Map<String,String> headers = new HashMap<String, String>();
        // Every request method sends this same pair of headers: the game token and a JSON content
        // type.
        headers.put("X-LGApp-GameToken", gameToken);
        headers.put("Content-Type", "application/json");

        // ReqBase holds the fields shared by all request bodies; the meta-info request needs
        // nothing beyond them.
        ReqBase reqBase = new ReqBase();
        reqBase.setTxid(txid);
        reqBase.setAppId(appId);
        reqBase.setCountryCode(countryCode);
        reqBase.setAcceptLanguage(acceptLanguage);

        httpReqParams.setHeaders(headers);
        httpReqParams.setEntity(gson.toJson(reqBase));

        Log.d(LOG_TAG, "Entity:" + httpReqParams.getEntity());

        // The method returns before this listener runs, so the caller gets the result only through
        // rankingCoreListener.
        serverCommunicater.sendRankingMetaInfo(isHttps, txid, httpReqParams, new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {
                Log.d(LOG_TAG, "txid:" + txid + ", code:" + Code + ", e:" + e);

                // A 200 reply is parsed into the response type, and any other code is reported
                // with the HTTP code itself; the other three request methods share this structure.
                if(HttpURLConnection.HTTP_OK == Code) {
                    if(httpResData != null) {
                        Log.d(LOG_TAG, "received body:" + httpResData.getResBody());

                        // A null body and an empty or non-JSON body report the same code but
                        // different messages.
                        if(httpResData.getResBody() == null) {
                            Log.e(LOG_TAG, "HTTP_OK, but received httpResData.getResBody is :" + httpResData.getResBody());
                            rankingCoreListener.onGetRankingMetaInfo(Constants.ERROR_RECEIVED_EMPTY_RANKING_DATA, "Received an empty response ResBody(is null).", null);
                        }
                        else {
                            // A body that is empty or not JSON is reported as 131089.
                            ResGetRankingMetaInfo resGetRankingMetaInfo = fromJsonOrNull(httpResData.getResBody(), ResGetRankingMetaInfo.class);
                            if(resGetRankingMetaInfo == null) {
                                rankingCoreListener.onGetRankingMetaInfo(Constants.ERROR_RECEIVED_EMPTY_RANKING_DATA, "Received a response ResBody that is empty or not JSON.", null);
                                return;
                            }

                            // In this method the status handling sits inside the txid check, so
                            // when the callback's txid is null only a log line results and no
                            // listener call is made; a txid mismatch is only logged.
                            if(txid != null) {
                                if(txid.equals(resGetRankingMetaInfo.getTxid())) {
                                    Log.d(LOG_TAG, "txid is same. txid:" + txid);
                                } else {
                                    Log.e(LOG_TAG, "txid is NOT same. txid:" + txid + ", resTxid:" + resGetRankingMetaInfo.getTxid());
                                }

                                // Success requires statusCode 0 and non-null data.
                                if(resGetRankingMetaInfo.getStatusCode() == 0L && resGetRankingMetaInfo.getData() != null) {
                                    Log.d(LOG_TAG, "getRankingMetaInfo is successed. txid:" + txid);
                                    rankingCoreListener.onGetRankingMetaInfo(resGetRankingMetaInfo.getStatusCode(), resGetRankingMetaInfo.getStatusMessage(), resGetRankingMetaInfo.getData());

                                    // The interval is stored only on success and after the
                                    // listener call; getSortedScoresData reads it when it computes
                                    // the expiry of cached ranks.
                                    mCacheInterval = resGetRankingMetaInfo.getCacheInterval();

                                    if(mCacheInterval == 0) {
                                        Log.d(LOG_TAG, "setCacheInterval.[Default]mCacheInterval:30");
                                        mCacheInterval = Constants.RANKING_DEFAULT_CACHE_INTERVAL;
                                    }
                                }
                                else if(resGetRankingMetaInfo.getStatusCode() == 0L && resGetRankingMetaInfo.getData() == null) {
                                    // statusCode 0 with no data is reported with the empty-data
                                    // code instead of the server's 0.
                                    Log.e(LOG_TAG, "resGetRankingMetaInfo data is null. txid:" + txid);
                                    rankingCoreListener.onGetRankingMetaInfo(Constants.ERROR_RECEIVED_EMPTY_RANKING_DATA, "Received an empty ranking data.", null);
                                }
                                else {
                                    // A non-zero server status is passed on with the server's own
                                    // code and message.
                                    Log.e(LOG_TAG, "ranking server error. resGetScore.getStatusCode():" + resGetRankingMetaInfo.getStatusCode());
                                    rankingCoreListener.onGetRankingMetaInfo(resGetRankingMetaInfo.getStatusCode(), resGetRankingMetaInfo.getStatusMessage(), null);
                                }
                            }
                            else {
                                Log.e(LOG_TAG, "txid is null. txid:" + txid);
                            }
                        }
                    }
                    else {
                        Log.e(LOG_TAG, "HTTP_OK, but received httpResData is :" + httpResData);
                        rankingCoreListener.onGetRankingMetaInfo(Constants.ERROR_RECEIVED_EMPTY_RANKING_DATA, "Received an empty response data.", null);
                    }
                }
                else {
                    // The message is the body, with the exception text appended after a newline
                    // when there is one; with a null body and an exception, only the exception
                    // text remains.
                    if(httpResData != null) {
                        Log.d(LOG_TAG, "HTTP_NOT_OK, received httpResData.body:" + httpResData.getResBody());
                        String retMessage = httpResData.getResBody();

                        if(e != null) {
                            Log.e(LOG_TAG, "HTTP_NOT_OK, received e:" + e.toString());
                            retMessage = (retMessage == null ? "" : retMessage + "\n") + e.toString();
                        }
                        rankingCoreListener.onGetRankingMetaInfo(Code, retMessage, null);
                    }
                    else {
                        if(e != null) {
                            // With no response data, the message is the exception text or, when
                            // there is no exception either, an empty string.
                            rankingCoreListener.onGetRankingMetaInfo(Code, e.toString(), null);
                        }
                        else {
                            rankingCoreListener.onGetRankingMetaInfo(Code, "", null);
                        }
                    }
                }
            }
        });

        Log.d(LOG_TAG, "is finished.");
    }


    /**
     * Request score to ranking server.
     *
     * @param txid
     * @param factor
     * @param gameToken
     */
    public void getMyScore(final String txid, List<ReqFactor> factor, final String gameToken) {

        // Answers from the cache only when every requested factor has a cached Score; otherwise it
        // sends the whole factor list to the server, not only the misses.
        Log.d(LOG_TAG, "is called. txid:" + txid + ", factor.size:" + factor.size());

        if (rankingCoreListener == null) {
            Log.d(LOG_TAG, "You should register Listener!");
            return;
        }

        // txid and gameToken must be non-empty. An empty factor list is not rejected: both sizes
        // are 0 at the comparison below, so success is reported with an empty list and no request
        // is sent.
        if(txid != null && txid.length() > 0 && gameToken != null && gameToken.length() > 0) {
            Score retScore = null;
            List<Score> retScoreList = new ArrayList<Score>();

            for(ReqFactor eachFactor : factor) {

                // A null result means this factor has no cached Score.
                retScore = rankingCacheCore.getScoreOnlyFromRankingCachedData(eachFactor.getFactor());

                if(retScore != null) {
                    Log.d(LOG_TAG, "get retScore. retScore.getScoreBest:" + retScore.getScoreBest());
                    retScoreList.add(retScore);
                    Log.d(LOG_TAG, "added score. retScore.size:" + retScoreList.size());
                }
                else {
                    Log.d(LOG_TAG, "retScore is null. factor:" + eachFactor.getFactor());
                }
            }

            // Example: factors 1, 2 and 3 with cached Scores for 1 and 3 give sizes 3 and 2, so
            // all three factors are requested from the server.
            if(factor.size() == retScoreList.size()) {
                Log.d(LOG_TAG, "return from cached data. size:" + retScoreList.size());
                // Cached answers use statusCode 0L, as server success does, and a message of
                // "Success." followed by the list as JSON.
                rankingCoreListener.onGetMyScoreListener(0L, "Success." + gson.toJson(retScoreList), retScoreList);
                return;
            }
            else {
                Log.d(LOG_TAG, "Go to Sever! retScoreList.size:" + retScoreList.size());
                // Cache hits are dropped; the server reply will supply every factor.
                retScoreList.clear();
            }

        }
        else {
            Log.d(LOG_TAG, "You should check your input parameter! txid:" + txid + ", gameToken:" + gameToken);
            rankingCoreListener.onGetMyScoreListener(Constants.ERROR_INVALID_PARAMETER, "Invalid parameter.", null);
            return;
        }

        boolean isHttps = true;
        HttpReqParams httpReqParams = new HttpReqParams();

        Map<String,String> headers = new HashMap<String, String>();
        headers.put("X-LGApp-GameToken", gameToken);
        headers.put("Content-Type", "application/json");

        httpReqParams.setHeaders(headers);

        ReqGetScore reqGetScore = new ReqGetScore();
        reqGetScore.setTxid(txid);
        reqGetScore.setAppId(appId);
        reqGetScore.setCountryCode(countryCode);
        reqGetScore.setAcceptLanguage(acceptLanguage);
        // The full requested list goes out, including factors that were found in the cache.
        reqGetScore.setParams(factor);


        httpReqParams.setEntity(gson.toJson(reqGetScore));

        Log.d(LOG_TAG, "Entity:" + httpReqParams.getEntity());

        serverCommunicater.sendGetScore(isHttps, txid, httpReqParams, new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {
                Log.d(LOG_TAG, "txid:" + txid + ", code:" + Code + ", e:" + e);

                if(HttpURLConnection.HTTP_OK == Code) {
                    if(httpResData != null) {
                        Log.d(LOG_TAG, "received body:" + httpResData.getResBody());

                        if(httpResData.getResBody() == null) {
                            Log.e(LOG_TAG, "HTTP_OK, but received httpResData.getResBody is :" + httpResData.getResBody());
                            rankingCoreListener.onGetMyScoreListener(Constants.ERROR_RECEIVED_EMPTY_RANKING_DATA, "Received an empty response ResBody(is null).", null);
                        }
                        else {
                            // A body that is empty or not JSON is reported as 131089.
                            ResGetScore resGetScore = fromJsonOrNull(httpResData.getResBody(), ResGetScore.class);
                            if(resGetScore == null) {
                                rankingCoreListener.onGetMyScoreListener(Constants.ERROR_RECEIVED_EMPTY_RANKING_DATA, "Received a response ResBody that is empty or not JSON.", null);
                                return;
                            }

                            if(txid != null) {
                                if(txid.equals(resGetScore.getTxid())) {
                                    Log.d(LOG_TAG, "txid is same. txid:" + txid);
                                } else {
                                    Log.d(LOG_TAG, "txid is NOT same. txid:" + txid + ", resTxid:" + resGetScore.getTxid());
                                }
                            }
                            else {
                                Log.d(LOG_TAG, "txid is null. txid:" + txid);
                            }

                            // Success requires statusCode 0 and non-null data; the listener is
                            // called before the scores are cached.
                            if(resGetScore.getStatusCode() == 0L && resGetScore.getData() != null) {
                                Log.d(LOG_TAG, "GetScore is successed. txid:" + txid);
                                rankingCoreListener.onGetMyScoreListener(resGetScore.getStatusCode(), resGetScore.getStatusMessage(), resGetScore.getData());

                                Log.d(LOG_TAG, "proceed Score data caching.");
                                for(Score eachScore : resGetScore.getData()) {
                                    Log.d(LOG_TAG, "eachScore. factor:" + eachScore.getFactor());
                                    // Each returned Score is cached under its own factor, so a
                                    // later getMyScore for the same factors can be answered
                                    // without a request.
                                    rankingCacheCore.putScoreDataOnlyToRankingCachedData(eachScore.getFactor(), eachScore);
                                }
                                Log.d(LOG_TAG, "end Score data caching.");
                            }
                            else if(resGetScore.getStatusCode() == 0L && resGetScore.getData() == null) {
                                Log.d(LOG_TAG, "resGetScore is null. txid:" + txid);
                                rankingCoreListener.onGetMyScoreListener(Constants.ERROR_RECEIVED_EMPTY_RANKING_DATA, "Received an empty ranking data.", null);
                            }
                            else {
                                Log.d(LOG_TAG, "ranking server error. resGetScore.getStatusCode():" + resGetScore.getStatusCode());
                                rankingCoreListener.onGetMyScoreListener(resGetScore.getStatusCode(), resGetScore.getStatusMessage(), null);
                            }
                        }
                    }
                    else {
                        Log.d(LOG_TAG, "HTTP_OK, but received httpResData:" + httpResData);
                        rankingCoreListener.onGetMyScoreListener(Constants.ERROR_RECEIVED_EMPTY_RANKING_DATA, "Received an empty response data.", null);
                    }
                }
                else {
                    if(httpResData != null) {
                        Log.d(LOG_TAG, "HTTP_NOT_OK, received httpResData.body:" + httpResData.getResBody());
                        String retMessage = httpResData.getResBody();

                        if(e != null) {
                            Log.d(LOG_TAG, "HTTP_NOT_OK, received e:" + e.toString());
                            retMessage = (retMessage == null ? "" : retMessage + "\n") + e.toString();
                        }

                        rankingCoreListener.onGetMyScoreListener(Code, retMessage, null);
                    }
                    else {
                        if(e != null) {
                            rankingCoreListener.onGetMyScoreListener(Code, e.toString(), null);
                        }
                        else {
                            // With no response data and no exception, the HTTP code is reported
                            // with the message "Invalid parameter.".
                            rankingCoreListener.onGetMyScoreListener(Code, "Invalid parameter.", null);
                        }
                    }
                }
            }
        });
        Log.d(LOG_TAG, "is finished.");
    }


    /**
     * Send user's game score to ranking server.
     *
     * @param txid
     * @param inputScoreWithFactorType
     * @param gameToken
     */
    public void setMyScore(final String txid, List<ReqScoreDataWithFactorType> inputScoreWithFactorType, final String gameToken) {

        // Sends only the scores that improve on the cached best for their factor, and on success
        // clears the cached data of the factors that were sent.
        Log.d(LOG_TAG, "is called.");

        if (rankingCoreListener == null) {
            Log.d(LOG_TAG, "You should register Listener!");
            return;
        }

        // Unlike getMyScore, this method also rejects a null or empty input list.
        if(txid == null || txid.length() <= 0 || gameToken == null || gameToken.length() <= 0 ||
                inputScoreWithFactorType == null || inputScoreWithFactorType.size() == 0) {
            Log.d(LOG_TAG, "You should check your input parameter! txid:" + txid + ", gameToken:" + gameToken);
            rankingCoreListener.onSetMyScoreListener(Constants.ERROR_INVALID_PARAMETER, "Invalid parameter.");
            return;
        }

        Log.d(LOG_TAG, "reqListScoreWithFactor.size:" + reqListScoreWithFactor.size());
        reqListScoreWithFactor = new ArrayList<ReqScoreData>(); // a new list for each call; the reply of an earlier call keeps its own

        // Reloaded from the cache for each entry; the lower-is-better branch reads -1 as no cached
        // best.
        double storedCurScoreBest = -1;
        for(ReqScoreDataWithFactorType eachReqScoreDataWithFactorType : inputScoreWithFactorType) {

            storedCurScoreBest = rankingCacheCore.getCurScoreBestOnlyFromRankingCachedData(eachReqScoreDataWithFactorType.getFactor());

            // Factor type 0 is higher-is-better: the score is sent only when it is strictly
            // greater than the cached best. For example, with a cached 120, 150 is sent and 120 is
            // dropped; with -1 cached, any score above -1 is sent.
            if(eachReqScoreDataWithFactorType.getFactorType() == 0) {
                if (storedCurScoreBest < eachReqScoreDataWithFactorType.getScore()) {
                    Log.d(LOG_TAG, "added score. inputScore:" + eachReqScoreDataWithFactorType.getScore() + ", storedCurScoreBest:" + storedCurScoreBest);
                    reqListScoreWithFactor.add(new ReqScoreData(eachReqScoreDataWithFactorType.getFactor(), eachReqScoreDataWithFactorType.getScore()));
                }
                else {
                    Log.d(LOG_TAG, "storedCurScoreBest is bigger then curScore. storedCurScoreBest:" + storedCurScoreBest);
                }
            } else {
                // Any other factor type is lower-is-better: the score is sent when no best is
                // cached (-1) or when it is strictly smaller. For example, with a cached 45.2,
                // 44.9 is sent while 45.2 and 46 are dropped.
                if (storedCurScoreBest == -1 || storedCurScoreBest > eachReqScoreDataWithFactorType.getScore()) {
                    Log.d(LOG_TAG, "added score. inputScore:" + eachReqScoreDataWithFactorType.getScore() + ", storedCurScoreBest:" + storedCurScoreBest);
                    reqListScoreWithFactor.add(new ReqScoreData(eachReqScoreDataWithFactorType.getFactor(), eachReqScoreDataWithFactorType.getScore()));
                }
                else {
                    Log.d(LOG_TAG, "storedCurScoreBest is smaller than curScore. storedCurScoreBest:" + storedCurScoreBest);
                }
            }
        }

        // When nothing improves, 0L and "Success." are reported without a request, the same
        // callback as a server success.
        if(reqListScoreWithFactor.size() == 0) {
            Log.d(LOG_TAG, "Invalid score. but it's ok.");
            rankingCoreListener.onSetMyScoreListener(0L, "Success.");
            return;
        }


        boolean isHttps = true;
        HttpReqParams httpReqParams = new HttpReqParams();

        Map<String,String> headers = new HashMap<String, String>();
        headers.put("X-LGApp-GameToken", gameToken);
        headers.put("Content-Type", "application/json");

        httpReqParams.setHeaders(headers);

        ReqPutScore reqPutScore = new ReqPutScore();
        reqPutScore.setTxid(txid);
        reqPutScore.setAppId(appId);
        reqPutScore.setCountryCode(countryCode);
        reqPutScore.setAcceptLanguage(acceptLanguage);
        // The body carries only the filtered scores, not the whole input.
        reqPutScore.setParams(reqListScoreWithFactor);

        httpReqParams.setEntity(gson.toJson(reqPutScore));

        Log.d(LOG_TAG, "Entity:" + httpReqParams.getEntity());

        // Keeps a reference to the list this request sent, so that reassignment of the field by a
        // later setMyScore call doesn't change which factors' cache entries this reply clears.
        final List<ReqScoreData> sentScoreData = reqListScoreWithFactor;
        serverCommunicater.sendSetScore(isHttps, txid, httpReqParams, new ServerCommunicater.Listener() {

            @Override
            public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {
                Log.d(LOG_TAG, "txid:" + txid + ", code:" + Code + ", e:" + e);

                if(HttpURLConnection.HTTP_OK == Code) {
                    if(httpResData != null) {
                        Log.d(LOG_TAG, "received body:" + httpResData.getResBody());

                        if(httpResData.getResBody() == null) {
                            Log.e(LOG_TAG, "HTTP_OK, but received httpResData.getResBody is :" + httpResData.getResBody());
                            rankingCoreListener.onSetMyScoreListener(Constants.ERROR_RECEIVED_EMPTY_RANKING_DATA, "Received an empty response ResBody(is null).");
                        }
                        else {
                            // A body that is empty or not JSON is reported as 131089.
                            ResBase resBase = fromJsonOrNull(httpResData.getResBody(), ResBase.class);
                            if(resBase == null) {
                                rankingCoreListener.onSetMyScoreListener(Constants.ERROR_RECEIVED_EMPTY_RANKING_DATA, "Received a response ResBody that is empty or not JSON.");
                                return;
                            }

                            if(txid != null) {
                                if(txid.equals(resBase.getTxid())) {
                                    Log.d(LOG_TAG, "txid is same. txid:" + txid);
                                } else {
                                    Log.e(LOG_TAG, "txid is NOT same. txid:" + txid + ", resTxid:" + resBase.getTxid());
                                }
                            }
                            else {
                                Log.d(LOG_TAG, "txid is null. txid:" + txid);
                            }

                            // statusCode 0 alone means success; this reply carries no data.
                            if(resBase.getStatusCode() == 0L) {
                                Log.d(LOG_TAG, "SetScore is successed. txid:" + txid);

                                // Holds the same lock as createInstance, getInstance and the
                                // sorted-rank caching, so this listener call and these removals
                                // don't interleave with a rank write from another callback.
                                synchronized(RankingCore.sInstanceLock) {
                                    rankingCoreListener.onSetMyScoreListener(resBase.getStatusCode(), resBase.getStatusMessage());

                                    for(ReqScoreData eachReqScoreData : sentScoreData) {
                                        // The same removal that clearRankingCacheData performs,
                                        // applied to each sent factor; on a server error below,
                                        // the cache is left as it was.
                                        rankingCacheCore.removeRankingCachedData(eachReqScoreData.getFactor());
                                    }

                                    Log.d(LOG_TAG, "remove stored factor data. txid:" + txid);
                                }
                            }
                            else {
                                Log.d(LOG_TAG, "ranking server error. resBase.getStatusCode():" + resBase.getStatusCode());
                                rankingCoreListener.onSetMyScoreListener(resBase.getStatusCode(), resBase.getStatusMessage());
                            }
                        }
                    }
                    else {
                        Log.d(LOG_TAG, "HTTP_OK, but received httpResData:" + httpResData);
                        rankingCoreListener.onSetMyScoreListener(Constants.ERROR_RECEIVED_EMPTY_RANKING_DATA, "Received an empty response data.");
                    }
                }
                else {
                    if(httpResData != null) {
                        Log.d(LOG_TAG, "HTTP_NOT_OK, received httpResData.body:" + httpResData.getResBody());

                        String retMessage = httpResData.getResBody();

                        if(e != null) {
                            Log.d(LOG_TAG, "HTTP_NOT_OK, received e:" + e.toString());
                            retMessage = (retMessage == null ? "" : retMessage + "\n") + e.toString();
                        }

                        rankingCoreListener.onSetMyScoreListener(Code, retMessage);
                    }
                    else {
                        if(e != null) {
                            rankingCoreListener.onSetMyScoreListener(Code, e.toString());
                        }
                        else {
                            rankingCoreListener.onSetMyScoreListener(Code, "");
                        }
                    }
                }
            }
        });

        Log.d(LOG_TAG, "is finished.");
    }


    /**
     * Get sorted scores data by prev(better)/cur(all) contexts.
     *
     * @param txid
     * @param isPrev
     * @param factor
     * @param startIndex
     * @param count
     * @param gameToken
     */
    public void getSortedScoresData(final String txid, boolean isPrev, int factor, int startIndex, int count, final String gameToken) {

        // With isPrev false, the current ranks may come from the cache and a server reply is
        // cached; with isPrev true, the server is always asked and nothing is cached.
        Log.d(LOG_TAG, "is called.");

        if (rankingCoreListener == null) {
            Log.d(LOG_TAG, "You should register Listener!");
            return;
        }

        // count 0 is rejected; startIndex is not checked.
        if(txid == null || txid.length() <= 0 || gameToken == null || gameToken.length() <= 0 || count == 0) {
            Log.d(LOG_TAG, "You should check your input parameter! txid:" + txid + ", gameToken:" + gameToken);
            rankingCoreListener.onGetSortedScoresData(Constants.ERROR_INVALID_PARAMETER, "Invalid parameter.", null, 0, 0);
            return;
        }

        Log.d(LOG_TAG, ">isPrev:" + isPrev + ", factor:" + factor + ", startIndex:" + startIndex + ", count:" + count);

        // These record the arguments only; the paging below and in the callback uses the
        // parameters.
        mStartIndex = startIndex;
        mCount = count;
        mFactor = factor;

        List<ScoreWithId> retCurRankData = null;

        if(isPrev == false) {
            // A null result means no cached ranks, and the request goes to the server.
            retCurRankData = rankingCacheCore.getCurRankDataOnlyFromRankingCachedData(factor);

            if(retCurRankData == null) {
                Log.d(LOG_TAG, "Go to server!" + retCurRankData);
            }
            else {

                // When a reset is needed, the cached ranks for this factor are removed and the
                // code falls through to the server request.
                boolean needRefresh = rankingCacheCore.isNeedToResetCurRankData(factor);

                if(needRefresh) {
                    Log.d(LOG_TAG, "Need to get the new rank data! remove the cache:" + factor);
                    rankingCacheCore.removeCurRankDataOnlyFromRankingCachedData(factor);
                    retCurRankData.clear();
                }
                else {
                    Log.d(LOG_TAG, ">> Don't need to get the new rank data!" + retCurRankData);

                    List<ScoreWithId> retList = new ArrayList<ScoreWithId>();
                    int totalSize = retCurRankData.size();

                    Log.d(LOG_TAG, ">> startIndex:" + startIndex + ", count:" + count);
                    // Indices are 0-based, and those past the end are skipped. Example: with 10
                    // cached entries, startIndex 8 and count 5 try indices 8 to 12, and only 8 and
                    // 9 exist, so the page holds 2 entries with a total of 10.
                    for(int i=startIndex; i < startIndex + count ; i++) {
                        if(i < totalSize) {
                            retList.add(retCurRankData.get(i));
                        }
                    }
                    Log.d(LOG_TAG, ">>retList size:" + retList.size() + ". totalSize:" + totalSize);
                    // The fourth argument is the page size and the fifth is the number of cached
                    // entries; the message adds the page as JSON after "Success. ".
                    rankingCoreListener.onGetSortedScoresData(0L, "Success. " + gson.toJson(retList), retList, retList.size(), totalSize);
                    return;
                }

            }
        }

        boolean isHttps = true;
        HttpReqParams httpReqParams = new HttpReqParams();

        Map<String,String> headers = new HashMap<String, String>();
        headers.put("X-LGApp-GameToken", gameToken);
        headers.put("Content-Type", "application/json");

        httpReqParams.setHeaders(headers);

        ReqGetScores reqGetScores = new ReqGetScores();
        reqGetScores.setTxid(txid);
        reqGetScores.setAppId(appId);
        reqGetScores.setCountryCode(countryCode);
        reqGetScores.setAcceptLanguage(acceptLanguage);
        // The body pairs the factor with the stored accessToken.
        reqGetScores.setParam(new ReqFactorWithToken(factor, accessToken));

        httpReqParams.setEntity(gson.toJson(reqGetScores));

        Log.d(LOG_TAG, "Entity:" + httpReqParams.getEntity());

        // isPrev and factor are also handed to ServerCommunicater along with the body.
        serverCommunicater.sendGetSortedScoresData(isHttps, isPrev, factor, txid, httpReqParams, new ServerCommunicater.Listener() {

            @Override
            public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {
                Log.d(LOG_TAG, "txid:" + txid + ", code:" + Code + ", e:" + e);

                if(HttpURLConnection.HTTP_OK == Code) {
                    if(httpResData != null) {
                        Log.d(LOG_TAG, "received body:" + httpResData.getResBody());

                        if(httpResData.getResBody() == null) {
                            Log.e(LOG_TAG, "HTTP_OK, but received httpResData.getResBody is :" + httpResData.getResBody());
                            rankingCoreListener.onGetSortedScoresData(Constants.ERROR_RECEIVED_EMPTY_RANKING_DATA, "Received an empty response ResBody(is null).", null, 0, 0);
                        }
                        else {
                            // A body that is empty or not JSON is reported as 131089.
                            ResGetSortedScoresWithId resGetSortedScoresWithId = fromJsonOrNull(httpResData.getResBody(), ResGetSortedScoresWithId.class);
                            if(resGetSortedScoresWithId == null) {
                                rankingCoreListener.onGetSortedScoresData(Constants.ERROR_RECEIVED_EMPTY_RANKING_DATA, "Received a response ResBody that is empty or not JSON.", null, 0, 0);
                                return;
                            }

                            if(txid != null) {
                                if(txid.equals(resGetSortedScoresWithId.getTxid())) {
                                    Log.d(LOG_TAG, "txid is same. txid:" + txid);
                                } else {
                                    Log.d(LOG_TAG, "txid is NOT same. txid:" + txid + ", resTxid:" + resGetSortedScoresWithId.getTxid());
                                }
                            }
                            else {
                                Log.d(LOG_TAG, "txid is null. txid:" + txid);
                            }

                            if(resGetSortedScoresWithId.getStatusCode() == 0L  && resGetSortedScoresWithId.getData() != null) {
                                Log.d(LOG_TAG, "GetSortedScoresData is successed. txid:" + txid);

                                // The page selection and the cache write below run under the
                                // shared lock.
                                synchronized(RankingCore.sInstanceLock) {

                                    List<ScoreWithId> retList = new ArrayList<ScoreWithId>();
                                    // The total counts every entry in the reply, not just the
                                    // page.
                                    int totalSize = resGetSortedScoresWithId.getData().size();

                                    int idx = startIndex;
                                    int cnt = count;

                                    Log.d(LOG_TAG, ">>>requested factor:" + factor + ", StartIdx:" + idx + ", Count:" + cnt + ", received ListSize:" + totalSize);

                                    double curScoreBest = -1;
                                    int currentIndex = 1;	// the rank of each entry, based on 1; idx is based on 0.

                                    for(ScoreWithId eachScoreWithId : resGetSortedScoresWithId.getData()) {

                                        //1.find userId's best score
                                        if(userId.equals(eachScoreWithId.getMid())) {
                                            Log.d(LOG_TAG, "Found my curScoreBest from curRankData. mid:" + eachScoreWithId.getMid() + ", curScoreBest:" + eachScoreWithId.getCurScoreBest());
                                            curScoreBest = eachScoreWithId.getCurScoreBest();
                                        }

                                        //2.get ranking data with correct startIndex
                                        if(currentIndex > idx && currentIndex <= idx + cnt) {
                                            retList.add(eachScoreWithId);
                                        }
                                        currentIndex++;
                                    }

                                    Log.d(LOG_TAG, "retList size:" + retList.size() + ". totalSize:" + totalSize + ".");
                                    rankingCoreListener.onGetSortedScoresData(resGetSortedScoresWithId.getStatusCode(), resGetSortedScoresWithId.getStatusMessage(), retList, retList.size(), totalSize);
                                    Log.d(LOG_TAG, ">>>proceed caching. factor:" + factor);
                                    // Only current ranks are cached, as the full list with this
                                    // user's best. The stored time is the response time plus
                                    // mCacheInterval minutes in milliseconds: with 30 minutes and
                                    // response time T, it is T + 1,800,000. While mCacheInterval
                                    // is still 0, it equals the response time.
                                    if(!isPrev) rankingCacheCore.putCurRankDataWithValuesToRankingCachedData(factor, resGetSortedScoresWithId.getData(), curScoreBest, httpResData.getResTime() + mCacheInterval * 60L * 1000L);
                                }
                            }
                            else if(resGetSortedScoresWithId.getStatusCode() == 0L  && resGetSortedScoresWithId.getData() == null) {
                                Log.d(LOG_TAG, "resGetSortedScoresWithId data is null. txid:" + txid);
                                // statusCode 0 with no data is reported with the empty-data code
                                // and zero sizes.
                                rankingCoreListener.onGetSortedScoresData(Constants.ERROR_RECEIVED_EMPTY_RANKING_DATA, "Received an empty ranking data.", null, 0, 0);
                            }
                            else {
                                Log.d(LOG_TAG, "ranking server error. resGetScore.getStatusCode():" + resGetSortedScoresWithId.getStatusCode());
                                // Server errors pass the server's code and message, with no list
                                // and zero sizes.
                                rankingCoreListener.onGetSortedScoresData(resGetSortedScoresWithId.getStatusCode(), resGetSortedScoresWithId.getStatusMessage(), null, 0, 0);
                            }
                        }
                    }
                    else {
                        Log.d(LOG_TAG, "HTTP_OK, but received httpResData:" + httpResData);
                        rankingCoreListener.onGetSortedScoresData(Constants.ERROR_RECEIVED_EMPTY_RANKING_DATA, "Received an empty response data.", null, 0, 0);
                    }
                }
                else {
                    if(httpResData != null) {
                        Log.d(LOG_TAG, "HTTP_NOT_OK, received httpResData.body:" + httpResData.getResBody());

                        String retMessage = httpResData.getResBody();

                        if(e != null) {
                            Log.d(LOG_TAG, "HTTP_NOT_OK, received e:" + e.toString());
                            // As in the other methods, the body and the exception text are joined
                            // by a newline when both are present.
                            retMessage = (retMessage == null ? "" : retMessage + "\n") + e.toString();
                        }

                        rankingCoreListener.onGetSortedScoresData(Code, retMessage, null, 0, 0);
                    }
                    else {
                        if(e != null) {
                            rankingCoreListener.onGetSortedScoresData(Code, e.toString(), null, 0, 0);
                        }
                        else {
                            rankingCoreListener.onGetSortedScoresData(Code, "", null, 0, 0);
                        }
                    }
                }
            }
        });
        Log.d(LOG_TAG, "is finished.");
    }

    /**
     * Match profile info of myProfile and friendsList to scores info.  <BR/>
     *
     * @param myProfile
     *            : Input my profile info
     * @param friendsList
     *            : Input friend profile info
     * @param sortedScores
     *            : Ranking score info
     * @return List<RankProfileWithScore>
     */
    public List<RankProfileWithScore> convertToRankingDataWithSortedScoresData(RankProfile myProfile, List<RankProfile> friendsList, List<ScoreWithId> sortedScores) {

        // Works only on its arguments, with no network or cache access; if any argument is null,
        // it returns an empty list.
        Log.d(LOG_TAG, "is called. myProfile:" + myProfile + ", friendsList:" + friendsList + ", sortedScores:" + sortedScores);

        if(myProfile == null || friendsList == null || sortedScores == null) {
            Log.d(LOG_TAG, "Input parameter should be existed.");
            return new ArrayList<RankProfileWithScore>();
        }

        List<RankProfileWithScore> retList = new ArrayList<RankProfileWithScore>();

        int cnt = 0;
        // The output keeps the order of sortedScores. A friend match wins over myProfile, and
        // entries that match neither are dropped. Example: scores A, B, C with friend A and own
        // mid C give A's and then C's profile, and B is omitted.
        for(ScoreWithId eachScore : sortedScores) {

            boolean isFind = false;

            for(RankProfile eachFriend : friendsList) {
                if(eachScore.getMid().equals(eachFriend.getMid())) {
                    Log.d(LOG_TAG, "Find Friend Info!");
                    isFind = true;
                    //Add to rankData
                    retList.add(new RankProfileWithScore(eachFriend, eachScore.getCurScoreBest()));
                    break;
                }
            }
            if(isFind == false) {
                Log.d(LOG_TAG, "NO MATCHING FRIENDS MID!!!");

                //MAY ME
                if(eachScore.getMid().equals(myProfile.getMid())) {
                    Log.d(LOG_TAG, "ADD MYPROFILE TO RANKBOARD INFO!!! REAL");
                    retList.add(new RankProfileWithScore(myProfile, eachScore.getCurScoreBest()));
                }
                else {
                    Log.d(LOG_TAG, "DONT ADD MYPROFILE TO RANKBOARD INFO!!! DUMMY! cnt:" + cnt);
                }
            }
            // Counts every entry, matched or not, and is used only in the log.
            cnt++;
        }

        Log.d(LOG_TAG, "is finished. retList.size:" + retList.size());
        return retList;
    }

    /**
     * Clear cached ranking data. <BR/>
     *
     * @param factor : factor value
     */
    public void clearRankingCacheData(int factor) {

        Log.d(LOG_TAG, "is called.");

        // Before initRankingCore, rankingCacheCore is null and this only logs an error; the same
        // holds in clearRankingCacheDataAll.
        if(rankingCacheCore != null) {
            rankingCacheCore.removeRankingCachedData(factor);
        }
        else {
            Log.e(LOG_TAG, "rankingCacheCore is null.");
        }
        Log.d(LOG_TAG, "is finished.");
    }

    /**
     * Clear all cached ranking data. <BR/>
     */
    public void clearRankingCacheDataAll() {

        Log.d(LOG_TAG, "is called.");

        if(rankingCacheCore != null) {
            // Removes cached data for every factor, not one.
            rankingCacheCore.removeRankingCachedDataAll();
        }
        else {
            Log.e(LOG_TAG, "rankingCacheCore is null.");
        }

        Log.d(LOG_TAG, "is finished.");
    }

}
