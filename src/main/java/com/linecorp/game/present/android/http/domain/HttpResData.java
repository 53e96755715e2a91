package com.linecorp.game.present.android.http.domain;

/**
 * Holds one response body and the local time, in epoch milliseconds, at which it was read.
 */
public class HttpResData {
	private String resBody;
	private long resTime;
	/**
	 * @return the resBody
	 */
	public String getResBody() {
		return resBody;
	}
	/**
	 * @param resBody the resBody to set
	 */
	public void setResBody(String resBody) {
		this.resBody = resBody;
	}
	/**
	 * @return the resTime
	 */
	public long getResTime() {
		return resTime;
	}
	/**
	 * @param resTime the resTime to set
	 */
	public void setResTime(long resTime) {
		this.resTime = resTime;
	}	
}
