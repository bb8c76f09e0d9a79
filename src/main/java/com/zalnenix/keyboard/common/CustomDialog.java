/*
 * Shows a single-button tip dialog whose message is the string passed to the constructor. onCreate
 * runs on first show: it removes the title, sets the layout and has init bind the text and the
 * button. Tapping the button dismisses the dialog and then notifies the listener with the tapped
 * view.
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
 * 自定义提示框
 */
public class CustomDialog extends Dialog implements android.view.View.OnClickListener {

	private String dialog_custom;
	
	private TextView yes_text_view; //是
	
	private TextView dialog_custom_textview;  //文本
	
	
	private CustomDialogListner mCustomDialogListner;
	
	private Context context;


	public CustomDialog(Context context, String dialog_custom,CustomDialogListner Listner) {
		super(context,R.style.CustomDialog);
		this.dialog_custom = dialog_custom;
		this.mCustomDialogListner = Listner;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting no title must come before setContentView, or the window refuses the feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 这里根布局
		setContentView(R.layout.dialog_custom_tip);
		init();
	}

	private void init() {
		yes_text_view = (TextView) findViewById(R.id.dialog_custom_yesTV);
		dialog_custom_textview = (TextView) findViewById(R.id.dialog_custom_textview);
		yes_text_view.setOnClickListener(this);
		// The text is applied here rather than in the constructor because the TextView only exists
		// once the layout has been inflated.
		dialog_custom_textview.setText(dialog_custom);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_custom_yesTV:
			dismiss();
			mCustomDialogListner.onClick(view);
			break;
		default:
			break;
		}
	}

}
