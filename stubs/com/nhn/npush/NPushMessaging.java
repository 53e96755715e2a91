/*
 * Stand-in for the push service's client library: registers this device with the push service.
 * It is not the real service: a registration id is made here, kept in the app's preferences and
 * sent to the app's push service (the one built on NPushBaseIntentService) as the service would.
 */
package com.nhn.npush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

public class NPushMessaging {

	private static final String PREFERENCES = "com.nhn.npush";
	private static final String KEY_DEVICE_ID = "deviceId";

	/** checkManifest's answer when the app declares no service built on NPushBaseIntentService. */
	private static final int ERROR_NO_PUSH_SERVICE = 1;

	/** 0 when the app's manifest declares a service built on NPushBaseIntentService. */
	public static int checkManifest(Context context, int pushType) {
		return (pushService(context) == null) ? ERROR_NO_PUSH_SERVICE : 0;
	}

	/** Issues and keeps a registration id for the service name, then sends it to onRegistered. */
	public static boolean register(Context context, String serviceName, int pushType) {
		String service = pushService(context);
		if (service == null) {
			return false;
		}
		String registrationId = UUID.randomUUID().toString().replace("-", "");
		preferences(context).edit().putString(KEY_DEVICE_ID, registrationId).commit();
		context.startService(new Intent(NPushBaseIntentService.ACTION_REGISTERED).setClassName(context, service)
				.putExtra(NPushBaseIntentService.EXTRA_REGISTRATION_ID, registrationId)
				.putExtra(NPushBaseIntentService.EXTRA_PUSH_TYPE, pushType));
		return true;
	}

	/** The kept registration id, null before registering. */
	public static String getDeviceId(Context context, int pushType) {
		return preferences(context).getString(KEY_DEVICE_ID, null);
	}

	/** Forgets the registration id and sends it to onUnregistered. */
	public static void unregister(Context context, int pushType) {
		String registrationId = getDeviceId(context, pushType);
		String service = pushService(context);
		preferences(context).edit().remove(KEY_DEVICE_ID).commit();
		if (registrationId != null && service != null) {
			context.startService(new Intent(NPushBaseIntentService.ACTION_UNREGISTERED).setClassName(context, service)
					.putExtra(NPushBaseIntentService.EXTRA_REGISTRATION_ID, registrationId)
					.putExtra(NPushBaseIntentService.EXTRA_PUSH_TYPE, pushType));
		}
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** The class name of the app's service built on NPushBaseIntentService, or null. */
	private static String pushService(Context context) {
		try {
			ServiceInfo[] services = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
			if (services != null) {
				for (ServiceInfo service : services) {
					if (NPushBaseIntentService.class.isAssignableFrom(Class.forName(service.name))) {
						return service.name;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
			// no such package or class: no push service
		}
		return null;
	}
}
