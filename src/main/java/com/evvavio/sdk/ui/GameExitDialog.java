/*
 * Shows the exit layout in a dialog that cannot be cancelled, so the two buttons are the way out.
 * Each setter replaces that button's listener.
 */
package com.evvavio.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evvavio.sdk.du.R;

/**
 * 退出游戏的确认对话框：确定、取消两个按钮的监听由调用方设置。
 */
public class GameExitDialog extends Dialog {

	public GameExitDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.yh_layout_exit);
		setCancelable(false);
	}

	public void setPositiveOnClickListener(View.OnClickListener listener) {
		// findViewById works here because the constructor has already set the content view.
		findViewById(R.id.btn_exit_sure).setOnClickListener(listener);
	}

	public void setNegativeOnClickListener(View.OnClickListener listener) {
		findViewById(R.id.btn_exit_cancel).setOnClickListener(listener);
	}
}
