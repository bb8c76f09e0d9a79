/*
 * Backs a list view of Bluetooth LE devices from a caller-owned list of BleConnectInfo, showing
 * each as a name row and a MAC row. getView reuses recycled rows through a ViewHolder stored as
 * the row's tag, and shows a localized placeholder when a device has no name. The list is kept as
 * passed, not copied, so changes the caller makes to it show on the next redraw.
 */
package com.zalnenix.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.enitity.BleConnectInfo;

import java.util.List;

public class BleDeviceAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<BleConnectInfo> mLists;


    public BleDeviceAdapter(Context context, List<BleConnectInfo> lists) {
        mContext = context;
        mLists = lists;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so nothing calls getItem or getView for it.
        return mLists == null || mLists.size() == 0 ? 0 : mLists.size();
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
        ViewHolder mViewHolder ;
        if (view == null) {
            view = mInflater.inflate(R.layout.bledevice_item, null);
            mViewHolder = new ViewHolder();
            view.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) view.getTag();
        }
        BleConnectInfo info = mLists.get(i);
        // The views are looked up again on every bind, recycled or new, so the holder saves no
        // lookups.
        mViewHolder.name_textview = (TextView) view.findViewById(R.id.name_textview);
        mViewHolder.mac_textview = (TextView) view.findViewById(R.id.mac_textview);
        String deviceName = info.getName();
        // A null or empty name falls back to the device_unknowname string resource.
        if (deviceName != null && deviceName.length() > 0) {
            mViewHolder.name_textview.setText(deviceName);
        } else
            mViewHolder.name_textview.setText(mContext.getResources().getString(R.string.device_unknowname));
        mViewHolder.mac_textview.setText(info.getMac());
        return view;
    }

    public class ViewHolder {
        TextView name_textview;
        TextView mac_textview;
    }
}
