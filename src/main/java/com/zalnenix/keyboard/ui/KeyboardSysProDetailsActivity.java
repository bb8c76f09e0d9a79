/*
 * Shows a numbered system profile and keeps the device in that profile while the screen is open.
 * When the intent carries a "number", initData broadcasts a 20-byte enter command and tells
 * Fragment_main to start its timer. The registered receiver stops the timer on the reply, and
 * closes the screen on an exit reply or a failed reply. Back and toolbar navigation send the
 * matching exit command instead of closing directly. The rename and settings rows unregister the
 * receiver before opening their screens, and onResume registers it again on return.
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

public class KeyboardSysProDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout profile_nameRL;
    private RelativeLayout profile_settingRL;
    // 显示名称
    private TextView name_textView;
    /**
     * Profile slot passed in the intent; -1 means none was given, and then no enter command is
     * sent.
     */
    private int number = -1;

    /**
     * Action of the outgoing command broadcast; the 20 command bytes travel in the "bytes_20"
     * extra.
     */
    public static String SYSTEM_PROFILE_DETAILS_SEND = "com.hori.device.manager.send.details";

    private String name = "";
    private String oldName = "";
    private byte[] bytes_20;
    // 标记广播接收器当前是否已注册
    private boolean broadcastReceiverFlag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // initView runs first because initData writes into name_textView.
        initView();
        initData();
    }

    /*
    初始化要显示的信息，这里使用intent来进行显示
     */
    public void initData() {
        if(getIntent() != null){
            name_textView.setText(getIntent().getStringExtra("name"));
            oldName = getIntent().getStringExtra("name");
            number = getIntent().getIntExtra("number",-1);
        }
        if (number!=-1){
            // The timer start is broadcast before the enter command, and the receiver stops it
            // when the device replies.
            sendBroadcast(new Intent(Fragment_main.startTimer));
            enterProfile();
        }
    }

    /*
    初始化视图组件以及设置监听事件
     */
    public void initView() {
        setmTitle(R.string.profile_detail_title, true, false);
        initToolBar();
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toolbar navigation follows the same exit path as onBackPressed.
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
        Intent intent;
        switch (v.getId()) {
            case R.id.profile_nameRL:
                // 跳转到更改名字的界面
                unregisterReceiver(broadcastReceiver);
                // Cleared so onDestroy does not unregister a second time; onResume registers again
                // when this screen returns to the front.
                broadcastReceiverFlag = false;
                intent = new Intent(this, KeyboardSysProNameActivity.class);
                // name is set only after a rename result comes back, so until then the name from
                // the launching intent is passed on.
                if (EmptyUtil.isEmpty(name)) {
                    // 使用intent中传入的名称
                    intent.putExtra("name", getIntent().getStringExtra("name"));
                } else {
                    intent.putExtra("name", name);
                }
                intent.putExtra("number", number);
                // Request code 0 is matched in onActivityResult to pick up the renamed value.
                startActivityForResult(intent, 0);
                break;
            case R.id.profile_settingRL:
                // 跳转到设置的界面之前先取消自己的广播接收器
                unregisterReceiver(broadcastReceiver);
                broadcastReceiverFlag = false;
                intent = new Intent(this, KeyboardGameSetingsActivity.class);
                if (EmptyUtil.isEmpty(name)) {
                    // 使用intent中传入的名称
                    intent.putExtra("name", getIntent().getStringExtra("name"));
                } else {
                    intent.putExtra("name", name);
                }
                // device_profile表示该界面显示的是系统预设的profile
                intent.putExtra("type","device_profile");
                intent.putExtra("number",number);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0 with result code 0 updates the label; both name and oldName are taken
        // from the returned extras.
        if (requestCode == 0 && resultCode == 0) {
            if (data != null) {
                name = data.getStringExtra("name");
                name_textView.setText(name);
                oldName = data.getStringExtra("oldName");
                name_textView.postInvalidate();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE);
        intentFilter.addAction(MainActivity.ENTER_KEYBOARD_PROFILE);
        // Priority only orders delivery of ordered broadcasts. Registering on every resume pairs
        // with the unregister calls made before leaving for child screens.
        intentFilter.setPriority(555);
        registerReceiver(broadcastReceiver, intentFilter);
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
    /*
    	广播接收器 接收进入、退出、保存profile的响应
    	 */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Byte 0 must be 0x1f and byte 3 equal to 1 marks success. Byte 2 holds the command
            // value, which the logs tie to save (0xcc), enter (0xaa) and exit (0x55). Intents with
            // the game-setting action pass through this handler without effect.
            byte[] bytes = intent.getByteArrayExtra("data");
            if (MainActivity.ENTER_KEYBOARD_PROFILE.equals(intent.getAction()) && bytes[0] == 0x1f) {
                if (bytes[3] == 1) {
                    switch (bytes[2] & 0xff) {
                        case 0xcc:
                            HoriLog.e("SysProfileDetailsActivity", "Profile Save Success!");
                            sendBroadcast(new Intent(Fragment_main.stopTimer));
                            break;
                        case 0xaa:
                            HoriLog.e("SysProfileDetailsActivity", "Profile enter Success!");
                            sendBroadcast(new Intent(Fragment_main.stopTimer));
                            break;
                        case 0x55:
                            HoriLog.e("SysProfileDetailsActivity", "Profile Exit Success!");
                            sendBroadcast(new Intent(Fragment_main.stopTimer));
                            // 使用户在此界面修改名称或者其他设置的时候，直接可以退出当前界面，而不是停留在当前界面，直接回到上一层界面
                            // 较友好的交互界面
                            AppState.getAppState().popOneActivity(KeyboardSysProDetailsActivity.this);
                            // Unregistered here with the flag cleared, so onDestroy after the pop
                            // skips its own unregister.
                            unregisterReceiver(broadcastReceiver);
                            broadcastReceiverFlag = false;
                            break;
                        default:
                            break;
                    }
                } else {
                    // 停止计时器在进行Toast提示的时候
                    sendBroadcast(new Intent(Fragment_main.stopTimer));
                    // 关于进入不一致的时候，直接关闭当前的界面，不在停留在当前的界面，使其直接返回上一级界面
                    AppState.getAppState().popOneActivity(KeyboardSysProDetailsActivity.this);
                    // Any reply whose byte 3 is not 1 counts as a failure: the timer is stopped
                    // and the screen closed before the toast is shown.
                    ToastUtil.showShort(KeyboardSysProDetailsActivity.this, R.string.enter_fail);

                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back does not close the screen itself; the exit reply handled by the receiver does.
        sendBroadcast(new Intent(Fragment_main.startTimer));
        quitProfile();
    }


    /*
    进入profile
     */
    public void enterProfile() {
        // quitProfile reuses this array, so enterProfile has to run first.
        bytes_20 = new byte[20];
        bytes_20[0] = (byte) 0x9e;
        // Byte 1 carries the low three bits of number in bits 7..5. For example, number 5 (binary
        // 101) gives the string "10100000", which is 160 and becomes (byte) 0xA0. Higher bits of
        // number are dropped.
        int bd0 = (number >> 0) & 1;
        int bd1 = (number >> 1) & 1;
        int bd2 = (number >> 2) & 1;
        StringBuilder str = new StringBuilder();
        str.append(bd2).append(bd1).append(bd0).append("00000");
        bytes_20[1] = (byte) Integer.parseInt(str.toString(), 2);
        bytes_20[2] = (byte) 0XAA;
        for (int i = 3; i < 20; i++) {
            bytes_20[i] = 0X00;
        }
        Intent intent = new Intent(SYSTEM_PROFILE_DETAILS_SEND);
        intent.putExtra("bytes_20", bytes_20);
        sendBroadcast(intent);
        // 发送指令后会等待设备返回reply的指令

    }

    /*
   退出profile
    */
    public void quitProfile() {
        // Overwrites the array left by enterProfile with the same slot encoding, changing only the
        // command byte to 0x55; bytes 3..19 are cleared again.
        bytes_20[0] = (byte) 0x9e;
        int bd0 = (number >> 0) & 1;
        int bd1 = (number >> 1) & 1;
        int bd2 = (number >> 2) & 1;
        StringBuilder str = new StringBuilder();
        str.append(bd2).append(bd1).append(bd0).append("00000");
        bytes_20[1] = (byte) Integer.parseInt(str.toString(), 2);
        bytes_20[2] = 0X55;
        for (int i = 3; i < 20; i++) {
            bytes_20[i] = 0X00;
        }
        Intent intent = new Intent(SYSTEM_PROFILE_DETAILS_SEND);
        intent.putExtra("bytes_20", bytes_20);
        sendBroadcast(intent);
        // 发送指令后会等待设备返回reply的指令
    }

}
