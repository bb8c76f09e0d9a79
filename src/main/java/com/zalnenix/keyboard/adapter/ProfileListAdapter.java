/*
 * Lists profiles by name. A state marker shows only when an item's state is 0, and a "more" button
 * reports clicks to the caller's ProfileListner with the row index. setItems swaps the backing
 * list. getCount and getItem treat a list that EmptyUtil.isEmptyList rejects as having no rows.
 */
package com.zalnenix.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.enitity.ProfileListItem;
import com.zalnenix.keyboard.inter.ProfileListner;
import com.zalnenix.keyboard.util.EmptyUtil;

import java.util.List;

public class ProfileListAdapter extends BaseAdapter {
    private ProfileListner profileListner;

    private List<ProfileListItem> items;

    private Context mContext;

    private  LayoutInflater inflater;

    public ProfileListAdapter(Context context, List<ProfileListItem> items, ProfileListner profileListner) {
        this.mContext = context;
        this.items=items;
        this.profileListner=profileListner;
        inflater=LayoutInflater.from(mContext);
    }

    /**
     * This only replaces the reference. The caller must call notifyDataSetChanged for the list to
     * show the new rows.
     */
    public void setItems(List<ProfileListItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return EmptyUtil.isEmptyList(items)?0:items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null when there are no rows, instead of indexing into the list.
        return EmptyUtil.isEmptyList(items)?null:items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.profile_list_item,  null);
            mViewHolder = new ViewHolder();
            view.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) view.getTag();
        }
        mViewHolder.profile_item_name=(TextView)view.findViewById(R.id.profile_item_name);
        mViewHolder.profile_item_more=(ImageButton)view.findViewById(R.id.profile_item_more);
        mViewHolder.profile_item_state=(ImageView)view.findViewById(R.id.profile_item_state);
        ProfileListItem item=items.get(i);
        // State 0 shows the marker and any other value hides it with GONE. Both branches are
        // needed so a recycled row does not keep the previous item's marker.
        if(item.getState()==0){
            mViewHolder.profile_item_state.setVisibility(View.VISIBLE);
        }else {
            mViewHolder.profile_item_state.setVisibility(View.GONE);
        }
        mViewHolder.profile_item_name.setText(item.getName());
        // A new listener is set on each bind, capturing the final row index i. A tap on row 3
        // calls OnClick(v, 3).
        mViewHolder.profile_item_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileListner.OnClick(v,i);
            }
        });
        return view;
    }

    class ViewHolder {
        TextView profile_item_name;
        ImageButton profile_item_more;
        ImageView profile_item_state;
    }
}
