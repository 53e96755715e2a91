// Stand-in for the service client library's factory: makes the client session of one user.
package com.linecorp.common.android.scc;

import android.content.Context;

public class SCCFactory {

	/**
	 * A new client session for mid of appId at serverUrl. The real library throws
	 * ClassNotFoundException when its implementation is missing; the stand-in always has one.
	 */
	public static SCCManager createInstance(Context context, String serverUrl, String appId, String mid, boolean isGuest,
			String logLevel) throws ClassNotFoundException {
		return new SCCManager(serverUrl, appId, mid, isGuest);
	}
}
