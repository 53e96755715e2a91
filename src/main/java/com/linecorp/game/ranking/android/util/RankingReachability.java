package com.linecorp.game.ranking.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

@Deprecated
public class RankingReachability {

	/**
	 * NW TYPE OTHER Unknown
	 */
	private static final int NW_TYPE_OTHER = 0;

	/**
	 * NW TYPE MOBILE
	 */
	private static final int NW_TYPE_MOBILE = 1;
	
	/** NW TYPE WIFI */
	private static final int NW_TYPE_WIFI = 2;

	/** TAG. */
	private static final String TAG = RankingReachability.class
			.getName();

	/** ConnectivityManager instance */
	private static ConnectivityManager connectivityMng = null;

	/**
	 * Holds one receiver per listener; registering the same listener again first unregisters the
	 * earlier receiver, then replaces the entry.
	 */
	private static HashMap<ConnectionListener, BroadcastReceiver> mapBdRecievers = new HashMap<ConnectionListener, BroadcastReceiver>();

	/**
	 * Contextを設定する.
	 * 
	 * @param context
	 *            Context
	 */
	public static void initialize(final Context context) {
		// The application context is used so the static field does not keep an activity alive.
		connectivityMng = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityMng == null) {
			Log.e(TAG, "can't get ConnectivityManager instanse");
		}
	}

	/**
	 * ネットワーク状態の取得.
	 * 
	 * @return boolean true:on-line false:off-line
	 */
	public static boolean isNetworkConnected() {
		// Offline is also reported when initialize was never called or no network is active.
		boolean isConnected = false;

		if (connectivityMng == null) {
			Log.e(TAG, "can't get ConnectivityManager instanse");
		} else {

			// Obtaining network information
			NetworkInfo ni = connectivityMng.getActiveNetworkInfo();
			if (ni == null) {
				Log.d(TAG, "isNetworkConnected> getActiveNetworkInfo is null");
			} else {
				isConnected = ni.isConnected();
				Log.d(TAG, "isNetworkConnected> isConnected is " + isConnected);
			}
		}

		return isConnected;
	}

    /**
     * 現在接続しているネットワークの種類を取得する.
     * 
     * @return - 現在接続しているネットワークの種類
     **/
    public static int getCurrentNetworkType() {
        // Returns -1 without a manager, otherwise 0 (other, also with no active network), 1 (mobile) or 2 (wifi).
        int result = NW_TYPE_OTHER;

        if (connectivityMng == null) {
            Log.e(TAG, "can't get ConnectivityManager instanse");
            result = -1;
        } else {
            // getActiveNetworkInfo can return null when no network is active, as
            // isNetworkConnected handles; that type (-1) falls to the default below.
            final NetworkInfo ni = connectivityMng.getActiveNetworkInfo();
            final int type = (ni == null) ? -1 : ni.getType();
            switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                result = NW_TYPE_WIFI;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                result = NW_TYPE_MOBILE;
                break;
            default:
                result = NW_TYPE_OTHER;
            }
        }
        return result;
    }
    
	/**
	 * Broadcast receiver登録解除
	 * 
	 * @param context
	 *            context
	 */
	public static void unregistAllNwChange(final Context context) {
		BroadcastReceiver reciever;
		// The map is emptied afterwards, so a later call does not try the same receivers again.
		for(ConnectionListener key : mapBdRecievers.keySet()){
			reciever = mapBdRecievers.get(key);
			try {
				context.unregisterReceiver(reciever);
			} catch (Exception e) {
				Log.e(TAG, "unregisterAll().");
			}
		}
		mapBdRecievers.clear();
	}

	/**
	 * Broadcast receiver登録解除
	 * 
	 * @param context
	 *            context
	 * @param listener
	 *            登録解除するリスナー
	 */
	public static void unregistNwChange(final Context context,
			final ConnectionListener listener) {
		// A listener that was never registered is only logged, never thrown.
		BroadcastReceiver reciever = mapBdRecievers.get(listener);
		Log.d(TAG, "unregistNwChange. receiver:" + reciever);
		if (reciever != null) {
			try {
				context.unregisterReceiver(reciever);
				mapBdRecievers.remove(listener);
				Log.d(TAG, "unregistNwChange: listener unregist.");
			} catch (Exception e) {
				Log.e(TAG, "unregistNwChange().");
			}
		} else {
			Log.e(TAG, "unregistNwChange: listener not regist.");
		}
	}

	/**
	 * Broadcast receiver登録
	 * 
	 * @param context
	 *            context
	 * @param listener
	 *            リスナー
	 */
	public static void registNwChange(final Context context,
			final ConnectionListener listener) {
		Log.d(TAG, "registNwChange: listener regist. start!");
		if (mapBdRecievers.containsKey(listener)) {
			unregistNwChange(context, listener);
		}
		
		BroadcastReceiver connectivityActionReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The listener is not called at all when initialize was never run.
				if (connectivityMng == null) {
					Log.e(TAG, "can't get ConnectivityManager instanse");
				} else {
					NetworkInfo ni = connectivityMng.getActiveNetworkInfo();
					if (ni == null) {
						// No active network is reported as disconnected.
						listener.onChangeCurNwStat(false);
					} else {
						listener.onChangeCurNwStat(ni.isConnected());
					}
				}
			}
		};

		Log.d(TAG, "registNwChange: listener regist. connectivityActionReceiver:" + connectivityActionReceiver);
		// The receiver is registered on the given context, so unregistering must use that same
		// context.
		context.registerReceiver(connectivityActionReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		mapBdRecievers.put(listener, connectivityActionReceiver);
		
		Log.d(TAG, "registNwChange: listener regist. end");
	}

	public interface ConnectionListener {

		/**
		 * ネットワーク状態を通知する.
		 * 
		 * @param bFlg
		 *            接続可能の場合：true 接続不可の場合：false.
		 */
		public void onChangeCurNwStat(boolean bFlg);

	}
}
