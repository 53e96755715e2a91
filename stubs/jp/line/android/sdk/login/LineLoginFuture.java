// Stand-in for the sign-in service SDK: the outcome of one sign-in.
package jp.line.android.sdk.login;

import jp.line.android.sdk.model.AccessToken;

public class LineLoginFuture {

	/** How a sign-in ended. */
	public enum ProgressOfLogin {
		SUCCESS,
		CANCELED,
		FAILED
	}

	private final ProgressOfLogin progress;
	private final AccessToken accessToken;
	private final Throwable cause;

	public LineLoginFuture(ProgressOfLogin progress, AccessToken accessToken, Throwable cause) {
		this.progress = progress;
		this.accessToken = accessToken;
		this.cause = cause;
	}

	public ProgressOfLogin getProgress() {
		return progress;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public Throwable getCause() {
		return cause;
	}

	/**
	 * The future is complete when login returns it, so a listener is told at once.
	 */
	public void addFutureListener(LineLoginFutureListener listener) {
		listener.loginComplete(this);
	}

	@Override
	public String toString() {
		return "LineLoginFuture[progress=" + progress + ", accessToken=" + accessToken + ", cause=" + cause + "]";
	}
}
