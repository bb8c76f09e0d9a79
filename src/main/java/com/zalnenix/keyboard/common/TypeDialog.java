/*
 * Shows a bottom-anchored, full-window dialog with two choices, each of which closes the dialog
 * and then passes the tapped view to its own CustomDialogListner. The constructor only stores its
 * arguments. Views are looked up and wired in init after onCreate inflates the layout. When a game
 * name is given, that game's stored type from AppState's database disables the non-matching
 * choice. A tap on typeLL closes the dialog without calling either listener.
 */
package com.zalnenix.keyboard.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.inter.CustomDialogListner;
import com.zalnenix.keyboard.util.EmptyUtil;

public class TypeDialog extends Dialog implements android.view.View.OnClickListener{

	private TextView xone_textview,keyboard_textview;
	private CustomDialogListner xoneDialogListener;
	private CustomDialogListner keyboardDialogListener;
	private LinearLayout typeLL;
	private Context context;
	private String mGameName;

	public TypeDialog(Context context, CustomDialogListner xoneDialogListener,
	                  CustomDialogListner keyboardDialogListener,String gameName) {
		super(context,R.style.CustomDialog);
		this.xoneDialogListener = xoneDialogListener;
		this.keyboardDialogListener = keyboardDialogListener;
		this.mGameName = gameName;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_type);
		init();
	}

	private void init(){
		typeLL = (LinearLayout) findViewById(R.id.typeLL);
		xone_textview = (TextView) findViewById(R.id.type_dialog_xone);
		keyboard_textview = (TextView) findViewById(R.id.type_dialog_keyboard);
		typeLL.setOnClickListener(this);
		xone_textview.setOnClickListener(this);
		keyboard_textview.setOnClickListener(this);
		// A null or empty name skips the database lookup, so both choices stay enabled.
		if (!EmptyUtil.isEmpty(mGameName)){
			int type = AppState.getAppState().getDb().queryGameTypeByName(mGameName);
			// Gray out the option that does not match the game's stored type
			if (type == 1){
				keyboard_textview.setTextColor(context.getResources().getColor(R.color.darkgray));
				keyboard_textview.setClickable(false);
			}else if (type == 2){
				xone_textview.setTextColor(context.getResources().getColor(R.color.darkgray));
				xone_textview.setClickable(false);
			}
		}
	}

	@Override
	public void show() {
		super.show();
		// The attributes are changed only after super.show(), once the window exists; MATCH_PARENT
		// in both directions makes the dialog fill the screen.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View view){
		switch (view.getId()){
		case R.id.typeLL:
			dismiss();
			break;
		case R.id.type_dialog_xone:
			dismiss();
			xoneDialogListener.onClick(view);
			break;
		case R.id.type_dialog_keyboard:
			dismiss();
			keyboardDialogListener.onClick(view);
			break;
		}
	}

}
