// Stand-in for the notice library: the result of a request, its data or its error.
package jp.naver.common.android.notice.model;

public class NoticeCallbackResult<T> {

	private T data;
	private NoticeException error;

	public NoticeCallbackResult(T data) {
		this.data = data;
	}

	public NoticeCallbackResult(NoticeException error) {
		this.error = error;
	}

	public boolean isSuccess() {
		return error == null;
	}

	public T getData() {
		return data;
	}

	public NoticeException getError() {
		return error;
	}
}
