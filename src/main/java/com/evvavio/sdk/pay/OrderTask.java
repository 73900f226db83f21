/*
 * Fetches an order ID for one YHPayParams on a background thread and hands the completed
 * parameters to OnPay on the UI thread. Call setOnPays before execute. The parameters object is
 * saved in doInBackground and then updated in onPostExecute.
 */
package com.evvavio.sdk.pay;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.evvavio.sdk.YHLogger;
import com.evvavio.sdk.YHPayParams;
import com.evvavio.sdk.YHSDK;
import com.evvavio.sdk.utils.EvvaVioHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 向 YH 服务器取订单号，填入支付参数后交给 OnPay；取不到时通知游戏支付失败。
 */
@SuppressWarnings("deprecation")
public class OrderTask extends AsyncTask<YHPayParams, Void, String> {

	public interface OnPay {
		void onPay(YHPayParams data);
	}

	private OnPay onPay;
	private YHPayParams data;

	public void setOnPays(OnPay onPay) {
		this.onPay = onPay;
	}

	@Override
	protected String doInBackground(YHPayParams... params) {
		data = params[0];
		try {
			Map<String, String> query = new HashMap<String, String>();
			// With no UToken yet, getUToken() returns null and this line throws inside the try, so
			// the task yields null and the game gets code 11.
			query.put("userID", YHSDK.getInstance().getUToken().getUserID() + "");
			query.put("channelID", YHSDK.getInstance().getCurrChannel() + "");
			query.put("productID", data.getProductId());
			query.put("price", data.getPrice() + "");
			query.put("serverID", data.getServerId());
			query.put("roleID", data.getRoleId());
			String result = EvvaVioHttpUtils.httpGet(YHSDK.getInstance().getSDKParams().getString("YH_ORDER_URL"), query);
			JSONObject json = new JSONObject(result);
			// Only code 1 yields the order ID: {"code":1,"orderID":"o1"} gives o1, and any other
			// code gives null.
			return json.getInt("code") == 1 ? json.getString("orderID") : null;
		} catch (Exception e) {
			YHLogger.getInstance().e("获取订单号出错：" + e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String orderID) {
		// A null order ID and an empty one both count as failure.
		if (TextUtils.isEmpty(orderID)) {
			YHSDK.getInstance().onResult(11, "获取订单号失败");
			return;
		}
		data.setOrderID(orderID);
		onPay.onPay(data);
	}
}
