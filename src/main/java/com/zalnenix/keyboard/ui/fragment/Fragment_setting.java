/*
 * Settings screen with rows for device name, language, about and disconnect; every row except
 * disconnect opens its own activity. On each resume it reloads the stored language and device name
 * into their labels and shows or hides the About red dot from a preference flag. Disconnect opens
 * a QuitDialog. Both of its listeners clear every system profile returned by querySysProfile(3),
 * both its preference data and the tSysprofile table, and then finish all activities. One listener
 * then opens BleSearchActivity and the other ends the process.
 */
package com.zalnenix.keyboard.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.common.QuitDialog;
import com.zalnenix.keyboard.enitity.SysProfileListItem;
import com.zalnenix.keyboard.inter.CustomDialogListner;
import com.zalnenix.keyboard.ui.BleSearchActivity;
import com.zalnenix.keyboard.ui.SettingAboutActivity;
import com.zalnenix.keyboard.ui.SettingDeviceNameActivity;
import com.zalnenix.keyboard.ui.SettingLanguageActivity;
import com.zalnenix.keyboard.util.EmptyUtil;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.SharePreferenceUtil;

import java.util.List;

public class Fragment_setting extends BaseFragment implements View.OnClickListener {


    private View rootView;
    private RelativeLayout setting_aboutLL;
    private LinearLayout setting_disconnectLL;
    private LinearLayout setting_languageLL;
    private LinearLayout setting_device_nameLL;
    private TextView setting_language;
    private TextView setting_device_name;
    private ImageView fragment_about_point;
    private QuitDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused, but initView still runs on every call, so listeners, title
        // and toolbar are reapplied each time the view is requested.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragmen_setting, null);

        }
        initView();
        return rootView;
    }

    /**
     * The casts must match the layout: the about row is a RelativeLayout and the other three rows
     * are LinearLayouts.
     */
    public void initView() {
        setting_aboutLL = (RelativeLayout) rootView.findViewById(R.id.setting_aboutLL);
        setting_disconnectLL = (LinearLayout) rootView.findViewById(R.id.setting_disconnectLL);
        setting_languageLL = (LinearLayout) rootView.findViewById(R.id.setting_languageLL);
        setting_device_nameLL = (LinearLayout) rootView.findViewById(R.id.setting_device_nameLL);

        setting_language = (TextView) rootView.findViewById(R.id.setting_language);
        setting_device_name = (TextView) rootView.findViewById(R.id.setting_device_name);
        setting_aboutLL.setOnClickListener(this);
        setting_disconnectLL.setOnClickListener(this);
        setting_languageLL.setOnClickListener(this);
        setting_device_nameLL.setOnClickListener(this);
        setmTitle(R.string.fragment_setting_title, false, false);
        initToolBar();
    }

    /**
     * Maps the stored language name to a display string. A missing value or any unlisted value
     * shows language_auto; for example "Deutsch" shows language_de and "Francais" shows
     * language_fa.
     */
    public void initData() {
        String app_language = PreferenceUtil.getStringData(getContext(), "app_language");
        if (!EmptyUtil.isEmpty(app_language)) {
            int languageId = R.string.language_auto;
            switch (app_language) {
                case "English":
                    languageId = R.string.language_en;
                    break;
                case "Francais":
                    languageId = R.string.language_fa;
                    break;
                case "Deutsch":
                    languageId = R.string.language_de;
                    break;
                case "Japanese":
                    languageId = R.string.language_jp;
                    break;
                case "Chinese":
                    languageId = R.string.language_zh;
                    break;
                case "Auto":
                    languageId = R.string.language_auto;
                    break;
                default:
                    break;
            }
            setting_language.setText(getResources().getString(languageId));
        } else {
            setting_language.setText(getResources().getString(R.string.language_auto));
        }

        // The device name is read with the activity as context. An empty value shows the default
        // device name string instead.
        String device_name = PreferenceUtil.getStringData(getActivity(), Constant.TAC_NAME);
        if (!EmptyUtil.isEmpty(device_name)) {
            setting_device_name.setText(device_name);
        } else {
            setting_device_name.setText(getResources().getString(R.string.fragment_setting_device_default_name));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_device_nameLL:
                Intent intent = new Intent(getActivity(), SettingDeviceNameActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_languageLL:
                Intent languageIntent = new Intent(getActivity(), SettingLanguageActivity.class);
                startActivity(languageIntent);
                break;
            case R.id.setting_aboutLL:
                // The flag is cleared before the About screen opens, so the red dot stays hidden
                // on the next onResume. fragment_about_point is only assigned in onResume.
                PreferenceUtil.setBooleanData(getContext(), Constant.RED_POINT_ABOUT, false);
                fragment_about_point.setVisibility(View.GONE);
                Intent aboutIntent = new Intent(getActivity(), SettingAboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.setting_disconnectLL:
                // The first listener restarts at the device search screen and the second exits the
                // process; apart from that, the cleanup is the same.
                dialog = new QuitDialog(getContext(), new CustomDialogListner() {
                    @Override
                    public void onClick(View v) {
                        // The list is read before the table is deleted because the preference
                        // names come from its rows. DeleteSharePrefence is called only when
                        // DeleteDates returns true.
                        List<SysProfileListItem> lists = AppState.getAppState().getDb().querySysProfile(3);
                        for (int i = 0; i < lists.size(); i++) {
                            String name = lists.get(i).getPrefrenceName();
                            SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(getContext(), name);
                            boolean deleteDate = sharePreferenceUtil.DeleteDates();
                            if (deleteDate) {
                                sharePreferenceUtil.DeleteSharePrefence();
                            }
                        }
                        // Every row of tSysprofile is removed after the loop, whether or not each
                        // preference deletion succeeded.
                        AppState.getAppState().getDb().delete("tSysprofile");
                        // All activities are finished first, then a fresh search screen is started
                        // from this fragment's activity.
                        AppState.getAppState().finishAllActivity();
                        Intent intent = new Intent(getActivity(), BleSearchActivity.class);
                        startActivity(intent);
                    }
                }, new CustomDialogListner() {
                    @Override
                    public void onClick(View v) {
                        List<SysProfileListItem> lists = AppState.getAppState().getDb().querySysProfile(3);
                        for (int i = 0; i < lists.size(); i++) {
                            String name = lists.get(i).getPrefrenceName();
                            SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(getContext(), name);
                            boolean deleteDate = sharePreferenceUtil.DeleteDates();
                            if (deleteDate) {
                                sharePreferenceUtil.DeleteSharePrefence();
                            }
                        }
                        AppState.getAppState().getDb().delete("tSysprofile");
                        AppState.getAppState().finishAllActivity();
                        // Ends the process right after the activities are finished, without
                        // starting any new screen.
                        System.exit(0);
                    }
                });
                dialog.show();

                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The red-dot view is looked up on every resume. The About click handler depends on this
        // assignment having already happened.
        fragment_about_point = (ImageView) rootView.findViewById(R.id.fragment_about_point);
        initData();
        // The dot's visibility follows the RED_POINT_ABOUT flag, which the About row clears when
        // tapped.
        boolean showAboutPoint = PreferenceUtil.getBooleanData(getContext(), Constant.RED_POINT_ABOUT);
        if (showAboutPoint) {
            fragment_about_point.setVisibility(View.VISIBLE);
        } else {
            fragment_about_point.setVisibility(View.GONE);
        }
    }
}
