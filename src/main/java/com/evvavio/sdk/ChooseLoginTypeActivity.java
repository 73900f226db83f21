/*
 * Shows a screen for choosing QQ or WeChat login through YSDK, then closes itself. The layout and
 * button ids are looked up by name at runtime. Each button clears the stored values in
 * ChooseLoginsShared, starts the YSDK login for its platform, records the choice in
 * TencentYSDK._accountTypes and finishes the activity. A nested Dialog offers the same two choices
 * with a shake animation, but it only dismisses itself and starts the login. Two helpers log task
 * state: one logs the top activity's names, the other logs whether this is the task root.
 */
package com.evvavio.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.evvavio.sdk.du.R;

public class ChooseLoginTypeActivity extends Activity{

	private Button btn_QQ;
	private Button btn_WX;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d("evvavio", "ChooseLoginTypeActivity oncreate()");
		
		YHLogger.getInstance().i("YSDK ChooseLoginTypeActivity oncreate()");

		openLayout();
	}
	
	public void openLayout(){
		// getIdentifier returns 0 when no resource has the name, so this layout and the two button
		// ids must exist in the app package.
		int layoutID = this.getResources().getIdentifier("yh_layout_login_choice", "layout", this.getPackageName());
		
		setContentView(layoutID);
		
		int btnQQID = this.getResources().getIdentifier("btn_qq", "id", this.getPackageName());
		int btnWXID = this.getResources().getIdentifier("btn_wx", "id", this.getPackageName());
		
		btn_QQ = this.findViewById(btnQQID);
		btn_WX = this.findViewById(btnWXID);
		
		// Stored values are cleared before the login starts, so no earlier saved result outlasts a
		// new login attempt.
		btn_QQ.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.d("evvavio", "QQ登录");
				ChooseLoginsShared.getInstance().clear();
				YSDKApi.login(ePlatform.QQ);  //启动qq登录
				// 0 stands for QQ here and 1 for WeChat in the other listener.
				TencentYSDK._accountTypes = 0;
				finish();
			}
		});
		
		btn_WX.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Log.d("evvavio", "微信登录");
				ChooseLoginsShared.getInstance().clear();
				YSDKApi.login(ePlatform.WX); //wx
				TencentYSDK._accountTypes = 1;
				finish();
			}
		});
		
	}
	
	/**
	 * Reads only the topmost running task (limit 1) and logs its activity's class and package
	 * names.
	 */
	protected void getTastInfos() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo cinfo = am.getRunningTasks(1).get(0);
		String shortClassName = cinfo.topActivity.getShortClassName(); // 类名
		String className = cinfo.topActivity.getClassName(); // 完整类名
		String packName = cinfo.topActivity.getPackageName();
		Log.e("test", "YYSDK className:" + className);
		Log.e("test", "YYSDK shortClassName :" + shortClassName);
		Log.e("test", "YYSDK packageName:" + packName);
	}
	
	/**
	 * If this activity is the task root, it only logs that fact; otherwise the whole task is sent
	 * to the background without finishing anything.
	 */
	private void isFirstTast() {
		if (isTaskRoot()) {
			YHLogger.getInstance().i("YSDK   当前第一个activity");
			YHLogger.getInstance().setTesting(4086, 1,"YSDK 当前第一个activity");
		} else {
			moveTaskToBack(true);
			YHLogger.getInstance().i("YSDK 隐藏");
			YHLogger.getInstance().setTesting(4086, 1,"YSDK 隐藏");
		}
	}  
	
	/**
	 * Builds the same choice screen as a dialog from compile-time R ids. It does not clear stored
	 * values or set _accountTypes.
	 */
	public class IphoneProgersssDialog extends Dialog{  

		 private Context context;
		 private Button btn_WX;
		 private Button btn_QQ;
		 public IphoneProgersssDialog(Context context) {        
		 super(context, R.style.iphone_progress_dialog_ing);
		 this.context = context;
		 LayoutInflater inflater = (LayoutInflater) context
		   .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		 View view = inflater.inflate(R.layout.yh_layout_login_choice,
		   null);
		 btn_WX = view.findViewById(R.id.btn_wx);
		 btn_QQ = view.findViewById(R.id.btn_qq);
		 
		 // A single Animation instance drives both buttons.
		 Animation shake = AnimationUtils.loadAnimation(context,R.anim.prk);
		 btn_WX.setAnimation(shake);
		 btn_QQ.setAnimation(shake);
		  
		 btn_QQ.setOnClickListener(new View.OnClickListener() {
		  
		  @Override
		  public void onClick(View v) {
		   dismiss(); 
		   
		   YSDKApi.login(ePlatform.QQ);  //启动qq登录
		  }
		 });  
		 
		 btn_WX.setOnClickListener(new View.OnClickListener() {
		  
		  @Override
		  public void onClick(View v) {
		   dismiss();

		   YSDKApi.login(ePlatform.WX); //WX
		  }
		 });
		 
		 setContentView(view);
		 
		 }
	}

}
