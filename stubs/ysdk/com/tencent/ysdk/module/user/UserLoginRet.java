// Stand-in of the Tencent YSDK service (see README): a login record.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	public int ret;
	public int flag;
	public String msg = "";
	public int platform;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	String accessToken = "";
	String payToken = "";
	String refreshToken = "";

	public String getAccessToken() {
		return accessToken;
	}

	public String getPayToken() {
		return payToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	/** Fills this record from another one, as YSDK does for getLoginRecord. */
	public void copyFrom(UserLoginRet other) {
		ret = other.ret;
		flag = other.flag;
		msg = other.msg;
		platform = other.platform;
		open_id = other.open_id;
		pf = other.pf;
		pf_key = other.pf_key;
		accessToken = other.accessToken;
		payToken = other.payToken;
		refreshToken = other.refreshToken;
	}

	/** A new record for the platform: new tokens, and a pay token only for QQ. */
	public static UserLoginRet create(int platform, String openId) {
		UserLoginRet ret = new UserLoginRet();
		ret.platform = platform;
		ret.open_id = openId;
		ret.accessToken = java.util.UUID.randomUUID().toString();
		ret.refreshToken = java.util.UUID.randomUUID().toString();
		ret.payToken = platform == 1 ? java.util.UUID.randomUUID().toString() : "";
		ret.pf = (platform == 1 ? "qq_m_qq" : "wechat_wx") + "-2001-android";
		ret.pf_key = Integer.toHexString(ret.accessToken.hashCode());
		return ret;
	}

	@Override
	public String toString() {
		return "UserLoginRet[ret=" + ret + ", flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + "]";
	}
}
