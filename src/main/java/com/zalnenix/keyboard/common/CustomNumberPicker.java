package com.zalnenix.keyboard.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.zalnenix.keyboard.R;

import java.lang.reflect.Field;

/**
 * NumberPicker whose selection dividers can take the app's colour.
 */
public class CustomNumberPicker extends NumberPicker {

	public CustomNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The divider has no public setter, so its private field is set; where the platform hides it
	 * the default divider stays.
	 */
	public void setNumberPickerDividerColor(NumberPicker numberPicker) {
		for (Field field : NumberPicker.class.getDeclaredFields()) {
			if ("mSelectionDivider".equals(field.getName())) {
				field.setAccessible(true);
				try {
					field.set(numberPicker, new ColorDrawable(getResources().getColor(R.color.main_color)));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				numberPicker.invalidate();
				break;
			}
		}
	}
}
