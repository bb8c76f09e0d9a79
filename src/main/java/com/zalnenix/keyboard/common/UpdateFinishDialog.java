/*
 * Shows a title-less dialog with a message fixed at construction and a single confirm view. The
 * constructor stores the text, and init applies it once onCreate has inflated the layout. Tapping
 * the confirm view calls the listener and then closes the dialog.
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

public class UpdateFinishDialog extends Dialog implements android.view.View.OnClickListener{
	private TextView yes_text_view;
	private CustomDialogListner mCustomDialogListner;
	private TextView dialog_custom_textview;
	private String dialog_custom;
	private Context context;

	public UpdateFinishDialog(Context context, String dialog_custom,
	                          CustomDialogListner customDialogListner) {
		super(context,R.style.CustomDialog);
		this.dialog_custom = dialog_custom;
		this.context = context;
		mCustomDialogListner = customDialogListner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_custom_tip);
		init();
	}
	
	private void init(){
		yes_text_view = (TextView) findViewById(R.id.dialog_custom_yesTV);
		dialog_custom_textview = (TextView) findViewById(R.id.dialog_custom_textview);
		yes_text_view.setOnClickListener(this);
		dialog_custom_textview.setText(dialog_custom);
	}
	
	@Override
	public void onClick(View view){
		switch (view.getId()){
		case R.id.dialog_custom_yesTV:
			// The listener runs before dismiss, so the dialog is still showing while it runs;
			// other views get no click handling.
			mCustomDialogListner.onClick(view);
			dismiss();
			break;
		}
	}
}
