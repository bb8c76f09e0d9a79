/*
 * Shows one local profile's name and opens either a rename screen, whose result updates the shown
 * name, or the game-settings screen for that profile. The name passed to either screen is the last
 * renamed value if one came back, otherwise the launching intent's "name" extra.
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

public class KeyboardProfileDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView name_textView;
    private RelativeLayout profile_nameRL, profile_settingRL;
    /**
     * Empty until a rename result arrives; EmptyUtil.isEmpty on it decides whether to fall back to
     * the intent's name.
     */
    private String name = "";



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initView();
    }

    public void initView()
    {
        setmTitle(R.string.profile_detail_title, true, false);
        initToolBar();
        profile_nameRL = (RelativeLayout) findViewById(R.id.profile_nameRL);
        profile_settingRL = (RelativeLayout)findViewById(R.id.profile_settingRL);
        name_textView = (TextView)findViewById(R.id.profile_name);

        if (getIntent() !=null)
        {
            name_textView.setText(getIntent().getStringExtra("name"));
        }

        profile_nameRL.setOnClickListener(this);
        profile_settingRL.setOnClickListener(this);
    }
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Request code 0 ties the rename screen to the check in onActivityResult.
            case R.id.profile_nameRL:
                Intent intent = new Intent(KeyboardProfileDetailsActivity.this,KeyboardProfileNameActivity.class);
                if (EmptyUtil.isEmpty(name)) {
                    intent.putExtra("name",getIntent().getStringExtra("name"));
                }
                else
                {
                    intent.putExtra("name",name);
                }
                startActivityForResult(intent,0);
                break;
            case R.id.profile_settingRL:
                Intent intent_settring = new Intent(KeyboardProfileDetailsActivity.this,KeyboardGameSetingsActivity.class);
                if (EmptyUtil.isEmpty(name))
                {
                    intent_settring.putExtra("name", getIntent().getStringExtra("name"));
                } else {
                    intent_settring.putExtra("name", name);
                }
                // The settings screen is told that this is a local profile with number 1.
                intent_settring.putExtra("type", "local_profile");
                intent_settring.putExtra("number", 1);
                startActivity(intent_settring);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a reply to request 0 with result code 0 and a non-null intent is used; its "name"
        // extra replaces both the stored and the displayed name.
        if (requestCode == 0 && resultCode ==0 && data!=null)
        {
            name = data.getStringExtra("name");
            name_textView.setText(name);
            name_textView.postInvalidate();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
