package com.zalnenix.keyboard.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its key image at its left edge, centred vertically, over its background.
 */
public class LeftImageView extends ImageView {

	private Drawable mImage;

	public LeftImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmImageSource(int resId) {
		mImage = getResources().getDrawable(resId);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mImage != null) {
			int room = getHeight() - getPaddingTop() - getPaddingBottom();
			int w = mImage.getIntrinsicWidth();
			int h = mImage.getIntrinsicHeight();
			// Scaled down to the height inside the padding, keeping its proportions.
			if (h > room && h > 0) {
				w = w * room / h;
				h = room;
			}
			int top = (getHeight() - h) / 2;
			mImage.setBounds(getPaddingLeft(), top, getPaddingLeft() + w, top + h);
			mImage.draw(canvas);
		}
	}
}
