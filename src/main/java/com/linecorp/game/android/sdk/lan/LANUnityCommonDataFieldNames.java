/*
 * Maps shared data field constants to their string keys through getCode.
 */
package com.linecorp.game.android.sdk.lan;

public enum LANUnityCommonDataFieldNames {

	/**
	 * Holds a separator, the dollar sign, rather than a field name.
	 */
	delemiter("$"),
	appId("appId"),
	phase("phase"),
	language("language"),
	defaultLanguage("defaultLanguage"),
	country("country"),
	appVersion("appVersion"),
	/**
	 * Constant name and key differ in case: the key is platformVersion.
	 */
	platFormVersion("platformVersion"),
	extras("extras"),
	userId("userId"),
	domainType("domainType"),
	newlyYN("newlyYN")
	;
	private String code;

	LANUnityCommonDataFieldNames(String aCode) {
		this.code = aCode;
	}
	public String getCode() {
		return this.code;
	}
}
