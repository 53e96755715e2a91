// Stand-in for the log collector's client: each log call sends one JSON line (project, version,
// level, code, message, location, user id, custom fields) over TCP to the collector given to init,
// from a background thread. The collector here is standin.LogCollector.
package com.nhncorp.nelo2.android;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NeloLog {

	private static final String TAG = "NeloLog";

	private static final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "log-sender");
		t.setDaemon(true);
		return t;
	});

	private static String server;
	private static int port;
	private static String project;
	private static String version;
	private static String userID;
	private static final Map<String, String> customMessages = new LinkedHashMap<String, String>();

	/**
	 * Sets the collector and the project; false (and nothing is sent) without a server address and
	 * port. Forgets the user id and the custom fields.
	 */
	public static synchronized boolean init(Context context, String serverUrl, int serverPort, String projectName,
			String projectVersion) {
		boolean hasServer = serverUrl != null && !serverUrl.isEmpty() && serverPort > 0 && serverPort < 65536;
		server = hasServer ? serverUrl : null;
		port = serverPort;
		project = projectName;
		version = projectVersion;
		userID = null;
		customMessages.clear();
		return hasServer;
	}

	public static synchronized void setUserID(String id) {
		userID = id;
	}

	public static synchronized void putCustomMessage(String key, String value) {
		customMessages.put(key, value);
	}

	public static synchronized void removeCustomMessage(String key) {
		customMessages.remove(key);
	}

	public static void debug(String errorCode, String message) {
		send("DEBUG", errorCode, message, null);
	}

	public static void debug(String errorCode, String message, String location) {
		send("DEBUG", errorCode, message, location);
	}

	public static void info(String errorCode, String message) {
		send("INFO", errorCode, message, null);
	}

	public static void info(String errorCode, String message, String location) {
		send("INFO", errorCode, message, location);
	}

	public static void warn(String errorCode, String message) {
		send("WARN", errorCode, message, null);
	}

	public static void warn(String errorCode, String message, String location) {
		send("WARN", errorCode, message, location);
	}

	public static void error(String errorCode, String message) {
		send("ERROR", errorCode, message, null);
	}

	public static void error(String errorCode, String message, String location) {
		send("ERROR", errorCode, message, location);
	}

	public static void fatal(String errorCode, String message) {
		send("FATAL", errorCode, message, null);
	}

	public static void fatal(String errorCode, String message, String location) {
		send("FATAL", errorCode, message, location);
	}

	/** Queues one line for the collector; a line that can't be delivered is dropped and logged. */
	private static synchronized void send(String level, String errorCode, String message, String location) {
		if (server == null) {
			Log.w(TAG, "not initialised, log dropped: " + message);
			return;
		}
		Map<String, Object> line = new LinkedHashMap<String, Object>();
		line.put("project", project);
		line.put("version", version);
		line.put("level", level);
		line.put("errorCode", errorCode);
		line.put("message", message);
		line.put("location", location);
		line.put("userID", userID);
		line.put("custom", new LinkedHashMap<String, String>(customMessages));
		final String text = new Gson().toJson(line) + "\n";
		final String host = server;
		final int hostPort = port;
		sender.execute(() -> {
			try (Socket socket = new Socket(host, hostPort); OutputStream out = socket.getOutputStream()) {
				out.write(text.getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				Log.w(TAG, "log not delivered to " + host + ":" + hostPort, e);
			}
		});
	}
}
