/*
 * Offers four profile actions (copy, paste, default and delete) as tappable rows in a dialog with
 * no title. Each row has its own listener, passed to the constructor. onCreate inflates the
 * layout, and init binds all four rows to this dialog's onClick, which maps the row id to its
 * listener. A tap dismisses the dialog first and then calls that listener with the row view.
 */
package com.zalnenix.keyboard.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.inter.CustomDialogListner;

/**
 * 配置文件
 */
public class ProfileOperation extends Dialog implements android.view.View.OnClickListener {

	private LinearLayout profile_operation_copyLL; //复制
	
	private LinearLayout profile_operation_pasteLL; //粘贴
	
	private LinearLayout profile_operation_defaultLL; //默认
	
	private LinearLayout profile_operation_deleteLL; //删除

	
	private CustomDialogListner copyDialogListner;
	
	private CustomDialogListner pasteDialogListner;
	
	private CustomDialogListner defaultDialogListner;
	
	private CustomDialogListner deleteDialogListner;
	
	private Context context;

	public ProfileOperation(Context context, CustomDialogListner copyDialogListner, CustomDialogListner pasteDialogListner,CustomDialogListner defaultDialogListner, CustomDialogListner deleteDialogListner) {
		super(context,R.style.CustomDialog);
		this.copyDialogListner = copyDialogListner;
		this.pasteDialogListner = pasteDialogListner;
		this.defaultDialogListner = defaultDialogListner;
		this.deleteDialogListner = deleteDialogListner;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since the window rejects feature requests after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 这里根布局
		setContentView(R.layout.dialog_profile_operation);
		init();
	}

	/**
	 * The ids looked up here must match the case labels in onClick. A row missing from the layout
	 * returns null, and its setOnClickListener call below then throws.
	 */
	private void init() {
		profile_operation_copyLL = (LinearLayout) findViewById(R.id.profile_operation_copy);
		profile_operation_pasteLL = (LinearLayout) findViewById(R.id.profile_operation_paste);
		profile_operation_defaultLL = (LinearLayout) findViewById(R.id.profile_operation_default);
		profile_operation_deleteLL = (LinearLayout) findViewById(R.id.profile_operation_delete);
		
		profile_operation_copyLL.setOnClickListener(this);
		profile_operation_pasteLL.setOnClickListener(this);
		profile_operation_defaultLL.setOnClickListener(this);
		profile_operation_deleteLL.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// No listener is null-checked, so passing null for any action fails only when that row is
		// tapped.
		switch (view.getId()) {
		case R.id.profile_operation_copy:
			dismiss();
			copyDialogListner.onClick(view);
			break;
		case R.id.profile_operation_paste:
			dismiss();
			pasteDialogListner.onClick(view);
			break;
		case R.id.profile_operation_default:
			dismiss();
			defaultDialogListner.onClick(view);
			break;
		case R.id.profile_operation_delete:
			dismiss();
			deleteDialogListner.onClick(view);
			break;
		default:
			break;
		}
	}

}
