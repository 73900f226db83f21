/*
 * Records event codes as level 1 entries through YHLogger.setTesting, so they reach the log only
 * when DEBUG_MODES is on.
 */
package com.evvavio.sdk.utils;

import com.evvavio.sdk.YHLogger;

/**
 * 把事件码（及说明）记入 SDK 日志。
 */
public class WriterLogUp {

	private static WriterLogUp instance;

	public static WriterLogUp getInstall() {
		if (instance == null) {
			instance = new WriterLogUp();
		}
		return instance;
	}

	public void recordData(int code) {
		YHLogger.getInstance().setTesting(code, 1, "事件");
	}

	public void recordData(int code, String info) {
		YHLogger.getInstance().setTesting(code, 1, "事件：" + info);
	}
}
