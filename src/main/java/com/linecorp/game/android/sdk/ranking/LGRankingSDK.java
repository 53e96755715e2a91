/*
 * Exposes ranking operations to Unity by forwarding JSON request strings to RankingConfigure.
 * Score and meta-info results come back later through rankingCoreListener, while conversion and
 * cache clearing return at once; in both cases the outcome is sent to the LGUnityListener. Success
 * is reported as 0 with a Gson-serialised payload under "RstMsg", failure as -1 with no payload.
 * init must run before any request, and the Unity listener must be set before any result arrives.
 */
package com.linecorp.game.android.sdk.ranking;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.linecorp.game.ranking.android.core.RankingCoreListener;
import com.linecorp.game.ranking.android.domain.RankProfileWithScore;
import com.linecorp.game.ranking.android.domain.RankingMetaInfo;
import com.linecorp.game.ranking.android.domain.Score;
import com.linecorp.game.ranking.android.domain.ScoreWithId;
import com.linecorp.game.unity.sdk.LGService;
import com.linecorp.game.unity.sdk.listener.LGUnityListener;

import java.util.List;

import org.json.JSONObject;

public class LGRankingSDK  {
	
	private static final String TAG = LGRankingSDK.class.getName();

	private Context context;
	private String logLevel;

	private LGUnityListener lgUnityListener;
	
	private RankingConfigure lgRankingConfig;
	
	public LGRankingSDK(Context ctx, String lvl){
		this.context = ctx;
		this.logLevel = lvl;		
	}
	
	public LGUnityListener getLgUnityListener() {
		return lgUnityListener;
	}

	public void setLGUnityListener(LGUnityListener lgUnityListener) {
		this.lgUnityListener = lgUnityListener;
	}	

	/**
	 * Passed through RankingConfigure to RankingCore, so it receives server results as well as the
	 * negative statuses that RankingConfigure raises itself when parsing fails or the core is
	 * missing.
	 */
	private RankingCoreListener rankingCoreListener = new RankingCoreListener() {		

		@Override
		public void onSetMyScoreListener(long status, String statusMessage) {
			Log.d(TAG, "[onSetMyScoreListener] status : "+status+", statusMessage:"+statusMessage);
			
			// Any status other than 0, including the local -9999 failures from RankingConfigure, is
			// sent to Unity as -1 with no message.
			if(status != 0){
				lgUnityListener.sendMessage(LGService.LGRankingSetMyScore, -1, null);				
			}else{		
				lgUnityListener.sendMessage(LGService.LGRankingSetMyScore, 0, statusMessage);
			}			
		}

		@Override
		public void onGetMyScoreListener(long status, String statusMessage, List<Score> myScore) {

			Gson gson = new Gson();
			// myScore is null on locally raised failures, hence the guard; on status 0 the list is
			// serialised as it is, and Gson renders a null list as the text null.
			Log.d(TAG, "[onGetMyScoreListener] status : "+status+", statusMessage:"+statusMessage+", myScore:"+ (myScore != null ? gson.toJson(myScore).toString() : myScore));					
			
			if(status != 0){
				lgUnityListener.sendMessage(LGService.LGRankingGetMyScore, -1, null);				
			}else{
				lgUnityListener.sendMessage(LGService.LGRankingGetMyScore, 0, "RstMsg", gson.toJson(myScore).toString());
			}
			
		}

		@Override
		public void onGetSortedScoresData(long status, String statusMessage, List<ScoreWithId> sortedScoreData, int listSize, int totalSize) {
			Log.d(TAG, "[onGetSortedScoresData] status : "+status+", statusMessage:"+statusMessage+", listSize:"+listSize + ", totalSize:"+totalSize+".");
			
			if(status != 0){
				lgUnityListener.sendMessage(LGService.LGRankingGetSortedScoreData, -1, null);				
			}else{				
				
				Gson gson = new Gson();
				
				String scoreJson = gson.toJson(sortedScoreData);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("listSize", listSize);
					jsonObject.put("totalSize", totalSize);
					// scoreList holds the score array as a JSON string, not a nested array, so
					// Unity must parse it a second time, e.g.
					// {"listSize":2,"totalSize":10,"scoreList":"[...]"}.
					jsonObject.put("scoreList", scoreJson);
					lgUnityListener.sendMessage(LGService.LGRankingGetSortedScoreData, 0, "RstMsg", jsonObject.toString());
				} catch (Exception e) {
					Log.e(TAG, "onGetSortedScoresData", e);
					lgUnityListener.sendMessage(LGService.LGRankingGetSortedScoreData, -1, null);
				}				
			}
		}

		@Override
		public void onGetRankingMetaInfo(long status, String statusMessage,	List<RankingMetaInfo> rankingMetaInfo) {
			Log.d(TAG, "[onGetRankingMetaInfo] status : "+status + ", statusMessage:"+statusMessage + ", rankingMetaInfo:" + rankingMetaInfo);
			
			// Locally raised meta-info failures use -999 rather than -9999, but every nonzero
			// status collapses to -1 here.
			if(status != 0){
				lgUnityListener.sendMessage(LGService.LGRankingGetRankingMetaInfo, -1, null);				
			}else{		
				Gson gson = new Gson();
				lgUnityListener.sendMessage(LGService.LGRankingGetRankingMetaInfo, 0, "RstMsg", gson.toJson(rankingMetaInfo).toString());
			}			
		}
	};

	/**
	 * Constructing RankingConfigure creates the shared RankingCore; the server connection itself
	 * is set up on the first request, not here.
	 */
	public void init(){
		lgRankingConfig = new RankingConfigure(this.context, this.logLevel, rankingCoreListener);		
		lgRankingConfig.initialize();
	}	

	public void getMyScore(String str){
		Log.d(TAG, "GETMYSCORE");
		lgRankingConfig.getMyScore(str);	
	}

	public void getSortedScoresData(String str){
		lgRankingConfig.getSortedScoresData(str);	
	}

	public void getRankingMetaInfo(String str){
		lgRankingConfig.getRankingMetaInfo(str);	
	}	

	public void setMyScore(String str){
		lgRankingConfig.setMyScore(str);			
	}	

	public void convertSortedScoreToProfileWithScore(String str){
		List<RankProfileWithScore> rankProfileWithScores  = lgRankingConfig.convertToRankingDataWithSortedScoresData(str);
		// A null result, which also covers any parse failure, is still reported with code 0 but no
		// payload, so Unity has to test the payload rather than the code.
		if(rankProfileWithScores == null){
			lgUnityListener.sendMessage(LGService.LGRankingConvertSortedScoreToProfileWithScore, 0, null, null);			
		}else{
			Gson gson = new Gson();
			lgUnityListener.sendMessage(LGService.LGRankingConvertSortedScoreToProfileWithScore, 0, "RstMsg", gson.toJson(rankProfileWithScores).toString());
		}
	}

	public void clearRankingCacheWithFactor(String str){
		boolean cleared = lgRankingConfig.clearRankingCacheData(str);	

		// cleared is true only when the factor was read and the core was called; a missing core or
		// a bad request gives -1.
		lgUnityListener.sendMessage(LGService.LGRankingClearWithFactor, cleared ? 0 : -1, null, null);			
	}

	public void clearRankingCacheAll(){
		lgRankingConfig.clearRankingCacheDataAll();		

		// Reported as 0 even when no core exists, because clearRankingCacheDataAll returns nothing
		// to check.
		lgUnityListener.sendMessage(LGService.LGRankingClearAll, 0, null, null);		
	}			
}
