/*
 * Drives the example game end to end under Robolectric. After the YH server is started and the
 * Activity is set up, login() opens the chooser and a click on btn_qq leads to an onAuthResult
 * line. A gem60 purchase is then sent through EvvaVioPay, and each step waits by polling the
 * Activity's received list.
 */
package com.evvavio.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvavio.sdk.ChooseLoginTypeActivity;
import com.evvavio.sdk.TencentYSDK;
import com.evvavio.sdk.YHPayParams;
import com.evvavio.sdk.du.R;
import com.evvavio.sdk.plugin.EvvaVioPay;
import com.evvavio.server.YHServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 在 Robolectric 中运行示例游戏：启动 YH 服务器替身，游戏初始化 SDK，用 QQ 登录，再买一件商品。
 * 监听收到的结果以 [game] 开头打印。
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	@Test
	public void play() throws Exception {
		YHServer.ensureStarted();
		ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
		// Drops Activities started during setup, so the next started Intent read below is the one
		// login() opens.
		shadowOf(game).clearNextStartedActivities();

		TencentYSDK.getInstance().login();
		ChooseLoginTypeActivity chooser = Robolectric
				.buildActivity(ChooseLoginTypeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		chooser.findViewById(R.id.btn_qq).performClick();
		waitFor(game, "onAuthResult");

		YHPayParams data = new YHPayParams();
		data.setProductId("gem60");
		data.setProductName("60钻石");
		data.setPrice(6);
		data.setServerId("1");
		data.setRoleId("10086");
		EvvaVioPay.getInstance().pay(data);
		waitFor(game, "onResult(11");
	}

	private static void waitFor(ExampleGameActivity game, String prefix) throws InterruptedException {
		// Idles the main looper so posted callbacks can run, then checks for a line with the
		// prefix. It gives up after 500 rounds of about 20 ms, roughly 10 seconds.
		for (int i = 0; i < 500 && !game.received.stream().anyMatch(l -> l.startsWith(prefix)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
