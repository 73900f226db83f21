/*
 * Drives payment through the EvvaVioPay facade and TencentYSDK, then checks the lines the game
 * records in game.received, along with toasts and dialogs seen through Robolectric shadows. The
 * tests depend on static state. One test clears EvvaVioPay's instance and another sets the YSDK
 * paid flag, both through setStatic. Several tests log in with loginBy first, so the server can
 * hand out an order id. The last two tests call HttpRequestTast's JSON readers and
 * TencentYSDK.initSDK directly.
 */
package com.evvavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.evvavio.sdk.du.R;
import com.evvavio.sdk.http.HttpRequestTast;
import com.evvavio.sdk.plugin.EvvaVioPay;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import java.util.Properties;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 to 12: the pay facade, the channel's recharge and the pay result. */
public class PayTest extends GameTestBase {

	/**
	 * Builds pay data for product gem60 on server 7 with an empty role id; price is the only value
	 * the tests vary, and zeroPriceOnlyWarns passes 0.
	 */
	private YHPayParams params(int price) {
		YHPayParams data = new YHPayParams();
		data.setProductId("gem60");
		data.setProductName("60钻石");
		data.setPrice(price);
		data.setServerId("7");
		data.setRoleId("");
		return data;
	}

	@Test
	public void withoutPluginTestDialogReportsEitherChoice() throws Exception {
		// Clearing the singleton makes getInstance build the facade again for this test, and pay
		// must then be unsupported for the choice dialog to appear.
		setStatic(EvvaVioPay.class, "instance", null);
		EvvaVioPay.getInstance();
		assertFalse(YHSDK.getInstance().isPaySupport("pay"));
		int[] buttons = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL };
		// Each pass pays once and clicks one button of the newest dialog: positive leads to code
		// 10, neutral to code 11, as the awaits below check.
		for (int button : buttons) {
			EvvaVioPay.getInstance().pay(params(6));
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		}
		awaitReceived("onResult(10, 支付成功)");
		awaitReceived("onResult(11, 支付失败,取消支付)");
	}

	@Test
	public void unpaidRechargeReportsFailure() throws Exception {
		loginBy(R.id.btn_qq);
		EvvaVioPay.getInstance().pay(params(6));
		awaitReceived("onResult(11, 用户取消支付：)");
		// The order id fetched before the recharge carries the YH prefix that the loopback
		// server's order answer uses.
		assertTrue(TencentYSDK.getInstance().getYHPayParams().getOrderID().startsWith("YH"));
	}

	@Test
	public void paidRechargeIsCheckedWithTheServer() throws Exception {
		setStatic(YSDKApi.class, "paid", true);
		loginBy(R.id.btn_qq);
		EvvaVioPay.getInstance().onCallback("", params(6));
		awaitReceived("onResult(10, ---->pay success)");
		// The success line ends with a variable tail, so only its prefix, with amount 60 for price
		// 6, is matched.
		assertTrue(game.received.stream().anyMatch(l -> l.startsWith("onResult(10, 用户支付成功，支付金额60;")));
		assertEquals("支付成功,到账可能稍有延迟", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderWithoutLoginFails() throws Exception {
		// Without loginBy the server knows no user, so fetching the order id fails with code 11.
		EvvaVioPay.getInstance().pay(params(6));
		awaitReceived("onResult(11, 获取订单号失败)");
	}

	@Test
	public void zeroPriceOnlyWarns() {
		TencentYSDK.getInstance().pay(params(0));
		assertEquals("游戏支付金额出错，请联系游戏技术人员  QQ：10000", ShadowToast.getTextOfLatestToast());
		// Size 1 means a zero price adds no line to game.received beyond the one already there.
		assertTrue(game.received.size() == 1);
	}

	@Test
	public void payResultFlags() throws Exception {
		TencentYSDK.getInstance().pay(params(6));
		// Without a login, pay reports code 6 before any recharge result.
		assertTrue(game.received.stream().anyMatch(l -> l.startsWith("onResult(6, 登陆态过期")));
		PayRet ret = new PayRet();
		ret.ret = 1;
		ret.flag = 4002;
		// ret 1 with flag 4002 must add two lines as the last entries: code 11 first, then code
		// 21.
		new YSDKCallback(game, params(6), false).OnPayNotify(ret);
		int size = game.received.size();
		assertTrue(game.received.get(size - 2).startsWith("onResult(11, 支付失败，参数错误"));
		assertTrue(game.received.get(size - 1).startsWith("onResult(21, 支付失败，参数错误"));
	}

	@Test
	public void serverAnswerCodes() {
		HttpRequestTast task = new HttpRequestTast(false);
		// getCode reads the code field and gives 0 for an empty or null answer.
		assertEquals(1, task.getCode("{\"code\":1,\"rolePKID\":\"9\"}"));
		assertEquals(0, task.getCode(""));
		assertEquals(0, task.getCode(null));
		assertEquals("9", task.getRoleId("{\"code\":1,\"rolePKID\":\"9\"}"));
		// A missing rolePKID comes back as the string "null", not as null.
		assertEquals("null", task.getRoleId("{\"code\":1}"));
	}

	@Test
	public void payUrlTypeChoosesTheBase() {
		Properties values = new Properties();
		values.setProperty("YSDK_PAY_URL_TYPE", " AUTO ");
		values.setProperty("YSDK_PAY_URL_YH", "http://yh");
		values.setProperty("YSDK_PAY_URL_PJ", "http://pj");
		values.setProperty("YSDK_PAY_URL_PAY", "pay");
		values.setProperty("YSDK_PAY_URL_LOGIN", "login");
		values.setProperty("YSDK_BUG_CRASHID", "1");
		TencentYSDK.getInstance().initSDK(new SDKParams(values));
		assertEquals("http://yh/pay", TencentYSDK.get_payURLPay());
		values.setProperty("YSDK_PAY_URL_TYPE", "pj");
		TencentYSDK.getInstance().initSDK(new SDKParams(values));
		assertEquals("http://pj/pay", TencentYSDK.get_payURLPay());
		assertEquals("http://pj/login", TencentYSDK.get_payURLLogin());
	}
}
