package com.linecorp.game.android.sdk.scc;

import android.content.Context;
import android.util.Log;

import com.linecorp.common.android.scc.SCCFactory;
import com.linecorp.common.android.scc.SCCManager;
import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.unity.util.LGUnityUtil;

/**
 * SCC 초기화와 시작, 멈춤 등을 하는 클래스
 * 
 */
public class SccConfigure {

	private final Context context;
	private SCCManager sccManager = null;
	private SccConfigureListener configureListener;
	public static final String TAG = "SccConfigure";
	private boolean isCreate = false;

	public SccConfigure(Context context) {
		this.context = context;
	}

	/**
	 * SCC 관련 결과를 받기 위한 리스너 등록
	 * 
	 * @param sccConfigureListener
	 */

	public void setSccConfigureListeneer(SccConfigureListener sccConfigureListener) {
		configureListener = sccConfigureListener;
	}

	/**
	 * SCC 생성
	 * 
	 * @param loginAuthCore
	 *            로그인 정보를 가진 AuthAdapterCore 객체
	 * @param logLevel
	 *            SCC SDK 로그 레벨
	 */
	@Deprecated
	public boolean initSCC(AuthAdapterCore loginAuthCore, String logLevel) {
		boolean ret = false;
		try {
			// 인증 상태 2 = 게스트
			Log.d(TAG, "[initSCC] mid:" + loginAuthCore.getMID() + ", isGuest:" + (loginAuthCore.getAuthorizationState() == 2));

			// Reads the server address from the "sccServerIP" property and falls back to the
			// default when it is not set.
			sccManager = SCCFactory.createInstance(context, LGUnityUtil.getInstance().getProperty("sccServerIP", "http://203.0.113.1"), Constants.strAppID, loginAuthCore.getMID(),
					loginAuthCore.getAuthorizationState() == 2, logLevel);
			ret = true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * SCC Create
	 * 
	 * @param loginAuthCore
	 *            로그인 정보를 가진 AuthAdapterCore 객체
	 * @param logLevel
	 *            SCC SDK 로그 레벨
	 */
	public void create(AuthAdapterCore loginAuthCore, String logLevel) {
		// After one successful create, later calls report success again without building a new
		// SCCManager.
		if (isCreate) {
			configureListener.onAsyncSccConfigComplete(0, SccConfigureListener.SCCCREATE);

		} else {
			try {
				// Authorization state 2 is passed to the factory as the guest flag.
				Log.d(TAG, "[create SCC]:" + loginAuthCore.getMID() + ", isGuest:" + (loginAuthCore.getAuthorizationState() == 2));

				// SCC인스턴스 생성
				sccManager = SCCFactory.createInstance(context, LGUnityUtil.getInstance().getProperty("sccServerIP", "http://203.0.113.1"), Constants.strAppID, loginAuthCore.getMID(),
						loginAuthCore.getAuthorizationState() == 2, logLevel);
				// 인증 상태 0 = 미인증
				if (loginAuthCore.getAuthorizationState() == 0) {
					// The SCCManager has already been built at this point, yet create reports -1
					// and isCreate stays false, so the next call builds it again.
					configureListener.onAsyncSccConfigComplete(-1, SccConfigureListener.SCCCREATE);
				} else {
					// The listener is called before isCreate is set, so a re-entrant create from
					// the callback would not see the flag yet.
					configureListener.onAsyncSccConfigComplete(0, SccConfigureListener.SCCCREATE);
					isCreate = true;
				}
			} catch (Exception e) {
				// Result -2 means an exception came from the factory or the auth object, as
				// opposed to -1 for an unauthorized state.
				configureListener.onAsyncSccConfigComplete(-2, SccConfigureListener.SCCCREATE);
				Log.e(TAG, "SCCCreate", e);
			}
		}
	}

	/**
	 * SCC SDK 인스턴스 반환
	 * 
	 * @return SCCManager
	 */
	public SCCManager getSccManager() {
		return this.sccManager;
	}

	/**
	 * SCC START
	 */
	public void start() {
		try {
			// Any exception from start, including a NullPointerException when create never
			// succeeded, turns into result -1.
			sccManager.start();
			configureListener.onAsyncSccConfigComplete(0, SccConfigureListener.SCCSTART);
		} catch (Exception e) {
			Log.e(TAG, "SCCStart", e);
			configureListener.onAsyncSccConfigComplete(-1, SccConfigureListener.SCCSTART);

		}

	}

	/**
	 * SCC Stop
	 */
	public void stop() {
		// Only reports success through the listener; the SCCManager itself is never told to stop.
		configureListener.onAsyncSccConfigComplete(0, SccConfigureListener.SCCSTOP);
	}

	/**
	 * SCC Resume
	 */
	public void resume() {
		try {
			// Errors are only logged, and the caller gets no result.
			sccManager.resume(context);
		} catch (Exception e) {
			Log.e(TAG, "SCCResume", e);
		}
	}

	/**
	 * SCC Pause
	 */
	public void pause() {
		try {
			sccManager.suspend(context);
		} catch (Exception e) {
			Log.e(TAG, "SCCSuspend", e);
		}
	}
}
