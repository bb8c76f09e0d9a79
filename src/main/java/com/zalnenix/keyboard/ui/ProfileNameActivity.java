/*
 * Renames a user profile whose name arrives in the "name" extra. initData loads the profile row
 * once. initView fills the field and wires the save button, which rejects names already taken or
 * in system style before Operation does the rename. Operation records a freed position for names
 * with a numbered suffix, renames the tProfile row, moves the stored XOneProfile from the old
 * preference name to the new one with its name bytes rewritten, then returns the new name. Leaving
 * always goes through a confirm dialog, and a TextWatcher caps input at 29 bytes.
 */
package com.zalnenix.keyboard.ui;

import android.content.ContentValues;
import android.content.Intent;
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
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.enitity.NewProfilePos;
import com.zalnenix.keyboard.enitity.ProfileListItem;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.CustomDialogListner;
import com.zalnenix.keyboard.util.EmptyUtil;
import com.zalnenix.keyboard.util.SharePreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileNameActivity extends BaseActivity {
    private ProfileListItem profileListItem;
    private String profileName;
    private EditText profile_nameET;
    private TextView length_textview;
    private ImageView saveBtn;
    /**
     * Number of characters inserted by the latest edit, set in onTextChanged and used by
     * afterTextChanged to undo an edit that passes the byte limit.
     */
    private int inputLen = -1; //记录输入长度
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filename);
        initData();
        initView();
        // The toolbar arrow and the back key (onBackPressed) both route to back(), so leaving
        // always asks first.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The first listener closes this page without saving anything; the second leaves the user on
     * it.
     */
    private void back(){
        BackDialog dialog=new BackDialog(this, new CustomDialogListner() {
            @Override
            public void onClick(View view) {
                //点击关闭,当前页关闭
                AppState.getAppState().popOneActivity(ProfileNameActivity.this);
            }
        }, new CustomDialogListner() {
            @Override
            public void onClick(View view) {
            //点击返回
            }
        });
        dialog.show();
    }

    /**
     * If the extra is missing or empty, profileListItem stays null and initView closes the page.
     */
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            profileName = intent.getStringExtra("name");
            if (!EmptyUtil.isEmpty(profileName)) {
                profileListItem = AppState.getAppState().getDb().queryProfileByName(profileName);
            }
        }

    }

    public void initView() {
        setmTitle(R.string.profile_name_title, true, true);
        initToolBar();
        length_textview = (TextView) findViewById(R.id.length_textview);
        profile_nameET = (EditText) findViewById(R.id.profile_name);
        profile_nameET.addTextChangedListener(textWatcher);
        if (profileListItem != null && profileListItem.getName() != null) {
            profile_nameET.setText(profileListItem.getName());
            //光标始终在最后
            profile_nameET.setSelection(profileListItem.getName().length());
        } else {
            ToastUtil.showShort(this, R.string.null_profile);
            AppState.getAppState().popOneActivity(this);
        }
        profile_nameET.requestFocus(); //获得焦点

        saveBtn = (ImageView) findViewById(R.id.save);
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String inputName = profile_nameET.getText().toString();
                if (!EmptyUtil.isEmpty(inputName)) {
                    ProfileListItem sameNameItem = AppState.getAppState().getDb().
                            queryProfileByName(inputName);
                  // An unchanged name is not an error here: the page just closes with nothing
                  // written.
                  if (inputName.equals(profileName)) {
                    //名字一模一样
                  AppState.getAppState().popOneActivity(ProfileNameActivity.this);
                  }else if (!EmptyUtil.isEmpty(sameNameItem.getName())) {
                    //名字已存在
                    ToastUtil.showShort(ProfileNameActivity.this, R.string.profile_name_tip);
                  } else if ( Util.patternSysNameStyle(inputName)){
                    //不接受系统配置名格式
                    ToastUtil.showShort(ProfileNameActivity.this, R.string.profile_name_style_tip);
                  } else {
                    Operation(profileListItem.getType(), inputName);
                  }
                }
            }
        });
    }

    /**
     * Only names ending in a numbered suffix free a position. Type 1 needs the full form
     * DEFAULT(XBOX_ONE)(n); other types accept any name ending in _(n).
     */
    public void Operation(int type, String inputName) {
        String regEx;
        if(profileListItem.getType() == 1){
            regEx = "DEFAULT\\(XBOX_ONE\\)\\([0-9]+\\)" ;
        }else{
            regEx = ".*(\\_\\([0-9]+\\))" ;
        }
        Pattern pattern = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
        Matcher m = pattern.matcher(profileListItem.getName());
        if(m.matches()){
        if (profileListItem.getType() == 1) {
            NewProfilePos newProfilePos = AppState.getAppState().getDb().queryXonePositionInfo("DEFAULT");
            ContentValues xonePositionInfo = new ContentValues();
            // The fixed prefix "DEFAULT(XBOX_ONE)(" is 18 characters, so this keeps the digits
            // before the closing parenthesis: "DEFAULT(XBOX_ONE)(3)" gives "3".
            String deletePos = profileListItem.getName().substring(18,profileListItem.getName().length()-1);
            if (EmptyUtil.isEmpty(newProfilePos.getDeletePostion())){
                xonePositionInfo.put("deletePosition", deletePos);
            }else {
                // deletePosition is a colon-separated list: with "1:2" already stored and "3"
                // freed, the stored value becomes "1:2:3".
                xonePositionInfo.put("deletePosition", newProfilePos.getDeletePostion()+":"+deletePos);
            }
            AppState.getAppState().getDb().updatePositionInfo("tNewXoneProfilePos", xonePositionInfo, profileListItem.getType() + "");
        }else {
            // Other types keep their freed positions per game name, and the freed value is the
            // profile's stored position, not the digits in its name.
            NewProfilePos newProfilePos = AppState.getAppState().getDb().queryXonePositionInfo(profileListItem.getGameName());
            ContentValues gamePositionInfo = new ContentValues();
            long deletePos = profileListItem.getProfilePos();
            if (EmptyUtil.isEmpty(newProfilePos.getDeletePostion())){
                gamePositionInfo.put("deletePosition", deletePos);
            }else  {
                gamePositionInfo.put("deletePosition", newProfilePos.getDeletePostion()+":"+deletePos);
            }
            AppState.getAppState().getDb().updateNewXoneProPos("tNewXoneProfilePos", gamePositionInfo, profileListItem.getGameName() + "");
        }
        }
        ContentValues tp_contentValues = new ContentValues();
        tp_contentValues.put("name", inputName);
        tp_contentValues.put("prefrenceName", inputName);
        // The row is found by the old name, which profileListItem still holds. Both name and
        // prefrenceName take the new name, matching the store saved below.
        AppState.getAppState().getDb().updateProfileInfo("tProfile", tp_contentValues, profileListItem.getName());
        SaveObjectUtil saveObjectUtil = new SaveObjectUtil(this, profileListItem.getPrefrenceName());
        // Read before the old store is deleted below, since both use the old preference name.
        XOneProfile xOneProfile = saveObjectUtil.getObject("key", XOneProfile.class);
        SharePreferenceUtil shareUtil = new SharePreferenceUtil(this, profileListItem.getPrefrenceName());
        if (shareUtil.DeleteDates()) {
            shareUtil.DeleteSharePrefence();
        }
        // getBytes uses the platform default charset (UTF-8 on Android), so this counts bytes, not
        // characters. The watcher trims the field once it passes 29 bytes, which keeps the copy
        // inside the 64 slots; every slot after the name holds 0.
        int len = inputName.getBytes().length;
        int nameData[] = new int[64];
        for (int i = 0; i < len; i++) {
            nameData[i] = inputName.getBytes()[i];
        }
        if (len < 64) {
            for (int i = len; i < 64; i++) {
                nameData[i] = 0;
            }
        }
        xOneProfile.setProfileName(nameData);
        SaveObjectUtil newConfigSaveObjectUtil = new SaveObjectUtil(this, inputName);
        newConfigSaveObjectUtil.setObject("key", xOneProfile);
        ToastUtil.showShort(this, R.string.name_alter_success);
        Intent intent = new Intent();
        intent.putExtra("name", inputName);
        // The caller gets the new name in the "name" extra with result code 0, the value of
        // Activity.RESULT_CANCELED.
        setResult(0, intent);
        finish();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is how many characters were just inserted; for a pure deletion it is 0.
            inputLen = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String txt = s.toString();
            int byteCount = txt.getBytes().length;
            if (byteCount > 29) {
                ToastUtil.showShort(ProfileNameActivity.this, R.string.textview_length_error);
                // Removes the last inputLen characters from the end of the text, not from where
                // they were inserted. Example: with 28 ASCII bytes, typing "ab" at the end gives
                // 30, inputLen is 2, and the text drops back to 28 bytes; the delete fires this
                // watcher again, which then shows the count.
                s.delete(txt.length() - inputLen, txt.length());
            } else {
                length_textview.setText("("+byteCount+"/29)");
            }
        }
    };
}
