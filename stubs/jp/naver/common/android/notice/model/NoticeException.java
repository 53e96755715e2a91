// Stand-in for the notice library: a failed request, with the type of the failure.
package jp.naver.common.android.notice.model;

public class NoticeException extends Exception {

	private final String type;

	public NoticeException(String type, String message) {
		super(message);
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
