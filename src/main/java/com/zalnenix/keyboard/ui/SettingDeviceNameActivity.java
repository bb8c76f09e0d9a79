/*
 * Renames the connected device over a short framed exchange. Save stores the typed name, lays its
 * bytes into a 68-byte buffer and broadcasts the first 20-byte frame. deviceBroadcastReceiver
 * answers each successful reply with the next frame until four have gone, then reports success and
 * closes. Pos carries the transfer state between the save click and the receiver. A timer in the
 * main fragment starts on save and is stopped on success, failure or destroy.
 */
package com.zalnenix.keyboard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.ui.fragment.Fragment_main;
import com.zalnenix.keyboard.util.EmptyUtil;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;

public class SettingDeviceNameActivity extends  BaseActivity{
    /**
     * Action of the outgoing broadcast that carries each frame in the "bytes_20" extra.
     */
    public static String SYSTEM_DEVICE_SEND_RENAME = "com.hori.device.manager.send.rename";
    private EditText setting_device_name_textview;
    private ImageView setting_device_name_save;
    private TextView length_textview;
    /**
     * Name bytes padded with zeros; rebuilt on each save, so a shorter name leaves no bytes from a
     * longer one.
     */
    private byte bytes_68[] = new byte[68] ;
    /**
     * Frame sent to the device: byte 0 is 0x88, byte 1 is 3, byte 2 the frame index, bytes 3 to 18
     * the payload and byte 19 is 0.
     */
    private byte bytes_20[] = new byte[20] ;
    /**
     * Index of the next frame to send: 1 right after the first frame, 4 after the last, and 0 when
     * no transfer is running.
     */
    private int Pos = 0;
    private int inputLen = -1; //记录输入长度
    /**
     * Start of the latest insertion, paired with inputLen so an over-long edit is cut out where it
     * happened.
     */
    private int inputStart;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_name);
        initView();
        // Registered once, for the page's life (onDestroy unregisters it): a rename under way goes
        // on while the page is paused.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( MainActivity.SYSTEM_DEVICE_RENAME);
        registerReceiver(deviceBroadcastReceiver ,intentFilter);
    }

    public void initView() {
        setmTitle(R.string.device_name_title,true,true);
        initToolBar();
        setting_device_name_save = (ImageView) findViewById(R.id.save);
        setting_device_name_textview = (EditText) findViewById(R.id.setting_device_name_textview);
        length_textview = (TextView) findViewById(R.id.length_textview);
        setting_device_name_textview.addTextChangedListener(textWatcher);
        setting_device_name_textview.requestFocus(); //获得焦点
        //监听导航栏回退箭头
        getToolbar().setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Blocks the UI thread for 100 ms after asking the keyboard to hide and before the
                // page is popped.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AppState.getAppState().popOneActivity( SettingDeviceNameActivity.this);
            }
        });
        // If a device name is stored, the field starts with it and the cursor at its end.
        String device_name = PreferenceUtil.getStringData(this, Constant.TAC_NAME);
        if(!EmptyUtil.isEmpty(device_name)){
            setting_device_name_textview.setText(device_name);
            setting_device_name_textview.setSelection(setting_device_name_textview.getText().length());
        }
        setting_device_name_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!EmptyUtil.isEmpty(setting_device_name_textview.getText().toString())) {
                    String name_new = setting_device_name_textview.getText().toString();
                    PreferenceUtil.setStringData(SettingDeviceNameActivity.this,
                            "name", name_new);
                    // Default-charset bytes (UTF-8 on Android); the watcher holds the field near
                    // 29 bytes, well inside the 68-byte buffer.
                    int length = name_new.getBytes().length;
                    bytes_68 = new byte[68];
                    int i;
                    for( i = 0; i < length; i++)
                        bytes_68[i] = name_new.getBytes()[i];
                    bytes_20[0] = ((byte)0x88);
                    bytes_20[1] = 3;
                    bytes_20[2] = 0;
                    bytes_20[19] = 0;
                    // The first frame, index 0, carries bytes_68[0..15].
                    for( i = 3; i < 19; i++)
                        bytes_20[i] = bytes_68[i - 3];
                    // Set before the broadcast so the receiver knows the next frame to send is
                    // index 1.
                    Pos = 1;
                    sendBroadcast(new Intent(Fragment_main.startTimer));
                    Intent intent = new Intent(SYSTEM_DEVICE_SEND_RENAME);
                    intent.putExtra("bytes_20", bytes_20);
                    sendBroadcast(intent);
                    Util.showLoadingDialog(SettingDeviceNameActivity.this,false,false);
                }
            }
        });
    }
    private BroadcastReceiver deviceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction() == MainActivity.SYSTEM_DEVICE_RENAME ){
                byte bytes[] = intent.getByteArrayExtra("data");
                // Replies shorter than four bytes are ignored, since the status is read from
                // bytes[3].
                if (bytes == null || bytes.length < 4) {
                    return;
                }
                // A status of 1 acknowledges the frame just sent; any other value ends the
                // transfer as failed.
                if(bytes[3] == 1){
                    if(Pos <= 3) {
                        bytes_20[2] = ((byte)Pos);
                        for (int i = 3; i < 19; i++)
                            bytes_20[i] = bytes_68[i - 4 +Pos * 17];

                        Pos++;
                        Intent nextFrameIntent = new Intent(SYSTEM_DEVICE_SEND_RENAME);
                        nextFrameIntent.putExtra("bytes_20",bytes_20);
                        sendBroadcast(nextFrameIntent);
                    }else {
                        Pos = 0;
                        ToastUtil.showShort(SettingDeviceNameActivity.this, R.string.name_alter_success);
                        sendBroadcast(new Intent(Fragment_main.stopTimer));
                        Util.closeLoadingDialog();
                        SettingDeviceNameActivity.this.finish();
                    }
                }else {
                    // On failure the page stays open so the user can save again, and Pos returns
                    // to 0.
                    Pos = 0;
                    ToastUtil.showShort(SettingDeviceNameActivity.this, R.string.name_alter_fail);
                    sendBroadcast(new Intent(Fragment_main.stopTimer));
                    Util.closeLoadingDialog();
                }
            }
        }
    };
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer in case the page closes mid-transfer, then unregisters the receiver
        // registered in onCreate.
        sendBroadcast(new Intent(Fragment_main.stopTimer));
        unregisterReceiver(deviceBroadcastReceiver);
        super.onDestroy();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            inputStart = start;
            inputLen = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String txt = s.toString();
            int byteCount = txt.getBytes().length;
            if (byteCount > 29) {
                ToastUtil.showShort(SettingDeviceNameActivity.this, R.string.textview_length_error);
                // Cuts out exactly the text just inserted, wherever the cursor was. Example:
                // pasting "xyz" at position 5 into a 28-byte ASCII name deletes characters 5 to 7
                // and leaves the name as before.
                s.delete(inputStart, inputStart + inputLen);
            } else {
                length_textview.setText("("+byteCount+"/29)");
            }
        }
    };
}
