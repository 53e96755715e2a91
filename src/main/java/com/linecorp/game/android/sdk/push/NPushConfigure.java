package com.linecorp.game.android.sdk.push;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.pushadapter.android.core.PushAdapterCore;
import com.linecorp.game.pushadapter.android.core.PushAdapterListener;
import com.nhn.npush.NPushMessaging;

/**
 * Wraps NPushMessaging and PushAdapterCore; every NPush call here passes the same constant 16 as
 * its last argument.
 */
public class NPushConfigure {
	public static final String TAG = NPushConfigure.class.getSimpleName();
	private final Context context;
	private final String logLevel;
	private PushAdapterCore pushAdapterCore = null;
	/**
	 * Constructor
	 * @param context
	 * @param logLevel
	 */
	public NPushConfigure(Context context, String logLevel) {
		this.context = context;
		this.logLevel = logLevel;
	}

	/**
	 * Register NNI client to the NNI server.
	 * @param nniServiceName service name
	 * @return true if registration is successful
	 */
	public boolean registerNNIClient(String nniServiceName) {
		// Registration goes ahead only when the manifest check returns 0; any other code returns
		// false without calling register.
		int errorCode = NPushMessaging.checkManifest(context, 16);
		Log.d(TAG, "[registerNNIClient] errorCode:" + errorCode);
		boolean ret;
		if(errorCode != 0) {
			ret = false;
		} else {
			ret = NPushMessaging.register(context, nniServiceName, 16);
		}
		Log.d(TAG, "[registerNNIClient] result:" + ret);
		return ret;
	}

	/**
	 * Unregister NNI client to the NNI server.
	 */
	public void unregisterNNIClient() {
		Log.d(TAG, "[unregisterNNIClient] start");
		NPushMessaging.unregister(context, 16);
		Log.d(TAG, "[unregisterNNIClient] end");
	}

	/**
	 * NNI 서버에 등록되어 있는 알림의 ID를 가져온다.
	 * @return device token
	 */
	public String getNNIDeviceToken() {
		Log.d(TAG, "[getNniDeviceToken] start");
		// May return whatever NPushMessaging holds before registration completes; callers pass the
		// value on without checking it.
		String ret = NPushMessaging.getDeviceId(context, 16);
		Log.d(TAG, "[getNniDeviceToken] result:"+ ret);
		return ret;
	}
	/**
	 * Push Adapter Core를 초기화한다. 이미 생성되어 있으면 아무것도 하지 않는다.
	 * - 해당 함수를 호출해야만 관련 함수를 호출할 수 있다.
	 *
	 * @param proxyServerUrl
	 * 				- Proxy Server 링크
	 * @param connTimeout
	 * 				- HttpConnection 타임아웃 값 (단위 : 초)
	 */
	public void initPushAdapterCore(String proxyServerUrl, int connTimeout) {
		// Later calls keep the first URL and timeout, so changes to either take effect only in a
		// new instance.
		if(pushAdapterCore == null) {
			// The timeout is in seconds, as the proxy timeout constant is logged with a "sec."
			// unit.
			pushAdapterCore = new PushAdapterCore(proxyServerUrl, connTimeout, "HIGH");
		} else {
			Log.d(TAG, "pushAdapterCore is already created");
		}
	}

	/**
	 * Push Server에 클라이언트 정보를 등록하는 함수이다.
	 *
	 * - initPushAdapterCore() 함수미리 호출해야 한다.
	 *
	 * @param txid
	 * 				- 각 호출 시 고유 값
	 * @param appId
	 * 				- NPush 연동 후 발급받은 App ID
	 * @param gameToken
	 * 				- 클라이언트에서 받은 gameToken 값
	 * @param deviceToken
	 * 				- Device Token 값
	 * @param pushAdapterListener
	 * 				- 결과 값에 대한 리스너
	 */
	public void setClientInfoToPushServer(String txid, String appId, String gameToken, String deviceToken, PushAdapterListener pushAdapterListener) {
		// Both failure branches only log, so the listener never fires and the caller gets no
		// result for this request.
		if(pushAdapterListener == null) {
			Log.e(TAG, "pushAdapterListener is null");
		}

		else if(pushAdapterCore == null) {
			Log.e(TAG, "pushAdapterCore is null");
		} else {
			// The listener is set again on every call, so the most recent caller's listener
			// receives every later result.
			pushAdapterCore.setPushAdapterListener(pushAdapterListener);			
			pushAdapterCore.registerClientInfo(txid, appId, gameToken, deviceToken);
		}
	}

}
