// Stand-in for the notice library: one answer of the notice service with the notices, the new
// article count of the notice board and the app info, each with its own result.
package jp.naver.common.android.notice.notification.model;

import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.model.NoticeException;

public class UnifiedNotices {

	public NotificationList notifications;
	public boolean notificationResult;
	public NoticeException notificationError;

	public BoardNewCount newCount;
	public boolean newCountResult;
	public NoticeException newCountError;

	public AppInfoData appInfo;
	public boolean appInfoResult;
	public NoticeException appInfoError;
}
