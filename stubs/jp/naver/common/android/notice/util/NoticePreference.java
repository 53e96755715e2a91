// Stand-in for the notice library's preferences on the device (kept in the app's shared
// preferences): here the white-listed user, under "white_list".
package jp.naver.common.android.notice.util;

import android.content.Context;
import android.content.SharedPreferences;

public class NoticePreference {

	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences("notice_preference", Context.MODE_PRIVATE);
	}

	public static String get(String key) {
		return preferences.getString(key, null);
	}

	public static void put(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public static void remove(String key) {
		preferences.edit().remove(key).apply();
	}
}
