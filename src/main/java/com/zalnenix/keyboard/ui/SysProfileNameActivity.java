/*
 * Lets the user rename a system profile, sends the new name to a device through broadcasts, and
 * then updates local storage. The old name and a slot number arrive as intent extras, the profile
 * is looked up in the database and its name is prefilled, and typing is capped at 29 bytes. On
 * save, the name is split into four 16-byte chunks, each sent as a 20-byte frame; the first goes
 * out from the click handler and each later one only after a GAMESETTING response acknowledges the
 * previous frame. After the last acknowledgement a 0x9C save command is sent, and a 0x1D reply
 * carrying 0xCC triggers renaming the database row and SharedPreferences file and returning both
 * names as the result. The click handler and receiver share the Pos counter and the byte buffers.
 */
package com.zalnenix.keyboard.ui;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.CustomDialogListner;
import com.zalnenix.keyboard.ui.fragment.Fragment_main;
import com.zalnenix.keyboard.util.EmptyUtil;
import com.zalnenix.keyboard.util.HoriLog;
import com.zalnenix.keyboard.util.SharePreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;

/**
 * Game-Setting使用的Profile名称设置界面
 */
public class SysProfileNameActivity extends BaseActivity {

    /**
     * Row for the profile being renamed, found by its old name; if it is null, initView closes the
     * screen.
     */
    private SysProfileListItem profileListItem;
    private EditText profile_nameET;
    private ImageView saveBtn;
    /**
     * Start and count of the latest insertion, recorded by onTextChanged so afterTextChanged can
     * remove it.
     */
    private int inputLen = -1;
    private int inputStart;
    /**
     * True while broadcastReceiver is registered; onDestroy unregisters only when it is set, and
     * each path that unregisters early clears it first.
     */
    private boolean broadcastReceiverFlag = false;
    /**
     * Trimmed new name captured on save, later read by updateLocalData and put into the result
     * intent.
     */
    private String inputName;
    private String profileName;
    private TextView length_textview;
    /**
     * Outgoing frame of 4 header bytes and 16 payload bytes, reused for every chunk and replaced
     * with a fresh array by saveProfile.
     */
    private byte[] bytes_20 = new byte[20];
    /**
     * Slot number from the "number" extra; it forms part of the preference key and of the save
     * command.
     */
    private int number = -1;
    /**
     * Zero-padded name bytes, of which only the first 64 are sent, as four chunks of 16.
     */
    private byte[] bytes_68 = new byte[68];
    /**
     * Index of the next chunk to send: 1 after the first frame, 4 once all four are sent, and back
     * to 0 on completion or failure.
     */
    private int Pos = 0;

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // count is the number of characters just inserted at start; afterTextChanged uses them
            // to undo an insertion that goes over the limit.
            inputStart = start;
            inputLen = count;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // getBytes uses the platform default charset, which is UTF-8 on Android, so the limit
            // counts bytes and not characters; with 27 bytes typed, adding a 3-byte character
            // gives 30 and is rejected.
            if (text.getBytes().length > 29) {
                ToastUtil.showShort(SysProfileNameActivity.this, R.string.textview_length_error);
                // This removes the characters the last change inserted, which undoes that insertion.
                editable.delete(inputStart, inputStart + inputLen);
                return;
            } else {
                // After the delete above, the watcher fires again for the shorter text, and that
                // pass updates this counter.
                length_textview.setText("("+text.getBytes().length+"/29)");
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filename);

        // initData must run first because initView reads profileListItem to decide whether to
        // prefill the field or close.
        initData();
        initView();

        getToolbar().setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            profileName = intent.getStringExtra("name");
            // Defaults to -1 when the extra is missing.
            number = getIntent().getIntExtra("number", -1);
            if (!EmptyUtil.isEmpty(profileName)) {
                profileListItem = AppState.getAppState().getDb().querySysProfileByNameType(profileName, 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        BackDialog backDialog = new BackDialog(this, new CustomDialogListner() {
            @Override
            public void onClick(View view) {
                // Cleared before unregistering so that onDestroy does not unregister a second
                // time.
                broadcastReceiverFlag = false;
                unregisterReceiver(broadcastReceiver);
                AppState.getAppState().popOneActivity(SysProfileNameActivity.this);
            }
        }, new CustomDialogListner() {
            @Override
            public void onClick(View view) {
            }
        });
        backDialog.show();
    }

    public void initView() {
        setmTitle(R.string.profile_name_title,true,true);
        initToolBar();

        length_textview = (TextView)findViewById(R.id.length_textview);
        profile_nameET = findViewById(R.id.profile_name);
        profile_nameET.addTextChangedListener(textWatcher);
        if (profileListItem != null && profileListItem.getName() != null) {
            profile_nameET.setText(profileListItem.getName());
            // Puts the cursor after the prefilled name.
            profile_nameET.setSelection(profile_nameET.getText().length());
            profile_nameET.requestFocus();
        } else {
            ToastUtil.showShort(this, R.string.null_profile);
            // With no stored profile there is nothing to rename, so the screen closes at once.
            AppState.getAppState().popOneActivity(this);
        }
        saveBtn = findViewById(R.id.save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are dropped, and a blank name does nothing.
                inputName = profile_nameET.getText().toString().trim();
                if (!EmptyUtil.isEmpty(inputName)) {
                    SysProfileListItem sysProfileListItem = AppState.getAppState().getDb().querySysProfileByNameType(inputName, 0);
                    // An unchanged name closes the screen without sending anything.
                    if (inputName.equals(profileName)) {
                        AppState.getAppState().popOneActivity(SysProfileNameActivity.this);
                    }else if (EmptyUtil.isEmpty(sysProfileListItem.getName())){
                        // A name matching this pattern is rejected with the style tip.
                        if(Util.patternSysNameStyle(inputName)) {
                            ToastUtil.showShort(SysProfileNameActivity.this, R.string.profile_name_style_tip);
                        }else {
                            // A fresh buffer, so nothing of an earlier, longer name is sent.
                            bytes_68 = new byte[68];
                            // The watcher keeps this at 29 bytes or fewer, so the rest of the
                            // buffer stays zero and pads the chunks.
                            int length = inputName.getBytes().length;
                            for(int i=0;i<length;i++){
                                bytes_68[i] = inputName.getBytes()[i];
                            }
                            // Header is command 0x90, payload length 16, and offset 4 for the
                            // first chunk, which matches Pos*16+4 with Pos 0.
                            bytes_20[0] = (byte) 0x90;
                            bytes_20[1] = 16;
                            bytes_20[2] = 4;
                            bytes_20[3] = 0;
                            for(int i=4;i<20;i++){
                                // Pos is 0 here, so this copies bytes_68[0..15].
                                bytes_20[i] = bytes_68[i-4+Pos*16];
                            }
                            // The receiver sends chunk 1 after the device acknowledges this frame.
                            Pos = 1;
                            // The receiver's ending paths broadcast stopTimer to undo this.
                            sendBroadcast(new Intent(Fragment_main.startTimer));
                            Intent intent = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
                            intent.putExtra("bytes_20", bytes_20);
                            SysProfileNameActivity.this.sendBroadcast(intent);
                            // The dialog stays open until the receiver closes it on completion or
                            // failure.
                            Util.showLoadingDialog(SysProfileNameActivity.this,false,false);
                            return;
                        }
                    } else {
                        ToastUtil.showShort(SysProfileNameActivity.this, R.string.profile_name_tip);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE);
        intentFilter.addAction(MainActivity.ENTER_XONE_PROFILE);
        // Together with abortBroadcast in the receiver, the 700 priority lets this screen consume
        // ordered GAMESETTING responses before lower-priority receivers see them.
        intentFilter.setPriority(700);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED, available from Android 13, stops other apps from delivering
            // these actions.
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
        broadcastReceiverFlag = true;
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
            byte[] bytes = intent.getByteArrayExtra("data");
            // Branches below read up to index 4, so missing or shorter data is ignored.
            if (bytes == null || bytes.length < 5) {
                return;
            }
            if (MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE.equals(intent.getAction())){

                if (bytes[4] == 0x01){
                    if (Pos<4){
                        // Pos 1 gives offset 20 and bytes 16..31, and Pos 3 gives offset 52 and
                        // bytes 48..63; once Pos reaches 4, the next acknowledgement takes the
                        // else branch.
                        bytes_20[2] =  (byte)(Pos*16+4);
                        for(int i=4;i<20;i++){
                            bytes_20[i] = bytes_68[i-4+Pos*16];
                        }
                        Pos++;
                        Intent nextFrameIntent = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
                        nextFrameIntent.putExtra("bytes_20", bytes_20);
                        sendBroadcast(nextFrameIntent);
                    }else {
                        // All four chunks are acknowledged, so Pos is reset for any later attempt
                        // and the device is asked to save.
                        Pos = 0;
                        saveProfile();

                        Util.closeLoadingDialog();
                    }
                }else { //返回值不为0x01，修改失败
                    // Reset so that a new save starts again from chunk 0.
                    Pos = 0;
                    ToastUtil.showShort(SysProfileNameActivity.this,R.string.name_alter_fail);
                    sendBroadcast(new Intent(Fragment_main.stopTimer));
                    Util.closeLoadingDialog();
                }
                abortBroadcast();
            }else if (bytes[0] == 0x1D){
                if (bytes[3] == 0x01){
                    switch (bytes[2]&0xff) {
                        case 0xCC:{
                            ToastUtil.showShort(SysProfileNameActivity.this, R.string.name_alter_success);
                            HoriLog.e("SysProfileDetailsActivity", "Profile Save Success!");

                            //修改本地数据库数据
                            updateLocalData();

                            // The screen is closing, so the receiver is unregistered here and the
                            // flag is cleared for onDestroy.
                            broadcastReceiverFlag = false;
                            unregisterReceiver(broadcastReceiver);
                            sendBroadcast(new Intent(Fragment_main.stopTimer));

                            Intent intent_back = new Intent();
                            intent_back.putExtra("name",inputName);
                            intent_back.putExtra("oldName",profileName);
                            ToastUtil.showShort(SysProfileNameActivity.this, R.string.name_alter_success);
                            // The caller receives the new and old names with result code 0.
                            SysProfileNameActivity.this.setResult(0x00,intent_back);
                            AppState.getAppState().popOneActivity(SysProfileNameActivity.this);

                            break;
                        }
                        default:
                            sendBroadcast(new Intent(Fragment_main.stopTimer));
                            ToastUtil.showShort(SysProfileNameActivity.this, R.string.ble_data_error);
                            break;
                    }
                }else {
                    sendBroadcast(new Intent(Fragment_main.stopTimer));
                    AppState.getAppState().popOneActivity(SysProfileNameActivity.this);
                    ToastUtil.showShort(SysProfileNameActivity.this, R.string.enter_fail);
                }
            }
        }
    };

    private void updateLocalData(){
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", inputName);
        // Preference names follow system_system_<name>_<number>; the row is found by the old key
        // and given the new one.
        contentValues.put("prefrenceName", "system_system_" + inputName + "_" +number);
        AppState.getAppState().getDb().update("tSysprofile", contentValues, "prefrenceName=?",
                new String[]{"system_system_" + profileName + "_" + number});
        SharePreferenceUtil pre_sys = new SharePreferenceUtil(this,"system_system_" + profileName +"_"+ number);
        // The profile object is stored under "key" in the file for the old name and is moved to a
        // file named after the new name.
        XOneProfile xOneProfile = pre_sys.getObject("key", XOneProfile.class);

        int inputNameLength = inputName.getBytes().length;
        // The name bytes followed by zeros up to 64 entries; for example "ab" gives 97, 98 and
        // then 62 zeros.
        int nameData[] = new int[64];
        int i;
        for (i = 0; i < inputNameLength; i++) {
            nameData[i] = inputName.getBytes()[i];
        }
        for (i = inputNameLength; i < 64;i++){
            nameData[i] = 0x00;
        }
        xOneProfile.setProfileName(nameData);
        // The old file is removed only when DeleteDates returns true.
        if (pre_sys.DeleteDates()) {
            pre_sys.DeleteSharePrefence();
        }
        SharePreferenceUtil psf = new SharePreferenceUtil(this,"system_system_"+inputName+"_" +number);
        psf.setObject("key", xOneProfile);
    }

    /**
     * 通知设备保存配置
     */
    public void saveProfile(){
        // A fresh array, so no name bytes remain from the last chunk frame.
        bytes_20 = new byte[20];
        bytes_20[0] = (byte)0x9C;
        int b0 = (number >> 0) & 0x01;
        int b1 = (number >> 1) & 0x01;
        int b2 = (number >> 2) & 0x01;
        // Puts the three low bits of number into bits 7 to 5: number 5 (binary 101) gives
        // "10100000", which is 0xA0, and higher bits of number are dropped.
        bytes_20[1] = (byte)Integer.parseInt(""+b2+b1+b0+"00000",2);
        // The receiver treats a 0x1D reply carrying 0xCC in byte 2 as a successful save.
        bytes_20[2] = (byte)0xCC;
        for(int n=3;n<20;n++){
            bytes_20[n] = 0;
        }
        //发送请求 相应保存
        Intent intent = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
        intent.putExtra("bytes_20", bytes_20);
        sendBroadcast(intent);
    }
}
