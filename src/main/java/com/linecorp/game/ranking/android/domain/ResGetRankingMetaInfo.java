/*
 * Response type extending ResBase that carries a list of RankingMetaInfo as data, plus an int
 * cacheInterval.
 */
package com.linecorp.game.ranking.android.domain;

import java.util.List;

public class ResGetRankingMetaInfo extends ResBase {
	private List<RankingMetaInfo> data;
	/**
	 * Stays 0 when never set.
	 */
	private int cacheInterval;

	public List<RankingMetaInfo> getData() {
		return data;
	}

	public void setData(List<RankingMetaInfo> data) {
		this.data = data;
	}

	public int getCacheInterval() {
		return cacheInterval;
	}

	public void setCacheInterval(int cacheInterval) {
		this.cacheInterval = cacheInterval;
	}
}
