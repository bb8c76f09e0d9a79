/*
 * Shows update progress as a full-screen dialog with a progress bar, a percentage label and a
 * cancel button. onCreate inflates the layout and finds the views, so setProgress may only be
 * called after the dialog has been shown. Each setProgress call moves the bar and slides the label
 * right in step with the value. Cancel dismisses the dialog and then notifies the listener, while
 * Back is ignored.
 */
package com.zalnenix.keyboard.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.inter.CustomDialogListner;

/**
 * 更新软件版本的对话框
 */
public class FirmwareUpdateDialog extends Dialog implements View.OnClickListener {
    private Button update_cancelBtn;
    private UpdateprogressBar downLoadProgress;
    private TextView progressTextView;

    private Context mContext;

    private CustomDialogListner mCustomDialogListner;
 
    public FirmwareUpdateDialog(Context context, CustomDialogListner customDialogListner) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.mCustomDialogListner = customDialogListner;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_firmware_update);
        initView();
    }

    void initView() {
        downLoadProgress = (UpdateprogressBar) findViewById(R.id.update_progress);
        update_cancelBtn = (Button) findViewById(R.id.update_cancelBtn);
        update_cancelBtn.setOnClickListener(this);
        progressTextView = (TextView) findViewById(R.id.progress_text);
    }
 
    @Override
    public void show() {
        super.show();
        // These window attributes are reapplied on every show: bottom gravity, full width and
        // height, and zero decor padding so the content reaches the screen edges.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }
 
    /**
     * 设置进度
     * @param v
     */
    public void setProgress(int v) {
    	downLoadProgress.setProgress(v);
        Rect outRect = new Rect();
        // The label's visible width is divided by 103 with integer division and then multiplied by
        // v to give the left padding. A 412-pixel width gives 4 per step, so v = 50 shifts the
        // label 200 pixels right. Widths under 103 give no shift at all.
        progressTextView.getLocalVisibleRect(outRect);
        //进度值 = 外容器宽度 与 滚动条进度百分比
        progressTextView.setPadding(outRect.width()/103*v, 0, 0, 0);
        progressTextView.setText(v + "%");
    } 

    /**
     * 关闭
     */
   public void close(){
       if(this!= null){
           this.dismiss();
       }
   }
 
   //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_cancelBtn:
                this.dismiss();
                mCustomDialogListner.onClick(v);
                break;
        }
    }
    
    /**
     * Empty, so the Back key cannot close the dialog.
     */
    @Override
	public void onBackPressed() {
		//用户不能点击返回按钮
	}
}
