package com.linecorp.game.android.sdk.billing.domain;

/**
 * Answer to a coin use or charge request; data stays null when the body has none.
 */
public class ResCoin {

	/**
	 * Filled from the body's "data" key; renaming the field breaks the mapping.
	 */
	private Coin data;

	public Coin getData() {
		return data;
	}
}
