// Stand-in for the sign-in service SDK: the sign-in manager and the social API client, sharing one session.
package jp.line.android.sdk;

import jp.line.android.sdk.api.ApiClient;
import jp.line.android.sdk.login.LineAuthManager;

public class LineSdkContext {

	private final LineAuthManager authManager = new LineAuthManager();
	private final ApiClient apiClient = new ApiClient(authManager);

	public LineAuthManager getAuthManager() {
		return authManager;
	}

	public ApiClient getApiClient() {
		return apiClient;
	}
}
