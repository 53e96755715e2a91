// Stand-in for the social API: the answer to one request.
package jp.line.android.sdk.api;

public class ApiRequestFuture<T> {

	public enum Status {
		SUCCESS,
		FAILED,
		CANCELED
	}

	private final Status status;
	private final T responseObject;
	private final Throwable cause;

	public ApiRequestFuture(Status status, T responseObject, Throwable cause) {
		this.status = status;
		this.responseObject = responseObject;
		this.cause = cause;
	}

	public Status getStatus() {
		return status;
	}

	/**
	 * Null unless the request succeeded.
	 */
	public T getResponseObject() {
		return responseObject;
	}

	@Override
	public String toString() {
		return "ApiRequestFuture[status=" + status + ", response=" + responseObject + ", cause=" + cause + "]";
	}
}
