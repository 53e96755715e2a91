/*
 * Holds five request values as plain strings, each with its own getter and setter. Nothing is
 * validated, derived or linked between fields, so every field stays null until set, and callers
 * may fill and read them in any order.
 */
package com.linecorp.game.authadapter.android.domain;

public class ReqVerifyData {
	private String txid;
	private String countryCode;
	private String appId;
	private String acceptLanguage;
	private String reqStr;
	
	public String getTxid() {
		return txid;
	}
	public void setTxid(String txid) {
		this.txid = txid;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public String getAcceptLanguage() {
		return acceptLanguage;
	}
	public void setAcceptLanguage(String acceptLanguage) {
		this.acceptLanguage = acceptLanguage;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getReqStr() {
		return reqStr;
	}
	public void setReqStr(String reqStr) {
		this.reqStr = reqStr;
	}
}
