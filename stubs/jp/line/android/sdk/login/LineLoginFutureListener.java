// Stand-in for the sign-in service SDK: told when a sign-in has ended.
package jp.line.android.sdk.login;

public interface LineLoginFutureListener {
	void loginComplete(LineLoginFuture future);
}
