/*
 * Plain mutable holder for one Unity request: the service id, the game object and callback that
 * get the result, a registration time, language, country and transaction id. No setter checks or
 * converts its value, so anything given, null included, is kept as is. Language and country have
 * setters only; the other five fields can be read back through getters.
 */
package com.linecorp.game.unity.sdk.model;

/**
 * One Unity request as stored while it runs: where its result goes (game object and callback)
 * and what is sent back with it.
 */
public class LGUnityRequestModel {
	private int serviceID;
	private String gameObjectName;
	private String callbackName;
	private long registTime;
	private String language;
	private String country;
	private String transactionID;

	public int getServiceID() {
		return serviceID;
	}

	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}

	public String getGameObjectName() {
		return gameObjectName;
	}

	public void setGameObjectName(String gameObjectName) {
		this.gameObjectName = gameObjectName;
	}

	public String getCallbackName() {
		return callbackName;
	}

	public void setCallbackName(String callbackName) {
		this.callbackName = callbackName;
	}

	public long getRegistTime() {
		return registTime;
	}

	public void setRegistTime(long registTime) {
		this.registTime = registTime;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}
}
