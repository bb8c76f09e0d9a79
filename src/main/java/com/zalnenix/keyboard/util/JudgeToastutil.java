/*
 * Picks the success or failure string from the pair for kind and shows it as a short toast through
 * ToastUtil; any kind other than 0, 1 or 2 falls back to the parameter pair.
 */
package com.zalnenix.keyboard.util;

import android.content.Context;

import com.zalnenix.keyboard.R;

/**
 * Result toast of a settings action; kind 0 is recovery, 1 default and 2 delete.
 */
public class JudgeToastutil {

	public static void judge(Context context, boolean success, int kind) {
		switch (kind) {
			case 0:
				ToastUtil.showShort(context, success ? R.string.recovery_success : R.string.recovery_fail);
				break;
			case 1:
				ToastUtil.showShort(context, success ? R.string.default_success : R.string.default_fail);
				break;
			case 2:
				ToastUtil.showShort(context, success ? R.string.delete_success : R.string.delete_fail);
				break;
			default:
				ToastUtil.showShort(context, success ? R.string.parameter_success : R.string.parameter_fail);
				break;
		}
	}
}
