/*
 * Shows a profile's name and opens either the rename screen or the game settings for that profile.
 * name starts empty, so both launches pass on the launching intent's "name" extra. Once a rename
 * returns a new name through onActivityResult, that name is shown and passed instead.
 */
package com.zalnenix.keyboard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.util.EmptyUtil;

public class ProfileDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout profile_nameRL;
    private RelativeLayout profile_settingRL;
    private TextView name_textView;
    /**
     * Empty until a rename result arrives; EmptyUtil.isEmpty chooses between it and the intent
     * extra.
     */
    private String name="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        initView();
    }

    public void initView(){
        setmTitle(R.string.profile_detail_title,true,false);
        initToolBar();
        profile_nameRL = (RelativeLayout) findViewById(R.id.profile_nameRL);
        profile_settingRL = (RelativeLayout) findViewById(R.id.profile_settingRL);
        name_textView  = (TextView) findViewById(R.id.profile_name);

        if(getIntent()!=null){
            name_textView.setText(getIntent().getStringExtra("name"));
        }

        profile_nameRL.setOnClickListener(this);
        profile_settingRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.profile_nameRL:
                Intent intent = new Intent(this,ProfileNameActivity.class);
                if(EmptyUtil.isEmpty(name)){
                    intent.putExtra("name",getIntent().getStringExtra("name"));
                }else {
                    intent.putExtra("name",name);
                }
                // Request code 0 is the one onActivityResult matches.
                startActivityForResult(intent,0);
                break;
            case R.id.profile_settingRL:
                Intent profile_setting = new Intent(this,GameSetingsActivity.class);
                if(EmptyUtil.isEmpty(name)){
                    profile_setting.putExtra("name",getIntent().getStringExtra("name"));
                }else {
                    profile_setting.putExtra("name",name);
                }
                profile_setting.putExtra("type","local_profile");
                // Opens the settings as a local profile, with number fixed at 1.
                profile_setting.putExtra("number",1);
                startActivity(profile_setting);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0 with result code 0 and data updates the name; a result without data
        // leaves the shown name unchanged.
        if(requestCode==0&&resultCode==0&&data!=null){
            name = data.getStringExtra("name");
            name_textView.setText(name);
            name_textView.postInvalidate();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
