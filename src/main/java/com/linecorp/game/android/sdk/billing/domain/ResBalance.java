package com.linecorp.game.android.sdk.billing.domain;

/**
 * Answer to a coin balance request; data stays null when the body has none.
 */
public class ResBalance {

	/**
	 * Filled from the body's "data" key; renaming the field breaks the mapping.
	 */
	private Balance data;

	public Balance getData() {
		return data;
	}
}
