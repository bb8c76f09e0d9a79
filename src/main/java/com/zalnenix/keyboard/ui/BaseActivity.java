/*
 * Base class for the app's screens: each one registers itself with the shared AppState activity
 * stack when created, and it is removed through that stack on back press or toolbar navigation.
 * Subclasses call setmTitle and then initToolBar after setting their layout, because the toolbar
 * views are looked up by id. On resume it runs a one-time first-launch step that syncs local data,
 * stores the app version code and applies the default locale again.
 */
package com.zalnenix.keyboard.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.UpdateProfileInfo;
import com.zalnenix.keyboard.util.Util;

import java.util.Locale;

/**
 * BaseActivity
 * Main interface parent class
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Assigned only by initToolBar when a title is set; getToolbar looks the view up again rather
     * than reading this field.
     */
    protected Toolbar toolbar;

    /**
     * Whether to return
     */
    private boolean mBackFlag;
    /**
     * Whether the save button is shown.
     */
    private boolean mButtonFlag;

    /**
     * Kept so the anonymous navigation listener can pass this activity to AppState.
     */
    private Activity activity;
    /**
     * String resource id for the title; 0 makes initToolBar do nothing.
     */
    private int mTitle = 0;

    private ImageView saveBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppState.getAppState().pushOneActivity(activity);
    }

    /**
     * Only stores the settings, and nothing changes on screen until initToolBar runs, so call this
     * first. flag shows the up arrow, and buttonflag makes the save icon visible instead of
     * invisible.
     */
    public void setmTitle(int mTitle, boolean flag, boolean buttonflag) {
        this.mTitle = mTitle;
        this.mBackFlag = flag;
        this.mButtonFlag = buttonflag;
    }

    /**
     * Initialize the ToolBar
     */
    public void initToolBar() {

        // Needs a layout with toolbar, toolbar_title and save views; the built-in title is hidden
        // so that only the custom TextView shows text.
        if (this.mTitle != 0) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            TextView textView = (TextView) findViewById(R.id.toolbar_title);
            textView.setText(getResources().getString(this.mTitle));
            saveBtn = (ImageView) findViewById(R.id.save);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            if (this.mBackFlag) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
            if (this.mButtonFlag) {
                saveBtn.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so the toolbar layout is the same either way.
                saveBtn.setVisibility(View.INVISIBLE);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Navigation leaves through AppState's pop, not through onBackPressed.
                    AppState.getAppState().popOneActivity(activity);

                }
            });
        }
    }

    public Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String language = Locale.getDefault().getLanguage();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        // Local data update on the first launch
        boolean isfirstlogin = PreferenceUtil.getBooleanData(this, "ISFirstLogin");
        // The flag is written before the sync, so this block runs only once per install even if a
        // later step throws.
        if (!isfirstlogin) {
            PreferenceUtil.setBooleanData(this, "ISFirstLogin", true);

            // Synchronous local data
            UpdateProfileInfo.updateLocalOffical();
            UpdateProfileInfo.updateLocalPos();
            PreferenceUtil.setIntData(this, Constant.VERSION, Util.getVersionCode(this));
            // Every case, including languages not listed, resets the configuration to the current
            // default locale.
            switch (language) {
                case "en":
                case "ja":
                default:
                    config.locale = Locale.getDefault();
                    resources.updateConfiguration(config, dm);
                    break;

            }
        }

    }

    @Override
    public void onBackPressed() {
        AppState.getAppState().popOneActivity(activity);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
