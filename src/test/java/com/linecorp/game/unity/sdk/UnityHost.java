package com.linecorp.game.unity.sdk;

import java.io.BufferedReader;
import java.io.FileReader;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The example host: does Unity's part for a script of requests and prints what reaches Unity.
 * Each line is a call_native JSON request, or "tap <view tag>" for the user's click on the
 * screen the SDK opened last. Run: mvn -q test -Dtest=UnityHost -Dscript=examples/session.txt
 */
public class UnityHost extends LGUnityTestBase {

	@Test
	public void run() throws Exception {
		BufferedReader script = new BufferedReader(new FileReader(System.getProperty("script", "examples/session.txt")));
		try {
			String line;
			while ((line = script.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				System.out.println("> " + line);
				JSONObject reply;
				if (line.startsWith("tap ")) {
					reply = tap(line.substring(4).trim());
				} else {
					reply = callNative(line);
				}
				if (reply == null) {
					System.out.println("  (no reply yet)");
				}
			}
		} finally {
			script.close();
		}
	}
}
