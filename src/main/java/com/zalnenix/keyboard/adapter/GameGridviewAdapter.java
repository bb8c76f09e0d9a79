/*
 * Backs a grid of games: each position maps to one GameGridItem, whose name is written into a new
 * or recycled item view.
 */
package com.zalnenix.keyboard.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.enitity.GameGridItem;

import java.util.List;

/**
 * One row per game of the game library, showing its name.
 */
public class GameGridviewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<GameGridItem> mLists;

    public GameGridviewAdapter(Activity activity, List<GameGridItem> lists) {
        mLists = lists;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids change whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view keeps its old text until the name below overwrites it.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_game, null);
        }
        ((TextView) view.findViewById(R.id.game_item_name)).setText(mLists.get(i).getName());
        return view;
    }
}
