/*
 * Callback contract with four methods in two pairs, one for a friends list and one for the
 * caller's own profile, each reporting a status code and message; the WithServiceID variants add
 * an int serviceID before those.
 */
package com.linecorp.game.android.sdk.channelGW;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.Users;

public interface ChannelGWConfigureListener {
	public void onGetFriendsListAsyncComplete(int statusCode, String message,
			Users friendsList);

	public void onGetFriendsListAsyncCompleteWithServiceID(int serviceID,
			int statusCode, String message, Users friendsList);
	
	public void onGetMyProfileAsyncComplete(int statusCode, String message,
			Profile myProfile);

	public void onGetMyProfileAsyncCompleteWithServiceID(int serviceID,
			int statusCode, String message, Profile myProfile);
}
