/*
 * Lists the games stored in the database and, when one is tapped, opens a TypeDialog whose two
 * actions each create a new local profile for that game. The first action writes a deviceType 0
 * row named "game_(n)" and builds an XOneProfile from 404 bytes. The second writes a deviceType 1
 * row named "game_<n>" and builds a KeyboardProfile from 256 bytes. Both pick n from the game's
 * counter row, preferring the lowest number on its deleted list. Each then inserts a tProfile row
 * at the next local position and loads the game's asset file under assets/profile. It saves the
 * profile object under the new name and switches the tab host to tab 2.
 */
package com.zalnenix.keyboard.ui.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.adapter.GameGridviewAdapter;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.KeyboardUtil;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.common.TypeDialog;
import com.zalnenix.keyboard.common.XoneProfileUtil;
import com.zalnenix.keyboard.enitity.GameGridItem;
import com.zalnenix.keyboard.enitity.NewProfilePos;
import com.zalnenix.keyboard.enitity.bledata.KeyboardProfile;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.CustomDialogListner;
import com.zalnenix.keyboard.util.EmptyUtil;
import com.zalnenix.keyboard.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 游戏图库(内置预览)
 */

public class Fragment_gamelib extends BaseFragment {
    /**
     * Inflated only once and reused across onCreateView calls, but the data and the list wiring
     * are rebuilt every time.
     */
    private View rootView;
    /**
     * 游戏列表
     */
    private ListView fragment_gamelib_gridView;

    /**
     * 数据
     */
    private List<GameGridItem> list;

    /**
     * 适配器
     */
    private GameGridviewAdapter adapter;

    /**
     * android.R.id.tabhost
     */
    private FragmentTabHost tabHost;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragmen_gamelib, null);
        }

        // initData must run first because initView builds the adapter from list.
        initData();
        initView();
        return rootView;
    }

    public void initData() {
        list = AppState.getAppState().getDb().queryAllGame();
    }

    public void initView() {
        // The tab host belongs to the hosting activity; both dialog actions use it to jump to tab
        // 2 after creating a profile.
        tabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);

        fragment_gamelib_gridView = (ListView) rootView.findViewById(R.id.fragment_gamelib_gridView);
        adapter = new GameGridviewAdapter(getActivity(), list);
        fragment_gamelib_gridView.setAdapter(adapter);
        fragment_gamelib_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured as final so both dialog callbacks below build names and look up
                // counters for the same game.
                final String gameName = list.get(position).getName();
                TypeDialog mDialog = new TypeDialog(getContext(), new CustomDialogListner() {
                    @Override
                    public void onClick(View view) {
                        // 跳转到profile页面
                        //获取当前游戏在数据库最新的存储地址
                        NewProfilePos new_profilePosOne = AppState.getAppState().getDb().queryXonePosInfoByName(gameName);
                        // A nowPosition of 0 for this game means no profile is created and the
                        // dialog action does nothing.
                        if (0L != new_profilePosOne.getNowPosition()) {
                            //拼装游戏的命名规则
                            long profilePos;
                            String game_name_one;
                            boolean isDelete = false;
                            String newString = "";
                            // With no deleted numbers, the counter's nowPosition becomes the new
                            // number. Otherwise a freed number is reused and nowPosition is left
                            // unchanged.
                            if (EmptyUtil.isEmpty(new_profilePosOne.getDeletePostion())) {
                                profilePos = new_profilePosOne.getNowPosition();
                            } else {
                                isDelete = true;
                                String deletePos = new_profilePosOne.getDeletePostion();
                                // Each colon-separated part must parse as a long, so "3:1:5" gives
                                // p = {3, 1, 5}.
                                String[] pos = deletePos.split(":");
                                long[] p = new long[pos.length];
                                for (int i = 0; i < pos.length; i++) {
                                    p[i] = Long.valueOf(pos[i]);
                                }
                                profilePos = Util.getMin(p);

                                // Every entry equal to the reused number is dropped, and the rest
                                // are appended in reverse order. With {3, 1, 5}, if Util.getMin
                                // gives 1, newString becomes "5:3:".
                                for (int k = p.length - 1; k > -1; k--) {
                                    if (p[k] != profilePos) {
                                        newString += p[k] + ":";
                                    }
                                }
                            }

                            // The round brackets distinguish these names from the keyboard
                            // action's angle brackets, which Fragment_keyboard's delete pattern
                            // matches. Example: game "Foo" with number 4 gives "Foo_(4)".
                            game_name_one = gameName + "_(" + profilePos + ")";
                            ContentValues new_values = new ContentValues();
                            // A reused number only rewrites deletePosition, with the trailing
                            // colon cut ("5:3:" to "5:3") or set to "" once the list is used up. A
                            // fresh number advances nowPosition, for example from 4 to 5.
                            if (isDelete) {
                                if (!EmptyUtil.isEmpty(newString)) {
                                    new_values.put("deletePosition", newString.substring(0, newString.length() - 1));
                                } else {
                                    new_values.put("deletePosition", "");
                                }
                            } else {
                                new_values.put("nowPosition", 1 + profilePos);
                            }
                            AppState.getAppState().getDb().updateNewXoneProPos("tNewXoneProfilePos", new_values, gameName);
                            //查询最新的本地配置文件存储地址
                            NewProfilePos localPofilePos = AppState.getAppState().getDb().queryLocalProfilePos();
                            //拼装本地配置文件的命名规则
                            ContentValues values = new ContentValues();
                            // The new row's id is the local counter's current nowPosition, so it
                            // goes at the end of the profile list. The counter is then advanced at
                            // the update below.
                            values.put("id", localPofilePos.getNowPosition());
                            values.put("name", game_name_one);
                            values.put("prefrenceName", game_name_one);
                            values.put("game", gameName);
                            values.put("profilePos", profilePos);
                            values.put("type", 0);
                            values.put("path", "data/data/" + getContext().getPackageName() + "/shared_prefs");
                            // deviceType 0 keeps this row out of Fragment_keyboard, which lists
                            // only deviceType 1 profiles.
                            values.put("deviceType", 0);
                            values.put("imageName", "default");
                            AppState.getAppState().getDb().insert("tProfile", values);
                            //更新数据库的本地配置文件的存储地址
                            ContentValues localValues = new ContentValues();
                            localValues.put("nowPosition", 1 + localPofilePos.getNowPosition());
                            AppState.getAppState().getDb().updateLocalProPos("tLocalProfilePos", localValues, localPofilePos.getId());
                            //拼装路径
                            InputStream is = getClass().getClassLoader().getResourceAsStream("assets/profile/" + gameName + ".txt");
                            try {
                                // Only one read call fills the buffer. The first 404 bytes are
                                // then turned into unsigned values 0 to 255, so a byte of -1
                                // becomes 255, before XoneProfileUtil.Byte2Profile parses them.
                                byte[] data = new byte[512];
                                is.read(data);
                                int[] dataInt = new int[404];
                                for (int i = 0; i < dataInt.length; i++) {
                                    dataInt[i] = data[i] & 0xFF;
                                }
                                XOneProfile mProfile = XoneProfileUtil.Byte2Profile(dataInt);
                                // The name's bytes in the platform default charset go into a
                                // 64-slot field, with the remaining slots zero. These bytes are
                                // not masked, so non-ASCII bytes are stored as negative ints.
                                int nameSize = game_name_one.getBytes().length;
                                int[] profileName = new int[64];
                                for (int i = 0; i < nameSize; i++) {
                                    profileName[i] = game_name_one.getBytes()[i];
                                }
                                if (nameSize < 64) {
                                    for (int i = nameSize; i < 64; i++) {
                                        profileName[i] = 0;
                                    }
                                }
                                mProfile.setProfileName(profileName);
                                SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(), game_name_one);
                                // Saved under key "key" in a store named after the new profile.
                                // Fragment_keyboard reads profiles back with the same key and
                                // name.
                                saveObjectUtil.setObject("key", mProfile);
                                is.close();

                                tabHost.setCurrentTab(2);
                                // A static field set so Fragment_profile can see which action
                                // created the profile: 0 here and 1 for the keyboard action.
                                Fragment_profile.currentItem = 0;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new CustomDialogListner() {
                    // Mirrors the first action, but uses the keyboard counter table, "_<n>" names,
                    // deviceType 1 and a 256-byte KeyboardProfile.
                    @Override
                    public void onClick(View view) {
                        //获取当前游戏在数据库最新的存储地址
                        NewProfilePos new_profilePosOne = AppState.getAppState().getDb().queryKeyboardPosInfoByName(gameName);
                        if (0L != new_profilePosOne.getNowPosition()) {
                            //拼装游戏的命名规则
                            long profilePos;
                            String game_name_one;
                            boolean isDelete = false;
                            String newString = "";
                            if (EmptyUtil.isEmpty(new_profilePosOne.getDeletePostion())) {
                                profilePos = new_profilePosOne.getNowPosition();
                            } else {
                                isDelete = true;
                                String deletePos = new_profilePosOne.getDeletePostion();
                                String[] pos = deletePos.split(":");
                                long[] p = new long[pos.length];
                                for (int i = 0; i < pos.length; i++) {
                                    p[i] = Long.valueOf(pos[i]);
                                }
                                profilePos = Util.getMin(p);
                                for (int k = p.length - 1; k > -1; k--) {
                                    if (p[k] != profilePos) {
                                        newString += p[k] + ":";
                                    }
                                }
                            }

                            // Example: "Foo" with number 2 gives "Foo_<2>".
                            // Fragment_keyboard.DeleteOperation matches this suffix to give the
                            // number back.
                            game_name_one = gameName + "_<" + profilePos + ">";

                            ContentValues new_values = new ContentValues();
                            if (isDelete) {
                                if (!EmptyUtil.isEmpty(newString)) {
                                    new_values.put("deletePosition", newString.substring(0, newString.length() - 1));
                                } else {
                                    new_values.put("deletePosition", "");
                                }
                            } else {
                                new_values.put("nowPosition", 1 + profilePos);
                            }
                            // The same update method is used here, with the keyboard counter table
                            // named explicitly.
                            AppState.getAppState().getDb().updateNewXoneProPos("tNewKeyboardProfilePos", new_values, gameName);
                            //查询最新的本地配置文件存储地址
                            NewProfilePos localPofilePos = AppState.getAppState().getDb().queryLocalProfilePos();
                            //拼装本地配置文件的命名规则
                            ContentValues values = new ContentValues();
                            values.put("id", localPofilePos.getNowPosition());
                            values.put("name", game_name_one);
                            values.put("prefrenceName", game_name_one);
                            values.put("type", 0);
                            values.put("game", gameName);
                            values.put("profilePos", profilePos);
                            values.put("path", "data/data/" + getContext().getPackageName() + "/shared_prefs");
                            // deviceType 1 makes this profile appear in Fragment_keyboard's list.
                            values.put("deviceType", 1);
                            values.put("imageName", "default");
                            AppState.getAppState().getDb().insert("tProfile", values);
                            //更新数据库的本地配置文件的存储地址
                            ContentValues localValues = new ContentValues();
                            localValues.put("nowPosition", 1 + localPofilePos.getNowPosition());
                            AppState.getAppState().getDb().updateLocalProPos("tLocalProfilePos", localValues, localPofilePos.getId());
                            //拼装路径
                            InputStream is = getClass().getClassLoader().getResourceAsStream("assets/profile/" + gameName + ".txt");
                            try {
                                byte[] data = new byte[512];
                                is.read(data);
                                // Only the first 256 bytes are converted for
                                // KeyboardUtil.Byte2Profile, unlike the 404 used by the first
                                // action.
                                int[] dataInt = new int[256];
                                for (int i = 0; i < dataInt.length; i++) {
                                    dataInt[i] = data[i] & 0xFF;
                                }
                                KeyboardProfile mProfile = KeyboardUtil.Byte2Profile(dataInt);
                                int nameSize = game_name_one.getBytes().length;
                                int[] profileName = new int[64];
                                for (int i = 0; i < nameSize; i++) {
                                    profileName[i] = game_name_one.getBytes()[i];
                                }
                                if (nameSize < 64) {
                                    for (int i = nameSize; i < 64; i++) {
                                        profileName[i] = 0;
                                    }
                                }
                                mProfile.setProfileName(profileName);
                                SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(), game_name_one);
                                saveObjectUtil.setObject("key", mProfile);
                                is.close();

                                tabHost.setCurrentTab(2);
                                Fragment_profile.currentItem = 1;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, gameName);
                mDialog.show();
            }
        });
        // The title and toolbar are set up after the list, each time the view is created.
        setmTitle(R.string.fragment_gamelib_title, false, false);
        initToolBar();
    }


}
