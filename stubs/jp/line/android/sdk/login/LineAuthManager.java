// Stand-in for the sign-in service SDK: signs in the account of the stand-in data file and keeps its
// session in memory.
package jp.line.android.sdk.login;

import android.app.Activity;

import jp.line.android.sdk.StandInAccount;
import jp.line.android.sdk.model.AccessToken;

public class LineAuthManager {

	private AccessToken accessToken;

	/**
	 * Sign-in finishes before this returns: SUCCESS with a token for the stand-in account, or FAILED
	 * when its data file cannot be read.
	 */
	public LineLoginFuture login(Activity activity) {
		try {
			StandInAccount account = StandInAccount.load();
			accessToken = new AccessToken(account.profile.mid, account.accessToken, account.refreshToken,
					System.currentTimeMillis() + account.expiresIn * 1000L);
			return new LineLoginFuture(LineLoginFuture.ProgressOfLogin.SUCCESS, accessToken, null);
		} catch (Exception e) {
			return new LineLoginFuture(LineLoginFuture.ProgressOfLogin.FAILED, null, e);
		}
	}

	public void logout() {
		accessToken = null;
	}

	/**
	 * The session the social API answers for; null when signed out.
	 */
	public AccessToken getAccessToken() {
		return accessToken;
	}
}
