/*
 * Pairs a double score with a mid string; getCurScoreBest and setCurScoreBest read and write the
 * score field.
 */
package com.linecorp.game.ranking.android.domain;

public class ScoreWithId {
	private double score;
	private String mid;
	
	
	public double getCurScoreBest() {
		return score;
	}
	public void setCurScoreBest(double curScoreBest) {
		this.score = curScoreBest;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
}
