/*
 * Connects the Unity side to SccConfigure and keeps two flags, created and started. Each create,
 * start or stop request is either answered at once from those flags or passed to SccConfigure.
 * SccConfigure's outcome comes back through sccConfigureListener, which updates the flags and
 * sends the result to Unity under the matching LGService code. Calls must go in this order:
 * constructor, init, setLGUnityListener, then create before sccStart.
 */
package com.linecorp.game.android.sdk.scc;

import android.content.Context;
import android.util.Log;

import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.unity.sdk.LGService;
import com.linecorp.game.unity.sdk.listener.LGUnityListener;

public class LGSccSDK {

	public static final String TAG = LGSccSDK.class.getName();

	private SccConfigure sccConfigure = null;
	private LGUnityListener lgUnityListener = null;

	private final Context context;
	private boolean isSCCCreated = false;
	private boolean isSCCstarted = false;

	/**
	 * 비동기 SCC API 결과로 받는 콜백
	 */
	private SccConfigureListener sccConfigureListener = new SccConfigureListener() {

		@Override
		public void onAsyncSccConfigComplete(int result, int op) {
			int serviceID = 0;

			// An unknown op leaves serviceID at 0 and changes no flag, but the result is still
			// forwarded.
			switch (op) {
			case SccConfigureListener.SCCSTART:
				serviceID = LGService.LGSCCStart;
				if (result == 0) {
					isSCCstarted = true;
				}
				break;

			case SccConfigureListener.SCCSTOP:
				serviceID = LGService.LGSCCStop;
				// Stop clears the flag whatever the result is.
				isSCCstarted = false;
				break;

			case SccConfigureListener.SCCCREATE:
				serviceID = LGService.LGSCCCreate;
				if (result == 0) {
					isSCCCreated = true;
				}
				break;

			default:
				break;
			}
			// Every callback ends here, so setLGUnityListener must have been called before any SCC
			// request.
			lgUnityListener.sendMessage(serviceID, result, null);

		}

	};

	public LGSccSDK(Context context) {
		this.context = context;

	}

	/**
	 * SccConfigure 생성
	 */
	public void init() {
		sccConfigure = new SccConfigure(context);
		sccConfigure.setSccConfigureListeneer(sccConfigureListener);
	}

	public boolean isSCCStarted() {
		return isSCCstarted;
	}

	/**
	 * 유니티로 결과를 받기 위한 리스너 등록
	 * 
	 * @param lgUnityListener
	 *            결과를 받는 리스너
	 */
	public void setLGUnityListener(LGUnityListener lgUnityListener) {
		this.lgUnityListener = lgUnityListener;
	}

	/**
	 * Scc Create
	 * 
	 * @param authCore
	 *            로그인 정보를 가진 AuthAdapterCore 객체
	 * @param logLevel
	 *            로그 레벨
	 */
	public void create(AuthAdapterCore authCore, String logLevel) {
		// A repeated create reports success (0) at once and does not call SccConfigure again.
		if (isSCCCreated) {
			lgUnityListener.sendMessage(LGService.LGSCCCreate, 0, null);
		} else {
			sccConfigure.create(authCore, logLevel);
		}
	}

	/**
	 * SCC START
	 */
	public void sccStart() {

		if (isSCCCreated) {

			if (isSCCstarted == true) {
				lgUnityListener.sendMessage(LGService.LGSCCStart, 0, null);

			} else {
				sccConfigure.start();
			}
		} else {
			lgUnityListener.sendMessage(LGService.LGSCCStart, -1, null);
		}
	}

	/**
	 * SCC Stop
	 */
	public void sccStop() {
		if ((isSCCstarted == true) && (isSCCCreated == true)) {
			sccConfigure.stop();
		} else {
			lgUnityListener.sendMessage(LGService.LGSCCStop, -1, null);
		}
	}

	/**
	 * SCC Resume
	 */
	public void sccResume() {
		if ((isSCCstarted == true) && (isSCCCreated == true)) {
			sccConfigure.resume();
		} else {
			// Resume and pause never report to Unity; a call made before start only logs.
			Log.d(TAG, "Resume fail!!!");
		}
	}

	/**
	 * SCC Pause
	 */
	public void sccPause() {
		if ((isSCCstarted == true) && (isSCCCreated == true)) {
			sccConfigure.pause();
		} else {
			Log.d(TAG, "Pause fail!!!");
		}
	}
}
