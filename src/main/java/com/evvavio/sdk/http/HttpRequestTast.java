/*
 * An AsyncTask that sends an order query or pay request to a server by HTTP GET, built from the
 * current login session, and returns the raw response text. When showTip is set, onPreExecute
 * shows a progress dialog. doInBackground turns its four string arguments into reqChargeSelectTT's
 * inputs. That method also writes the shared static TencentYSDK._accountTypes from the login
 * platform and retries once on a null reply. onPostExecute then reads the JSON "code" through
 * getCode and reports 10 (code 1) or 11 (anything else) to YHSDK.onResult.
 */
package com.evvavio.sdk.http;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.evvavio.sdk.TencentYSDK;
import com.evvavio.sdk.YHLogger;
import com.evvavio.sdk.YHSDK;
import com.evvavio.sdk.tx.TXUserLoginRet;
import com.evvavio.sdk.utils.EvvaVioHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequestTast extends AsyncTask<String, Void, String>{
	
	/**
	 * Created lazily by showProgressDialog and set back to null by hideProgressDialog, so a later
	 * show builds a new dialog.
	 */
	private ProgressDialog loadingDialog = null;
	
	/**
	 * Gates both the progress dialog and the whole result handling: when false, onPostExecute only
	 * logs and never calls onResult or shows a toast.
	 */
	private boolean showTip = false;

	/**
	 * Only assigned here, so the TEST_DEFAULT_MODE branch in reqChargeSelectTT is the one taken.
	 */
	private int testType = 1;
	
	private final int TEST_DEFAULT_MODE = 1;
	
	private final int TEST_NONE_MODE = 2;
	
	public HttpRequestTast(boolean showtip){
		this.showTip = showtip;
	}

	@Override
	protected void onPreExecute() {
		if (showTip) {
			YHSDK.getInstance().runOnMainThread(new Runnable() {
				public void run() {
					showProgressDialog("正在处理,请稍候...");
				}
			});	
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// Arguments must come in this order (opType, orderID, zone, role), and opType must be
		// numeric text, since Integer.valueOf runs outside reqChargeSelectTT's try block.
		final String opType = params[0];
		final String orderID = params[1];
		final String zoneID = params[2];
		final String rolePKID = params[3];
		
		return reqChargeSelectTT(Integer.valueOf(opType),orderID,zoneID,rolePKID);
	}
	
	private String reqChargeSelectTT(int opType,String orderID,String serverID,String roleID) {
		String authResult = "";
		// A null or empty zone skips the request and returns null; getCode then fails to parse it
		// and yields 0, so it is reported as a failure.
		if (null == serverID || TextUtils.isEmpty(serverID)) {
			YHLogger.getInstance().setTesting(4086, 4, "The pay url serverID is null");
			return null;
		}
		try {
			// WX sets account type 1 and QQ sets 0; any other platform leaves the previous static
			// value in place, and that value is sent.
			ePlatform plateform = TXUserLoginRet.getPlatform();
			
			if (plateform == ePlatform.WX) {
				YHLogger.getInstance().setTesting(4086, 1, "当前模式是微信模式，TencentYSDK._accountTypes = 1");
				TencentYSDK._accountTypes = 1;
			}

			if (plateform == ePlatform.QQ) {
				YHLogger.getInstance().setTesting(4086, 1, "当前模式是QQ模式，TencentYSDK._accountTypes = 0");
				TencentYSDK._accountTypes = 0;
			}	
			
			Map<String, String> params = new HashMap<String, String>();
			// Concatenating with "" turns a null value into the text "null" rather than leaving it
			// out.
			params.put("opType", opType+"");
			params.put("orderID", orderID+"");
			params.put("channelID", YHSDK.getInstance().getCurrChannel()+"");
			params.put("userID", YHSDK.getInstance().getUToken().getUserID()+"");
			params.put("accountType", TencentYSDK._accountTypes+"");
			params.put("openID", TXUserLoginRet.getLoginInfo("openid")+"");
			
			String sessionKey = "";
			
			// Default mode sends the access token as openKey and adds pay_token only for account
			// type 0, as an empty string otherwise. The other mode picks the pay token for type 0
			// and the access token for type 1.
			if (testType == TEST_DEFAULT_MODE) {
				sessionKey = TXUserLoginRet.getLoginInfo("accessToken")+"";
				params.put("pay_token", (TencentYSDK._accountTypes==0?TXUserLoginRet.getLoginInfo("payToken")+"":""));
			}else if(testType == TEST_NONE_MODE){
				if (TencentYSDK._accountTypes==0) {//QQ登陆
					YHLogger.getInstance().setTesting(4086, 1, "------->QQ时用payTOKEN");
					sessionKey = (TencentYSDK._accountTypes==0?TXUserLoginRet.getLoginInfo("payToken")+"":"");
				}else if(TencentYSDK._accountTypes==1){//微信登陆
					YHLogger.getInstance().setTesting(4086, 1, "------->微信时用ACCESSTOKEN");
					sessionKey = TXUserLoginRet.getLoginInfo("accessToken")+"";
				}
			}
			params.put("openKey", sessionKey+"");
			params.put("pf", YSDKApi.getPf());
			params.put("pfkey", YSDKApi.getPfKey());
			params.put("zoneid", serverID );
			params.put("rolePKID", roleID );
			
			String payURLs;
			// Only opType 1 uses the pay URL; 2 and every other value fall through to the login
			// URL.
			if (opType==1) {
				payURLs = TencentYSDK.get_payURLPay();
			}else if(opType==2){
				payURLs = TencentYSDK.get_payURLLogin();
			}else{
				payURLs = TencentYSDK.get_payURLLogin();
			}
			
			YHLogger.getInstance().d("订单查询接口,payURLs:"+payURLs);
			// only parameter names are logged, the values contain login tokens
			YHLogger.getInstance().d("订单查询接口,请求参数:"+params.keySet().toString());
	
			authResult = EvvaVioHttpUtils.httpGet(payURLs,params);
			
			YHLogger.getInstance().d("The pay req to yinhuserver authResult:" + authResult);
			
			// A null reply is taken as a failed request: the background thread waits five seconds
			// and retries once, and a second null is returned unchanged.
			if(authResult == null){
				YHLogger.getInstance().d("The pay req to yinhuserver first request authResult is NULL!");
				Thread.sleep(5000);
				authResult = EvvaVioHttpUtils.httpGet(payURLs,params);
			}
			
			YHLogger.getInstance().d("The pay req to yinhuserver response : " + authResult);
		} catch (Exception e) {
			e.printStackTrace();
			YHLogger.getInstance().e("pay error(): " + e.getMessage()); 
			CrashReport.postCatchedException(e); 
			authResult = "";
		}

		return authResult;
	}
	
	@Override
	protected void onPostExecute(final String result) {
		YHLogger.getInstance().d("result--->"+result);
		if (showTip) {
			YHSDK.getInstance().runOnMainThread(new Runnable() {
				public void run() {
					hideProgressDialog();
					// Parse failures, a missing key and any code other than 1 all count as failure
					// (11).
					int code = getCode(result);
					if (code == 1) {
						YHLogger.getInstance().i("支付成功,到账可能稍有延迟");
						YHSDK.getInstance().onResult(10,"---->pay success");
						YHLogger.getInstance().setTesting(4086, 1, "支付成功,到账可能稍有延迟");
						showTip("支付成功,到账可能稍有延迟");
					}else{
						YHLogger.getInstance().i("支付失败,如有疑问请联系客服");
						YHSDK.getInstance().onResult(11,"---->pay fail");
						showTip("支付失败,如有疑问请联系客服");
						YHLogger.getInstance().setTesting(4086, 1, "支付失败,如有疑问请联系客服");
					}
				}
			});	
		}
	}
	
	/**
	 * Returns the integer "code" field, for example {"code":1} gives 1 and unparseable text gives
	 * 0.
	 */
	public int getCode(String authResult){
		int code = 0;
		try {
			JSONObject payInfo = new JSONObject(authResult);
			code = payInfo.getInt("code");
			YHLogger.getInstance().setTesting(4086, 1, "HttpRequestTast code : " + code);
		} catch (Exception e) {
			e.printStackTrace();
			code = 0;
		} 
		return code;
	}
	
	/**
	 * On any parse failure or a missing key, the literal text "null" is returned, not a null
	 * reference.
	 */
	public String getRoleId(String authResult){
		String rolePKID = "null";
		try {
			JSONObject payInfo = new JSONObject(authResult);
			rolePKID = payInfo.getString("rolePKID");
			YHLogger.getInstance().setTesting(4086, 1, "HttpRequestTast RoleId : " + rolePKID);
		} catch (Exception e) {
			e.printStackTrace();
			rolePKID = "null";
		} 
		return rolePKID;

	}
	
	/**
	 * Builds and shows a dialog only when none is held, so repeated calls don't stack dialogs; it
	 * can't be dismissed by the user.
	 */
	private void showProgressDialog(String tips){
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(YHSDK.getInstance().getContext());
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);
			loadingDialog.setMessage(tips);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			loadingDialog.show();	
		}
	}
	
	private void hideProgressDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * Posts the toast to the main thread, so it can be called from any thread.
	 */
	private void showTip(final String tip){
		YHSDK.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				Toast.makeText(YHSDK.getInstance().getContext(), tip, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
