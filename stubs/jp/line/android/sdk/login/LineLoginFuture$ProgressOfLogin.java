// Stand-in for the sign-in service SDK: how a sign-in ended. A top-level type with this literal name,
// because the project imports it as jp.line.android.sdk.login.LineLoginFuture$ProgressOfLogin.
package jp.line.android.sdk.login;

public enum LineLoginFuture$ProgressOfLogin {
	SUCCESS,
	CANCELED,
	FAILED
}
