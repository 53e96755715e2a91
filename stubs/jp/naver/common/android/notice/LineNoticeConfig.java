// Stand-in for the notice board library's settings: the user the notices are meant for.
package jp.naver.common.android.notice;

public class LineNoticeConfig {

	private static String userId;

	public static void setUserId(String id) {
		userId = id;
	}
}
