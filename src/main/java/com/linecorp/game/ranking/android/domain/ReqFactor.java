package com.linecorp.game.ranking.android.domain;

/**
 * One requested factor, {"factor":n} in the request's params.
 */
public class ReqFactor {
	/**
	 * Fixed at construction; there is no setter.
	 */
	private int factor;

	public ReqFactor(int factor) {
		this.factor = factor;
	}

	public int getFactor() {
		return factor;
	}
}
