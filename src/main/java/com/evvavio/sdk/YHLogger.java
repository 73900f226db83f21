/*
 * Routes SDK messages to android.util.Log under the tag YHSDK. The static DEBUG_MODES flag decides
 * whether d, i, t and setTesting entries below level 4 are written, while w, e and level 4 or
 * above always are.
 */
package com.evvavio.sdk;

import android.util.Log;

/**
 * SDK 日志，写入 android.util.Log。调试日志只在 DEBUG_MODES 打开时输出，警告和错误总是输出。
 */
public class YHLogger {

	private static final String TAG = "YHSDK";

	/** 由 TencentYSDK 按 YSDK_BUG_CRASHMODE 设置 */
	public static boolean DEBUG_MODES = false;

	private static YHLogger instance;

	public static YHLogger getInstance() {
		if (instance == null) {
			instance = new YHLogger();
		}
		return instance;
	}

	public void d(String msg) {
		if (DEBUG_MODES) {
			Log.d(TAG, msg);
		}
	}

	public void i(String msg) {
		if (DEBUG_MODES) {
			Log.i(TAG, msg);
		}
	}

	/** 提示游戏接入方的日志 */
	public void t(String msg) {
		if (DEBUG_MODES) {
			Log.i(TAG, msg);
		}
	}

	public void w(String msg) {
		Log.w(TAG, msg);
	}

	public void e(String msg) {
		Log.e(TAG, msg);
	}

	/** level 4 为错误，总是输出；其余等级只在调试模式输出 */
	public void setTesting(int code, int level, String msg) {
		// WriterLogUp passes level 1, so its event lines appear only with DEBUG_MODES on; for
		// example, code 3 with message m logs "3 m" at debug level.
		if (level >= 4) {
			Log.e(TAG, code + " " + msg);
		} else if (DEBUG_MODES) {
			Log.d(TAG, code + " " + msg);
		}
	}
}
