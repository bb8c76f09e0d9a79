/*
 * Edits a game profile on two tabs and, when a stored local profile is opened with DEVICE_TYPE 2,
 * streams that profile to the device in 20-byte frames. onCreate builds a Handler that turns
 * message codes into broadcasts and loading-dialog changes. initView then reads the intent extras,
 * sends the first frame and wires the tabs. Each acknowledgement reaching broadcastReceiver
 * triggers the next frame, built in the shared bytes_20 buffer with Pos as the chunk index and
 * checkSum as the running byte sum, until a closing checksum frame is sent. Both fragments reach
 * this activity only through onAttachFragment, so the save button and the receiver depend on both
 * having attached.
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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.adapter.TabPageIndicatorAdapter;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.BackDialog;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.common.NoScrollViewPager;
import com.zalnenix.keyboard.common.ProfileUtil;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.NewProfilePos;
import com.zalnenix.keyboard.enitity.ProfileListItem;
import com.zalnenix.keyboard.enitity.TabItem;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.CustomDialogListner;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.SaveProfile;
import com.zalnenix.keyboard.ui.fragment.Fragment_ads;
import com.zalnenix.keyboard.ui.fragment.Fragment_main;
import com.zalnenix.keyboard.ui.fragment.Fragment_normal;
import com.zalnenix.keyboard.util.HoriLog;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GameSetingsActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollViewPager viewPager;
    private List<TabItem> list = new ArrayList<>();
    private TabPageIndicator indicator;
    /**
     * Index of the selected tab, 0 for the normal tab and 1 for the ads tab; it is static, so it
     * is set only at class load and by onPageSelected, never per instance.
     */
    public  static int currentItem = 0;
    public static final String ARG_PAGE = "page";
    private ImageView saveBtn;
    private Handler mHandler;
    private SaveProfile saveProfileInter;
    private SaveProfile saveProfileInterAds;
    /**
     * Stays -1 when the intent has no "number" extra; saveProfile and quitProfile use only its low
     * three bits.
     */
    private int number = -1;
    private String name = "";
    private String type = "";
    /**
     * The one buffer every outgoing frame is written into; the Handler reads it only when the
     * queued message runs, so it must not be rewritten before then.
     */
    private byte[] bytes_20 = new byte[20];
    /**
     * The profile as 404 values from Profile2Ints; the upload runs only when it has exactly that
     * length.
     */
    private int[] ints;
    /**
     * Index of the next 16-byte chunk: 0 to 25 are data chunks, 26 is the checksum frame, and any
     * higher value means the upload has finished.
     */
    private int Pos = 0;
    /**
     * Running sum of the unsigned data bytes sent so far; at most 404 * 255 = 103020, so it fits
     * easily in an int.
     */
    private int checkSum = 0;
    UseDataBase useDataBase = new UseDataBase(this);
    /**
     * True while broadcastReceiver is registered, so onDestroy unregisters it only once.
     */
    private boolean broadcastReceiverFlag = false;
    private NotifyBroadcast notifyBroadcastNomal;
    /**
     * Static guards for the fragments' own receivers; onPageSelected, onDestroy and
     * unRegisterBrocastReceiver unregister only when the matching flag is true.
     */
    public static  boolean normalFlag = false;
    private NotifyBroadcast notifyBroadcastAds;
    public static  boolean adsFlag = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_setting);

        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Code 0 opens a command exchange: it starts the Fragment_main timer, sends
                    // the frame and shows the loading dialog. Code 2 sends a follow-up frame
                    // without restarting either of them.
                    case 0:
                        //使用广播把bytes_20发出去
                        sendBroadcast(new Intent(Fragment_main.startTimer));
                        Intent intent = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
                        intent.putExtra("bytes_20", bytes_20);
                        sendBroadcast(intent);
                        Util.showLoadingDialog(GameSetingsActivity.this, false);
                        break;
                    case 1:
                        // Code 1 ends an exchange, after success or failure.
                        Util.closeLoadingDialog();
                        break;
                    case 2:
                        Intent nextFrameIntent = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
                        nextFrameIntent.putExtra("bytes_20", bytes_20);
                        sendBroadcast(nextFrameIntent);
                        break;
                }
                super.handleMessage(msg);
            }
        };
        initView();
    }

    public void initView() {
        setmTitle(R.string.game_setting_title, true,true);
        initToolBar();
        saveBtn = (ImageView) findViewById(R.id.save);
        saveBtn.setOnClickListener(this);
        viewPager = (NoScrollViewPager) findViewById(R.id.game_setting_viewpage);
        // The toolbar back arrow asks the same confirmation as onBackPressed; only the confirm
        // action closes the screen.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackDialog dialog = new BackDialog(GameSetingsActivity.this, new CustomDialogListner() {
                    @Override
                    public void onClick(View view) {
                        AppState.getAppState().popOneActivity(GameSetingsActivity.this);
                    }
                }, new CustomDialogListner() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                dialog.show();
            }
        });
        indicator = (TabPageIndicator) findViewById(R.id.game_setting_tab_indicator);
        // name and type may be null when the extras are absent; type is null-checked below before
        // the upload branch.
        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");
            number = getIntent().getIntExtra("number", -1);
            type = getIntent().getStringExtra("type");
        }
        if (type != null && type.equals("local_profile")) {
            if (PreferenceUtil.getIntData(this, Constant.DEVICE_TYPE) == 2) {
                // The profile row is found by name, and its preference name locates the serialized
                // XOneProfile.
                ProfileListItem profileListItem = useDataBase.queryProfileByName(name);
                SaveObjectUtil saveObjectUtil = new SaveObjectUtil(this, profileListItem.getPrefrenceName());
                XOneProfile xOneProfile = saveObjectUtil.getObject("key", XOneProfile.class);
                if (xOneProfile != null) {
                    ints = ProfileUtil.Profile2Ints(xOneProfile);
                    if (ints != null && ints.length == 404) {
                        //开启进入xone profile指令
                        bytes_20[0] = (byte) 0xa0;
                        bytes_20[1] = 0x10;
                        // The chunk offset is Pos * 16, written as 16 binary digits, then split
                        // into a high byte at [3] and a low byte at [2]. Here Pos is 0, so both
                        // bytes are 0. For Pos 25, 400 becomes 0000000110010000, giving [3] = 0x01
                        // and [2] = 0x90.
                        String offsetBits = Integer.toBinaryString(Pos * 16);
                        int length = offsetBits.length();
                        if (length <= 16) {
                            for (int i = 0; i < (16 - length); i++) {
                                offsetBits = "0" + offsetBits;
                            }
                        }

                        bytes_20[3] = (byte) Integer.parseInt(offsetBits.substring(0, 8), 2);
                        bytes_20[2] = (byte) Integer.parseInt(offsetBits.substring(8, 16), 2);
                        for (int i = 4; i < 20; i++) {
                            bytes_20[i] = (byte) (ints[i - 4 + Pos * 16]);
                        }
                        // Only the 16 data bytes are added to checkSum, read back as unsigned
                        // through & 0xff.
                        for (int i = 4; i < 20; i++) {
                            checkSum += (bytes_20[i] & 0xff);
                        }
                        // Only this first frame goes out here; Pos moves to 1 and each later chunk
                        // waits for a 0x21 acknowledgement in broadcastReceiver.
                        mHandler.sendEmptyMessage(0);
                        Pos++;
                    }
                }else {
                    // Shown when no XOneProfile is stored under the profile's preference name, and
                    // nothing is sent.
                    ToastUtil.showShort(this, R.string.data_error);
                }
            }

        }

        // Both tabs get the same ARG_PAGE value; their order in list sets their tab positions 0
        // and 1, which onPageSelected relies on.
        TabItem tabItem1 = new TabItem();
        Fragment_normal fragment_normal = new Fragment_normal();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_PAGE, 500);
        fragment_normal.setArguments(bundle);
        tabItem1.fragment = fragment_normal;
        tabItem1.title = getString(R.string.game_setting_normal_title);
        list.add(tabItem1);

        TabItem tabItem2 = new TabItem();
        Fragment_ads fragment_ads = new Fragment_ads();
        Bundle bundle_keyboard = new Bundle();
        bundle_keyboard.putInt(ARG_PAGE, 500);
        fragment_ads.setArguments(bundle_keyboard);
        tabItem2.fragment = fragment_ads;
        tabItem2.title = getString(R.string.game_setting_ads_title);
        list.add(tabItem2);

        TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        adapter.setTabs(list);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // Swiping between pages is switched off; tabs change only through the indicator.
        viewPager.setNoScroll(true);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs moves registration to the visible fragment's receiver,
                // unregistering the other one first when its flag shows it is registered.
                currentItem = position;
                if(position == 0){
                    if(adsFlag)
                        notifyBroadcastAds.unRegisterBroadcast();
                    notifyBroadcastNomal.registerBroadcast();
                }else if(position == 1){
                    if(normalFlag)
                        notifyBroadcastNomal.unRegisterBroadcast();
                    notifyBroadcastAds.registerBroadcast();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // Both fragments save first; these fields are null until onAttachFragment has seen
                // each fragment.
                saveProfileInter.save();
                saveProfileInterAds.save();
                // With DEVICE_TYPE 2, a local profile is left through a quit command (0x55) and
                // any other profile gets a save command (0xcc). The device's matching reply in
                // broadcastReceiver then closes the screen.
                if(PreferenceUtil.getIntData(GameSetingsActivity.this, Constant.DEVICE_TYPE) == 2){
                    if (type.equals("local_profile")) {
                        quitProfile();
                        setProfileTop();
                    } else {
                        saveProfile();
                    }
                }else if(PreferenceUtil.getIntData(GameSetingsActivity.this, Constant.DEVICE_TYPE) == 3){
                    if (type.equals("local_profile")) {
                        // DEVICE_TYPE 3 sends no command for a local profile and closes the screen
                        // at once.
                        AppState.getAppState().popOneActivity(GameSetingsActivity.this);
                        setProfileTop();
                    } else  {
                        saveProfile();
                    }
                }
                // This toast appears right after the command is queued, before any reply from the
                // device.
                ToastUtil.showShort(this, R.string.name_alter_success);
                break;
        }
    }

    private void setProfileTop() {
        // Moves the named profile's row to id nowPosition - 1 in three steps. First the row is
        // parked at id 0. Next, each profile that queryProfilesAfterId returns for the old id is
        // shifted down by one. Last, the parked row takes the freed id. For example, with the
        // profile at id 2, ids 3, 4 and 5 become 2, 3 and 4, and with nowPosition 6 the profile
        // ends at id 5.
        NewProfilePos newProfilePos = AppState.getAppState().getDb().queryLocalProfilePos();
        ProfileListItem profileListItem = useDataBase.queryProfileByName(name);
        List<ProfileListItem> list_before;
        ContentValues values_top_add_1 = new ContentValues();
        // Parking the row at id 0 first keeps the decremented ids from landing on the moving row's
        // id while the others shift.
        values_top_add_1.put("id", 0);
        AppState.getAppState().getDb().updateLocalProPosInfo("tProfile", values_top_add_1, profileListItem.getId());
        list_before = AppState.getAppState().getDb().queryProfilesAfterId(profileListItem.getId());
        if (list_before != null && list_before.size() > 0) {
            for (int i = 0; i < list_before.size(); ++i) {
                ContentValues values_other = new ContentValues();
                values_other.put("id", list_before.get(i).getId() - 1L);
                AppState.getAppState().getDb().updateLocalProPosInfo("tProfile", values_other, list_before.get(i).getId());
            }
        }
        ContentValues values_top = new ContentValues();
        // The row is found again by its temporary id 0, since its original id may now belong to a
        // shifted neighbour.
        values_top.put("id", newProfilePos.getNowPosition() - 1L);
        AppState.getAppState().getDb().updateLocalProPosInfo("tProfile", values_top, 0L);
    }

    @Override
    public void onResume() {
        //注册广播接收者
        IntentFilter filter = new IntentFilter(MainActivity.ENTER_XONE_PROFILE);
        filter.addAction(DeviceActivity.UPDATE_MOUSE_INFO);
        // The priority places this receiver ahead of lower-priority receivers for ordered
        // broadcasts; abortBroadcast in onReceive then stops delivery to them.
        filter.setPriority(777);
        registerReceiver(broadcastReceiver, filter);
        broadcastReceiverFlag = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        BackDialog dialog = new BackDialog(GameSetingsActivity.this, new CustomDialogListner() {
            @Override
            public void onClick(View view) {
                AppState.getAppState().popOneActivity(GameSetingsActivity.this);
            }
        }, new CustomDialogListner() {
            @Override
            public void onClick(View view) {
            }
        });
        dialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainActivity.ENTER_XONE_PROFILE.equals(intent.getAction())) {
                HoriLog.e("enter", "GameSetingsActivity");
                byte[] data = intent.getByteArrayExtra("data");
                // Reading the status below needs at least bytes 0 to 3.
                if (data == null || data.length < 4) {
                    return;
                }
                if (data[0] == 0x1d) {
                    // data[2] carries the command code being answered: 0xaa enter, 0x55 quit, 0xcc
                    // save. data[3] == 1 means success, and any other value is ignored.
                    switch (data[2] & 0xff) {
                        case 0xaa:
                            if (data[3] == 1) {
                                //停止定时器
                                sendBroadcast(new Intent(Fragment_main.stopTimer));
                                HoriLog.i("GameSettingsActivity", "Profile Enter Success!");
                                mHandler.sendEmptyMessage(1);
                            }
                            break;
                        case 0x55:
                            if (data[3] == 1) {
                                //停止定时器
                                sendBroadcast(new Intent(Fragment_main.stopTimer));
                                HoriLog.i("GameSettingsActivity", "Profile Exit Success!");
                                // Receivers are removed before the screen closes, so onDestroy
                                // finds the flags cleared and does not unregister twice.
                                unRegisterBrocastReceiver();
                                mHandler.sendEmptyMessage(1);
                                AppState.getAppState().popOneActivity(GameSetingsActivity.this);
                            }
                            break;
                        case 0xcc:
                            if (data[3] == 1) {
                                sendBroadcast(new Intent(Fragment_main.stopTimer));
                                HoriLog.i("GameSettingsActivity", "Profile Save Success!");
                                unRegisterBrocastReceiver();
                                mHandler.sendEmptyMessage(1);
                                AppState.getAppState().popOneActivity(GameSetingsActivity.this);
                            }
                            break;
                    }
                } else if (data[0] == 0x21 && data.length > 4 && ints != null && ints.length == 404) {
                    if (data[4] == 1) {
                        if (Pos < 26) {
                            //开启进入xone profile指令
                            bytes_20[0] = (byte) 0xa0;
                            // The length byte is 16 for full chunks; only Pos 25 is short, with
                            // 404 - 400 = 4 values.
                            if (404 - (Pos * 16) >= 16) {
                                bytes_20[1] = 0x10;
                            } else {
                                bytes_20[1] = (byte) (404 - (Pos * 16));
                            }
                            // Same offset encoding as in initView, but with the low byte written
                            // before the high byte.
                            String offsetBits = Integer.toBinaryString(Pos * 16);
                            int length = offsetBits.length();
                            if (length <= 16) {
                                for (int i = 0; i < (16 - length); i++) {
                                    offsetBits = "0" + offsetBits;
                                }
                            }
                            bytes_20[2] = (byte) Integer.parseInt(offsetBits.substring(8, 16), 2);
                            bytes_20[3] = (byte) Integer.parseInt(offsetBits.substring(0, 8), 2);
                            if (404 - (Pos * 16) >= 16) {
                                for (int i = 4; i < 20; i++) {
                                    bytes_20[i] = (byte) (ints[i - 4 + Pos * 16]);
                                }
                                for (int i = 4; i < 20; i++) {
                                    checkSum += (bytes_20[i] & 0xff);
                                }
                            } else {
                                // For Pos 25 the loop runs i = 4 to 7 and copies ints[400] to
                                // ints[403]; bytes 8 to 19 are not rewritten here.
                                for (int i = 4; i < (408 - (Pos * 16)); i++) {
                                    bytes_20[i] = (byte) (ints[i - 4 + Pos * 16]);
                                }

                                for (int i = 4; i < (408 - (Pos * 16)); i++) {
                                    checkSum += (bytes_20[i] & 0xff);
                                }
                            }
                            mHandler.sendEmptyMessage(2);
                            Pos++;
                        } else if (Pos == 26) {
                            //开启进入xone profile指令
                            bytes_20[0] = (byte) 0xa0;
                            bytes_20[1] = 0x00;
                            // checkSum is padded to 32 digits and stored little-endian in bytes 4
                            // to 7. For example, 1000 = 0x3E8 gives [4] = 0xE8, [5] = 0x03, and
                            // [6] and [7] are 0.
                            String checkSumBits = Integer.toBinaryString(checkSum);
                            int length = checkSumBits.length();
                            if (length <= 32) {
                                for (int i = 0; i < (32 - length); i++) {
                                    checkSumBits = "0" + checkSumBits;
                                }
                            }
                            bytes_20[2] = (byte) 0xff;
                            bytes_20[3] = (byte) 0xff;
                            //校验和
                            bytes_20[7] = (byte) Integer.parseInt(checkSumBits.substring(0, 8), 2);
                            bytes_20[6] = (byte) Integer.parseInt(checkSumBits.substring(8, 16), 2);
                            bytes_20[5] = (byte) Integer.parseInt(checkSumBits.substring(16, 24), 2);
                            bytes_20[4] = (byte) Integer.parseInt(checkSumBits.substring(24, 32), 2);
                            for (int i = 8; i < 20; i++) {
                                bytes_20[i] = 0;
                            }
                            mHandler.sendEmptyMessage(2);
                            Pos++;
                        } else {
                            // Reached when Pos is 27, after the checksum frame is acknowledged;
                            // the upload is complete.
                            sendBroadcast(new Intent(Fragment_main.stopTimer));
                            ToastUtil.showShort(GameSetingsActivity.this, R.string.xone_send_success);
                            mHandler.sendEmptyMessage(1);
                        }
                    } else {
                        // Any non-1 status aborts the upload, closes the dialog and leaves the
                        // screen.
                        sendBroadcast(new Intent(Fragment_main.stopTimer));
                        ToastUtil.showShort(GameSetingsActivity.this, R.string.burner_fail);
                        mHandler.sendEmptyMessage(1);
                        AppState.getAppState().popOneActivity(GameSetingsActivity.this);
                    }
                }
                // Called for every ENTER_XONE_PROFILE broadcast this receiver handles, including
                // ignored ones, so lower-priority receivers of an ordered broadcast do not get it.
                abortBroadcast();
            } else if (DeviceActivity.UPDATE_MOUSE_INFO.equals(intent.getAction())) {
                // Mouse-info updates go to both fragments, whichever tab is visible.
                notifyBroadcastNomal.updateMouseInfo();
                notifyBroadcastAds.updateMouseInfo();
            }
        }
    };

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Each fragment is cast to both SaveProfile and NotifyBroadcast, so both fragment classes
        // must implement those interfaces.
        if(fragment instanceof  Fragment_normal){
            saveProfileInter = (SaveProfile) fragment;
            notifyBroadcastNomal = (NotifyBroadcast)fragment;
        }
        if(fragment instanceof  Fragment_ads){
            saveProfileInterAds = (SaveProfile) fragment;
            notifyBroadcastAds = (NotifyBroadcast)fragment;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Each unregister is guarded by its flag, because unRegisterBrocastReceiver may already
        // have removed these receivers.
        if (broadcastReceiverFlag)
            unregisterReceiver(broadcastReceiver);
        if(normalFlag)
            notifyBroadcastNomal.unRegisterBroadcast();
        if(adsFlag)
            notifyBroadcastAds.unRegisterBroadcast();
        super.onDestroy();
    }

    public void saveProfile() {
        bytes_20[0] = (byte) 0x9c;
        // The low three bits of number become bits 7 to 5 of byte 1. For example, 5 (101) gives
        // "10100000" = 0xA0, and the default -1 gives 0xE0.
        int bit0 = (number >> 0) & 0x0001;
        int bit1 = (number >> 1) & 0x0001;
        int bit2 = (number >> 2) & 0x0001;
        String binData = bit2 + "" + bit1 + "" + bit0 + "00000";
        bytes_20[1] = (byte) Integer.parseInt(binData, 2);
        // 0xcc marks a save; the device's reply echoes it in data[2]. Bytes 3 to 19 are cleared
        // because bytes_20 still holds the previous frame.
        bytes_20[2] = (byte) 0xcc;
        for (int i = 3; i < 20; i++) {
            bytes_20[i] = 0;
        }
        mHandler.sendEmptyMessage(0);
    }

    public void quitProfile() {
        bytes_20[0] = (byte) 0x9c;
        int bit0 = (number >> 0) & 0x0001;
        int bit1 = (number >> 1) & 0x0001;
        int bit2 = (number >> 2) & 0x0001;
        String binData = bit2 + "" + bit1 + "" + bit0 + "00000";
        bytes_20[1] = (byte) Integer.parseInt(binData, 2);
        // 0x55 marks a quit and is matched by the 0x55 reply case in broadcastReceiver.
        bytes_20[2] = 0x55;
        for (int i = 3; i < 20; i++) {
            bytes_20[i] = 0;
        }
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Removes this activity's receiver and any registered fragment receivers, clearing each flag
     * so later calls and onDestroy skip them.
     */
    private void unRegisterBrocastReceiver() {
        unregisterReceiver(broadcastReceiver);
        broadcastReceiverFlag = false;
        if(normalFlag) {
            notifyBroadcastNomal.unRegisterBroadcast();
            normalFlag = false ;
        }
        if(adsFlag) {
            notifyBroadcastAds.unRegisterBroadcast();
            adsFlag = false ;
        }
    }
}
