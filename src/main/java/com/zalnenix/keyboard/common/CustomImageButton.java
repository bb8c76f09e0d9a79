package com.zalnenix.keyboard.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.util.Util;

/**
 * Image button that draws a text label (the key it sends) over its image; the key data sits in its tag.
 */
public class CustomImageButton extends ImageButton {

	private String mText = "";
	private Paint mPaint;
	private float mTextSize;

	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextSize = Util.sp2px(context, 12);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(context.getResources().getColor(R.color.main_color));
	}

	public void setText(String text) {
		mText = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setTextSize(mTextSize);
		// A label wider than the button is drawn smaller so that it fits.
		float width = mPaint.measureText(mText);
		float room = getWidth() - getPaddingLeft() - getPaddingRight();
		if (width > room && room > 0) {
			mPaint.setTextSize(mTextSize * room / width);
		}
		float y = getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2f;
		canvas.drawText(mText, getWidth() / 2f, y, mPaint);
	}
}
