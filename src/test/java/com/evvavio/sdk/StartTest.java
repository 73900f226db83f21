/*
 * Checks what the game activity has set up once GameTestBase has created it. It then follows
 * lifecycle calls to the environment marker and to YSDK's log, and waits for a thread named by the
 * project's Bugly factory.
 */
package com.evvavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evvavio.sdk.facilitators.ObSDKHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Jobs 1, 2 and 16: init, lifecycle, Bugly's thread names. */
public class StartTest extends GameTestBase {

	@Test
	public void initReportsSuccessAndSetsUp() throws Exception {
		assertTrue(game.received.contains("onResult(1, YSDK init success)"));
		// Both URLs point at the loopback server on port 18460 under the yh base.
		assertEquals("http://localhost:18460/yh/pay", TencentYSDK.get_payURLPay());
		assertEquals("http://localhost:18460/yh/login", TencentYSDK.get_payURLLogin());
		assertTrue(YHLogger.DEBUG_MODES);
		assertEquals("yh-demo-appkey", ObSDKHelper._reYunMap.get("YoppenID"));
		assertTrue(TencentYSDK.isUsingDCT);
		assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void lifecycleWritesMarkersAndReachesYSDK() throws Exception {
		// The marker reads 65441 while resumed and 65457 after pause and stop; restart and resume
		// bring back 65441.
		assertEquals("65441", ChooseLoginsShared.getInstance().getEnvironment());
		controller.pause().stop();
		assertEquals("65457", ChooseLoginsShared.getInstance().getEnvironment());
		controller.restart().resume();
		assertEquals("65441", ChooseLoginsShared.getInstance().getEnvironment());
		controller.pause().stop().destroy();
		// Each lifecycle call must appear under the YHSDK tag as "YSDK name()".
		String log = ShadowLog.getLogsForTag("YHSDK").toString();
		for (String call : new String[] { "onCreate", "onResume", "onPause", "onStop", "onRestart", "onDestroy" }) {
			assertTrue(call, log.contains("YSDK " + call + "()"));
		}
	}

	@Test
	public void buglyThreadsAreNamedByTheProjectsFactory() throws Exception {
		// w$1 must load from the project's own classes folder, so that the BuglyThread names
		// awaited below come from the project's factory.
		assertTrue(getClass().getClassLoader().getResource("com/tencent/bugly/proguard/w$1.class").getPath().endsWith("/classes/com/tencent/bugly/proguard/w$1.class"));
		await(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().matches("BuglyThread-\\d+")));
	}
}
