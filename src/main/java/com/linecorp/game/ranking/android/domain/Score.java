package com.linecorp.game.ranking.android.domain;

/**
 * The user's best scores of one factor: ever, in the current period and in the previous one;
 * -1 means none. lastUpdate is when the current best was put, in milliseconds.
 */
public class Score {
	private int factor;
	/**
	 * These -1 defaults survive when a key is absent, so a missing value reads as -1, not 0. A
	 * real score of -1 cannot be told apart from none.
	 */
	private double scoreBest = -1;
	private double curScoreBest = -1;
	private double prevScoreBest = -1;
	private long lastUpdate = -1;

	public int getFactor() {
		return factor;
	}
	public void setFactor(int factor) {
		this.factor = factor;
	}
	public double getScoreBest() {
		return scoreBest;
	}
	public void setScoreBest(double scoreBest) {
		this.scoreBest = scoreBest;
	}
	public double getCurScoreBest() {
		return curScoreBest;
	}
	public void setCurScoreBest(double curScoreBest) {
		this.curScoreBest = curScoreBest;
	}
	public double getPrevScoreBest() {
		return prevScoreBest;
	}
	public void setPrevScoreBest(double prevScoreBest) {
		this.prevScoreBest = prevScoreBest;
	}
	public long getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
}
