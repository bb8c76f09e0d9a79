package com.zalnenix.keyboard.util;

import android.content.Context;

import com.zalnenix.keyboard.common.SaveObjectUtil;

/**
 * The object storage of SaveObjectUtil on the same file, plus clearing and deleting that file.
 */
public class SharePreferenceUtil extends SaveObjectUtil {

	public SharePreferenceUtil(Context context, String prefsName) {
		super(context, prefsName);
	}

	public boolean DeleteDates() {
		return getPreferences().edit().clear().commit();
	}

	public boolean DeleteSharePrefence() {
		return context.deleteSharedPreferences(prefsName);
	}
}
