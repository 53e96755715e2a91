/*
 * Maps error constants to the keys type and message through getCode.
 */
package com.linecorp.game.android.sdk.lan;

public enum LANUnityErrorType {

	errorType("type"),
	errorMessage("message")
	;
	private String code;

	LANUnityErrorType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
