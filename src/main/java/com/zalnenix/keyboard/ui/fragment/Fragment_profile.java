/*
 * Shows two tabs in a ViewPager, one for Xbox One profiles and one for keyboard profiles, and
 * turns the activity's shared save button into a "new profile" button. Pressing it opens a
 * TypeDialog with two listeners, one per device type. Each listener picks a profile number from
 * its own position table, inserts a tProfile row whose id comes from a separate local counter,
 * then reads a default byte template from a class-loader resource. It decodes the template into a
 * profile object, writes the generated name into it, and stores it through SaveObjectUtil under
 * that name. The static currentItem keeps the selected tab across pause and resume, and
 * onAttachFragment captures both child tabs as RefreshProfileList.
 */
package com.zalnenix.keyboard.ui.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.adapter.TabPageIndicatorAdapter;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.KeyboardUtil;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.common.TypeDialog;
import com.zalnenix.keyboard.common.XoneProfileUtil;
import com.zalnenix.keyboard.enitity.NewProfilePos;
import com.zalnenix.keyboard.enitity.TabItem;
import com.zalnenix.keyboard.enitity.bledata.KeyboardProfile;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.CustomDialogListner;
import com.zalnenix.keyboard.inter.RefreshProfileList;
import com.zalnenix.keyboard.util.EmptyUtil;
import com.zalnenix.keyboard.util.Util;
import com.viewpagerindicator.TabPageIndicator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Fragment_profile extends BaseFragment {
    private ViewPager viewPager;
    private TabPageIndicator indicator;
    private View rootView;
    /**
     * Tab order matters: index 0 is the Xbox One tab and index 1 the keyboard tab, and the save
     * listeners switch to these indices after creating a profile.
     */
    private List<TabItem> list = new ArrayList<>();
    private ImageView addBtn;
    public static final String ARG_PAGE = "page";
    /**
     * Static, so the last selected tab is shared by every instance and outlives recreation of this
     * fragment within the process.
     */
    public static int currentItem = 0;

    /**
     * Null until the matching child fragment is attached through the child fragment manager (see
     * onAttachFragment).
     */
    public RefreshProfileList refreshXone;
    public RefreshProfileList refreshKeyboard;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so initView runs only once per instance and the two tabs are
        // not added to list a second time when the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragmen_profile, null);
            initView();
        }
        // The title and toolbar are reapplied on every call because the toolbar belongs to the
        // activity and other screens change it.
        setmTitle(R.string.fragment_profile_title,false,true);
        initToolBar();
        return rootView;
    }

    /**
     * Must run after rootView is inflated and while the fragment is attached, because the save
     * button is looked up in the activity's layout, not in rootView.
     */
    public void initView() {
        viewPager = (ViewPager) rootView.findViewById(R.id.fragment_profile_viewpage);
        indicator = (TabPageIndicator) rootView.findViewById(R.id.fragment_profile_tab_indicator);
        TabItem xBoxCheckTab = new TabItem();
        Fragment_xboxone xboxFragment = new Fragment_xboxone();
        Bundle xboxArgs = new Bundle();
        // Both child fragments receive the same value under ARG_PAGE.
        xboxArgs.putInt(ARG_PAGE, 500);
        xboxFragment.setArguments(xboxArgs);
        xBoxCheckTab.fragment = xboxFragment;
        xBoxCheckTab.title = getString(R.string.fragment_profile_xboxone);
        list.add(xBoxCheckTab);
        TabItem keyBoardCheckTab = new TabItem();
        Fragment_keyboard keyboardFragment = new Fragment_keyboard();
        Bundle keyboardArgs = new Bundle();
        keyboardArgs.putInt(ARG_PAGE, 500);
        keyboardFragment.setArguments(keyboardArgs);
        keyBoardCheckTab.fragment = keyboardFragment;
        keyBoardCheckTab.title = getString(R.string.fragment_profile_keyboard);
        list.add(keyBoardCheckTab);
        // The child fragment manager makes the tab fragments children of this one, which is what
        // routes their attachment through onAttachFragment.
        final TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
        adapter.setTabs(list);
        viewPager.setAdapter(adapter);
        // The indicator is bound only after the adapter is set, so it can read the tab titles from
        // the adapter.
        indicator.setViewPager(viewPager);

        // All three page-change callbacks do nothing; the selected tab is instead captured in
        // onPause.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setmTitle(R.string.fragment_profile_title, false, true);
        initToolBar();
        // This replaces the image and click handler of the activity's shared save button for as
        // long as this screen leaves them in place.
        addBtn = (ImageView) getActivity().findViewById(R.id.save);
        addBtn.setImageResource(R.drawable.check_new_profile);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first listener creates an Xbox One profile and the second a keyboard
                // profile; the last constructor argument is an empty string.
                TypeDialog dialog = new TypeDialog(getContext(), new CustomDialogListner() {
                    @Override
                    public void onClick(View v) {
                        // Picks the profile number. With no freed numbers it takes nowPosition and
                        // advances the counter. Otherwise it takes Util.getMin of the freed list
                        // and writes the rest back. For example, if getMin picks 5 from "3:5:7",
                        // the loop walks backwards and stores "7:3". Every entry equal to the
                        // chosen number is dropped, duplicates included.
                        long no = 0L;
                        // Set when the number is reused from the freed list, and it decides which
                        // column of the position table is rewritten below.
                        boolean isFull = false;
                        String delete = "";
                        NewProfilePos profilePos =
                                AppState.getAppState().getDb().queryXonePositionInfo("DEFAULT");

                        if (EmptyUtil.isEmpty(profilePos.getDeletePostion())) {
                            no = profilePos.getNowPosition();
                        } else {
                            isFull = true;
                            String[] item = profilePos.getDeletePostion().split(":");
                            long[] nos = new long[item.length];
                            for (int i = 0; i < item.length; i++) {
                                if (item[i] != null) {
                                    nos[i] = Long.parseLong(item[i]);
                                }
                            }
                            no = Util.getMin(nos);
                            int length = nos.length;
                            for (int j = length - 1; j > -1; j--) {
                                if (nos[j] != no) {
                                    delete += (nos[j] + ":");
                                }
                            }
                        }
                        // With no = 4 this gives "DEFAULT(XBOX_ONE)(4)". The same string is the
                        // display name, the prefrenceName column, and the SaveObjectUtil name.
                        String name = "DEFAULT(XBOX_ONE)" + "(" + no + ")";
                        ContentValues values = new ContentValues();
                        // A reused number leaves nowPosition untouched and only rewrites the freed
                        // list. A fresh number leaves the freed list alone and advances the
                        // counter, so nowPosition 4 becomes 5.
                        if (isFull) {
                            if (!EmptyUtil.isEmpty(delete)) {
                                // Drops the trailing colon, so "7:3:" is stored as "7:3". If the
                                // only freed number was the one taken, the list is stored as "".
                                values.put("deletePosition", delete.substring(0, delete.length() - 1));
                            } else {
                                values.put("deletePosition", "");
                            }

                        } else {
                            values.put("nowPosition", no + 1L);
                        }
                        // The third argument passed to updatePositionInfo is the string "1".
                        AppState.getAppState().getDb().updatePositionInfo("tNewXoneProfilePos", values,
                                String.valueOf(1));

                        // The tProfile id comes from a counter shared by both device types and is
                        // independent of the per-type number in the name. For example, a local
                        // nowPosition of 12 gives row id 12 and then advances the counter to 13.
                        NewProfilePos localPros = AppState.getAppState().getDb().queryLocalProfilePos();
                        ContentValues profileValues = new ContentValues();
                        profileValues.put("id", localPros.getNowPosition());
                        profileValues.put("name", name);
                        profileValues.put("prefrenceName", name);
                        profileValues.put("type", 1);
                        // The path points at this app's shared_prefs directory under its data
                        // folder.
                        profileValues.put("path", "data/data/" + getContext().getPackageName() + "/shared_prefs");
                        // deviceType is 0 here and 1 in the keyboard listener.
                        profileValues.put("deviceType", 0);
                        profileValues.put("imageName", "default");
                        AppState.getAppState().getDb().insert("tProfile", profileValues);

                        ContentValues localValues = new ContentValues();
                        localValues.put("nowPosition", localPros.getNowPosition() + 1L);
                        AppState.getAppState().getDb().updateLocalProPos("tLocalProfilePos", localValues, localPros.getId());

                        // The template is read through the class loader using a path inside the
                        // package, not through the AssetManager.
                        InputStream ips = getClass().getClassLoader().getResourceAsStream("assets/profile/xone_default.txt");
                        try {
                            // A single read call fills up to 512 bytes. Only the first 404 are
                            // decoded, each masked with 0xFF so that a signed byte of -1 becomes
                            // 255.
                            byte[] bytes = new byte[512];
                            ips.read(bytes);
                            int[] intProfileData = new int[404];
                            for (int i = 0; i < intProfileData.length; i++) {
                                intProfileData[i] = bytes[i] & 0xFF;
                            }
                            XOneProfile mProfile = XoneProfileUtil.Byte2Profile(intProfileData);
                            // The name's default-charset bytes are copied into a fixed 64-entry
                            // array. "DEFAULT(XBOX_ONE)(4)" is 20 bytes, so entries 20 through 63
                            // stay 0.
                            int length = name.getBytes().length;
                            int[] n = new int[64];
                            for (int i = 0; i < length; i++) {
                                n[i] = name.getBytes()[i];
                            }
                            if (length < 64) {
                                for (int i = length; i < 64; i++) {
                                    n[i] = 0;
                                }
                            }
                            mProfile.setProfileName(n);
//写入执行文件
                            SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(), name);
                            // The decoded profile with its name is stored under the key "key" for
                            // the SaveObjectUtil instance opened with this profile's name.
                            saveObjectUtil.setObject("key", mProfile);
                            ips.close();
                            // After notifying the tab adapter, the pager is moved to the Xbox One
                            // tab (index 0).
                            adapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(0);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, new CustomDialogListner() {
                    @Override
                    public void onClick(View v) {
                        long no = 0L;
                        boolean isFull = false;
                        String delete = "";
                        // Uses the same number allocation as the Xbox One listener, but against
                        // the keyboard position table, and the result goes into
                        // tNewKeyboardProfilePos.
                        NewProfilePos profilePos =
                                AppState.getAppState().getDb().queryKeyboardPositionInfo("DEFAULT");

                        if (EmptyUtil.isEmpty(profilePos.getDeletePostion())) {
                            no = profilePos.getNowPosition();
                        } else {
                            isFull = true;
                            String[] item = profilePos.getDeletePostion().split(":");
                            long[] nos = new long[item.length];
                            for (int i = 0; i < item.length; i++) {
                                if (item[i] != null) {
                                    nos[i] = Long.parseLong(item[i]);
                                }
                            }
                            no = Util.getMin(nos);
                            int length = nos.length;
                            for (int j = length - 1; j > -1; j--) {
                                if (nos[j] != no) {
                                    delete += (nos[j] + ":");
                                }
                            }
                        }
                        // With no = 4 this gives "DEFAULT(KEYBOARD)(4)", which is 20 bytes, so the
                        // 64-entry name array below is zero from index 20 onward.
                        String name = "DEFAULT(KEYBOARD)" + "(" + no + ")";
                        ContentValues values = new ContentValues();
                        if (isFull) {
                            if (!EmptyUtil.isEmpty(delete)) {
                                values.put("deletePosition", delete.substring(0, delete.length() - 1));
                            } else {
                                values.put("deletePosition", "");
                            }

                        } else {
                            values.put("nowPosition", no + 1L);
                        }

                        AppState.getAppState().getDb().updatePositionInfo("tNewKeyboardProfilePos", values,
                                String.valueOf(1));

                        // The keyboard profile takes its tProfile id from the same local counter
                        // as Xbox One profiles, so ids from the two types never collide with each
                        // other.
                        NewProfilePos localPros = AppState.getAppState().getDb().queryLocalProfilePos();
                        ContentValues profileValues = new ContentValues();
                        profileValues.put("id", localPros.getNowPosition());
                        profileValues.put("name", name);
                        profileValues.put("prefrenceName", name);
                        profileValues.put("type", 1);
                        profileValues.put("path", "data/data/" + getContext().getPackageName() + "/shared_prefs");
                        profileValues.put("deviceType", 1);
                        profileValues.put("imageName", "default");
                        AppState.getAppState().getDb().insert("tProfile", profileValues);

                        ContentValues localValues = new ContentValues();
                        localValues.put("nowPosition", localPros.getNowPosition() + 1L);
                        AppState.getAppState().getDb().updateLocalProPos("tLocalProfilePos", localValues, localPros.getId());

                        InputStream ips = getClass().getClassLoader().getResourceAsStream("assets/profile/keyboard_default.txt");
                        try {
                            byte[] bytes = new byte[512];
                            ips.read(bytes);
                            // The keyboard template is decoded from its first 256 unsigned values,
                            // not 404.
                            int[] intProfileData = new int[256];
                            for (int i = 0; i < intProfileData.length; i++) {
                                intProfileData[i] = bytes[i] & 0xFF;
                            }
                            KeyboardProfile mProfile = KeyboardUtil.Byte2Profile(intProfileData);
                            int length = name.getBytes().length;
                            int[] n = new int[64];
                            for (int i = 0; i < length; i++) {
                                n[i] = name.getBytes()[i];
                            }
                            if (length < 64) {
                                for (int i = length; i < 64; i++) {
                                    n[i] = 0;
                                }
                            }
                            mProfile.setProfileName(n);
//写入执行文件
                            SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(), name);
                            saveObjectUtil.setObject("key", mProfile);
                            ips.close();
                            adapter.notifyDataSetChanged();
                            // After saving, the pager is moved to the keyboard tab (index 1).
                            viewPager.setCurrentItem(1);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                }, "");
                dialog.show();
            }
        });
    }


    /**
     * Runs for each fragment attached through the child fragment manager. The casts assume both
     * tab fragment classes implement RefreshProfileList.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof Fragment_xboxone) {
            refreshXone = (RefreshProfileList) childFragment;

        }
        if (childFragment instanceof Fragment_keyboard) {
            refreshKeyboard = (RefreshProfileList) childFragment;
        }
    }

    @Override
    public void onResume() {
        // Restores the tab saved by the last onPause, or 0 on first show. It is set before
        // super.onResume runs.
        viewPager.setCurrentItem(currentItem);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Saves the selected tab into the static field so the next onResume of any instance
        // returns to it.
        currentItem = viewPager.getCurrentItem();
        super.onPause();
    }
}
