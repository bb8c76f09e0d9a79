/*
 * Shows a modal progress view: setProgress pushes one percentage to both the bar and its label,
 * and the caller ends it with close().
 */
package com.zalnenix.keyboard.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zalnenix.keyboard.R;

/**
 * Progress of the profile sync from the device. Not cancellable: only close() ends it.
 */
public class DownLoadDialog extends Dialog {

	/**
	 * Looked up in onCreate, so setProgress works only after the dialog has been shown.
	 */
	private UpdateprogressBar downLoadProgress;

	private TextView progressTextView;

	public DownLoadDialog(Context context) {
		super(context, R.style.CustomDialog);
		// Both the back key and taps outside are ignored.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_download);
		downLoadProgress = (UpdateprogressBar) findViewById(R.id.download_progress);
		progressTextView = (TextView) findViewById(R.id.download_progress_text);
	}

	/**
	 * 设置进度 0..100
	 */
	public void setProgress(int v) {
		downLoadProgress.setProgress(v);
		// For example, 42 sets the bar to 42 and the label to "42%".
		progressTextView.setText(v + "%");
	}

	/**
	 * 关闭
	 */
	public void close() {
		dismiss();
	}
}
