/*
 * Checks the rooting check (41), cheating check (42) and pattern update (43) services through the
 * Unity bridge, using Robolectric's package manager shadow to install a listed tool.
 */
package com.linecorp.game.android.sdk.litmus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.linecorp.game.unity.sdk.LGUnityTestBase;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;

public class LGLitmusSDKTest extends LGUnityTestBase {

	@Test
	public void rootingCheck() throws Exception {
		assertEquals(0, call(41, "").getInt("status"));
	}

	@Test
	public void cheatingCheckFindsAListedTool() throws Exception {
		assertEquals(0, call(42, "").getInt("status"));

		// The first line of cheat-tools.txt that does not start with # is taken as the tool name;
		// once a package of that name is installed, the cheating check turns from 0 to -1.
		String tool = Files.lines(Paths.get("stubs/data/cheat-tools.txt")).filter(line -> !line.startsWith("#")).findFirst().get();
		PackageInfo installed = new PackageInfo();
		installed.packageName = tool;
		shadowOf(activity.getPackageManager()).installPackage(installed);
		assertEquals(-1, call(42, "").getInt("status"));
	}

	@Test
	public void patternUpdate() throws Exception {
		JSONObject reply = call(43, "");
		assertEquals(0, reply.getInt("status"));
		// The pattern update answers 0 with this exact result text.
		assertEquals("INIT_LITMUS_RET : 2", reply.getString("RstMsg"));
	}
}
