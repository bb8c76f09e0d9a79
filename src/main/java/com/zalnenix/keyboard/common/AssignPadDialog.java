/*
 * Full-screen dialog, anchored to the bottom, that lays out a pad of controls for choosing what to
 * assign. The controls are buttons named lb, rb, lt, rt, menu, fn, nc, quick, walk and snipe; two
 * sticks, lsb and rsb, each with a center and eight directions; A, B, X and Y; and four arrows.
 * Each tap stores a key code in backNumber and previews its text through Util.keyMove2Key. The
 * reset and default buttons restore codes passed in by the caller. The choice reaches the listener
 * only when the outer dialog_assignLL is tapped: that dismisses the dialog and calls assignBack
 * with the last code.
 */
package com.zalnenix.keyboard.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.inter.AssignDialogListener;
import com.zalnenix.keyboard.util.Util;

public class AssignPadDialog extends Dialog implements View.OnClickListener{

	private LinearLayout dialog_assignLL;
	private TextView assign_title_textview;
	private TextView assign_textView;
	private Context mContext;
	private Button assign_lb,
			assign_rb,
			assign_lt,
			assign_fn,
			assign_nc,
			assign_quick,
			assign_walk,
			assign_snipe,
			assign_menu,
			assign_rt,
			assign_a,
			assign_b,
			assign_x,
			assign_y,
			lsb;
	private ImageView lsb_left,
			lsb_right,
			lsb_up,
			lsb_down ;
	private Button	rsb;
	private ImageView assign_up,
			assign_down,
			rsb_left,
			rsb_right,
			rsb_up,
			rsb_down;
	private ImageView lsb_ul,
			lsb_ur,
			lsb_dl,
			lsb_dr,
			rsb_ul,
			rsb_ur,
			rsb_dl,
			rsb_dr,
			assign_left,
			assign_right;
	private String title;
	private Button resetBtn;
	private Button defaultBtn;
	/**
	 * Code applied by the default button.
	 */
	private int mDefaultKeymove;
	/**
	 * Code applied by the reset button. It also sets the text shown when the dialog opens.
	 */
	private int mResetKeymove;
	private AssignDialogListener mAssignDialogListener;
	/**
	 * Stays -1 until a control is tapped. Later taps overwrite it, so only the last choice is
	 * reported.
	 */
	private int backNumber =-1;
	
	/**
	 * Only stores its arguments. Views are created later, in onCreate.
	 */
	public AssignPadDialog(Context context,String title,int resetKeymove,int defaultKeymove,AssignDialogListener assignDialogListener) {
		super(context, R.style.CustomDialog);
		mContext = context;
		mAssignDialogListener=assignDialogListener;
		mResetKeymove=resetKeymove;
		mDefaultKeymove=defaultKeymove;
		this.title=title;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_assign);
		// initView runs first because init uses dialog_assignLL, which initView looks up.
		initView();
		init();
	}



	private void initView() {
		dialog_assignLL=(LinearLayout)findViewById(R.id.dialog_assignLL);
		assign_title_textview=(TextView)findViewById(R.id.assign_title_textview);
		assign_textView=(TextView)findViewById(R.id.assign_textview);
		assign_title_textview.setText(title);
		// Before any tap, the preview shows the text for the reset code.
		assign_textView.setText(Util.keyMove2Key(mResetKeymove));
		assign_lb =(Button)findViewById(R.id.assign_lb);
		assign_rb = (Button) findViewById(R.id.assign_rb);
		assign_lt= (Button)  findViewById(R.id.assign_lt);
		assign_menu  =(Button) findViewById(R.id.assign_menu);
		assign_rt= (Button) findViewById(R.id.assign_rt);
		assign_fn= (Button) findViewById(R.id.assign_fn);
		assign_nc =(Button) findViewById(R.id.assign_nc);
		assign_quick = (Button) findViewById(R.id.assign_quick);
		assign_walk =(Button) findViewById(R.id.assign_walk);
		assign_snipe = (Button) findViewById(R.id.assign_snipe);
		
		lsb=(Button)findViewById(R.id.LSB_center);
		lsb_up=(ImageView)findViewById(R.id.lsb_up);
		lsb_down=(ImageView)findViewById(R.id.lsb_down);
		lsb_left=(ImageView)findViewById(R.id.lsb_left);
		lsb_right=(ImageView)findViewById(R.id.lsb_right);

		lsb_ul=(ImageView)findViewById(R.id.lsb_ul);
		lsb_ur=(ImageView)findViewById(R.id.lsb_ur);
		lsb_dl=(ImageView)findViewById(R.id.lsb_dl);
		lsb_dr=(ImageView)findViewById(R.id.lsb_dr);

		rsb=(Button)findViewById(R.id.RSB_center);
		rsb_up=(ImageView)findViewById(R.id.rsb_up);
		rsb_down=(ImageView)findViewById(R.id.rsb_down);
		rsb_left=(ImageView)findViewById(R.id.rsb_left);
		rsb_right=(ImageView)findViewById(R.id.rsb_right);

		rsb_ul=(ImageView)findViewById(R.id.rsb_ul);
		rsb_ur=(ImageView)findViewById(R.id.rsb_ur);
		rsb_dl=(ImageView)findViewById(R.id.rsb_dl);
		rsb_dr=(ImageView)findViewById(R.id.rsb_dr);
		
		assign_a = (Button) findViewById(R.id.assign_a);
		assign_b =(Button) findViewById(R.id.assign_b);
		assign_x = (Button) findViewById(R.id.assign_x);
		assign_y = (Button) findViewById(R.id.assign_y);
		
		assign_up =(ImageView) findViewById(R.id.up);
		assign_down =(ImageView)findViewById(R.id.down);
		assign_left = (ImageView) findViewById(R.id.left);
		assign_right =(ImageView) findViewById(R.id.right);

		resetBtn= (Button) findViewById(R.id.assign_reset);
		defaultBtn= (Button) findViewById(R.id.assign_default);
		
		// The stick centers and face buttons get their text and main_color in code, not from the
		// layout.
		lsb.setText("LSB");
		lsb.setTextColor(mContext.getResources().getColor(R.color.main_color));
		rsb.setText("RSB");
		rsb.setTextColor(mContext.getResources().getColor(R.color.main_color));
		assign_a.setText("A");
		assign_a.setTextColor(mContext.getResources().getColor(R.color.main_color));
		assign_b.setText("B");
		assign_b.setTextColor(mContext.getResources().getColor(R.color.main_color));
		assign_x.setText("X");
		assign_x.setTextColor(mContext.getResources().getColor(R.color.main_color));
		assign_y.setText("Y");
		assign_y.setTextColor(mContext.getResources().getColor(R.color.main_color));

		assign_lb.setOnClickListener(this);
		assign_rb.setOnClickListener(this);
		assign_lt.setOnClickListener(this);
		assign_menu.setOnClickListener(this);
		assign_rt.setOnClickListener(this);
		assign_fn.setOnClickListener(this);
		assign_nc.setOnClickListener(this);
		assign_quick.setOnClickListener(this);
		assign_walk.setOnClickListener(this);
		assign_snipe.setOnClickListener(this);

		lsb.setOnClickListener(this);
		lsb_up.setOnClickListener(this);
		lsb_down.setOnClickListener(this);
		lsb_left.setOnClickListener(this);
		lsb_right.setOnClickListener(this);
		lsb.setOnClickListener(this);
		lsb_ul.setOnClickListener(this);
		lsb_ur.setOnClickListener(this);
		lsb_dl.setOnClickListener(this);
		lsb_dr.setOnClickListener(this);
		rsb.setOnClickListener(this);
		rsb_up.setOnClickListener(this);
		rsb_down.setOnClickListener(this);
		rsb_left.setOnClickListener(this);
		rsb_right.setOnClickListener(this);
		rsb.setOnClickListener(this);
		rsb_ul.setOnClickListener(this);
		rsb_ur.setOnClickListener(this);
		rsb_dl.setOnClickListener(this);
		rsb_dr.setOnClickListener(this);
		assign_a.setOnClickListener(this);
		assign_b.setOnClickListener(this);
		assign_x.setOnClickListener(this);
		assign_y.setOnClickListener(this);

		assign_up.setOnClickListener(this);
		assign_down.setOnClickListener(this);
		assign_left.setOnClickListener(this);
		assign_right.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		defaultBtn.setOnClickListener(this);


	}

	private void init(){
		// This is the only place the listener is called. Closing the dialog any other way reports
		// nothing. If no control was tapped, assignBack receives -1.
		dialog_assignLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mAssignDialogListener.assignBack(backNumber);
			}
		});
	}

	@Override
	public void show() {
		super.show();
		// The attributes are applied after super.show(). They make the window fill the screen, sit
		// at the bottom and have no decor padding.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(lp);
	}
	@Override
	public void onClick(View view) {
		// map the pressed control to the key code returned to the listener
		switch (view.getId()) {
			// Diagonal codes do not follow the order of the fields. For lsb, ul is 20, dl is 21,
			// ur is 22 and dr is 23. For rsb, ul is 44, dl is 45, ur is 46 and dr is 47.
			case R.id.assign_lb:
				backNumber= 12;
				break;
			case R.id.assign_rb:
				backNumber= 13;
				break;
			case R.id.assign_lt:
				backNumber= 29;
				break;
			case R.id.assign_menu:
				backNumber= 2;
				break;
			case R.id.assign_rt:
				backNumber= 30;
				break;
			case R.id.assign_fn:
				backNumber= 27;
				break;
			case R.id.assign_nc:
				// The nc button gives code 0.
				backNumber= 0;
				break;
			case R.id.assign_quick:
				backNumber= 25;
				break;
			case R.id.assign_walk:
				backNumber= 26;
				break;
			case R.id.assign_snipe:
				backNumber= 24;
				break;
			case R.id.LSB_center:
				backNumber= 14;
				break;
			case R.id.lsb_up:
				backNumber= 16;
				break;
			case R.id.lsb_down:
				backNumber= 17;
				break;
			case R.id.lsb_left:
				backNumber= 18;
				break;
			case R.id.lsb_right:
				backNumber= 19;
				break;
			case R.id.lsb_ul:
				backNumber= 20;
				break;
			case R.id.lsb_ur:
				backNumber= 22;
				break;
			case R.id.lsb_dl:
				backNumber= 21;
				break;
			case R.id.lsb_dr:
				backNumber= 23;
				break;
			case R.id.RSB_center:
				backNumber= 15;
				break;
			case R.id.rsb_up:
				backNumber= 40;
				break;
			case R.id.rsb_down:
				backNumber= 41;
				break;
			case R.id.rsb_left:
				backNumber= 42;
				break;
			case R.id.rsb_right:
				backNumber= 43;
				break;
			case R.id.rsb_ul:
				backNumber= 44;
				break;
			case R.id.rsb_ur:
				backNumber= 46;
				break;
			case R.id.rsb_dl:
				backNumber= 45;
				break;
			case R.id.rsb_dr:
				backNumber= 47;
				break;
			case R.id.assign_a:
				backNumber= 4;
				break;
			case R.id.assign_b:
				backNumber= 5;
				break;
			case R.id.assign_x:
				backNumber= 6;
				break;
			case R.id.assign_y:
				backNumber= 7;
				break;
			case R.id.up:
				backNumber= 8;
				break;
			case R.id.down:
				backNumber= 9;
				break;
			case R.id.left:
				backNumber= 10;
				break;
			case R.id.right:
				backNumber= 11;
				break;
			case R.id.assign_reset:
				// The reset and default buttons copy the caller's codes. For example, resetKeymove
				// 12 gives the same result as tapping lb.
				backNumber=mResetKeymove;
				break;
			case R.id.assign_default:
				backNumber=mDefaultKeymove;
				break;
		}
		// Runs after every click, so the preview always shows backNumber. An id the switch does
		// not match leaves the code and its text unchanged.
		assign_textView.setText(Util.keyMove2Key(backNumber));
	}
}
