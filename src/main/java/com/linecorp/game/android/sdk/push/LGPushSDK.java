/*
 * Bridges push-notification calls from the Unity side to NPushConfigure and reports each outcome
 * to the LGUnityListener as a service code, a result code (0 for success, -1 for failure) and an
 * optional JSON payload. init must run before any call that reaches nPushConfigure, and
 * setLGUnityListener must run before any call that reports. The push.appID property gates both
 * registration paths. registerPushAdapter sets up the adapter core with the proxy address and
 * timeout on its first use, then sends the client info asynchronously; the result arrives later
 * through pushAdapterListener.
 */
package com.linecorp.game.android.sdk.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.pushadapter.android.core.PushAdapterListener;
import com.linecorp.game.unity.sdk.LGService;
import com.linecorp.game.unity.sdk.listener.LGUnityListener;
import com.linecorp.game.unity.util.LGUnityUtil;

import jp.naver.common.android.notice.commons.StringUtils;

import org.json.JSONObject;

@SuppressLint("UseValueOf")
public class LGPushSDK {

	private static final String TAG = LGPushSDK.class.getName();

	private Context context;
	private String logLevel;

	private NPushConfigure nPushConfigure;

	/**
	 * Set once by nniInitialize after the adapter core is created and never reset, so later
	 * registerPushAdapter calls skip proxy setup.
	 */
	private boolean isInitialize = false;

	private LGUnityListener lgUnityListener;

	public LGPushSDK(Context context, String logLevel) {
		this.context = context;
		this.logLevel = logLevel;
	}

	public void init() {
		nPushConfigure = new NPushConfigure(this.context, this.logLevel);
	}


	public void setLGUnityListener(LGUnityListener lg) {
		this.lgUnityListener = lg;
	}

	// Proxy Server 주소를 셋팅하고 NNI와 연동 이전에 꼭 호출해야 한다.
	private void nniInitialize() {
		// Locks on the class so concurrent first calls create the core only once; the flag is
		// checked again inside the lock because registerPushAdapter tests it without the lock.
		synchronized (LGPushSDK.class) {
			if (!this.isInitialize) {
				String serverUrl = Constants.LINE_GAME_PROXY_SERVER_ADDRESS;
				int connectionTimeout = Constants.LINE_GAME_PROXY_SERVER_TIMEOUT;
				Log.e(TAG, "[initPushAdapterCore] serverUrl:" + serverUrl + ", connectionTimeout is " + connectionTimeout + " sec.");
				nPushConfigure.initPushAdapterCore(serverUrl, connectionTimeout);
				this.isInitialize = true;
			}
		}
	}

	// NNI를 연결한다. 
	public void registerNNIClient() {
		
		String appID = LGUnityUtil.getInstance().getProperty("push.appID", null);
		
		// A missing or blank push.appID is reported as a failure (-1) without contacting NNI.
		if(StringUtils.isBlank(appID) || StringUtils.isEmpty(appID)){
			lgUnityListener.sendMessage(LGService.LGPushRegist, -1, null);
			return;
		}
		
		Log.e(TAG, "[registerNNIClient] start service:" + appID );

		// False means either the manifest check failed or the registration was refused; both are
		// reported as -1.
		boolean registFlag = nPushConfigure.registerNNIClient(appID);
		
		if(registFlag){			
			lgUnityListener.sendMessage(LGService.LGPushRegist, 0, null);	
		}else{
			lgUnityListener.sendMessage(LGService.LGPushRegist, -1, null);
		}

		Log.d(TAG, "[registerNNIClient] end");
	}

	// NNI를 해지한다. 
	public void unregisterNNIClient() {
		Log.d(TAG, "[unregisterNNIClient] start");
		// The outcome of unregistering is not checked, so Unity receives 0 in every case.
		nPushConfigure.unregisterNNIClient();

		lgUnityListener.sendMessage(LGService.LGPushUnRegist, 0, null);

		Log.d(TAG, "[unregisterNNIClient] end");
	}

	// NNI로 부터 받은 DeviceToken을 받는다.
	public void getNNIClientDeviceToken() {

		Log.d(TAG, "[getNNIClientDeviceToken] start");

		String ret = nPushConfigure.getNNIDeviceToken();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", ret);
			lgUnityListener.sendMessage(LGService.LGPushGetNNIClientDeviceToken, 0, "RstMsg", jsonObject.toString());
		} catch (Exception e) {
			Log.e(TAG, "getNNIClientDeviceToken", e);
			lgUnityListener.sendMessage(LGService.LGPushGetNNIClientDeviceToken, -1, null);			
		}

		Log.d(TAG, "[getNNIClientDeviceToken] end. ret:" + ret);
	}
	
	// Push Adapter의 Listener로 이 함수는 setClientInfoToPushServer에서 콜백을 받을 리스너이다.
	private PushAdapterListener pushAdapterListener = new PushAdapterListener() {

		/**
		 * @param state 비동기 함수 호출 후 받은 결과 값
		 * @param statusMessage 비동기 함수 호출 후 받은 결과 값들에 대한 메시지.
		 */
		@Override
		public void onPushRegisterAsyncComplete(long state, String statusMessage, String result) {
			Log.d(TAG, "[onPushRegisterAsyncComplete] state:" + state + ", statusMessage:" + statusMessage + ", result:" + result);
			// intValue keeps only the low 32 bits of the long state, so a state outside the int
			// range reaches Unity as a wrapped value.
			Long stateLong = new Long(state);
			lgUnityListener.sendMessage(LGService.LGPushRegisterPushAdapter, stateLong.intValue(), result);
		}
	};

	public void registerPushAdapter(String str){
		
		Log.d(TAG, "[registerPushAdapter] start");
		// This unlocked pre-check avoids taking the class lock once setup is done.
		if (!this.isInitialize) {
			// Proxy Server 주소를 셋팅한다
			nniInitialize();
		}		

		String appID = LGUnityUtil.getInstance().getProperty("push.appID", null);

		if(StringUtils.isBlank(appID) || StringUtils.isEmpty(appID)){
			lgUnityListener.sendMessage(LGService.LGPushRegisterPushAdapter, -1, null);
			return;
		}

		// str is passed as both the transaction id and the game token, and the device token is
		// fetched from NNI at call time; the reply reaches Unity only through pushAdapterListener.
		nPushConfigure.setClientInfoToPushServer(str, appID, str, nPushConfigure.getNNIDeviceToken(), pushAdapterListener);		
	}
}
