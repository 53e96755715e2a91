package com.linecorp.game.android.sdk.util.http.domain;

import java.util.Map;

/**
 * Plain holder for one HTTP request; every field stays null until set, and the clients skip a
 * null map or entity. An empty params map is not the same as null: it still starts a query string.
 */
public class HttpReqParams {
	private Map<String, String> headers;
	private Map<String, String> params;
	private String              entity;

	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * The caller's map is stored, not copied, so later edits to it still reach the request. The
	 * same holds for params.
	 */
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}
}
