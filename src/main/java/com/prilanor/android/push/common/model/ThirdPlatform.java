/*
 * Lists the push platforms, each with a push name and a display name. None has an empty push name.
 */
package com.prilanor.android.push.common.model;

public enum ThirdPlatform {
	Umeng("Umeng" , "友盟"),
	None("", "None");

	private final String pushName;
	private final String cnName;

	ThirdPlatform(String pushName, String cnName) {
		this.pushName = pushName;
		this.cnName = cnName;
	}

	public String getCnName() {
		return cnName;
	}

	public String getPushName() {
		return pushName;
	}
}
