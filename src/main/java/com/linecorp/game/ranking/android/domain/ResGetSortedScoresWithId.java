/*
 * Response type extending ResBase that carries a list of ScoreWithId entries as data.
 */
package com.linecorp.game.ranking.android.domain;

import java.util.List;

public class ResGetSortedScoresWithId extends ResBase {
	private List<ScoreWithId> data;

	public List<ScoreWithId> getData() {
		return data;
	}

	public void setData(List<ScoreWithId> data) {
		this.data = data;
	}
	
}
