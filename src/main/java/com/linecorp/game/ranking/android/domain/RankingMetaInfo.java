package com.linecorp.game.ranking.android.domain;

/**
 * One ranking of the game: its factor and how its scores compare (factorType 0: higher is
 * better, otherwise lower is better). Unity sends both back with each score it sets.
 */
public class RankingMetaInfo {
	/**
	 * Declares no accessors or constructor, so both fields can be set only through reflection.
	 */
	private int factor;
	private int factorType;
}
