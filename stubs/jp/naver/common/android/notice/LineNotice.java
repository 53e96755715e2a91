/*
 * Stand-in for the notice board library: notices, boards and app info of the notice service,
 * whose answers come from StandInNoticeData (stubs/data/notice-board.json). The service answers
 * only the app it serves (the appId set in LineNoticeConfig). Results reach the callback at once,
 * on the calling thread; a failure carries a NoticeException.
 *
 * No screens are drawn. Showing a board or a document writes it to the log. Showing notices hands
 * each banner to the listener's onShowBanner and, for a pop-up with a link, the link to
 * onReceiveAppLink, as the user's tap on it would. A notice is shown once per revision unless it
 * repeats; the device keeps what it has shown (NotificationPrefDBHelper) and the white-listed user
 * (NoticePreference "white_list").
 */
package jp.naver.common.android.notice;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.board.model.DocumentContent;
import jp.naver.common.android.notice.board.model.DocumentList;
import jp.naver.common.android.notice.commons.StringUtils;
import jp.naver.common.android.notice.model.NoticeCallbackResult;
import jp.naver.common.android.notice.model.NoticeException;
import jp.naver.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.naver.common.android.notice.notification.model.NotificationData;
import jp.naver.common.android.notice.notification.model.NotificationList;
import jp.naver.common.android.notice.notification.model.UnifiedNotices;
import jp.naver.common.android.notice.util.NoticePreference;

public class LineNotice {

	private static final String TAG = "LineNotice";
	private static final String NOT_FOUND = "NOT_FOUND";
	private static final String WHITE_LIST = "white_list";
	/** The page size of board lists before any board has been shown. */
	private static final long LIST_SIZE = 20;

	private static Context context;
	private static LineNoticeListener noticeListener;

	/** One request to the notice service. */
	private interface Request<T> {
		T answer() throws NoticeException;
	}

	public static void init(Context appContext) {
		context = appContext;
		NoticePreference.init(appContext);
	}

	public static void setNoticeListener(LineNoticeListener listener) {
		noticeListener = listener;
	}

	public static void getNotices(boolean isManual, LineNoticeCallback<UnifiedNotices> callback) {
		request(callback, LineNotice::notices);
	}

	public static void showNotices(boolean isManual, LineNoticeCallback<UnifiedNotices> callback) {
		request(callback, () -> {
			UnifiedNotices notices = notices();
			NotificationPrefDBHelper shown = new NotificationPrefDBHelper(context);
			for (NotificationData notice : notices.notifications.getNotifications()) {
				if (notice.isRepeat() || !shown.isShown(notice)) {
					shown.setShown(notice);
					if ("banner".equals(notice.getType())) {
						noticeListener.onShowBanner(notice);
					} else if (!StringUtils.isBlank(notice.getLinkUrl())) {
						noticeListener.onReceiveAppLink(notice.getLinkUrl());
					}
				}
			}
			return notices;
		});
	}

	public static void showBoard(String category) {
		try {
			Log.i(TAG, "board " + LineNoticeConfig.boardInfo.headerTitle + ": " + board(category).size() + " documents");
		} catch (NoticeException e) {
			Log.e(TAG, "showBoard", e);
		}
	}

	public static void showBoardContent(String category, String contentId) {
		try {
			Log.i(TAG, "board " + LineNoticeConfig.boardInfo.headerTitle + ": " + document(category, contentId).getTitle());
		} catch (NoticeException e) {
			Log.e(TAG, "showBoardContent", e);
		}
	}

	public static void getBoardNewCount(String category, LineNoticeCallback<BoardNewCount> callback) {
		request(callback, () -> new BoardNewCount(newCount(board(category))));
	}

	/**
	 * Page pageNo (the first is 1) of the board, with the list size of the board shown last.
	 */
	public static void getBoardList(String category, long pageNo, LineNoticeCallback<DocumentList> callback) {
		request(callback, () -> {
			List<DocumentContent> documents = board(category);
			long size = LineNoticeConfig.boardInfo != null ? LineNoticeConfig.boardInfo.listSize : LIST_SIZE;
			int from = (int) Math.min(documents.size(), Math.max(0, (pageNo - 1) * size));
			int to = (int) Math.min(documents.size(), from + size);
			return new DocumentList(to < documents.size() ? pageNo + 1 : 0, documents.size(), documents.subList(from, to));
		});
	}

	public static void getBoardContent(String category, String contentId, LineNoticeCallback<DocumentContent> callback) {
		request(callback, () -> document(category, contentId));
	}

	public static void getAppInfo(LineNoticeCallback<AppInfoData> callback) {
		request(callback, () -> service().appInfo);
	}

	private static <T> void request(LineNoticeCallback<T> callback, Request<T> request) {
		NoticeCallbackResult<T> result;
		try {
			result = new NoticeCallbackResult<T>(request.answer());
		} catch (NoticeException e) {
			result = new NoticeCallbackResult<T>(e);
		}
		if (callback != null) {
			callback.onResult(result.isSuccess(), result);
		}
	}

	private static StandInNoticeData service() throws NoticeException {
		StandInNoticeData service = StandInNoticeData.load();
		if (!service.appId.equals(LineNoticeConfig.appId)) {
			throw new NoticeException(NOT_FOUND, "no app " + LineNoticeConfig.appId);
		}
		return service;
	}

	/**
	 * The open notices meant for all or for the white-listed user, the new count of the notice
	 * board and the app info (a NOT_FOUND error of its own when the app has none).
	 */
	private static UnifiedNotices notices() throws NoticeException {
		StandInNoticeData service = service();
		String user = whiteListedUser();
		long now = System.currentTimeMillis();
		List<NotificationData> notices = new ArrayList<NotificationData>();
		for (NotificationData notice : service.notices) {
			boolean forUser = "all".equals(notice.getTargets()) || Arrays.asList(notice.getTargets().split(",")).contains(user);
			if (forUser && notice.getOpen() <= now && now < notice.getClose()) {
				notices.add(notice);
			}
		}
		UnifiedNotices unified = new UnifiedNotices();
		unified.notifications = new NotificationList(notices);
		unified.notificationResult = true;
		unified.newCount = new BoardNewCount(newCount(board("notice")));
		unified.newCountResult = true;
		unified.appInfo = service.appInfo;
		unified.appInfoResult = service.appInfo != null;
		if (service.appInfo == null) {
			unified.appInfoError = new NoticeException(NOT_FOUND, "no app info");
		}
		return unified;
	}

	/** The user set in LineNoticeConfig, kept on the device; without one, the user kept before. */
	private static String whiteListedUser() {
		if (StringUtils.isBlank(LineNoticeConfig.userId)) {
			return NoticePreference.get(WHITE_LIST);
		}
		NoticePreference.put(WHITE_LIST, LineNoticeConfig.userId);
		return LineNoticeConfig.userId;
	}

	private static List<DocumentContent> board(String category) throws NoticeException {
		List<DocumentContent> documents = service().boards.get(category);
		if (documents == null) {
			throw new NoticeException(NOT_FOUND, "no board " + category);
		}
		return documents;
	}

	private static DocumentContent document(String category, String id) throws NoticeException {
		for (DocumentContent document : board(category)) {
			if (document.getId().equals(id)) {
				return document;
			}
		}
		throw new NoticeException(NOT_FOUND, "no document " + id + " on board " + category);
	}

	private static long newCount(List<DocumentContent> documents) {
		long count = 0;
		for (DocumentContent document : documents) {
			if (document.isNewBadge()) {
				count++;
			}
		}
		return count;
	}
}
