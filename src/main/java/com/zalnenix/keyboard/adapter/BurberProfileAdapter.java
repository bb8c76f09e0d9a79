/*
 * Supplies a list view with one text row per string in the list it was given; it keeps that list
 * itself, so later changes to the same list show once the list view is refreshed.
 */
package com.zalnenix.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnenix.keyboard.R;

import java.util.List;

/**
 * One row per profile name that can be written to the device.
 */
public class BurberProfileAdapter extends BaseAdapter {

    /**
     * Used only to build the inflater below.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mLists;

    public BurberProfileAdapter(Context context, List<String> lists) {
        mContext = context;
        mLists = lists;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow the order of the list rather than the
        // items.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is and only its text is replaced below, so every row must
        // get its text here.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_burner_profile, null);
        }
        ((TextView) view.findViewById(R.id.burner_profile_item_name)).setText(mLists.get(i));
        return view;
    }
}
