/*
 * Subclasses the Apache DefaultHttpClient only to pass a supplied thread-safe connection manager
 * and parameters straight to its constructor, adding no behavior of its own.
 */
package com.linecorp.game.pushadapter.android.http.apachewrap;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * DefaultHttpClient wrapping 
 */
public class HttpClientWrap extends DefaultHttpClient {

    public HttpClientWrap(ThreadSafeClientConnManager conman, HttpParams params) {
        super(conman, params);
    }

}
