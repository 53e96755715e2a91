package com.linecorp.game.unity.util;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * Process-wide settings of the Unity plug-in, read from the asset lgunity.properties. Values set
 * at run time (for example the server addresses in the LAN app info) are seen by every later
 * read.
 */
public class LGUnityUtil {
	private static final String TAG = LGUnityUtil.class.getName();
	public static final String PROPERTY_FILE = "lgunity.properties";

	/**
	 * Created when the class loads, so there is one instance per process; it stays empty until
	 * loadProperties runs.
	 */
	private static LGUnityUtil __instance__ = new LGUnityUtil();

	private final Properties properties = new Properties();

	public static LGUnityUtil getInstance() {
		return __instance__;
	}

	private LGUnityUtil() {
	}

	/**
	 * A missing or unreadable file is only logged; the callers' defaults then apply.
	 */
	public void loadProperties(AssetManager assetManager) {
		InputStream is = null;
		try {
			is = assetManager.open(PROPERTY_FILE);
			// Properties.load adds keys to those already present and does not clear them, so
			// loading twice keeps earlier values that the second file does not name.
			properties.load(is);
		} catch (Exception e) {
			Log.e(TAG, "loadProperties " + PROPERTY_FILE, e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					Log.e(TAG, "close", e);
				}
			}
		}
	}

	public String getProperty(String key, String defaultValue) {
		// The default applies only to a key that is absent; a key set to "" returns "".
		return properties.getProperty(key, defaultValue);
	}

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}
}
