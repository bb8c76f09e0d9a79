/*
 * RecyclerView adapter for Bluetooth LE devices. Each row shows the device name, or a placeholder
 * when there is none, and the device's MAC. Tapping a row passes its position to a
 * BleDeviceListner. The list is kept as passed and not copied, and a null list gives zero items.
 */
package com.zalnenix.keyboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.enitity.BleConnectInfo;
import com.zalnenix.keyboard.inter.BleDeviceListner;

import java.util.List;

public class RefreshBleDeviceAdapter extends RecyclerView.Adapter<RefreshBleDeviceAdapter.BleDeviceViewHolder>  {

    private List<BleConnectInfo> mLists;
    private BleDeviceListner mBleDeviceListner;
    private LayoutInflater mInflater;
    private Context mContext;

    public RefreshBleDeviceAdapter(Context context, List<BleConnectInfo> list, BleDeviceListner bleDeviceListner) {
        this.mLists = list;
        mContext = context;
        mBleDeviceListner = bleDeviceListner;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public RefreshBleDeviceAdapter.BleDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent. The holder's constructor finds the child views
        // once, so binding does no lookups.
        BleDeviceViewHolder holder = new BleDeviceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.online_bledevice_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(BleDeviceViewHolder holder, final int position) {
        BleConnectInfo info = mLists.get(position);
        String deviceName = info.getName();
        // A null or empty name shows the device_unknowname string.
        if (deviceName != null && deviceName.length() > 0) {
            holder.mDeviceName.setText(deviceName);
        } else
            holder.mDeviceName.setText(mContext.getResources().getString(R.string.device_unknowname));
        holder.mDeviceMac.setText(info.getMac());
        // The click is taken on the bledeviewLL container, not on the root item view. The position
        // passed on is the one captured when this row was bound.
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBleDeviceListner.onClick(position);
            }
        });
    }



    @Override
    public int getItemCount() {
        return  mLists== null? 0 : mLists.size();
    }

   /**
    * Caches the name, MAC and clickable container views of one row.
    */
   public class BleDeviceViewHolder extends RecyclerView.ViewHolder {
        public  TextView mDeviceName;
        public  TextView mDeviceMac;
        public View mItem;

        public BleDeviceViewHolder(View view) {
            super(view);
            mDeviceName = (TextView) view.findViewById(R.id.name_textview);
            mDeviceMac = (TextView) view.findViewById(R.id.mac_textview);
            mItem=view.findViewById(R.id.bledeviewLL);
        }
    }

}
