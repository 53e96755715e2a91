/*
 * Read-only value: the constructor sets all four fields and only getters follow. GuestLoginCore
 * builds it from the register answer or from preferences.
 */
package com.linecorp.game.guestlogin.android.domain;

import java.util.Date;

/**
 * The guest account the guest-auth server issued, as stored on the device.
 */
public class GuestAuth {
	private String mid;
	private String accessToken;
	private String refreshToken;
	/**
	 * Loaded with no stored expiry, this is the epoch.
	 */
	private Date expiresDate;

	public GuestAuth(String mid, String accessToken, String refreshToken, Date expiresDate) {
		this.mid = mid;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.expiresDate = expiresDate;
	}

	public String getMid() {
		return mid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public Date getExpiresDate() {
		return expiresDate;
	}
}
