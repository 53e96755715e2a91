/*
 * Tests the log services 51 to 54: setting the user id, adding and removing custom fields, and
 * sending a log line. Sent lines are read as JSON from LogCollector.lines, which fills in after
 * the call returns, so lineAfter polls with a bounded wait.
 */
package com.linecorp.game.android.sdk.nelo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.linecorp.game.unity.sdk.LGUnityTestBase;

import org.json.JSONObject;
import org.junit.Test;

import standin.LogCollector;

public class LGNelo2SDKTest extends LGUnityTestBase {

	/** The next line the collector receives after the first seen ones (bounded wait). */
	private static JSONObject lineAfter(int seen) throws Exception {
		// Polls every 20 ms until the list grows past seen or WAIT_MILLIS passes, then requires
		// exactly one new line.
		long end = System.currentTimeMillis() + WAIT_MILLIS;
		while (LogCollector.lines.size() <= seen && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals("lines at the collector", seen + 1, LogCollector.lines.size());
		return new JSONObject(LogCollector.lines.get(seen));
	}

	@Test
	public void logLineCarriesUserAndFields() throws Exception {
		assertEquals(0, call(51, "{\"userId\":\"player-7\"}").getInt("status"));
		assertEquals(0, call(52, "{\"key\":\"stage\",\"value\":\"3\"}").getInt("status"));
		assertEquals(0, call(52, "{\"key\":\"mode\",\"value\":\"hard\"}").getInt("status"));
		// mode is removed again after being added, so only stage remains in custom.
		assertEquals(0, call(53, "{\"key\":\"mode\"}").getInt("status"));

		// The size is taken before sending so lineAfter picks the line from this call, not from
		// earlier tests.
		int seen = LogCollector.lines.size();
		assertEquals(0, call(54, "{\"level\":\"Error\",\"stabilityCode\":\"S1\",\"errorCode\":\"E42\","
				+ "\"message\":\"boss crashed\",\"location\":\"Stage3.cs:10\"}").getInt("status"));
		JSONObject line = lineAfter(seen);
		// The level Error comes back upper-cased as ERROR, and the user id set by 51 is carried as
		// userID.
		assertEquals("ERROR", line.getString("level"));
		assertEquals("E42", line.getString("errorCode"));
		assertEquals("boss crashed", line.getString("message"));
		assertEquals("Stage3.cs:10", line.getString("location"));
		assertEquals("player-7", line.getString("userID"));
		assertEquals("3", line.getJSONObject("custom").getString("stage"));
		assertFalse(line.getJSONObject("custom").has("mode"));

		// a blank level is sent as debug, and an empty location is left out
		assertEquals(0, call(54, "{\"level\":\" \",\"stabilityCode\":\"S1\",\"errorCode\":\"E1\","
				+ "\"message\":\"hello\",\"location\":\"\"}").getInt("status"));
		line = lineAfter(seen + 1);
		assertEquals("DEBUG", line.getString("level"));
		assertFalse(line.has("location"));
	}

	@Test
	public void missingKeysFail() throws Exception {
		int seen = LogCollector.lines.size();
		// Each request missing a required key (userId, value, location) answers -1.
		assertEquals(-1, call(51, "{}").getInt("status"));
		assertEquals(-1, call(52, "{\"key\":\"stage\"}").getInt("status"));
		assertEquals(-1, call(54, "{\"level\":\"info\",\"stabilityCode\":\"S1\",\"errorCode\":\"E1\",\"message\":\"m\"}").getInt("status"));
		// The fixed 200 ms pause gives any line sent anyway time to reach the collector before the
		// count is checked.
		Thread.sleep(200);
		assertEquals(seen, LogCollector.lines.size());
	}
}
