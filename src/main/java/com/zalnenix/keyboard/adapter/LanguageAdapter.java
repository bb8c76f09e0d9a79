/*
 * Feeds a language list in which row i shows the value that map i stores under key i, with a check
 * icon driven by the shared isSelected map. The constructor seeds that map from the saved
 * preference, and deleteInit clears every mark so a caller can set a new one and refresh the list.
 */
package com.zalnenix.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.util.EmptyUtil;
import com.zalnenix.keyboard.util.PreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One row per language (each map holds its key and label); isSelected marks the chosen row,
 * first the stored "app_language" (none stored is "Auto").
 */
public class LanguageAdapter extends BaseAdapter {

    /**
     * Static, so all adapter instances share it and each new adapter replaces it; it is keyed by
     * row position.
     */
    public static Map<Integer, Boolean> isSelected;

    private LayoutInflater mInflater;
    private List<HashMap<String, String>> mLists;
    private List<String> mKeys;

    public LanguageAdapter(Context context, List<HashMap<String, String>> lists, List<String> keys) {
        mLists = lists;
        // Must have at least as many entries as mLists, since row i reads mKeys.get(i).
        mKeys = keys;
        mInflater = LayoutInflater.from(context);
        String language = PreferenceUtil.getStringData(context, "app_language");
        if (EmptyUtil.isEmpty(language)) {
            language = "Auto";
        }
        isSelected = new HashMap<Integer, Boolean>();
        // The match is exact. With nothing stored, language becomes "Auto" and only a row whose
        // key is "Auto" is marked; if no key matches, no row is marked.
        for (int i = 0; i < mLists.size(); i++) {
            isSelected.put(i, mKeys.get(i).equals(language));
        }
    }

    /**
     * Clears every mark.
     */
    public void deleteInit() {
        // Only positions 0 to size-1 are reset, which are exactly the rows the constructor filled.
        for (int i = 0; i < mLists.size(); i++) {
            isSelected.put(i, false);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_language, null);
        }
        ((TextView) view.findViewById(R.id.language_item_name)).setText(mLists.get(i).get(mKeys.get(i)));
        // INVISIBLE keeps the icon's space so the labels stay aligned; visibility is set on every
        // call because a recycled row keeps its previous state.
        view.findViewById(R.id.language_item_check).setVisibility(isSelected.get(i) ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
