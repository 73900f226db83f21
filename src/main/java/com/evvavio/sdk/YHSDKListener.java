package com.evvavio.sdk;

/**
 * 游戏注册到 YHSDK 的监听，接收 SDK 的所有结果。
 */
public interface YHSDKListener {

	/** code：0 无网络，1 初始化成功，2 初始化失败，5 登录失败，6 登录过期，8 退出，10 支付成功，11 支付失败，21 支付参数错误 */
	void onResult(int code, String msg);

	/** 登录结果 {"accountType","openId","openKey"} */
	void onLoginResult(String result);

	void onSwitchAccount();

	/** YH 服务器认证登录后的用户 */
	void onAuthResult(UToken token);

	void onSureQuitResult();

	void onCancelQuitResult();
}
