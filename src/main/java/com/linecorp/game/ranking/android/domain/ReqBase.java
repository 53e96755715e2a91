package com.linecorp.game.ranking.android.domain;

/**
 * The common part of every ranking request body: the request's txid and the app, country and
 * language it comes from. The ranking requests extend it; getMetaInfo sends it alone.
 */
public class ReqBase {
	/**
	 * Setters only, no getters; any field left unset stays null.
	 */
	private String txid;
	private String appId;
	private String countryCode;
	private String acceptLanguage;

	public void setTxid(String txid) {
		this.txid = txid;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public void setAcceptLanguage(String acceptLanguage) {
		this.acceptLanguage = acceptLanguage;
	}
}
