package com.linecorp.game.ranking.android.http.apachewrap;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The https socket factory of the Apache client. Servers are checked against the platform's
 * trust store; the key store the callers hand in is an empty one and adds nothing to it.
 */
public class SSLSocketFactoryForHttpClient extends SSLSocketFactory {

	/**
	 * SSLContext.getDefault() can throw NoSuchAlgorithmException, and the constructor passes it on
	 * to its caller.
	 */
	public SSLSocketFactoryForHttpClient(KeyStore truststore) throws NoSuchAlgorithmException {
		super(SSLContext.getDefault());
	}
}
