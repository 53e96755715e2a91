/*
 * Bridges LINE login, handled by LoginConfigure and AuthAdapterCore, to a Unity listener. Login
 * and logout calls pass through to LoginConfigure. Its listener callbacks cache the MID, encrypted
 * info and access token, then report a service ID and state to Unity, some with a JSON payload.
 * verify asks AuthAdapterCore for a game token and reports it under LGLoginVerfify. A direct-login
 * flag sends the next MID-bearing result to directServiceID and is then cleared. init must run
 * before the other methods, and the Unity listener must be set before callbacks arrive.
 */
package com.linecorp.game.android.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.authadapter.android.core.AuthAdapterCoreListener;
import com.linecorp.game.unity.sdk.LGService;
import com.linecorp.game.unity.sdk.LGServiceContainer;
import com.linecorp.game.unity.sdk.listener.LGUnityListener;
import com.linecorp.game.unity.sdk.model.LGUnityRequestModel;
import com.linecorp.game.unity.util.LGUnityUtil;

import jp.line.android.sdk.LineSdkContext;
import jp.naver.common.android.notice.LineNoticeConfig;
import jp.naver.common.android.notice.commons.StringUtils;

import org.json.JSONObject;

/**
 * Login SDK Class
 */
public class LGLoginSDK {
	/**
	 * Class name for debug.
	 */
	private static final String TAG = LGLoginSDK.class.getName();

	/**
	 * Android context.
	 */
	private final Context context;

	/**
	 * Login setting module.
	 */
	public LoginConfigure loginConfigure = null;

	/**
	 * Listener that forwards results to Unity.
	 */
	private LGUnityListener lgUnityListener = null;

	/**
	 * Whether the next login result belongs to a direct login.
	 */
	public boolean isDirectLogin = false;

	/**
	 * it is service ID for direct login
	 */
	public int directServiceID = 0;

	public boolean isDirectLogin() {
		return this.isDirectLogin;
	}

	public void setDirectLogin(boolean isDirectLogin) {
		this.isDirectLogin = isDirectLogin;
	}

	public int getDirectServiceID() {
		return this.directServiceID;
	}

	public void setDirectServiceID(int directServiceID) {
		this.directServiceID = directServiceID;
	}

	/**
	 * Login module operation listener.
	 */
	private LoginConfigureListener loginConfigureListener = new LoginConfigureListener() {

		@Override
		public void onLoginAsyncComplete(int state, String statusMessage, boolean isLine, boolean isLogin,
				String encryptedInfo) {
			Log.e(TAG, "[onLoginAsyncComplete] state:" + state + ", statusMessage:" + statusMessage + ", isLine:"
					+ isLine + ", isLogin:" + isLogin);
			int serviceId;

			// login
			if (isLogin) {
				// On success the MID is read from the auth core rather than passed in; accessToken
				// is left unchanged here.
				serviceId = LGService.LGLoginLineLogin;
				strMid = loginConfigure.getAuthAdapterCore().getMID();
				encryptedStrInfo = encryptedInfo;
			} else {
				// The three cached values are cleared to empty strings, so getMid will fetch from
				// the core again.
				serviceId = LGService.LGLoginUnAuthorize;
				strMid = "";
				encryptedStrInfo = "";
				accessToken = "";
			}

			// login message
			lgUnityListener.sendMessage(serviceId, state, null);
		}

		@Override
		public void onLoginAsyncCompleteWithMID(int state, String statusMessage, boolean isLine, boolean isLogin,
				String encryptedInfo, String mid) {
			Log.e(TAG, "[onLoginAsyncCompleteWithMID] state:" + state + ", statusMessage:" + statusMessage
					+ ", isLine:" + isLine + ", isLogin:" + isLogin + ", mid:" + mid);
			int serviceId;

			// login
			if (isLogin) {
				serviceId = LGService.LGLoginLineLogin;
				strMid = mid;
				encryptedStrInfo = encryptedInfo;
				accessToken = loginConfigure.getAuthAdapterCore().getAccessToken();
				// The callback's state is replaced by LoginConfigure's current login state, and
				// that state is what Unity receives.
				state = loginConfigure.getLoginState();
				// The property defaults to "true"; any value other than a case-insensitive "true"
				// skips updating the notice user ID.
				if (Boolean.parseBoolean(LGUnityUtil.getInstance().getProperty("use.lan", "true"))) {
					LineNoticeConfig.setUserId(AuthAdapterCore.getInstance().getMID());
				}
			} else {
				serviceId = LGService.LGLoginUnAuthorize;
				strMid = "";
				encryptedStrInfo = "";

				if (Boolean.parseBoolean(LGUnityUtil.getInstance().getProperty("use.lan", "true"))) {
					LineNoticeConfig.setUserId("");
				}
			}
			JSONObject jObjet = new JSONObject();

			// A pending direct login overrides the service ID for both success and failure;
			// clearing the flag limits this to one result.
			if (isDirectLogin) {
				serviceId = getDirectServiceID();
				isDirectLogin = false;
			}

			// getTransactionID assumes a model is registered for serviceId; a missing model throws
			// inside the try and is reported as status -11.
			LGUnityRequestModel model = LGServiceContainer.getInstance().getModel(serviceId);
			Log.d(TAG, "ServiceID:" + serviceId);
			try {
				jObjet.put("transactionID", model.getTransactionID());
				jObjet.put("appID", Constants.strAppID);
				jObjet.put("encryptedInfo", encryptedInfo);
				jObjet.put("accessToken", AuthAdapterCore.getInstance().getAccessToken());
				jObjet.put("refreshToken", AuthAdapterCore.getInstance().getRefreshToken());
				jObjet.put("country", Constants.country);
				jObjet.put("language", Constants.lang);
				// The tokens are read from AuthAdapterCore when the message is sent; "RstMsg" is
				// sent alongside the JSON string.
				lgUnityListener.sendMessage(serviceId, state, "RstMsg", jObjet.toString());
			} catch (Exception e) {
				Log.e(TAG, "login result make.", e);
				// -11 is the status used for any failure building or sending the JSON result.
				lgUnityListener.sendMessage(serviceId, -11, null);
			}
		}

		@Override
		public void onLogoutAsyncFailComplete(int state, String statusMessage) {
			int serviceId = LGService.LGLoginUnAuthorize;

			// Null rather than empty is stored here; getMid treats both as missing.
			strMid = null;
			encryptedStrInfo = null;

			// The incoming state is overwritten, so Unity always receives status 0 for this
			// callback.
			state = 0;
			Log.d(TAG, "[test][onLogoutAsyncFailComplete] state:" + state + ", statusMessage:" + statusMessage);

			// logout message
			lgUnityListener.sendMessage(serviceId, state, null);
		}
	};

	/**
	 * LINE LOGIN SDK session LOGIN.
	 */
	private String strMid;
	private String encryptedStrInfo;
	private String accessToken;

	/**
	 * Game token received from authentication.
	 */
	private String gameToken;
	/**
	 * Receives the verify result and forwards the game token to Unity under LGLoginVerfify.
	 */
	private AuthAdapterCoreListener authAdapterCoreListener = new AuthAdapterCoreListener() {
		@Override
		public void onAuthAdapterAsyncComplete(long state, String statusMessage, String gameToken) {
			Log.d(TAG, "[LoginVerificationListener] onAuthAsyncComplete -state:" + state + ", statusMessage:"
					+ statusMessage);

			// Success needs state 0 and a non-empty token; every other outcome is reported as -11.
			if (state == 0L && gameToken.length() > 0) {
				setGameToken(gameToken);

				JSONObject jObjet = new JSONObject();
				LGUnityRequestModel model = LGServiceContainer.getInstance().getModel(LGService.LGLoginVerfify);
				try {
					jObjet.put("transactionID", model.getTransactionID());
					jObjet.put("gameToken", getGameToken());
					// The status sent is LoginConfigure's login state, not the verify state.
					lgUnityListener.sendMessage(LGService.LGLoginVerfify, loginConfigure.getLoginState(),
							"RstMsg", jObjet.toString());
				} catch (Exception e) {
					Log.e(TAG, "login result make.", e);
					lgUnityListener.sendMessage(LGService.LGLoginVerfify, -11, null);
				}
			} else {
				lgUnityListener.sendMessage(LGService.LGLoginVerfify, -11, null);
			}
		}

		// Merge results are only logged and never forwarded to Unity.
		public void onMergeAsyncComplete(long state, String statusMessage, String txid, String merge) {

			Log.d(TAG, "[authAdapterCoreListener] onMergeAsyncComplete -state:" + state + ", statusMessage:"
					+ statusMessage + ",txid:" + txid + ", merge:" + merge);
		}
	};

	/**
	 * LINE SDK context.
	 */
	private LineSdkContext lineSdkContext = null;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            : android Context.
	 */
	public LGLoginSDK(Context context, LineSdkContext lineContext) {
		this.context = context;
		lineSdkContext = lineContext;
	}

	public void init(String logLevel) {
		// The listener is attached before initializeLogin so any result it triggers reaches
		// loginConfigureListener.
		loginConfigure = new LoginConfigure(context, lineSdkContext, logLevel);
		loginConfigure.setLoginConfigureListener(loginConfigureListener);
		loginConfigure.initializeLogin();
	}

	public String getGameToken() {
		return gameToken;
	}

	public void setGameToken(String gameToken) {
		this.gameToken = gameToken;
	}

	public String getEncryptedStrInfo() {
		return encryptedStrInfo;
	}

	public void setEncryptedStrInfo(String encryptedStrInfo) {
		this.encryptedStrInfo = encryptedStrInfo;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getMid() {
		// isBlank also covers empty strings; a missing MID is fetched from the auth core and
		// cached, so the core's value is returned even when a logout cleared it.
		if (StringUtils.isBlank(strMid) || StringUtils.isEmpty(strMid)) {
			strMid = loginConfigure.getAuthAdapterCore().getMID();
		}
		return strMid;
	}

	public void setMid(String strMid) {
		this.strMid = strMid;
	}

	public void setLGUnityListener(LGUnityListener lgUnityListener) {
		this.lgUnityListener = lgUnityListener;
	}

	public int getLoginState() {
		int state = loginConfigure.getLoginState();
		// 1 and 2 are the logged-in states
		if (state == 1 || state == 2) {
			// For logged-in states, all three cached values are refreshed from the auth core each
			// time the state is read.
			strMid = loginConfigure.getAuthAdapterCore().getMID();
			encryptedStrInfo = loginConfigure.getAuthAdapterCore().getEncryptVerifyInfo(Constants.strAppID);
			accessToken = loginConfigure.getAuthAdapterCore().getAccessToken();
		}
		return state;
	}

	public AuthAdapterCore getLoginAuthCore() {
		return loginConfigure.getAuthAdapterCore();
	}

	public void dispose() {
	}

	/**
	 * Login operation.
	 */
	public void login() {
		loginConfigure.login();
	}

	public void login(boolean isLine) {
		// true selects LINE login, false selects guest login.
		if (isLine) {
			loginConfigure.lineLogin();
		} else {
			loginConfigure.guestLogin();
		}
	}

	/**
	 * Logout operation.
	 */
	public void logout() {
		loginConfigure.logout();
	}

	public void logout(boolean isLine) {
		if (isLine) {
			loginConfigure.lineLogout();
		} else {
			loginConfigure.guestLogout();
		}
	}

	/**
	 * Verify operation.
	 */
	public void verify() {
		// The result arrives asynchronously through authAdapterCoreListener, not as a return
		// value.
		loginConfigure.getAuthAdapterCore().verify(Constants.LINE_GAME_PROXY_SERVER_ADDRESS,
				Constants.LINE_GAME_PROXY_SERVER_TIMEOUT, authAdapterCoreListener);
	}

	public LGUnityListener getLgUnityListener() {
		return lgUnityListener;
	}

	/**
	 * Sets the same field as setLGUnityListener.
	 */
	public void setLgUnityListener(LGUnityListener lgUnityListener) {
		this.lgUnityListener = lgUnityListener;
	}

	public void setOrExecuteLoginListenerIfKilledProcess(Intent intent) {
	}
}
