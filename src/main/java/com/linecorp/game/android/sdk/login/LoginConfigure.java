/*
 * Wires guest login and LINE login into one shared AuthAdapterCore and reports each result through
 * a single LoginConfigureListener. The constructors create and fetch the core. initializeLogin
 * must then run before login, lineLogin, guestLogin or any logout, because it builds the guest and
 * LINE helpers those methods call. On success, the login callbacks store the new credentials in
 * the core and forward its encrypted verify info and MID. Logout paths notify the listener and
 * then clear the stored auth info. The core's authorization state picks the branch: 1 for LINE, 2
 * for guest, and anything else is treated as logged out.
 */
package com.linecorp.game.android.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.linecorp.game.android.sdk.constants.Constants;
import com.linecorp.game.android.sdk.login.guest.GuestConfigure;
import com.linecorp.game.android.sdk.login.line.LineConfigure;
import com.linecorp.game.authadapter.android.core.AuthAdapterCore;
import com.linecorp.game.authadapter.android.core.AuthAdapterCoreListener;
import com.linecorp.game.guestlogin.android.core.GuestLoginAuthListener;
import com.linecorp.game.guestlogin.android.domain.GuestAuth;

import java.util.Date;

import jp.line.android.sdk.LineSdkContext;
import jp.line.android.sdk.login.LineLoginFuture;
import jp.line.android.sdk.login.LineLoginFuture.ProgressOfLogin;
import jp.line.android.sdk.login.LineLoginFutureListener;

/**
 * 
 * LINE SDK와 LINE GAME LOGIN SDK 초기화 처리를 한다.
 * 
 */
public class LoginConfigure {

	public static final String TAG = "LoginConfigure";

	private final Context			context;
	private final LineSdkContext	lineSdkContext;
	/**
	 * Kept so initGuestLogin can hand GuestConfigure the same level the core was created with.
	 */
	private final String			logLevel;

	// 로그인 초기화 플래그
	private boolean isInitializedLogin = false;

	// 로그인 Result 리스너
	private LoginConfigureListener			loginConfigureListener;

	// Auth Adapter Core
	private AuthAdapterCore	authAdapterCore;

	// 각각의 로그인 SDK들
	private GuestConfigure	guestConfigure;
	private LineConfigure	lineConfigure;

	/**
	 * Leaves loginConfigureListener null, so setLoginConfigureListener must be called before any
	 * login or logout result arrives, since every path calls the listener without a null check.
	 */
	public LoginConfigure(Context context, LineSdkContext lineSdkContext, String logLevel) {
		this.context = context;
		this.lineSdkContext = lineSdkContext;
		this.logLevel = logLevel;

		// AuthAdapterCore 생성하고 가져오는 부분
		initAuthAdapterCore(logLevel);
	}

	public LoginConfigure(Context context, LineSdkContext lineSdkContext, String logLevel, LoginConfigureListener loginConfigureListener){
		this.context = context;
		this.lineSdkContext = lineSdkContext;
		this.logLevel = logLevel;
		this.loginConfigureListener = loginConfigureListener;

		// AuthAdapterCore 생성하고 가져오는 부분
		initAuthAdapterCore(logLevel);
	}

	public void setLoginConfigureListener(LoginConfigureListener loginConfigureListener){
		this.loginConfigureListener = loginConfigureListener;
	}

	//	Login Configure 초기화
	//	Guest 로그인과 LINE 로그인 설정을 한 번만 생성한다.
	//	각 해당 SDK 인증처리가 성공하면 AuthAdapter에 Auth를 셋팅한다.
	public void initializeLogin() {
		// The guard turns repeat calls into no-ops, so the helpers and their anonymous listeners
		// are built once per instance.
		if (isInitializedLogin == false) {
			Log.i(TAG, "[initializeLogin] isInitialized:" + isInitializedLogin);

			// Guest 관련 동작 부분
			initGuestLogin(authAdapterCore);

			// LINE 관련 동작 부분
			initLineSDK(authAdapterCore);

			// Set only after both helpers are built; if either constructor throws, the flag stays
			// false and a later call builds both again.
			isInitializedLogin = true;

			Log.i(TAG, "[initializeLogin] end");
		}
	}

	//	AuthAdapterCore를 생성하는 부분
	//	AuthAdapterCore 는 싱글톤이라서 생성 후 getInstance()로 가져온다.
	private void initAuthAdapterCore(String logLevel) {
		Log.i(TAG, "[initAuthAdapterCore] start");
		// Uses the app ID, country and language from Constants with the caller's log level; the
		// result is kept in authAdapterCore, which every other method reads.
		AuthAdapterCore.createInstance(context, Constants.strAppID, Constants.country, Constants.lang, logLevel);
		authAdapterCore = AuthAdapterCore.getInstance();
		Log.i(TAG, "[initAuthAdapterCore] end");
	}

	// GuestLogin Setting
	// GuestLoginConfigure 생성
	// Guest가 인증 처리되면 AuthInfo를 넣어준다.
	private void initGuestLogin(AuthAdapterCore authAdapterCore){
		guestConfigure = new GuestConfigure(context, logLevel, new GuestLoginAuthListener() {
			@Override
			public void onAuthAsyncComplete(int state, String statusMessage, GuestAuth authInfo) {
				Log.d(TAG, "[GuestLoginAuthListener] onAuthAsyncComplete - state:" + state + ", statusMessage:" + statusMessage + ", authInfo:" + authInfo);
				// Any nonzero state counts as failure and is reported as -1 with isLine false,
				// isLogin true and empty encrypted info.
				if (state != 0) {
					loginConfigureListener.onLoginAsyncComplete(-1, "Guest Login Fail." + statusMessage, false, true, "");
				} else {
					Log.d(TAG, "[GuestLoginAuthListener] Login Success -state:" + state);
					// The converted guest auth must be in the core before getEncryptVerifyInfo and
					// getMID are read on the next line, so the success callback carries the new
					// MID.
					authAdapterCore.setAuthInfo(GuestConfigure.parseLineAuthInfo(authInfo));
					loginConfigureListener.onLoginAsyncCompleteWithMID(0, "Guest Login Success", false, true, authAdapterCore.getEncryptVerifyInfo(Constants.strAppID), authAdapterCore.getMID());
				}
			}
		});
	}

	// LINE SDK Setting
	// LineConfigure 생성
	private void initLineSDK(AuthAdapterCore authAdapterCore){
		lineConfigure = new LineConfigure(lineSdkContext.getAuthManager(), new LineLoginFutureListener(){

			@Override
			public void loginComplete(LineLoginFuture future) {
				// SUCCESS stores the tokens, CANCELED reports -11, and every other progress value
				// is reported as a -1 failure with the cause's message.
				switch(future.getProgress()){
					case SUCCESS:
						Log.d(TAG, "[LoginListener] onSuccess - future:" + future.toString());
						// The expire value goes to new Date(long), so it is read as milliseconds
						// since the epoch.
						authAdapterCore.setAuthInfo(future.getAccessToken().mid, future.getAccessToken().accessToken, future.getAccessToken().refreshToken, new Date(future.getAccessToken().expire));

						loginConfigureListener.onLoginAsyncCompleteWithMID(0, "Line Login Success", true, true, authAdapterCore.getEncryptVerifyInfo(Constants.strAppID), authAdapterCore.getMID());
						break;
					case CANCELED:
						Log.d(TAG, "[LoginListener] onCancel");
						loginConfigureListener.onLoginAsyncComplete(-11, "Line Login cancel.", true, true, "");
						break;
					default:
						Log.d(TAG, "[LoginListener] onFail - e : " + future.getCause().toString());
						String errorMessage = future.getCause().getMessage();
						loginConfigureListener.onLoginAsyncComplete(-1, "Line Login fail. errorMessage" + errorMessage, true, true, "");
						break;
				}
			}

		});
	}

	public void login(){
		Log.i(TAG, "[login()] is called");
		switch(authAdapterCore.getAuthorizationState()){
			case 1:
				Log.i(TAG, "[login()] Already LINE Login");
				Log.i(TAG, "[login()] LINE Login is called");
				try {
					// The cast requires the constructor's Context to be an Activity; a
					// ClassCastException is caught here and reported as -1 like any other login
					// exception.
					lineConfigure.login((Activity)this.context);
				} catch (Exception e) {
					loginConfigureListener.onLoginAsyncComplete(-1, "Line Login fail. errorMessage" + e.getMessage(), true, true, "");
				}
				break;
			case 2:
				Log.i(TAG, "[login()] Already Guest Login");
				guestConfigure.login();
				break;
			// No listener call happens on this path; the caller only learns of it through
			// getLoginState.
			default:
				Log.i(TAG, "[login()] You should show WelcomeView!");
				break;
		}
		Log.i(TAG, "[login()] is ended");
	}

	public void logout(){
		switch(authAdapterCore.getAuthorizationState()){
			case 1:
				Log.i(TAG, "[logout()] LINE logout. accessToken:" + authAdapterCore.getAccessToken());
				lineConfigure.logout();
				loginConfigureListener.onLoginAsyncComplete(0, "Guest Logout success.", true, false, "");
				break;
			case 2:
				Log.i(TAG, "[logout()] Guest logout");
				if(guestConfigure.logout()){
					loginConfigureListener.onLoginAsyncComplete(0, "Guest Logout success.", false, false, "");
				}else{
					loginConfigureListener.onLoginAsyncComplete(-1, "Guest Logout fail.", false, false, "");
				}
				break;
			default:
				loginConfigureListener.onLoginAsyncComplete(0, "aleady logout", false, false, "");
				break;
		}
		// Runs after every branch, including the already-logged-out one, so stored credentials are
		// cleared whatever the state was.
		authAdapterCore.resetStoredAuthInfo();
	}

	//	LINE Login 관련 부분
	//	현재 게스트로 로그인 된 상태인지 확인하고, 게스트로 로그인 돼있다면 게스트를 로그아웃 시킨다.
	//	그 후 LINE 로그인을 호출한다.
	public void lineLogin() {
		// guestLogout fires its own callback and clears stored auth first, so the listener gets a
		// guest logout result before any LINE login result.
		if (authAdapterCore.getAuthorizationState() == 2) {
			guestLogout();
		}

		Log.i(TAG, "[lineLogin()] LINE Login is called");
		try {
			lineConfigure.login((Activity)this.context);
		} catch (Exception e) {
			loginConfigureListener.onLoginAsyncComplete(-1, "Line Login fail. errorMessage" + e.getMessage(), true, true, "");
		}
	}

	//	GUEST Login 관련 부분
	public void guestLogin(){
		Log.i(TAG, "[guestLogin()] Guest Login");
		// Unlike lineLogin, this does not check for or end an existing LINE session first.
		guestConfigure.login();
	}

	public void lineLogout() {
		Log.i(TAG, "[lineLogout()] Line Logout");
		lineConfigure.logout();
		loginConfigureListener.onLoginAsyncComplete(0, "Line Logout success.", true, false, "");
		authAdapterCore.resetStoredAuthInfo();
	}

	public void guestLogout(){
		Log.i(TAG, "[guestLogin()] Guest Logout");
		// The boolean from guestConfigure.logout chooses between 0 and -1; stored auth is cleared
		// on both outcomes.
		if(guestConfigure.logout()){
			loginConfigureListener.onLoginAsyncComplete(0, "Guest Logout success.", false, false, "");
		}else {
			loginConfigureListener.onLoginAsyncComplete(-1, "Guest Logout fail.", false, false, "");
		}
		authAdapterCore.resetStoredAuthInfo();
	}

	//	WelcomeView를 보여줘야 하는지 확인하는 플래그를 가져온다.
	//	로그인하지 않았다면, WelcomeView를 보여줘야 한다.
	@Deprecated
	public boolean isNeedShowWelcomeView() {
		boolean ret = false;
		Log.i(TAG, "[isNeedShowWelcomeView()] is called");

		if(authAdapterCore.getAuthorizationState() == 0){
			ret = true;
		}

		Log.i(TAG, "[isNeedShowWelcomeView()] ret:" + ret);
		return ret;
	}

	public int getLoginState(){
		Log.i(TAG, "[getLoginState()] is called");
		int state = authAdapterCore.getAuthorizationState();
		Log.i(TAG, "[getLoginState()] state:" + state);
		return state;
	}

	/**
	 * Returns the same value the success callbacks pass as encryptedInfo.
	 */
	public String getEncryptedInfo(){
		return authAdapterCore.getEncryptVerifyInfo(Constants.strAppID);
	}

	public AuthAdapterCore getAuthAdapterCore(){
		return authAdapterCore;
	}

	/**
	 * Passes the listener straight to the core; this class keeps no reference to it.
	 */
	public void setAuthAdapterCoreListener(AuthAdapterCoreListener listener){
		authAdapterCore.setAuthAdapterCoreListener(listener);
	}
}
