/*
 * Gives each test a fresh start. The server is started if needed, the singleton instance fields
 * and two YSDKApi static fields are reset by reflection, and then the example Activity is built,
 * so its onCreate registers on new SDK objects. Helpers drive a login through the chooser and poll
 * the main looper until a condition holds.
 */
package com.evvavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evvavio.example.ExampleGameActivity;
import com.evvavio.sdk.plugin.EvvaVioPay;
import com.evvavio.server.YHServer;
import com.tencent.ysdk.api.YSDKApi;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Each test starts as a game does: a fresh SDK, the YH server stand-in, the example game Activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	protected ActivityController<ExampleGameActivity> controller;
	protected ExampleGameActivity game;

	@Before
	public void startGame() throws Exception {
		YHServer.ensureStarted();
		for (Class<?> c : new Class<?>[] { YHSDK.class, TencentYSDK.class, ChooseLoginsShared.class, EvvaVioPay.class }) {
			// The reset must come before the Activity is built; resetting afterwards would discard
			// the YHSDK that onCreate gave the listener and initialised.
			setStatic(c, "instance", null);
		}
		setStatic(YSDKApi.class, "record", null);
		setStatic(YSDKApi.class, "paid", false);
		controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		game = controller.get();
		// Clears Intents started during setup, so loginBy reads the one that login() starts.
		shadowOf(game).clearNextStartedActivities();
	}

	/** Picks the platform's button in the chooser that login() opened; returns the login JSON. */
	protected JSONObject loginBy(int button) throws Exception {
		TencentYSDK.getInstance().login();
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(ChooseLoginTypeActivity.class.getName(), started.getComponent().getClassName());
		ChooseLoginTypeActivity chooser = Robolectric.buildActivity(ChooseLoginTypeActivity.class, started).setup().get();
		chooser.findViewById(button).performClick();
		// The click must finish the chooser at once.
		assertTrue(chooser.isFinishing());
		await(() -> game.received.stream().anyMatch(l -> l.startsWith("onAuthResult")));
		// Returns the login result that the chooser click stored, parsed as JSON.
		return new JSONObject(ChooseLoginsShared.getInstance().getLoginResult());
	}

	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		// getDeclaredField sees only fields declared by c itself, and the null target works only
		// for a static field.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs the main looper until the condition holds, for at most 10 seconds. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The condition is checked before the deadline, so a condition that already holds
			// passes at once; otherwise the test fails with "timed out" after about 10 seconds.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected void awaitReceived(final String line) throws Exception {
		await(() -> game.received.contains(line));
	}
}
