/*
 * Gives every lifecycle hook that YHSDK forwards an empty default, so a subclass passed to
 * YHSDK.setActivityCallback overrides only the hooks it needs.
 */
package com.evvavio.sdk;

import android.content.Intent;

/**
 * 游戏 Activity 生命周期的回调，子类只覆盖需要的方法。
 */
public class ActivityCallbackAdapter {

	public void onCreate() {
	}

	public void onResume() {
	}

	public void onRestart() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
