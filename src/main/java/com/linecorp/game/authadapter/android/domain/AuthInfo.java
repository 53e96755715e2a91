/*
 * Mutable holder filled through setters; setAuthInfo(AuthInfo) reads all four getters and stores
 * the account with state 2.
 */
package com.linecorp.game.authadapter.android.domain;

import java.util.Date;

/**
 * Plain holder for the credentials of one guest session, handed to AuthAdapterCore.setAuthInfo.
 */
public class AuthInfo {
	private String mid;
	private String accessToken;
	private String refreshToken;
	private Date expiresDate;

	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getRefreshToken() {
		return refreshToken;
	}
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
	public Date getExpiresDate() {
		return expiresDate;
	}
	/**
	 * May stay null; storeAuthInfo then saves 0 as the expiry.
	 */
	public void setExpiresDate(Date expiresDate) {
		this.expiresDate = expiresDate;
	}
}
