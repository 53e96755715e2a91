package com.linecorp.game.ranking.android.domain;

/**
 * One line of a ranking board: the profile and its score.
 */
public class RankProfileWithScore {
	/**
	 * Both are fixed by the constructor; there are no accessors.
	 */
	private RankProfile rankProfile;
	private double score;

	public RankProfileWithScore(RankProfile rankProfile, double score) {
		this.rankProfile = rankProfile;
		this.score = score;
	}
}
