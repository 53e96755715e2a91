package com.linecorp.game.android.sdk.util.http;

import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;

/**
 * HTTP 요청을 보내기 위해 프로토콜을 구체화하고, URL을 추출하기 위한 인터페이스
 * 
 * 
 */
public interface HttpManager {

	/**
	 * GET 방식의 요청을 보내는 메소드
	 * 
	 * @param rootURL
	 * @param path
	 * @param req
	 * @return
	 */
	public HttpResData httpCallWithGET(String rootURL, String path, HttpReqParams req);

	/**
	 * POST 방식의 요청을 보내는 메소드
	 * 
	 * @param rootURL
	 * @param path
	 * @param req
	 * @return
	 */
	public HttpResData httpCallWithPOST(String rootURL, String path, HttpReqParams req);
}
