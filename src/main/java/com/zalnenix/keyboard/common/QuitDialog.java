/*
 * A dialog with three text buttons, each wired in onCreate to this class's onClick. Every button
 * first dismisses the dialog; search and exit then pass the clicked view to the listener given to
 * the constructor, while cancel only dismisses. Both listeners are called directly, so both must
 * be non-null.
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
 * 断开连接弹框: search again, exit the app, or cancel.
 */
public class QuitDialog extends Dialog implements android.view.View.OnClickListener {

	private TextView search_text_view; //重新搜索

	private TextView exit_text_view; //退出

	private TextView cancel_text_view; //取消

	private CustomDialogListner searchDialogListner;

	private CustomDialogListner exitDialogListner;


	public QuitDialog(Context context, CustomDialogListner searchListner, CustomDialogListner exitListner) {
		// Uses the CustomDialog theme.
		super(context, R.style.CustomDialog);
		this.searchDialogListner = searchListner;
		this.exitDialogListner = exitListner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_quit);
		search_text_view = (TextView) findViewById(R.id.dialog_quit_searchTV);
		exit_text_view = (TextView) findViewById(R.id.dialog_quit_exitTV);
		cancel_text_view = (TextView) findViewById(R.id.dialog_quit_cancelTV);
		search_text_view.setOnClickListener(this);
		exit_text_view.setOnClickListener(this);
		cancel_text_view.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Views are matched by id; a click from any other view does nothing.
		switch (view.getId()) {
		case R.id.dialog_quit_searchTV:
			// The dialog is already dismissed when the callback sees the click.
			dismiss();
			searchDialogListner.onClick(view);
			break;
		case R.id.dialog_quit_exitTV:
			dismiss();
			exitDialogListner.onClick(view);
			break;
		case R.id.dialog_quit_cancelTV:
			dismiss();
			break;
		default:
			break;
		}
	}
}
