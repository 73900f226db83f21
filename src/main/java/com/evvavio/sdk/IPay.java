/*
 * Describes a payment plugin as a check for supported method names plus the payment call itself.
 */
package com.evvavio.sdk;

/**
 * 渠道支付插件
 */
public interface IPay {

	boolean isSupportMethod(String method);

	void pay(YHPayParams data);
}
