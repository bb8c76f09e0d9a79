/*
 * Renames a stored system profile on the keyboard through broadcasts, then mirrors the new name in
 * local storage. initData reads the profile name and number from the launching intent and builds
 * the receiver. initView needs the profile row that initData looked up, and loads its name into an
 * editor capped at 29 bytes. Saving sends the name in four 16-byte frames, each sent after the
 * device acknowledges the one before. saveProfile then sends a save command, and a matching save
 * response runs updateLocalData, returns the new and old names to the caller and closes the
 * screen. Pos, bytes_20 and bytes_68 carry this exchange between the click handler and the
 * receiver.
 */
package com.zalnenix.keyboard.ui;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.BackDialog;
import com.zalnenix.keyboard.enitity.SysProfileListItem;
import com.zalnenix.keyboard.enitity.bledata.KeyboardProfile;
import com.zalnenix.keyboard.inter.CustomDialogListner;
import com.zalnenix.keyboard.ui.fragment.Fragment_main;
import com.zalnenix.keyboard.util.EmptyUtil;
import com.zalnenix.keyboard.util.HoriLog;
import com.zalnenix.keyboard.util.SharePreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;

public class KeyboardSysProNameActivity extends BaseActivity {

    private EditText profile_nameET;
    private ImageView saveBtn;
    private TextView length_textview;
    /**
     * Number of characters inserted by the latest edit, and where. It stays -1 until the first
     * edit.
     */
    private int inputLen = -1;
    private int inputStart;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Name the screen was opened with; it keys the database lookup and the old preference entries.
     */
    private String profileName;
    /**
     * Trimmed editor text captured on save; it is the name sent to the device and written locally.
     */
    private String inputName;
    /**
     * Profile slot from the launching intent, -1 if absent; its low three bits become flags in
     * saveProfile, and number + 8 ends each preference key.
     */
    private int number;
    /**
     * True while the receiver is registered, so onDestroy unregisters it only when no other path
     * already has.
     */
    private boolean broadcastReceiverFlag = false;
    /**
     * Name bytes, zero-padded; only its first 64 bytes are ever framed, as four chunks of 16.
     */
    private byte[] bytes_68;
    /**
     * The 20-byte frame broadcast for sending: four header bytes then 16 name bytes, or the save
     * command after saveProfile.
     */
    private byte[] bytes_20;
    /**
     * Index of the next 16-byte chunk to send, from 0 to 4; 0 means no rename exchange is under
     * way.
     */
    private int Pos;
    /**
     * Database row for profileName; when it is null, initView closes the screen.
     */
    private SysProfileListItem profileListItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filename);
        bytes_20 = new byte[20];
        number = -1;
        bytes_68 = new byte[68];
        Pos = 0;
        // initData must run before initView, which reads the profileListItem it sets.
        initData();
        initView();
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void back() {
        // The first listener leaves the screen after dropping the receiver; the second does
        // nothing here.
        BackDialog backDialog = new BackDialog(this, new CustomDialogListner() {
            @Override
            public void onClick(View view) {
                // Clearing the flag before unregistering keeps onDestroy from unregistering the
                // same receiver a second time, which would throw IllegalArgumentException.
                broadcastReceiverFlag = false;
                unregisterReceiver(broadcastReceiver);
                AppState.getAppState().popOneActivity(KeyboardSysProNameActivity.this);
            }
        }, new CustomDialogListner() {
            @Override
            public void onClick(View view) {

            }
        });
        backDialog.show();
    }

    public void initData() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                byte[] bytes = intent.getByteArrayExtra("data");
                // Acknowledgement of a name frame; byte 4 equal to 1 means the device accepted it.
                if (MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE.equals(intent.getAction())) {
                    if (bytes[4] == 1) {
                        // send the name in 16-byte chunks until all four are acknowledged
                        if (Pos < 4) {
                            // Byte 2 holds the chunk offset plus 4. Pos 1 gives 20, 2 gives 36 and
                            // 3 gives 52, carrying bytes 16-31, 32-47 and 48-63 of the name
                            // buffer.
                            bytes_20[2] = (byte) (Pos * 16 + 4);
                            for (int i = 4; i < 20; i++) {
                                bytes_20[i] = bytes_68[i - 4 + (Pos * 16)];
                            }
                            // Incremented before sending, so the acknowledgement of the fourth
                            // chunk arrives with Pos at 4 and takes the else branch.
                            Pos++;
                            Intent nextFrameIntent = new Intent(KeyboardSysProDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
                            nextFrameIntent.putExtra("bytes_20", bytes_20);
                            sendBroadcast(nextFrameIntent);
                        } else {
                            // All four chunks were accepted: reset for the next rename and ask the
                            // device to save. The loading dialog closes now, before the save
                            // response arrives.
                            Pos = 0;
                            saveProfile();
                            Util.closeLoadingDialog();
                        }
                    } else {
                        // A rejected frame ends the whole rename; resetting Pos lets the next save
                        // start again from the first chunk.
                        Pos = 0;
                        ToastUtil.showShort(KeyboardSysProNameActivity.this, R.string.name_alter_fail);
                        sendBroadcast(new Intent(Fragment_main.stopTimer));
                        Util.closeLoadingDialog();
                    }
                    // Stops an ordered delivery of this response here, so receivers with lower
                    // priority than 700 don't also handle it.
                    this.abortBroadcast();
                } else if (bytes[0] == 0x1f) {
                    if (bytes[3] == 1) {
                        // 204 is 0xCC, the command byte saveProfile writes at index 2, so only a
                        // reply to that save counts as success.
                        switch (bytes[2] & 0xFF) {
                            case 204:
                                ToastUtil.showShort(KeyboardSysProNameActivity.this, R.string.name_alter_success);
                                HoriLog.e("KeyboardSysProNameActivity", "Profile Save Success!");
                                //刷新该张profile表
                                updateLocalData();
                                // As in back(), the flag is cleared first so onDestroy won't
                                // unregister again.
                                broadcastReceiverFlag = false;
                                unregisterReceiver(broadcastReceiver);
                                sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Intent intent_back = new Intent();
                                intent_back.putExtra("name", inputName);
                                intent_back.putExtra("oldName", profileName);
                                ToastUtil.showShort(KeyboardSysProNameActivity.this, R.string.name_alter_success);
                                // Result code 0 carries the new name under "name" and the old one
                                // under "oldName" for the caller.
                                KeyboardSysProNameActivity.this.setResult(0, intent_back);
                                AppState.getAppState().popOneActivity(KeyboardSysProNameActivity.this);

                                break;
                            // Any other command code keeps the screen open so the user can save
                            // again.
                            default:
                                sendBroadcast(new Intent(Fragment_main.stopTimer));
                                ToastUtil.showShort(KeyboardSysProNameActivity.this, R.string.ble_data_error);
                                break;
                        }
                    } else {
                        // A status other than 1 closes the screen; the receiver stays registered
                        // until onDestroy, which the still-true flag allows.
                        sendBroadcast(new Intent(Fragment_main.stopTimer));
                        AppState.getAppState().popOneActivity(KeyboardSysProNameActivity.this);
                        ToastUtil.showShort(KeyboardSysProNameActivity.this, R.string.enter_fail);
                    }
                }
            }
        };
        Intent intent = this.getIntent();
        if (intent != null) {
            profileName = intent.getStringExtra("name");
            // Defaults to -1 when absent. In saveProfile that sets all three flag bits, since -1
            // has every bit set.
            number = getIntent().getIntExtra("number", -1);
            // With no name, profileListItem stays null and initView closes the screen.
            if (!EmptyUtil.isEmpty(profileName))
                profileListItem = AppState.getAppState().getDb().querySysProfileByNameType(profileName, 1);
        }
    }

    /**
     * Renames the stored profile under the key "system_system_<name>_<number + 8>". For example,
     * with number 2, old name A and new name B, the tSysprofile row whose prefrenceName is
     * system_system_A_10 gets name B and prefrenceName system_system_B_10.
     */
    private void updateLocalData() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", inputName);
        contentValues.put("prefrenceName", "system_system_" + inputName + "_" + (number + 0x08));
        AppState.getAppState().getDb().update("tSysprofile", contentValues, "prefrenceName=?", new String[]{"system_system_" + profileName + "_" + (number + 0x08)});

        SharePreferenceUtil sharePreference = new SharePreferenceUtil(this, "system_system_" + profileName + "_" + (number + 0x08));
        // The profile must be read from the old-name file before that file is deleted below.
        KeyboardProfile object = sharePreference.getObject("key", KeyboardProfile.class);
        int length = inputName.getBytes().length;
        // The profile stores its name as 64 ints of default-charset bytes, zero after the name;
        // the 29-byte editor cap keeps the name inside them. Bytes are copied signed, so a byte
        // above 0x7F is stored as a negative int.
        int nameData[] = new int[64];
        for (int i = 0; i < length; i++) {
            nameData[i] = inputName.getBytes()[i];
        }
        if (length < 64) {
            for (int i = length; i < 64; i++) {
                nameData[i] = 0;
            }
        }
        object.setProfileName(nameData);

        // The old-name file is removed only when DeleteDates returns true. The profile is then
        // written to a file named for the new name, matching the row's new prefrenceName.
        if (sharePreference.DeleteDates())
            sharePreference.DeleteSharePrefence();
        SharePreferenceUtil newSharePreference = new SharePreferenceUtil(this, "system_system_" + inputName + "_" + (number + 8));
        newSharePreference.setObject("key", object);


    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE);
        intentFilter.addAction(MainActivity.ENTER_KEYBOARD_PROFILE);
        intentFilter.setPriority(700);
        // Priority 700 puts this receiver ahead of lower-priority ones in ordered broadcasts,
        // which abortBroadcast in the receiver depends on.
        registerReceiver(broadcastReceiver, intentFilter);
        broadcastReceiverFlag = true;
    }

    @Override
    protected void onDestroy() {
        // Skips unregistering when back() or the save-success path already did.
        if (broadcastReceiverFlag)
            unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    public void initView() {
        setmTitle(R.string.profile_name_title, true, true);
        initToolBar();

        length_textview = (TextView) findViewById(R.id.length_textview);
        profile_nameET = (EditText) findViewById(R.id.profile_name);
        // The watcher is attached before setText, so loading the current name already fills the
        // byte counter.
        profile_nameET.addTextChangedListener(textWatcher);

        if (profileListItem != null && profileListItem.getName() != null) {
            profile_nameET.setText(profileListItem.getName());
            // Puts the cursor after the last character of the loaded name.
            profile_nameET.setSelection(profileListItem.getName().length());
            profile_nameET.requestFocus();
        } else {
            ToastUtil.showShort(this, R.string.null_profile);
            // With no profile row for the name, the screen closes right away.
            AppState.getAppState().popOneActivity(this);
        }

        saveBtn = (ImageView) findViewById(R.id.save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before every check, so a name that differs only in outer spaces counts
                // as unchanged.
                inputName = profile_nameET.getText().toString().trim();
                if (!EmptyUtil.isEmpty(inputName)) {
                    SysProfileListItem sysProfileListItem = AppState.getAppState().getDb().querySysProfileByNameType(inputName, 1);
                    // Checked before the duplicate check, since querying the unchanged name would
                    // find the profile itself. An unchanged name closes the screen without sending
                    // anything or setting a result.
                    if (inputName.equals(profileName)) {
                        AppState.getAppState().popOneActivity(KeyboardSysProNameActivity.this);
                    } else if (!EmptyUtil.isEmpty(sysProfileListItem.getName())) {
                        ToastUtil.showShort(KeyboardSysProNameActivity.this, R.string.profile_name_tip);
                    } else if (Util.patternSysNameStyle(inputName)) {
                        ToastUtil.showShort(KeyboardSysProNameActivity.this, R.string.profile_name_style_tip);
                    } else {
                        // A fresh buffer, so nothing of an earlier, longer name is sent.
                        bytes_68 = new byte[68];
                        int length = inputName.getBytes().length;
                        for (int i = 0; i < length; i++) {
                            bytes_68[i] = inputName.getBytes()[i];
                        }
                        // Header of the first name frame; byte 2 is 4, the same offset-plus-4 rule
                        // the receiver uses for later chunks.
                        bytes_20[0] = (byte) 0x92;
                        bytes_20[1] = 0x10;
                        bytes_20[2] = 0x04;
                        bytes_20[3] = 0x00;
                        // Pos is 0 here after onCreate or after a finished or failed exchange, so
                        // this copies name bytes 0-15. Pos then becomes 1 for the receiver's next
                        // chunk.
                        for (int i = 4; i < 20; i++) {
                            bytes_20[i] = bytes_68[i - 4 + (Pos * 16)];
                        }
                        Pos = 1;
                        // Starts the timer in Fragment_main; each receiver path that ends the
                        // exchange broadcasts stopTimer.
                        sendBroadcast(new Intent(Fragment_main.startTimer));
                        Intent intent = new Intent(KeyboardSysProDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
                        intent.putExtra("bytes_20", bytes_20);
                        sendBroadcast(intent);
                        Util.showLoadingDialog(KeyboardSysProNameActivity.this, false, false);
                    }
                }

            }
        });
    }

    /**
     * Builds the save command. Byte 0 is 0x9e and byte 2 is 0xCC, and byte 1 puts number's bits 2,
     * 1 and 0 (rgb, fn, dpi) into bits 7, 6 and 5. For number 5 (binary 101) the string is
     * 10100000, so byte 1 is 0xA0; number 3 gives 01100000, which is 0x60.
     */
    public void saveProfile() {
        // A fresh array, so the click handler writes the name-frame header again on the next save.
        bytes_20 = new byte[20];
        bytes_20[0] = (byte) 0x9e;
        int dpi = (number >> 0) & 1;
        int fn = (number >> 1) & 1;
        int rgb = (number >> 2) & 1;
        bytes_20[1] = (byte) Integer.parseInt("" + rgb + fn + dpi + "00000", 2);
        bytes_20[2] = (byte) 0xCC;
        for (int i = 3; i < 20; i++) {
            bytes_20[i] = 0;
        }
        Intent intent = new Intent(KeyboardSysProDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
        intent.putExtra("bytes_20", bytes_20);
        sendBroadcast(intent);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Characters inserted by this edit, and where.
            inputStart = start;
            inputLen = count;

        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            // The 29 limit counts default-charset bytes, not characters, so a multibyte character
            // counts for more than one. On overflow, the inputLen characters this edit inserted are
            // removed. That deletion calls this method again, which refreshes the counter.
            if (input.getBytes().length > 29) {
                ToastUtil.showShort(KeyboardSysProNameActivity.this, R.string.textview_length_error);
                // Removes just the characters this edit inserted. For example, with 28 bytes
                // typed, adding a three-byte UTF-8 character gives 31 bytes, and that character is
                // removed.
                s.delete(inputStart, inputStart + inputLen);
            } else {
                // The counter shows bytes, not characters: "abc" shows (3/29).
                length_textview.setText("(" + s.toString().getBytes().length + "/29)");
            }

        }
    };
}
