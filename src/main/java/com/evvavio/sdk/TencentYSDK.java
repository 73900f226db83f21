/*
 * Connects a game to YSDKApi and Bugly crash reporting through one lazily created instance that
 * YHSDK drives. initSDK(SDKParams) reads settings into fields and builds the static pay and login
 * URLs. It then starts crash reporting and registers an ActivityCallbackAdapter that forwards each
 * activity lifecycle event to YSDKApi. login() checks SDKState: before StateInited it sets
 * loginAfterInit and runs initialization, which calls login() again on success. After that it uses
 * the stored login choice and environment marker in ChooseLoginsShared to either open
 * ChooseLoginTypeActivity or report the saved login to YHSDK.
 */
package com.evvavio.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.evvavio.sdk.facilitators.ObSDKHelper;
import com.evvavio.sdk.http.HttpRequestTast;
import com.evvavio.sdk.ui.GameExitDialog;
import com.evvavio.sdk.utils.ResourceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("deprecation")
public class TencentYSDK {
	
	/**
	 * Created on the first getInstance() call and then kept for the life of the process.
	 */
	private static TencentYSDK instance;
	
	public static int _accountTypes = 0;
	
	/**
	 * Starts as "cpp". The onCreate callback switches it to "java", and logout() only calls
	 * YSDKApi.logout() when it is "java", so logout does nothing before onCreate has run.
	 */
	static String LANG = "cpp";
	protected static int platform = ePlatform.None.val();

	public static String UserName;
	/**
	 * Set to true only in the onCreate callback, when ObSDKHelper._reYunMap holds a non-empty
	 * "YoppenID". submitExtendData checks it for low-level roles.
	 */
	public static boolean isUsingDCT = false;
	public static boolean isUploadUid = false;
	private static String DCTAppkey ;
	
	/**
	 * Both URLs are static so the static getters can serve them without the instance.
	 * initPayChargeURL() fills them.
	 */
	private static String _payURLPay;
	private static String _payURLLogin;
	/**
	 * Overwritten by YSDK_BUG_CRASHID in parseSDKParams. A value of "1" or blank is swapped for a
	 * fixed ID in initBugCrach() before Bugly starts.
	 */
	private String ojCrashReportID = "000000";
	private boolean ojCrashReportDebug = false;
	
	
	
	

	/**游戏支付面板金额是否可以改变*/
	boolean isCanChange = true;
	/**游戏支付时候虚拟币的比例**/
	private int payBiLi = 10;
	

	private String payCharge_Pay;
	private String payCharge_Login;
	private String payCharge_pj;
	private String payCharge_yh;
	/**
	 * YSDK_PAY_URL_TYPE. "auto", in any letter case, selects the payCharge_yh base; every other
	 * value selects payCharge_pj.
	 */
	private String payChargeType;
	/**支付面板显示的货币图标资源名**/
	private String coinIconName ;
	/**
	 * Shared by both permission methods, so it holds only the result of the most recent check.
	 */
	private int permissionCheck;
	/**
	 * When false, pay() and the balance query send server ID "1" instead of the real server ID.
	 */
	private boolean multiServers; //是否分区游戏
	/**
	 * The last object passed to pay(), kept even when it is null, and returned by
	 * getYHPayParams().
	 */
	private YHPayParams data;	
	
	/** 运行时权限申请的请求码 */
	private int REQUEST_READ_PHONE_STATE = 123;
	/**
	 * Passed to ActivityCompat.requestPermissions, which hands the same code back in the
	 * permission result callback so the two requests can be told apart.
	 */
	private int REQUEST_WRITE_EXTERNAL_STORAGE = 234;
	


	/**
	 * Private so that getInstance() is the only way to get an instance.
	 */
	private TencentYSDK() {
		
	}

	/**
	 * 返回 TencentYSDK 实例
	 * 
	 * @return TencentYSDK
	 */
	public static TencentYSDK getInstance() {
		if (instance == null) {
			instance = new TencentYSDK();
		}
		return instance;
	}

	/**
	 * The declaration order matters: login() compares ordinals and treats anything before
	 * StateInited as not initialized.
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	};

	private SDKState state = SDKState.StateDefault;
	/**
	 * Set by login() when it is called before initialization finishes. A successful initSDK()
	 * clears it and calls login() once.
	 */
	private boolean loginAfterInit = false;




	
	
	/**
	 * The order is required: initPayChargeURL() reads the URL fields that parseSDKParams fills,
	 * and initSDK() reads the crash settings.
	 */
	public void initSDK(SDKParams params) {
		this.parseSDKParams(params);
		this.initPayChargeURL();
		this.initSDK();
		
	}
	/**初始化支付地址*/
	private void initPayChargeURL() {
		// Example: type " Auto ", yh base "host/api" and Pay "pay" give the pay URL
		// "host/api/pay", because File.separator is "/" on Android.
		if(payChargeType.toLowerCase(Locale.getDefault()).trim().equals("auto")){
			Log.d("gamesdk", "initPayChargeURL()方法,payChargeType:"+payChargeType);
			this.set_payURLPay(payCharge_yh + File.separator + payCharge_Pay);
			this.set_payURLLogin(payCharge_yh + File.separator + payCharge_Login);
		}else{
			Log.d("gamesdk", "initPayChargeURL()else方法,payChargeType:"+payChargeType);
			this.set_payURLPay(payCharge_pj + File.separator + payCharge_Pay);			
			this.set_payURLLogin(payCharge_pj + File.separator + payCharge_Login);
		}
	}

	/**
	 * Copies every setting into fields, replaces a zero pay ratio, and switches
	 * YHLogger.DEBUG_MODES to match the crash debug flag.
	 */
	private void parseSDKParams(SDKParams params){
		 this.isCanChange = params.getBoolean("YSDK_FIXEDPAY");
		 this.coinIconName = params.getString("YSDK_COIN_ICON_NAME");
		 this.multiServers = params.getBoolean("YSDK_MULTI_SERVERS");
		 this.payChargeType =  params.getString("YSDK_PAY_URL_TYPE");
		 this.payCharge_pj =  params.getString("YSDK_PAY_URL_PJ");
		 this.payCharge_yh =  params.getString("YSDK_PAY_URL_YH");
		 this.payCharge_Pay = params.getString("YSDK_PAY_URL_PAY");
		 this.payCharge_Login = params.getString("YSDK_PAY_URL_LOGIN");	
		 this.payBiLi = params.getInt("YSDK_PAY_BILI");
		 
		 this.ojCrashReportID = params.getString("YSDK_BUG_CRASHID");
		 this.ojCrashReportDebug = params.getBoolean("YSDK_BUG_CRASHMODE");
		// Without this, a zero ratio would make every recharge amount "0" in pay().
		if(payBiLi==0){
			payBiLi = 10;
		}	
		
		if(ojCrashReportDebug){
			Log.d("gamesdk", "开启日志");
			YHLogger.DEBUG_MODES=true;
		}else{
			Log.d("gamesdk", "关闭日志");
			YHLogger.DEBUG_MODES=false;
		}
	}
	
	@SuppressLint("NewApi")
	private void initBugCrach(){
		try {
			
			if(ojCrashReportID.trim().equals("1")||ojCrashReportID.trim().isEmpty()){
				ojCrashReportID = "YOUR_BUGLY_APP_ID";
			}
			
			Log.d("gamesdk", "ojCrashReportID:"+ojCrashReportID+",ojCrashReportDebug:"+ojCrashReportDebug);
			YHLogger.getInstance().i("CrashReport:"+ojCrashReportID);
			YHLogger.getInstance().i("CrashReport:"+ojCrashReportDebug);
			
			//设置渠道、版本和包名
			CrashReport.UserStrategy mUserStrategy = new CrashReport.UserStrategy(YHSDK.getInstance().getContext()); 
			// Appending "" turns the channel value into the String the strategy needs.
			mUserStrategy.setAppChannel(YHSDK.getInstance().getCurrChannel()+""); 
			mUserStrategy.setAppVersion(YHSDK.getInstance().getSDKVersionCode());
			mUserStrategy.setAppPackageName(YHSDK.getInstance().getContext().getPackageName()+"");
			//设置自定义场景标志 
			CrashReport.setUserSceneTag(YHSDK.getInstance().getContext(), YHSDK.getInstance().getCurrChannel()+0);
			//添加自定义数据，添加的数据会在页面报告中显示 
			CrashReport.putUserData(YHSDK.getInstance().getContext(), "gameName", YHSDK.getInstance().getApplicationName()+"");
			CrashReport.putUserData(YHSDK.getInstance().getContext(), "gameID", YHSDK.getInstance().getAppID()+"");
			
			//设置bugly崩溃上报延迟，需要在初始化bugly前设置
			mUserStrategy.setAppReportDelay(1);
			
			// Runs only after the strategy, scene tag and user data are set, so they are included
			// in this app's reports.
			CrashReport.initCrashReport(YHSDK.getInstance().getContext(),ojCrashReportID, ojCrashReportDebug, mUserStrategy);
			// Posts a caught Throwable on each successful Bugly start, so every initialization
			// appears in the report list.
			CrashReport.postCatchedException(new Throwable("_GAME INIT ok_"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets StateIniting, then registers the lifecycle callback. On success it sets StateInited,
	 * reports code 1 and calls YHSDK.onCreate(), then runs any pending login. On an exception it
	 * resets to StateDefault and reports code 2, so a later login() tries initialization again.
	 */
	private void initSDK() {
		state = SDKState.StateIniting;
		Log.d("gamesdk", "YSDK 初始化中……");
		
		YHLogger.getInstance().e("YSDK 调试模式开启：设置DEBUG模式");
		
		this.initBugCrach();
		
		try {
			YHSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
				
				@Override
				public void onCreate() {					
					super.onCreate();					
					// Permission requests are asynchronous, so YSDKApi.onCreate below runs without
					// waiting for the user's answer.
					getREAD_PHONE_STATE_PERMISSION();
					getWRITE_EXTERNAL_STORAGE_PERMISSION();					
					
					YHLogger.getInstance().d("YSDK onCreate()");
					YSDKApi.onCreate(YHSDK.getInstance().getContext());
					// LANG is set just before the test, so the listener and intent branch below
					// always runs.
					LANG ="java";
					if (LANG.equals("java")) {
						YHLogger.getInstance().i("------------》LANG:"+LANG);
						YSDKApi.setUserListener(new YSDKCallback(YHSDK.getInstance().getContext()));
						YSDKApi.setBuglyListener(new YSDKCallback(YHSDK.getInstance().getContext()));
						// Passes the launching intent to YSDK so a launch that arrived with an
						// intent is handled too.
						YSDKApi.handleIntent(YHSDK.getInstance().getContext().getIntent());
					}
					try {						
						// init() fills ObSDKHelper._reYunMap, which is read just below. An
						// exception is only logged, and isUsingDCT keeps its earlier value.
						new ObSDKHelper().init();
						Map<String, String> _reYunMap = ObSDKHelper._reYunMap;
						if(_reYunMap==null){
							YHLogger.getInstance().d("DCTAppkey 为空 ");
							Log.d("gamesdk", "DCTAppkey 为空 ");
							isUsingDCT = false;
						}else{
							DCTAppkey =_reYunMap.get("YoppenID");
							if(TextUtils.isEmpty(DCTAppkey)){
								Log.d("gamesdk", "DCTAppkey 为空 ");
								isUsingDCT = false;
							}else{
								YHLogger.getInstance().d("DCTAppkey 参数 : "+"保密");
								Log.d("gamesdk", "DCTAppkey 参数 : "+"保密");
								ObSDKHelper.show(ObSDKHelper._reYunMap);
								isUsingDCT = true;
							}
						}
					} catch (Exception e) {
						YHLogger.getInstance().d("YSDK 读取DCTAppkey参数出现异常 : "+e.getMessage());
					}
				}

				@Override
				public void onResume() {
					super.onResume();					
					// Each resume stores the in-game marker that openChooseLogin() checks on the
					// next login.
					ChooseLoginsShared.getInstance().saveEnvironment(ChooseLoginsShared.ENVIRMENT_IN_GAME+"");
					YHLogger.getInstance().d("YSDK onResume()");
					YSDKApi.onResume(YHSDK.getInstance().getContext());
				}

				@Override
				public void onRestart() {
					super.onRestart();
					YHLogger.getInstance().i("YSDK onRestart()");
					YSDKApi.onRestart(YHSDK.getInstance().getContext());
				}

				@Override
				public void onPause() {
					super.onPause();
					YHLogger.getInstance().i("YSDK onPause()");
					YHLogger.getInstance().setTesting(4086, 1, "YSDK onPause()");
					YSDKApi.onPause(YHSDK.getInstance().getContext());
				}

				@Override
				public void onStop() {
					super.onStop();		
					// Stopping stores the exit marker, so a login after returning follows the
					// other branch of openChooseLogin().
					ChooseLoginsShared.getInstance().saveEnvironment(ChooseLoginsShared.ENVIRMENT_EXIT_GAME+"");
					YHLogger.getInstance().i("YSDK onStop()");
					YHLogger.getInstance().setTesting(4086, 1, "YSDK onStop()");
					YSDKApi.onStop(YHSDK.getInstance().getContext());
				}

				@Override
				public void onDestroy() {
					super.onDestroy();
					YHLogger.getInstance().i("YSDK onDestroy()");
					YHLogger.getInstance().setTesting(4086, 1, "YSDK onDestroy()");
					YSDKApi.onDestroy(YHSDK.getInstance().getContext());
				}

				@Override
				public void onNewIntent(Intent intent) {
					super.onNewIntent(intent);
					// Replacing the activity intent makes later getIntent() calls return this
					// intent, not the launch intent.
					YHSDK.getInstance().getContext().setIntent(intent);
					YSDKApi.handleIntent(intent); 					
					YHLogger.getInstance().i("YSDK onNewIntent()");
					YHLogger.getInstance().setTesting(4086, 1, "YSDK onNewIntent()");
				}

				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					super.onActivityResult(requestCode, resultCode, data);
					YHLogger.getInstance().i("YSDK onActivityResult()");											
					YHLogger.getInstance().setTesting(4086, 1, "YSDK onActivityResult()");	
					
					try {
					    // Errors from YSDK result handling are printed and swallowed so the
					    // activity callback itself does not fail.
					    YSDKApi.onActivityResult(requestCode, resultCode, data);
					}  catch (Exception e){
					    e.printStackTrace();
					}
					
				}

			});

			state = SDKState.StateInited;
			Log.d("gamesdk", "YSDK init 初始化成功  success");
			YHSDK.getInstance().onResult(1, "YSDK init success");
			YHSDK.getInstance().onCreate();
			if (loginAfterInit) {
				loginAfterInit = false;
				login();
			}
		} catch (Exception e) {
			YHLogger.getInstance().e("YSDK Exception oncreate() e:" + e.getMessage());
			YHLogger.getInstance().setTesting(4086, 4,"YSDK Exception oncreate() e:" + e.getMessage());
			
			state = SDKState.StateDefault;
			YHSDK.getInstance().onResult(2, "YSDK Exception e:" + e.getMessage());
			CrashReport.postCatchedException(e);
		}

	}
	
	// 动态申请SD卡写入权限
	protected void getWRITE_EXTERNAL_STORAGE_PERMISSION() {
				// Checks and, if needed, requests WRITE_EXTERNAL_STORAGE from the YHSDK activity.
				// A grant or refusal comes back later through the permission callback.
				permissionCheck = ContextCompat.checkSelfPermission(YHSDK.getInstance().getContext(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
					Log.d("gamesdk", "动态申请WRITE_EXTERNAL_STORAGE权限");
					ActivityCompat.requestPermissions(YHSDK.getInstance().getContext(),
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							this.REQUEST_WRITE_EXTERNAL_STORAGE);
				} else {
					Log.d("gamesdk", "已申请到WRITE_EXTERNAL_STORAGE权限");
				}
	}

	// 动态申请读取手机状态权限
	protected void getREAD_PHONE_STATE_PERMISSION() {
				permissionCheck = ContextCompat.checkSelfPermission(YHSDK.getInstance().getContext(),
						Manifest.permission.READ_PHONE_STATE);
				if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
					Log.d("gamesdk", "动态申请READ_PHONE_STATE权限");
					ActivityCompat.requestPermissions(YHSDK.getInstance().getContext(),
							new String[] { Manifest.permission.READ_PHONE_STATE }, this.REQUEST_READ_PHONE_STATE);
				} else {
					Log.d("gamesdk", "已申请到READ_PHONE_STATE权限");
				}
	}

	/**
	 * Example: the first call in StateDefault sets loginAfterInit and runs initSDK(). That method
	 * reaches StateInited and calls login() again, which now takes the network check branch.
	 */
	public void login() {
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			loginAfterInit = true;
			initSDK();
		} else {
			if (SDKTools.isNetworkAvailable(YHSDK.getInstance().getContext())) {
				openChooseLogin();
			} else {
				// Code 0 tells the game that login did not start because there is no network.
				YHSDK.getInstance().onResult(0, "WARNING:The network now is unavailable");
			}
		}

	}
	

	/**
	 * Reads the saved login result, compared against the literal "NULL", and the environment
	 * marker, both from ChooseLoginsShared.
	 */
	private void openChooseLogin() {
		String _ChooseLogin = ChooseLoginsShared.getInstance().getLoginResult();	
		String _Environment = ChooseLoginsShared.getInstance().getEnvironment();
		YHLogger.getInstance().i("YSDK openChooseLogin:");
		YHLogger.getInstance().i("YSDK 登陆开始");
		Intent intent = null;
		YHLogger.getInstance().setTesting(4086, 1, "YSDK --进入: "+_ChooseLogin);
		YHLogger.getInstance().setTesting(4086, 1, "YSDK --返回登录的值："+_Environment);
		// _Environment is the marker written by saveEnvironment(): ENVIRMENT_IN_GAME in onResume,
		// on a cancelled exit and on data type 3, and ENVIRMENT_EXIT_GAME in onStop and on a
		// confirmed exit. In either case a stored choice of "NULL" opens ChooseLoginTypeActivity,
		// and any other value is reported straight to onLoginResult.
		if(_Environment.equals(ChooseLoginsShared.ENVIRMENT_IN_GAME+"")){			
			YHLogger.getInstance().setTesting(4086, 1, "YSDK 返回登录: ");
			YHLogger.getInstance().e("YSDK 返回登录: ");
			if(!_ChooseLogin.equals("NULL")){
				YHLogger.getInstance().setTesting(4086, 1, "YSDK 直接进入游戏: "+_ChooseLogin);
				YHLogger.getInstance().e("YSDK 直接进入游戏: "+_ChooseLogin);
				YHSDK.getInstance().onLoginResult(_ChooseLogin);				
			}else{
				YHLogger.getInstance().e("YSDK 第一次进入1: "+_ChooseLogin);
				intent = new Intent(YHSDK.getInstance().getContext(), ChooseLoginTypeActivity.class);
				YHSDK.getInstance().getContext().startActivity(intent);
			}	
		}else{
			if(_ChooseLogin.equals("NULL")){
				Log.d("gamesdk", "YSDK 第一次进入2: "+_ChooseLogin);
				YHLogger.getInstance().e("YSDK 第一次进入2: "+_ChooseLogin);
				intent = new Intent(YHSDK.getInstance().getContext(), ChooseLoginTypeActivity.class);
				YHSDK.getInstance().getContext().startActivity(intent);
			}
			else{
				Log.d("gamesdk", "YSDK 直接进入游戏: "+_ChooseLogin);
				YHLogger.getInstance().e("YSDK 直接进入游戏: "+_ChooseLogin);
				YHSDK.getInstance().onLoginResult(_ChooseLogin);
			}
		}
	}
	
	/**
	 * Tells YHSDK about the switch and clears ChooseLoginsShared before openChooseLogin(), so the
	 * choice is read again after the clear.
	 */
	public void switchs() {
		YHLogger.getInstance().d("---switchs--");	
		if (SDKTools.isNetworkAvailable(YHSDK.getInstance().getContext())) {
			YHSDK.getInstance().onSwitchAccount();
			ChooseLoginsShared.getInstance().clear();
			openChooseLogin();
		} else {
			YHSDK.getInstance().onResult(0,"WARNING:The network now is unavailable");
		}
	}

	public void logout() {
		YHLogger.getInstance().d("---logout--");
		// The "cpp" branch is empty, so logout only acts once LANG is "java".
		if ("cpp".equals(LANG)) {
			
		} else if ("java".equals(LANG)) {
			YSDKApi.logout();
			ChooseLoginsShared.getInstance().clear();
		}
	}

	/**
	 * If building or showing the dialog throws, the exception is reported to Bugly and the app is
	 * finished and exited anyway.
	 */
	public void exit() {
		YHLogger.getInstance().d("---exit--");
		try {
			final GameExitDialog mGameExitDialog = new GameExitDialog(YHSDK.getInstance().getContext());
			// Confirming the exit writes the ENVIRMENT_EXIT_GAME marker and attaches the user token
			// fields to the crash report. It then notifies YHSDK, finishes the activity and
			// terminates the process with System.exit(0).
			mGameExitDialog.setPositiveOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChooseLoginsShared.getInstance().saveEnvironment(ChooseLoginsShared.ENVIRMENT_EXIT_GAME+"");
					 try {					
							CrashReport.putUserData(YHSDK.getInstance().getContext(), "AA","BB");
							CrashReport.setUserSceneTag(YHSDK.getInstance().getContext(), YHSDK.getInstance().getCurrChannel()+0);
							//添加自定义数据，添加的数据会在页面报告中显示 
							CrashReport.putUserData(YHSDK.getInstance().getContext(), "UserSID", "UserSID:"+YHSDK.getInstance().getUToken().getSdkUserID());
							CrashReport.putUserData(YHSDK.getInstance().getContext(), "UserUID", "UserUID:"+YHSDK.getInstance().getUToken().getUserID());
							CrashReport.putUserData(YHSDK.getInstance().getContext(), "UserName", "UserName:"+YHSDK.getInstance().getUToken().getUsername());
							CrashReport.postCatchedException(new Throwable("YH-"+YHSDK.getInstance().getAppID()+"-YH"+YHSDK.getInstance().getUToken().getUserID()));
						} catch (Exception e) {
							e.printStackTrace();
							CrashReport.postCatchedException(e);
						}
					
					mGameExitDialog.dismiss();
					YHSDK.getInstance().onSureQuitResult();
					YHSDK.getInstance().onResult(8, "--EXIT()--");
					YHSDK.getInstance().getContext().finish();
					System.exit(0);
				}
			});

			// Cancelling writes the same ENVIRMENT_IN_GAME marker as onResume, so the next
			// openChooseLogin() takes the returning-login branch.
			mGameExitDialog.setNegativeOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChooseLoginsShared.getInstance().saveEnvironment(ChooseLoginsShared.ENVIRMENT_IN_GAME+"");
					mGameExitDialog.dismiss();
					YHSDK.getInstance().onCancelQuitResult();
				}
			});
			mGameExitDialog.show();
		} catch (Exception e) {
			YHLogger.getInstance().e("exit() error :" + e.getMessage());
			CrashReport.postCatchedException(e);
			YHSDK.getInstance().getContext().finish();
			System.exit(0);
		}

	}

	/**
	 * Only data type 3 is handled; all other types are logged and ignored.
	 */
	public void submitExtendData(UserExtraData data) {
		
		YHLogger.getInstance().d("数据上传接口 :"+data.getDataType());				
		
		switch (data.getDataType()) {
		case 3:
			YHLogger.getInstance().d("为了防止丢单，每次进入游戏的时，都重新查询余额");
			try {				
					// The existing log line says the balance is queried again on every game entry
					// to avoid lost orders. The task gets "2", an empty string, the server ID and
					// the role ID, with the role ID defaulting to "0".
					HttpRequestTast payReqTask = new HttpRequestTast(false);
					String roleID = "0";
					if (data != null) {
						if(data.getRoleID()!=null)
							roleID = data.getRoleID()+"";
						payReqTask.execute("2","",multiServers?data.getServerID()+"":"1",roleID);
					}	
					// Data type 3 also stores the in-game marker, the same one onResume() writes.
					ChooseLoginsShared.getInstance().saveEnvironment(ChooseLoginsShared.ENVIRMENT_IN_GAME+"");					
			} catch (Exception e) {
				YHLogger.getInstance().e(e.getMessage());
				CrashReport.postCatchedException(e);
				YHLogger.getInstance().e("--------------查询订单出错----------" + e.getMessage());
			}
			
			// getRoleLevel() is parsed as an integer. The block runs only for levels below 2 while
			// isUsingDCT is true.
			if (Integer.valueOf(data.getRoleLevel()) < 2 && isUsingDCT) {
				HashMap<String, String> roleInfoMap = new HashMap<String, String>();
								
				// accountId falls back to the role name when UserName is empty.
				if(UserName.isEmpty()){
					roleInfoMap.put("accountId", data.getRoleName());// 角色所属用户的用户名
				}else{
					roleInfoMap.put("accountId", UserName);// 角色所属用户的用户名
				}
				
				roleInfoMap.put("roleId", data.getRoleID());// 角色的id
				roleInfoMap.put("roleName", data.getRoleName());// 角色名称								
			}
			break;
		}
	}

	public YHPayParams getYHPayParams() {
		return this.data;
	}

	/**
	 * Stores the parameters first, so getYHPayParams() sees them even if the payment is rejected.
	 * A null object or a null server ID is only logged through setTesting with level 4.
	 */
	public void pay(YHPayParams data) {
	this.data = data;
		
		if (data != null) {
			if(data.getServerId()!=null){
				String extraWrapper = "ysdkExt";
				int price = data.getPrice();
				
				YHLogger.getInstance().w("游戏是否分区："+multiServers);				
				if(price>0){
					YHLogger.getInstance().w("游戏支付比例："+payBiLi);
					// The amount sent is price times payBiLi. For example, price 6 with ratio 10
					// sends "60". The YSDKCallback receives the pay data and the multiServers
					// flag.
					YSDKApi.recharge(multiServers?data.getServerId() + "":"1",
							String.valueOf(price * payBiLi), isCanChange,
							readImageBitmap(), extraWrapper,
							new YSDKCallback(YHSDK.getInstance().getContext(), data,multiServers));
				}else{
					// A price of zero or less shows a long Toast and does not call YSDKApi.
					YHLogger.getInstance().w("游戏金额出错");
					Toast.makeText(YHSDK.getInstance().getContext(), "游戏支付金额出错，请联系游戏技术人员  QQ：10000", Toast.LENGTH_LONG).show();
				}
				
				
			}else{
				YHLogger.getInstance().setTesting(4086, 4, "Error: 支付信息传入的区服ID为空");
			}
		}else{
			YHLogger.getInstance().setTesting(4086, 4, "Error: 支付对象未传入");
		}
	}

	/**
	 * Finds the drawable named by coinIconName through ResourceHelper, decodes it and returns it
	 * as PNG bytes for the recharge panel. PNG is lossless, so the 90 quality value is ignored.
	 */
	private byte[] readImageBitmap() {
		int resId = ResourceHelper.getIdentifier(YHSDK.getInstance().getContext(),
				"R.drawable."+ coinIconName);
		Bitmap bmp = BitmapFactory.decodeResource(YHSDK.getInstance().getContext().getResources(), resId);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 90, baos);
		return baos.toByteArray();
	}

	/**
	 * Each read is logged through setTesting before the URL set by initPayChargeURL() is returned.
	 */
	public static String get_payURLPay() {
		YHLogger.getInstance().setTesting(4086, 1, "The _payURLPay:\n" +_payURLPay +"\n");
		return _payURLPay;
	}

	public static String get_payURLLogin() {
		YHLogger.getInstance().setTesting(4086, 1, "The _payURLLogin:\n" +_payURLLogin +"\n");
		return _payURLLogin;
	}
	/**
	 * Private static setters, so only initPayChargeURL() in this class changes the URLs.
	 */
	private static void set_payURLLogin(String _payURLLogin) {
		TencentYSDK._payURLLogin = _payURLLogin;
	}
	private static void set_payURLPay(String _payURLPay) {
		TencentYSDK._payURLPay = _payURLPay;
	}
	
	

	
	/**
	 * True when ChooseLoginsShared holds the literal string "null" for this key.
	 */
	private boolean isNewAccount(String setting){
		//查看保存在SharePreference的信息
		return "null".equals(ChooseLoginsShared.getInstance().getReYunString(setting));
		
	}
	
	//保存账户信息到SharedPreferences
	private  void saveAccountMessage(String setting,String location){
		// Writes through ChooseLoginsShared under the given key; isNewAccount() reads the same
		// key.
		ChooseLoginsShared.getInstance().putReYunString(setting, location);
	}
	

}
