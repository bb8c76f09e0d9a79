/*
 * A single-button dialog. onCreate inflates the layout and points the button at onClick, which
 * dismisses the dialog and then passes the clicked view to the listener from the constructor, so
 * that listener must be non-null.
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
 * 固件已是最新版本的提示框
 */
public class UpdateDialog extends Dialog implements android.view.View.OnClickListener {

	private TextView yes_text_view; //确定

	private CustomDialogListner mCustomDialogListner;


	public UpdateDialog(Context context, CustomDialogListner listner) {
		super(context, R.style.CustomDialog);
		this.mCustomDialogListner = listner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_update);
		yes_text_view = (TextView) findViewById(R.id.dialog_update_yesTV);
		yes_text_view.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_update_yesTV:
			dismiss();
			mCustomDialogListner.onClick(view);
			break;
		default:
			break;
		}
	}
}
