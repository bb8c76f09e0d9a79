/*
 * Picks a new name for a system profile and hands it back to the caller without writing anything.
 * initData loads the profile by the "name" extra and a type derived from the stored device type.
 * initView fills the field and checks the typed name on save. A valid name is returned in "name"
 * with the old one in "oldName", and a TextWatcher caps input at 29 bytes.
 */
package com.zalnenix.keyboard.ui;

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
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.enitity.ProfileListItem;
import com.zalnenix.keyboard.enitity.SysProfileListItem;
import com.zalnenix.keyboard.util.EmptyUtil;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;

public class ProfileReNameActivity extends BaseActivity {
    private SysProfileListItem profileListItem;
    private String profileName;
    private EditText profile_nameET;
    private TextView length_textview;
    private ImageView saveBtn;
    /**
     * Characters inserted by the latest edit, used by afterTextChanged to undo an edit that passes
     * the byte limit.
     */
    private int inputLen = -1; //记录输入长度
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filename);
        initData();
        initView();
    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            profileName = intent.getStringExtra("name");
            if (!EmptyUtil.isEmpty(profileName)) {
                // The stored device type is offset by 2 to give the type passed to the query: a
                // stored 3 looks up type 1.
                profileListItem = AppState.getAppState().getDb().
                        querySysProfileByNameType(profileName,
                                PreferenceUtil.getIntData(this,
                                        Constant.MY_DEVICE_TYPE)-2);
            }
        }
    }

    public void initView() {
        setmTitle(R.string.profile_name_title, true, true);
        initToolBar();
        length_textview = (TextView) findViewById(R.id.length_textview);
        profile_nameET = (EditText) findViewById(R.id.profile_name);
        profile_nameET.addTextChangedListener(textWatcher);
        // A missing or empty "name" extra, or no matching row, leaves profileListItem null and
        // lands in the else branch.
        if (profileListItem != null && profileListItem.getName() != null) {
            profile_nameET.setText(profileListItem.getName());
            //光标始终在最后
            profile_nameET.setSelection(profile_nameET.getText().length());
            profile_nameET.requestFocus(); //获得焦点
        } else {
            ToastUtil.showShort(this, R.string.null_profile);
            AppState.getAppState().popOneActivity(this);
        }


        saveBtn = (ImageView) findViewById(R.id.save);
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String inputName = profile_nameET.getText().toString();
                if (!EmptyUtil.isEmpty(inputName)) {
                    // This local shadows the field. The clash check looks inputName up in
                    // tProfile, where the copied profile's row goes.
                    ProfileListItem profileListItem = AppState.getAppState().getDb().
                            queryProfileByName(inputName);
                    // An unchanged name is refused with a tip instead of closing the page.
                    if (inputName.equals(profileName)) {  //名字一模一样
                        ToastUtil.showShort(ProfileReNameActivity.this, R.string.rename_tip);
                    } else if (!EmptyUtil.isEmpty(profileListItem.getName())) {//系统默认配置名不可以与自定义配置名相同
                        ToastUtil.showShort(ProfileReNameActivity.this, R.string.profile_name_tip);
                    } else if ( Util.patternSysNameStyle(inputName)){//不接受系统配置名格式
                        ToastUtil.showShort(ProfileReNameActivity.this, R.string.profile_name_style_tip);
                    } else{
                        // Nothing is stored here, so any saving under the new name is left to
                        // whichever page started this one.
                        Intent intent = new Intent();
                        intent.putExtra("name", inputName);
                        intent.putExtra("oldName", profileName);
                        // Result code 0 is the value of Activity.RESULT_CANCELED; the caller reads
                        // both names from the extras.
                        setResult(0, intent);
                        finish();
                 }
                }
            }
        });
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
                ToastUtil.showShort(ProfileReNameActivity.this, R.string.textview_length_error);
                // Trims the last inputLen characters from the end of the text, whatever the cursor
                // position. Example: 27 ASCII bytes plus one Chinese character (3 bytes in UTF-8)
                // makes 30, inputLen is 1, so that character is removed.
                s.delete(txt.length() - inputLen, txt.length());
            } else {
                length_textview.setText("("+byteCount+"/29)");
            }
        }
    };
}
