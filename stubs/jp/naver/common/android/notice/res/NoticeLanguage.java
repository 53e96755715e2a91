// Stand-in for the notice library's texts (such as board titles), read from the "language" part
// of the stand-in data file.
package jp.naver.common.android.notice.res;

import jp.naver.common.android.notice.StandInNoticeData;
import jp.naver.common.android.notice.model.NoticeException;

public class NoticeLanguage {

	public static String getString(String key) {
		try {
			return StandInNoticeData.load().language.get(key);
		} catch (NoticeException e) {
			throw new IllegalStateException(e);
		}
	}
}
