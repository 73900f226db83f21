/*
 * Acts as the SDK's central singleton. init loads the assets configuration, sets the crash report
 * address, and then initialises EvvaVioPay and the YSDK wrapper. The singleton holds the game
 * Activity, the parsed SDKParams, one listener, one lifecycle callback and the UToken from the
 * last successful auth. Most getters read sdkParams, so they need init to have run.
 */
package com.evvavio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.crashreport.CrashReport;
import com.evvavio.sdk.plugin.EvvaVioPay;
import com.evvavio.sdk.utils.EvvaVioHttpUtils;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * SDK 入口：游戏主 Activity 在 onCreate 里注册监听并调用 init(this)，再把生命周期转给 YHSDK。
 */
public class YHSDK {

	/** assets 中的配置文件 */
	public static final String CONFIG_FILE = "yh_sdk_config.properties";

	private static YHSDK instance;

	private Activity context;
	private SDKParams sdkParams;
	private YHSDKListener listener;
	private ActivityCallbackAdapter activityCallback;
	private UToken uToken;
	/**
	 * Bound to the main looper when the singleton is created, so runOnMainThread lands on the UI
	 * thread whichever thread calls it.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static YHSDK getInstance() {
		if (instance == null) {
			instance = new YHSDK();
		}
		return instance;
	}

	public void setSDKListener(YHSDKListener listener) {
		this.listener = listener;
	}

	public void init(Activity activity) {
		this.context = activity;
		Properties values = new Properties();
		try (Reader reader = new InputStreamReader(activity.getAssets().open(CONFIG_FILE), "UTF-8")) {
			values.load(reader);
		} catch (Exception e) {
			YHLogger.getInstance().e("读取配置文件出错：" + e.getMessage());
		}
		this.sdkParams = new SDKParams(values);
		// 崩溃上报只发往配置的地址，须在初始化 Bugly 之前设置
		CrashReport.setServerUrl(sdkParams.getString("YH_CRASH_URL"));
		EvvaVioPay.getInstance().init();
		TencentYSDK.getInstance().initSDK(sdkParams);
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public int getCurrChannel() {
		// A missing YH_CHANNEL gives 0.
		return sdkParams.getInt("YH_CHANNEL");
	}

	public String getSDKVersionCode() {
		return sdkParams.getString("YH_SDK_VERSION");
	}

	public String getAppID() {
		return sdkParams.getString("YH_APP_ID");
	}

	public String getApplicationName() {
		// Uses the Activity stored by init, so calling this before init throws
		// NullPointerException.
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public UToken getUToken() {
		return uToken;
	}

	public boolean isPaySupport(String method) {
		return EvvaVioPay.getInstance().isSupport(method);
	}

	public void runOnMainThread(Runnable runnable) {
		// post only queues the Runnable, which runs on a later pass of the main looper; this is
		// why tests idle the looper before checking results.
		mainHandler.post(runnable);
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		// Only one callback is kept: a later call replaces the earlier one, and null turns
		// forwarding off.
		this.activityCallback = callback;
	}

	public void onResult(int code, String msg) {
		YHLogger.getInstance().d("onResult " + code + " " + msg);
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	/** 把登录结果交给游戏，并在后台向 YH 服务器认证，得到 UToken */
	public void onLoginResult(final String result) {
		if (listener != null) {
			listener.onLoginResult(result);
		}
		new Thread(new Runnable() {
			public void run() {
				// auth performs blocking network I/O, so it runs on this new thread rather than
				// the main thread.
				final UToken token = auth(result);
				runOnMainThread(new Runnable() {
					public void run() {
						if (token == null) {
							// A failed auth leaves any earlier uToken in place and reports code 5
							// to the game.
							onResult(5, "登录认证失败");
							return;
						}
						uToken = token;
						if (listener != null) {
							listener.onAuthResult(token);
						}
					}
				});
			}
		}).start();
	}

	private UToken auth(String result) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("appID", getAppID());
			params.put("channelID", getCurrChannel() + "");
			params.put("extension", result);
			// If httpGet returns null, the JSONObject constructor throws and the catch below
			// returns null.
			JSONObject json = new JSONObject(EvvaVioHttpUtils.httpGet(sdkParams.getString("YH_AUTH_URL"), params));
			if (json.getInt("code") != 1) {
				return null;
			}
			// A reply {"code":1,"userID":7,"sdkUserID":"abc","username":"u"} builds UToken(7,
			// "abc", "u"). Any other code gives null, and so does a missing key, through the
			// catch.
			return new UToken(json.getInt("userID"), json.getString("sdkUserID"), json.getString("username"));
		} catch (Exception e) {
			YHLogger.getInstance().e("登录认证出错：" + e.getMessage());
			return null;
		}
	}

	public void onSwitchAccount() {
		if (listener != null) {
			listener.onSwitchAccount();
		}
	}

	public void onSureQuitResult() {
		if (listener != null) {
			listener.onSureQuitResult();
		}
	}

	public void onCancelQuitResult() {
		if (listener != null) {
			listener.onCancelQuitResult();
		}
	}

	/**
	 * Each lifecycle method below does nothing until setActivityCallback has supplied a callback.
	 */
	public void onCreate() {
		if (activityCallback != null) {
			activityCallback.onCreate();
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}

	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}
}
