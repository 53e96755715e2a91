package com.linecorp.game.ranking.android.domain;

import java.util.List;

/**
 * Inherits txid and the status fields. Check statusCode before reading data, which may be null.
 */
public class ResGetScore extends ResBase {
	/**
	 * One Score for each requested factor, and null until set.
	 */
	private List<Score> data;

	public List<Score> getData() {
		return data;
	}
}
