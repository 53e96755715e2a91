/*
 * Stand-in for the log collector server: a TCP listener on 127.0.0.1:18510 (NELO_SERVER_URL and
 * NELO_SERVER_PORT in the settings) that keeps and prints every line it receives.
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts at most one server socket, bound to the loopback address only, and a daemon thread that
 * serves clients one at a time. It reads each connection line by line until the client closes it.
 */
public final class LogCollector {

	public static final int PORT = 18510;

	/** Every line received, oldest first. */
	public static final List<String> lines = Collections.synchronizedList(new ArrayList<String>());

	private static ServerSocket server;

	private LogCollector() {
	}

	/**
	 * Synchronized and idempotent: a second call finds server set and returns. If the bind fails
	 * (for example, the port is taken), the constructor throws before server is assigned, so
	 * server stays null and a later call tries again.
	 */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
		} catch (Exception e) {
			throw new IllegalStateException("log collector can't start", e);
		}
		// Daemon, so the acceptor never keeps the JVM from exiting.
		Thread acceptor = new Thread(LogCollector::accept, "log-collector");
		acceptor.setDaemon(true);
		acceptor.start();
		System.out.println("[log] collector listening on 127.0.0.1:" + PORT);
	}

	private static void accept() {
		// A failure on one connection is printed and the loop goes back to accept. While one
		// client is being read, the next one waits in the backlog of 50.
		while (true) {
			try (Socket client = server.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
				String line;
				while ((line = in.readLine()) != null) {
					System.out.println("[log] " + line);
					lines.add(line);
				}
			} catch (Exception e) {
				System.out.println("[log] " + e);
			}
		}
	}
}
