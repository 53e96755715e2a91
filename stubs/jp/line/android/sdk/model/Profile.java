// Stand-in for the social API: a user's profile. Gson sends these fields to Unity under these names.
package jp.line.android.sdk.model;

public class Profile {

	public final String mid;
	public final String displayName;
	public final String pictureUrl;
	public final String statusMessage;
	public final String userId;

	public Profile(String mid, String displayName, String pictureUrl, String statusMessage, String userId) {
		this.mid = mid;
		this.displayName = displayName;
		this.pictureUrl = pictureUrl;
		this.statusMessage = statusMessage;
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "Profile[mid=" + mid + ", displayName=" + displayName + "]";
	}
}
