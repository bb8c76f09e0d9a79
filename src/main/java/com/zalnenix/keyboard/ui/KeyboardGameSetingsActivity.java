/*
 * Lets the user edit one keyboard profile's key assignments and its backlight flag, and broadcasts
 * the changes as 20-byte frames for the device. The keys are 21 macro buttons plus a View key
 * shown in a list, a joystick's centre and eight directions, and the mouse buttons. Key edits land
 * in newKeyMoves, a 96-value array read in pairs, and only the save button writes it back into the
 * stored KeyboardProfile. Most frames are built in the shared bytes_20 buffer and sent through
 * mHandler. Device replies arrive in broadcastReceiver, whose assign_pad, mouse_pack, joy_pack and
 * custom_mouse flags and matching position counters decide whether to send the next prepared frame
 * or end the transfer. Because bytes_20, bytes_80 and the counters are shared, one transfer has to
 * end before the next begins.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.adapter.KeyMoveAdapter;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.BackDialog;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.common.CustomImageButton;
import com.zalnenix.keyboard.common.KeyboardDialog;
import com.zalnenix.keyboard.common.KeyboardUtil;
import com.zalnenix.keyboard.common.ProfileUtil;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.KeyMoveInfo;
import com.zalnenix.keyboard.enitity.NewProfilePos;
import com.zalnenix.keyboard.enitity.ProfileListItem;
import com.zalnenix.keyboard.enitity.bledata.KeyboardProfile;
import com.zalnenix.keyboard.inter.CustomDialogListner;
import com.zalnenix.keyboard.inter.KeyboardDialogListener;
import com.zalnenix.keyboard.ui.fragment.Fragment_main;
import com.zalnenix.keyboard.util.ButtonUtils;
import com.zalnenix.keyboard.util.HoriLog;
import com.zalnenix.keyboard.util.JudgeToastutil;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class KeyboardGameSetingsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    //游戏设置键盘响应区
    private RelativeLayout keyboard_assign_joystickRL, keyboard_assign_mouseRL, keyboard_assign_keyboardRL;
    //键盘游戏设置控制区开关
    private ImageView keyboard_assign_mouse_onoff, keyboard_assign_joystick_onoff, keyboard_keyboard_onoff;
    /**
     * Containers for the three collapsible sections; each is shown or hidden by tapping its header
     * row, handled in onClick.
     */
    private LinearLayout assign_pad_joystickLL, assign_pad_keyboardLL, assign_pad_mouseLL;
    /**
     * Reset buttons for the macro list: reload the stored profile, load the asset defaults, or set
     * every row to the pair (0, 0).
     */
    private Button pad_recoveryBtn, pad_deleteBtn, pad_defaultBtn;
    /**
     * Expanded state of the macro, joystick and mouse sections; a header click flips its flag,
     * swaps the on/off icon and changes the section's visibility.
     */
    private Boolean assign_keyboard_flag = false;
    private Boolean assign_joystick_flag = false;
    private Boolean assign_mouse_flag = false;
    //摇杆包
    private Button pad_joystick_recoveryBtn, pad_joystick_defaultBtn;
    /**
     * Joystick direction buttons; each one's view tag holds its current two-value key pair, which
     * onClick hands to showKeyboardDialog when it is tapped.
     */
    private CustomImageButton sb_upBtn, sb_downBtn, sb_leftBtn, sb_rightBtn;
    private CustomImageButton sb_ulBtn, sb_urBtn, sb_dlBtn, sb_drBtn;
    private Button sbBtn;
    //鼠标包
    private Button mouse_scroll_upBtn, mouse_scroll_downBtn, mouse_scroll_pressBtn;
    /**
     * Mouse buttons; like the joystick buttons, each keeps its current key pair as its view tag,
     * set by freshMouseView or by a pick in showKeyboardDialog.
     */
    private Button mouse_leftBtn, mouse_rightBtn, mouse_forwardBtn, mouse_afterBtn;
    private Button volume_add, volume_minus;
    private Button pad_mouse_recoveryBtn, pad_mouse_defaultBtn;
    /**
     * Extra mouse buttons backed by newKeyMoves[82..87]; freshMouseView shows them only when the
     * stored mouse type is 3.
     */
    private Button mouse_right_1, mouse_right_2, mouse_right_3;

    /**
     * Flags naming the transfer whose reply is awaited: assign_pad for packBag's macro frames,
     * custom_mouse for one key from showKeyboardDialog, mouse_pack for mousePackBag, joy_pack for
     * joy_recoveryOrDefault. The reply handler tests them in the order assign_pad, mouse_pack,
     * custom_mouse, joy_pack, so if two were set at once the earlier one would take the reply;
     * each is cleared when its transfer ends.
     */
    private boolean assign_pad = false;
    private boolean custom_mouse = false;
    private boolean mouse_pack = false;
    private boolean joy_pack = false;


    /**
     * Save icon; its click writes newKeyMoves into the stored profile and then, depending on
     * device and profile type, sends a save or quit frame or simply closes.
     */
    private ImageView saveBtn;

    //键盘宏键区
    private KeyMoveAdapter adapter;
    /**
     * Rows of the macro list: index 0 is View (newKeyMoves[78..79]) and index i from 1 to 21 is
     * Button i (newKeyMoves[(i - 1) * 2] and the next value), 22 rows in all. The adapter shows
     * this same list object, so it is cleared and refilled in place and then followed by
     * notifyDataSetChanged.
     */
    private List<KeyMoveInfo> list = new ArrayList<KeyMoveInfo>();
    /**
     * Main-thread handler that performs the sends: message 0 starts the timer, broadcasts bytes_20
     * and shows the loading dialog; 1 closes the dialog and stops the timer; 2 broadcasts bytes_20
     * with no timer or dialog change. bytes_20 is read when the message runs, not when it is
     * posted, so nothing may overwrite it in between.
     */
    private Handler mHandler;
    /**
     * Asset file name under assets/profile/ that supplies defaultKeymoves; chosen in initData from
     * the profile's type.
     */
    private String defaultNameString;
    private ListView keyboard_keymove_listView;

    /**
     * Backlight switch mirroring keyboardProfile's LED state; its listener sends a one-byte frame
     * on a user toggle.
     */
    private Switch backlight_Swithch;
    /**
     * Outer scroll container; the macro list's touch listener turns its touch interception off and
     * back on.
     */
    private ScrollView scrollView;
    /**
     * Extras from the launching intent. type is compared with local_profile and device_profile,
     * and number feeds the device-profile storage name and the slot bits of the save and quit
     * frames.
     */
    private String name, type;
    private int number;
    /**
     * Name of the SaveObjectUtil store holding this profile under the key "key"; read on load and
     * by pad_recovery, written on save.
     */
    private String prefrenceName = "";
    /**
     * Profile loaded in initData; the backlight switch changes its LED state and the save button
     * replaces its key data with newKeyMoves before storing it again. It is null when the store
     * held no profile.
     */
    private KeyboardProfile keyboardProfile = new KeyboardProfile();
    /**
     * keyMoves is the profile's 96-value key array as loaded (or reloaded by pad_recovery); the
     * recovery buttons copy from it. newKeyMoves, declared below, is the working copy that key
     * edits write to and key frames read from: pairs [0..41] are Buttons 1 to 21, [42..43] the
     * joystick centre, [44..61] mouse keys, [62..77] joystick directions, [78..79] View and
     * [82..87] the extra mouse buttons.
     */
    private int[] keyMoves = new int[96];
    /**
     * The single outgoing 20-byte frame. Byte 0 is 0x92, 0xA2 or 0x9E in the frames built here; in
     * every 0x92 frame byte 1 equals the number of payload bytes, bytes 2 and 3 hold a 16-bit
     * address low byte first, and the payload starts at byte 4.
     */
    private byte[] bytes_20 = new byte[20];
    /**
     * Index of the next 16-byte chunk of ints in the profile upload: values 0 to 15 send ints[Pos
     * * 16] onward, 16 sends the checksum frame, and the success reply after that ends the upload.
     */
    private int Pos = 0;
    /**
     * The profile as 256 values from ProfileUtil.Profile2Ints; set only on initView's upload path
     * and read by the upload reply handler.
     */
    private int[] ints;
    /**
     * Running sum of the unsigned payload bytes of every upload chunk; 256 bytes of at most 255
     * each keep it at or below 65280.
     */
    private int checkSum = 0;
    //新创建的移动端数据
    int[] newKeyMoves = new int[96];
    /**
     * Staging area for up to four 20-byte frames of one transfer; packBag fills all four slots,
     * mousePackBag the first three, and the reply handler copies slot n into bytes_20 before
     * sending it. It is replaced by a fresh zero array when a transfer ends.
     */
    private byte[] bytes_80 = new byte[80];

    /**
     * Number of packBag frames already sent; packBag raises it from 0 to 1 and each success reply
     * sends slot keyboardPos until it reaches 4. It has to be 0 when packBag starts, which the
     * reply handler ensures by resetting it at the end of a transfer.
     */
    private int keyboardPos = 0;

    /**
     * mousePackPos and joyPackPos count sent frames the same way, for mousePackBag's three frames
     * and joy_recoveryOrDefault's two.
     */
    private int mousePackPos = 0;
    private int joyPackPos = 0;
    /**
     * True while broadcastReceiver is registered, so it is registered and unregistered at most
     * once.
     */
    private boolean broadcastReceiverFlag = false;
    /**
     * Key array parsed from the default asset and used by the three default buttons; null when
     * reading the asset throws IOException.
     */
    private int[] defaultKeymoves = new int[96];

    /**
     * Which kind of reset button began the current transfer (0 recovery, 1 default, 2 delete),
     * passed to JudgeToastutil when the reply ends it; -1 until such a button is pressed. It is
     * set even when the click is then dropped as a fast double click.
     */
    private int toastInt = -1;

    /**
     * Creates mHandler before initData and initView, because initView's upload path and the
     * backlight switch post messages to it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_game_setting);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Opens a send; the timer started here is stopped, and the dialog shown here
                    // closed, by the reply handlers in broadcastReceiver or by message 1.
                    case 0:
                        KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.startTimer));
                        Intent intent = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
                        intent.putExtra("bytes_20", bytes_20);
                        KeyboardGameSetingsActivity.this.sendBroadcast(intent);
                        Util.showLoadingDialog(KeyboardGameSetingsActivity.this, false);
                        break;
                    // Ends a transfer; posted by the ENTER_KEYBOARD_PROFILE reply handling.
                    case 1:
                        Util.closeLoadingDialog();
                        KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.stopTimer));
                        break;
                    // Sends the next upload chunk or the checksum frame without restarting the
                    // timer or reopening the dialog, which message 0 opened for the first chunk.
                    case 2:
                        Intent nextFrameIntent = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
                        nextFrameIntent.putExtra("bytes_20", bytes_20);
                        KeyboardGameSetingsActivity.this.sendBroadcast(nextFrameIntent);
                        break;
                    default:
                        break;
                }
            }
        };

        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The type extra is required: the equals calls below and in other methods dereference it.
        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");
            type = getIntent().getStringExtra("type");
            number = getIntent().getIntExtra("number", -1);
        }
        // A local profile is stored under its own name; its defaults come from the game's asset
        // when its list type is 0 and it has a game name, from keyboard_offical.txt when type 0
        // has none, and from keyboard_default.txt for any other list type.
        if (type.equals("local_profile")) {
            prefrenceName = name;
            UseDataBase useDataBase = new UseDataBase(this);
            ProfileListItem profileListItem = useDataBase.queryProfileByName(prefrenceName);
            if (profileListItem.getType() == 0) {
                if (profileListItem.getGameName() != null) {
                    defaultNameString = profileListItem.getGameName() + ".txt";
                } else {
                    defaultNameString = "keyboard_offical.txt";
                }
            } else {
                defaultNameString = "keyboard_default.txt";
            }
        } else {
            // Device profiles are stored under a derived name; with name X and number 2 the store
            // name is system_system_X_10.
            prefrenceName = "system_system_" + name + "_" + (number + 8);
            defaultNameString = "keyboard_default.txt";
        }

        // Has to run after defaultNameString is chosen above, since it opens that file.
        defaultKeymoves = defaultToNewStatus();

        SaveObjectUtil saveObjectUtil = new SaveObjectUtil(this, prefrenceName);
        // A null result means no profile was stored and is handled in the else branch below.
        keyboardProfile = saveObjectUtil.getObject("key", KeyboardProfile.class);
        if (keyboardProfile != null) {
            keyMoves = keyboardProfile.getKeyboardDat();
            // newKeyMoves gets its own copy of the 96 values, so edits do not touch keyMoves and
            // the recovery buttons can still read the loaded values.
            for (int i = 0; i < 96; i++) {
                newKeyMoves[i] = keyMoves[i];
            }
            initKeyMove(keyMoves);
        } else {
            // Without a stored profile the activity is asked to pop, but onCreate still goes on to
            // initView with the zero-filled keyMoves.
            ToastUtil.showShort(this, R.string.null_profile);
            AppState.getAppState().popOneActivity(this);
        }
    }

    /**
     * Reads the default asset through the class loader and returns its key array. One read fills
     * at most 512 bytes and leaves any unfilled bytes at 0; only the first 256 are used, each
     * widened to 0..255 (byte -1 becomes 255), and KeyboardUtil.Byte2Profile builds a profile from
     * them. Returns null when the read throws IOException.
     */
    private int[] defaultToNewStatus() {
        InputStream is = this.getClass().getClassLoader().getResourceAsStream("assets/profile/" + defaultNameString);
        int[] keyboardDat;
        try {
            byte[] buffer = new byte[512];
            is.read(buffer);
            int[] bufferInt = new int[256];
            for (int i = 0; i < 256; i++) {
                bufferInt[i] = buffer[i] & 0xff;
            }
            KeyboardProfile keyboardProfile = KeyboardUtil.Byte2Profile(bufferInt);
            keyboardDat = keyboardProfile.getKeyboardDat();
        } catch (IOException e) {
            e.printStackTrace();
            keyboardDat = null;
        }
        return keyboardDat;
    }

    /**
     * 初始化宏键按键列表数据
     */
    private void initKeyMove(int[] keyMoves) {
        // Appends to list without clearing it, so callers that rebuild the list clear it first.
        // Row 0 is View from keyMoves[78..79]; rows 1 to 21 take pairs from keyMoves[0..41], e.g.
        // Button3 reads keyMoves[4] and keyMoves[5]. Each row keeps the raw pair and its display
        // text from Util.keyMove2Key.
        KeyMoveInfo keyMoveInfo_view = new KeyMoveInfo();
        int[] keyMoveData_view = new int[2];
        keyMoveInfo_view.setButtonName("View");
        keyMoveData_view[0] = keyMoves[78];
        keyMoveData_view[1] = keyMoves[79];
        keyMoveInfo_view.setKeyMove(Util.keyMove2Key(keyMoveData_view));
        keyMoveInfo_view.setKeyMoveData(keyMoveData_view);
        list.add(keyMoveInfo_view);
        for (int i = 0; i < 21; i++) {
            KeyMoveInfo keyMoveInfo = new KeyMoveInfo();
            int[] keyMoveData = new int[2];
            keyMoveInfo.setButtonName("Button" + (i + 1));
            keyMoveData[0] = keyMoves[i * 2];
            keyMoveData[1] = keyMoves[i * 2 + 1];
            keyMoveInfo.setKeyMove(Util.keyMove2Key(keyMoveData));
            keyMoveInfo.setKeyMoveData(keyMoveData);
            list.add(keyMoveInfo);
        }
    }

    /**
     * Binds views and listeners, may start the profile upload, and last fills the mouse and
     * joystick buttons from keyMoves; the text and tags set there are what onClick later passes to
     * the key picker.
     */
    private void initView() {
        setmTitle(R.string.game_setting_title, true, true);
        initToolBar();
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        keyboard_assign_keyboardRL = (RelativeLayout) findViewById(R.id.keyboard_assign_keyboardRL);
        keyboard_assign_joystickRL = (RelativeLayout) findViewById(R.id.keyboard_assign_joystickRL);
        keyboard_assign_mouseRL = (RelativeLayout) findViewById(R.id.keyboard_assign_mouseRL);
        keyboard_assign_keyboardRL.setOnClickListener(this);
        keyboard_assign_joystickRL.setOnClickListener(this);
        keyboard_assign_mouseRL.setOnClickListener(this);
        keyboard_keyboard_onoff = (ImageView) findViewById(R.id.keyboard_keyboard_onoff);
        keyboard_assign_joystick_onoff = (ImageView) findViewById(R.id.keyboard_assign_joystick_onoff);
        keyboard_assign_mouse_onoff = (ImageView) findViewById(R.id.keyboard_assign_mouse_onoff);
        assign_pad_joystickLL = (LinearLayout) findViewById(R.id.assign_pad_joystickLL);
        assign_pad_keyboardLL = (LinearLayout) findViewById(R.id.assign_pad_keyboardLL);
        assign_pad_mouseLL = (LinearLayout) findViewById(R.id.assign_pad_mouseLL);
        pad_recoveryBtn = (Button) findViewById(R.id.pad_recovery);
        pad_defaultBtn = (Button) findViewById(R.id.pad_default);
        pad_deleteBtn = (Button) findViewById(R.id.pad_delete);
        pad_mouse_recoveryBtn = (Button) findViewById(R.id.pad_mouse_recovery);
        pad_mouse_defaultBtn = (Button) findViewById(R.id.pad_mouse_default);
        pad_joystick_defaultBtn = (Button) findViewById(R.id.pad_joystick_default);
        pad_joystick_recoveryBtn = (Button) findViewById(R.id.pad_joystick_recovery);
        //摇杆包
        sbBtn = (Button) findViewById(R.id.SB_center);
        sb_upBtn = (CustomImageButton) findViewById(R.id.sb_up);
        sb_drBtn = (CustomImageButton) findViewById(R.id.sb_dr);
        sb_dlBtn = (CustomImageButton) findViewById(R.id.sb_dl);
        sb_urBtn = (CustomImageButton) findViewById(R.id.sb_ur);
        sb_ulBtn = (CustomImageButton) findViewById(R.id.sb_ul);
        sb_rightBtn = (CustomImageButton) findViewById(R.id.sb_right);
        sb_leftBtn = (CustomImageButton) findViewById(R.id.sb_left);
        sb_downBtn = (CustomImageButton) findViewById(R.id.sb_down);
        sbBtn.setOnClickListener(this);
        sb_upBtn.setOnClickListener(this);
        sb_drBtn.setOnClickListener(this);
        sb_dlBtn.setOnClickListener(this);
        sb_urBtn.setOnClickListener(this);
        sb_ulBtn.setOnClickListener(this);
        sb_rightBtn.setOnClickListener(this);
        sb_leftBtn.setOnClickListener(this);
        sb_downBtn.setOnClickListener(this);
        //鼠标包
        mouse_scroll_upBtn = (Button) findViewById(R.id.scroll_up);
        mouse_scroll_downBtn = (Button) findViewById(R.id.scroll_down);
        mouse_scroll_pressBtn = (Button) findViewById(R.id.scroll_press);
        mouse_leftBtn = (Button) findViewById(R.id.mouse_left);
        mouse_rightBtn = (Button) findViewById(R.id.mouse_right);
        mouse_forwardBtn = (Button) findViewById(R.id.mouse_forward);
        mouse_afterBtn = (Button) findViewById(R.id.mouse_after);

        volume_add = (Button) findViewById(R.id.volume_add);
        volume_minus = (Button) findViewById(R.id.volume_minus);
        mouse_right_1 = (Button) findViewById(R.id.mouse_right_1);
        mouse_right_2 = (Button) findViewById(R.id.mouse_right_2);
        mouse_right_3 = (Button) findViewById(R.id.mouse_right_3);

        mouse_scroll_upBtn.setOnClickListener(this);
        mouse_scroll_downBtn.setOnClickListener(this);
        mouse_scroll_pressBtn.setOnClickListener(this);
        mouse_leftBtn.setOnClickListener(this);
        mouse_rightBtn.setOnClickListener(this);
        mouse_forwardBtn.setOnClickListener(this);
        mouse_afterBtn.setOnClickListener(this);
        volume_add.setOnClickListener(this);
        volume_minus.setOnClickListener(this);
        mouse_right_1.setOnClickListener(this);
        mouse_right_2.setOnClickListener(this);
        mouse_right_3.setOnClickListener(this);

        pad_recoveryBtn.setOnClickListener(this);
        pad_defaultBtn.setOnClickListener(this);
        pad_deleteBtn.setOnClickListener(this);
        pad_mouse_recoveryBtn.setOnClickListener(this);
        pad_mouse_defaultBtn.setOnClickListener(this);
        pad_joystick_defaultBtn.setOnClickListener(this);
        pad_joystick_recoveryBtn.setOnClickListener(this);
        //宏键区listview
        keyboard_keymove_listView = (ListView) findViewById(R.id.keyboard_keymove_listView);
        adapter = new KeyMoveAdapter(this, list);
        keyboard_keymove_listView.setAdapter(adapter);

        saveBtn = (ImageView) findViewById(R.id.save);
        saveBtn.setOnClickListener(this);
        backlight_Swithch = (Switch) findViewById(R.id.backlight_hold);
        // Shows the stored LED state before the change listener is attached, so this setChecked
        // sends nothing.
        if (keyboardProfile != null) {
            if (keyboardProfile.getBlackLEDState() == 1) {
                backlight_Swithch.setChecked(true);
            } else {
                backlight_Swithch.setChecked(false);
            }
        }

        backlight_Swithch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a change made by the user's touch, so programmatic
                // setChecked calls do not send a frame.
                if (buttonView.isPressed()) {
                    bytes_20[0] = (byte) 0x92;
                    bytes_20[1] = 0x01;
                    // Builds a one-byte write: the address 0xB5 is padded to 0000000010110101,
                    // giving low byte 0xB5 in byte 2 and high byte 0x00 in byte 3, and the new
                    // state goes into byte 4.
                    String backLed_value = Integer.toBinaryString(0xB5);
                    int backLed_len = backLed_value.length();
                    if (backLed_len <= 16) {
                        for (int i = 0; i < 16 - backLed_len; i++) {
                            backLed_value = "0" + backLed_value;
                        }
                    }
                    bytes_20[3] = (byte) Integer.parseInt(backLed_value.substring(0, 8), 2);
                    bytes_20[2] = (byte) Integer.parseInt(backLed_value.substring(8, 16), 2);
                    if (isChecked) {
                        bytes_20[4] = 0x01;
                        // Only the in-memory profile changes here; the state reaches storage when
                        // the save button is tapped.
                        keyboardProfile.setBlackLEDState(1);
                    } else {
                        bytes_20[4] = 0x00;
                        keyboardProfile.setBlackLEDState(0);
                    }
                    for (int i = 5; i < 20; i++) {
                        bytes_20[i] = 0x00;
                    }
                    // Sent on device type 3, or on type 2 only for a device profile; otherwise the
                    // change stays local. No transfer flag is set, so the reply reaches the last
                    // branch of the parameter reply handler.
                    if (PreferenceUtil.getIntData(KeyboardGameSetingsActivity.this, Constant.DEVICE_TYPE) == 3) {
                        sendToBle();
                    } else if (PreferenceUtil.getIntData(KeyboardGameSetingsActivity.this, Constant.DEVICE_TYPE) == 2) {
                        if (type.equals("device_profile")) {
                            sendToBle();
                        }
                    }
                }
            }
        });
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first listener pops this activity without saving; the second does nothing,
                // leaving the screen open.
                BackDialog dialog = new BackDialog(KeyboardGameSetingsActivity.this, new CustomDialogListner() {
                    @Override
                    public void onClick(View view) {
                        AppState.getAppState().popOneActivity(KeyboardGameSetingsActivity.this);
                    }
                }, new CustomDialogListner() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                dialog.show();
            }
        });
        // A local profile on device type 3 is uploaded whole when the screen opens: 256 values in
        // 16 chunks of 16 bytes, then a checksum frame. This sends chunk 0; each success reply in
        // broadcastReceiver sends the next.
        if (type.equals("local_profile")) {
            if (PreferenceUtil.getIntData(this, Constant.DEVICE_TYPE) == 3) {
                SaveObjectUtil saveObjectUtil = new SaveObjectUtil(this, prefrenceName);
                KeyboardProfile keyboardProfile = saveObjectUtil.getObject("key", KeyboardProfile.class);
                ints = ProfileUtil.Profile2Ints(keyboardProfile);
                if (keyboardProfile == null) {
                    ToastUtil.showShort(this, R.string.data_error);
                    return;
                }
                // Only a full 256-value array is chunked; anything else shows data_error and sends
                // nothing.
                if (ints != null && ints.length == 256) {
                    bytes_20[0] = (byte) 0xA2;
                    bytes_20[1] = 0x10;
                    // Pos is 0 here, so the offset is 0 and both address bytes come out as 0.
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
                        bytes_20[j] = (byte) (ints[j - 4 + Pos * 16]);
                    }
                    // checkSum covers the payload only, bytes 4 to 19, as unsigned values.
                    for (int j = 4; j < 20; j++) {
                        checkSum += bytes_20[j] & 0xFF;
                    }
                    // Message 0 runs after onCreate returns, so the stopTimer broadcast below goes
                    // out before the handler's startTimer.
                    mHandler.sendEmptyMessage(0);
                    KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.stopTimer));

                    // Pos becomes 1, the chunk that the first success reply will send.
                    Pos++;
                } else {
                    ToastUtil.showShort(this, R.string.data_error);
                }
            }
        }
        // While a finger is on the list, the enclosing ScrollView is told not to intercept, so
        // drags scroll the list; ACTION_UP hands scrolling back. Returning false lets the ListView
        // still handle the touch, so item clicks keep working.
        keyboard_keymove_listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        keyboard_keymove_listView.setOnItemClickListener(this);
        // Sets text and tag for every mouse and joystick button from the loaded keyMoves.
        freshMouseView(keyMoves);
        freshRemoteView(keyMoves);
    }

    /**
     * Dispatches the screen's buttons. Header rows toggle their section; reset buttons rebuild
     * part of newKeyMoves and send it; joystick and mouse buttons open a key picker bound to a
     * fixed pair index; save stores the profile and closes or asks the device to save. Reset and
     * picker clicks are dropped when ButtonUtils reports a fast double click.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Header rows only flip their flag, swap the icon and show or hide the section; no key
            // data changes.
            case R.id.keyboard_assign_keyboardRL:
                if (assign_keyboard_flag) {
                    assign_keyboard_flag = false;
                    keyboard_keyboard_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    assign_pad_keyboardLL.setVisibility(View.GONE);
                } else {
                    assign_keyboard_flag = true;
                    keyboard_keyboard_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    assign_pad_keyboardLL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.pad_recovery:
                toastInt = 0;
                if (!ButtonUtils.isFastDoubleClick(R.id.pad_recovery)) {
                    // Recovery reads the profile from storage again instead of using keyMoves, and
                    // keyMoves is replaced by that stored array before the list is rebuilt.
                    list.clear();
                    SaveObjectUtil saveObjectUtil_pad = new SaveObjectUtil(this, prefrenceName);
                    KeyboardProfile keyboardProfile = saveObjectUtil_pad.getObject("key", KeyboardProfile.class);
                    keyMoves = keyboardProfile.getKeyboardDat();
                    initKeyMove(keyMoves);
                    adapter.notifyDataSetChanged();
                    // Copies the rebuilt rows back: row i (1 to 21) goes to newKeyMoves[(i - 1) *
                    // 2] and the next index, row 0 to [78..79]. Only the macro region and View
                    // change; joystick and mouse pairs keep their edits.
                    for (int i = 1; i < list.size(); i++) {
                        newKeyMoves[(i - 1) * 2] = list.get(i).getKeyMoveData()[0];
                        newKeyMoves[(i - 1) * 2 + 1] = list.get(i).getKeyMoveData()[1];
                    }
                    newKeyMoves[78] = list.get(0).getKeyMoveData()[0];
                    newKeyMoves[79] = list.get(0).getKeyMoveData()[1];
                    // Sends the four macro frames on device type 3, or on type 2 only for a device
                    // profile; otherwise the reset stays in newKeyMoves until save.
                    if (PreferenceUtil.getIntData(this, Constant.DEVICE_TYPE) == 3) {
                        packBag();
                    } else if (PreferenceUtil.getIntData(this, Constant.DEVICE_TYPE) == 2) {
                        if (type.equals("device_profile")) {
                            packBag();
                        }
                    }
                }
                break;
            case R.id.pad_default:
                toastInt = 1;
                if (!ButtonUtils.isFastDoubleClick(R.id.pad_default)) {
                    list.clear();
                    // Same rebuild, from the asset defaults instead of storage.
                    initKeyMove(defaultKeymoves);
                    adapter.notifyDataSetChanged();
                    for (int i = 1; i < list.size(); i++) {
                        newKeyMoves[(i - 1) * 2] = list.get(i).getKeyMoveData()[0];
                        newKeyMoves[(i - 1) * 2 + 1] = list.get(i).getKeyMoveData()[1];
                    }
                    newKeyMoves[78] = list.get(0).getKeyMoveData()[0];
                    newKeyMoves[79] = list.get(0).getKeyMoveData()[1];
                    if (PreferenceUtil.getIntData(this, Constant.DEVICE_TYPE) == 3) {
                        packBag();
                    } else if (PreferenceUtil.getIntData(this, Constant.DEVICE_TYPE) == 2) {
                        if (type.equals("device_profile")) {
                            packBag();
                        }
                    }
                }
                break;
            case R.id.pad_delete:
                toastInt = 2;
                if (!ButtonUtils.isFastDoubleClick(R.id.pad_delete)) {
                    // Delete rebuilds all 22 rows with the pair (0, 0).
                    list.clear();
                    KeyMoveInfo keyMoveInfo_view = new KeyMoveInfo();
                    int[] keyMoveData_view = new int[2];
                    keyMoveData_view[0] = 0x00;
                    keyMoveData_view[1] = 0x00;
                    keyMoveInfo_view.setKeyMoveData(keyMoveData_view);
                    keyMoveInfo_view.setKeyMove(Util.keyMove2Key(keyMoveData_view));
                    keyMoveInfo_view.setButtonName("View");
                    list.add(keyMoveInfo_view);
                    for (int i = 0; i < 21; i++) {
                        KeyMoveInfo keyMoveInfo = new KeyMoveInfo();
                        int[] keyMoveData = new int[2];
                        keyMoveData[0] = 0x00;
                        keyMoveData[1] = 0x00;
                        keyMoveInfo.setKeyMoveData(keyMoveData);
                        keyMoveInfo.setKeyMove(Util.keyMove2Key(keyMoveData));
                        keyMoveInfo.setButtonName("Button" + (i + 1));
                        list.add(keyMoveInfo);
                    }
                    adapter.notifyDataSetChanged();

                    // Every row is zero, so this writes 0 to newKeyMoves[0..41] from rows 0 to 20,
                    // and the next two lines zero View's pair.
                    for (int i = 0; i < list.size() - 1; i++) {
                        newKeyMoves[i * 2] = list.get(i).getKeyMoveData()[0];
                        newKeyMoves[i * 2 + 1] = list.get(i).getKeyMoveData()[1];
                    }
                    newKeyMoves[78] = 0x00;
                    newKeyMoves[79] = 0x00;
                    if (PreferenceUtil.getIntData(this, Constant.DEVICE_TYPE) == 3) {
                        packBag();
                    } else if (PreferenceUtil.getIntData(this, Constant.DEVICE_TYPE) == 2) {
                        if (type.equals("device_profile")) {
                            packBag();
                        }
                    }
                }
                break;
            case R.id.keyboard_assign_joystickRL:
                if (assign_joystick_flag) {
                    assign_joystick_flag = false;
                    keyboard_assign_joystick_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    assign_pad_joystickLL.setVisibility(View.GONE);
                } else {
                    assign_joystick_flag = true;
                    keyboard_assign_joystick_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    assign_pad_joystickLL.setVisibility(View.VISIBLE);
                }
                break;
            // Restores the joystick centre and eight directions from keyMoves; the default button
            // below uses the asset values instead.
            case R.id.pad_joystick_recovery:
                toastInt = 0;
                if (!ButtonUtils.isFastDoubleClick(R.id.pad_mouse_default)) {
                    joy_recoveryOrDefault(keyMoves);
                }
                break;
            case R.id.pad_joystick_default:
                toastInt = 1;
                if (!ButtonUtils.isFastDoubleClick(R.id.pad_mouse_default)) {
                    joy_recoveryOrDefault(defaultKeymoves);
                }
                break;
            // Each picker button passes a display name, its current pair from the view tag and its
            // pair index; index n covers newKeyMoves[n * 2] and [n * 2 + 1], so 31 here means
            // [62..63].
            case R.id.sb_up:
                if (!ButtonUtils.isFastDoubleClick(R.id.sb_up)) {
                    showKeyboardDialog("up", (int[]) sb_upBtn.getTag(), 31);
                }
                break;
            case R.id.SB_center:
                if (!ButtonUtils.isFastDoubleClick(R.id.SB_center)) {
                    showKeyboardDialog("center", (int[]) sbBtn.getTag(), 21);
                }
                break;
            case R.id.sb_dr:
                if (!ButtonUtils.isFastDoubleClick(R.id.sb_dr)) {
                    showKeyboardDialog("down_right", (int[]) sb_drBtn.getTag(), 38);
                }
                break;
            case R.id.sb_ur:
                if (!ButtonUtils.isFastDoubleClick(R.id.sb_ur)) {
                    showKeyboardDialog("up_right", (int[]) sb_urBtn.getTag(), 37);
                }
                break;
            case R.id.sb_right:
                if (!ButtonUtils.isFastDoubleClick(R.id.sb_right)) {
                    showKeyboardDialog("right", (int[]) sb_rightBtn.getTag(), 34);
                }
                break;
            case R.id.sb_dl:
                if (!ButtonUtils.isFastDoubleClick(R.id.sb_dl)) {
                    showKeyboardDialog("down_left", (int[]) sb_dlBtn.getTag(), 36);
                }
                break;
            case R.id.sb_down:
                if (!ButtonUtils.isFastDoubleClick(R.id.sb_down)) {
                    showKeyboardDialog("down", (int[]) sb_downBtn.getTag(), 32);
                }
                break;
            case R.id.sb_ul:
                if (!ButtonUtils.isFastDoubleClick(R.id.sb_ul)) {
                    showKeyboardDialog("up_left", (int[]) sb_ulBtn.getTag(), 35);
                }
                break;
            case R.id.sb_left:
                if (!ButtonUtils.isFastDoubleClick(R.id.sb_left)) {
                    showKeyboardDialog("left", (int[]) sb_leftBtn.getTag(), 33);
                }
                break;
            case R.id.keyboard_assign_mouseRL:
                if (assign_mouse_flag) {
                    assign_mouse_flag = false;
                    keyboard_assign_mouse_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    assign_pad_mouseLL.setVisibility(View.GONE);
                } else {
                    assign_mouse_flag = true;
                    keyboard_assign_mouse_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    assign_pad_mouseLL.setVisibility(View.VISIBLE);
                }
                break;
            // Restores the mouse pairs from keyMoves; the default button below uses the asset
            // values instead.
            case R.id.pad_mouse_recovery:
                toastInt = 0;
                if (!ButtonUtils.isFastDoubleClick(R.id.mouse_recovery)) {
                    mouse_recoveryOrDefault(keyMoves);
                }
                break;
            case R.id.pad_mouse_default:
                toastInt = 1;
                if (!ButtonUtils.isFastDoubleClick(R.id.pad_mouse_default)) {
                    mouse_recoveryOrDefault(defaultKeymoves);
                }
                break;
            case R.id.mouse_left:
                if (!ButtonUtils.isFastDoubleClick(R.id.mouse_left)) {
                    showKeyboardDialog("mouse_left", (int[]) mouse_leftBtn.getTag(), 22);
                }
                break;
            case R.id.mouse_right:
                if (!ButtonUtils.isFastDoubleClick(R.id.mouse_right)) {
                    showKeyboardDialog("mouse_right", (int[]) mouse_rightBtn.getTag(), 23);
                }
                break;
            case R.id.mouse_forward:
                if (!ButtonUtils.isFastDoubleClick(R.id.mouse_forward)) {
                    showKeyboardDialog("mouse_forward", (int[]) mouse_forwardBtn.getTag(), 25);
                }
                break;
            case R.id.mouse_after:
                if (!ButtonUtils.isFastDoubleClick(R.id.mouse_after)) {
                    showKeyboardDialog("mouse_after", (int[]) mouse_afterBtn.getTag(), 26);
                }
                break;
            case R.id.scroll_down:
                if (!ButtonUtils.isFastDoubleClick(R.id.scroll_down)) {
                    showKeyboardDialog("scroll_down", (int[]) mouse_scroll_downBtn.getTag(), 30);
                }
                break;
            case R.id.volume_add:
                if (!ButtonUtils.isFastDoubleClick(R.id.volume_add)) {
                    showKeyboardDialog("volume_add", (int[]) volume_add.getTag(), 27);
                }
                break;
            case R.id.volume_minus:
                if (!ButtonUtils.isFastDoubleClick(R.id.volume_minus)) {
                    showKeyboardDialog("volume_minus", (int[]) volume_minus.getTag(), 28);
                }
                break;
            case R.id.mouse_right_1:
                if (!ButtonUtils.isFastDoubleClick(R.id.mouse_right_1)) {
                    showKeyboardDialog("mouse_right_1", (int[]) mouse_right_1.getTag(), 41);
                }
                break;
            case R.id.mouse_right_2:
                if (!ButtonUtils.isFastDoubleClick(R.id.mouse_right_2)) {
                    showKeyboardDialog("mouse_right_2", (int[]) mouse_right_2.getTag(), 42);
                }
                break;
            case R.id.mouse_right_3:
                if (!ButtonUtils.isFastDoubleClick(R.id.mouse_right_3)) {
                    showKeyboardDialog("mouse_right_3", (int[]) mouse_right_3.getTag(), 43);
                }
                break;
            case R.id.scroll_up:
                if (!ButtonUtils.isFastDoubleClick(R.id.scroll_up)) {
                    showKeyboardDialog("scroll_up", (int[]) mouse_scroll_upBtn.getTag(), 29);
                }
                break;
            case R.id.scroll_press:
                if (!ButtonUtils.isFastDoubleClick(R.id.scroll_press)) {
                    showKeyboardDialog("scroll_press", (int[]) mouse_scroll_pressBtn.getTag(), 24);
                }
                break;
            case R.id.save:
                // The stored profile takes newKeyMoves, together with any backlight change made on
                // this screen.
                keyboardProfile.setKeyboardDat(newKeyMoves);
                SaveObjectUtil saveObjectUtil = new SaveObjectUtil(this, prefrenceName);
                saveObjectUtil.setObject("key", keyboardProfile);
                // Device type 3: a local profile is moved in the list by setProfileTop and sent
                // the quit frame, a device profile the save frame. The 0x55 or 0xCC reply in
                // broadcastReceiver then pops this activity.
                if (PreferenceUtil.getIntData(this, Constant.DEVICE_TYPE) == 3) {
                    KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.startTimer));
                    if (type.equals("local_profile")) {
                        setProfileTop();
                        quitProfile();
                    } else {
                        saveProfile();
                    }
                } else if (PreferenceUtil.getIntData(this, Constant.DEVICE_TYPE) == 2) {
                    // Device type 2 pops a local profile at once without sending; a device profile
                    // still sends the save frame.
                    if (type.equals("local_profile")) {
                        setProfileTop();
                        AppState.getAppState().popOneActivity(KeyboardGameSetingsActivity.this);
                    } else {
                        saveProfile();
                    }
                }
                // The success toast appears right away, before any device reply, and also for
                // other device types, where only storage changed.
                ToastUtil.showShort(this, R.string.name_alter_success);
                break;
        }
    }

    /**
     * Copies the joystick centre pair [42..43] and the eight direction pairs [62..77] into
     * newKeyMoves and redraws those buttons. The centre pair goes out first as 2 bytes at 0x7E,
     * which is 0x54 + 42; with joyPackPos then 1, the first success reply sends the 16 direction
     * bytes at 0x92 (0x54 + 62) and the next success reply ends the transfer.
     */
    private void joy_recoveryOrDefault(int[] localKeymoves) {
        newKeyMoves[42] = localKeymoves[42];
        newKeyMoves[43] = localKeymoves[43];
        for (int i = 0; i < 16; i++) {
            newKeyMoves[i + 62] = localKeymoves[i + 62];
        }
        // Reads text and tags from localKeymoves, which equals newKeyMoves in the ranges just
        // copied.
        freshRemoteView(localKeymoves);
        sbBtn.postInvalidate();
        sb_upBtn.postInvalidate();
        sb_drBtn.postInvalidate();
        sb_dlBtn.postInvalidate();
        sb_urBtn.postInvalidate();
        sb_ulBtn.postInvalidate();
        sb_rightBtn.postInvalidate();
        sb_leftBtn.postInvalidate();
        sb_downBtn.postInvalidate();

        bytes_20[0] = (byte) 0x92;
        bytes_20[1] = 0x02;
        bytes_20[2] = 0x7E;
        bytes_20[3] = 0x00;
        bytes_20[4] = (byte) newKeyMoves[42];
        bytes_20[5] = (byte) newKeyMoves[43];
        for (int i = 6; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        if (PreferenceUtil.getIntData(KeyboardGameSetingsActivity.this, Constant.DEVICE_TYPE) == 3) {
            sendToBle();
            // joyPackPos has to be 0 before this call for the two-frame count in the reply handler
            // to hold.
            joyPackPos++;
            joy_pack = true;

        } else if (PreferenceUtil.getIntData(KeyboardGameSetingsActivity.this, Constant.DEVICE_TYPE) == 2) {
            if (type.equals("device_profile")) {
                sendToBle();
                joyPackPos++;
                joy_pack = true;
            }
        }
    }

    /**
     * Copies the mouse pairs [44..61] and [82..89] into newKeyMoves, redraws the mouse buttons
     * from newKeyMoves and, on device type 3 or for a type 2 device profile, sends them as
     * mousePackBag's three frames.
     */
    private void mouse_recoveryOrDefault(int[] localKeymoves) {
        for (int i = 44; i < 62; i++) {
            newKeyMoves[i] = localKeymoves[i];
        }
        for (int i = 82; i < 90; i++) {
            newKeyMoves[i] = localKeymoves[i];
        }
        freshMouseView(newKeyMoves);
        mouse_scroll_upBtn.postInvalidate();
        mouse_scroll_pressBtn.postInvalidate();
        mouse_scroll_downBtn.postInvalidate();
        mouse_forwardBtn.postInvalidate();
        mouse_afterBtn.postInvalidate();
        mouse_leftBtn.postInvalidate();
        mouse_rightBtn.postInvalidate();
        volume_add.postInvalidate();
        volume_minus.postInvalidate();
        mouse_right_1.postInvalidate();
        mouse_right_2.postInvalidate();
        mouse_right_3.postInvalidate();

        if (PreferenceUtil.getIntData(this, Constant.DEVICE_TYPE) == 3) {
            mousePackBag();
        } else if (PreferenceUtil.getIntData(this, Constant.DEVICE_TYPE) == 2) {
            if (type.equals("device_profile")) {
                mousePackBag();
            }
        }
    }

    /**
     * Repositions the profile called name in tProfile. Its id is first set to 0, then every row
     * returned by queryProfilesAfterId moves down by one, then the row with id 0 gets
     * getNowPosition() - 1. The last update finds the row by id 0, so no other row may hold id 0
     * at that point.
     */
    private void setProfileTop() {
        // Read before any id changes below.
        NewProfilePos localProfilePos = AppState.getAppState().getDb().queryLocalProfilePos();
        UseDataBase useDataBase = new UseDataBase(this);
        ProfileListItem profileListItem = useDataBase.queryProfileByName(name);
        ContentValues values_top_add_1 = new ContentValues();
        values_top_add_1.put("id", 0);
        AppState.getAppState().getDb().updateLocalProPosInfo("tProfile", values_top_add_1, profileListItem.getId());
        List<ProfileListItem> listItems = AppState.getAppState().getDb().queryProfilesAfterId(profileListItem.getId());
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                ContentValues values = new ContentValues();
                // With the profile at id 3 and rows 4 and 5 after it, those rows become 3 and 4.
                values.put("id", listItems.get(i).getId() - 1L);
                AppState.getAppState().getDb().updateLocalProPosInfo("tProfile", values, listItems.get(i).getId());
            }
        }
        ContentValues values_top = new ContentValues();
        // If getNowPosition() returns 6, the profile's id ends as 5.
        values_top.put("id", localProfilePos.getNowPosition() - 1L);
        AppState.getAppState().getDb().updateLocalProPosInfo("tProfile", values_top, 0L);
    }


    /**
     * Listens for upload replies, parameter-write replies and mouse info updates. The priority of
     * 777 lets this receiver get ordered broadcasts of these actions before lower-priority
     * receivers, which is what abortBroadcast in the reply handler relies on.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE);
        intentFilter.addAction(MainActivity.ENTER_KEYBOARD_PROFILE);
        intentFilter.addAction(DeviceActivity.UPDATE_MOUSE_INFO);
        intentFilter.setPriority(777);
        // Registered once: it stays registered while paused, so a transfer under way goes on.
        if (!broadcastReceiverFlag)
            KeyboardGameSetingsActivity.this.registerReceiver(broadcastReceiver, intentFilter);
        broadcastReceiverFlag = true;
    }

    /**
     * Drives the transfers started elsewhere: each reply either sends the next prepared frame,
     * ends the transfer with a toast and closed dialog, or refreshes the mouse buttons for a new
     * mouse type.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The branches below read up to index 4 of this payload, so each reply has to carry at
            // least 5 bytes.
            byte[] bytes = intent.getByteArrayExtra("data");
            if (intent.getAction() == MainActivity.ENTER_KEYBOARD_PROFILE) {
                // 0x23 answers an upload chunk; byte 4 is 0x01 on success.
                if (bytes[0] == 0x23) {
                    if (bytes[4] == 0x01) {
                        // Example: Pos 3 sends ints[48..63] with offset 48 split into byte 2 =
                        // 0x30 and byte 3 = 0x00, and adds those 16 bytes to checkSum.
                        if (Pos < 16) {
                            bytes_20[0] = (byte) 0xA2;
                            if ((0x100 - Pos * 16) >= 16) {
                                bytes_20[1] = 0x10;
                            } else {
                                bytes_20[1] = (byte) (0x100 - Pos * 16);
                            }

                            String offsetBits = Integer.toBinaryString(Pos * 16);
                            int length = offsetBits.length();
                            if (length <= 16) {
                                for (int i = 0; i < 16 - length; i++) {
                                    offsetBits = "0" + offsetBits;
                                }
                            }
                            bytes_20[2] = (byte) Integer.parseInt(offsetBits.substring(8, 16), 2);
                            bytes_20[3] = (byte) Integer.parseInt(offsetBits.substring(0, 8), 2);
                            if ((0x100 - Pos * 16) >= 16) {
                                for (int i = 4; i < 20; i++) {
                                    bytes_20[i] = (byte) (ints[i - 4 + Pos * 16]);
                                }
                                for (int i = 4; i < 20; i++) {
                                    checkSum = checkSum + (bytes_20[i] & 0xFF);
                                }
                            } else {
                                for (int i = 4; i < (0x100 - Pos * 16); i++) {
                                    bytes_20[i] = (byte) (ints[i - 4 + Pos * 16]);
                                }
                                for (int i = 4; i < (0x104 - Pos * 16); i++) {
                                    checkSum = checkSum + (bytes_20[i] & 0xFF);
                                }
                            }
                            // Message 2 sends the chunk without restarting the timer or dialog.
                            mHandler.sendEmptyMessage(2);

                            Pos++;
                        } else if (Pos == 16) {
                            //校验和
                            bytes_20[0] = (byte) 0xA2;
                            // After chunk 15 one more frame carries checkSum as four bytes, lowest
                            // in byte 4 and highest in byte 7, under address bytes 0xFF 0xFF. A
                            // sum of 0x1234 gives bytes 4 to 7 = 0x34, 0x12, 0x00, 0x00.
                            bytes_20[1] = 0x00;
                            String checkSumBits = Integer.toBinaryString(checkSum);
                            int length = checkSumBits.length();
                            if (length <= 32) {
                                for (int i = 0; i < 32 - length; i++) {
                                    checkSumBits = "0" + checkSumBits;
                                }
                            }
                            bytes_20[2] = (byte) 0xFF;
                            bytes_20[3] = (byte) 0xFF;
                            bytes_20[7] = (byte) Integer.parseInt(checkSumBits.substring(0, 8), 2);
                            bytes_20[6] = (byte) Integer.parseInt(checkSumBits.substring(8, 16), 2);
                            bytes_20[5] = (byte) Integer.parseInt(checkSumBits.substring(16, 24), 2);
                            bytes_20[4] = (byte) Integer.parseInt(checkSumBits.substring(24, 32), 2);
                            for (int i = 8; i < 20; i++) {
                                bytes_20[i] = 0x00;
                            }
                            mHandler.sendEmptyMessage(2);
                            Pos++;
                        } else {
                            // The success reply to the checksum frame, with Pos then 17, ends the
                            // upload.
                            assign_pad = false;
                            ToastUtil.showShort(KeyboardGameSetingsActivity.this, R.string.keyboard_send_success);
                            mHandler.sendEmptyMessage(1);
                        }
                    } else {
                        // A failure reply ends the upload at once; Pos and checkSum are left as
                        // they were.
                        assign_pad = false;
                        ToastUtil.showShort(KeyboardGameSetingsActivity.this, R.string.keyboard_send_fail);
                        mHandler.sendEmptyMessage(1);
                    }
                } else if (bytes[0] == 0x1F) {
                    // 0x1F answers the enter, quit and save frames; byte 2 is compared with 0xAA,
                    // 0x55 and 0xCC, the last two being the byte 2 sent by quitProfile and
                    // saveProfile, and byte 3 is 0x01 on success.
                    switch (bytes[2] & 0xFF) {
                        case 0xAA:
                            if (bytes[3] == 0x01) {
                                //enter
                                KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.stopTimer));
                                mHandler.sendEmptyMessage(1);
                                HoriLog.i("KeyboardGameSetingsActivity", "Profile Enter Success!");
                            }
                            break;
                        case 0x55:
                            if (bytes[3] == 0x01) {
                                //quit
                                KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.stopTimer));
                                HoriLog.i("KeyboardGameSetingsActivity", "Profile Exit Success!");
                                // The receiver is unregistered and its flag cleared before
                                // popping, so onDestroy does not unregister it a second time.
                                KeyboardGameSetingsActivity.this.unregisterReceiver(broadcastReceiver);
                                broadcastReceiverFlag = false;
                                mHandler.sendEmptyMessage(1);
                                AppState.getAppState().popOneActivity(KeyboardGameSetingsActivity.this);

                            }
                            break;
                        case 0xCC:
                            if (bytes[3] == 0x01) {
                                //save
                                KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.stopTimer));
                                HoriLog.i("KeyboardGameSetingsActivity", "Profile Save Success!");
                                KeyboardGameSetingsActivity.this.unregisterReceiver(broadcastReceiver);
                                broadcastReceiverFlag = false;
                                mHandler.sendEmptyMessage(1);
                                AppState.getAppState().popOneActivity(KeyboardGameSetingsActivity.this);
                            }
                            break;
                        default:
                            // Any other byte 2 value stops the timer and closes the dialog without
                            // leaving the screen.
                            KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.stopTimer));
                            HoriLog.e("KeyboardGameSetingsActivity", "error");
                            mHandler.sendEmptyMessage(1);
                            break;
                    }
                }
            } else if (intent.getAction() == MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE) {
                // Replies to 0x92 parameter frames; byte 4 of the data is 0x01 on success. The
                // first set flag decides which transfer the reply belongs to.
                if (intent != null) {
                    byte[] data = intent.getByteArrayExtra("data");
                    if (assign_pad) {
                        if (data[4] == 0x01) {
                            // Slots 1 to 3 of bytes_80 go out one per success reply; with
                            // keyboardPos 2, bytes_80[40..59] become bytes_20. These are broadcast
                            // directly rather than through mHandler, so no new timer start or
                            // dialog follows.
                            if (keyboardPos < 4) {
                                for (int i = 0; i < 20; i++) {
                                    bytes_20[i] = bytes_80[keyboardPos * 20 + i];
                                }
                                keyboardPos++;
                                Intent intent_update = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
                                intent_update.putExtra("bytes_20", bytes_20);
                                KeyboardGameSetingsActivity.this.sendBroadcast(intent_update);
                            } else {
                                // Ending a transfer, on success or failure, resets the counter,
                                // the staging buffer and the flag, so the next transfer starts
                                // from slot 0.
                                KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                keyboardPos = 0;
                                bytes_80 = new byte[80];
                                assign_pad = false;
                                JudgeToastutil.judge(KeyboardGameSetingsActivity.this, true, toastInt);
                            }
                        } else {
                            KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.stopTimer));
                            Util.closeLoadingDialog();
                            keyboardPos = 0;
                            bytes_80 = new byte[80];
                            assign_pad = false;
                            JudgeToastutil.judge(KeyboardGameSetingsActivity.this, false, toastInt);
                        }
                    } else if (mouse_pack) {
                        if (data[4] == 0x01) {
                            // Same pattern for the three mouse frames: slots 1 and 2 on the next
                            // two success replies, then the end.
                            if (mousePackPos < 3) {
                                for (int i = 0; i < 20; i++) {
                                    bytes_20[i] = bytes_80[mousePackPos * 20 + i];
                                }
                                mousePackPos++;
                                Intent intent_update = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
                                intent_update.putExtra("bytes_20", bytes_20);
                                KeyboardGameSetingsActivity.this.sendBroadcast(intent_update);
                            } else {
                                KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                mousePackPos = 0;
                                bytes_80 = new byte[80];
                                mouse_pack = false;
                                JudgeToastutil.judge(KeyboardGameSetingsActivity.this, true, toastInt);
                            }
                        } else {
                            KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.stopTimer));
                            Util.closeLoadingDialog();
                            mousePackPos = 0;
                            bytes_80 = new byte[80];
                            mouse_pack = false;
                            JudgeToastutil.judge(KeyboardGameSetingsActivity.this, false, toastInt);
                        }
                    } else if (custom_mouse) {
                        // A single-frame key write ends on its first reply; bytes and data are
                        // read from the same extra.
                        custom_mouse = false;
                        KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.stopTimer));
                        Util.closeLoadingDialog();
                        if (bytes[4] == 0x01) {
                            ToastUtil.showShort(KeyboardGameSetingsActivity.this, R.string.parameter_success);
                        } else {
                            ToastUtil.showShort(KeyboardGameSetingsActivity.this, R.string.parameter_fail);
                        }
                    } else if (joy_pack) {
                        if (data[4] == 0x01) {
                            // joyPackPos is 1 after the centre frame, so the first success reply
                            // sends the 16 direction bytes newKeyMoves[62..77] at address 0x92 and
                            // the second ends the transfer.
                            if (joyPackPos < 2) {
                                bytes_20[0] = (byte) 0x92;
                                bytes_20[1] = 0x10;
                                bytes_20[2] = (byte) 0x92;
                                bytes_20[3] = 0x00;
                                for (int i = 4; i < 20; i++) {
                                    bytes_20[i] = (byte) newKeyMoves[i + 62 - 4];
                                }

                                joyPackPos++;
                                Intent intent_tac = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
                                intent_tac.putExtra("bytes_20", bytes_20);
                                KeyboardGameSetingsActivity.this.sendBroadcast(intent_tac);
                            } else {
                                KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                joyPackPos = 0;
                                joy_pack = false;
                                JudgeToastutil.judge(KeyboardGameSetingsActivity.this, true, toastInt);
                            }
                        } else {
                            KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.stopTimer));
                            Util.closeLoadingDialog();
                            joyPackPos = 0;
                            joy_pack = false;
                            JudgeToastutil.judge(KeyboardGameSetingsActivity.this, false, toastInt);
                        }
                    } else {
                        // No flag is set, as after a backlight write, so the reply is just
                        // reported.
                        KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.stopTimer));
                        Util.closeLoadingDialog();
                        if (data[4] == 0x01) {
                            ToastUtil.showShort(KeyboardGameSetingsActivity.this, R.string.parameter_success);
                        } else {
                            ToastUtil.showShort(KeyboardGameSetingsActivity.this, R.string.parameter_fail);
                        }
                    }
                }
                // Stops lower-priority receivers from getting this reply when it arrives as an
                // ordered broadcast.
                abortBroadcast();
            } else if (intent.getAction() == DeviceActivity.UPDATE_MOUSE_INFO) {
                // Applies the same mouse-type layout as freshMouseView, reading the pairs from
                // keyMoves, the loaded values.
                switch (PreferenceUtil.getIntData(KeyboardGameSetingsActivity.this, Constant.MOUSE_TYPE)) {
                    case 1:
                        volume_add.setVisibility(View.INVISIBLE);
                        volume_minus.setVisibility(View.INVISIBLE);
                        mouse_right_1.setVisibility(View.INVISIBLE);
                        mouse_right_2.setVisibility(View.INVISIBLE);
                        mouse_right_3.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        volume_add.setVisibility(View.VISIBLE);
                        volume_minus.setVisibility(View.VISIBLE);
                        int[] mouse_volume_add = new int[2];
                        mouse_volume_add[0] = keyMoves[54];
                        mouse_volume_add[1] = keyMoves[55];
                        volume_add.setText(Util.keyMove2Key(mouse_volume_add));
                        volume_add.setTag(mouse_volume_add);
                        int[] mouse_volume_minus = new int[2];
                        mouse_volume_minus[0] = keyMoves[56];
                        mouse_volume_minus[1] = keyMoves[57];
                        volume_minus.setText(Util.keyMove2Key(mouse_volume_minus));
                        volume_minus.setTag(mouse_volume_minus);
                        break;
                    case 3:
                        volume_add.setVisibility(View.VISIBLE);
                        mouse_right_1.setVisibility(View.VISIBLE);
                        mouse_right_2.setVisibility(View.VISIBLE);
                        mouse_right_3.setVisibility(View.VISIBLE);

                        int[] mouse_volume_add_type3 = new int[2];
                        mouse_volume_add_type3[0] = keyMoves[54];
                        mouse_volume_add_type3[1] = keyMoves[55];
                        volume_add.setText(Util.keyMove2Key(mouse_volume_add_type3));
                        volume_add.setTag(mouse_volume_add_type3);
                        int[] mouse_mouse_right_1 = new int[2];
                        mouse_mouse_right_1[0] = keyMoves[82];
                        mouse_mouse_right_1[1] = keyMoves[83];
                        mouse_right_1.setText(Util.keyMove2Key(mouse_mouse_right_1));
                        mouse_right_1.setTag(mouse_mouse_right_1);
                        int[] mouse_mouse_right_2 = new int[2];
                        mouse_mouse_right_2[0] = keyMoves[84];
                        mouse_mouse_right_2[1] = keyMoves[85];
                        mouse_right_2.setText(Util.keyMove2Key(mouse_mouse_right_2));
                        mouse_right_2.setTag(mouse_mouse_right_2);
                        int[] mouse_mouse_right_3 = new int[2];
                        mouse_mouse_right_3[0] = keyMoves[86];
                        mouse_mouse_right_3[1] = keyMoves[87];
                        mouse_right_3.setText(Util.keyMove2Key(mouse_mouse_right_3));
                        mouse_right_3.setTag(mouse_mouse_right_3);
                        break;
                    default:

                        volume_add.setVisibility(View.INVISIBLE);
                        volume_minus.setVisibility(View.INVISIBLE);
                        mouse_right_1.setVisibility(View.INVISIBLE);
                        mouse_right_2.setVisibility(View.INVISIBLE);
                        mouse_right_3.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back asks through BackDialog instead of leaving at once, with the same two listeners as
        // the toolbar navigation.
        BackDialog dialog = new BackDialog(KeyboardGameSetingsActivity.this, new CustomDialogListner() {
            @Override
            public void onClick(View view) {
                AppState.getAppState().popOneActivity(KeyboardGameSetingsActivity.this);
            }
        }, new CustomDialogListner() {
            @Override
            public void onClick(View view) {
            }
        });
        dialog.show();
    }

    /**
     * 保存Ｐｒｏｆｉｌｅ
     */
    public void saveProfile() {
        // Builds the save frame: byte 1 holds the low three bits of number in its top three bits,
        // so number 5 (binary 101) gives 10100000 = 0xA0, and byte 2 is 0xCC. The 0xCC reply in
        // broadcastReceiver pops the activity.
        bytes_20[0] = (byte) 0x9E;
        int bit0 = (number >> 0) & 1;
        int bit1 = (number >> 1) & 1;
        int bit2 = (number >> 2) & 1;
        bytes_20[1] = (byte) Integer.parseInt(bit2 + "" + bit1 + "" + bit0 + "00000", 2);
        bytes_20[2] = (byte) 0xCC;
        for (int i = 3; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 退出save
     */
    public void quitProfile() {
        // Same layout as saveProfile with byte 2 = 0x55; number 2 gives byte 1 = 0x40. The 0x55
        // reply unregisters the receiver and pops the activity.
        bytes_20[0] = (byte) 0x9E;
        int bit0 = (number >> 0) & 1;
        int bit1 = (number >> 1) & 1;
        int bit2 = (number >> 2) & 1;
        bytes_20[1] = (byte) Integer.parseInt(bit2 + "" + bit1 + "" + bit0 + "00000", 2);
        bytes_20[2] = 0x55;
        for (int i = 3; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer, and unregisters only if a quit or save reply has not already done so,
        // since unregistering a receiver that is not registered throws IllegalArgumentException.
        KeyboardGameSetingsActivity.this.sendBroadcast(new Intent(Fragment_main.stopTimer));
        if (broadcastReceiverFlag) {
            KeyboardGameSetingsActivity.this.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Opens the key picker for the tapped macro row; position is final so the callback updates
     * that row. On a pick the row gets the new pair and text, all rows are copied back into
     * newKeyMoves as the reset buttons do, and packBag resends the whole macro region.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (!ButtonUtils.isFastDoubleClick(R.id.keyboard_keymove_listView)) {
            KeyboardDialog dialog = new KeyboardDialog(this, list.get(position).getButtonName(), list.get(position).getKeyMoveData(), new KeyboardDialogListener() {

                @Override
                public void keyboardBack(String keyString, int keyvalue1, int keyvalue2) {
                    int[] updateData = new int[2];
                    updateData[0] = keyvalue1;
                    updateData[1] = keyvalue2;
                    list.get(position).setKeyMoveData(updateData);
                    list.get(position).setKeyMove(keyString);
                    adapter.notifyDataSetChanged();
                    for (int i = 1; i < list.size(); i++) {
                        newKeyMoves[(i - 1) * 2] = list.get(i).getKeyMoveData()[0];
                        newKeyMoves[(i - 1) * 2 + 1] = list.get(i).getKeyMoveData()[1];
                    }
                    newKeyMoves[78] = list.get(0).getKeyMoveData()[0];
                    newKeyMoves[79] = list.get(0).getKeyMoveData()[1];
                    if (PreferenceUtil.getIntData(KeyboardGameSetingsActivity.this, Constant.DEVICE_TYPE) == 3) {
                        packBag();
                    } else if (PreferenceUtil.getIntData(KeyboardGameSetingsActivity.this, Constant.DEVICE_TYPE) == 2) {
                        if (type.equals("device_profile")) {
                            packBag();
                        }
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 打包数据
     */
    public void packBag() {
        // Packs the macro region into four 0x92 frames in bytes_80 and sends the first: 16 bytes
        // [0..15] at 0x54, 16 bytes [16..31] at 0x64, 10 bytes [32..41] at 0x74 and the View pair
        // [78..79] at 0xA2. Each address is 0x54 plus the first index, as in showKeyboardDialog's
        // keyPos * 2 + 0x54; frames 1 to 3 go out from broadcastReceiver.
        assign_pad = true;
        byte[] byte_keyboard_first = new byte[20];
        byte_keyboard_first[0] = (byte) 0x92;
        byte_keyboard_first[1] = 0x10;

        // The address becomes 16 binary digits split in two: 0x54 pads to 0000000001010100, so
        // byte 3 gets the high half 0x00 and byte 2 the low half 0x54. This holds only for values
        // below 0x10000, which every address here is.
        String s_update_first = Integer.toBinaryString(0x54);
        int length_update_first = s_update_first.length();
        if (length_update_first <= 16) {
            for (int i = 0; i < 16 - length_update_first; i++) {
                s_update_first = "0" + s_update_first;
            }
        }

        byte_keyboard_first[3] = (byte) Integer.parseInt(s_update_first.substring(0, 8), 2);
        byte_keyboard_first[2] = (byte) Integer.parseInt(s_update_first.substring(8, 16), 2);
        for (int i = 4; i < 20; i++) {
            byte_keyboard_first[i] = (byte) (newKeyMoves[i - 4]);
        }
        for (int i = 0; i < 20; i++) {
            bytes_80[i] = byte_keyboard_first[i];
        }
        byte[] byte_keyboard_second = new byte[20];
        byte_keyboard_second[0] = (byte) 0x92;
        byte_keyboard_second[1] = 0x10;

        String s_update_second = Integer.toBinaryString(0x64);
        int length_update_second = s_update_second.length();
        if (length_update_second <= 16) {
            for (int i = 0; i < 16 - length_update_second; i++) {
                s_update_second = "0" + s_update_second;
            }
        }

        byte_keyboard_second[3] = (byte) Integer.parseInt(s_update_second.substring(0, 8), 2);
        byte_keyboard_second[2] = (byte) Integer.parseInt(s_update_second.substring(8, 16), 2);
        for (int i = 4; i < 20; i++) {
            byte_keyboard_second[i] = (byte) (newKeyMoves[i - 4 + 16]);
        }
        for (int i = 0; i < 20; i++) {
            bytes_80[i + 20] = byte_keyboard_second[i];
        }
        byte[] byte_keyboard_three = new byte[20];
        byte_keyboard_three[0] = (byte) 0x92;
        // Only 10 values remain, for Buttons 17 to 21, so this frame's length byte is 0x0A and
        // bytes 14 to 19 are zeroed.
        byte_keyboard_three[1] = 0x0A;

        String s_update_three = Integer.toBinaryString(0x74);
        int length_update_three = s_update_three.length();
        if (length_update_three <= 16) {
            for (int i = 0; i < 16 - length_update_three; i++) {
                s_update_three = "0" + s_update_three;
            }
        }

        byte_keyboard_three[3] = (byte) Integer.parseInt(s_update_three.substring(0, 8), 2);
        byte_keyboard_three[2] = (byte) Integer.parseInt(s_update_three.substring(8, 16), 2);
        for (int i = 4; i < 14; i++) {
            byte_keyboard_three[i] = (byte) (newKeyMoves[i - 4 + 32]);
        }
        for (int i = 14; i < 20; i++) {
            byte_keyboard_three[i] = 0x00;
        }
        for (int i = 0; i < 20; i++) {
            bytes_80[i + 40] = byte_keyboard_three[i];
        }
        byte[] byte_keyboard_four = new byte[20];
        byte_keyboard_four[0] = (byte) 0x92;
        byte_keyboard_four[1] = 0x02;

        String s_update_four = Integer.toBinaryString(0xA2);
        int length_update_four = s_update_four.length();
        if (length_update_four <= 16) {
            for (int i = 0; i < 16 - length_update_four; i++) {
                s_update_four = "0" + s_update_four;
            }
        }

        byte_keyboard_four[3] = (byte) Integer.parseInt(s_update_four.substring(0, 8), 2);
        byte_keyboard_four[2] = (byte) Integer.parseInt(s_update_four.substring(8, 16), 2);
        byte_keyboard_four[4] = (byte) newKeyMoves[78];
        byte_keyboard_four[5] = (byte) newKeyMoves[79];
        for (int i = 6; i < 20; i++) {
            byte_keyboard_four[i] = 0x00;
        }
        for (int i = 0; i < 20; i++) {
            bytes_80[i + 60] = byte_keyboard_four[i];
        }

        // Slot 0 is copied into bytes_20 and keyboardPos raised to 1 before sending, so the first
        // success reply sends slot 1.
        for (int i = 0; i < 20; i++) {
            bytes_20[i] = bytes_80[i];
        }
        keyboardPos++;
        sendToBle();
    }

    /**
     * Packs the mouse pairs into three 0x92 frames: 16 bytes [44..59] at 0x80, the scroll-down
     * pair [60..61] at 0x90 and 8 bytes [82..89] at 0xA6, each address being 0x54 plus the first
     * index. Only slot 0 is sent here; mouse_pack and mousePackPos let broadcastReceiver send the
     * other two.
     */
    private void mousePackBag() {
        mouse_pack = true;
        byte[] byte_keyboard_first = new byte[20];
        byte_keyboard_first[0] = (byte) 0x92;
        byte_keyboard_first[1] = 0x10;

        String s_update_first = Integer.toBinaryString(0x80);
        int length_update_first = s_update_first.length();
        if (length_update_first <= 16) {
            for (int i = 0; i < 16 - length_update_first; i++) {
                s_update_first = "0" + s_update_first;
            }
        }

        byte_keyboard_first[3] = (byte) Integer.parseInt(s_update_first.substring(0, 8), 2);
        byte_keyboard_first[2] = (byte) Integer.parseInt(s_update_first.substring(8, 16), 2);
        // Byte 4 maps to newKeyMoves[44], byte 19 to [59].
        for (int i = 4; i < 20; i++) {
            byte_keyboard_first[i] = (byte) (newKeyMoves[i - 4 + 44]);
        }
        for (int i = 0; i < 20; i++) {
            bytes_80[i] = byte_keyboard_first[i];
        }
        byte[] byte_keyboard_second = new byte[20];
        byte_keyboard_second[0] = (byte) 0x92;
        byte_keyboard_second[1] = 0x02;

        String s_update_second = Integer.toBinaryString(0x90);
        int length_update_second = s_update_second.length();
        if (length_update_second <= 16) {
            for (int i = 0; i < 16 - length_update_second; i++) {
                s_update_second = "0" + s_update_second;
            }
        }

        byte_keyboard_second[3] = (byte) Integer.parseInt(s_update_second.substring(0, 8), 2);
        byte_keyboard_second[2] = (byte) Integer.parseInt(s_update_second.substring(8, 16), 2);
        for (int i = 4; i < 6; i++) {
            byte_keyboard_second[i] = (byte) (newKeyMoves[i - 4 + 60]);
        }
        for (int i = 6; i < 20; i++) {
            byte_keyboard_second[i] = 0x00;
        }
        for (int i = 0; i < 20; i++) {
            bytes_80[i + 20] = byte_keyboard_second[i];
        }
        byte[] byte_keyboard_three = new byte[20];
        byte_keyboard_three[0] = (byte) 0x92;
        byte_keyboard_three[1] = 0x08;

        String s_update_three = Integer.toBinaryString(0xA6);
        int length_update_three = s_update_three.length();
        if (length_update_three <= 16) {
            for (int i = 0; i < 16 - length_update_three; i++) {
                s_update_three = "0" + s_update_three;
            }
        }

        byte_keyboard_three[3] = (byte) Integer.parseInt(s_update_three.substring(0, 8), 2);
        byte_keyboard_three[2] = (byte) Integer.parseInt(s_update_three.substring(8, 16), 2);
        for (int i = 4; i < 12; i++) {
            byte_keyboard_three[i] = (byte) (newKeyMoves[i - 4 + 82]);
        }
        for (int i = 12; i < 20; i++) {
            byte_keyboard_three[i] = 0x00;
        }
        for (int i = 0; i < 20; i++) {
            bytes_80[i + 40] = byte_keyboard_three[i];
        }

        for (int i = 0; i < 20; i++) {
            bytes_20[i] = bytes_80[i];
        }
        mousePackPos++;
        sendToBle();
    }

    /**
     * Defers the send to message 0 on mHandler, which reads bytes_20 when it runs.
     */
    public void sendToBle() {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Sends the single key frame showKeyboardDialog left in bytes_20, setting custom_mouse so the
     * reply is routed to that branch. On device type 2 only a device profile sends, and otherwise
     * the edit stays in newKeyMoves until save.
     */
    public void sendCustomKeyMove() {
        if (PreferenceUtil.getIntData(KeyboardGameSetingsActivity.this, Constant.DEVICE_TYPE) == 3) {
            custom_mouse = true;
            sendToBle();
        } else if (PreferenceUtil.getIntData(KeyboardGameSetingsActivity.this, Constant.DEVICE_TYPE) == 2) {
            if (type.equals("device_profile")) {
                custom_mouse = true;
                sendToBle();
            }
        }
    }

    /**
     * Sets text and tag for each mouse button from pairs [44..61] of the given array, then applies
     * the stored mouse type: 2 shows the two volume buttons, 3 shows volume_add and the three
     * extra buttons fed from [82..87], and 1 or any other value hides all five.
     */
    private void freshMouseView(int[] keyMoves) {
        int[] scroll_up = new int[2];
        scroll_up[0] = keyMoves[58];
        scroll_up[1] = keyMoves[59];
        mouse_scroll_upBtn.setText(Util.keyMove2Key(scroll_up));
        mouse_scroll_upBtn.setTag(scroll_up);
        int[] scroll_press = new int[2];
        scroll_press[0] = keyMoves[48];
        scroll_press[1] = keyMoves[49];
        mouse_scroll_pressBtn.setText(Util.keyMove2Key(scroll_press));
        mouse_scroll_pressBtn.setTag(scroll_press);
        int[] scroll_down = new int[2];
        scroll_down[0] = keyMoves[60];
        scroll_down[1] = keyMoves[61];
        mouse_scroll_downBtn.setText(Util.keyMove2Key(scroll_down));
        mouse_scroll_downBtn.setTag(scroll_down);
        int[] mouse_left = new int[2];
        mouse_left[0] = keyMoves[44];
        mouse_left[1] = keyMoves[45];
        mouse_leftBtn.setText(Util.keyMove2Key(mouse_left));
        mouse_leftBtn.setTag(mouse_left);
        int[] mouse_right = new int[2];
        mouse_right[0] = keyMoves[46];
        mouse_right[1] = keyMoves[47];
        mouse_rightBtn.setText(Util.keyMove2Key(mouse_right));
        mouse_rightBtn.setTag(mouse_right);
        int[] mouse_forward = new int[2];
        mouse_forward[0] = keyMoves[50];
        mouse_forward[1] = keyMoves[51];
        mouse_forwardBtn.setText(Util.keyMove2Key(mouse_forward));
        mouse_forwardBtn.setTag(mouse_forward);
        int[] mouse_after = new int[2];
        mouse_after[0] = keyMoves[52];
        mouse_after[1] = keyMoves[53];
        mouse_afterBtn.setText(Util.keyMove2Key(mouse_after));
        mouse_afterBtn.setTag(mouse_after);

        switch (PreferenceUtil.getIntData(KeyboardGameSetingsActivity.this, Constant.MOUSE_TYPE)) {
            case 1:
                volume_add.setVisibility(View.INVISIBLE);
                volume_minus.setVisibility(View.INVISIBLE);
                mouse_right_1.setVisibility(View.INVISIBLE);
                mouse_right_2.setVisibility(View.INVISIBLE);
                mouse_right_3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                volume_add.setVisibility(View.VISIBLE);
                volume_minus.setVisibility(View.VISIBLE);
                int[] mouse_volume_add = new int[2];
                mouse_volume_add[0] = keyMoves[54];
                mouse_volume_add[1] = keyMoves[55];
                volume_add.setText(Util.keyMove2Key(mouse_volume_add));
                volume_add.setTag(mouse_volume_add);
                int[] mouse_volume_minus = new int[2];
                mouse_volume_minus[0] = keyMoves[56];
                mouse_volume_minus[1] = keyMoves[57];
                volume_minus.setText(Util.keyMove2Key(mouse_volume_minus));
                volume_minus.setTag(mouse_volume_minus);
                break;
            // In type 3 volume_minus keeps whatever visibility it already had.
            case 3:
                volume_add.setVisibility(View.VISIBLE);
                mouse_right_1.setVisibility(View.VISIBLE);
                mouse_right_2.setVisibility(View.VISIBLE);
                mouse_right_3.setVisibility(View.VISIBLE);

                int[] mouse_volume_add_type3 = new int[2];
                mouse_volume_add_type3[0] = keyMoves[54];
                mouse_volume_add_type3[1] = keyMoves[55];
                volume_add.setText(Util.keyMove2Key(mouse_volume_add_type3));
                volume_add.setTag(mouse_volume_add_type3);
                int[] mouse_mouse_right_1 = new int[2];
                mouse_mouse_right_1[0] = keyMoves[82];
                mouse_mouse_right_1[1] = keyMoves[83];
                mouse_right_1.setText(Util.keyMove2Key(mouse_mouse_right_1));
                mouse_right_1.setTag(mouse_mouse_right_1);
                int[] mouse_mouse_right_2 = new int[2];
                mouse_mouse_right_2[0] = keyMoves[84];
                mouse_mouse_right_2[1] = keyMoves[85];
                mouse_right_2.setText(Util.keyMove2Key(mouse_mouse_right_2));
                mouse_right_2.setTag(mouse_mouse_right_2);
                int[] mouse_mouse_right_3 = new int[2];
                mouse_mouse_right_3[0] = keyMoves[86];
                mouse_mouse_right_3[1] = keyMoves[87];
                mouse_right_3.setText(Util.keyMove2Key(mouse_mouse_right_3));
                mouse_right_3.setTag(mouse_mouse_right_3);
                break;
            default:
                volume_add.setVisibility(View.INVISIBLE);
                volume_minus.setVisibility(View.INVISIBLE);
                mouse_right_1.setVisibility(View.INVISIBLE);
                mouse_right_2.setVisibility(View.INVISIBLE);
                mouse_right_3.setVisibility(View.INVISIBLE);
                break;
        }

    }

    /**
     * Sets text and tag for the joystick centre from [42..43] and the eight directions from
     * [62..77]; the four diagonals get their text from Util.initKeyMove2Key rather than
     * keyMove2Key.
     */
    private void freshRemoteView(int[] keyMoves) {
        int[] sb = new int[2];
        sb[0] = keyMoves[42];
        sb[1] = keyMoves[43];
        sbBtn.setText(Util.keyMove2Key(sb));
        sbBtn.setTag(sb);
        int[] sb_up = new int[2];
        sb_up[0] = keyMoves[62];
        sb_up[1] = keyMoves[63];
        sb_upBtn.setText(Util.keyMove2Key(sb_up));
        sb_upBtn.setTag(sb_up);
        int[] sb_down = new int[2];
        sb_down[0] = keyMoves[64];
        sb_down[1] = keyMoves[65];
        sb_downBtn.setText(Util.keyMove2Key(sb_down));
        sb_downBtn.setTag(sb_down);
        int[] sb_left = new int[2];
        sb_left[0] = keyMoves[66];
        sb_left[1] = keyMoves[67];
        sb_leftBtn.setText(Util.keyMove2Key(sb_left));
        sb_leftBtn.setTag(sb_left);
        int[] sb_right = new int[2];
        sb_right[0] = keyMoves[68];
        sb_right[1] = keyMoves[69];
        sb_rightBtn.setText(Util.keyMove2Key(sb_right));
        sb_rightBtn.setTag(sb_right);
        int[] sb_ul = new int[2];
        sb_ul[0] = keyMoves[70];
        sb_ul[1] = keyMoves[71];
        sb_ulBtn.setText(Util.initKeyMove2Key(sb_ul));
        sb_ulBtn.setTag(sb_ul);
        int[] sb_dl = new int[2];
        sb_dl[0] = keyMoves[72];
        sb_dl[1] = keyMoves[73];
        sb_dlBtn.setText(Util.initKeyMove2Key(sb_dl));
        sb_dlBtn.setTag(sb_dl);
        int[] sb_ur = new int[2];
        sb_ur[0] = keyMoves[74];
        sb_ur[1] = keyMoves[75];
        sb_urBtn.setText(Util.initKeyMove2Key(sb_ur));
        sb_urBtn.setTag(sb_ur);
        int[] sb_dr = new int[2];
        sb_dr[0] = keyMoves[76];
        sb_dr[1] = keyMoves[77];
        sb_drBtn.setText(Util.initKeyMove2Key(sb_dr));
        sb_drBtn.setTag(sb_dr);
    }

    /**
     * Opens the key picker for one joystick or mouse button. keyPos is a pair index: the pick goes
     * to newKeyMoves[keyPos * 2] and [keyPos * 2 + 1], the matching button's text and tag are
     * updated, and a one-pair frame is sent; keyPos 22, mouse left, writes [44..45].
     */
    private void showKeyboardDialog(String keyName, int[] keyData, final int keyPos) {
        KeyboardDialog dialog = new KeyboardDialog(this, keyName, keyData, new KeyboardDialogListener() {
            @Override
            public void keyboardBack(String keyString, int keyvalue1, int keyvalue2) {
                final int[] updateData = new int[2];
                updateData[0] = keyvalue1;
                updateData[1] = keyvalue2;
                // Written before the switch, so newKeyMoves holds the pick even when no frame is
                // sent.
                newKeyMoves[keyPos * 2] = keyvalue1;
                newKeyMoves[keyPos * 2 + 1] = keyvalue2;
                switch (keyPos) {
                    case 21:
                        //摇杆click
                        sbBtn.setText(keyString);
                        sbBtn.setTag(updateData);
                        sbBtn.postInvalidate();
                        break;
                    case 22:
                        //鼠标left
                        mouse_leftBtn.setText(keyString);
                        mouse_leftBtn.setTag(updateData);
                        mouse_leftBtn.postInvalidate();
                        break;
                    case 23:
                        //鼠标right
                        mouse_rightBtn.setText(keyString);
                        mouse_rightBtn.setTag(updateData);
                        mouse_rightBtn.postInvalidate();
                        break;
                    case 24:
                        //鼠标press
                        mouse_scroll_pressBtn.setText(keyString);
                        mouse_scroll_pressBtn.setTag(updateData);
                        mouse_scroll_pressBtn.postInvalidate();
                        break;
                    case 25:
                        //鼠标forward
                        mouse_forwardBtn.setText(keyString);
                        mouse_forwardBtn.setTag(updateData);
                        mouse_forwardBtn.postInvalidate();
                        break;
                    case 26:
                        //鼠标after
                        mouse_afterBtn.setText(keyString);
                        mouse_afterBtn.setTag(updateData);
                        mouse_afterBtn.postInvalidate();
                        break;
                    case 27:
                        //鼠标+
                        volume_add.setText(keyString);
                        volume_add.setTag(updateData);
                        volume_add.postInvalidate();
                        break;
                    case 28:
                        //鼠标-
                        volume_minus.setText(keyString);
                        volume_minus.setTag(updateData);
                        volume_minus.postInvalidate();
                        break;
                    case 29:
                        //鼠标scroll_up
                        mouse_scroll_upBtn.setText(keyString);
                        mouse_scroll_upBtn.setTag(updateData);
                        mouse_scroll_upBtn.postInvalidate();
                        break;
                    case 30:
                        //鼠标scroll_down
                        mouse_scroll_downBtn.setText(keyString);
                        mouse_scroll_downBtn.setTag(updateData);
                        mouse_scroll_downBtn.postInvalidate();
                        break;
                    case 31:
                        //up
                        sb_upBtn.setText(keyString);
                        sb_upBtn.setTag(updateData);
                        sb_upBtn.postInvalidate();
                        break;
                    case 32:
                        //down
                        sb_downBtn.setText(keyString);
                        sb_downBtn.setTag(updateData);
                        sb_downBtn.postInvalidate();
                        break;
                    case 33:
                        //left
                        sb_leftBtn.setText(keyString);
                        sb_leftBtn.setTag(updateData);
                        sb_leftBtn.postInvalidate();
                        break;
                    case 34:
                        //right
                        sb_rightBtn.setText(keyString);
                        sb_rightBtn.setTag(updateData);
                        sb_rightBtn.postInvalidate();
                        break;
                    case 35:
                        //up_left
                        sb_ulBtn.setText(keyString);
                        sb_ulBtn.setTag(updateData);
                        sb_ulBtn.postInvalidate();
                        break;
                    case 36:
                        //down_left
                        sb_dlBtn.setText(keyString);
                        sb_dlBtn.setTag(updateData);
                        sb_dlBtn.postInvalidate();
                        break;
                    case 37:
                        //up_right
                        sb_urBtn.setText(keyString);
                        sb_urBtn.setTag(updateData);
                        sb_urBtn.postInvalidate();
                        break;
                    case 38:
                        //down_right
                        sb_drBtn.setText(keyString);
                        sb_drBtn.setTag(updateData);
                        sb_drBtn.postInvalidate();
                        break;

                    case 41:
                        //鼠标后台1
                        mouse_right_1.setText(keyString);
                        mouse_right_1.setTag(updateData);
                        mouse_right_1.postInvalidate();
                        break;
                    case 42:
                        //鼠标后台2
                        mouse_right_2.setText(keyString);
                        mouse_right_2.setTag(updateData);
                        mouse_right_2.postInvalidate();
                        break;
                    case 43:
                        //鼠标后台3
                        mouse_right_3.setText(keyString);
                        mouse_right_3.setTag(updateData);
                        mouse_right_3.postInvalidate();
                        break;
                    default:
                        break;
                }
                byte[] byte_keyboard_first = new byte[20];
                byte_keyboard_first[0] = (byte) 0x92;
                byte_keyboard_first[1] = 0x02;

                // The address is keyPos * 2 + 0x54: keyPos 31 gives 62 + 84 = 146 = 0x92, split
                // into byte 2 = 0x92 and byte 3 = 0x00, the same address joy_pack's second frame
                // uses.
                String address_value = Integer.toBinaryString(keyPos * 2 + 0x54);
                int address_len = address_value.length();
                if (address_len <= 16) {
                    for (int i = 0; i < 16 - address_len; i++) {
                        address_value = "0" + address_value;
                    }
                }
                byte_keyboard_first[3] = (byte) Integer.parseInt(address_value.substring(0, 8), 2);
                byte_keyboard_first[2] = (byte) Integer.parseInt(address_value.substring(8, 16), 2);
                byte_keyboard_first[4] = (byte) newKeyMoves[keyPos * 2];
                byte_keyboard_first[5] = (byte) newKeyMoves[keyPos * 2 + 1];
                for (int i = 6; i < 20; i++) {
                    byte_keyboard_first[i] = 0;
                }
                // The frame is copied into the shared bytes_20 just before sendCustomKeyMove posts
                // it.
                for (int i = 0; i < 20; i++) {
                    bytes_20[i] = byte_keyboard_first[i];
                }
                sendCustomKeyMove();
            }
        });
        dialog.show();
    }
}
