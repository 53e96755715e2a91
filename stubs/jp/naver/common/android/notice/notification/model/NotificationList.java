// Stand-in for the notice library: the notices the notice service has for this app and user.
package jp.naver.common.android.notice.notification.model;

import java.util.List;

public class NotificationList {

	private final List<NotificationData> notifications;

	public NotificationList(List<NotificationData> notifications) {
		this.notifications = notifications;
	}

	public List<NotificationData> getNotifications() {
		return notifications;
	}
}
