/*
 * Builds and shows a plain AlertDialog that holds the given message and one OK button, whose label
 * comes from resources. Each show() call creates a new builder and a new dialog, so calling it
 * twice opens two dialogs.
 */
package com.zalnenix.keyboard.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.zalnenix.keyboard.R;

/**
 * 自定义提示框
 */
public class CustomTipDialog {

	private String dialog_custom;
	
	private TextView yes_text_view; //是
	
	private TextView dialog_custom_textview;  //文本
	
	private Context context;
	
	private AlertDialog.Builder builder;

	public CustomTipDialog(Context context, String dialog_custom) {
		this.dialog_custom = dialog_custom;
		this.context = context;
	}

	public void show() {
		builder = new AlertDialog.Builder(context);
		//设置内容
		builder.setMessage(dialog_custom);
		//设置点击其它地方可消失
		builder.setCancelable(true);
		//确定事件
		builder.setPositiveButton(context.getString(R.string.custom_dialog_ok),new DialogInterface.OnClickListener() {
					// The OK handler does nothing; AlertDialog closes itself after a button press,
					// so OK only dismisses it.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
