package com.linecorp.game.ranking.android.domain;

/**
 * One score to put, {"factor":n,"score":d} in the putScore params.
 */
public class ReqScoreData {
	/**
	 * Fixed at construction. score is a double, so a score of 100 is written as 100.0.
	 */
	private int factor;
	private double score;

	public ReqScoreData(int factor, double score) {
		this.factor = factor;
		this.score = score;
	}

	public int getFactor() {
		return factor;
	}
	public double getScore() {
		return score;
	}
}
