// Stand-in for the commons library's app settings: only the debug switch.
package jp.naver.android.commons;

public class AppConfig {

	private static boolean debug;

	public static void setDebug(boolean debug) {
		AppConfig.debug = debug;
	}
}
