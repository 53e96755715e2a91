// Stand-in for the mobile security library: a rooting check (an su binary on the device's usual
// paths) and a cheat-tool check (an installed package named in the cheat-tool list, the data file
// stubs/data/cheat-tools.txt, read relative to the working directory). Results are posted to the
// caller's Handler.
package com.nhncorp.mobilesec.litmus;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Litmus {

	public static final String LITMUS_KEY = "check.result";

	/** Success of LitmusInit and LitmusUpdate. */
	private static final int SUCCESS = 2;
	private static final int FAILURE = -1;

	private static final int MSG_CHEAT = 11000;
	private static final int MSG_ROOT = 11001;

	private static final String CHEAT_TOOLS = "stubs/data/cheat-tools.txt";
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/system/sd/xbin/su", "/sbin/su",
			"/su/bin/su", "/data/local/bin/su", "/data/local/xbin/su", "/vendor/bin/su" };

	public static String getVersion() {
		return "standin-1.0";
	}

	/** Log options of the library's own log; the stand-in writes none. */
	public static void setLogOpt(long opt) {
	}

	public static void setFuncLogOpt(long opt) {
	}

	public int LitmusInit(Context context) {
		return (readCheatTools() != null) ? SUCCESS : FAILURE;
	}

	/**
	 * Updates the check patterns: here it reads the cheat-tool list again, whatever the update code.
	 */
	public int LitmusUpdate(Context context, int code) {
		return (readCheatTools() != null) ? SUCCESS : FAILURE;
	}

	/**
	 * Posts what=11001 with true under LITMUS_KEY when an su binary is found.
	 */
	public void CheckRoot(Handler handler) {
		boolean rooted = false;
		for (String path : SU_PATHS) {
			rooted |= new File(path).exists();
		}
		Bundle data = new Bundle();
		data.putBoolean(LITMUS_KEY, rooted);
		post(handler, MSG_ROOT, data);
	}

	/**
	 * Posts what=11000; its data holds a Bundle under LITMUS_KEY (the installed cheat tools) only
	 * when one is found.
	 */
	public void CheckGameCheat(Handler handler) {
		Bundle data = new Bundle();
		List<String> tools = readCheatTools();
		if (tools != null) {
			// The check is given no Context, so it asks the running application for its packages.
			PackageManager packageManager = ActivityThread.currentApplication().getPackageManager();
			ArrayList<String> found = new ArrayList<String>();
			for (String tool : tools) {
				try {
					packageManager.getPackageInfo(tool, 0);
					found.add(tool);
				} catch (PackageManager.NameNotFoundException e) {
					// not installed
				}
			}
			if (!found.isEmpty()) {
				Bundle detected = new Bundle();
				detected.putStringArrayList("packages", found);
				data.putBundle(LITMUS_KEY, detected);
			}
		}
		post(handler, MSG_CHEAT, data);
	}

	private static void post(Handler handler, int what, Bundle data) {
		Message msg = handler.obtainMessage(what);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/** The package names of the cheat-tool list (one a line, '#' comments), or null if unreadable. */
	private static List<String> readCheatTools() {
		try {
			List<String> tools = new ArrayList<String>();
			for (String line : Files.readAllLines(Paths.get(CHEAT_TOOLS), StandardCharsets.UTF_8)) {
				line = line.trim();
				if (!line.isEmpty() && !line.startsWith("#")) {
					tools.add(line);
				}
			}
			return tools;
		} catch (IOException e) {
			return null;
		}
	}
}
