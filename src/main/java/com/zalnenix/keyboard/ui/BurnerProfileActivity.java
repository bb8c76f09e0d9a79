/*
 * Writes a stored profile to the device slot given by the "number" extra, using 20-byte frames
 * sent as broadcasts and advanced by acknowledgement broadcasts. onResume registers the receiver
 * and sends an "enter" command (0x9C/0xAA); its success ack sets enterFlag, which unlocks the
 * list. Tapping a name sends the first 16-byte chunk of the profile's 404 values, and each 0x21
 * ack sends the next chunk, then a checksum frame. The final ack updates local storage and sends
 * "save" (0xCC). The save ack triggers "quit" (0x55), and the quit ack closes the screen. All
 * frames share bytes_20, Pos and checkSum.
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
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.ui.fragment.Fragment_main;
import com.zalnenix.keyboard.util.HoriLog;
import com.zalnenix.keyboard.util.SharePreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;

import java.util.ArrayList;
import java.util.List;

public class BurnerProfileActivity extends BaseActivity {
    /**
     * Profile name picked from the list; the final ack reloads the profile under this name and
     * builds the new preference file name from it.
     */
    private String name;
    private ListView burner_profile_listview;
    private BurberProfileAdapter adapter;
    /**
     * Slot index from the intent, -1 when absent; only its low three bits reach the frames.
     */
    private int number = -1;
    private List<ProfileListItem> profileListItemList = new ArrayList<ProfileListItem>();
    /**
     * Profile names in the same order as profileListItemList, so a list position maps straight to
     * a name.
     */
    private List list;
    /**
     * The one outgoing frame buffer. Each command method and each ack rewrites it in place before
     * a handler message broadcasts it, so quitProfile needs enterProfile to have allocated it
     * first.
     */
    private byte[] bytes_20;
    private String system_profile_name;
    /**
     * Set only by the enter-success ack; until then taps on the list do nothing.
     */
    private boolean enterFlag = false;
    /**
     * The selected profile flattened to 404 values; the ack path reads chunks from it by Pos.
     */
    private int[] ints;
    private Handler mHandler;
    /**
     * Index of the next 16-value chunk. 0 to 25 are data chunks, 26 is the checksum frame, and a
     * higher value means the burn is complete.
     */
    private int Pos = 0;
    /**
     * Running sum of every payload byte sent as unsigned 0 to 255; it is reset only when a data
     * ack reports failure.
     */
    private int checkSum = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_burner_profile);
        // All frame sends go through this handler. 0 broadcasts bytes_20 and shows a loading
        // dialog, 2 broadcasts without touching the dialog, and 1 closes the dialog.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Intent intent = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
                        intent.putExtra("bytes_20", bytes_20);
                        sendBroadcast(intent);
                        Util.showLoadingDialog(BurnerProfileActivity.this, false);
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
        initData();
        initView();

    }

    public void initData() {
        if (getIntent() != null) {
            number = getIntent().getIntExtra("number", -1);
            system_profile_name = getIntent().getStringExtra("system_profile_name");
        }
        // Loads the profiles stored for device type 0; an empty or null result leaves the list
        // empty.
        profileListItemList = new UseDataBase(this).queryAllProfileByDeviceType(0);
        list = new ArrayList();
        if (profileListItemList != null && profileListItemList.size() > 0) {
            for (int i = 0; i < profileListItemList.size(); i++) {
                list.add(i, profileListItemList.get(i).getName());
            }
        }
    }

    public void initView() {
        setmTitle(R.string.burner_profile_title, true, false);
        initToolBar();
        burner_profile_listview = (ListView) findViewById(R.id.burner_profile_listview);
        adapter = new BurberProfileAdapter(this, list);
        burner_profile_listview.setAdapter(adapter);
        // Leaving by the toolbar builds the quit frame and sends it with the dialog. The screen
        // closes only when the 0x55 ack arrives.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quitProfile();
                mHandler.sendEmptyMessage(0);

            }
        });
        burner_profile_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                name = (String) list.get(position);
                if (enterFlag) {
                    SaveObjectUtil saveObjectUtil = new SaveObjectUtil(BurnerProfileActivity.this, name);
                    XOneProfile xOneProfile = saveObjectUtil.getObject("key", XOneProfile.class);
                    if (xOneProfile != null) {
                        ints = ProfileUtil.Profile2Ints(xOneProfile);
                        // Only a 404-value profile is burned; other lengths are ignored without a
                        // message.
                        if (ints != null && ints.length == 404) {
                            bytes_20[0] = (byte) 0xA0;
                            bytes_20[1] = 0x10;
                            // Pads Pos*16 to 16 binary digits and puts the high byte at index 2.
                            // With Pos 0 both offset bytes are 0.
                            String offsetBits = Integer.toBinaryString(Pos * 16);
                            int length = offsetBits.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    offsetBits = "0" + offsetBits;
                                }
                            }
                            bytes_20[2] = (byte) Integer.parseInt(offsetBits.substring(0, 8), 2);
                            bytes_20[3] = (byte) Integer.parseInt(offsetBits.substring(8, 16), 2);
                            HoriLog.e("Pos", "" + Pos);
                            for (int j = 4; j < 20; j++) {
                                bytes_20[j] = (byte) ints[j - 4 + Pos * 16];
                            }
                            for (int j = 4; j < 20; j++) {
                                checkSum = checkSum + (bytes_20[j] & 0xff);
                            }
                            // Restarts the timer while the first chunk waits for its ack; each ack
                            // branch in the receiver stops it again.
                            sendBroadcast(new Intent(Fragment_main.startTimer));
                            mHandler.sendEmptyMessage(0);
                            // From here the 0x21 acks drive the remaining chunks.
                            Pos++;
                        }
                    } else {
                        ToastUtil.showShort(BurnerProfileActivity.this, R.string.null_profile);
                    }
                }
            }
        });
    }


    /**
     * Does nothing beyond the default; the receiver stays registered until onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back press works like the toolbar arrow: it sends quit and waits for the exit ack
        // instead of finishing at once.
        quitProfile();
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        sendBroadcast(new Intent(Fragment_main.stopTimer));
        // Pairs with the registration in onResume.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE);
        intentFilter.addAction(MainActivity.ENTER_XONE_PROFILE);
        // Priority 777 orders this receiver ahead of lower-priority ones for ordered broadcasts,
        // which lets abortBroadcast below stop them.
        intentFilter.setPriority(777);
        registerReceiver(broadcastReceiver, intentFilter);
        sendBroadcast(new Intent(Fragment_main.startTimer));
        // Each resume re-sends the enter command, and bytes_20 is reallocated here.
        enterProfile();
    }

    /**
     * Builds the "save" frame (0xCC) in a fresh array but does not send it; the caller sends it
     * with message 2.
     */
    public void saveProfile() {
        bytes_20 = new byte[20];
        bytes_20[0] = (byte) 0x9C;
        int bit0 = (number >> 0) & 0x01;
        int bit1 = (number >> 1) & 0x01;
        int bit2 = (number >> 2) & 0x01;
        // Puts bit2, bit1 and bit0 of number into the top three bits. Number 5 (101) gives
        // "10100000" = 0xA0, and the default -1 gives 0xE0.
        bytes_20[1] = (byte) Integer.parseInt(bit2 + "" + bit1 + bit0 + "00000", 2);
        bytes_20[2] = (byte) 0xCC;
        for (int i = 3; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
    }

    /**
     * Builds the "enter" frame (0xAA) and sends it with the loading dialog; its ack arrives as
     * 0x1D with 0xAA at index 2.
     */
    public void enterProfile() {
        bytes_20 = new byte[20];
        bytes_20[0] = (byte) 0x9C;
        int bit0 = (number >> 0) & 0x01;
        int bit1 = (number >> 1) & 0x01;
        int bit2 = (number >> 2) & 0x01;
        bytes_20[1] = (byte) Integer.parseInt(bit2 + "" + bit1 + bit0 + "00000", 2);
        bytes_20[2] = (byte) 0xAA;
        for (int i = 3; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Builds the "quit" frame (0x55) in the existing array without sending it. The back paths send
     * it with message 0, and the save ack sends it with message 2.
     */
    public void quitProfile() {
        bytes_20[0] = (byte) 0x9C;
        int bit0 = (number >> 0) & 0x01;
        int bit1 = (number >> 1) & 0x01;
        int bit2 = (number >> 2) & 0x01;
        bytes_20[1] = (byte) Integer.parseInt(bit2 + "" + bit1 + bit0 + "00000", 2);
        bytes_20[2] = 0x55;
        for (int i = 3; i < 20; i++) {
            bytes_20[i] = 0x00;
        }

    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Read before the action check; only ENTER_XONE_PROFILE is handled, and other actions
            // pass through with no work.
            byte[] bytes = intent.getByteArrayExtra("data");
            if (MainActivity.ENTER_XONE_PROFILE.equals(intent.getAction())) {
                HoriLog.e("enter", "BurnerProfileActivity");
                // 0x1D answers a 0x9C command. Index 3 holds 0x01 on success, and index 2 echoes
                // the sub-command.
                if (bytes[0] == 0x1D) {
                    if (bytes[3] == 0x01) {
                        switch (bytes[2] & 0xFF) {
                            case 0xAA:
                                sendBroadcast(new Intent(Fragment_main.stopTimer));
                                enterFlag = true;
                                HoriLog.e("SysProfileDetailsActivity", "Profile enter Success!");
                                mHandler.sendEmptyMessage(1);
                                break;
                            case 0xCC:
                                sendBroadcast(new Intent(Fragment_main.stopTimer));
                                HoriLog.e("SysProfileDetailsActivity", "Profile Save Success!");
                                // A save ack sends quit; the quit ack then closes the screen.
                                quitProfile();
                                mHandler.sendEmptyMessage(2);
                                break;
                            case 0x55:
                                sendBroadcast(new Intent(Fragment_main.stopTimer));
                                HoriLog.e("SysProfileDetailsActivity", "Profile Exit Success!");
                                mHandler.sendEmptyMessage(1);
                                AppState.getAppState().popOneActivity(BurnerProfileActivity.this);
                                break;
                        }
                    } else {
                        sendBroadcast(new Intent(Fragment_main.stopTimer));
                        AppState.getAppState().popOneActivity(BurnerProfileActivity.this);
                        mHandler.sendEmptyMessage(1);
                        ToastUtil.showShort(BurnerProfileActivity.this, R.string.enter_fail);
                    }
                } else if (bytes[0] == 0x21) {
                    if (bytes[4] == 0x01) {
                        if (Pos < 26) {
                            bytes_20[0] = (byte) 0xA0;
                            // 404 values are 25 full chunks plus 4. At Pos 25, 404-400 = 4 goes in
                            // the length byte, and the copy runs j = 4 to 7 because 408-400 = 8.
                            if (404 - Pos * 16 >= 16) {
                                bytes_20[1] = 0x10;
                            } else {
                                bytes_20[1] = (byte) (404 - Pos * 16);
                            }
                            String offsetBits = Integer.toBinaryString(Pos * 16);
                            int length = offsetBits.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    offsetBits = "0" + offsetBits;
                                }
                            }
                            // This path puts the low byte of the offset first. Pos 3 gives 48 =
                            // 0x0030, so index 2 = 0x30 and index 3 = 0x00.
                            bytes_20[2] = (byte) Integer.parseInt(offsetBits.substring(8, 16), 2);
                            bytes_20[3] = (byte) Integer.parseInt(offsetBits.substring(0, 8), 2);
                            if (404 - Pos * 16 >= 16) {
                                for (int j = 4; j < 20; j++) {
                                    bytes_20[j] = (byte) ints[j - 4 + Pos * 16];
                                }
                                for (int j = 4; j < 20; j++) {
                                    checkSum = checkSum + (bytes_20[j] & 0xff);
                                }
                            } else {
                                for (int j = 4; j < 408 - Pos * 16; j++) {
                                    bytes_20[j] = (byte) ints[j - 4 + Pos * 16];
                                }
                                for (int j = 4; j < 408 - Pos * 16; j++) {
                                    checkSum = checkSum + (bytes_20[j] & 0xff);
                                }
                            }

                            mHandler.sendEmptyMessage(2);
                            Pos++;

                        } else if (Pos == 26) {
                            // final packet carries the 32-bit checksum, low byte first
                            bytes_20[0] = (byte) 0xA0;
                            bytes_20[1] = 0x00;
                            String checkSumBits = Integer.toBinaryString(checkSum);
                            int length = checkSumBits.length();
                            if (length <= 32) {
                                for (int i = 0; i < 32 - length; i++) {
                                    checkSumBits = "0" + checkSumBits;
                                }
                            }
                            // Offset 0xFFFF and length 0 mark this as the checksum frame instead
                            // of data.
                            bytes_20[2] = (byte) 0xFF;
                            bytes_20[3] = (byte) 0xFF;
                            // The 32-digit string is split high to low into indexes 7 down to 4. A
                            // checksum of 0x1234 gives index 4 = 0x34, index 5 = 0x12 and indexes
                            // 6 and 7 = 0.
                            bytes_20[7] = (byte) Integer.parseInt(checkSumBits.substring(0, 8), 2);
                            bytes_20[6] = (byte) Integer.parseInt(checkSumBits.substring(8, 16), 2);
                            bytes_20[5] = (byte) Integer.parseInt(checkSumBits.substring(16, 24), 2);
                            bytes_20[4] = (byte) Integer.parseInt(checkSumBits.substring(24, 32), 2);
                            for (int j = 8; j < 20; j++) {
                                bytes_20[j] = 0x00;
                            }

                            mHandler.sendEmptyMessage(2);
                            // Pos becomes 27, so the next successful ack takes the completion
                            // branch.
                            Pos++;
                        } else {
                            ToastUtil.showShort(BurnerProfileActivity.this, R.string.xone_burner_success);
                            Pos = 0;
                            SaveObjectUtil saveObjectUtil = new SaveObjectUtil(BurnerProfileActivity.this, name);
                            XOneProfile xOneProfile = saveObjectUtil.getObject("key", XOneProfile.class);
                            // Drops any preference file left under system_system_<name>_<number>
                            // before writing the profile there again.
                            SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(BurnerProfileActivity.this, "system_system_" + name + "_" + number);
                            if (sharePreferenceUtil.DeleteDates()) {
                                sharePreferenceUtil.DeleteSharePrefence();
                            }

                            SaveObjectUtil saveObject = new SaveObjectUtil(BurnerProfileActivity.this, "system_system_" + name + "_" + number);
                            saveObject.setObject("key", xOneProfile);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("id", number);
                            contentValues.put("name", name);                             // 名称
                            contentValues.put("prefrenceName", "system_system_" + name + "_" + number);   //存储的文件名称
                            contentValues.put("state", 1);
                            contentValues.put("imageName", "default");
                            contentValues.put("path", "data/data/com.zalnenix.keyboard/shared_prefs");
                            UseDataBase useDataBase = new UseDataBase(BurnerProfileActivity.this);
                            // Repoints the tSysprofile row, found by the name built from
                            // system_profile_name, to the new preference file and name.
                            useDataBase.update("tSysprofile", contentValues, "prefrenceName=?", new String[]{"system_system_" + system_profile_name + "_" + number});
                            // Sends "save" once storage is updated; the ack chain continues with
                            // quit and then exit.
                            saveProfile();
                            mHandler.sendEmptyMessage(2);
                        }
                    } else {
                        sendBroadcast(new Intent(Fragment_main.stopTimer));
                        ToastUtil.showShort(BurnerProfileActivity.this, R.string.burner_fail);
                        // A rejected chunk restarts the burn from chunk 0 with a zero checksum on
                        // the next tap.
                        Pos = 0;
                        checkSum = 0;
                        mHandler.sendEmptyMessage(1);
                    }
                }
                // Runs for every ENTER_XONE_PROFILE broadcast, whichever branch ran.
                this.abortBroadcast();
            }
        }
    };
}
