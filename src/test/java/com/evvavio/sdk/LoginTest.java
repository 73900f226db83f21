/*
 * Covers login through the chooser, replay of a stored login, login before init and without a
 * network, and login error flags. It also covers account switch, logout, wake-up Intents,
 * WXEntryActivity, the dialog chooser and the YSDK callbacks. Each test checks both what the
 * game's listener received and the state kept in TencentYSDK, ChooseLoginsShared and YSDKApi.
 */
package com.evvavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evvavio.sdk.du.R;
import com.tencent.tmgp.qjtl.wxapi.WXEntryActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 7 and 13 to 15: login, the chooser, the login result, switch, logout, wake-up, WeChat. */
public class LoginTest extends GameTestBase {

	private String loginLine() {
		// Picks the latest onLoginResult line, since reduce keeps the second of each pair; get()
		// throws if the game received none.
		return game.received.stream().filter(l -> l.startsWith("onLoginResult")).reduce((a, b) -> b).get();
	}

	@Test
	public void qqLoginIsSavedReportedAndAuthenticated() throws Exception {
		JSONObject login = loginBy(R.id.btn_qq);
		// The btn_qq button gives account type 0, both in TencentYSDK._accountTypes and in the
		// stored JSON.
		assertEquals(0, TencentYSDK._accountTypes);
		assertEquals(0, login.getInt("accountType"));
		assertEquals(TencentYSDK.UserName, login.getString("openId"));
		assertEquals("onLoginResult(" + login + ")", loginLine());
		// The auth result must carry the login's openId as its sdkUserID.
		assertEquals(login.getString("openId"), YHSDK.getInstance().getUToken().getSdkUserID());
	}

	@Test
	public void weChatLoginAndStoredLoginIsReplayedInBothMarkerBranches() throws Exception {
		JSONObject login = loginBy(R.id.btn_wx);
		assertEquals(1, TencentYSDK._accountTypes);
		assertEquals(1, login.getInt("accountType"));
		// login() must replay the stored login without opening the chooser, whichever of the two
		// environment values is stored.
		for (String marker : new String[] { "65441", "65457" }) {
			ChooseLoginsShared.getInstance().saveEnvironment(marker);
			// Clearing first makes loginLine see only this round's replay.
			game.received.clear();
			TencentYSDK.getInstance().login();
			assertEquals("onLoginResult(" + login + ")", loginLine());
			assertNull(shadowOf(game).getNextStartedActivity());
		}
	}

	@Test
	public void loginBeforeInitIsReplayedAfterIt() throws Exception {
		// Gives a TencentYSDK that has not been initialised; login() must still end with the init
		// result as the last line and then open the chooser.
		setStatic(TencentYSDK.class, "instance", null);
		TencentYSDK.getInstance().login();
		assertEquals("onResult(1, YSDK init success)", game.received.get(game.received.size() - 1));
		assertEquals(ChooseLoginTypeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginWithoutNetworkWarns() {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, login() must report code 0 and start nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		TencentYSDK.getInstance().login();
		assertTrue(game.received.contains("onResult(0, WARNING:The network now is unavailable)"));
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void loginErrorFlags() throws Exception {
		YSDKCallback callback = new YSDKCallback(game);
		UserLoginRet ret = new UserLoginRet();
		// Flag 2000 only shows a toast and sends no code 5. Flag 9999, sent after a real login,
		// sends code 5, and the login record then drops to 0.
		ret.flag = 2000;
		callback.OnLoginNotify(ret);
		assertEquals("手机未安装微信，请安装后重试", ShadowToast.getTextOfLatestToast());
		assertFalse(game.received.stream().anyMatch(l -> l.startsWith("onResult(5")));
		loginBy(R.id.btn_qq);
		ret.flag = 9999;
		callback.OnLoginNotify(ret);
		assertTrue(game.received.contains("onResult(5, --Login default error--)"));
		// The record is not expected to clear synchronously, so the test polls for it.
		await(() -> YSDKApi.getLoginRecord(new UserLoginRet()) == 0);
	}

	@Test
	public void switchAccountClearsAndOpensChooser() throws Exception {
		loginBy(R.id.btn_qq);
		TencentYSDK.getInstance().switchs();
		assertTrue(game.received.contains("onSwitchAccount()"));
		// After a switch, the stored login result is the text NULL and the chooser opens again.
		assertEquals("NULL", ChooseLoginsShared.getInstance().getLoginResult());
		assertEquals(ChooseLoginTypeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutEndsYSDKLoginAndClearsStore() throws Exception {
		loginBy(R.id.btn_qq);
		TencentYSDK.getInstance().logout();
		assertEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));
		assertEquals("NULL", ChooseLoginsShared.getInstance().getLoginResult());
	}

	private Intent wakeup(int platform, String openId) {
		return new Intent().putExtra("platform", platform).putExtra("openid", openId);
	}

	@Test
	public void wakeupByAnotherAccountOffersSwitch() throws Exception {
		String local = loginBy(R.id.btn_qq).getString("openId");
		// A wake-up for the account already logged in shows no dialog. One for a different openid
		// sets TencentYSDK.platform to 2 and, once the looper runs, shows an alert.
		controller.newIntent(wakeup(1, local));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		controller.newIntent(wakeup(2, "WXOTHER"));
		assertEquals(2, TencentYSDK.platform);
		shadowOf(game.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button takes the new account, whose openid then appears in a login line, and
		// the record becomes 2. After logout, a platform 1 wake-up sets platform to 1.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		await(() -> loginLine().contains("WXOTHER"));
		assertEquals(2, YSDKApi.getLoginRecord(new UserLoginRet()));
		TencentYSDK.getInstance().logout();
		controller.newIntent(wakeup(1, "QQ1"));
		assertEquals(1, TencentYSDK.platform);
	}

	@Test
	public void weChatEntryHandsIntentToYSDK() throws Exception {
		// Setting up WXEntryActivity with a wake-up Intent must be enough to set the platform to
		// 2.
		Robolectric.buildActivity(WXEntryActivity.class, wakeup(2, "WXNEW")).setup();
		assertEquals(2, TencentYSDK.platform);
	}

	@Test
	public void dialogVariantShowsTheChoice() throws Exception {
		ChooseLoginTypeActivity chooser = Robolectric.buildActivity(ChooseLoginTypeActivity.class).setup().get();
		// The chooser is built without an Intent, and its inner dialog shows the same btn_wx
		// button, whose click completes auth and leaves record 2.
		chooser.new IphoneProgersssDialog(chooser).show();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx).performClick();
		await(() -> game.received.stream().anyMatch(l -> l.startsWith("onAuthResult")));
		assertEquals(2, YSDKApi.getLoginRecord(new UserLoginRet()));
	}

	@Test
	public void relationCrashAndRecordCallbacks() throws Exception {
		loginBy(R.id.btn_qq);
		YSDKCallback callback = new YSDKCallback(game);
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		// callgetLoginRecord(0) must return a dump naming the login kind and the current payToken.
		String dump = callback.callgetLoginRecord(0);
		assertTrue(dump.contains("QQ登录") && dump.contains("payToken = " + ret.getPayToken()));
		// The crash message must end in a timestamp matching the digit pattern, and the extra
		// crash data must be null.
		assertTrue(callback.OnCrashExtMessageNotify().matches("new Upload extra crashing message for bugly on \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertNull(callback.OnCrashExtDataNotify());
		UserRelationRet relation = new UserRelationRet();
		for (String nick : new String[] { "first", "second" }) {
			PersonInfo person = new PersonInfo();
			person.nickName = nick;
			relation.persons.add(person);
		}
		// Of the two persons, only the first nick name may appear in the log.
		callback.OnRelationNotify(relation);
		String log = ShadowLog.getLogsForTag("YHSDK").toString();
		assertTrue(log.contains("nick_name: first") && !log.contains("nick_name: second"));
	}
}
