/*
 * Hosts the app's four tabs in a FragmentTabHost and holds action names that other screens use for
 * broadcasts. When Fragment_main attaches, it is kept as the RefreshProfileList that onNewIntent
 * calls after setting Fragment_main.requestPending. redPoint shows or hides the settings red
 * point, and choosing the setting tab clears it along with its stored flag. Each onResume also
 * starts a thread that reads a bundled asset and encrypts it with AESUtil, writing the result to a
 * file. It then decrypts that result and writes the bytes to another file. Pressing back twice
 * within two seconds closes every activity.
 */
package com.zalnenix.keyboard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.inter.RedPointCallBack;
import com.zalnenix.keyboard.inter.RefreshProfileList;
import com.zalnenix.keyboard.ui.fragment.Fragment_gamelib;
import com.zalnenix.keyboard.ui.fragment.Fragment_main;
import com.zalnenix.keyboard.ui.fragment.Fragment_profile;
import com.zalnenix.keyboard.ui.fragment.Fragment_setting;
import com.zalnenix.keyboard.util.AESUtil;
import com.zalnenix.keyboard.util.FileUtil;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends BaseActivity implements RedPointCallBack {

    /**
     * Broadcast action names; KeyboardSysProNameActivity listens for
     * SYSTEM_PROFILE_GAMESETTING_RESPONSE and ENTER_KEYBOARD_PROFILE.
     */
    public static String SYSTEM_DEVICE_RENAME = "com.hori.device.manager.rename";
    public static String ENTER_XONE_PROFILE = "com.hori.device.manager.enter.xone.profile";
    public static String ENTER_KEYBOARD_PROFILE = "com.hori.device.manager.enter.keyboard.profile";
    public static String SYSTEM_PROFILE_GAMESETTING_RESPONSE = "com.hori.device.manager.profile.gamesetting.response";
    public static String TAC_ONE_KEYMAP = "com.hori.device.manager.keymap";
    public static String responseProfile = "com.hori.device.manager.responseProfile";
    public static String TEST_BLE = "com.hori.device.manager.testble";

    private FragmentTabHost mTabHost;
    private ImageView fragment_settings_point;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
     * press.
     */
    private long mExitTime;
    private Handler mHandler;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getByteArrayExtra("data");
        }
    };
    /**
     * Set only in onAttachFragment when Fragment_main attaches; onNewIntent needs it to be set.
     */
    private RefreshProfileList refreshProfileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        initView();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The fragment's static flag is set first, so the refresh call below already sees it.
        Fragment_main.requestPending = true;
        refreshProfileList.refresh();
    }

    public void initView() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        View main = getLayoutInflater().inflate(R.layout.tab_main, null);
        View gamelib = getLayoutInflater().inflate(R.layout.tab_gamelib, null);
        View profile = getLayoutInflater().inflate(R.layout.tab_profile, null);
        View settings = getLayoutInflater().inflate(R.layout.tab_setting, null);

        // The tab tags "main", "gamelib", "profile" and "setting" are the ids the change listener
        // switches on; only "setting" is handled.
        mTabHost.addTab(mTabHost.newTabSpec("main").setIndicator(main),
                Fragment_main.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("gamelib").setIndicator(gamelib),
                Fragment_gamelib.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("profile").setIndicator(profile),
                Fragment_profile.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("setting").setIndicator(settings),
                Fragment_setting.class, null);


        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                switch (tabId) {
                    case "setting":
                        // fragment_settings_point is looked up in onResume, so the view check
                        // covers a tab change before that.
                        PreferenceUtil.setBooleanData(MainActivity.this, Constant.RED_POINT_SETTINGS, false);
                        if (fragment_settings_point != null) {
                            fragment_settings_point.setVisibility(View.GONE);
                        }
                        break;

                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only Fragment_main is kept, and the cast requires it to implement RefreshProfileList.
        if (fragment instanceof Fragment_main)
            refreshProfileList = (RefreshProfileList) fragment;
    }

    @Override
    protected void onResume() {
        // Looked up on every resume; redPoint uses the view without a null check, so it depends on
        // this having run.
        fragment_settings_point = (ImageView) findViewById(R.id.fragment_settings_point);
        super.onResume();

        String keymap   = "keyboard1";
        byte[] bytes = keymap.getBytes();
        int[] key_list = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            key_list[i] = bytes[i] &0xFF;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fixed-size buffer that is encrypted whole, so every byte past the asset's end is
                // zero.
                byte[] bytes_keyboard = new byte[59392];
                InputStream inputStream = getClass().getClassLoader().getResourceAsStream("assets/data/NUC123_APP_Rc4.txt");
                try {
                    byte[] buf = new byte[256];
                    int len = -1;
                    int pos = 0;
                    // Each read is appended at pos, the number of bytes copied so far.
                    while ((len = inputStream.read(buf)) != -1) {
                        byte[] b = new byte[len];
                        System.arraycopy(buf, 0, b, 0, len);
                        for (int i = 0; i < len; i++) {
                            bytes_keyboard[i + pos] = b[i];
                        }
                        pos += len;
                    }
                    String bytes_result = null;
                    try {
                        bytes_result = AESUtil.encrypt(bytes_keyboard, "AES_KEY_16_BYTES");
                        FileUtil.string2File(bytes_result, "result.txt");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Decrypts the string just produced, with the same key, and writes the
                    // resulting bytes to a second file.
                    byte[] decrypt = AESUtil.decrypt(bytes_result, "AES_KEY_16_BYTES");
                    FileUtil.createFileWithByte(decrypt,"newFile.txt");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the toast; another at 11500 ms is 1500 ms later, not
        // over 2000, so the app exits. One at 12600 ms would be 2600 ms later, so the toast shows
        // again and the time resets.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtil.showShort(this, R.string.hori_exit);
            mExitTime = System.currentTimeMillis();

        } else {
            // A second press within 2000 ms closes every activity tracked by AppState.
            AppState.getAppState().finishAllActivity();
        }
    }

    @Override
    public void redPoint(int type) {
        // Type 1 shows the point; any other type hides it.
        if (type == 1) {
            fragment_settings_point.setVisibility(View.VISIBLE);
        } else
            fragment_settings_point.setVisibility(View.GONE);
    }
}
