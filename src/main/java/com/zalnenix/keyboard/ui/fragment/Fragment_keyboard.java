/*
 * Shows the local profiles with deviceType 1 and opens a details activity when one is tapped. A
 * per-item menu offers copy, paste, restore default and delete. tProfile ids serve as list
 * positions from 1 up to the local counter's nowPosition minus one. setProfileTop and
 * DeleteOperation shift ids to keep that sequence without gaps. Copy only records the profile's
 * name in the static Constant.KEYBOARD_COPYNAME, and paste later loads whatever object is saved
 * under that name. The view is reused, while onResume calls refresh to rebuild the listener, list
 * and adapter.
 */
package com.zalnenix.keyboard.ui.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.adapter.ProfileListAdapter;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.common.KeyboardUtil;
import com.zalnenix.keyboard.common.ProfileOperation;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.NewProfilePos;
import com.zalnenix.keyboard.enitity.ProfileListItem;
import com.zalnenix.keyboard.enitity.bledata.KeyboardProfile;
import com.zalnenix.keyboard.inter.CustomDialogListner;
import com.zalnenix.keyboard.inter.ProfileListner;
import com.zalnenix.keyboard.inter.RefreshProfileList;
import com.zalnenix.keyboard.ui.KeyboardProfileDetailsActivity;
import com.zalnenix.keyboard.util.EmptyUtil;
import com.zalnenix.keyboard.util.SharePreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地配置（Keyboard）
 */

public class Fragment_keyboard extends Fragment implements RefreshProfileList, View.OnClickListener {
    /**
     * Inflated once and kept, so returning to this fragment reuses the same layout.
     */
    private View rootView;
    /**
     * 本地配置（Keyboard）的ListView
     */
    private ListView fragment_keyboard_listview;
    /**
     * 本地配置的数据
     */
    private List<ProfileListItem> list;
    /**
     * 选择配置项的显示布局
     */
    private RelativeLayout listViewRL;

    /**
     * 适配器
     */
    private ProfileListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragmen_keyboard, null);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up profiles added by Fragment_gamelib or changed in the
        // details activity.
        refresh();
    }

    public void initView() {
        fragment_keyboard_listview = (ListView) rootView.findViewById(R.id.fragment_keyboard_listview);
        fragment_keyboard_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Sets state 1 on the tapped row, matched by name, before the details activity
                // opens for that same name.
                ContentValues contentValues = new ContentValues();
                contentValues.put("state", 1);
                AppState.getAppState().getDb().updateProfileInfo("tProfile", contentValues, list.get(position).getName());

                Intent intent = new Intent(getContext(), KeyboardProfileDetailsActivity.class);
                intent.putExtra("name", list.get(position).getName());
                startActivity(intent);
            }
        });
    }

    public void initData() {
        //加载所有键盘配置的列表
        list = AppState.getAppState().getDb().queryAllProfileByDeviceType(1);
        // Each callback reads list.get(position) only when clicked. It therefore uses the list as
        // loaded by the last initData.
        adapter = new ProfileListAdapter(getContext(), list, new ProfileListner() {
            @Override
            public void OnClick(View view, final int position) {
                ProfileOperation profileOperation = new ProfileOperation(getContext(), new CustomDialogListner() {
                    @Override
                    public void onClick(View view) {
                        //复制
                        Constant.KEYBOARD_COPYNAME = list.get(position).getName();
                        ToastUtil.showShort(getContext(), R.string.fragment_xbox_one_copy_success);
                    }
                }, new CustomDialogListner() {
                    @Override
                    public void onClick(View view) {
                        //粘贴
                        if (EmptyUtil.isEmpty(Constant.KEYBOARD_COPYNAME)) {
                            ToastUtil.showShort(getContext(), R.string.fragment_xbox_one_nocopy);
                        } else {
                            ProfileListItem item = list.get(position);
                            String prefrenceName = item.getPrefrenceName();

                            SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(getContext(), prefrenceName);
                            SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(), Constant.KEYBOARD_COPYNAME);
                            // Loads the copied profile's object, then replaces its name field with
                            // the target's preference name. The target gets the source's settings
                            // but keeps its own name.
                            KeyboardProfile mProfile = saveObjectUtil.getObject("key", KeyboardProfile.class);
                            int nameSize = prefrenceName.getBytes().length;
                            int[] profileName = new int[64];
                            for (int i = 0; i < nameSize; i++) {
                                profileName[i] = prefrenceName.getBytes()[i];
                            }

                            if (nameSize < 64) {
                                for (int i = nameSize; i < 64; i++) {
                                    profileName[i] = 0;
                                }
                            }
                            mProfile.setProfileName(profileName);
                            // The object is saved and the toast shown only when DeleteDates
                            // returns true. The item is moved to the top and the list refreshed in
                            // either case.
                            if (sharePreferenceUtil.DeleteDates()) {
                                SaveObjectUtil object = new SaveObjectUtil(getContext(), prefrenceName);
                                object.setObject("key", mProfile);
                                ToastUtil.showShort(getContext(), R.string.fragment_xbox_one_paste_success);
                            }
                            //复制完成后，把点击的项置顶
                            setProfileTop(list.get(position).getName());
                            refresh();
                        }
                    }
                }, new CustomDialogListner() {
                    @Override
                    public void onClick(View view) {
                        //设置为默认
                        ProfileListItem item = list.get(position);
                        int type = item.getType();
                        String prefrenceName = item.getPrefrenceName();
                        String fileName = "";
                        // Type 0 with a game name loads the game's own asset file, type 0 without
                        // one "keyboard_offical.txt", and any other type "keyboard_default.txt".
                        if (type == 0) {
                            if (item.getGameName() != null) {
                                fileName = item.getGameName() + ".txt";
                            } else {
                                fileName = "keyboard_offical.txt";
                            }
                        } else {
                            fileName = "keyboard_default.txt";
                        }
                        // The asset name follows the rule above. For example, type 0 with game
                        // "Foo" reads assets/profile/Foo.txt.
                        InputStream is = getClass().getClassLoader().getResourceAsStream("assets/profile/" + fileName);
                        try {
                            // The first 256 bytes are converted to unsigned values for
                            // KeyboardUtil.Byte2Profile. The name is then replaced by the item's
                            // preference name, as in paste.
                            byte[] data = new byte[512];
                            is.read(data);
                            int[] dataInt = new int[256];
                            for (int i = 0; i < dataInt.length; i++) {
                                dataInt[i] = data[i] & 0xFF;
                            }
                            KeyboardProfile mProfile = KeyboardUtil.Byte2Profile(dataInt);
                            int nameSize = prefrenceName.getBytes().length;
                            int[] profileName = new int[64];
                            for (int i = 0; i < nameSize; i++) {
                                profileName[i] = prefrenceName.getBytes()[i];
                            }
                            if (nameSize < 64) {
                                for (int i = nameSize; i < 64; i++) {
                                    profileName[i] = 0;
                                }
                            }
                            mProfile.setProfileName(profileName);

                            SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(getContext(), prefrenceName);
                            if (sharePreferenceUtil.DeleteDates()) {
                                SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(), prefrenceName);
                                saveObjectUtil.setObject("key", mProfile);
                                ToastUtil.showShort(getContext(), R.string.fragment_xbox_one_default);
                            }
                            //恢复默认后，把点击的项置顶
                            setProfileTop(list.get(position).getName());
                            refresh();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, new CustomDialogListner() {
                    @Override
                    public void onClick(View view) {
                        //删除
                        ProfileListItem profileListItem = list.get(position);
                        DeleteOperation(profileListItem);
                    }
                });
                profileOperation.show();
            }
        });
        fragment_keyboard_listview.setAdapter(adapter);

        listViewRL = (RelativeLayout) rootView.findViewById(R.id.listViewRL);
    }

    /**
     * 把选中的配置置顶
     *
     * @param profileName
     */
    private void setProfileTop(String profileName) {
        // Ids act as list positions. The item is parked at id 0, the rows returned by
        // queryProfilesAfterId move down one, and the parked row then takes the last id,
        // nowPosition - 1. With ids 1..5 and nowPosition 6, if rows 3, 4 and 5 are returned when
        // moving id 2, they become 2, 3, 4 and the item becomes 5.
        NewProfilePos newPos = AppState.getAppState().getDb().queryLocalProfilePos();
        UseDataBase db = new UseDataBase(getContext());
        ProfileListItem item = db.queryProfileByName(profileName);
        ContentValues values_top_add_1 = new ContentValues();
        // Id 0 is a temporary slot; the shift below depends on no other row holding it while the
        // item is parked there.
        values_top_add_1.put("id", 0);
        AppState.getAppState().getDb().updateLocalProPosInfo("tProfile", values_top_add_1, item.getId());
        // Queried after the item moves to id 0, so it returns only rows whose ids were above the
        // item's old id.
        List<ProfileListItem> locProfileList = AppState.getAppState().getDb().queryProfilesAfterId(item.getId());
        if (locProfileList != null && locProfileList.size() > 0) {
            for (int i = 0; i < locProfileList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("id", locProfileList.get(i).getId() - 1);
                AppState.getAppState().getDb().updateLocalProPosInfo("tProfile", values, locProfileList.get(i).getId());
            }
        }
        ContentValues values_top = new ContentValues();
        values_top.put("id", newPos.getNowPosition() - 1);
        // The parked row is found by id 0 and given the last position id.
        AppState.getAppState().getDb().updateLocalProPosInfo("tProfile", values_top, 0L);
    }

    /**
     * 删除
     *
     * @param profileListItem
     */
    public void DeleteOperation(ProfileListItem profileListItem) {
        // Only names that match this pattern give their number back for reuse. Other names are
        // still deleted but their number is not recycled.
        String regEx;
        if (profileListItem.getType() == 1) {
            // Matches, ignoring case, names such as "DEFAULT(KEYBOARD)(3)".
            regEx = "DEFAULT\\(KEYBOARD\\)\\([0-9]+\\)";
        } else {
            // Matches names ending in "_<n>", as created by Fragment_gamelib's keyboard action,
            // such as "Foo_<2>".
            regEx = ".*" + "(\\_\\<[0-9]+\\>)";
        }
        Pattern pattern = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
        Matcher m = pattern.matcher(profileListItem.getName());
        boolean result = m.matches();
        if (result) {
            if (profileListItem.getType() == 1) {//如果是默认则切记存入相应的配置文件数目
                NewProfilePos newProPos = AppState.getAppState().getDb().queryKeyboardPositionInfo("DEFAULT");
                ContentValues values = new ContentValues();
                // Cuts the 18-character prefix "DEFAULT(KEYBOARD)(" and the closing bracket, so
                // "DEFAULT(KEYBOARD)(3)" yields "3".
                String deletePosString = profileListItem.getName().substring(18, profileListItem.getName().length() - 1);
                // Adds the number to the colon-separated deleted list: empty becomes "3", and "1"
                // becomes "1:3". Fragment_gamelib later takes the smallest entry from this list.
                if (EmptyUtil.isEmpty(newProPos.getDeletePostion())) {
                    values.put("deletePosition", deletePosString);
                } else {
                    values.put("deletePosition", newProPos.getDeletePostion() + ":" + deletePosString);
                }
                AppState.getAppState().getDb().updatePositionInfo("tNewKeyboardProfilePos", values, String.valueOf(profileListItem.getType()));
            } else {
                NewProfilePos newProPos = AppState.getAppState().getDb().queryKeyboardPositionInfo(profileListItem.getGameName());
                ContentValues values = new ContentValues();
                //获取配置文件的序号
                long deletePosLong = profileListItem.getProfilePos();
                if (EmptyUtil.isEmpty(newProPos.getDeletePostion())) {
                    values.put("deletePosition", deletePosLong);
                } else {
                    values.put("deletePosition", newProPos.getDeletePostion() + ":" + deletePosLong);
                }
                AppState.getAppState().getDb().updateNewXoneProPos("tNewKeyboardProfilePos", values, String.valueOf(profileListItem.getGameName()));
            }
        }
        //删除名称在Table_profile里的数据
        AppState.getAppState().getDb().deleteprofileInfo("tProfile", "name = ?", profileListItem.getName());
        //更新表中位置在该位置后所有的数据位置
        List<ProfileListItem> locProfileList = AppState.getAppState().getDb().queryProfilesAfterId(profileListItem.getId());

        if (locProfileList != null && locProfileList.size() > 0) {
            for (int i = 0; i < locProfileList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("id", locProfileList.get(i).getId() - 1);
                AppState.getAppState().getDb().updateLocalProPosInfo("tProfile", values, locProfileList.get(i).getId());
            }
        }
        //更新本地配置文件最新存储地址
        NewProfilePos localPofilePos = AppState.getAppState().getDb().queryLocalProfilePos();
        ContentValues localValues = new ContentValues();
        localValues.put("nowPosition", localPofilePos.getNowPosition() - 1);
        AppState.getAppState().getDb().updateLocalProPos("tLocalProfilePos", localValues, localPofilePos.getId());
        //获取配置文件的名字,对配置文件数据进行移除
        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(getContext(), profileListItem.getPrefrenceName());
        // The preference data is removed and the list rebuilt only when DeleteDates returns true.
        // The database changes above happen either way.
        if (sharePreferenceUtil.DeleteDates()) {
            sharePreferenceUtil.DeleteSharePrefence();
            ToastUtil.showShort(getContext(), R.string.fragment_xbox_one_delete_success);
            //刷新页面
            initData();
            initView();
        }
    }

    @Override
    public void refresh() {
        // initView must run first: it looks up the ListView that initData then gives a new
        // adapter.
        initView();
        initData();
    }

    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
