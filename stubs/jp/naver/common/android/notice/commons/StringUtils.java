// Stand-in for the notice board library: its null-safe emptiness checks.
package jp.naver.common.android.notice.commons;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * True for null, "" and text made only of whitespace.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.chars().allMatch(Character::isWhitespace);
	}
}
