/*
 * Acts as the game's main Activity. It registers itself as the YHSDK listener, initialises the SDK
 * in onCreate, and forwards the other lifecycle calls, onNewIntent and onActivityResult to YHSDK.
 * Each listener callback becomes one text line, which is stored in received for tests to poll and
 * printed with a [game] prefix.
 */
package com.evvavio.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvavio.sdk.UToken;
import com.evvavio.sdk.YHSDK;
import com.evvavio.sdk.YHSDKListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 示例游戏的主 Activity：注册监听、初始化 SDK、转发生命周期，并打印监听收到的结果。
 */
public class ExampleGameActivity extends Activity implements YHSDKListener {

	/** 监听收到的结果，每条一行 */
	public final List<String> received = new CopyOnWriteArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is set before init, since YHSDK.onResult drops any result that arrives
		// while no listener is set.
		YHSDK.getInstance().setSDKListener(this);
		YHSDK.getInstance().init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		YHSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		YHSDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		YHSDK.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		YHSDK.getInstance().onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YHSDK.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		YHSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YHSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	private void print(String line) {
		// received is a CopyOnWriteArrayList, so a test streaming it iterates a snapshot and an
		// add made meanwhile raises no ConcurrentModificationException.
		received.add(line);
		System.out.println("[game] " + line);
	}

	public void onResult(int code, String msg) {
		print("onResult(" + code + ", " + msg + ")");
	}

	public void onLoginResult(String result) {
		print("onLoginResult(" + result + ")");
	}

	public void onSwitchAccount() {
		print("onSwitchAccount()");
	}

	public void onAuthResult(UToken token) {
		// Produces lines such as onAuthResult(userID=7, sdkUserID=abc, username=u); ExampleGame
		// and GameTestBase match only the onAuthResult prefix.
		print("onAuthResult(userID=" + token.getUserID() + ", sdkUserID=" + token.getSdkUserID() + ", username="
				+ token.getUsername() + ")");
	}

	public void onSureQuitResult() {
		print("onSureQuitResult()");
	}

	public void onCancelQuitResult() {
		print("onCancelQuitResult()");
	}
}
