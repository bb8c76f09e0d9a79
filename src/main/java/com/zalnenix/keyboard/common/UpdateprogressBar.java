/*
 * A determinate progress bar: the super call passes the platform horizontal style as its default
 * style, and progress runs from 0 to 100.
 */
package com.zalnenix.keyboard.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar from 0 to 100.
 */
public class UpdateprogressBar extends ProgressBar {

	public UpdateprogressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(false);
		setMax(100);
	}
}
