// Stand-in for the social API: one page of users. Gson sends these fields to Unity under these names.
package jp.line.android.sdk.model;

import java.util.List;

public class Users {

	/** Index of the first user of this page in the whole list. */
	public final int start;
	/** Size of the whole list. */
	public final int total;
	public final List<User> users;

	public Users(int start, int total, List<User> users) {
		this.start = start;
		this.total = total;
		this.users = users;
	}

	@Override
	public String toString() {
		return "Users[start=" + start + ", total=" + total + ", count=" + users.size() + "]";
	}
}
