package com.linecorp.game.authadapter.android.http.domain;

/**
 * A container class storing HTTP response data
 * 
 */
public class HttpResData {
	private String resBody;
	/**
	 * This holds the time in milliseconds, as set from System.currentTimeMillis() by
	 * ServerCommunicator.
	 */
	private long resTime;

	/**
	 * get HTTP response body
	 * 
	 * @return
	 */
	public String getResBody() {
		return resBody;
	}

	/**
	 * set HTTP response body
	 * 
	 * @param resBody
	 */
	public void setResBody(String resBody) {
		this.resBody = resBody;
	}

	/**
	 * get HTTP response occurrence time
	 * 
	 * @return
	 */
	public long getResTime() {
		return resTime;
	}

	/**
	 * set HTTP response occurrence time
	 * 
	 * @param resTime
	 */
	public void setResTime(long resTime) {
		this.resTime = resTime;
	}
}
