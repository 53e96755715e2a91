package com.linecorp.game.ranking.android.domain;

/**
 * A score from Unity with its factor's type (0: higher is better, otherwise lower is better),
 * used to decide whether it beats the cached best; only its ReqScoreData part is sent.
 */
public class ReqScoreDataWithFactorType extends ReqScoreData {
	/**
	 * Kept for the client-side comparison; it is fixed at construction and has no setter.
	 */
	private int factorType;

	public ReqScoreDataWithFactorType(int factor, int factorType, double score) {
		super(factor, score);
		this.factorType = factorType;
	}

	public int getFactorType() {
		return factorType;
	}
}
