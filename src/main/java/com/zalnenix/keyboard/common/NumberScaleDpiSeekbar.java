/*
 * Replaces the parent's single thumb label with one label per step, from 0 through last, placed by
 * the parent's stepX and stepText; the shared mPaint is recoloured before each label, so it ends
 * in the colour of the final step.
 */
package com.zalnenix.keyboard.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.zalnenix.keyboard.R;

/**
 * DPI bar: draws every scale value above its step, the chosen one highlighted.
 */
public class NumberScaleDpiSeekbar extends NumberScaleSeekbar {

	private int mColor;
	private int mGrayColor;

	public NumberScaleDpiSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mColor = context.getResources().getColor(R.color.main_color);
		mGrayColor = context.getResources().getColor(R.color.darkgray);
	}

	@Override
	protected void drawScale(Canvas canvas) {
		for (int i = 0; i <= last; i++) {
			mPaint.setColor(i == getProgress() ? mColor : mGrayColor);
			canvas.drawText(stepText(i), stepX(i), -mPaint.ascent(), mPaint);
		}
	}
}
