/*
 * Lists KeyMoveInfo entries in two-text rows and caches both TextView lookups in a ViewHolder kept
 * in each row's tag, so recycled rows skip findViewById.
 */
package com.zalnenix.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.enitity.KeyMoveInfo;

import java.util.List;

/**
 * One row per macro button: its name and the key it sends.
 */
public class KeyMoveAdapter extends BaseAdapter {

    /**
     * Used only to build the inflater below.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<KeyMoveInfo> mLists;

    public KeyMoveAdapter(Context context, List<KeyMoveInfo> lists) {
        mContext = context;
        mLists = lists;
        mInflater = LayoutInflater.from(mContext);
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
        ViewHolder mViewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_key_move, null);
            mViewHolder = new ViewHolder();
            mViewHolder.name_textview = (TextView) view.findViewById(R.id.key_move_item_name);
            mViewHolder.key_textview = (TextView) view.findViewById(R.id.key_move_item_key);
            // The holder is bound to the view through its tag, and the else branch reads it back
            // from any recycled view.
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // Both texts are rewritten on every call because a recycled row still shows the previous
        // row's values.
        KeyMoveInfo info = mLists.get(i);
        mViewHolder.name_textview.setText(info.getButtonName());
        mViewHolder.key_textview.setText(info.getKeyMove());
        return view;
    }

    /**
     * Holds the two looked-up text views of one row.
     */
    class ViewHolder {
        TextView name_textview;
        TextView key_textview;
    }
}
