/*
 * Binds a tab title to its support-library Fragment through two public fields.
 */
package com.zalnenix.keyboard.enitity;

import android.support.v4.app.Fragment;

public class TabItem {
	public String title;
	public Fragment fragment;
}
