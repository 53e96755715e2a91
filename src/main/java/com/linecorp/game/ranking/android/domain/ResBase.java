package com.linecorp.game.ranking.android.domain;

/**
 * The envelope of every game server response: the request's txid echoed back, the status code
 * (0 for success) and its message. Ranking, present and push responses extend it.
 */
public class ResBase {
	private String txid;
	/**
	 * A long that defaults to 0, so a body without statusCode reads as success.
	 */
	private long statusCode;
	private String statusMessage;

	public String getTxid() {
		return txid;
	}

	public void setTxid(String txid) {
		this.txid = txid;
	}

	public long getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(long statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
}
