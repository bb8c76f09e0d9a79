/*
 * Shows a two-button confirmation dialog in the CustomDialog style, with no title bar. The
 * constructor only stores the listeners and the context. The layout and click wiring happen in
 * onCreate, which runs on first show. Tapping the yes view dismisses the dialog and then calls the
 * yes listener with that view. Tapping cancel only dismisses it.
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
 * 返回弹框
 */
public class BackDialog extends Dialog implements android.view.View.OnClickListener {


	private TextView yes_text_view; //是
	
	private TextView cancel_text_view;  //取消

	private CustomDialogListner yesDialogListner;
	
	private CustomDialogListner cancelDialogListner;
	
	private Context context;

	public BackDialog(Context context, CustomDialogListner yesListner, CustomDialogListner cancelDialogListner) {
		super(context,R.style.CustomDialog);
		this.yesDialogListner = yesListner;
		this.cancelDialogListner = cancelDialogListner;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView adds content, or the window
		// rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 这里根布局
		setContentView(R.layout.dialog_back);
		// init looks views up in the layout just set, so it has to run after setContentView;
		// earlier lookups would return null.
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
			break;
		default:
			break;
		}
	}

}
