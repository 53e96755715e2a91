/*
 * Plain mutable holder for an HTTP response's body text, integer status code and a long timing
 * value, each read and written through its own getter and setter.
 */
package com.linecorp.game.android.sdk.util.http.domain;

public class HttpResData {
	private String           resBody;
	private int              resCode;
	
	// response time of request
	private long             resTime;

	public String getResBody() {
		return resBody;
	}

	public void setResBody(String resBody) {
		this.resBody = resBody;
	}

	public int getResCode() {
		return resCode;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	public long getResTime() {
		return resTime;
	}

	public void setResTime(long resTime) {
		this.resTime = resTime;
	}
}
