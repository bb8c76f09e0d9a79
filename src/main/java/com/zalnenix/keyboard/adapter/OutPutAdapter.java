/*
 * Backs a list of outputs by setting each OutPutItem's image resource on a new or recycled item
 * view; positions double as ids.
 */
package com.zalnenix.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.enitity.OutPutItem;

import java.util.List;

/**
 * One row per output, showing the output's image.
 */
public class OutPutAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<OutPutItem> mLists;

    public OutPutAdapter(Context context, List<OutPutItem> lists) {
        mLists = lists;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids follow list order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused and only its image is replaced below.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_output, null);
        }
        ((ImageView) view.findViewById(R.id.output_item_img)).setImageResource(mLists.get(i).getImgId());
        return view;
    }
}
