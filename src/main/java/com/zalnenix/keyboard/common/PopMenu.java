/*
 * Builds a PopupWindow around an inflated ListView whose ArrayAdapter is backed by itemList, so
 * addItems grows that list in place and then notifies the adapter. The window's width is read from
 * the anchor when the constructor runs, so the anchor must already be laid out or the width is 0.
 * Item clicks close the window before the caller's listener runs.
 */
package com.zalnenix.keyboard.common;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalnenix.keyboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list under an anchor view, as wide as the anchor. Picking an item closes it.
 */
public class PopMenu {

	private PopupWindow popupWindow;
	private ListView listView;
	/**
	 * Shared with the adapter; items are only ever appended here.
	 */
	private List<String> itemList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public PopMenu(Activity activity, View anchor) {
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_menu, null);
		listView = (ListView) view.findViewById(R.id.pop_menu_listview);
		adapter = new ArrayAdapter<String>(activity, R.layout.item_pop_menu, R.id.pop_menu_item_text, itemList);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(view, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable with a background, so a touch outside or back closes it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void addItems(String[] items) {
		for (String item : items) {
			itemList.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The window is already closed when the listener runs, so the listener can open
				// another popup or dialog.
				popupWindow.dismiss();
				listener.onItemClick(parent, view, position, id);
			}
		});
	}

	/**
	 * The view the list drops below; it need not be the anchor whose width was taken.
	 */
	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(parent);
	}
}
