// Stand-in for the social API: a friend. Gson sends these fields to Unity under these names.
package jp.line.android.sdk.model;

public class User {

	public final String mid;
	public final String displayName;
	public final String pictureUrl;

	public User(String mid, String displayName, String pictureUrl) {
		this.mid = mid;
		this.displayName = displayName;
		this.pictureUrl = pictureUrl;
	}
}
