// Stand-in of the Tencent YSDK login and billing service (see README). It keeps one login record
// on this machine, answers logins, wake-ups and recharges the way the SDK's callers expect, and
// never talks to Tencent. Billing answers unpaid: the user did not pay.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.UUID;

public class YSDKApi {
	static Activity activity;
	static UserListener userListener;
	static BuglyListener buglyListener;
	private static UserLoginRet record;
	private static WakeupRet wakeup;
	/** Only test code sets this: then recharge answers paid. */
	private static boolean paid = false;

	public static void onCreate(Activity a) { activity = a; }
	public static void onResume(Activity a) { activity = a; }
	public static void onRestart(Activity a) { activity = a; }
	public static void onPause(Activity a) { activity = a; }
	public static void onStop(Activity a) { activity = a; }
	public static void onDestroy(Activity a) { activity = a; }
	public static void onActivityResult(int requestCode, int resultCode, Intent data) { }

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	public static void login(ePlatform platform) {
		takeAccount(platform.val(), UUID.randomUUID().toString().replace("-", "").toUpperCase());
	}

	private static void takeAccount(int platform, String openId) {
		record = UserLoginRet.create(platform, openId);
		final UserLoginRet ret = new UserLoginRet();
		ret.copyFrom(record);
		// the answer comes after the call has returned, as the real service's does
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (userListener != null) {
					userListener.OnLoginNotify(ret);
				}
			}
		});
	}

	public static void logout() {
		record = null;
	}

	public static int getLoginRecord(UserLoginRet ret) {
		if (record == null) {
			ret.copyFrom(new UserLoginRet());
			ret.ret = 1;
			ret.flag = 3100;
			return ePlatform.None.val();
		}
		ret.copyFrom(record);
		return record.platform;
	}

	public static String getPf() {
		return record == null ? "" : record.pf;
	}

	public static String getPfKey() {
		return record == null ? "" : record.pf_key;
	}

	/** An intent from a platform carries the extras "platform" (1 QQ, 2 WeChat) and "openid". */
	public static void handleIntent(Intent intent) {
		if (intent == null || intent.getStringExtra("openid") == null || userListener == null) {
			return;
		}
		WakeupRet ret = new WakeupRet();
		ret.platform = intent.getIntExtra("platform", ePlatform.None.val());
		ret.open_id = intent.getStringExtra("openid");
		if (record == null) {
			ret.flag = 3301;
		} else if (record.platform == ret.platform && record.open_id.equals(ret.open_id)) {
			ret.flag = 3302;
		} else {
			ret.flag = 3303;
			wakeup = ret;
		}
		userListener.OnWakeupNotify(ret);
	}

	/** true takes the account that woke the game, false keeps the local one. */
	public static boolean switchUser(boolean useWakeup) {
		WakeupRet w = wakeup;
		wakeup = null;
		if (!useWakeup) {
			return record != null;
		}
		if (w == null) {
			return false;
		}
		takeAccount(w.platform, w.open_id);
		return true;
	}

	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String ysdkExtInfo, PayListener listener) {
		PayRet ret = new PayRet();
		ret.extendInfo = ysdkExtInfo;
		if (record == null) {
			ret.ret = 1;
			ret.flag = 3100;
		} else {
			ret.payState = paid ? 0 : 1;
			ret.realSaveNum = paid ? Integer.parseInt(saveValue) : 0;
			ret.payChannel = paid ? record.platform : 0;
		}
		listener.OnPayNotify(ret);
	}
}
