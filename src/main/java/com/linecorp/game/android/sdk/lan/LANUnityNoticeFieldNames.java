/*
 * Maps notice field constants to their string keys through getCode; each constant's code equals
 * its own name, so name() and getCode() return the same text for every entry.
 */
package com.linecorp.game.android.sdk.lan;

public enum LANUnityNoticeFieldNames {

	/**
	 * Codes span polling options, notice item fields, app version data and notification settings.
	 */
	remoteCallYN("remoteCallYN"),
	pollingInterval("pollingInterval"),
	lastRevision("lastRevision"),
	count("count"),
	timestamp("timestamp"),
	internal("internal"),
	id("id"),
	revision("revision"),
	status("status"),
	title("title"),
	body("body"),
	contentUrl("contentUrl"),
	open("open"),
	close("close"),
	targets("targets"),
	immediately("immediately"),
	startupOnly("startupOnly"),
	repeat("repeat"),
	type("type"),
	format("format"),
	btnType("btnType"),
	linkUrl("linkUrl"),
	marketAppLink("marketAppLink"),
	interval("interval"),
	extras("extras"),
	datas("datas"),
	version("version"),
	versionCode("versionCode"),
	marketBrowserLink("marketBrowserLink"),
	marketShortUrl("marketShortUrl"),
	notification("notification"),
	AppInfo("AppInfo"),
	newCount("newCount"),
	localdata("localdata")
	;
	private String code;

	LANUnityNoticeFieldNames(String aCode) {
		this.code = aCode;
	}
	public String getCode() {
		return this.code;
	}
}
