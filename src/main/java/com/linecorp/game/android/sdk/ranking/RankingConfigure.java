/*
 * Turns JSON request strings from the ranking bridge into RankingCore domain objects and forwards
 * them. The constructor creates the process-wide RankingCore from the app constants and attaches
 * the listener. loadRanking connects to the proxy on the first request using the current auth MID
 * and access token, so an auth session must exist before any request. When parsing fails or no
 * core exists, the asynchronous methods call the listener themselves with a negative status, so
 * such failures still produce a callback. Conversion and cache clearing return their result
 * directly.
 */
package com.linecorp.game.android.sdk.ranking;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.ranking.android.core.RankingCore;
import com.linecorp.game.ranking.android.core.RankingCoreListener;
import com.linecorp.game.ranking.android.domain.RankProfile;
import com.linecorp.game.ranking.android.domain.RankProfileWithScore;
import com.linecorp.game.ranking.android.domain.ReqFactor;
import com.linecorp.game.ranking.android.domain.ReqScoreDataWithFactorType;
import com.linecorp.game.ranking.android.domain.ScoreWithId;

import java.util.ArrayList;
import java.util.List;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingConfigure {

	public static final String TAG = RankingConfigure.class.getName();

	/**
	 * Assigned from RankingCore.getInstance in the constructor; the null checks below cover that
	 * call returning null.
	 */
	private RankingCore rankingCore = null;
	private boolean isInitialized = false;
	private RankingCoreListener rankingCoreListener = null;	

	public RankingConfigure(Context context, String logLevel, RankingCoreListener rankingCoreListener) { 
		this.rankingCoreListener = rankingCoreListener;
		RankingCore.createInstance(context, logLevel, Constants.strAppID, Constants.country, Constants.lang);
		rankingCore = RankingCore.getInstance();
		rankingCore.setRankingCoreListener(rankingCoreListener);
	}
	
	/**
	 * Intentionally empty; the real setup is deferred to loadRanking.
	 */
	public void initialize(){}

	public void loadRanking() { 
		
		// The class-level lock and the re-check make concurrent first requests initialise the core
		// only once.
		synchronized (RankingConfigure.class) {
			if(!this.isInitialized){
				String proxyServerUrl = Constants.LINE_GAME_PROXY_SERVER_ADDRESS;
				// MID and access token are read once, at the first request; because isInitialized
				// is never reset, later changes to them are not picked up.
				String mid = AuthAdapterCore.getInstance().getMID();
				String accessToken = AuthAdapterCore.getInstance().getAccessToken(); 
				int connectionTimeout = Constants.LINE_GAME_PROXY_SERVER_TIMEOUT;
				
				rankingCore.initRankingCore(proxyServerUrl, mid, accessToken, connectionTimeout);
				this.isInitialized = true;
			}
		}  
	}	
	
	public void getMyScore(String str) {
		Log.d(TAG, "GETMYSCORE");
		if(rankingCore != null){			
			if(!this.isInitialized) {
				loadRanking();
			}			
			try {
				JSONObject jsonObject = new JSONObject(str);

				String factorList     = jsonObject.getString("factorList");
				List<ReqFactor> factores = new ArrayList<ReqFactor>();
				// factorList is a comma-separated list of ints, e.g. "1,3" gives ReqFactor(1) and
				// ReqFactor(3); a space as in "1, 3" makes parseInt throw, and the listener gets
				// -9999.
				String[] factorArr = factorList.split(",");
				for( int i = 0; i < factorArr.length; i++ ){ 
					factores.add( new ReqFactor( Integer.parseInt(factorArr[i]) ) );
				}

				rankingCore.getMyScore(jsonObject.getString("requestId"), factores, jsonObject.getString("gameToken"));				
			} catch (Exception e) {
				Log.e(TAG, "getMyScore", e);
				rankingCoreListener.onGetMyScoreListener(-9999, e.toString(), null);
			}
		}else{			
			Log.d(TAG, "rankingCore is not created!");
			rankingCoreListener.onGetMyScoreListener(-9999, "rankingCore is not created!", null);
		}
	}	
	
	public void getSortedScoresData(String str) {	
		
		if(rankingCore != null){			
			if(!this.isInitialized) {
				loadRanking();
			}			
			try {
				JSONObject jsonObject = new JSONObject(str);
				String requestId    = jsonObject.getString("requestId");
				// isPrev and factor are read as text and parsed, so isPrev is true only for the
				// text "true" in any letter case, while index and count are read as JSON ints.
				boolean isPrev      = Boolean.parseBoolean(jsonObject.getString("isPrev"));				
				int factor          = Integer.parseInt(jsonObject.getString("factor"));				
				int startIndex      = jsonObject.getInt("index");
				int count           = jsonObject.getInt("count");				
				rankingCore.getSortedScoresData(requestId, isPrev, factor, startIndex, count, jsonObject.getString("gameToken"));
				
			} catch (Exception e) {
				Log.e(TAG, "getSortedScoresData", e);
				// This failure path passes no message, unlike the others, so the bridge logs a
				// null statusMessage.
				rankingCoreListener.onGetSortedScoresData(-9999, null, null, 0, 0);
			}			
		}else{			
			Log.d(TAG, "rankingCore is not created!");
			rankingCoreListener.onGetSortedScoresData(-9999, "rankingCore is not created!", null, 0, 0);
		}
	}	

	public void getRankingMetaInfo(String str) {
		
		if(rankingCore != null){			
			if(!this.isInitialized) {
				loadRanking();
			}			
			try {
				JSONObject jsonObject = new JSONObject(str);
				String requestId = jsonObject.getString("requestId");
				
				rankingCore.getRankingMetaInfo(requestId, jsonObject.getString("gameToken"));
			} catch (Exception e) {
				Log.e(TAG, "getRankingMetaInfo", e);
				rankingCoreListener.onGetRankingMetaInfo(-999, e.toString(), null);
			}			
		}else{			
			Log.d(TAG, "rankingCore is not created!");
			rankingCoreListener.onGetRankingMetaInfo(-999, "rankingCore is not created!", null);
		}
	}	
	
	public void setMyScore(String str) {
		
		if(rankingCore != null){			
			if(!this.isInitialized) {
				loadRanking();
			}			
			 
			try {
				JSONObject jsonObject = new JSONObject(str);
				String requestId = jsonObject.getString("requestId"); 
				JSONArray jsonArray = jsonObject.getJSONArray("ReqScoreDataWithFactorTypeList");
				List<ReqScoreDataWithFactorType> listData = new ArrayList<ReqScoreDataWithFactorType>();
				String arrJsonString = null;
				JSONObject tmpJson = null;	
				
				for(int idx = 0; idx < jsonArray.length(); idx++){
					// Each element is read as text and parsed again as JSON; score is parsed from
					// text, e.g. "120.5" gives 120.5, and any missing key fails the whole request
					// with -9999.
					arrJsonString = jsonArray.getString(idx);						
					tmpJson = new JSONObject(arrJsonString);
					ReqScoreDataWithFactorType reqScoreDataWithFactorType = new ReqScoreDataWithFactorType(tmpJson.getInt("factor"), tmpJson.getInt("factorType"), Double.parseDouble(tmpJson.getString("score")));
					listData.add(reqScoreDataWithFactorType);
				}

				rankingCore.setMyScore(requestId, listData, jsonObject.getString("gameToken"));
			} catch (Exception e) {
				Log.e(TAG, "setMyScore", e);
				rankingCoreListener.onSetMyScoreListener(-9999, e.toString());
			}			
		}else{			
			Log.d(TAG, "rankingCore is not created!");
			rankingCoreListener.onSetMyScoreListener(-9999, "rankingCore is not created!");
		}
	}	
	
	
	public List<RankProfileWithScore> convertToRankingDataWithSortedScoresData(String str) {
		if(rankingCore != null){
			
			if(!this.isInitialized) {
				loadRanking();
			}
		
			try {
				JSONObject jsonObject = new JSONObject(str);				
				// Expects a ScoreWithId array of {mid, score}, a myProfile JSON string with mid,
				// displayName, pictureUrl, statusMessage and userId, and a friendsList array of
				// {mid, displayName, pictureUrl}; any missing key is logged and null is returned.
				JSONArray scoresJsonArray = jsonObject.getJSONArray("ScoreWithId");
				String jsonStr = jsonObject.getString("myProfile");
				JSONArray friendsJsonArray  = jsonObject.getJSONArray("friendsList");
				List<User> friendsList          = new ArrayList<User>();
				User sdkFriend           = null;			
				
				String arrJsonString = null;
				JSONObject tmpJson = null;
				for(int idx = 0; idx < friendsJsonArray.length(); idx++){
					arrJsonString = friendsJsonArray.getString(idx);					
					tmpJson = new JSONObject(arrJsonString);
					sdkFriend = new User(tmpJson.getString("mid"), tmpJson.getString("displayName"), tmpJson.getString("pictureUrl"));
					friendsList.add(sdkFriend);
				}

				List<ScoreWithId> sortedScores = new ArrayList<ScoreWithId>();
				ScoreWithId scoreWithId = null;

				for(int idx = 0; idx < scoresJsonArray.length(); idx++){
					arrJsonString = scoresJsonArray.getString(idx);		
					tmpJson = new JSONObject(arrJsonString); 	
					scoreWithId = new ScoreWithId();
					scoreWithId.setMid(tmpJson.getString("mid"));
					scoreWithId.setCurScoreBest(Double.parseDouble(tmpJson.getString("score")));
					sortedScores.add(scoreWithId);
				}

				JSONObject json = new JSONObject(jsonStr);
				Profile myProfile = new Profile(json.getString("mid"), json.getString("displayName"), json.getString("pictureUrl"), json.getString("statusMessage"), json.getString("userId"));

				RankProfile myRankProfile = new RankProfile();
				List<RankProfile> friends = new ArrayList<RankProfile>();
				List<RankProfileWithScore> ret = null;
				
				if( myProfile != null && friendsList != null ){
					// Only the name, mid and picture of the own profile carry over; the parsed
					// statusMessage and userId are not used for ranking.
					myRankProfile.setDisplayName(myProfile.displayName);
					myRankProfile.setMid(myProfile.mid);
					myRankProfile.setPictureUrl(myProfile.pictureUrl);
					
					for( User eachUser : friendsList ){
						// Friends get an empty status message because the User entries built above
						// carry none.
						friends.add(new RankProfile(eachUser.displayName,eachUser.mid,eachUser.pictureUrl,""));
					}

					ret = rankingCore.convertToRankingDataWithSortedScoresData(myRankProfile, friends, sortedScores);
				}else{
					Log.d(TAG, "get MyProfile and Friends List!");
				}	
				
				return ret;
			}catch (Exception e) {
				Log.e(TAG, "convertToRankingDataWithSortedScoresData", e);
			}
		}else{
			Log.d(TAG, "rankingCore is not created!");
		}
		
		return null;
	}

	public boolean clearRankingCacheData(String str) {
		
		if(rankingCore != null){			
			if(!this.isInitialized) {
				loadRanking();
			}			
			int factor = 0;			
			
			try {
				JSONObject jsonObject = new JSONObject(str);
				// A missing or non-integer factor throws, so the method logs it and returns false
				// instead of clearing anything.
				factor = jsonObject.getInt("factor");				
				rankingCore.clearRankingCacheData(factor);
				return true;
			} catch (Exception e) {
				Log.e(TAG, "clearRankingCacheData", e);
			}
		}else{
			Log.d(TAG, "rankingCore is not created!");
		}
		return false;
	}

	public void clearRankingCacheDataAll() {
		
		if(rankingCore != null){			
			if(!this.isInitialized) {
				loadRanking();
			}
			
			// Runs even when no factor-specific clear was ever made; nothing here signals a
			// failure to the caller.
			rankingCore.clearRankingCacheDataAll();
		}else{
			Log.d(TAG, "rankingCore is not created!");
		}
	}	
}
