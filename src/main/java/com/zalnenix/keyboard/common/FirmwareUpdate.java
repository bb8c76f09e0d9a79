/*
 * Asks the user to confirm a firmware upgrade with yes and no views. Each view dismisses the
 * dialog and then calls its own listener with the tapped view. onBackPressed is overridden with an
 * empty body, so the Back key cannot close the dialog, and the user answers by tapping one of the
 * two choices.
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
 * 固件升级选择框
 */
public class FirmwareUpdate extends Dialog implements android.view.View.OnClickListener {


	private TextView yes_text_view; //是
	
	private TextView cancel_text_view;  //否

	private CustomDialogListner yesDialogListner;
	
	private CustomDialogListner cancelDialogListner;
	
	private Context context;

	public FirmwareUpdate(Context context, CustomDialogListner yesListner, CustomDialogListner cancelDialogListner) {
		super(context,R.style.CustomDialog);
		this.yesDialogListner = yesListner;
		this.cancelDialogListner = cancelDialogListner;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, since the window rejects the feature once content
		// exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 这里根布局
		setContentView(R.layout.dialog_firmware_update_tip);
		init();
	}

	private void init() {
		yes_text_view = (TextView) findViewById(R.id.dialog_main_yesTV);
		cancel_text_view = (TextView) findViewById(R.id.dialog_main_cancelTV);
		yes_text_view.setOnClickListener(this);
		cancel_text_view.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_main_yesTV:
			dismiss();
			yesDialogListner.onClick(view);
			break;
		case R.id.dialog_main_cancelTV:
			dismiss();
			cancelDialogListner.onClick(view);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Left empty, so the Back key neither dismisses nor cancels the dialog.
	 */
	@Override
	public void onBackPressed() {
		//用户不能点击返回按钮
	}

}
