package com.zalnenix.keyboard.common;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.SysProfileListItem;
import com.zalnenix.keyboard.enitity.bledata.KeyboardProfile;
import com.zalnenix.keyboard.ui.DeviceActivity;
import com.zalnenix.keyboard.ui.MainActivity;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.Util;

/**
 * Keyboard-mode key-map tester: lists the slots of the active keyboard system profile and
 * highlights each row while the device reports its bit in the key mask. Mask bit n is slot n of
 * the key table (indices 2n, 2n+1); the stick centre also arrives on bits 46 and 47.
 */
public class KeyboardKeyMapDialog extends Dialog implements View.OnClickListener {
    /**
     * Names of slots 21..43, indexed by slot - 21. Slot 40 (Home) has no key of its own.
     */
    private static final String[] SLOT_NAMES = {"Center", "Left button", "Right button", "Wheel press", "Forward", "Back",
            "Volume +", "Volume -", "Wheel up", "Wheel down", "Up", "Down", "Left", "Right", "Up-left", "Down-left",
            "Up-right", "Down-right", "View", null, "Right side 1", "Right side 2", "Right side 3"};
    private Context mContext;
    private TextView titleTV;
    private LinearLayout listLL;
    private View[] rows = new View[44];
    private int[] keyMoves = new int[96];
    private String profile_name;
    private byte[] bytes_20 = new byte[20];

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && MainActivity.TAC_ONE_KEYMAP.equals(intent.getAction())) {
                long receiveLong = Long.parseLong(Util.bytes2BitString(intent.getByteArrayExtra("data")), 2);
                for (int slot = 0; slot < rows.length; slot++) {
                    if (rows[slot] != null) {
                        boolean pressed = (receiveLong & (long) 1 << slot) != 0
                                || (slot == 21 && (receiveLong & (long) 3 << 46) != 0);
                        rows[slot].setBackgroundColor(pressed ? mContext.getResources().getColor(R.color.yellow) : Color.TRANSPARENT);
                    }
                }
            }
        }
    };

    public KeyboardKeyMapDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_keyboard_keymap);
        initData();
        initView();
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                exit();
            }
        });
        mContext.registerReceiver(broadcastReceiver, new IntentFilter(MainActivity.TAC_ONE_KEYMAP));
        bytes_20[0] = 0x46;
        bytes_20[1] = 0x1;
        Intent intent = new Intent(DeviceActivity.KEYMAP);
        intent.putExtra("bytes_20", bytes_20);
        mContext.sendBroadcast(intent);
    }

    /**
     * Loads the key table of the keyboard system profile flagged active (device type 1). Without
     * one the table keeps its 96 zeros.
     */
    private void initData() {
        SysProfileListItem sysProfileListItem = new UseDataBase(mContext).querySysProfileByDeviceType(1);
        profile_name = sysProfileListItem.getName();
        KeyboardProfile keyboardProfile = new SaveObjectUtil(mContext, sysProfileListItem.getPrefrenceName())
                .getObject("key", KeyboardProfile.class);
        if (keyboardProfile != null) {
            keyMoves = keyboardProfile.getKeyboardDat();
        }
    }

    /**
     * One row per slot, View first as in the game settings. The extra mouse keys follow
     * mouse_type: 2 shows both volume keys, 3 shows Volume + and the three right side keys.
     */
    private void initView() {
        titleTV = findViewById(R.id.dialog_keyboard_keymap_titleTV);
        listLL = findViewById(R.id.dialog_keyboard_keymap_listLL);
        findViewById(R.id.dialog_keyboard_keymap_closeTV).setOnClickListener(this);
        titleTV.setText(profile_name);
        int mouseType = PreferenceUtil.getIntData(mContext, Constant.MOUSE_TYPE);
        addRow(39);
        for (int slot = 0; slot < rows.length; slot++) {
            if (slot == 39 || slot == 40 || (slot == 27 && mouseType != 2 && mouseType != 3)
                    || (slot == 28 && mouseType != 2) || (slot > 40 && mouseType != 3)) {
                continue;
            }
            addRow(slot);
        }
    }

    private void addRow(int slot) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.item_key_move, listLL, false);
        int[] keyData = {keyMoves[slot * 2], keyMoves[slot * 2 + 1]};
        ((TextView) row.findViewById(R.id.key_move_item_name)).setText(slot < 21 ? "Button" + (slot + 1) : SLOT_NAMES[slot - 21]);
        ((TextView) row.findViewById(R.id.key_move_item_key))
                .setText(slot >= 35 && slot <= 38 ? Util.initKeyMove2Key(keyData) : Util.keyMove2Key(keyData));
        listLL.addView(row);
        rows[slot] = row;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_keyboard_keymap_closeTV) {
            exit();
        }
    }

    /**
     * Sends the stop frame (byte 1 cleared), stops listening and closes.
     */
    private void exit() {
        bytes_20[1] = 0x0;
        Intent intent = new Intent(DeviceActivity.KEYMAP);
        intent.putExtra("bytes_20", bytes_20);
        mContext.sendBroadcast(intent);
        mContext.unregisterReceiver(broadcastReceiver);
        dismiss();
    }
}
