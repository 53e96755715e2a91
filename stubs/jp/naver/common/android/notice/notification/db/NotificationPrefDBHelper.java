// Stand-in for the notice library's table of the notices shown on this device (kept in the app's
// shared preferences): the revision shown of each notice, by notice id.
package jp.naver.common.android.notice.notification.db;

import android.content.Context;
import android.content.SharedPreferences;

import jp.naver.common.android.notice.notification.model.NotificationData;

public class NotificationPrefDBHelper {

	private final SharedPreferences table;

	public NotificationPrefDBHelper(Context context) {
		table = context.getSharedPreferences("notice_notification", Context.MODE_PRIVATE);
	}

	/** True once this revision of the notice, or a later one, has been shown. */
	public boolean isShown(NotificationData notice) {
		return table.getLong(String.valueOf(notice.getId()), -1) >= notice.getRevision();
	}

	public void setShown(NotificationData notice) {
		table.edit().putLong(String.valueOf(notice.getId()), notice.getRevision()).apply();
	}

	public void deleteTable() {
		table.edit().clear().apply();
	}
}
