// Stand-in for the notice library: receives what the user sees and taps in the notices shown.
package jp.naver.common.android.notice;

import jp.naver.common.android.notice.notification.model.NotificationData;

public interface LineNoticeListener {

	/** The user tapped the link of a notice; linkInfo is that link. */
	void onReceiveAppLink(String linkInfo);

	void onShowBanner(NotificationData notification);
}
