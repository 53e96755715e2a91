/*
 * Bridges a notice-and-board library to a Unity game. Request methods take JSON strings, pass
 * their fields to a LanConfigure instance, and report through LGUnityListener.sendMessage with
 * code 0 for success and -1 for failure. init() builds that LanConfigure and registers the six
 * LineNoticeCallback fields and the notice listener, so it must run before any show, get, delete
 * or white-list call. setLGUnityListener must also be called before any method or callback that
 * reports. The callbacks turn library results into JSON strings for Unity, and the app info
 * callback also rewrites shared server addresses and terms URLs. The LineNoticeListener bypasses
 * the listener and pushes app-link and banner events straight to a Unity object through
 * UnityPlayer.UnitySendMessage.
 */
package com.linecorp.game.android.sdk.lan;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.unity.sdk.LGService;
import com.linecorp.game.unity.sdk.listener.LGUnityListener;
import com.linecorp.game.unity.util.LGUnityUtil;
import com.unity3d.player.UnityPlayer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.naver.common.android.notice.LineNoticeCallback;
import jp.naver.common.android.notice.LineNoticeListener;
import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.board.model.DocumentContent;
import jp.naver.common.android.notice.board.model.DocumentList;
import jp.naver.common.android.notice.commons.StringUtils;
import jp.naver.common.android.notice.model.NoticeCallbackResult;
import jp.naver.common.android.notice.model.NoticeException;
import jp.naver.common.android.notice.notification.model.NotificationData;
import jp.naver.common.android.notice.notification.model.NotificationList;
import jp.naver.common.android.notice.notification.model.UnifiedNotices;

import org.json.JSONArray;
import org.json.JSONObject;

public class LGLanSDK {
	private static String TAG = LGLanSDK.class.getName();

	/**
	 * Unity method name that onReceiveAppLink targets on LGUnityGameObject. It is read when the
	 * event fires, so it must be set before then.
	 */
	private String appInnerLinkCallbackName;
	/**
	 * Unity method name that onShowBanner targets. Like the one above, it is read when the event
	 * fires.
	 */
	private String showBannerCallbackName;
	private String bannerAppInnerLinkCallbackName;
	private String bannerCloseViewCallbackName;
	private Context context;
	/**
	 * Every callback here reports through this listener, as do most request methods, so a null
	 * listener makes them throw.
	 */
	private LGUnityListener lgUnityListener;
	/**
	 * Null until init() runs, and every show, get, delete and white-list method dereferences it.
	 */
	private LanConfigure lanConfigure = null;

	public String getAppInnerLinkCallbackName() {
		return appInnerLinkCallbackName;
	}

	public void setAppInnerLinkCallbackName(String appInnerLinkCallbackName) {
		this.appInnerLinkCallbackName = appInnerLinkCallbackName;
	}

	public String getShowBannerCallbackName() {
		return showBannerCallbackName;
	}

	public void setShowBannerCallbackName(String showBannerCallbackName) {
		this.showBannerCallbackName = showBannerCallbackName;
	}

	public String getBannerAppInnerLinkCallbackName() {
		return bannerAppInnerLinkCallbackName;
	}

	public void setBannerAppInnerLinkCallbackName(
			String bannerAppInnerLinkCallbackName) {
		this.bannerAppInnerLinkCallbackName = bannerAppInnerLinkCallbackName;
	}

	public String getBannerCloseViewCallbackName() {
		return bannerCloseViewCallbackName;
	}

	public void setBannerCloseViewCallbackName(
			String bannerCloseViewCallbackName) {
		this.bannerCloseViewCallbackName = bannerCloseViewCallbackName;
	}

	/**
	 * Only stores the context. Nothing is usable until init() builds LanConfigure from it.
	 */
	public LGLanSDK(Context context) {
		this.context = context;
	}

	/**
	 * Passes the callbacks in this order: show notice, notice, board list, board content, new
	 * count, app info. Calling init again replaces the LanConfigure but registers the same
	 * callback instances.
	 */
	public void init() {
		lanConfigure = new LanConfigure(context);
		lanConfigure.setLineNoticeCallback(showNoticeCallback, noticeCallback,boardListCallback,boardContentCallback,boardNewCountCallback,appInfoDataCallback);
		lanConfigure.setNoticeListener(noticeListener);
	}

	public void setLGUnityListener(LGUnityListener lgUnityListener) {
		this.lgUnityListener = lgUnityListener;
	}

	/**
	 * Reports nothing itself: LGLANShowNotice messages are sent only from showNoticeCallback.
	 */
	public void showNotice() {
		lanConfigure.showLAN(true);
	}

	/**
	 * Expects a request such as {"category":"faq"}. Code 0 is sent as soon as showBoardLAN
	 * returns. Malformed JSON, a missing category, or any exception from LanConfigure (including a
	 * null one before init) sends -1 instead.
	 */
	public void showBoard(String request) {
		try {
			JSONObject jsonObject = new JSONObject(request);
			lanConfigure.showBoardLAN(jsonObject.getString("category"));
			lgUnityListener.sendMessage(
					LGService.LGLANShowBoard, 0,
					null);
		} catch (Exception e) {
			lgUnityListener.sendMessage(LGService.LGLANShowBoard,
					-1, null);
			Log.e(TAG, "showBoard", e);
		}
	}

	/**
	 * Needs category and termsId. The title key is read with getString, so a request without it
	 * throws and reports -1. A blank or empty title takes the untitled path: for example,
	 * {"category":"c","termsId":"5","title":" "} calls showBoardLAN(category, termsId).
	 */
	public void showBoardWithTermId(String request) {
		try {
			JSONObject jsonObject = new JSONObject(request);
			if (StringUtils.isBlank(jsonObject.getString("title")) || StringUtils.isEmpty(jsonObject.getString("title"))) {
				lanConfigure.showBoardLAN(
						jsonObject.getString("category"),
						jsonObject.getString("termsId"));
			} else {
				lanConfigure.showBoardLANWithTitle(
						jsonObject.getString("category"),
						jsonObject.getString("termsId"),
						jsonObject.getString("title"));
			}
			lgUnityListener.sendMessage(LGService.LGLANShowBoardWithTermId,
					0, null);
		} catch (Exception e) {
			lgUnityListener.sendMessage(
					LGService.LGLANShowBoardWithTermId, -1,
					null);
			Log.e(TAG, "showBoardWithTermId", e);
		}
	}

	/**
	 * Reports nothing itself: LGLANGetNotice messages are sent only from noticeCallback.
	 */
	public void getNotice( ) {
		lanConfigure.getLAN(true);
	}
	
	/**
	 * termsId is parsed with Long.parseLong, so "12" works but "abc" throws and reports -1. No
	 * success message is sent here; LGLANGetBoardList success comes only from boardListCallback.
	 */
	public void getBoardList(String request) {
		try {
			JSONObject jsonObject = new JSONObject(request);
			lanConfigure.getBoardList(jsonObject.getString("category"),
					Long.parseLong(jsonObject.getString("termsId")));
		} catch (Exception e) {
			lgUnityListener.sendMessage(LGService.LGLANGetBoardList,
					-1, null);
			Log.e(TAG, "getBoardList", e);
		}
	}

	/**
	 * documentId is passed on as a string unchanged. Only failures are reported here; success for
	 * LGLANGetBoardContent comes from boardContentCallback.
	 */
	public void getBoardContent(String request) {
		try {
			JSONObject jsonObject = new JSONObject(request);
			lanConfigure.getBoardContent(jsonObject.getString("category"),
					jsonObject.getString("documentId"));
		} catch (Exception e) {
			lgUnityListener.sendMessage(LGService.LGLANGetBoardContent,
					-1, null);
			Log.e(TAG, "getBoardContent", e);
		}
	}

	/**
	 * Only a parse or call failure is reported here; the count itself is sent by
	 * boardNewCountCallback.
	 */
	public void getBoardNewArticleCount(String request) {
		try {
			JSONObject jsonObject = new JSONObject(request);
			lanConfigure.getBoardNewArticleCount(jsonObject
					.getString("category"));
		} catch (Exception e) {
			lgUnityListener.sendMessage(
					LGService.LGLANGetBoardNewArticleCount,
					-1, null);
			Log.e(TAG, "getBoardNewArticleCount", e);
		}
	}
	
	public void getAppInfoData() {
			// The fixed argument goes out as the string "60". LGLANGetAppInfoData is sent only
			// from appInfoDataCallback.
			lanConfigure.getAppInfo(String.valueOf(60L));
	}
	

	/**
	 * Reports 0 once deleteLANInfo returns; an exception from it is not caught here.
	 */
	public void deleteLANInfo() {
		lanConfigure.deleteLANInfo();
		lgUnityListener.sendMessage(LGService.LGLANDeleteLANInfo,
				0, null);
	}
	/**
	 * Performs the same deletion without any message to Unity.
	 */
	public void deleteLANInfoForNotResponseService() {
		lanConfigure.deleteLANInfo();
	}

	public void setLanWhiteList(String mid) {
		// A mid that StringUtils judges blank or empty reports -1 and leaves LanConfigure
		// untouched. Any other mid is passed on and 0 is reported.
		if (StringUtils.isBlank(mid) || StringUtils.isEmpty(mid)) {
			lgUnityListener.sendMessage(
					LGService.LGLANSetWhiteList,
					-1, null);

		} else {
			lanConfigure.setLanWhiteList(mid);
			lgUnityListener.sendMessage(
					LGService.LGLANSetWhiteList,
					0, null);
		}
		
	}
	
	/**
	 * Makes the same white-list call as setLanWhiteList but silently: a blank mid is ignored, and
	 * nothing is reported either way.
	 */
	public void setLanUserID(String mid) {
		if (!StringUtils.isBlank(mid) && !StringUtils.isEmpty(mid)) {
			lanConfigure.setLanWhiteList(mid);

		} 
	}	
	
	
	//Notice Callback
	LineNoticeCallback<UnifiedNotices> noticeCallback = new LineNoticeCallback<UnifiedNotices>() {
		// Builds one JSON object with notification, newCount and AppInfo sections. Each section
		// holds either data or an errorType/errorMessage pair, so one section can fail while the
		// others succeed. The branch is chosen by result.isSuccess() rather than the success
		// argument.
		@Override
		public void onResult(boolean success,
				NoticeCallbackResult<UnifiedNotices> result) {
			JSONObject sUnifiedJson = new JSONObject();
			JSONObject sNoticeJson = new JSONObject();
			JSONObject sNewCountJson = new JSONObject();
			JSONObject sAppInfoJSON = new JSONObject();

			try {
				if (result.isSuccess()) {
					UnifiedNotices unfiedData = result.getData();
					// -----------------------------------
					// Notice Data Logic
					NotificationList noticeList = unfiedData.notifications;
					// notificationResult chooses between the data array and the error object;
					// noticeList is only used on the data path.
					if (unfiedData.notificationResult) {
						List<NotificationData> notificatins = noticeList
								.getNotifications();
						JSONArray sNoticeDataArray = new JSONArray();
						// Every field is turned into a string with + "", so numbers and booleans
						// become text and a null value becomes "null". For example, id 42 and
						// repeat true give "42" and "true".
						for (NotificationData each : notificatins) {
							JSONObject sNoticeData = new JSONObject();
							sNoticeData.put(
									LANUnityNoticeFieldNames.id.getCode(),
									each.getId() + "");
							sNoticeData
									.put(LANUnityNoticeFieldNames.revision
											.getCode(), each.getRevision() + "");
							sNoticeData
									.put(LANUnityNoticeFieldNames.status
											.getCode(), each.getStatus() + "");
							sNoticeData.put(
									LANUnityNoticeFieldNames.title.getCode(),
									each.getTitle() + "");
							sNoticeData.put(
									LANUnityNoticeFieldNames.body.getCode(),
									each.getBody() + "");
							sNoticeData
									.put(LANUnityNoticeFieldNames.contentUrl
											.getCode(), each.getContentUrl()
											+ "");
							sNoticeData.put(
									LANUnityNoticeFieldNames.open.getCode(),
									each.getOpen() + "");
							sNoticeData.put(
									LANUnityNoticeFieldNames.close.getCode(),
									each.getClose() + "");
							sNoticeData
									.put(LANUnityNoticeFieldNames.targets
											.getCode(), each.getTargets() + "");
							sNoticeData
									.put(LANUnityNoticeFieldNames.immediately
											.getCode(), each.isImmediately()
											+ "");
							sNoticeData
									.put(LANUnityNoticeFieldNames.startupOnly
											.getCode(), each.isStartupOnly()
											+ "");
							sNoticeData.put(
									LANUnityNoticeFieldNames.repeat.getCode(),
									each.isRepeat() + "");
							sNoticeData.put(
									LANUnityNoticeFieldNames.type.getCode(),
									each.getType() + "");
							sNoticeData.put(
									LANUnityNoticeFieldNames.format.getCode(),
									each.getFormat() + "");
							sNoticeData
									.put(LANUnityNoticeFieldNames.btnType
											.getCode(), each.getBtnType() + "");
							sNoticeData.put(
									LANUnityNoticeFieldNames.linkUrl.getCode(),
									each.getLinkUrl() + "");
							sNoticeData
									.put(LANUnityNoticeFieldNames.marketAppLink
											.getCode(), each.getMarketAppLink()
											+ "");
							sNoticeData
									.put(LANUnityNoticeFieldNames.interval
											.getCode(), each.getInterval() + "");
							sNoticeDataArray.put(sNoticeData);
						}
						// On success the array is wrapped as {datas:[...]} under the notification
						// key. On the error path the error object sits directly under that key.
						sNoticeJson
								.put(LANUnityNoticeFieldNames.datas.getCode(),
										sNoticeDataArray);
						sUnifiedJson.put(
								LANUnityNoticeFieldNames.notification.getCode(),
								sNoticeJson);
					} else {
						JSONObject sNoticeErrorJson = new JSONObject();
						sNoticeErrorJson.put(
								LANUnityErrorType.errorType.getCode(),
								unfiedData.notificationError.getType());
						sNoticeErrorJson.put(
								LANUnityErrorType.errorMessage.getCode(),
								unfiedData.notificationError.getMessage());
						sUnifiedJson
								.put(LANUnityNoticeFieldNames.notification
										.getCode(), sNoticeErrorJson);
					}

					// -----------------------------------
					// New Count Data Logic
					BoardNewCount newCountData = unfiedData.newCount;
					// newCount is always added to the unified result, holding either the count as
					// a string or the error pair.
					if (unfiedData.newCountResult) {
						sNewCountJson.put(
								LANUnityNoticeFieldNames.newCount.getCode(),
								newCountData.getNewCount() + "");
					} else {
						sNewCountJson.put(LANUnityErrorType.errorType.getCode(),
								unfiedData.newCountError.getType());
						sNewCountJson.put(
								LANUnityErrorType.errorMessage.getCode(),
								unfiedData.newCountError.getMessage());
					}
					sUnifiedJson.put(
							LANUnityNoticeFieldNames.newCount.getCode(),
							sNewCountJson);

					// -----------------------------------
					// App Info Data Logic
					AppInfoData appInfo = unfiedData.appInfo;
					// This AppInfo section has four fields; marketShortUrl and extras are only
					// sent by appInfoDataCallback.
					if (unfiedData.appInfoResult) {
						sAppInfoJSON.put(
								LANUnityNoticeFieldNames.version.getCode(),
								appInfo.version + "");
						sAppInfoJSON.put(
								LANUnityNoticeFieldNames.versionCode.getCode(),
								appInfo.versionCode + "");
						sAppInfoJSON.put(
								LANUnityNoticeFieldNames.marketAppLink.getCode(),
								appInfo.marketAppLink + "");
						sAppInfoJSON.put(
								LANUnityNoticeFieldNames.marketBrowserLink.getCode(),
								appInfo.marketBrowserLink + "");
					} else {
						sAppInfoJSON.put(LANUnityErrorType.errorType.getCode(),
								unfiedData.appInfoError.getType());
						sAppInfoJSON.put(
								LANUnityErrorType.errorMessage.getCode(),
								unfiedData.appInfoError.getMessage());
					}
					sUnifiedJson.put(LANUnityNoticeFieldNames.AppInfo.getCode(),
							sAppInfoJSON);

					// Code 0 is sent even when some sections hold errors; only a failed overall
					// result gives -1.
					lgUnityListener.sendMessage(
							LGService.LGLANGetNotice,
							0, "RstMsg", sUnifiedJson.toString());

				} else {
					sUnifiedJson.put(LANUnityErrorType.errorType.getCode(),
							result.getError().getType());
					sUnifiedJson.put(LANUnityErrorType.errorMessage.getCode(),
							result.getError().getMessage());
					lgUnityListener.sendMessage(
							LGService.LGLANGetNotice,
							-1, "RstMsg",
							sUnifiedJson.toString());
				}
			} catch (Exception e) {
				// Whatever sUnifiedJson held when building stopped is still sent, with -1.
				Log.e(TAG, "notice data toJson Fail", e);
				lgUnityListener.sendMessage(
						LGService.LGLANGetNotice, -1,
						"RstMsg", sUnifiedJson.toString());
			}

		}
	};

	/**
	 * On success an empty string is sent with 0. On failure the error pair is sent with -1, and a
	 * JSON failure sends whatever was built so far.
	 */
	LineNoticeCallback<UnifiedNotices> showNoticeCallback = new LineNoticeCallback<UnifiedNotices>() {

		@Override
		public void onResult(boolean success,
				NoticeCallbackResult<UnifiedNotices> result) {

			JSONObject sUnifiedJson = new JSONObject();

			try {
				if (result.isSuccess()) {
					lgUnityListener.sendMessage(
							LGService.LGLANShowNotice,
							0, "RstMsg", "");

				} else {
					sUnifiedJson.put(LANUnityErrorType.errorType.getCode(),
							result.getError().getType());
					sUnifiedJson.put(LANUnityErrorType.errorMessage.getCode(),
							result.getError().getMessage());
					lgUnityListener.sendMessage(
							LGService.LGLANShowNotice,
							-1, "RstMsg",
							sUnifiedJson.toString());
				}
			} catch (Exception e) {
				Log.e(TAG, "notice data toJson Fail", e);
				lgUnityListener.sendMessage(LGService.LGLANShowNotice,
						-1, "RstMsg", sUnifiedJson.toString());
			}

		}
	};

	LineNoticeCallback<BoardNewCount> boardNewCountCallback = new LineNoticeCallback<BoardNewCount>() {
		@Override
		public void onResult(boolean success,
				NoticeCallbackResult<BoardNewCount> result) {
			// Here the success argument chooses the branch. The count is stringified, for example
			// 3 becomes "3".
			if (success) {
				BoardNewCount newCountData = result.getData();
				try {
					JSONObject sBoardNewCountJson = new JSONObject();
					sBoardNewCountJson.put(
							LANUnityNoticeFieldNames.newCount.getCode(),
							newCountData.getNewCount() + "");
					lgUnityListener.sendMessage(
							LGService.LGLANGetBoardNewArticleCount,
							0, "RstMsg",
							sBoardNewCountJson.toString());
					
				} catch (Exception e) {
					// When JSON building fails, the exception text itself, not JSON, is sent as
					// the message.
					Log.e(TAG, "board newcount get fail", e);
					lgUnityListener
							.sendMessage(
									LGService.LGLANGetBoardNewArticleCount,
									-1, "RstMsg", e.toString());
				}
			} else {
				NoticeException error = result.getError();
				try {
					JSONObject sBoardNewCountJson = new JSONObject();
					sBoardNewCountJson.put(
							LANUnityErrorType.errorType.getCode(),
							error.getType() + "");
					sBoardNewCountJson.put(
							LANUnityErrorType.errorMessage.getCode(),
							error.getMessage() + "");
					lgUnityListener
							.sendMessage(
									LGService.LGLANGetBoardNewArticleCount,
									-1, "RstMsg",
									sBoardNewCountJson.toString());
				} catch (Exception e) {
					Log.e(TAG,
							"board newcount get fail (error message created)",
							e);
					lgUnityListener
							.sendMessage(
									LGService.LGLANGetBoardNewArticleCount,
									-1, "RstMsg", e.toString());
				}
			}
		}
	};

	/**
	 * Builds {newCount, count, document:[...]}, with nextSeq stored under the newCount key. Unlike
	 * noticeCallback, values keep their own types (long, boolean, string) instead of being
	 * stringified.
	 */
	LineNoticeCallback<DocumentList> boardListCallback = new LineNoticeCallback<DocumentList>() {

		@Override
		public void onResult(boolean success,
				NoticeCallbackResult<DocumentList> result) {
			try {
				JSONObject sBoardDataJSON = new JSONObject();
				// Stays -1 unless the whole document loop finishes, so the error branch and any
				// partial build both report -1.
				int sResultType = -1;
				if (success) {
					DocumentList documentList = result.getData();
					long nextSeq = documentList.getNextSeq();
					int count = documentList.getCount();
					final List<DocumentContent> documents = documentList
							.getDocuments();
					sBoardDataJSON.put(LANUnityBoardFieldNames.newCount.getCode(),
							nextSeq);
					sBoardDataJSON.put(LANUnityBoardFieldNames.count.getCode(), count);
					JSONArray sBoardDataArray = new JSONArray();
					for( DocumentContent each : documents ) {
						JSONObject sNoticeData = new JSONObject();
						sNoticeData.put(LANUnityBoardFieldNames.id.getCode(),
								each.getId());
						sNoticeData.put(
								LANUnityBoardFieldNames.revision.getCode(),
								each.getRevision());
						sNoticeData.put(
								LANUnityBoardFieldNames.registered.getCode(),
								each.getRegistered());
						sNoticeData.put(
								LANUnityBoardFieldNames.updated.getCode(),
								each.getUpdated());
						sNoticeData.put(
								LANUnityBoardFieldNames.newBadge.getCode(),
								each.isNewBadge());
						sNoticeData.put(LANUnityBoardFieldNames.title.getCode(),
								each.getTitle());
						sNoticeData.put(LANUnityBoardFieldNames.body.getCode(),
								each.getBody());
						sBoardDataArray.put(sNoticeData);
					}
					sBoardDataJSON.put(LANUnityBoardFieldNames.document.getCode(), sBoardDataArray);
					sResultType = 0;
				} else {
					sBoardDataJSON.put(LANUnityErrorType.errorType.getCode(), result
							.getError().getType());
					sBoardDataJSON.put(LANUnityErrorType.errorMessage.getCode(), result
							.getError().getMessage());
				}
				// The full JSON, document bodies included, is also written to the debug log.
				Log.d(TAG, sBoardDataJSON.toString());
				lgUnityListener.sendMessage(LGService.LGLANGetBoardList,
						sResultType, "RstMsg", sBoardDataJSON.toString());
			} catch (Exception e) {
				Log.e(TAG, "board data get fail (error message created)", e);
				lgUnityListener.sendMessage(LGService.LGLANGetBoardList,
						-1, "RstMsg", e.toString());
			}
		}
	};

	/**
	 * The message is sent on every path. sResultType becomes 0 only after the last put, so a
	 * throwing put sends the partly built object with -1.
	 */
	LineNoticeCallback<DocumentContent> boardContentCallback = new LineNoticeCallback<DocumentContent>() {
		@Override
		public void onResult(boolean success,
				NoticeCallbackResult<DocumentContent> result) {

			int sResultType = -1;
			JSONObject jsonObject = new JSONObject();
			if (success) {
				DocumentContent content = result.getData();
				try {
					// Uses literal key names here rather than the LANUnityBoardFieldNames codes
					// that boardListCallback uses.
					jsonObject.put("id", content.getId());
					jsonObject.put("revision", content.getRevision());
					jsonObject.put("registered", content.getRegistered());
					jsonObject.put("updated", content.getUpdated());
					jsonObject.put("newBadge", content.isNewBadge());
					jsonObject.put("title", content.getTitle());
					jsonObject.put("body", content.getBody());
					sResultType = 0;
				} catch (Exception e) {
					Log.e(TAG, "boardListCallback", e);
				}
			} else {
				// The error pair uses the literal keys "type" and "message".
				NoticeException error = result.getError();
				try {
					jsonObject.put("type", error.getType());
					jsonObject.put("message", error.getMessage());
				} catch (Exception e) {
					Log.e(TAG, "boardListCallback", e);
				}
			}
			lgUnityListener.sendMessage(
					LGService.LGLANGetBoardContent, sResultType,
					"RstMsg", jsonObject.toString());
		}
	};

	LineNoticeCallback<AppInfoData> appInfoDataCallback = new LineNoticeCallback<AppInfoData>() {
		@Override
		public void onResult(boolean success,
				NoticeCallbackResult<AppInfoData> result) {
			// resultMsg stays null if building the success JSON throws, so Unity then gets -1 with
			// a null message.
			int sResultType = -1;
			String resultMsg = null;
			if (success) {
				AppInfoData appInfo = result.getData();
				
				// serverInfo 가 있을 경우 변경
				if(appInfo.getExtras() != null) {
					Map<String, String> appInfoMap = appInfo.getExtras();
					// Each non-blank extra is stored through LGUnityUtil.setProperty.
					// gameServerIP, proxyServerIP, termsURL and termsGuestURL also overwrite
					// static Constants fields; guestAuthServerIP, billingGWServerIP and
					// sccServerIP are only stored as properties. These updates happen before the
					// reply JSON is built.
					if(!StringUtils.isBlank(appInfoMap.get("gameServerIP")) && !StringUtils.isEmpty(appInfoMap.get("gameServerIP"))) {
						Constants.GAMESERVER_ADDRESS = appInfoMap.get("gameServerIP");
						LGUnityUtil.getInstance().setProperty("gameServerIP", appInfoMap.get("gameServerIP"));
					}
					
					if(!StringUtils.isBlank(appInfoMap.get("guestAuthServerIP")) && !StringUtils.isEmpty(appInfoMap.get("guestAuthServerIP"))) {
						LGUnityUtil.getInstance().setProperty("guestAuthServerIP", appInfoMap.get("guestAuthServerIP"));
					}
					
					if(!StringUtils.isBlank(appInfoMap.get("billingGWServerIP")) && !StringUtils.isEmpty(appInfoMap.get("billingGWServerIP"))) {
						LGUnityUtil.getInstance().setProperty("billingGWServerIP", appInfoMap.get("billingGWServerIP"));
					}
					
					if(!StringUtils.isBlank(appInfoMap.get("sccServerIP")) && !StringUtils.isEmpty(appInfoMap.get("sccServerIP"))) {
						LGUnityUtil.getInstance().setProperty("sccServerIP", appInfoMap.get("sccServerIP"));
					}
					
					if(!StringUtils.isBlank(appInfoMap.get("proxyServerIP")) && !StringUtils.isEmpty(appInfoMap.get("proxyServerIP"))) {
						Constants.LINE_GAME_PROXY_SERVER_ADDRESS = appInfoMap.get("proxyServerIP");
						LGUnityUtil.getInstance().setProperty("proxyServerIP", appInfoMap.get("proxyServerIP"));
					}
					
					if(!StringUtils.isBlank(appInfoMap.get("termsURL")) && !StringUtils.isEmpty(appInfoMap.get("termsURL"))) {
						Constants.lineGameTermsUrl = appInfoMap.get("termsURL");
						LGUnityUtil.getInstance().setProperty("termsURL", appInfoMap.get("termsURL"));
					}
					
					// Guest terms fall back to termsURL. Extras with only termsURL set both
					// Constants terms fields to it, but only termsURL is stored as a property.
					if(!StringUtils.isBlank(appInfoMap.get("termsGuestURL")) && !StringUtils.isEmpty(appInfoMap.get("termsGuestURL"))) {
						Constants.lineGameGuestTermsUrl = appInfoMap.get("termsGuestURL");
						LGUnityUtil.getInstance().setProperty("termsGuestURL", appInfoMap.get("termsGuestURL"));
					} else if(!StringUtils.isBlank(appInfoMap.get("termsURL"))) {
						Constants.lineGameGuestTermsUrl = appInfoMap.get("termsURL");
					}
				}
				
				try {
					String version = appInfo.version;
					String versionCode = appInfo.versionCode;
					String marketAppLink = appInfo.marketAppLink;
					String marketBrowserLink = appInfo.marketBrowserLink;
					String marketShortUrl = appInfo.marketShortUrl;
										
					JSONObject sAppInfoJson = new JSONObject();
					sAppInfoJson.put(LANUnityNoticeFieldNames.version.getCode(), version);
					sAppInfoJson.put(LANUnityNoticeFieldNames.versionCode.getCode(), versionCode);
					sAppInfoJson.put(LANUnityNoticeFieldNames.marketAppLink.getCode(), marketAppLink);
					sAppInfoJson.put(LANUnityNoticeFieldNames.marketBrowserLink.getCode(), marketBrowserLink);
					sAppInfoJson.put(LANUnityNoticeFieldNames.marketShortUrl.getCode(), marketShortUrl);
					
					JSONObject subJson = new JSONObject();
					
					// Without extras, "extras" is an empty JSON object.
					Set<String> keySet = appInfo.getExtras() != null ? appInfo.getExtras().keySet() : new HashSet<String>();
					Iterator<String> ite = keySet.iterator();
					while(ite.hasNext()){
						String key = ite.next();
						// Reads getExtras() again for each key. The loop body only runs when
						// extras exist, because the fallback set is empty.
						subJson.put(key, appInfo.getExtras().get(key));
					}
					// extras is inserted as a string, so Unity receives text such as {"k":"v"}
					// rather than a nested object and must parse it a second time.
					sAppInfoJson.put("extras", subJson.toString());
					
					resultMsg = sAppInfoJson.toString();
					
					sResultType = 0;
				} catch (Exception e) {
					Log.e(TAG, "appinfo get fail", e);
				}
			} else {
				NoticeException error = result.getError();
				try {
					JSONObject sAppInfoJson = new JSONObject();
					sAppInfoJson.put(LANUnityErrorType.errorType.getCode(),
							error.getType() + "");
					sAppInfoJson.put(LANUnityErrorType.errorMessage.getCode(),
									error.getMessage() + "");
					resultMsg = sAppInfoJson.toString();
							
				} catch (Exception e) {
					Log.e(TAG,
							"board appinfo get fail (error message created)",
							e);
					resultMsg = e.toString();
				}
			}

			// Sent on every path; the code is 0 only when the success JSON was fully built.
			lgUnityListener.sendMessage(LGService.LGLANGetAppInfoData,
					sResultType, "RstMsg", resultMsg);
		}
	};

	// Notice Listener
	public LineNoticeListener noticeListener = new LineNoticeListener() {

		// Wraps linkInfo as {serviceID:70, param:linkInfo}. If that fails, sendMsg stays an empty
		// string and is still sent to the LGUnityGameObject method named by
		// appInnerLinkCallbackName.
		@Override
		public void onReceiveAppLink(String linkInfo) {
			Log.d(TAG, "onReceiveAppLink --------------->>>>>> 1 :"+linkInfo);
		JSONObject jsonObject = new JSONObject();
		String sendMsg ="";
		try {
			jsonObject.put("serviceID", 70);
			jsonObject.put("param", linkInfo);
			sendMsg=jsonObject.toString();	
		 } catch (Exception e) {
			Log.e(TAG, "app link", e);
		 }

		UnityPlayer.UnitySendMessage("LGUnityGameObject",  appInnerLinkCallbackName,sendMsg);
		Log.d(TAG, "onReceiveAppLink --------------->>>>>> 2");

		}

		// Uses the same envelope with serviceID 71 and the notification body as param, sent to the
		// method named by showBannerCallbackName. The body is read first in the log line, so a
		// null notification throws before anything is sent.
		@Override
		public void onShowBanner(NotificationData notification) {
		   Log.d(TAG, "onShowBanner --------------->>>>>> 3 :"+notification.getBody());
			JSONObject jsonObject = new JSONObject();
			String sendMsg ="";
			try {
				jsonObject.put("serviceID", 71);
				jsonObject.put("param", notification.getBody());
				sendMsg=jsonObject.toString();	
			 } catch (Exception e) {
				Log.e(TAG, "app link", e);
			 }

			UnityPlayer.UnitySendMessage("LGUnityGameObject",  showBannerCallbackName,sendMsg);
			Log.d(TAG, "onShowBanner --------------->>>>>> 4");

		   }
	};

}
