// Stand-in for the sign-in service SDK: the session of the signed-in account.
package jp.line.android.sdk.model;

public class AccessToken {

	public final String mid;
	public final String accessToken;
	public final String refreshToken;
	/** Expiry time in milliseconds since the epoch. */
	public final long expire;

	public AccessToken(String mid, String accessToken, String refreshToken, long expire) {
		this.mid = mid;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.expire = expire;
	}

	@Override
	public String toString() {
		return "AccessToken[mid=" + mid + ", expire=" + expire + "]";
	}
}
