/*
 * Exposes DefaultHttpClient's constructor that takes a thread-safe connection manager and HTTP
 * parameters, passing both straight to the superclass.
 */
package com.linecorp.game.present.android.http.apachewrap;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class HttpClientWrap extends DefaultHttpClient
{

	public HttpClientWrap(ThreadSafeClientConnManager connManager, HttpParams params)
	{
		super(connManager, params);
	}
}
