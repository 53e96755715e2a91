/*
 * Declares a synchronous HTTP contract: each GET or POST returns its HttpResData directly rather
 * than through a callback, given a full url or a server address plus path.
 */
package com.linecorp.game.guestlogin.android.http;

import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;

/**
 * http통신을 위한 인터페이스이며,
 * 간단한 기본 사용을 위한 기능에 대한 인터페이스
 *
 */
public interface HttpManager {
    @Deprecated
    HttpResData httpCallWithGET(String url, HttpReqParams params);
    @Deprecated
    HttpResData httpCallWithGET(String serverAddress, String path, HttpReqParams params);
    @Deprecated
    HttpResData httpCallWithPOST(String url, HttpReqParams params);
    HttpResData httpCallWithPOST(String serverAddress, String path, HttpReqParams params);
    /**
     * Takes no host argument; only the path, a scheme flag and a port are passed in.
     */
    HttpResData httpCallWithPOST(String path, boolean isHttps, int port, HttpReqParams params);
}
