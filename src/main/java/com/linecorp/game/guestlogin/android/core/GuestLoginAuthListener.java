package com.linecorp.game.guestlogin.android.core;

import com.linecorp.game.guestlogin.android.domain.GuestAuth;

/**
 * Receives the result of GuestLoginCore.executeGuestLoginAuth on the main thread: state 0 with the
 * guest account, otherwise an error code with a null account.
 */
public interface GuestLoginAuthListener {
	/**
	 * Runs on the main thread, so it may touch views but must not block.
	 */
	public void onAuthAsyncComplete(int state, String statusMessage, GuestAuth authInfo);
}
