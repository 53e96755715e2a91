/*
 * Stand-in for the Unity engine's player: UnitySendMessage is how the library answers the game.
 * Each message is printed to stdout and kept in order, so the example host and the tests can
 * read what reached "Unity".
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

	/** Every message sent, as {gameObject, method, message}. */
	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

	/**
	 * Unity calls the named object's method; this stub only prints and records.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("[Unity] " + gameObject + "." + method + " <- " + message);
		messages.add(new String[] { gameObject, method, message });
	}
}
