/*
 * Shows one device profile and sends the device enter and exit command frames as broadcasts. The
 * launching intent supplies the profile name and number. A valid number triggers a timer-start
 * broadcast and a 20-byte enter frame on SYSTEM_PROFILE_DETAILS_SEND. A receiver registered in
 * onResume reads ENTER_XONE_PROFILE replies and uses their status bytes to stop the timer, closing
 * the screen on an exit acknowledgement or a failure. Back and toolbar navigation start the timer
 * and send the exit frame, and the screen closes once the reply arrives. broadcastReceiverFlag
 * records whether the receiver is currently registered.
 */
package com.zalnenix.keyboard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.ui.fragment.Fragment_main;
import com.zalnenix.keyboard.util.EmptyUtil;
import com.zalnenix.keyboard.util.HoriLog;
import com.zalnenix.keyboard.util.ToastUtil;

public class SysProfileDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Action of the outgoing broadcasts that carry a 20-byte frame under the "bytes_20" extra.
     */
    public static String SYSTEM_PROFILE_DETAILS_SEND = "com.hori.device.manager.send.details";
    /**
     * -1 means the intent gave no profile number; the enter frame is sent only when a number was
     * supplied.
     */
    private int number = -1;
    /**
     * Single buffer shared by enterProfile and quitProfile, each of which rewrites every byte
     * before sending.
     */
    private byte[] bytes_20 = new byte[20];
    private RelativeLayout profile_nameRL;
    private RelativeLayout profile_settingRL;
    private TextView name_textView;
    /**
     * Stays empty until the rename screen returns a result; until then the name from the launch
     * intent is passed on.
     */
    private String name = "";
    private String oldName = "";
    private boolean broadcastReceiverFlag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initView();
        initData();
    }
    public void initData(){
        if (getIntent() != null) {
            name_textView.setText(getIntent().getStringExtra("name"));
            oldName=getIntent().getStringExtra("name");
            number = getIntent().getIntExtra("number",-1);
        }
        // The timer-start broadcast goes out just before the enter frame; a matching reply or a
        // failure broadcasts stopTimer.
        if (number != -1){
            sendBroadcast(new Intent(Fragment_main.startTimer));
            enterProfile();
        }
    }
    public void initView() {
        setmTitle(R.string.profile_detail_title, true,false);
        initToolBar();
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast(new Intent(Fragment_main.startTimer));
                quitProfile();
            }
        });
        profile_nameRL = (RelativeLayout) findViewById(R.id.profile_nameRL);
        profile_settingRL = (RelativeLayout) findViewById(R.id.profile_settingRL);
        name_textView = (TextView) findViewById(R.id.profile_name);
        profile_nameRL.setOnClickListener(this);
        profile_settingRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.profile_nameRL:
                Intent intent = new Intent(SysProfileDetailsActivity.this,SysProfileNameActivity.class);
                if (EmptyUtil.isEmpty(name)){
                    intent.putExtra("name",getIntent().getStringExtra("name"));
                }else {
                    intent.putExtra("name",name);
                }
                intent.putExtra("number",number);
                startActivityForResult(intent,0);
                break;
            case R.id.profile_settingRL:
                // The receiver is removed while the settings screen is open and the flag cleared
                // so onDestroy does not unregister it again; onResume registers it once this
                // screen returns.
                unregisterReceiver(broadcastReceiver);
                broadcastReceiverFlag = false;
                Intent settingIntent = new Intent(SysProfileDetailsActivity.this,GameSetingsActivity.class);
                // GameSetingsActivity.currentItem is a static field, so it is set here before that
                // activity is started.
                GameSetingsActivity.currentItem = 0;
                if (EmptyUtil.isEmpty(name)){
                    settingIntent.putExtra("name",getIntent().getStringExtra("name"));
                }else {
                    settingIntent.putExtra("name",name);
                }
                settingIntent.putExtra("type","device_profile");
                settingIntent.putExtra("number",number);
                startActivity(settingIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the rename launch above; the new name is accepted only with
        // result code 0 and non-null data.
        if (requestCode == 0 && resultCode == 0 && data != null){
            name = data.getStringExtra("name");
            name_textView.setText(name);
            oldName=data.getStringExtra("oldName");
            name_textView.postInvalidate();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.ENTER_XONE_PROFILE);
        // The priority only orders delivery of ordered broadcasts; ordinary sendBroadcast delivery
        // is unaffected.
        intentFilter.setPriority(700);
        registerReceiver(broadcastReceiver,intentFilter);
        broadcastReceiverFlag = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        if (broadcastReceiverFlag){
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reply layout checked below: byte 0 is 0x1D, byte 3 is the status (0x01 for success),
            // and byte 2 echoes the command.
            byte[] bytes = intent.getByteArrayExtra("data");
            if (intent.getAction() == MainActivity.ENTER_XONE_PROFILE){
                HoriLog.e("enter","SysprofileDetailsActivity");
                if ( bytes[0] == 0x1D ){
                    if (bytes[3] == 0x01){
                        // Masking with 0xff turns a signed byte such as -86 into 170, so it can
                        // match 0xAA.
                        switch(bytes[2] & 0xff){
                            case 0xAA:
                                HoriLog.e("SysProfileDetailsActivity","Profile enter Success!");
                                sendBroadcast(new Intent(Fragment_main.stopTimer));
                                break;
                            case 0xCC:
                                HoriLog.e("SysProfileDetailsActivity","Profile Save Success!");
                                sendBroadcast(new Intent(Fragment_main.stopTimer));
                                break;
                            // Only an exit acknowledgement closes the screen on success, after the
                            // receiver is removed, so back navigation waits for this reply.
                            case 0x55:
                                HoriLog.e("SysProfileDetailsActivity","Profile Exit Success!");
                                sendBroadcast(new Intent(Fragment_main.stopTimer));
                                unregisterReceiver(broadcastReceiver);
                                broadcastReceiverFlag = false;
                                AppState.getAppState().popOneActivity(SysProfileDetailsActivity.this);
                                break;
                            default:
                                break;

                        }
                    }else {
                        // Any status other than 0x01 is treated as failure: the timer is stopped,
                        // the screen closes and a short toast is shown.
                        sendBroadcast(new Intent(Fragment_main.stopTimer));
                        AppState.getAppState().popOneActivity(SysProfileDetailsActivity.this);
                        ToastUtil.showShort(SysProfileDetailsActivity.this, R.string.enter_fail);
                    }
                }

            }
        }
    };
    @Override
    public void onBackPressed() {
        sendBroadcast(new Intent(Fragment_main.startTimer));
        quitProfile();
    }

    public void enterProfile(){
        bytes_20[0] = (byte) 0x9C;
        // Only the low three bits of number are used, placed in the top three bits of byte 1.
        int bit0 = (number >>0)&1;
        int bit1 = (number >>1)&1;
        int bit2 = (number >>2)&1;
        // Example: number 5 (binary 101) gives bit2=1, bit1=0, bit0=1, so str is "10100000", which
        // parses to 0xA0.
        String str =""+ bit2 + bit1 + bit0 +"00000";
        bytes_20[1] = (byte) (Integer.parseInt(str,2) & 0xff);
        // 0xAA is the enter command; the receiver matches the same code in reply byte 2.
        bytes_20[2] = (byte) 0xAA;
        // The remaining bytes are zeroed because the buffer may still hold an earlier frame.
        for (int i = 3; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        Intent intent = new Intent(SYSTEM_PROFILE_DETAILS_SEND);
        intent.putExtra("bytes_20",bytes_20);
        sendBroadcast(intent);
    }
    public void quitProfile(){
        bytes_20[0] = (byte) 0x9C;
        int bit0 = (number >>0)&1;
        int bit1 = (number >>1)&1;
        int bit2 = (number >>2)&1;
        String str =""+ bit2 + bit1 + bit0 +"00000";
        bytes_20[1] = (byte) (Integer.parseInt(str,2) & 0xff);
        // 0x55 is the exit command; a reply echoing 0x55 with status 0x01 closes this screen.
        bytes_20[2] = 0x55;
        for (int i = 3; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        Intent intent = new Intent(SYSTEM_PROFILE_DETAILS_SEND);
        intent.putExtra("bytes_20",bytes_20);
        sendBroadcast(intent);
    }
}
