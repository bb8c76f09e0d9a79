/*
 * Fills a grid of profile tiles from a list of GridItem. Each tile shows the profile name, plus an
 * LED image and a numbered badge chosen by the item's number. A "using" button appears only when
 * the item's flag is 1. Two icons on each tile pass clicks and the tile position to the caller's
 * listeners: the entering icon goes to the burner listener, the copy icon to the copy listener.
 * The item list is kept as passed and must be non-null, because getCount reads its size directly.
 */
package com.zalnenix.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.enitity.GridItem;
import com.zalnenix.keyboard.inter.ProfileListner;

import java.util.List;

public class GridviewAdapter extends BaseAdapter {


    /**
     * Grid positions index straight into this list; getItem and getView use the same index.
     */
    private List<GridItem> items;

    /**
     * Gets (view, position) when a tile's copy icon is tapped.
     */
    private ProfileListner mCopylistner;

    /**
     * Gets (view, position) when a tile's entering icon is tapped.
     */
    private ProfileListner mBurnerListener;

    private Context mContext;


    public GridviewAdapter(Context context,List<GridItem> items,ProfileListner Copylistner,ProfileListner BurnerListener){
        this.items=items;
        this.mCopylistner=Copylistner;
        this.mBurnerListener=BurnerListener;
        this.mContext=context;
    }



    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final  ViewHolder mViewHolder;

       // A new tile is inflated only when there is no recycled view; otherwise the holder comes
       // back from the view's tag.
       if(convertView==null){
           convertView= LayoutInflater.from(mContext).inflate(R.layout.fragmen_main_grid_item,null);
           mViewHolder=new ViewHolder();
           convertView.setTag(mViewHolder);
       }else {
           mViewHolder=(ViewHolder) convertView.getTag();
       }
       mViewHolder.grid_item_profileName=(TextView) convertView.findViewById(R.id.grid_item_profileName);
       mViewHolder.grid_item_led=(ImageView) convertView.findViewById(R.id.grid_item_led);
       mViewHolder.gradeImg=(ImageView) convertView.findViewById(R.id.gradeImg);
       mViewHolder.grid_item_entering=(ImageView)convertView.findViewById(R.id.grid_item_entering);
       mViewHolder.grid_item_copy=(ImageView)convertView.findViewById(R.id.grid_item_copy);
       mViewHolder.using=(Button)convertView.findViewById(R.id.using);

       GridItem gridItem=items.get(position);
       mViewHolder.grid_item_profileName.setText(gridItem.getProfoleName());
        // Numbers 0 to 7 each pick one LED drawable and one badge. For example, number 2 gives
        // yellow_led and mipmap three. Any other number sets neither image, so the tile keeps
        // whatever images it already had.
        switch (gridItem.getNumber()){
            case 0:
                mViewHolder.grid_item_led.setImageResource(R.drawable.off_led);
                mViewHolder.gradeImg.setImageResource(R.mipmap.one);
                break;
            case 1:
                mViewHolder.grid_item_led.setImageResource(R.drawable.green_led);
                mViewHolder.gradeImg.setImageResource(R.mipmap.two);
                break;
                case 2:
                mViewHolder.grid_item_led.setImageResource(R.drawable.yellow_led);
                mViewHolder.gradeImg.setImageResource(R.mipmap.three);
                break;
            case 3:
                mViewHolder.grid_item_led.setImageResource(R.drawable.red_led);
                mViewHolder.gradeImg.setImageResource(R.mipmap.four);
                break;
            case 4:
                mViewHolder.grid_item_led.setImageResource(R.drawable.violet_led);
                mViewHolder.gradeImg.setImageResource(R.mipmap.five);
                break;
            case 5:
                mViewHolder.grid_item_led.setImageResource(R.drawable.blue_led);
                mViewHolder.gradeImg.setImageResource(R.mipmap.six);
                break;
            case 6:
                mViewHolder.grid_item_led.setImageResource(R.drawable.lightblue_led);
                mViewHolder.gradeImg.setImageResource(R.mipmap.seven);
                break;
            case 7:
                mViewHolder.grid_item_led.setImageResource(R.drawable.white_led);
                mViewHolder.gradeImg.setImageResource(R.mipmap.eight);
                break;
        }
        // Both branches set visibility because tiles are recycled. Without the else, a tile once
        // bound to a flag-1 item would keep showing the button.
        if(gridItem.getFlag()==1){
            mViewHolder.using.setVisibility(View.VISIBLE);
        }else {
            mViewHolder.using.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures the final position, so a recycled
        // tile reports the position it now shows.
        mViewHolder.grid_item_entering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBurnerListener.OnClick(v,position);
            }
        });

        // Handled the same way as the entering icon, but sent to the copy listener.
        mViewHolder.grid_item_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCopylistner.OnClick(v,position);
            }
        });

        return convertView;
    }


    public class ViewHolder {
        Button using;
        TextView  grid_item_profileName ;
        ImageView grid_item_led;
        ImageView gradeImg;
        ImageView grid_item_entering;
        ImageView grid_item_copy;   
    }

}
