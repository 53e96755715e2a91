/*
 * Maps each board field constant to the identical string key returned by getCode, covering request
 * options such as pageSize and response fields such as title and body.
 */
package com.linecorp.game.android.sdk.lan;

public enum LANUnityBoardFieldNames {

	newTerm("newTerm"),
	pageSize("pageSize"),
	includeBody("includeBody"),
	category("category"),
	newCount("newCount"),
	count("count"),
	id("id"),
	revision("revision"),
	registered("registered"),
	updated("updated"),
	newBadge("newBadge"),
	title("title"),
	body("body"),
	extras("extras"),
	document("document")
	;
	private String code;

	LANUnityBoardFieldNames(String aCode) {
		this.code = aCode;
	}
	public String getCode() {
		return this.code;
	}
}
