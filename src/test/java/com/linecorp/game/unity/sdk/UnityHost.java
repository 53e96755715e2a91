package com.linecorp.game.unity.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import com.nhn.npush.NPushBaseIntentService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The example host: does Unity's part for a script of requests and prints what reaches Unity.
 * Each line is a call_native JSON request, or "tap <view tag>" for the user's click on the
 * screen the SDK opened last, "push <text>" for a push message that the push service delivers to
 * NPushIntentService. As the game would, a line may use an earlier reply: {{16.gameToken}} is the
 * gameToken in the RstMsg of job 16's last reply, {{100}} that whole RstMsg.
 * Run: mvn -q test -Dtest=UnityHost -Dscript=examples/session.txt
 */
public class UnityHost extends LGUnityTestBase {

	/**
	 * Group 1 is the serviceID. Group 2 is the optional key, made of word characters only.
	 */
	private static final Pattern EARLIER_REPLY = Pattern.compile("\\{\\{(\\d+)(?:\\.(\\w+))?\\}\\}");

	/** The last reply of each job, by serviceID. */
	private final Map<Integer, JSONObject> replies = new HashMap<Integer, JSONObject>();

	@Test
	public void run() throws Exception {
		BufferedReader script = new BufferedReader(new FileReader(System.getProperty("script", "examples/session.txt")));
		try {
			String line;
			while ((line = script.readLine()) != null) {
				line = line.trim();
				// Skipped before filling, so a comment line may hold {{...}} without needing an
				// earlier reply.
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				// Filled before printing, so the echoed line shows the substituted values.
				line = fill(line);
				System.out.println("> " + line);
				JSONObject reply;
				if (line.startsWith("tap ")) {
					reply = tap(line.substring(4).trim());
				} else if (line.startsWith("push ")) {
					activity.startService(new Intent(NPushBaseIntentService.ACTION_MESSAGE).setClass(activity, NPushIntentService.class)
							.putExtra(NPushBaseIntentService.EXTRA_MESSAGE, line.substring(5).trim()));
					runStartedServices();
					// Prints every notification posted so far, including those from earlier push
					// lines.
					for (Notification posted : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
						System.out.println("  [notification] " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
					}
					// Skips reply handling. The push service has already been run above.
					continue;
				} else {
					reply = callNative(line);
				}
				if (reply == null) {
					System.out.println("  (no reply yet)");
				} else {
					// Stored under the reply's own serviceID, which can differ from the line's: a
					// tap's reply carries the job that opened the screen. A reply with no
					// serviceID is stored under -1.
					replies.put(reply.optInt("serviceID", -1), reply);
				}
				runStartedServices();
			}
		} finally {
			script.close();
		}
	}

	/** Puts the values of earlier replies in place of {{serviceID}} and {{serviceID.key}}. */
	private String fill(String line) throws Exception {
		Matcher m = EARLIER_REPLY.matcher(line);
		StringBuffer filled = new StringBuffer();
		while (m.find()) {
			// A job with no stored reply throws NullPointerException. With a key, RstMsg must be a
			// JSON object holding that key.
			String rstMsg = replies.get(Integer.parseInt(m.group(1))).getString("RstMsg");
			String value = (m.group(2) == null) ? rstMsg : new JSONObject(rstMsg).getString(m.group(2));
			// quoteReplacement keeps any $ or \ in a value literal.
			m.appendReplacement(filled, Matcher.quoteReplacement(value));
		}
		m.appendTail(filled);
		return filled.toString();
	}

	/** Runs each service started so far (e.g. by the push service) as Android would, until it stops itself. */
	@SuppressWarnings("unchecked")
	public static void runStartedServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
			long end = System.currentTimeMillis() + WAIT_MILLIS;
			// Waits for the service to stop itself, at most WAIT_MILLIS, then destroys it anyway.
			while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
			service.destroy();
		}
	}
}
