package com.zalnenix.keyboard.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.util.Util;

/**
 * SeekBar whose progress counts steps: the value shown above the thumb is realityMin + progress * rang.
 */
public class NumberScaleSeekbar extends SeekBar {

	protected int realityMin = 0;
	protected int realityMax = 100;
	protected int rang = 1;
	protected int last = 100;
	protected Paint mPaint;

	public NumberScaleSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(Util.sp2px(context, 10));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(context.getResources().getColor(R.color.main_color));
		// Room above the track for the scale text.
		setPadding(getPaddingLeft(), getPaddingTop() + (int) mPaint.getFontSpacing(), getPaddingRight(), getPaddingBottom());
	}

	public void setRealityMin(int realityMin) {
		this.realityMin = realityMin;
		invalidate();
	}

	public void setRealityMax(int realityMax) {
		this.realityMax = realityMax;
		invalidate();
	}

	/** Value of one step. */
	public void setRang(int rang) {
		this.rang = rang;
		invalidate();
	}

	/** Number of steps, which is the highest progress. */
	public void setLast(int last) {
		this.last = last;
		setMax(last);
	}

	/** X of the thumb centre when the progress is step. */
	protected float stepX(int step) {
		int thumbWidth = getThumb() == null ? 0 : getThumb().getIntrinsicWidth();
		int available = getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth + 2 * getThumbOffset();
		float scale = getMax() > 0 ? step / (float) getMax() : 0;
		return getPaddingLeft() - getThumbOffset() + thumbWidth / 2f + available * scale;
	}

	/** Text of the value at step. */
	protected String stepText(int step) {
		return String.valueOf(Math.min(realityMin + step * rang, realityMax));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawScale(canvas);
	}

	/** Draws the current value above the thumb. */
	protected void drawScale(Canvas canvas) {
		canvas.drawText(stepText(getProgress()), stepX(getProgress()), -mPaint.ascent(), mPaint);
	}
}
