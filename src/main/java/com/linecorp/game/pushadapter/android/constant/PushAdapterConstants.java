/*
 * Central constants for the push adapter: the API path map, HTTP status and error codes passed to
 * listeners, header names for the register request, the push type sent in its body, and
 * getVersion, which joins the four private version numbers into a dotted string.
 */
package com.linecorp.game.pushadapter.android.constant;

import java.util.HashMap;
import java.util.Map;

public class PushAdapterConstants {

	/**
	 * The four parts below are read only by getVersion, in major, minor, patch, build order.
	 */
	private static final int SDK_MAJOR_VERSION = 0;
	private static final int SDK_MINOR_VERSION = 1;
	private static final int SDK_PATCH_VERSION = 0;
	private static final int SDK_BUILD_VERSION = 1;

	/*** API path ***/
	public static Map<String, String> apiPath = new HashMap<String, String>() {
		{
			put("push", "Push/v1/client/registerClientInfo");
		}
	};

	/*** HTTP Const ***/
	public static final int HTTP_OK                  = 200;
	/* Error Code */
	public static final int ERROR_NETWORK_UNREACHABLE        = 6000;
	/**
	 * HttpClient passes this as the status code to its callback when queuing a request throws.
	 */
	public static final int ERROR_CLIENT_INTERNAL            = 6001;

	public static final int ERROR_RECEIVED_EMPTY_DATA        = 131089;
	public static final int ERROR_INVALID_PARAMETER          = 0x00020010;

	/* HTTP Header Key */
	public static final String HTTP_CONTENT_TYPE_KEY         = "Content-Type";
	public static final String HTTP_LGAPP_REQUEST_ID_KEY     = "X-LGAPP-RequestId";
	public static final String HTTP_LGAPP_APP_ID_KEY         = "X-LGAPP-AppId";
	public static final String HTTP_LGAPP_GAME_TOKEN_KEY     = "X-LGApp-GameToken";
	/* HTTP Header value */
	public static final String HTTP_CONTENT_TYPE_VALUE       = "application/json";

	/*** /v1/client/registerClientInfo const ***/
	public static final String valuePushNotiType        = "nni";

	/**
	 * Return current SDK version
	 *
	 * @return SDK version
	 */
	public static final String getVersion()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(SDK_MAJOR_VERSION);
		sb.append(".");
		sb.append(SDK_MINOR_VERSION);
		sb.append(".");
		sb.append(SDK_PATCH_VERSION);
		sb.append(".");
		sb.append(SDK_BUILD_VERSION);
		return sb.toString();
	}
}
