/*
 * Connects a Unity game to LineGameSDK on Android. Unity sends a JSON request to call_native, and
 * each reply returns through sendMessageToUnity as a JSON string passed to
 * UnityPlayer.UnitySendMessage. onCreate reads settings from an asset properties file into the
 * static Constants and builds one LineGameSDK. Its listener sends the SDK's asynchronous results
 * back into sendMessageToUnity. Each accepted request's model is stored in LGServiceContainer
 * under its serviceID before dispatch and removed once its reply is delivered. setNotification is
 * a static helper that wakes the screen and posts a notification that opens this activity.
 */
package com.linecorp.game.unity.sdk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.linecorp.game.android.sdk.LineGameSDK;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.unity.sdk.listener.LGUnityListener;
import com.linecorp.game.unity.sdk.model.LGUnityRequestModel;
import com.linecorp.game.unity.util.LGUnityUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.atomic.AtomicInteger;

import jp.line.android.sdk.LineSdkContextManager;
import jp.naver.android.commons.lang.StringUtils;
import jp.naver.common.android.notice.LineNoticeConfig;

import org.json.JSONObject;

/**
 * The activity owns a single SDK instance for its lifetime; requests from Unity enter through
 * call_native and every answer built here leaves through sendMessageToUnity.
 */
@SuppressLint("HandlerLeak")
public class LGUnityActivity extends UnityPlayerActivity {
	private static final String TAG = LGUnityActivity.class.getName();
	/**
	 * Shared by every call to setNotification. incrementAndGet makes the first id 2, then 3, and
	 * so on, so each notification gets its own id and none replaces an earlier one. Being atomic,
	 * concurrent callers never draw the same id.
	 */
	static AtomicInteger notificationId = new AtomicInteger(1);

	/**
	 * Assigned once in onCreate. onNewIntent and onActivityResult use it without a null check, so
	 * they rely on onCreate having run first.
	 */
	private LineGameSDK lineGameSDK = null;
	private boolean isLoaded = false;
	/**
	 * Public. Set to true and to the direct login serviceID on the UI thread just before
	 * directLineLogin or directGuestLogin runs; nothing in this class resets them.
	 */
	public boolean isDirectLogin = false;
	public int directServiceID = 0;
	
	/**
	 * call_native overwrites language and country from Constants.lang and Constants.country on
	 * every call, so values stored through the setters last only until the next request.
	 */
	private String language = null;
	private String country = null;
	private String lineChannelID = null;
	
	private String request = null;
	
	/**
	 * Given to the SDK twice in onCreate. Both overloads forward to sendMessageToUnity, so SDK
	 * results follow the same delivery path as the replies made in this class.
	 */
	private LGUnityListener lgUnityListener = new LGUnityListener() {
		@Override
		public void sendMessage(int serviceID, int status, String key, String msg) {
			sendMessageToUnity(serviceID, status, key, msg);
		}
		
		@Override
		public void sendMessage(int serviceID, int status, String msg) {
			sendMessageToUnity(serviceID, status, msg);
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The guard makes the setup run only once for each activity instance. The writes to
		// Constants are static, so they affect every reader of Constants in the process.
		if (lineGameSDK == null) {
			// Loads the asset properties that every getProperty call below reads.
			LGUnityUtil.getInstance().loadProperties(this.getAssets());
			LGServiceContainer.getInstance();
			// Boolean.parseBoolean returns true only for "true" in any letter case, so a property
			// value of "yes" or "1" gives false.
			Constants.isReal = Boolean.parseBoolean(LGUnityUtil.getInstance().getProperty("isReal", "true"));
			Constants.isDebugMode = Boolean.parseBoolean(LGUnityUtil.getInstance().getProperty("isDebugMode", "true"));
			Constants.strChannelID 		= LGUnityUtil.getInstance().getProperty("channelID", null);
			Constants.strAppID 			= LGUnityUtil.getInstance().getProperty("appID", null);
			Constants.NELO_SERVER_URL 	= LGUnityUtil.getInstance().getProperty("NELO_SERVER_URL", null);
			// Integer.parseInt throws NumberFormatException on non-numeric text, and that
			// exception would escape onCreate; "0" is the fallback text.
			Constants.NELO_SERVER_PORT 	= Integer.parseInt(LGUnityUtil.getInstance().getProperty("NELO_SERVER_PORT", "0"));
			Constants.LINE_GAME_PROXY_SERVER_ADDRESS = LGUnityUtil.getInstance().getProperty("proxyServerIP", Constants.LINE_GAME_PROXY_SERVER_ADDRESS);
			
			lineGameSDK = new LineGameSDK(this);
			lineGameSDK.setLGUnityListener(lgUnityListener);
			lineGameSDK.setLineSDKContext(LineSdkContextManager.getSdkContext());
			// Each use.* switch is parsed the same way, and all of them are applied before
			// initLineGameSDK runs with the configured log level.
			lineGameSDK.setUseBilling(Boolean.parseBoolean(LGUnityUtil.getInstance().getProperty("use.billing", "true")));
			lineGameSDK.setUseLitmus(Boolean.parseBoolean(LGUnityUtil.getInstance().getProperty("use.litmus", "true")));
			lineGameSDK.setUseSCC(Boolean.parseBoolean(LGUnityUtil.getInstance().getProperty("use.scc", "true")));
			lineGameSDK.setUseNelo2(Boolean.parseBoolean(LGUnityUtil.getInstance().getProperty("use.nelo2", "true")));
			lineGameSDK.setUseLan(Boolean.parseBoolean(LGUnityUtil.getInstance().getProperty("use.lan", "true")));
			lineGameSDK.setUseRanking(Boolean.parseBoolean(LGUnityUtil.getInstance().getProperty("use.ranking", "true")));
			lineGameSDK.setUsePresent(Boolean.parseBoolean(LGUnityUtil.getInstance().getProperty("use.present", "true")));
			lineGameSDK.setUsePush(Boolean.parseBoolean(LGUnityUtil.getInstance().getProperty("use.push", "true")));
	
			lineGameSDK.initLineGameSDK(LGUnityUtil.getInstance().getProperty("log.level", "HIGH"));
			lineGameSDK.setLGUnitySendMessageListener(lgUnityListener);
	
			isLoaded = true;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		lineGameSDK.setOrExecuteLoginListenerIfKilledProcess(this.getIntent());
	}
	
	@Override
	protected void onResume() {
		Log.d(TAG, "[onResume] Start");
		super.onResume();
		
		// An exception from the SDK is logged and swallowed, so a failure in sccResume never
		// aborts the lifecycle callback.
		try {
			if (lineGameSDK != null) {
				lineGameSDK.sccResume();
			}
		} catch (Exception e) {
			Log.e(TAG, "scc resume", e);
		}
		
		Log.d(TAG, "[onResume] end");
	}
	
	@Override
	protected void onPause() {
		Log.d(TAG, "[onPause] Start");

		// sccPause runs before super.onPause, while the activity is still resumed; a failure is
		// only logged and the pause continues.
		try {
			if (lineGameSDK != null) {				
				lineGameSDK.sccPause();
			}
		} catch (Exception e) {
			Log.e(TAG, "scc pause", e);
		}
		
		super.onPause();
		
		Log.d(TAG, "[onPause] end");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.d(TAG, "[onActivityResult] start! requestCode:"+requestCode + ", resultCode:" + resultCode + ", intent:" +intent);
		// Every result goes to the SDK with the flag set to true, after super has handled it.
		lineGameSDK.onActivityResult(requestCode, resultCode, intent, true);
		Log.d(TAG, "[onActivityResult] end!");
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLineChannelID() {
		return lineChannelID;
	}

	public void setLineChannelID(String lineChannelID) {
		this.lineChannelID = lineChannelID;
	}
	
	public void initialize_native() { }
	
	/**
	 * Same effect as setLanguage, but call_native overwrites the field on its next run.
	 */
	public void setLanguage_native(String param) {
		this.language = param;
	}
	
	public void setCountry_native(String param) {
		this.country = param;
	}
	
	public void setGameID_native(String param) { } 
	public void setLineChannelID_native(String param) { } 
	
	/**
	 * Entry point for Unity requests. The JSON must carry serviceID, gameObjectName, callbackName,
	 * registTime, transactionID and request, and each is read with a getter that throws when its
	 * key is absent. Text that does not parse returns at once. A missing key is caught by the
	 * outer handler and logged. In both cases no reply is sent, because no model exists yet to
	 * address one.
	 */
	public void call_native(String param) {
		Log.d(TAG, "param:" + param);
		JSONObject sJson = null;
		try {
			sJson = new JSONObject(param);
		} catch (Exception e) {
			Log.e(TAG, "parsing fail");
			return;
		}
		
		try {
			int serviceID = sJson.getInt("serviceID");
			String gameObjectName = sJson.getString("gameObjectName");
			String callbackName = sJson.getString("callbackName");
			long registTime = sJson.getLong("registTime");
			// Language and country are taken from Constants on each call and replace whatever the
			// setters stored.
			this.language = Constants.lang;
			this.country = Constants.country;
			
			LGUnityRequestModel lgUnityRequestModel = new LGUnityRequestModel();
			lgUnityRequestModel.setServiceID(serviceID);
			lgUnityRequestModel.setGameObjectName(gameObjectName);
			lgUnityRequestModel.setCallbackName(callbackName);
			lgUnityRequestModel.setRegistTime(registTime);
			lgUnityRequestModel.setLanguage(language);
			lgUnityRequestModel.setCountry(country);
			lgUnityRequestModel.setTransactionID(sJson.getString("transactionID"));
			
			// A busy serviceID N gets status -1 with the message "N Aleady Running". The new
			// request's model is never stored, so its own transactionID is not part of this reply.
			if (LGServiceContainer.getInstance().isProcessing(serviceID)) {
				sendMessageToUnity(serviceID, -1, new StringBuilder().append(serviceID).append(" Aleady Running").toString());
			} else {
				// The Runnables read this field when they run on the UI thread, not at the moment
				// they are posted. A later call_native can therefore change the value they see.
				// It is read before the model is stored, so a call without "request" stores
				// nothing and gets no reply, like one missing any other field.
				this.request = sJson.getString("request");
				
				// The model is stored before the dispatch, so services that reply synchronously
				// (0, 5, 6, 7) can find it in sendMessageToUnity. If a later line throws, the
				// model stays stored. Every later call with this serviceID is then refused as
				// already running.
				LGServiceContainer.getInstance().setModel(serviceID, lgUnityRequestModel);
				
				// Refreshed on each accepted request from the static channel ID loaded in
				// onCreate.
				this.lineChannelID = Constants.strChannelID;
				int loginStatus = 0;
				JSONObject jsonObject = null;
				
				// There is no default branch, so an unknown serviceID keeps its stored model and
				// receives no reply.
				switch(serviceID) {
					// Test, system info and the two callback registrations reply at once with
					// status 0, which removes their models straight away.
					case LGService.LGTest:
						callTest();
						break;
					case LGService.LGGetSystemInfo:
						getSystemInfo();
						break;
					case LGService.LGSetBackgroundCallback:
						sendMessageToUnity(LGService.LGSetBackgroundCallback, 0, null);
						break;
					case LGService.LGSetForgroundCallback:
						sendMessageToUnity(LGService.LGSetForgroundCallback, 0, null);
						break;
					case LGService.LGLoginLineLogin:
						// runOnUiThread runs the task immediately when already on the UI thread
						// and queues it otherwise. The model stays stored until a later
						// sendMessageToUnity for this service delivers the result.
						this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								lineGameSDK.login();
							}
						});
						break;
					case LGService.LGLoginIsAuthorize:
						// Only states 1 and 2 build the token payload. The reply status is the
						// state itself, so Unity sees 1 or 2.
						loginStatus = lineGameSDK.getLoginState();
						
						switch(loginStatus) {
							case 1:
							case 2:
								// The object is created before the try. If a put or an
								// AuthAdapterCore call throws, the fields added so far are still
								// sent as a partial JSON.
								jsonObject = new JSONObject();
								
								try {
									jsonObject.put("transactionID", lgUnityRequestModel.getTransactionID());
									jsonObject.put("appID", Constants.strAppID);
									jsonObject.put("encryptedInfo", AuthAdapterCore.getInstance().getEncryptVerifyInfo(Constants.strAppID));
									jsonObject.put("accessToken", AuthAdapterCore.getInstance().getAccessToken());
									jsonObject.put("refreshToken", AuthAdapterCore.getInstance().getRefreshToken());
									jsonObject.put("country", Constants.country);
									jsonObject.put("language", Constants.lang);
									Log.d(TAG, "MID:" + AuthAdapterCore.getInstance().getMID());
									if (lineGameSDK.isUseLan()) {
										LineNoticeConfig.setUserId(AuthAdapterCore.getInstance().getMID());
									}
								} catch (Exception e) {
									Log.e(TAG, "login result make.", e);
								}
								
								// The payload is serialized to text under "RstMsg", so Unity
								// receives it as a JSON string nested inside the reply.
								sendMessageToUnity(LGService.LGLoginIsAuthorize, loginStatus, "RstMsg", jsonObject.toString());
								break;
							default:
								// any other state is reported as not logged in
								sendMessageToUnity(LGService.LGLoginIsAuthorize, 0, null);
								break;
						}
						
						break;
					case LGService.LGLoginUnAuthorize:
						// No reply is sent here, so the stored model for this serviceID stays
						// until something calls sendMessageToUnity with it.
						lineGameSDK.logout();
						if (lineGameSDK.isUseLan()) {
							// The empty id clears the user that the authorize branch recorded for
							// notices.
							LineNoticeConfig.setUserId("");
						}
						
						lineGameSDK.deleteLANInfoForNotResponseService();
						break;
					case LGService.LGLoginVerfify:
						lineGameSDK.verify();
						break;
					case LGService.LGDirectLineLogin:
						// The public direct-login fields are set inside the task, so they change
						// only when it runs on the UI thread.
						this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								isDirectLogin = true;
								directServiceID = LGService.LGDirectLineLogin;
								lineGameSDK.directLineLogin();
							}
						});
						break;
					case LGService.LGDirectGuestLogin:
						this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								isDirectLogin = true;
								directServiceID = LGService.LGDirectGuestLogin;
								lineGameSDK.directGuestLogin();
							}
						});
						break;
					case LGService.LGBillingReserverAndPurchase:						
						Log.d(TAG, "[inappPurchase] start");
						
						// A login state below 1 counts as not logged in and gets -11 without
						// calling the SDK. For example, state 0 fails the check and replies -11
						// "login first", which also removes the model.
						if (lineGameSDK.getLoginState() < 1) {
							sendMessageToUnity(serviceID, -11, "login first");
						} else {
							// Null, empty or whitespace-only request text gets -15 before any
							// purchase starts.
							if (StringUtils.isBlank(request) || StringUtils.isEmpty(request)) {
								sendMessageToUnity(serviceID, -15, "billing request data error");
							} else {
								this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Log.d(TAG, "Request:" + request);
										lineGameSDK.inappPurchase(request);
									}
								});
								
								Log.d(TAG, "[inappPurchase] end");
							}
						}

						break;
					/* SCC API START */
					case LGService.LGSCCStart:
						Log.d(TAG, "sccStart starts");
						this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								lineGameSDK.sccStart();
							}
						});
						Log.d(TAG, "sccStart ended");
						break;
					case LGService.LGSCCStop:
						Log.d(TAG, "sccStop starts");
						lineGameSDK.sccStop();
						Log.d(TAG, "sccStop ended");
						break;
					case LGService.LGSCCCreate:
						Log.d(TAG, "sccCreate starts");
						this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// log.level is read again, with the same default as in onCreate,
								// at the moment the task runs.
								lineGameSDK.sccCreate(LGUnityUtil.getInstance().getProperty("log.level", "HIGH"));
							}
						});
						Log.d(TAG, "sccCreate ended");
						break;
					/* SCC API END */
					/* LITMUS API START */
					case LGService.LGLitmusCheckJailBreak:
						Log.d(TAG, "checkLitmusRooting starts");
						this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								lineGameSDK.checkLitmusRooting();
							}
						});
						Log.d(TAG, "checkLitmusRooting ended");
						break;
					case LGService.LGLitmusCheckCheat:
						Log.d(TAG, "checkLitmusCheating starts");
						this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								lineGameSDK.checkLitmusCheating();
							}
						});
						Log.d(TAG, "checkLitmusCheating ended");
						break;
					case LGService.LGLitmusUpdate:
						Log.d(TAG, "checkLitmusUpdate starts");
						this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								lineGameSDK.asyncInitLitmus();
							}
						});
						Log.d(TAG, "checkLitmusUpdate ended");
						break;
					/* LITMUS API END */
					/* NELOG2 API START */
					case LGService.LGNELO2SetNelologUserID:
						Log.d(TAG, "LGNELO2SetNelologUserID starts");
						// These Nelo2 calls run on the calling thread and pass the request text to
						// the SDK as received.
						lineGameSDK.setNeloLogUserID(request);
						Log.d(TAG, "LGNELO2SetNelologUserID ended");
						break;
					case LGService.LGNELO2SetNelologCustomField:
						Log.d(TAG, "LGNELO2SetNelologUserID starts");
						lineGameSDK.setNeloLogCustomField(request);
						Log.d(TAG, "LGNELO2SetNelologUserID ended");
						break;
					case LGService.LGNELO2RemoveNelologCustomField:
						Log.d(TAG, "LGNELO2RemoveNelologCustomField starts");
						lineGameSDK.removeNeloLogCustomField(request);
						Log.d(TAG, "LGNELO2RemoveNelologCustomField ended");
						break;
					case LGService.LGNELO2ReportNelologWithLevel:
						Log.d(TAG, "LGNELO2ReportNelologWithLevel starts");
						lineGameSDK.sendNeloLogWithLogLevel(request);
						Log.d(TAG, "LGNELO2ReportNelologWithLevel ended");
						break;
					/* NELOG2 API END */
					/* LAN API START */
					case LGService.LGLANShowNotice:
						// showNotice and getAppInfoData are posted to the UI thread; the other LAN
						// calls run on the caller's thread.
						Log.d(TAG, "LGLANShowNotice starts");
						this.runOnUiThread(new Runnable() {
							@Override
							public void run() {                            		
								lineGameSDK.showNotice();
							}
						});
						Log.d(TAG, "LGLANShowNotice ended");
						break;
					case LGService.LGLANShowBoard:
						Log.d(TAG, "LGLANShowBoard starts");
						lineGameSDK.showBoard(request);
						Log.d(TAG, "LGLANShowBoard ended");
						break;
					case LGService.LGLANShowBoardWithTermId:
						Log.d(TAG, "LGLANShowBoardWithTermId starts");
						lineGameSDK.showBoardWithTermId(request);
						Log.d(TAG, "LGLANShowBoardWithTermId ended");
						break;
					case LGService.LGLANGetNotice:
						Log.d(TAG, "LGLANGetNotice starts");                        	
						lineGameSDK.getNotice();
						Log.d(TAG, "LGLANGetNotice ended");
						break;
					case LGService.LGLANGetBoardList:
						Log.d(TAG, "LGLANGetBoardList starts");                        	
						lineGameSDK.getBoardList(request);
						Log.d(TAG, "LGLANGetBoardList ended");
						break;
					case LGService.LGLANGetBoardContent:
						Log.d(TAG, "LGLANGetBoardContent starts");
						lineGameSDK.getBoardContent(request);
						Log.d(TAG, "LGLANGetBoardContent ended");
						break;
					case LGService.LGLANGetBoardNewArticleCount:
						Log.d(TAG, "LGLANGetBoardNewArticleCount starts");
						lineGameSDK.getBoardNewArticleCount(request);
						Log.d(TAG, "LGLANGetBoardNewArticleCount ended");
						break;
					case LGService.LGLANGetAppInfoData:
						Log.d(TAG, "LGLANGetAppInfoData starts");
						
						this.runOnUiThread(new Runnable() {
							@Override
							public void run() {                            		
								lineGameSDK.getAppInfoData();
							}
						});
						Log.d(TAG, "LGLANGetAppInfoData ended");
						break;
					case LGService.LGLANDeleteLANInfo:
						Log.d(TAG, "LGLANDeleteLANInfo starts");
						lineGameSDK.deleteLANInfo();
						Log.d(TAG, "LGLANDeleteLANInfo ended");
						break;
					case LGService.LGLANSetAppInnerLinkCallback:
						Log.d(TAG, "LGLANSetAppInnerLinkCallback starts");
						lineGameSDK.setAppInnerLinkCallbackName(request);
						Log.d(TAG, "LGLANSetAppInnerLinkCallback ended");
						break;
					case LGService.LGLANSetShowBannerCallback:
						Log.d(TAG, "LGLANSetShowBannerCallback starts");
						lineGameSDK.setShowBannerCallbackName(request);
						Log.d(TAG, "LGLANSetShowBannerCallback ended");
						break;
					case LGService.LGLANSetWhiteList:
						Log.d(TAG, "LGLANSetWhiteList starts");
						lineGameSDK.setLanWhiteList();
						Log.d(TAG, "LGLANSetWhiteList ended");
						break;
					/* LAN API END */
					/* CHANNEL START */
					case LGService.LGCHMyProfile:
						// Each channel call runs on the calling thread with the request text as
						// received.
						Log.d(TAG, "LGCHMyProfile starts");
						lineGameSDK.getMyProfile(request);
						Log.d(TAG, "LGCHMyProfile ended");
						break;
					case LGService.LGCHProfile:
						Log.d(TAG, "LGCHProfile starts");
						lineGameSDK.getFriendsProfileWithMid(request);
						Log.d(TAG, "LGCHProfile ended");
						break;
					case LGService.LGCHMyFriends:
						Log.d(TAG, "LGCHMyFriends starts");
						lineGameSDK.getMyFriendsList(request);
						Log.d(TAG, "LGCHMyFriends ended");
						break;
					case LGService.LGCHGameFriends:
						Log.d(TAG, "LGCHGameFriends starts");
						lineGameSDK.getSameChannelFriendsList(request);
						Log.d(TAG, "LGCHGameFriends ended");
						break;
					case LGService.LGCHSendMessage:
						Log.d(TAG, "LGCHSendMessage starts");
						lineGameSDK.sendCPMessage(request);
						Log.d(TAG, "LGCHSendMessage ended");
						break;
					/* CHANNEL END */
					/* RANKING START */
					case LGService.LGRankingSetMyScore:
						Log.d(TAG, "LGRankingSetMyScore starts");
						lineGameSDK.setMyScore(request);
						Log.d(TAG, "LGRankingSetMyScore ended");
						break;
					case LGService.LGRankingGetMyScore:
						Log.d(TAG, "LGRankingGetMyScore starts");
						lineGameSDK.getMyScore(request);
						Log.d(TAG, "LGRankingGetMyScore ended");
						break;
					case LGService.LGRankingGetSortedScoreData:
						Log.d(TAG, "LGRankingGetSortedScoreData starts");
						lineGameSDK.getSortedScoresData(request);
						Log.d(TAG, "LGRankingGetSortedScoreData ended");
						break;
					case LGService.LGRankingGetRankingMetaInfo:
						Log.d(TAG, "LGRankingGetRankingMetaInfo starts");
						lineGameSDK.getRankingMetaInfo(request);
						Log.d(TAG, "LGRankingGetRankingMetaInfo ended");
						break;
					case LGService.LGRankingConvertSortedScoreToProfileWithScore:
						Log.d(TAG, "LGRankingConvertSortedScoreToProfileWithScore starts");
						lineGameSDK.convertSortedScoreToProfileWithScore(request);
						Log.d(TAG, "LGRankingConvertSortedScoreToProfileWithScore ended");
						break;
					case LGService.LGRankingClearWithFactor:
						Log.d(TAG, "LGRankingClearWithFactor starts");
						lineGameSDK.clearRankingCacheWithFactor(request);
						Log.d(TAG, "LGRankingClearWithFactor ended");
						break;
					case LGService.LGRankingClearAll:
						Log.d(TAG, "LGRankingClearAll starts");
						// clearRankingCacheAll is the only ranking call that takes no request
						// text.
						lineGameSDK.clearRankingCacheAll();
						Log.d(TAG, "LGRankingClearAll ended");
						break;
					/* RANKING END */
					/* PRESENT START */
					case LGService.LGPresentSendPresent:
						Log.d(TAG, "LGPresentSendPresent starts");
						// Each present call runs on the calling thread with the request text as
						// received.
						lineGameSDK.sendPresent(request);
						Log.d(TAG, "LGPresentSendPresent ended");
						break;
					case LGService.LGPresentGetPendingCount:
						Log.d(TAG, "LGPresentGetPendingCount starts");
						lineGameSDK.getPendingCount(request);
						Log.d(TAG, "LGPresentGetPendingCount ended");
						break;
					case LGService.LGPresentGetMetaData:
						Log.d(TAG, "LGPresentGetMetaData starts");
						lineGameSDK.getPresentMetaData(request);
						Log.d(TAG, "LGPresentGetMetaData ended");
						break;
					case LGService.LGPresentGetPendingList:
						Log.d(TAG, "LGPresentGetPendingList starts");
						lineGameSDK.getPendingList(request);
						Log.d(TAG, "LGPresentGetPendingList ended");
						break;
					case LGService.LGPresentAcceptPresent:
						Log.d(TAG, "LGPresentAcceptPresent starts");
						lineGameSDK.acceptPresent(request);
						Log.d(TAG, "LGPresentAcceptPresent ended");
						break;
					/* PRESENT END */
					/* PUSH START */
					case LGService.LGPushRegist:
						Log.d(TAG, "LGPushRegist starts");
						lineGameSDK.registerNNIClient(request);
						Log.d(TAG, "LGPushRegist ended");
						break;
					case LGService.LGPushUnRegist:
						Log.d(TAG, "LGPushUnRegist starts");
						// The unregister and device token calls take no request text.
						lineGameSDK.unregisterNNIClient();
						Log.d(TAG, "LGPushUnRegist ended");
						break;
					case LGService.LGPushGetNNIClientDeviceToken:
						Log.d(TAG, "LGPushGetNNIClientDeviceToken starts");
						lineGameSDK.getNNIClientDeviceToken();
						Log.d(TAG, "LGPushGetNNIClientDeviceToken ended");
						break;
					case LGService.LGPushRegisterPushAdapter:
						Log.d(TAG, "LGPushRegisterPushAdapter starts");
						// Unlike the other push calls, this passes the transactionID read from the
						// JSON instead of the request text.
						lineGameSDK.registerPushAdapter(sJson.getString("transactionID"));
						Log.d(TAG, "LGPushRegisterPushAdapter ended");
						break;
					/* PUSH END */
				}
			}
		} catch (Exception e) {
			// The exception is only logged, so Unity gets no reply for the failed request.
			Log.e(TAG, "call_native", e);
		}
	}
	
	/**
	 * Overload with no key, so a message that is not blank lands under "RstMsg".
	 */
	public void sendMessageToUnity(int serviceID, int status, String msg) {
		sendMessageToUnity(serviceID, status, null, msg);
	}
	
	/**
	 * Builds {"status":…} plus the message, works out which stored request the reply belongs to,
	 * and delivers it to that request's game object and callback. Example: status -11, key null
	 * and msg "login first" give {"status":-11,"RstMsg":"login first"}, before the stored
	 * registTime, transactionID and serviceID are added.
	 */
	public void sendMessageToUnity(int serviceID, int status, String key, String msg) {
		Log.w(TAG, "$$$$$$$$$$$$$$SENDMSG START$$$$$$$$$$$$$$");
		try {
			JSONObject sJson = new JSONObject();
			sJson.put("status", status);
			
			// A null, empty or whitespace-only message adds no field. Replies such as the one from
			// callTest therefore carry only the status and the stored request fields.
			if (StringUtils.isNotEmpty(msg) && StringUtils.isNotBlank(msg)) {
				if (StringUtils.isNotEmpty(key) && StringUtils.isNotBlank(key)) {
					sJson.put(key, msg);
				} else {
					sJson.put("RstMsg", msg);
				}
			}
			
			Log.d(TAG, "ServiceID:" + serviceID);
			
			// results of these services are delivered to the login request
			if ((serviceID == LGService.LGLoginGuestLogin) || (serviceID == LGService.LGLoginEmailLogin)) {
				serviceID = LGService.LGLoginLineLogin;
			}
			
			// The ID is replaced by the SDK's direct service ID only while the SDK reports a
			// direct login. The flag is cleared at once, so only the first such reply is
			// redirected.
			if ((serviceID == LGService.LGLoginLineLogin) || (serviceID == LGService.LGDirectGuestLogin) || (serviceID == LGService.LGDirectLineLogin)) {
				if (lineGameSDK.isDirectLogin()) {
					serviceID = lineGameSDK.getDirectServiceID();
					lineGameSDK.setDirectLogin(false);
				}
			}
			
			// For serviceIDs 11 through 19 inclusive, setLanUserID runs before delivery, whether
			// or not a model is found.
			if (serviceID >= 11 && serviceID <= 19) {
				Log.d(TAG, "$$$$$$$$$$$$$$$$$START WHITELIST$$$$$$$$$$$$$$$$$");
				lineGameSDK.setLanUserID();
				Log.d(TAG, "$$$$$$$$$$$$$$$$$E N D WHITELIST$$$$$$$$$$$$$$$$$");
			}
			
			Log.d(TAG, "ServiceID:" + serviceID);
			// The lookup uses the possibly remapped ID, so a guest or email login result reaches
			// the model stored by the login request.
			LGUnityRequestModel lgUnityRequestModel = LGServiceContainer.getInstance().getModel(serviceID);
			
			// With no stored request, the reply goes to a fixed object and callback and holds only
			// the status and the message, without registTime, transactionID or serviceID.
			if (lgUnityRequestModel == null) {
				Log.e(TAG, "SEND Fail Service NOT FOUND:" + serviceID);
				
				UnityPlayer.UnitySendMessage("LGUnityGameObject", "callbackProcess", sJson.toString()); 
				return;
			}
			
			sJson.put("registTime", lgUnityRequestModel.getRegistTime());
			sJson.put("transactionID", lgUnityRequestModel.getTransactionID());
			// The serviceID written here is the remapped one, which can differ from the ID the
			// caller passed in.
			sJson.put("serviceID", serviceID);
			
			Log.d(TAG, "[sendMessageToUnity] serviceID:" + serviceID +", lgUnityRequestModel.serviceID:"+lgUnityRequestModel.getServiceID());
			Log.d(TAG, "[sendMessageToUnity] getGameObjectName:"+lgUnityRequestModel.getGameObjectName() +", getCallbackName:"+lgUnityRequestModel.getCallbackName());
			
			Log.d(TAG, "Before###############");
			UnityPlayer.UnitySendMessage(lgUnityRequestModel.getGameObjectName(), lgUnityRequestModel.getCallbackName(), sJson.toString());
			Log.d(TAG, "After################");
			// Removal follows a successful UnitySendMessage; if building or sending throws first,
			// the catch leaves the model stored. After removal, a second reply for the same ID
			// takes the not-found path above.
			LGServiceContainer.getInstance().removeModel(serviceID);
		} catch (Exception e) {
			Log.e(TAG, "sendMessageToUnity", e);
		}
		Log.w(TAG, "$$$$$$$$$$$$$$$$SENDMSG END$$$$$$$$$$$$$$");
	}
	
	/**
	 * Replies with status 0 and no message, so Unity gets only the status and the stored request
	 * fields.
	 */
	private void callTest() {
		sendMessageToUnity(LGService.LGTest, 0, null);
	}
	
	/**
	 * Sends the current Constants language and country as a JSON string under "RstMsg" with status
	 * 0.
	 */
	private void getSystemInfo() {
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("language", Constants.lang);
			jsonObject.put("country", Constants.country);
			
			sendMessageToUnity(LGService.LGGetSystemInfo, 0, "RstMsg", jsonObject.toString());
		} catch (Exception e) {
			Log.e(TAG, "SYSTEMINFO", e);
		}
	}
	
	/**
	 * Static, so it needs only a Context and can run without an instance of this activity.
	 */
	public static void setNotification(String message, Context context){
		PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

		@SuppressWarnings("deprecation")
		PowerManager.WakeLock wl = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "NPush Demo");
		// The timed acquire releases the wake lock by itself after 5 seconds, so no release call
		// is needed. ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken.
		wl.acquire(5 * 1000);

		Intent mIntent = new Intent(context, LGUnityActivity.class);
		// Request code 0 gives every notification the same PendingIntent, which opens this
		// activity with no extras. Apps targeting Android 12 or later must state its mutability.
		PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_IMMUTABLE);

		NotificationManager notiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification noti = new Notification();
		// The system shows no notification without a small icon; the app's icon serves.
		noti.icon = context.getApplicationInfo().icon;
		noti.setLatestEventInfo(context, "NPush Demo", message, mPendingIntent);

		notiMgr.notify(notificationId.incrementAndGet(), noti);
	}
}
