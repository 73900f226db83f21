package com.evvavio.sdk;

/**
 * YSDK 渠道的支付插件，由 PluginFactory 按配置 YH_PLUGIN_2 创建。
 */
public class TencentYSDKPay implements IPay {

	@Override
	public boolean isSupportMethod(String method) {
		return "pay".equals(method);
	}

	@Override
	public void pay(YHPayParams data) {
		TencentYSDK.getInstance().pay(data);
	}
}
