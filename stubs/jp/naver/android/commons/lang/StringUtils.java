// Stand-in for a string utility library: null-safe emptiness checks.
package jp.naver.android.commons.lang;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * True for null, "" and text made only of whitespace.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.chars().allMatch(Character::isWhitespace);
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
}
