/*
 * Shows a three-option dialog for a device, with a yes view, a rename view and a cancel view.
 * Every tap dismisses the dialog first. Yes and rename then call their own listener with the
 * tapped view, while cancel only closes the dialog. Layout and click wiring happen in onCreate, so
 * the views exist only after the dialog has been shown.
 */
package com.zalnenix.keyboard.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.inter.CustomDialogListner;

/**
 * 设备属性
 */
public class DeviceProfile extends Dialog implements android.view.View.OnClickListener {

	private TextView yes_text_view; //是
	
	private TextView cancel_text_view;  //取消
	
	private TextView rename_text_view;  //重命名

	private CustomDialogListner yesDialogListner;
	
	private CustomDialogListner reNameDialogListner;
	
	private Context context;

	public DeviceProfile(Context context, CustomDialogListner yesListner, CustomDialogListner reNameDialogListner) {
		super(context,R.style.CustomDialog);
		this.yesDialogListner = yesListner;
		this.reNameDialogListner = reNameDialogListner;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because the window refuses feature requests once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 这里根布局
		setContentView(R.layout.dialog_device_profile);
		init();
	}

	private void init() {
		yes_text_view = (TextView) findViewById(R.id.dialog_main_yesTV);
		rename_text_view = (TextView) findViewById(R.id.dialog_main_renameTV);
		cancel_text_view = (TextView) findViewById(R.id.dialog_main_cancelTV);
		yes_text_view.setOnClickListener(this);
		rename_text_view.setOnClickListener(this);
		cancel_text_view.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Neither listener is null-checked, so a null one fails only when its option is tapped.
		switch (view.getId()) {
		case R.id.dialog_main_yesTV:
			dismiss();
			yesDialogListner.onClick(view);
			break;
		case R.id.dialog_main_cancelTV:
			dismiss();
			break;
		case R.id.dialog_main_renameTV:
			dismiss();
			reNameDialogListner.onClick(view);
			break;
		default:
			break;
		}
	}

}
