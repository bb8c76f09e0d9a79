/*
 * Lets the user rename a stored keyboard profile whose current name arrives in the intent extra
 * "name". initData loads the matching ProfileListItem. initView fills the edit box from it, or
 * closes the screen when none is found. A TextWatcher caps the input at 29 bytes. On save, the new
 * name is checked against the old one, against existing profiles and against
 * Util.patternSysNameStyle. Operation then renames the database row, moves the serialized
 * KeyboardProfile to a preferences file under the new name, and returns the new name to the
 * caller.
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
import com.zalnenix.keyboard.enitity.bledata.KeyboardProfile;
import com.zalnenix.keyboard.inter.CustomDialogListner;
import com.zalnenix.keyboard.util.EmptyUtil;
import com.zalnenix.keyboard.util.SharePreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyboardProfileNameActivity extends BaseActivity {
    private EditText profile_nameET;
    private TextView length_textview;
    private String profileName;
    private ProfileListItem profileListItem;
    /**
     * Number of characters inserted by the latest edit, copied from onTextChanged;
     * afterTextChanged uses it to strip that edit when the byte limit is exceeded.
     */
    private int inputLen = -1;
    private ImageView saveBtn;

    // 监听文本的变化
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            inputLen = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // The limit counts bytes in the default charset, not characters, so a multi-byte
            // character takes several of the 29 slots; for example, 30 ASCII characters give 30
            // bytes and trip the limit.
            byte[] textByte = text.getBytes();
            if (textByte.length > 29) {
                // The deletion below removes the last inputLen characters, which treats the edit
                // as appended at the end. Changing the Editable here calls this watcher again, so
                // the counter then shows the shorter text's byte count.
                ToastUtil.showShort(KeyboardProfileNameActivity.this, R.string.textview_length_error);
                // 删除最后输入的字符
                s.delete(text.length() - inputLen, text.length());
            } else {
                // Shows the live byte count against the limit, for example "(12/29)".
                length_textview.setText("(" + textByte.length + "/29)");
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData has to run before initView, which reads profileListItem to fill the field or
        // close the screen.
        setContentView(R.layout.activity_filename);
        initData();
        initView();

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

    /*
    返回时弹出确认对话框
     */
    private void back() {
        // The first listener closes this screen without saving; the second does nothing, so the
        // user stays here.
        BackDialog dialog = new BackDialog(this, new CustomDialogListner() {
            @Override
            public void onClick(View view) {
                AppState.getAppState().popOneActivity(KeyboardProfileNameActivity.this);
            }
        }, new CustomDialogListner() {
            @Override
            public void onClick(View view) {

            }
        });
        dialog.show();
    }

    /*
    初始化要显示的资源内容
     */
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            profileName = intent.getStringExtra("name");
            // profileListItem stays null when the extra is missing or empty, which initView treats
            // as an unknown profile.
            if (!EmptyUtil.isEmpty(profileName)) {
                // 从数据库中读取该profile name的信息
                profileListItem = AppState.getAppState().getDb().queryProfileByName(profileName);
            }
        }
    }


    /*
    初始化视图组件以及设置监听事件
     */
    public void initView() {
        setmTitle(R.string.profile_name_title, true, true);
        initToolBar();
        length_textview = (TextView) findViewById(R.id.length_textview);
        profile_nameET = (EditText) findViewById(R.id.profile_name);
        profile_nameET.addTextChangedListener(textWatcher);
        saveBtn = (ImageView) findViewById(R.id.save);
        if (profileListItem != null && profileListItem.getName() != null) {
            profile_nameET.setText(profileListItem.getName());
            // Puts the cursor after the existing name so typing appends to it.
            profile_nameET.setSelection(profileListItem.getName().length());
            profile_nameET.requestFocus();
        } else {
            ToastUtil.showShort(this, R.string.null_profile);
            // Closes the screen through AppState when no profile was found for the passed name.
            AppState.getAppState().popOneActivity(this);
        }

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String profile_nameSTR = profile_nameET.getText().toString();
                if(!EmptyUtil.isEmpty(profile_nameSTR)) {
                    // Looks up a profile already using the typed name; the branch below treats a
                    // non-empty name on the result as the name being taken.
                    ProfileListItem tempProfileListItem = AppState.getAppState().getDb().queryProfileByName(profile_nameSTR);
                    if (profile_nameSTR.equals(profileName)) {
                        // 名称未改变，直接关闭
                        AppState.getAppState().popOneActivity(KeyboardProfileNameActivity.this);
                    } else if (!EmptyUtil.isEmpty(tempProfileListItem.getName())) {
                        // 数据库中存在该profile name
                        ToastUtil.showShort(KeyboardProfileNameActivity.this, R.string.profile_name_tip);
                    } else {
                        // Names that Util.patternSysNameStyle accepts are rejected with a style
                        // tip; only other names reach Operation.
                        if (Util.patternSysNameStyle(profile_nameSTR)) {
                            ToastUtil.showShort(KeyboardProfileNameActivity.this, R.string.profile_name_style_tip);
                        } else {
                            // data in database operation
                            Operation(profileListItem.getType(), profile_nameSTR);
                        }
                    }
                }
            }
        });

    }

    /*
    修改数据库中的文件名称
     */
    public void Operation(int type, String profile_nameSTR) {

        // 给名称后缀的正则表达式匹配方式动态赋值
        String regEx;
        // Type 1 profiles are matched against the auto name form DEFAULT(KEYBOARD)(n), and other
        // types against a name ending in _<n>, such as "Race_<2>". Both matches ignore case.
        if (profileListItem.getType() == 1) {
            regEx = "DEFAULT\\(KEYBOARD\\)\\([0-9]+\\)";
        } else {
            regEx = ".*(\\_\\<[0-9]+\\>)";
        }
        Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(profileListItem.getName());
        // 字符串是否与正则表达式相匹配
        if (m.matches()) {
            if (profileListItem.getType() == 1) {
                NewProfilePos newPorfilePos = AppState.getAppState().getDb().queryKeyboardPositionInfo("DEFAULT");
                ContentValues cv = new ContentValues();
                // 将文件名是以DEFAULT(KEYBOARD)开头，后面是(数值编号)中的数值编号作为删除pos得值
                String pos = profileListItem.getName().substring(18, profileListItem.getName().length() - 1);
                if (EmptyUtil.isEmpty(newPorfilePos.getDeletePostion())) {
                    cv.put("deletePosition", pos);
                } else {
                    // Positions are joined with colons, for example existing "1:2" plus 3 becomes
                    // "1:2:3".
                    cv.put("deletePosition", newPorfilePos.getDeletePostion() + ":" + pos);
                }
                AppState.getAppState().getDb().updatePositionInfo("tNewKeyboardProfilePos",
                        cv, String.valueOf(profileListItem.getType()));
            } else {
                NewProfilePos newPorfilePos = AppState.getAppState().getDb().queryKeyboardPositionInfo(profileListItem.getGameName());
                ContentValues cv = new ContentValues();
                // For other types the position comes from the stored profilePos rather than from
                // the number in the name, and the row is keyed by game name.
                long pos = profileListItem.getProfilePos();
                if (EmptyUtil.isEmpty(newPorfilePos.getDeletePostion())) {
                    cv.put("deletePosition",pos);
                } else {
                    cv.put("deletePosition", newPorfilePos.getDeletePostion() + ":" + pos);
                }
                AppState.getAppState().getDb().updateNewXoneProPos("tNewKeyboardProfilePos",
                        cv, String.valueOf(profileListItem.getGameName()));
            }
        }

        ContentValues tp_cv = new ContentValues();
        tp_cv.put("name", profile_nameSTR);
        tp_cv.put("prefrenceName", profile_nameSTR);
        // The row is matched by the old name, which profileListItem still holds because it is not
        // refreshed after this update; the preference lookups below rely on that.
        AppState.getAppState().getDb().updateProfileInfo("tProfile", tp_cv, profileListItem.getName());

        // 修改存储的文件名称的内容，有关类KeyboardProfile的设置文件名相关
        SaveObjectUtil saveObjectUtil = new SaveObjectUtil(this, profileListItem.getPrefrenceName());
        // The stored profile has to be read before its preferences file is deleted below, or its
        // settings would be lost.
        KeyboardProfile keyboardProfile = saveObjectUtil.getObject("key", KeyboardProfile.class);

        // 将之前存储的KeyboardProfile抹除，避免存在两份
        SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(this, profileListItem.getPrefrenceName());
        if (preferenceUtil.DeleteDates()) {
            // 若存在，则删除
            preferenceUtil.DeleteSharePrefence();
        }

        // Each byte is stored as a signed int, so bytes above 0x7F become negative; the 29-byte
        // input limit keeps the copy within the 64 slots.
        int profileNameLength = profile_nameSTR.getBytes().length;
        int[] profileNames = new int[64];
        for (int i = 0; i < (profileNameLength); i++) {
            profileNames[i] = profile_nameSTR.getBytes()[i];
        }
        // 将数组剩余部分补0至64位
        if (profileNameLength < 64) {
            for (int j = profileNameLength; j < 64; j++) {
                profileNames[j] = 0;
            }
        }
        // The name field handed to KeyboardProfile is always 64 entries long, with zeros after the
        // name bytes.
        keyboardProfile.setProfileName(profileNames);

        // 将新的KeyboardProfile存储于新文件名下
        SaveObjectUtil newSaveObjectUtil = new SaveObjectUtil(this, profile_nameSTR);
        newSaveObjectUtil.setObject("key", keyboardProfile);

        ToastUtil.showShort(KeyboardProfileNameActivity.this, R.string.name_alter_success);
        Intent intent = new Intent();
        intent.putExtra("name", profile_nameSTR);
        // Result code 0 with the new name in "name" lets the caller update what it shows.
        setResult(0, intent);
        finish();

    }

}
