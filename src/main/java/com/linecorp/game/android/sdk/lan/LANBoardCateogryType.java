/*
 * Maps board categories to their request codes; notice and help match the category strings in
 * Constants.
 */
package com.linecorp.game.android.sdk.lan;

public enum LANBoardCateogryType {

	CATEGORY_NOTICE("notice"),
	CATEGORY_HELP("help"),
	CATEGORY_LEGALNOTICE("legalNotice");

	private String code;

	private LANBoardCateogryType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
