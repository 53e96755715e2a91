// Stand-in for the notice service's server side: the app it serves, its notices, its boards (the
// documents of each category), the app info and the library's texts, read from
// stubs/data/notice-board.json (relative to the working directory) at each request.
package jp.naver.common.android.notice;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.DocumentContent;
import jp.naver.common.android.notice.model.NoticeException;
import jp.naver.common.android.notice.notification.model.NotificationData;

public class StandInNoticeData {

	public static final String FILE = "stubs/data/notice-board.json";

	public String appId;
	public List<NotificationData> notices;
	public Map<String, List<DocumentContent>> boards;
	public AppInfoData appInfo;
	public Map<String, String> language;

	/** An unreadable file is the service out of reach: a NoticeException of type "NETWORK". */
	public static StandInNoticeData load() throws NoticeException {
		try (Reader reader = new InputStreamReader(new FileInputStream(FILE), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, StandInNoticeData.class);
		} catch (IOException e) {
			throw new NoticeException("NETWORK", e.toString());
		}
	}
}
