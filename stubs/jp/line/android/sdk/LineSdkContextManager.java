// Stand-in for the sign-in service SDK: holds the one context (sign-in and social API) of the app.
package jp.line.android.sdk;

import android.content.Context;

public class LineSdkContextManager {

	private static LineSdkContext sdkContext;

	/**
	 * Each start of the application begins signed out with a fresh context.
	 */
	public static void initialize(Context context) {
		sdkContext = new LineSdkContext();
	}

	/**
	 * Null until initialize has run.
	 */
	public static LineSdkContext getSdkContext() {
		return sdkContext;
	}
}
