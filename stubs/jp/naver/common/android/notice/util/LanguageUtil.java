// Stand-in for the notice board library's language helper: language and country codes of a locale.
package jp.naver.common.android.notice.util;

import java.util.Locale;

public class LanguageUtil {

	public static String getLanguageCode() {
		return getLanguageCode(Locale.getDefault());
	}

	/**
	 * A null locale means the default one.
	 */
	public static String getLanguageCode(Locale locale) {
		return (locale != null ? locale : Locale.getDefault()).getLanguage();
	}

	public static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}
}
