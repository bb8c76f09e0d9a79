/*
 * Runs a keyboard profile burn by sending 20-byte command frames as SYSTEM_PROFILE_DETAILS_SEND
 * broadcasts and moving forward on the replies that arrive as ENTER_KEYBOARD_PROFILE ordered
 * broadcasts. onResume sends the enter command. Once the keyboard answers 0x1F/0xAA, tapping a
 * stored profile name sends its first 16-byte data frame. Each 0x23 acknowledgement then triggers
 * the next data frame, then a checksum frame, then local storage updates and the save command. The
 * 0xCC save reply triggers the quit command, and the 0x55 quit reply pops the activity, with the
 * shared bytes_20 buffer, Pos and checkSum carrying state between these callbacks.
 */
package com.zalnenix.keyboard.ui;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.adapter.BurberProfileAdapter;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.ProfileUtil;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.ProfileListItem;
import com.zalnenix.keyboard.enitity.bledata.KeyboardProfile;
import com.zalnenix.keyboard.ui.fragment.Fragment_main;
import com.zalnenix.keyboard.util.HoriLog;
import com.zalnenix.keyboard.util.SharePreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;

import java.util.ArrayList;
import java.util.List;

public class KeyboardBurnerProfileActivity extends BaseActivity
{

    private ListView    burner_profile_listview;
    private List<ProfileListItem> profileListItemList = new ArrayList<ProfileListItem>();
    private List list;
    private BurberProfileAdapter adapter;
    /**
     * Profile slot index from the intent's "number" extra, -1 if absent; its low three bits go
     * into byte 1 of each 0x9E command, and number + 8 is the database id and the preference-store
     * suffix.
     */
    private int number = -1;
    /**
     * Index of the next 16-byte chunk to build: 0..15 are data frames, 16 is the checksum frame,
     * and 17 means the checksum frame was acknowledged.
     */
    private int Pos = 0;
    /**
     * Profile name from the intent, used only to find the database row that the burn overwrites.
     */
    private String system_profile_name;

    /**
     * Name of the tapped list entry; the source profile is read from the SaveObjectUtil store of
     * this name.
     */
    private String name;
    /**
     * The tapped profile flattened to exactly 256 values, sent 16 per frame.
     */
    private int[] ints;
    /**
     * Running sum of every data byte sent, each taken as unsigned 0..255, so 256 bytes keep it at
     * most 65280.
     */
    private int checkSum = 0;
    /**
     * Set only after the keyboard confirms entering configuration mode; list taps send nothing
     * until then.
     */
    private boolean enterFlag = false;
    /**
     * The one outgoing 20-byte frame: command methods and the receiver fill it, and the Handler
     * broadcasts whatever it holds when the message runs.
     */
    private byte[] bytes_20;

    /**
     * Reply handler for the keyboard link, registered in onResume with priority 777 so it gets
     * these ordered broadcasts before lower-priority receivers.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            byte[] bytes = intent.getByteArrayExtra("data");
            if (intent.getAction() == MainActivity.ENTER_KEYBOARD_PROFILE)
            {
                // A 0x1F reply echoes the command code in byte 2 and a status in byte 3, where 1
                // means accepted; byte 2 is masked to 0..255 so it can match the int case labels.
                if (bytes[0] == 0x1F)
                {
                    if (bytes[3] == 1)
                    {
                        switch (bytes[2] & 0xFF)
                        {
                            case 0xAA:
                                //进入配置成功0X1F
                                sendBroadcast(new Intent(Fragment_main.stopTimer));
                                HoriLog.e("SysProfileDetailsActivity", "Profile enter Success!");
                                // Unlocks list taps in onItemClick; message 1 closes the dialog
                                // opened when the enter command went out.
                                enterFlag = true;
                                mHandler.sendEmptyMessage(1);
                                break;
                            case 0xCC:
                                //保存配置成功
                                sendBroadcast(new Intent(Fragment_main.stopTimer));
                                HoriLog.e("SysProfileDetailsActivity", "Profile Save Success!");
                                // Save accepted: the buffer is rewritten as the quit command and
                                // sent, so the 0x55 reply below closes the screen.
                                quitProfile();
                                mHandler.sendEmptyMessage(2);
                                break;
                            case 0x55:
                                //退出配置成功
                                sendBroadcast(new Intent(Fragment_main.stopTimer));
                                HoriLog.e("SysProfileDetailsActivity", "Profile Exit Success!");
                                mHandler.sendEmptyMessage(1);
                                // Quit accepted: the dialog is closed and this activity is removed
                                // through AppState.
                                AppState.getAppState().popOneActivity(KeyboardBurnerProfileActivity.this);
                                break;
                        }
                    }
                    else
                    {
                        // Any refused enter, save or quit command closes this screen.
                        sendBroadcast(new Intent(Fragment_main.stopTimer));
                        AppState.getAppState().popOneActivity(KeyboardBurnerProfileActivity.this);
                        mHandler.sendEmptyMessage(1);
                        ToastUtil.showShort(KeyboardBurnerProfileActivity.this, R.string.enter_fail);
                    }
                }
                else if (bytes[0] == 0x23)
                {
                    //固化配置文件 返回结果
                    if (bytes[4] == 1)
                    {
                        //固化成功
                        if (Pos < 16)
                        {
                            // Data frame layout: 0xA2, payload length, the 16-bit chunk offset
                            // with its low byte first, then 16 profile bytes.
                            bytes_20[0] = (byte) 0xA2;
                            if (256 - Pos * 16 >= 16)
                            {
                                bytes_20[1] = 0x10;
                            }
                            else
                            {
                                bytes_20[1] = (byte) (256 - Pos * 16);
                            }
                            // The offset Pos * 16 is padded to 16 binary digits and split into
                            // halves; for Pos 3 the offset 48 gives byte 2 = 0x30 and byte 3 =
                            // 0x00.
                            String offsetBits = Integer.toBinaryString(Pos * 16);
                            int length = offsetBits.length();
                            if (length <= 16)
                            {
                                for (int i = 0; i < 16 - length; i++)
                                {
                                    offsetBits = "0" + offsetBits;
                                }
                            }
                            bytes_20[2] = (byte) Integer.parseInt(offsetBits.substring(8, 16), 2);
                            bytes_20[3] = (byte) Integer.parseInt(offsetBits.substring(0, 8), 2);
                            if (256 - Pos * 16 >= 16)
                            {
                                // Copies ints[Pos*16 .. Pos*16+15] into bytes 4..19 and adds them
                                // to the checksum; the length check of 256 in onItemClick keeps
                                // these indexes in range.
                                for (int j = 4; j < 20; j++)
                                {
                                    bytes_20[j] = (byte) ints[j - 4 + Pos * 16];
                                }
                                for (int k = 4; k < 20; k++)
                                {
                                    checkSum += bytes_20[k] & 0xff;
                                }
                            }
                            else
                            {
                                for (int j = 4; j < 256 - Pos * 16; j++)
                                {
                                    bytes_20[j] = (byte) ints[j - 4 + Pos * 16];
                                }
                                for (int k = 4; k < 256 - Pos * 16 + 4; k++)
                                {
                                    checkSum += bytes_20[k] & 0xff;
                                }
                            }
                            // Message 2 broadcasts the frame without reopening the loading dialog;
                            // incrementing Pos afterwards makes the next acknowledgement build the
                            // following chunk.
                            mHandler.sendEmptyMessage(2);
                            Pos++;
                        }
                        else if (Pos == 16)
                        {
                            // After all 16 chunks (256 bytes), a trailer frame with length 0 and
                            // offset 0xFFFF carries the checksum.
                            bytes_20[0] = (byte) 0xA2;
                            bytes_20[1] = 0x00;
                            String checkSumBits = Integer.toBinaryString(checkSum);
                            int length = checkSumBits.length();
                            if (length <= 32)
                            {
                                for (int i = 0; i < 32 - length; i++)
                                {
                                    checkSumBits = "0" + checkSumBits;
                                }
                            }
                            bytes_20[2] = (byte) 0xFF;
                            bytes_20[3] = (byte) 0xFF;
                            // checkSum as 32 binary digits, written least significant byte first
                            // into bytes 4..7; a sum of 4660 (0x1234) gives bytes 4..7 = 0x34,
                            // 0x12, 0x00, 0x00.
                            bytes_20[7] = (byte) Integer.parseInt(checkSumBits.substring(0, 8), 2);
                            bytes_20[6] = (byte) Integer.parseInt(checkSumBits.substring(8, 16), 2);
                            bytes_20[5] = (byte) Integer.parseInt(checkSumBits.substring(16, 24), 2);
                            bytes_20[4] = (byte) Integer.parseInt(checkSumBits.substring(24, 32), 2);
                            for (int i = 8; i < 20; i++)
                            {
                                bytes_20[i] = 0;
                            }
                            mHandler.sendEmptyMessage(2);
                            Pos++;
                        }
                        else
                        {
                            // Checksum acknowledged (Pos 17): the burnt profile is copied into
                            // this slot's own store and database row, and then the save command is
                            // sent.
                            ToastUtil.showShort(KeyboardBurnerProfileActivity.this, R.string.keyboard_burner_success);
                            Pos = 0;
                            SaveObjectUtil saveObjectUtil = new SaveObjectUtil(KeyboardBurnerProfileActivity.this, name);
                            KeyboardProfile keyboardProfile = saveObjectUtil.getObject("key",KeyboardProfile.class);
                            // The slot store is named "system_system_" + name + "_" + (number +
                            // 8); slot 0 with profile "A" gives "system_system_A_8". Its old
                            // contents are cleared before the profile object is written.
                            SharePreferenceUtil pre = new SharePreferenceUtil(KeyboardBurnerProfileActivity.this, "system_system_" + name + "_" + (number + 8));
                            if (pre.DeleteDates())
                            {
                                pre.DeleteSharePrefence();
                            }
                            new SaveObjectUtil(KeyboardBurnerProfileActivity.this, "system_system_" + name + "_" + (number+8)).setObject("key",keyboardProfile);
                            //数据库
                            ContentValues values = new ContentValues();
                            values.put("id", number + 8);
                            values.put("name", name);
                            values.put("prefrenceName", "system_system_" + name+ "_" + (number + 8));
                            values.put("state", 1);
                            values.put("imageName", "default");
                            values.put("path", "data/data/com.zalnenix.keyboard/shared_prefs");
                            UseDataBase useDataBase = new UseDataBase(KeyboardBurnerProfileActivity.this);
                            // The row is matched by the store name built from the intent's old
                            // profile name and repointed at the new name and store.
                            useDataBase.update("tSysprofile", values, "prefrenceName=?", new String[] { "system_system_" + system_profile_name + "_" + (number + 8)});
                            // saveProfile allocates a new buffer holding the 0xCC save command,
                            // message 2 sends it, and the 0x1F/0xCC reply starts the quit.
                            saveProfile();
                            mHandler.sendEmptyMessage(2);
                        }

                    }
                    else
                    {
                        // Refused frame: the chunk counter and checksum are reset so that the next
                        // tap restarts from chunk 0.
                        sendBroadcast(new Intent(Fragment_main.stopTimer));
                        ToastUtil.showShort(KeyboardBurnerProfileActivity.this, R.string.burner_fail);
                        Pos = 0;
                        checkSum = 0;
                        mHandler.sendEmptyMessage(1);
                    }
                }

                abortBroadcast();   //如果有多个动态同时注册了同一个Action,那么我们可以通过这个方法终止这个Action继续执行
            }
        }
    };

    /**
     * Runs on the thread that created the activity: message 0 broadcasts bytes_20 and shows the
     * loading dialog, 1 closes the dialog, and 2 broadcasts bytes_20 alone for follow-up frames.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
                    intent.putExtra("bytes_20", bytes_20);
                    sendBroadcast(intent);
                    Util.showLoadingDialog(KeyboardBurnerProfileActivity.this, false);
                    break;
                case 1:
                    Util.closeLoadingDialog();
                    break;
                case 2:
                    Intent nextFrameIntent = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
                    nextFrameIntent.putExtra("bytes_20", bytes_20);
                    sendBroadcast(nextFrameIntent);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_burner_profile);
        initData();
        initView();
    }

    /**
     * Reads the slot number and current profile name from the launching intent and collects the
     * names of all device-type-1 profiles for the list; a null or empty query leaves the list
     * empty.
     */
    public void initData()
    {
        if (getIntent() !=null)
        {
            number = getIntent().getIntExtra("number",-1);
            system_profile_name = getIntent().getStringExtra("system_profile_name");
        }
        profileListItemList = new UseDataBase(this).queryAllProfileByDeviceType(1);
        list = new ArrayList();
        if (profileListItemList !=null && profileListItemList.size()>0)
        {
            for (int i = 0; i < profileListItemList.size(); i++)
            {
                list.add(i,profileListItemList.get(i).getName());
            }
        }
    }

    public void initView()
    {
        setmTitle(R.string.burner_profile_title, true, false);
        initToolBar();
        burner_profile_listview = (ListView)findViewById(R.id.burner_profile_listview);
        adapter = new BurberProfileAdapter(this,list);
        burner_profile_listview.setAdapter(adapter);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Navigating up does not finish the activity directly: it sends the quit command,
                // and the screen closes when the 0x55 reply arrives.
                quitProfile();
                mHandler.sendEmptyMessage(0);
            }
        });

        burner_profile_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Taps before the enter reply still record the name but send nothing.
                name = (String)list.get(position);
                if (enterFlag)
                {
                    SaveObjectUtil saveObjectUtil = new SaveObjectUtil(KeyboardBurnerProfileActivity.this, name);
                    KeyboardProfile keyboardProfile = saveObjectUtil.getObject("key",KeyboardProfile.class);
                    if (keyboardProfile !=null)
                    {
                        // Profile2Ints must give exactly 256 values, matching 16 chunks of 16
                        // bytes; anything else drops the tap without a message.
                        ints = ProfileUtil.Profile2Ints(keyboardProfile);
                        if (ints ==null || ints.length!=256)
                        {
                            return;
                        }
                        // First data frame, built the same way as the follow-ups in the receiver;
                        // Pos starts at 0, so both offset bytes of this frame are 0.
                        bytes_20[0] = (byte) 0xA2;
                        bytes_20[1] = 0x10;

                        String offsetBits = Integer.toBinaryString(Pos * 16);
                        int length = offsetBits.length();
                        if (length <= 16)
                        {
                            for (int i = 0; i < 16 - length; i++)
                            {
                                offsetBits = "0" + offsetBits;
                            }
                        }
                        bytes_20[2] = (byte) Integer.parseInt(offsetBits.substring(0, 8), 2);
                        bytes_20[3] = (byte) Integer.parseInt(offsetBits.substring(8, 16), 2);
                        HoriLog.e("Pos", "" + Pos);
                        for (int j = 4; j < 20; j++)
                        {
                            bytes_20[j] = (byte) ints[j - 4 + Pos*16];
                        }

                        for (int k = 4; k < 20; k++)
                        {
                            checkSum += bytes_20[k] &0xff;
                        }
                        // Starts the timer that each 0x1F response and a refused frame stop.
                        sendBroadcast(new Intent(Fragment_main.startTimer));
                        // Message 0 also shows the loading dialog, which stays up until a refusal
                        // or the final quit reply sends message 1.
                        mHandler.sendEmptyMessage(0);
                        Pos++;
                    }
                    else
                    {
                        ToastUtil.showShort(KeyboardBurnerProfileActivity.this,R.string.null_profile);
                        return;
                    }
                }
            }
        });
    }

    @Override
    protected void onPause()
    {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Stops the timer and unregisters the receiver that onResume registered.
        sendBroadcast(new Intent(Fragment_main.stopTimer));
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super: it sends the quit command, and the activity leaves only when
        // the keyboard's 0x55 reply or a refusal pops it.
        quitProfile();
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The receiver is registered before the enter command is sent, so the 0x1F reply has a
        // listener.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE);
        intentfilter.addAction(MainActivity.ENTER_KEYBOARD_PROFILE);
        intentfilter.setPriority(777);
        registerReceiver(broadcastReceiver, intentfilter);
        sendBroadcast(new Intent(Fragment_main.startTimer));
        enterProfile();
    }
    //保存
    public void saveProfile()
    {
        // Save command: 0x9E, slot byte, 0xCC, then 17 zero bytes in a newly allocated buffer;
        // this only builds the frame, and the caller sends it.
        bytes_20 = new byte[20];
        bytes_20[0] = (byte) 0x9E;
        // The slot byte puts the low three bits of number into bits 7..5, i.e. (number & 7) << 5;
        // number 3 gives binary 01100000 = 0x60, and the default -1 gives 0xE0.
        int bit0 = (number >> 0) & 1;
        int bit1 = (number >> 1) & 1;
        int bit2 = (number >> 2) & 1;
        bytes_20[1] = (byte) Integer.parseInt("" + bit2 + bit1 + bit0 + "00000", 2);
        bytes_20[2] = (byte) 0xCC;
        for (int i = 3; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
    }
    //进入配置
    public void enterProfile() {
        // Enter command with code 0xAA; the new buffer is also the array that quitProfile and
        // onItemClick later write into.
        bytes_20 = new byte[20];
        bytes_20[0] = (byte) 0x9E;
        int bit0 = (number >> 0) & 1;
        int bit1 = (number >> 1) & 1;
        int bit2 = (number >> 2) & 1;
        bytes_20[1] = (byte) Integer.parseInt("" + bit2 + bit1 + bit0 + "00000", 2);
        bytes_20[2] = (byte) 0xAA;

        for (int i = 3; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        // Sent through message 0 so the loading dialog shows while waiting for the 0x1F/0xAA
        // reply.
        mHandler.sendEmptyMessage(0);
    }
    //退出配置
    public void quitProfile()
    {
        // Quit command with code 0x55, written into the existing buffer, so bytes_20 must already
        // be allocated (enterProfile in onResume does this); callers send it themselves.
        bytes_20[0] = (byte) 0x9E;
        int bit0 = (number >> 0) & 1;
        int bit1 = (number >> 1) & 1;
        int bit2 = (number >> 2) & 1;
        bytes_20[1] = (byte) Integer.parseInt(""+bit2+bit1+bit0+"00000",2);
        bytes_20[2] = 0x55;
        for (int i = 3; i < 20; i++)
        {
            bytes_20[i] = 0x00;
        }
    }
}
