/*
 * Callback that reports a service ID's result code with a key and an optional value.
 */
package com.linecorp.game.unity.sdk.listener;

public interface LGUnityListener {
	public void sendMessage( int serviceID, int resultCode, String key);
	public void sendMessage( int serviceID, int resultCode, String key, String value);
}
