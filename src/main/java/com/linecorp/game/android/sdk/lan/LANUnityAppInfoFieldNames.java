/*
 * Pairs the single app-info field constant with its string key, returned by getCode.
 */
package com.linecorp.game.android.sdk.lan;

public enum LANUnityAppInfoFieldNames {

	appVersionCacheInterval("appVersionCacheInterval")
	;
	private String code;

	LANUnityAppInfoFieldNames(String aCode) {
		this.code = aCode;
	}
	public String getCode() {
		return this.code;
	}
}
