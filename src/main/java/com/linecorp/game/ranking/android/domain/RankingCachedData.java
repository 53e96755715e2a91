/*
 * Holds the cached ranking values for one entry: three best-score doubles, a last-update time, a
 * cached list of ScoreWithId and a cache reset time. Each field is read and written only through
 * its own getter and setter, with no checks or derived values.
 */
package com.linecorp.game.ranking.android.domain;

import java.util.List;

/**
 * 캐시 해쉬용 Data
 * 
 */
public class RankingCachedData {
	/**
	 * The three score fields and both long fields start at -1 rather than Java's default 0.
	 */
	private double scoreBest = -1;
	private double curScoreBest = -1;
	private double prevScoreBest = -1;
	
	private long lastUpdate = -1;
	/**
	 * Starts null, not empty, and the setter stores the given list reference itself.
	 */
	private List<ScoreWithId> curRankData = null; 
	private long cacheResetTime = -1;
	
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
	public double getScoreBest() {
		return scoreBest;
	}
	public void setScoreBest(double scoreBest) {
		this.scoreBest = scoreBest;
	}
	public List<ScoreWithId> getCurRankData() {
		return curRankData;
	}
	public void setCurRankData(List<ScoreWithId> curRankData) {
		this.curRankData = curRankData;
	}
	public long getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	public long getCacheResetTime() {
		return cacheResetTime;
	}
	public void setCacheResetTime(long cacheResetTime) {
		this.cacheResetTime = cacheResetTime;
	}
}
