// Stand-in for the notice library: receives the result of a request to the notice service.
package jp.naver.common.android.notice;

import jp.naver.common.android.notice.model.NoticeCallbackResult;

public interface LineNoticeCallback<T> {

	void onResult(boolean success, NoticeCallbackResult<T> result);
}
