/*
 * Holds the immutable user record that YHSDK builds from a successful auth reply; OrderTask reads
 * userID from it.
 */
package com.evvavio.sdk;

/**
 * YH 服务器认证登录后返回的用户。
 */
public class UToken {

	private final int userID;
	private final String sdkUserID;
	private final String username;

	public UToken(int userID, String sdkUserID, String username) {
		this.userID = userID;
		this.sdkUserID = sdkUserID;
		this.username = username;
	}

	public int getUserID() {
		return userID;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getUsername() {
		return username;
	}
}
