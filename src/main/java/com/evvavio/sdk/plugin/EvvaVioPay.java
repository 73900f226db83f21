/*
 * A singleton entry point for payments. pay() logs the request, then either shows a test dialog
 * that reports 10 or 11 to YHSDK.onResult, or hands the params to a new OrderTask with this object
 * as its OnPay listener. onPay then forwards them to the plugin loaded by init. init must run
 * first, or the real path only logs. onCallback is a second entry point that shows the given text
 * in a toast when no plugin is loaded.
 */
package com.evvavio.sdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.evvavio.sdk.IPay;
import com.evvavio.sdk.PluginFactory;
import com.evvavio.sdk.YHLogger;
import com.evvavio.sdk.YHPayParams;
import com.evvavio.sdk.YHSDK;
import com.evvavio.sdk.pay.OrderTask;
import com.evvavio.sdk.utils.WriterLogUp;

public class EvvaVioPay implements OrderTask.OnPay {

	/**
	 * Created on first getInstance, together with an initial OrderTask.
	 */
	private static EvvaVioPay instance;
	private IPay payPlugin;
	/**
	 * Replaced on every executePayTast, so each payment uses its own task object.
	 */
	private static OrderTask orderTasks;

	private EvvaVioPay() {
	}

	public static EvvaVioPay getInstance() {
		if (instance == null) {
			instance = new EvvaVioPay();
			orderTasks = new OrderTask(); 
		}
		return instance;
	}
	
	public void executePayTast(YHPayParams data){
		orderTasks = new OrderTask();
		try {
			YHLogger.getInstance().i("-----------EvvaVioPay pay()获取订单-----------");
			orderTasks.setOnPays(this);
			orderTasks.execute(data);
		} catch (Exception e) {
			YHLogger.getInstance().e("# "+e.getMessage());
		}
	}

	public void init() {
		// Loads plugin type 2 and casts it to IPay; until this runs, payPlugin stays null,
		// isSupport returns false and pay stops after logging.
		this.payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
	
	}

	public boolean isSupport(String method) {
		if (this.payPlugin == null) {
			return false;
		}
		YHLogger.getInstance().i("EvvaVioPay method %s:" + method);
		return this.payPlugin.isSupportMethod(method);
	}

	public void pay(final YHPayParams data) {
		WriterLogUp.getInstall().recordData(52470); 
		YHLogger.getInstance().t("pay方法被CP调用,请检查传入参数是否有误");
		YHLogger.getInstance().t("****YHPayParams Print Begin****");
		YHLogger.getInstance().t("productId=" + data.getProductId());
		YHLogger.getInstance().t("productName=" + data.getProductName());
		YHLogger.getInstance().t("productDesc=" + data.getProductDesc());
		YHLogger.getInstance().t("price=" + data.getPrice());
		YHLogger.getInstance().t("buyNum=" + data.getBuyNum());
		YHLogger.getInstance().t("coinNum=" + data.getCoinNum());
		YHLogger.getInstance().t("serverId=" + data.getServerId());
		YHLogger.getInstance().t("serverName=" + data.getServerName());
		YHLogger.getInstance().t("roleId=" + data.getRoleId());
		YHLogger.getInstance().t("roleName=" + data.getRoleName());
		YHLogger.getInstance().t("roleLevel=" + data.getRoleLevel());
		YHLogger.getInstance().t("vip=" + data.getVip());
		YHLogger.getInstance().t("extension=" + data.getExtension());
		YHLogger.getInstance().t("****YHPayParams Print End****");
		
		// When pay isn't supported, no order is requested: the dialog's confirm button reports 10
		// and its cancel button reports 11 directly.
		if (!(YHSDK.getInstance().isPaySupport("pay"))) {
			YHLogger.getInstance().t("-----------模拟user pay()-----------");
			AlertDialog.Builder builer = new AlertDialog.Builder(YHSDK.getInstance().getContext());
			builer.setTitle("测试支付");
			builer.setMessage(data.info());
			builer.setCancelable(true);
			builer.setPositiveButton("确定支付", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					YHSDK.getInstance().onResult(10,"支付成功");
					Toast.makeText(YHSDK.getInstance().getContext(), "需要二次打包处理后才能测试支付是否正常到账功能", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
			builer.setNeutralButton("取消支付", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					YHSDK.getInstance().onResult(11,"支付失败,取消支付");
					dialog.dismiss();
				}
			});
			builer.show();
		} else if (this.payPlugin == null) {
			YHLogger.getInstance().i("-----------this.payPlugin == null -----------");
		} else {
			YHLogger.getInstance().i("-----------EvvaVioPay pay()-----------");
			try {
				getOrderID(data);
			} catch (Exception e) {
				WriterLogUp.getInstall().recordData(52470, "error-"+e.getMessage()); 
				YHLogger.getInstance().e("error: " + e.getMessage());
			}
		}
	}
	public void onCallback(String info,final YHPayParams data){
		WriterLogUp.getInstall().recordData(52470); 
		YHLogger.getInstance().i("EvvaVioPay is %s:" + YHSDK.getInstance().isPaySupport("pay"));
		// Without a plugin the caller's info text is shown in a long toast; with one, the same
		// order path as pay runs.
		if (this.payPlugin == null) {
			YHLogger.getInstance().i("-----------this.payPlugin == null -----------");
			Toast.makeText(YHSDK.getInstance().getContext(), ""+info, Toast.LENGTH_LONG).show();
		} else {
			YHLogger.getInstance().i("-----------EvvaVioPay pay()-----------");
			try {
				getOrderID(data);
			} catch (Exception e) {
				WriterLogUp.getInstall().recordData(52470, "error-"+e.getMessage());
				YHLogger.getInstance().e("error: " + e.getMessage());
			}
		}
	}
	
	private void getOrderID(YHPayParams data){
		executePayTast(data);
	}

	/**
	 * Invoked through the listener set in executePayTast and passes the params straight to the
	 * loaded plugin.
	 */
	@Override
	public void onPay(YHPayParams data) {
		payPlugin.pay(data);
	}	
}
