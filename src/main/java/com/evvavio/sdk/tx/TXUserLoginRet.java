/*
 * Reads YSDK's stored login record into a fresh UserLoginRet on each call, then turns it into a
 * platform value or one named field.
 */
package com.evvavio.sdk.tx;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * 读取 YSDK 当前的登录记录。
 */
public class TXUserLoginRet {

	public static ePlatform getPlatform() {
		int platform = YSDKApi.getLoginRecord(new UserLoginRet());
		for (ePlatform p : ePlatform.values()) {
			// The int from getLoginRecord is compared with each ePlatform's val(); a value that
			// matches none gives ePlatform.None.
			if (p.val() == platform) {
				return p;
			}
		}
		return ePlatform.None;
	}

	/** key 为 "openid"、"accessToken" 或 "payToken"，其他为 null */
	public static String getLoginInfo(String key) {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		if ("openid".equals(key)) {
			return ret.open_id;
		} else if ("accessToken".equals(key)) {
			return ret.getAccessToken();
		} else if ("payToken".equals(key)) {
			return ret.getPayToken();
		}
		return null;
	}
}
