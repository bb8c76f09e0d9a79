/*
 * Shows the Xbox One profiles that the app database returns for device type 0 in a ListView and
 * lets the user open, copy, paste, reset or delete each one. The view is inflated once and cached,
 * and every onResume calls refresh, which runs initView and then initData. A tapped row is marked
 * with state 1 and opened in the details activity by its name. Each row's button opens a
 * ProfileOperation dialog whose four listeners change the stored profile object and the row ids in
 * tProfile, through setProfileTop and DeleteOperation.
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
import com.zalnenix.keyboard.common.ProfileOperation;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.common.XoneProfileUtil;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.NewProfilePos;
import com.zalnenix.keyboard.enitity.ProfileListItem;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.CustomDialogListner;
import com.zalnenix.keyboard.inter.ProfileListner;
import com.zalnenix.keyboard.inter.RefreshProfileList;
import com.zalnenix.keyboard.ui.ProfileDetailsActivity;
import com.zalnenix.keyboard.util.EmptyUtil;
import com.zalnenix.keyboard.util.SharePreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *xboxone 配置界面展示
 */

public class Fragment_xboxone extends Fragment implements RefreshProfileList, View.OnClickListener {
    /**
     * Rows loaded by initData; click positions from the list view and the adapter index into this
     * list, so it must be loaded before any row is clicked.
     */
    private List<ProfileListItem> list;
    private ListView fragment_xbox_listview;
    private ProfileListAdapter adapter;
    private RelativeLayout listViewRL;
    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance.
     */
    private View rootView;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragmen_xboxone, null);
        }
        return rootView;
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Must run before initData, because initData sets the adapter on the ListView found here.
        fragment_xbox_listview = (ListView) rootView.findViewById(R.id.fragment_xbox_listview);
        fragment_xbox_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Marks the tapped profile's tProfile row with state 1 by name before the details
                // activity opens with that same name as its "name" extra.
                ContentValues contentValues = new ContentValues();
                contentValues.put("state", 1);
                AppState.getAppState().getDb().updateProfileInfo("tProfile", contentValues, list.get(position).getName());
                Intent intent = new Intent(getContext(), ProfileDetailsActivity.class);
                intent.putExtra("name", list.get(position).getName());
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Reloads the rows and builds a new adapter each time, so any earlier adapter and list are
        // replaced.
        list = AppState.getAppState().getDb().queryAllProfileByDeviceType(0);

        adapter = new ProfileListAdapter(getContext(), list, new ProfileListner() {
            @Override
            public void OnClick(View view, final int position) {
                // The four listeners handle, in order: copy, paste, reset to the bundled file, and
                // delete.
                ProfileOperation operation = new ProfileOperation(getContext(), new CustomDialogListner() {
                    @Override
                    public void onClick(View view) {
                        // Copy records only the profile's name in the static Constant field, so it
                        // stays available to later paste actions until it is overwritten.
                        Constant.COPYNAME = list.get(position).getName();
                        ToastUtil.showShort(getContext(), R.string.fragment_xbox_one_copy_success);
                    }
                }, new CustomDialogListner() {
                    @Override
                    public void onClick(View view) {
                        // Paste does nothing but show a message until something has been copied.
                        if (EmptyUtil.isEmpty(Constant.COPYNAME)) {
                            ToastUtil.showShort(getContext(), R.string.fragment_xbox_one_nocopy);
                        } else {
                            ProfileListItem profileListItem = list.get(position);
                            String name = profileListItem.getPrefrenceName();
                            SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(getContext(), name);
                            // Loads the copied profile's object, stored under "key" in storage
                            // named by the copied name, so the target takes on the copied
                            // settings.
                            SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(), Constant.COPYNAME);
                            XOneProfile xOneProfile = saveObjectUtil.getObject("key", XOneProfile.class);
                            // The target's preference name is written into a 64-slot array as its
                            // default-charset bytes, followed by zeros; for example "abc" gives
                            // 97, 98, 99 and then 61 zeros.
                            int len = name.getBytes().length;
                            int[] nameInts = new int[64];
                            for (int i = 0; i < len; i++) {
                                nameInts[i] = name.getBytes()[i];
                            }
                            if (len < 64) {
                                for (int i = len; i < 64; i++) {
                                    nameInts[i] = 0;
                                }
                            }
                            xOneProfile.setProfileName(nameInts);
                            // The target's old data is replaced only when DeleteDates returns
                            // true; otherwise nothing is saved and no success message shows, but
                            // the row is still moved and the list is still reloaded.
                            if (sharePreferenceUtil.DeleteDates()) {
                                SaveObjectUtil objectUtil = new SaveObjectUtil(getContext(), name);
                                objectUtil.setObject("key", xOneProfile);
                                ToastUtil.showShort(getContext(), R.string.fragment_xbox_one_paste_success);
                            }
                            // Moves the pasted profile to the top position, then rebuilds the data
                            // and the click listener.
                            setProfileTop(list.get(position).getName());
                            initData();
                            initView();
                        }
                    }
                }, new CustomDialogListner() {
                    @Override
                    public void onClick(View view) {
                        ProfileListItem profileListItem = list.get(position);
                        int type = profileListItem.getType();
                        String name = profileListItem.getPrefrenceName();
                        String typeString = "";
                        if (type == 0) {
                            if (profileListItem.getGameName() != null) {
                                typeString = profileListItem.getGameName() + ".txt";
                            } else {
                                typeString = "xone_offical.txt";
                            }
                        } else {
                            typeString = "xone_default.txt";
                        }
                        // Read through the class loader, so the path carries the "assets/" prefix.
                        // A type 0 profile with a game name uses its game's file, a type 0 without
                        // one uses the official file, and every other type uses the default file.
                        InputStream is = Fragment_xboxone.this.getClass().getClassLoader().getResourceAsStream("assets/profile/" + typeString);
                        try {
                            // A single read of up to 512 bytes. Only the first 404 are parsed,
                            // each masked with 0xff into the range 0 to 255 (a byte of -1 becomes
                            // 255), which is the form Byte2Profile takes.
                            byte[] buffer = new byte[512];
                            is.read(buffer);
                            int[] bufferInt = new int[404];
                            for (int i = 0; i < 404; i++) {
                                bufferInt[i] = buffer[i] & 0xff;
                            }

                            XOneProfile profile = XoneProfileUtil.Byte2Profile(bufferInt);
                            int len = name.getBytes().length;
                            int[] nameInts = new int[64];
                            for (int i = 0; i < len; i++) {
                                nameInts[i] = name.getBytes()[i];
                            }
                            if (len < 64) {
                                for (int i = len; i < 64; i++) {
                                    nameInts[i] = 0;
                                }
                            }
                            // The name is stored in the same zero-padded 64-slot form that paste
                            // uses.
                            profile.setProfileName(nameInts);

                            SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(getContext(), name);
                            if (sharePreferenceUtil.DeleteDates()) {
                                SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(), name);
                                saveObjectUtil.setObject("key", profile);
                                ToastUtil.showShort(getContext(), R.string.fragment_xbox_one_default);
                            }
                            // Like paste, reset moves the profile to the top, then calls refresh,
                            // which runs initView before initData.
                            setProfileTop(list.get(position).getName());
                            refresh();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }, new CustomDialogListner() {
                    @Override
                    public void onClick(View view) {
                        // Deletes the row at this position; DeleteOperation refreshes the list
                        // itself when it succeeds.
                        DeleteOperation(list.get(position));
                    }
                });
                operation.show();
            }
        });
        fragment_xbox_listview.setAdapter(adapter);
        listViewRL = (RelativeLayout) rootView.findViewById(R.id.listViewRL);
    }

    /**
     * 将当前的配置移到到最上层
     */
    private void setProfileTop(String name) {
        // Reads nowPosition before any change, because the moved row ends up with id nowPosition -
        // 1. For example, with nowPosition 5 and ids 1 to 4, moving id 2 parks it at 0, shifts ids
        // 3 and 4 to 2 and 3, then gives it id 4.
        NewProfilePos profilePos = AppState.getAppState().getDb().queryLocalProfilePos();
        // The name lookup goes through a new UseDataBase built on this fragment's context, while
        // every update goes through the shared AppState database.
        UseDataBase db = new UseDataBase(getContext());
        ProfileListItem profileListItem = db.queryProfileByName(name);
        ContentValues values_top_add_1 = new ContentValues();
        // Parking the row at id 0 frees its old id while the rows after it are shifted down by
        // one.
        values_top_add_1.put("id", 0);
        AppState.getAppState().getDb().updateLocalProPosInfo("tProfile", values_top_add_1, profileListItem.getId());
        List<ProfileListItem> listItems = AppState.getAppState().getDb().queryProfilesAfterId(profileListItem.getId());
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("id", listItems.get(i).getId() - 1);
                AppState.getAppState().getDb().updateLocalProPosInfo("tProfile", values, listItems.get(i).getId());
            }
        }
        ContentValues values_top = new ContentValues();
        values_top.put("id", profilePos.getNowPosition() - 1);
        // Finds the parked row by id 0 and gives it the last position.
        AppState.getAppState().getDb().updateLocalProPosInfo("tProfile", values_top, 0L);


    }

    /**
     * 删除当前选择的配置
     */
    public void DeleteOperation(ProfileListItem profileListItem) {
        String regEx;
        // Type 1 names must look like DEFAULT(XBOX_ONE)(n), case-insensitive; other types must end
        // in _(n). Names that match neither skip the bookkeeping of freed numbers but are still
        // deleted.
        if (profileListItem.getType() == 1) {
            regEx = "DEFAULT\\(XBOX_ONE\\)\\([0-9]+\\)";
        } else {
            regEx = ".*(\\_\\([0-9]+\\))";
        }
        Pattern pattern = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
        Matcher m = pattern.matcher(profileListItem.getName());
        boolean result = m.matches();
        if (result == true) {
            if (profileListItem.getType() == 1) {
                NewProfilePos profilePos = AppState.getAppState().getDb().queryXonePositionInfo("DEFAULT");
                ContentValues contentValues = new ContentValues();
                // The prefix "DEFAULT(XBOX_ONE)(" is 18 characters long, so "DEFAULT(XBOX_ONE)(3)"
                // yields "3".
                String deletePos = profileListItem.getName().substring(18, profileListItem.getName().length() - 1);
                if (EmptyUtil.isEmpty(profilePos.getDeletePostion())) {
                    contentValues.put("deletePosition", deletePos);
                } else {
                    // Freed numbers build up as a colon-separated list, for example "2" and then
                    // "2:5".
                    contentValues.put("deletePosition", profilePos.getDeletePostion() + ":" + deletePos);
                }
                // Default profiles update the position row keyed by the type as text, "1"; the
                // other branch keys the row by game name and records the stored profilePos instead
                // of a number parsed from the name.
                AppState.getAppState().getDb().updatePositionInfo("tNewXoneProfilePos", contentValues, String.valueOf(profileListItem.getType()));
            } else {
                NewProfilePos profilePos = AppState.getAppState().getDb().queryXonePositionInfo(profileListItem.getGameName());
                ContentValues contentValues = new ContentValues();
                long deletePos = profileListItem.getProfilePos();
                if (EmptyUtil.isEmpty(profilePos.getDeletePostion())) {
                    contentValues.put("deletePosition", deletePos);
                } else {
                    contentValues.put("deletePosition", profilePos.getDeletePostion() + ":" + deletePos);
                }
                AppState.getAppState().getDb().updateNewXoneProPos("tNewXoneProfilePos", contentValues, String.valueOf(profileListItem.getGameName()));
            }
        }
        AppState.getAppState().getDb().deleteprofileInfo("tProfile", "name = ?", profileListItem.getName());
        // Closes the gap left by the deleted row. For example, with ids 1 to 4, deleting id 2
        // makes ids 3 and 4 become 2 and 3, and nowPosition drops from 5 to 4.
        List<ProfileListItem> listItems = AppState.getAppState().getDb().queryProfilesAfterId(profileListItem.getId());
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("id", listItems.get(i).getId() - 1);
                AppState.getAppState().getDb().updateLocalProPosInfo("tProfile", values, listItems.get(i).getId());
            }
        }
        NewProfilePos newProfilePos = AppState.getAppState().getDb().queryLocalProfilePos();
        ContentValues localProfilePosVaules = new ContentValues();
        localProfilePosVaules.put("nowPosition", newProfilePos.getNowPosition() - 1);
        AppState.getAppState().getDb().updateLocalProPos("tLocalProfilePos", localProfilePosVaules, newProfilePos.getId());

        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(getContext(), profileListItem.getPrefrenceName());
        // The preference storage is removed, and the success message and refresh happen, only when
        // clearing its data returns true.
        if (sharePreferenceUtil.DeleteDates()) {
            sharePreferenceUtil.DeleteSharePrefence();
            ToastUtil.showShort(getContext(), R.string.fragment_xbox_one_delete_success);
            refresh();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume shows any changes made in the details activity.
        refresh();
    }

    @Override
    public void refresh() {
        initView();
        initData();
    }

    @Override
    public void onClick(View view) {
        // No view ids are handled, so every click reaches default and does nothing.
        switch (view.getId()) {

            default:
                break;
        }
    }
}
