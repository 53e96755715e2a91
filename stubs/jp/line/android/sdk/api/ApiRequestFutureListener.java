// Stand-in for the social API: told when a request has been answered.
package jp.line.android.sdk.api;

public interface ApiRequestFutureListener<T> {
	void requestComplete(ApiRequestFuture<T> future);
}
