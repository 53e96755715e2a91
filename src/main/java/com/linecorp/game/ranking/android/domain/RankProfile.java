package com.linecorp.game.ranking.android.domain;

/**
 * The profile shown on a ranking board: the user's or a friend's name, mid, picture and status
 * message.
 */
public class RankProfile {
	/**
	 * displayName and pictureUrl have setters but no getters. statusMessage has neither and is set
	 * only through the four-argument constructor.
	 */
	private String displayName;
	private String mid;
	private String pictureUrl;
	private String statusMessage;

	/**
	 * Leaves every field null.
	 */
	public RankProfile() {
	}

	public RankProfile(String displayName, String mid, String pictureUrl, String statusMessage) {
		this.displayName = displayName;
		this.mid = mid;
		this.pictureUrl = pictureUrl;
		this.statusMessage = statusMessage;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
}
