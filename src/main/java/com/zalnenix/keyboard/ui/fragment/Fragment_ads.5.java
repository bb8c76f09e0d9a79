package com.zalnenix.keyboard.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.adapter.KeyMoveAdapter;
import com.zalnenix.keyboard.common.AssignPadDialog;
import com.zalnenix.keyboard.common.CustomTipDialog;
import com.zalnenix.keyboard.common.NumberScaleDpiSeekbar;
import com.zalnenix.keyboard.common.NumberScaleSeekbar;
import com.zalnenix.keyboard.common.OutPutDialog;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.enitity.KeyMoveInfo;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.AssignDialogListener;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.OutPutListener;
import com.zalnenix.keyboard.inter.SaveProfile;
import com.zalnenix.keyboard.surfaceview.Surfaceview_BallisticCurve;
import com.zalnenix.keyboard.ui.DelayActivity;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;
import java.util.Collections;
import java.util.Comparator;

/**
 * Settings page that edits a Parameter and pushes each change to the device as 20-byte frames.
 * Byte 0 is 0x90, byte 1 counts the data bytes, bytes 2 and 3 carry a 16-bit address low byte
 * first, and data starts at byte 4. A single key write uses address 232 + its keyMove index, e.g.
 * index 22 goes to 254.
 */
public class Fragment_ads extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener, SaveProfile, NotifyBroadcast, AdapterView.OnItemClickListener {

    private KeyMoveAdapter adapter;
    private LinearLayout assign_pad_joystickLL;
    private LinearLayout assign_pad_keyboardLL;
    private LinearLayout assign_pad_mouseLL;
    private ImageView ballistic;
    private RelativeLayout ballisticRL;
    private LinearLayout ballistic_detailLL;
    private CustomTipDialog customTipDialog;
    private RelativeLayout deadZoneRL;
    private ImageView dead_zone;
    /**
     * Source of the default key offered in every AssignPadDialog; each dialog reads the same
     * keyMove index that its callback writes into parameter.
     */
    private Parameter defaultParameter;
    private Button dpBtn;
    private ImageView dpi;
    private RelativeLayout dpiRL;
    private RelativeLayout fragment_ads_delayRL;
    private RelativeLayout fragment_ads_functionRL;
    private ImageView fragment_ads_function_onoff;
    private ImageButton fragment_ads_lock_tip;
    private RelativeLayout fragment_ads_mouseRL;
    private ImageView fragment_ads_mouse_onoff;
    private RelativeLayout fragment_normal_assign_joystickRL;
    private ImageView fragment_normal_assign_joystick_onoff;
    private RelativeLayout fragment_normal_assign_keyboardRL;
    private RelativeLayout fragment_normal_assign_mouseRL;
    private ImageView fragment_normal_assign_mouse_onoff;
    private ImageView fragment_normal_keyboard_onoff;
    private ImageButton funciton_quickBtn_tip;
    private ImageButton funciton_snipeBtn_tip;
    private ImageButton funciton_walkBtn_tip;
    private View function_detail;
    private LinearLayout gameDeadZone_detailLL;
    private RelativeLayout game_deadZoneRL;
    private ImageView game_dead_zone;
    private ImageButton game_dead_zone_tip;
    private Button lsBtn;
    private LinearLayout mouseLL;
    private Button mouse_afterBtn;
    private ImageButton mouse_ballistic_tip;
    private Button mouse_forwardBtn;
    private Button mouse_leftBtn;
    private Button mouse_rightBtn;
    private Button mouse_right_1;
    private Button mouse_right_2;
    private Button mouse_right_3;
    private Button mouse_scroll_downBtn;
    private Button mouse_scroll_pressBtn;
    private Button mouse_scroll_upBtn;
    private ImageButton mouse_trajectory_tip;
    private ImageButton mouse_yx_tip;
    /**
     * Passed unchanged to DelayActivity together with type, gameName and delayTime.
     */
    private int profileType;
    private ImageView quickBtn;
    private RelativeLayout quickRL;
    private RelativeLayout quick_holdRL;
    private RelativeLayout quick_outputRL;
    private ImageView quick_output_img;
    private Button rsBtn;
    private Button sbBtn;
    private ImageView sb_dlImg;
    private ImageView sb_drImg;
    private ImageView sb_ulImg;
    private ImageView sb_urImg;
    private NumberScaleSeekbar scaleseekbar_BallisticX;
    private NumberScaleSeekbar scaleseekbar_BallisticY;
    private NumberScaleSeekbar scaleseekbar_deadzone;
    private RelativeLayout scaleseekbar_deadzoneRL;
    private NumberScaleSeekbar scaleseekbar_deadzoneX;
    private NumberScaleSeekbar scaleseekbar_deadzoneY;
    private NumberScaleDpiSeekbar scaleseekbar_dpi;
    private RelativeLayout scaleseekbar_dpiRL;
    private NumberScaleSeekbar scaleseekbar_snipeBtnX;
    private RelativeLayout scaleseekbar_snipeBtnXRL;
    private NumberScaleSeekbar scaleseekbar_snipeBtnY;
    private RelativeLayout scaleseekbar_snipeBtnYRL;
    private NumberScaleSeekbar scaleseekbar_speedx;
    private RelativeLayout scaleseekbar_speedxRL;
    private NumberScaleSeekbar scaleseekbar_speedy;
    private RelativeLayout scaleseekbar_speedyRL;
    private NumberScaleSeekbar scaleseekbar_trajetoryB;
    private NumberScaleSeekbar scaleseekbar_trajetoryK;
    private NumberScaleSeekbar scaleseekbar_walkBtn;
    private RelativeLayout scaleseekbar_walkBtnRL;
    private NumberScaleSeekbar scaleseekbar_yx;
    private RelativeLayout scaleseekbar_yxRL;
    private ImageView snipeBtn;
    private RelativeLayout snipeRL;
    private ImageButton snipeX_add;
    private ImageButton snipeX_minus;
    private ImageButton snipeY_add;
    private ImageButton snipeY_minus;
    private RelativeLayout snipe_holdRL;
    private ImageView speed;
    private RelativeLayout speedRL;
    //曲线
    private Surfaceview_BallisticCurve surfaceview_ballistic;
    private ImageView trajectory;
    private RelativeLayout trajectoryRL;
    private LinearLayout trajectory_detailLL;
    private String type;
    private ImageButton vertical_look_tip;
    private Button volume_add;
    private Button volume_minus;
    private ImageView walkBtn;
    private RelativeLayout walkRL;
    private ImageButton walk_add;
    private RelativeLayout walk_holdRL;
    private ImageView yx;


    /**
     * Every branch that changes a key or setting updates the UI, the in-memory parameter and the
     * shared bytes_20 frame, then calls sendToBle(). Branches that only toggle a section touch
     * local flags and visibility and send nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Restores the 21 pad keys from the saved profile. The keys do not fit one frame, so
            // they are split over two frames staged in bytes_40.
            case R.id.pad_recovery:
                // toastInt is 0 for recovery, 1 for default and 2 for delete; each branch sets it
                // before sending.
                toastInt = 0;
                // Reads entry 1 of the stored profile list, so the saved XOneProfile must hold at
                // least two entries or List.get throws.
                SaveObjectUtil saveObjectUtil_pad = new SaveObjectUtil(getContext(), prefrenceName);
                Parameter recoverParameter_pad = saveObjectUtil_pad.getObject("key", XOneProfile.class).getProfileSetDat().get(1);

                // Frame two reads indices 16 to 31 of this array, so it must have at least 32
                // entries, not just the 21 shown in the list.
                final int keyMove_pad[] = recoverParameter_pad.getKeyMove();

                // The list is rebuilt from scratch with exactly 21 rows, labelled Button1 to
                // Button21, so row n always maps to keyMove[n].
                lists.clear();
                for (int n = 0; n < 21; n++) {
                    KeyMoveInfo keyMoveInfo = new KeyMoveInfo();
                    keyMoveInfo.setKeyMove(Util.keyMove2Key(keyMove_pad[n]));
                    keyMoveInfo.setXoneKeyMoveData(keyMove_pad[n]);
                    keyMoveInfo.setButtonName("Button" + (n + 1));
                    lists.add(keyMoveInfo);
                }
                adapter.notifyDataSetChanged();

                // The saved track type is restored along with the keys.
                parameter.setMouse_TrackType(recoverParameter_pad.getMouse_TrackType());

                // Writes into the array returned by getKeyMove(), so this only changes parameter
                // if that getter hands back the stored array itself.
                for (int i = 0; i < 21; i++) {
                    parameter.getKeyMove()[i] = keyMove_pad[i];
                }

                // Frame one: count 0x10 = 16, carrying keyMove indices 0 to 15.
                byte bytes_20_pad_first[] = new byte[20];
                bytes_20_pad_first[0] = (byte) 0x90;
                bytes_20_pad_first[1] = (byte) 0x10;

                // Left-pads the binary text to 16 digits. 232 gives "11101000" (8 digits), padded
                // to "0000000011101000". The split below only holds for values below 65536.
                String s_pad_first = Integer.toBinaryString(232);
                int length_pad_first = s_pad_first.length();
                if (length_pad_first <= 16) {
                    for (int k = 0; k < 16 - length_pad_first; k++) {
                        s_pad_first = "0" + s_pad_first;
                    }
                }

                // The first 8 digits are the high byte and go to byte 3; the last 8 are the low
                // byte and go to byte 2. For 232 this gives byte 3 = 0x00 and byte 2 = 0xE8.
                bytes_20_pad_first[3] = (byte) Integer.parseInt(s_pad_first.substring(0, 8), 2);
                bytes_20_pad_first[2] = (byte) Integer.parseInt(s_pad_first.substring(8, 16), 2);
                // Bytes 4 to 19 take keyMove indices 0 to 15. The (byte) cast keeps only the low 8
                // bits of each value.
                for (int pad = 4; pad < 20; pad++) {
                    bytes_20_pad_first[pad] = (byte) keyMove_pad[pad - 4];
                }
                // Frame one is staged in the first half of bytes_40.
                for (int n = 0; n < 20; n++) {
                    bytes_40[n] = bytes_20_pad_first[n];
                }

                // Frame two: count 0x05, so 16 + 5 = 21 keys across both frames.
                byte bytes_20_pad_second[] = new byte[20];
                bytes_20_pad_second[0] = (byte) 0x90;
                bytes_20_pad_second[1] = (byte) 0x05;

                // 247 splits into byte 3 = 0x00 and byte 2 = 0xF7.
                String s_pad_seconed = Integer.toBinaryString(247);
                int length_pad_second = s_pad_seconed.length();
                if (length_pad_second <= 16) {
                    for (int k = 0; k < 16 - length_pad_second; k++) {
                        s_pad_seconed = "0" + s_pad_seconed;
                    }
                }

                bytes_20_pad_second[3] = (byte) Integer.parseInt(s_pad_seconed.substring(0, 8), 2);
                bytes_20_pad_second[2] = (byte) Integer.parseInt(s_pad_seconed.substring(8, 16), 2);

                // The data bytes take indices 16 onward. Only the first five fall within the count
                // of 5 set in byte 1.
                for (int pad = 4; pad < 20; pad++) {
                    bytes_20_pad_second[pad] = (byte) keyMove_pad[pad - 4 + 16];
                }
                // Frame two is staged in the second half of bytes_40.
                for (int n = 0; n < 20; n++) {
                    bytes_40[n+20] = bytes_20_pad_second[n];
                }
                // Only frame one is copied into bytes_20 here; frame two stays in
                // bytes_40[20..39].
                for (int n = 0; n < 20; n++) {
                    bytes_20[n] = bytes_40[n];
                }
                // The flag is set and mPadPos advanced before sendToBle() runs, so both are
                // already updated when the send happens.
                pad_recovery = true;
                mPadPos++;
                sendToBle();

                break;

            // Same two-frame layout as recovery, but every pad key is set to 0 in the list, in
            // parameter and in both frames.
            case R.id.pad_delete:
                toastInt = 2;

                lists.clear();

                for (int n = 0; n < 21; n++) {
                    KeyMoveInfo keyMoveInfo = new KeyMoveInfo();
                    keyMoveInfo.setKeyMove(Util.keyMove2Key(0));
                    keyMoveInfo.setXoneKeyMoveData(0);
                    keyMoveInfo.setButtonName("Button" + (n + 1));
                    lists.add(keyMoveInfo);
                }
                adapter.notifyDataSetChanged();

                for (int i = 0; i < 21; i++) {
                    parameter.getKeyMove()[i] = 0;
                }

                // Same header and address as the first recovery frame (count 16, address 232);
                // only the data differs.
                byte bytes_20_pad_delete_first[] = new byte[20];
                bytes_20_pad_delete_first[0] = (byte) 0x90;
                bytes_20_pad_delete_first[1] = (byte) 0x10;

                String s_pad_delete_first = Integer.toBinaryString(232);
                int length_pad_delete_first = s_pad_delete_first.length();
                if (length_pad_delete_first <= 16) {
                    for (int k = 0; k < 16 - length_pad_delete_first; k++) {
                        s_pad_delete_first = "0" + s_pad_delete_first;
                    }
                }

                bytes_20_pad_delete_first[3] = (byte) Integer.parseInt(s_pad_delete_first.substring(0, 8), 2);
                bytes_20_pad_delete_first[2] = (byte) Integer.parseInt(s_pad_delete_first.substring(8, 16), 2);
                for (int pad = 4; pad < 20; pad++) {
                    bytes_20_pad_delete_first[pad] = 0x00;
                }
                for (int n = 0; n < 20; n++) {
                    bytes_40[n] = bytes_20_pad_delete_first[n];
                }

                // Same header and address as the second recovery frame (count 5, address 247),
                // with all data bytes zeroed.
                byte bytes_20_pad_delete_second[] = new byte[20];
                bytes_20_pad_delete_second[0] = (byte) 0x90;
                bytes_20_pad_delete_second[1] = (byte) 0x05;

                String s_pad_delete_seconed = Integer.toBinaryString(247);
                int length_pad_delete_second = s_pad_delete_seconed.length();
                if (length_pad_delete_second <= 16) {
                    for (int k = 0; k < 16 - length_pad_delete_second; k++) {
                        s_pad_delete_seconed = "0" + s_pad_delete_seconed;
                    }
                }

                bytes_20_pad_delete_second[3] = (byte) Integer.parseInt(s_pad_delete_seconed.substring(0, 8), 2);
                bytes_20_pad_delete_second[2] = (byte) Integer.parseInt(s_pad_delete_seconed.substring(8, 16), 2);
                for (int pad = 4; pad < 20; pad++) {
                    bytes_20_pad_delete_second[pad] = 0x00;
                }
                for (int n = 0; n < 20; n++) {
                    bytes_40[n+20] = bytes_20_pad_delete_second[n];
                }
                for (int n = 0; n < 20; n++) {
                    bytes_20[n] = bytes_40[n];
                }
                pad_recovery = true;
                mPadPos++;
                sendToBle();

                break;

            // The centre button's key slot depends on LR3DPmode. The default shown in the dialog
            // is always index 21, whatever the mode.
            case R.id.SB_center:

                // The button tag must already hold an Integer; a null or non-Integer tag makes
                // this cast fail.
                new AssignPadDialog(getContext(), rsORLsType, (int) sbBtn.getTag(), defaultParameter.getKeyMove()[21], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        // -1 means no key was chosen; in that case nothing is changed or sent.
                        if (keyNumber != -1) {
                            sbBtn.setText(Util.keyMove2Key(keyNumber));
                            sbBtn.setTag(keyNumber);

                            // Mode 0 stores index 21 at address 253, mode 1 stores index 46 at
                            // 278, and mode 2 stores index 47 at 279; each address is 232 + index.
                            // Any other mode updates the button but stores and sends nothing.
                            if (parameter.getLR3DPmode() == 0) {
                                parameter.getKeyMove()[21] = keyNumber;
                                // Count of one data byte. Byte 0 is not set here and keeps
                                // whatever bytes_20 last held.
                                bytes_20[1] = 0x01;
                                String s = Integer.toBinaryString(253);
                                int length = s.length();
                                if (length <= 16) {
                                    for (int j = 0; j < 16 - length; j++) {
                                        s = "0" + s;
                                    }
                                }
                                // 253 splits into byte 3 = 0x00 and byte 2 = 0xFD.
                                bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                                bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                                bytes_20[4] = (byte) keyNumber;

                                // Bytes 5 to 19 are cleared so no data from an earlier send is
                                // carried over.
                                for (int m = 5; m < 20; m++) {
                                    bytes_20[m] = 0x00;
                                }
                                sendToBle();
                            } else if (parameter.getLR3DPmode() == 1) {
                                parameter.getKeyMove()[46] = keyNumber;
                                bytes_20[1] = 0x01;
                                String s = Integer.toBinaryString(278);
                                int length = s.length();
                                if (length <= 16) {
                                    for (int j = 0; j < 16 - length; j++) {
                                        s = "0" + s;
                                    }
                                }
                                // 278 = 0x0116, so byte 3 = 0x01 and byte 2 = 0x16.
                                bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                                bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                                bytes_20[4] = (byte) keyNumber;

                                for (int m = 5; m < 20; m++) {
                                    bytes_20[m] = 0x00;
                                }
                                sendToBle();
                            } else if (parameter.getLR3DPmode() == 2) {
                                parameter.getKeyMove()[47] = keyNumber;
                                bytes_20[1] = 0x01;
                                String s = Integer.toBinaryString(279);
                                int length = s.length();
                                if (length <= 16) {
                                    for (int j = 0; j < 16 - length; j++) {
                                        s = "0" + s;
                                    }
                                }
                                // 279 = 0x0117, so byte 3 = 0x01 and byte 2 = 0x17.
                                bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                                bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                                bytes_20[4] = (byte) keyNumber;

                                for (int m = 5; m < 20; m++) {
                                    bytes_20[m] = 0x00;
                                }
                                sendToBle();
                            }
                        }
                    }
                }).show();

                break;

            // Unlike the other recovery branches, this one reads profile entry 0, so the stored
            // list must hold at least one entry.
            case R.id.pad_mouse_recovery:
                toastInt = 0;

                SaveObjectUtil saveObjectUtil_pad_mouse = new SaveObjectUtil(getContext(), prefrenceName);
                Parameter recoverParameter_pad_mouse = saveObjectUtil_pad_mouse.getObject("key", XOneProfile.class).getProfileSetDat().get(0);

                mouse_leftBtn.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[22]));
                mouse_leftBtn.setTag(recoverParameter_pad_mouse.getKeyMove()[22]);
                mouse_rightBtn.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[23]));
                mouse_rightBtn.setTag(recoverParameter_pad_mouse.getKeyMove()[23]);
                mouse_scroll_pressBtn.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[24]));
                mouse_scroll_pressBtn.setTag(recoverParameter_pad_mouse.getKeyMove()[24]);
                mouse_forwardBtn.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[25]));
                mouse_forwardBtn.setTag(recoverParameter_pad_mouse.getKeyMove()[25]);
                mouse_afterBtn.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[26]));
                mouse_afterBtn.setTag(recoverParameter_pad_mouse.getKeyMove()[26]);
                mouse_scroll_upBtn.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[29]));
                mouse_scroll_upBtn.setTag(recoverParameter_pad_mouse.getKeyMove()[29]);
                mouse_scroll_downBtn.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[30]));
                mouse_scroll_downBtn.setTag(recoverParameter_pad_mouse.getKeyMove()[30]);
                volume_add.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[27]));
                volume_add.setTag(parameter.getKeyMove()[27]);
                volume_minus.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[28]));
                volume_minus.setTag(parameter.getKeyMove()[28]);
                mouse_right_1.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[41]));
                mouse_right_1.setTag(parameter.getKeyMove()[41]);
                mouse_right_2.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[42]));
                mouse_right_2.setTag(parameter.getKeyMove()[42]);
                mouse_right_3.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[43]));
                mouse_right_3.setTag(parameter.getKeyMove()[43]);

                // Only the first seven buttons are asked to redraw here.
                mouse_leftBtn.postInvalidate();
                mouse_rightBtn.postInvalidate();
                mouse_scroll_pressBtn.postInvalidate();
                mouse_forwardBtn.postInvalidate();
                mouse_afterBtn.postInvalidate();
                mouse_scroll_upBtn.postInvalidate();
                mouse_scroll_downBtn.postInvalidate();

                // parameter takes back indices 22 to 30 only.
                parameter.getKeyMove()[22] = recoverParameter_pad_mouse.getKeyMove()[22];
                parameter.getKeyMove()[23] = recoverParameter_pad_mouse.getKeyMove()[23];
                parameter.getKeyMove()[24] = recoverParameter_pad_mouse.getKeyMove()[24];
                parameter.getKeyMove()[25] = recoverParameter_pad_mouse.getKeyMove()[25];
                parameter.getKeyMove()[26] = recoverParameter_pad_mouse.getKeyMove()[26];
                parameter.getKeyMove()[27] = recoverParameter_pad_mouse.getKeyMove()[27];
                parameter.getKeyMove()[28] = recoverParameter_pad_mouse.getKeyMove()[28];
                parameter.getKeyMove()[29] = recoverParameter_pad_mouse.getKeyMove()[29];
                parameter.getKeyMove()[30] = recoverParameter_pad_mouse.getKeyMove()[30];

                // The whole frame is written here, including byte 0: count 0x09 covers the nine
                // values in bytes 4 to 12, which are keyMove indices 22 to 30.
                bytes_20[0] = (byte) 0x90;
                bytes_20[1] = 0x09;
                bytes_20[2] = 0x6a;
                bytes_20[3] = 0x00;
                bytes_20[4] = (byte) recoverParameter_pad_mouse.getKeyMove()[22];
                bytes_20[5] = (byte) recoverParameter_pad_mouse.getKeyMove()[23];
                bytes_20[6] = (byte) recoverParameter_pad_mouse.getKeyMove()[24];
                bytes_20[7] = (byte) recoverParameter_pad_mouse.getKeyMove()[25];
                bytes_20[8] = (byte) recoverParameter_pad_mouse.getKeyMove()[26];
                bytes_20[9] = (byte) recoverParameter_pad_mouse.getKeyMove()[27];
                bytes_20[10] = (byte) recoverParameter_pad_mouse.getKeyMove()[28];
                bytes_20[11] = (byte) recoverParameter_pad_mouse.getKeyMove()[29];
                bytes_20[12] = (byte) recoverParameter_pad_mouse.getKeyMove()[30];
                // Bytes 13 to 19 are cleared so no data from an earlier send is carried over.
                for (int j = 13; j < 20; j++) {
                    bytes_20[j] = 0x00;
                }
                sendToBle();

                // Unlike the pad branches, this flag is raised after sendToBle() has returned.
                pad_mouse_recovery = true;
                break;
            //按键
            case R.id.fragment_normal_assign_keyboardRL:

                // Each section toggle flips its flag, swaps the on/off icon and shows or hides its
                // panel; nothing is sent to the device.
                if (assign_keyboard_flag) {
                    assign_keyboard_flag = false;
                    fragment_normal_keyboard_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off));
                    assign_pad_keyboardLL.setVisibility(View.GONE);

                } else {
                    assign_keyboard_flag = true;
                    fragment_normal_keyboard_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                    assign_pad_keyboardLL.setVisibility(View.VISIBLE);

                }
                break;

            //摇杆
            case R.id.fragment_normal_assign_joystickRL:

                if (assign_joystick_flag) {
                    assign_joystick_flag = false;
                    fragment_normal_assign_joystick_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off));
                    assign_pad_joystickLL.setVisibility(View.GONE);

                } else {
                    assign_joystick_flag = true;
                    fragment_normal_assign_joystick_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                    assign_pad_joystickLL.setVisibility(View.VISIBLE);

                }
                break;

            //切换dpad
            case R.id.fragment_normal_assign_pad_dp:
                // The three stick-mode buttons write address 280 (0x0118), with the mode value 0,
                // 1 or 2 in byte 4.
                bytes_20[1] = 0x01;
                String s_dpad = Integer.toBinaryString(280);
                int length_dpad = s_dpad.length();
                if (length_dpad <= 16) {
                    for (int j = 0; j < 16 - length_dpad; j++) {
                        s_dpad = "0" + s_dpad;
                    }
                }
                bytes_20[3] = (byte) Integer.parseInt(s_dpad.substring(0, 8), 2);
                bytes_20[2] = (byte) Integer.parseInt(s_dpad.substring(8, 16), 2);
                // Byte 3 is reassigned here after the split above, so the value sent is 0x00.
                bytes_20[3] = (byte) 0x00;
                // Mode 0 goes in byte 4, matching setLR3DPmode(0) below.
                bytes_20[4] = (byte) 0x00;
                for (int j = 5; j < 20; j++) {
                    bytes_20[j] = 0x00;
                }
                sendToBle();

                // parameter and the button labels are updated only after the frame has been handed
                // to sendToBle().
                parameter.setLR3DPmode(0);
                sbBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[21]));
                sbBtn.setTag(parameter.getKeyMove()[21]);
                sbBtn.setClickable(true);
                // The selected mode is shown in dark gray; the other two use the main colour.
                dpBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));
                rsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
                lsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));

                sbBtn.setVisibility(View.VISIBLE);
                // In mode 0 the four diagonal images are hidden; both stick modes show them.
                sb_drImg.setVisibility(View.INVISIBLE);
                sb_urImg.setVisibility(View.INVISIBLE);
                sb_dlImg.setVisibility(View.INVISIBLE);
                sb_ulImg.setVisibility(View.INVISIBLE);

                break;

            case R.id.fragment_normal_assign_pad_ls:
                bytes_20[1] = 0x01;
                String s_ls = Integer.toBinaryString(280);
                int length_ls = s_ls.length();
                if (length_ls <= 16) {
                    for (int j = 0; j < 16 - length_ls; j++) {
                        s_ls = "0" + s_ls;
                    }
                }
                bytes_20[3] = (byte) Integer.parseInt(s_ls.substring(0, 8), 2);
                bytes_20[2] = (byte) Integer.parseInt(s_ls.substring(8, 16), 2);
                // Mode 1 goes in byte 4, matching setLR3DPmode(1). Byte 3 keeps the split value
                // 0x01 here.
                bytes_20[4] = (byte) 0x01;
                for (int j = 5; j < 20; j++) {
                    bytes_20[j] = 0x00;
                }
                sendToBle();

                parameter.setLR3DPmode(1);
                // In mode 1 the centre button shows index 47.
                sbBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[47]));
                sbBtn.setTag(parameter.getKeyMove()[47]);
                sbBtn.setClickable(true);
                dpBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
                rsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
                lsBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));

                sbBtn.setVisibility(View.VISIBLE);
                sb_drImg.setVisibility(View.VISIBLE);
                sb_urImg.setVisibility(View.VISIBLE);
                sb_dlImg.setVisibility(View.VISIBLE);
                sb_ulImg.setVisibility(View.VISIBLE);

                break;

            case R.id.fragment_normal_assign_pad_rs:
               bytes_20[1] = 0x01;
                String s_rs = Integer.toBinaryString(280);
                int length_rs = s_rs.length();
                if (length_rs <= 16) {
                    for (int j = 0; j < 16 - length_rs; j++) {
                        s_rs = "0" + s_rs;
                    }
                }
                bytes_20[3] = (byte) Integer.parseInt(s_rs.substring(0, 8), 2);
                bytes_20[2] = (byte) Integer.parseInt(s_rs.substring(8, 16), 2);
                // Byte 3 is reassigned to 0x00 after the split, as in the d-pad branch.
                bytes_20[3] = (byte) 0x00;
                // Mode 2 goes in byte 4, matching setLR3DPmode(2).
                bytes_20[4] = (byte) 0x02;
                for (int j = 5; j < 20; j++) {
                    bytes_20[j] = 0x00;
                }
                sendToBle();


                parameter.setLR3DPmode(2);
                // In mode 2 the centre button shows index 46.
                sbBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[46]));
                sbBtn.setTag(parameter.getKeyMove()[46]);
                sbBtn.setClickable(true);
                dpBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
                rsBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));
                lsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));

                sbBtn.setVisibility(View.VISIBLE);
                sb_drImg.setVisibility(View.VISIBLE);
                sb_urImg.setVisibility(View.VISIBLE);
                sb_dlImg.setVisibility(View.VISIBLE);
                sb_ulImg.setVisibility(View.VISIBLE);

                break;

            //鼠标
            case R.id.fragment_normal_assign_mouseRL:

                if (assign_mouse_flag) {
                    assign_mouse_flag = false;
                    fragment_normal_assign_mouse_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off));
                    assign_pad_mouseLL.setVisibility(View.GONE);

                } else {
                    assign_mouse_flag = true;
                    fragment_normal_assign_mouse_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                    assign_pad_mouseLL.setVisibility(View.VISIBLE);

                }
                break;

          //鼠标数据分配
            case R.id.mouse_left:

                // Each mouse dialog below follows one pattern: read the default at index k, store
                // the chosen key at keyMove[k], and send it to address 232 + k. Here k = 22.
                new AssignPadDialog(getContext(), "Mouse_left", (int) mouse_leftBtn.getTag(), defaultParameter.getKeyMove()[22], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_leftBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_leftBtn.setTag(keyNumber);
                            mouse_leftBtn.postInvalidate();
                            parameter.getKeyMove()[22] = keyNumber;

                            bytes_20[1] = 0x01;
                            // 254 = 0x00FE, so byte 3 = 0x00 and byte 2 = 0xFE.
                            String s = Integer.toBinaryString(254);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;
            case R.id.mouse_right:
                // Index 23, address 255 (0x00FF).
                new AssignPadDialog(getContext(), "Mouse_right", (int) mouse_rightBtn.getTag(), defaultParameter.getKeyMove()[23], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_rightBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_rightBtn.setTag(keyNumber);
                            mouse_rightBtn.postInvalidate();
                            parameter.getKeyMove()[23] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(255);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;
            case R.id.mouse_forward:
                // Index 25, address 257 (0x0101, so byte 3 = 0x01 and byte 2 = 0x01).
                new AssignPadDialog(getContext(), "Mouse Forward", (int) mouse_forwardBtn.getTag(), defaultParameter.getKeyMove()[25], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_forwardBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_forwardBtn.setTag(keyNumber);
                            mouse_forwardBtn.postInvalidate();
                            parameter.getKeyMove()[25] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(257);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;
            case R.id.mouse_after:
                // Index 26, address 258 (0x0102).
                new AssignPadDialog(getContext(), "Mouse After", (int) mouse_afterBtn.getTag(), defaultParameter.getKeyMove()[26], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_afterBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_afterBtn.setTag(keyNumber);
                            mouse_afterBtn.postInvalidate();
                            parameter.getKeyMove()[26] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(258);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;

            case R.id.scroll_down:
                // Index 30, address 262 (0x0106).
                new AssignPadDialog(getContext(), "Scroll down", (int) mouse_scroll_downBtn.getTag(), defaultParameter.getKeyMove()[30], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_scroll_downBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_scroll_downBtn.setTag(keyNumber);
                            mouse_scroll_downBtn.postInvalidate();
                            parameter.getKeyMove()[30] = keyNumber;


                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(262);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;

            case R.id.volume_add:
                // Index 27, address 259 (0x0103).
                new AssignPadDialog(getContext(), "Volume Add", (int) volume_add.getTag(), defaultParameter.getKeyMove()[27], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            volume_add.setText(Util.keyMove2Key(keyNumber));
                            volume_add.setTag(keyNumber);
                            volume_add.postInvalidate();
                            parameter.getKeyMove()[27] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(259);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;
            case R.id.volume_minus:
                // Index 28, address 260 (0x0104).
                new AssignPadDialog(getContext(), "Volume Minus", (int) volume_minus.getTag(), defaultParameter.getKeyMove()[28], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            volume_minus.setText(Util.keyMove2Key(keyNumber));
                            volume_minus.setTag(keyNumber);
                            volume_minus.postInvalidate();
                            parameter.getKeyMove()[28] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(260);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;

            case R.id.mouse_right_1:
                // Index 41, address 273 (0x0111).
                new AssignPadDialog(getContext(), "Mouse Right 1", (int) mouse_right_1.getTag(), defaultParameter.getKeyMove()[41], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_right_1.setText(Util.keyMove2Key(keyNumber));
                            mouse_right_1.setTag(keyNumber);
                            mouse_right_1.postInvalidate();
                            parameter.getKeyMove()[41] = keyNumber;


                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(273);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;

            case R.id.mouse_right_2:
                // Index 42, address 274 (0x0112).
                new AssignPadDialog(getContext(), "Mouse Right 2", (int) mouse_right_2.getTag(), defaultParameter.getKeyMove()[42], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_right_2.setText(Util.keyMove2Key(keyNumber));
                            mouse_right_2.setTag(keyNumber);
                            mouse_right_2.postInvalidate();
                            parameter.getKeyMove()[42] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(274);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;
            case R.id.mouse_right_3:
                // Index 43, address 275 (0x0113).
                new AssignPadDialog(getContext(), "Mouse Right 3", (int) mouse_right_3.getTag(), defaultParameter.getKeyMove()[43], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_right_3.setText(Util.keyMove2Key(keyNumber));
                            mouse_right_3.setTag(keyNumber);
                            mouse_right_3.postInvalidate();
                            parameter.getKeyMove()[43] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(275);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;
            case R.id.scroll_up:
                // Index 29, address 261 (0x0105).
                new AssignPadDialog(getContext(), "Scroll Up", (int) mouse_scroll_upBtn.getTag(), defaultParameter.getKeyMove()[29], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_scroll_upBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_scroll_upBtn.setTag(keyNumber);
                            mouse_scroll_upBtn.postInvalidate();
                            parameter.getKeyMove()[29] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(261);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;
            case R.id.scroll_press:
                // Index 24, address 256 (0x0100, so byte 2 = 0x00 and byte 3 = 0x01).
                new AssignPadDialog(getContext(), "Scroll Press", (int) mouse_scroll_pressBtn.getTag(), defaultParameter.getKeyMove()[24], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_scroll_pressBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_scroll_pressBtn.setTag(keyNumber);
                            mouse_scroll_pressBtn.postInvalidate();
                            parameter.getKeyMove()[24] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(256);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;

            case R.id.fragment_ads_lock_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.fragment_ads_lock_tip));
                customTipDialog.show();
                break;
            case R.id.fragment_ads_delayRL:
                // Request code 0; the result comes back through onActivityResult.
                Intent intent_ads_delay = new Intent(getContext(), DelayActivity.class);
                intent_ads_delay.putExtra("delayTime", delayTime);
                intent_ads_delay.putExtra("type", type);
                intent_ads_delay.putExtra("gameName", gameName);
                intent_ads_delay.putExtra("profileType", profileType);
                startActivityForResult(intent_ads_delay, 0);
                break;
            case R.id.fragment_ads_mouseRL:
                if (mouseFlag) {
                    mouseFlag = false;
                    fragment_ads_mouse_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off));
                    mouseLL.setVisibility(View.GONE);
                } else {
                    mouseFlag = true;
                    fragment_ads_mouse_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                    mouseLL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.fragment_ads_functionRL:
                if (functionFlag) {
                    functionFlag = false;
                    fragment_ads_function_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off));
                    function_detail.setVisibility(View.GONE);
                } else {
                    functionFlag = true;
                    fragment_ads_function_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                    function_detail.setVisibility(View.VISIBLE);
                }
                break;

            //功能恢复
            case R.id.funciton_recovery:
                // Restores the function settings from profile entry 1.
                toastInt = 0;
                SaveObjectUtil saveObjectUtil_fun = new SaveObjectUtil(getContext(), prefrenceName);
                Parameter recoverParameter_fun = saveObjectUtil_fun.getObject("key", XOneProfile.class).getProfileSetDat().get(1);

                function_recoveryOrDefault(recoverParameter_fun);

                break;
            //功能默认
            case R.id.funciton_default:
                // Default uses a fresh Parameter from defaultToNewStatus() rather than stored
                // data.
                toastInt = 1;

                function_recoveryOrDefault(defaultToNewStatus());

                break;
            case R.id.walkRL:
                if (walkFlag) {
                    walkFlag = false;
                    walkBtn.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    scaleseekbar_walkBtnRL.setVisibility(View.GONE);
                    walk_holdRL.setVisibility(View.GONE);

                } else {
                    walkFlag = true;
                    walkBtn.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    scaleseekbar_walkBtnRL.setVisibility(View.VISIBLE);
                    walk_holdRL.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.funciton_walkBtn_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.function_walkbtn));
                customTipDialog.show();
                break;
            case R.id.walk_minus:
                // SendFlag is raised before setProgress so it is already set when the seek bar's
                // change listener runs. The same order applies to every minus/add button below.
                SendFlag = true;
                scaleseekbar_walkBtn.setProgress(scaleseekbar_walkBtn.getProgress() - 1);

                break;
            case R.id.walk_add:
                SendFlag = true;
                scaleseekbar_walkBtn.setProgress(scaleseekbar_walkBtn.getProgress() + 1);
                break;
            case R.id.snipeRL:
                if (snipeFlag) {
                    snipeFlag = false;
                    snipeBtn.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    scaleseekbar_snipeBtnYRL.setVisibility(View.GONE);
                    scaleseekbar_snipeBtnXRL.setVisibility(View.GONE);
                    snipe_holdRL.setVisibility(View.GONE);

                } else {
                    snipeFlag = true;
                    snipeBtn.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    scaleseekbar_snipeBtnYRL.setVisibility(View.VISIBLE);
                    scaleseekbar_snipeBtnXRL.setVisibility(View.VISIBLE);
                    snipe_holdRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.funciton_snipeBtn_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.function_snipebtn));
                customTipDialog.show();
                break;
            case R.id.snipeX_minus:
                SendFlag = true;
                scaleseekbar_snipeBtnX.setProgress(scaleseekbar_snipeBtnX.getProgress() - 1);

                break;
            case R.id.snipeX_add:
                SendFlag = true;
                scaleseekbar_snipeBtnX.setProgress(scaleseekbar_snipeBtnX.getProgress() + 1);
                break;
            case R.id.snipeY_minus:
                SendFlag = true;
                scaleseekbar_snipeBtnY.setProgress(scaleseekbar_snipeBtnY.getProgress() - 1);

                break;
            case R.id.snipeY_add:
                SendFlag = true;
                scaleseekbar_snipeBtnY.setProgress(scaleseekbar_snipeBtnY.getProgress() + 1);
                break;
            case R.id.quickRL:
                if (quickFlag) {
                    quickFlag = false;
                    quickBtn.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    quick_outputRL.setVisibility(View.GONE);
                    quick_holdRL.setVisibility(View.GONE);
                } else {
                    quickFlag = true;
                    quickBtn.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    quick_outputRL.setVisibility(View.VISIBLE);
                    quick_holdRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.funciton_quickBtn_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.function_quickbtn));
                customTipDialog.show();
                break;
            // The chosen output value is stored in parameter and sent as one byte to address 296
            // (0x0128: byte 2 = 0x28, byte 3 = 0x01).
            case R.id.quick_output:
                OutPutDialog outPutDialog = new OutPutDialog(getContext(), new OutPutListener() {
                    @Override
                    public void onCallBack(final int backNumber) {
                       parameter.setQuick(backNumber);

                        // The image order does not follow the value order: 1 shows output_3 and 2
                        // shows output_2. Values outside 0 to 3 leave the image unchanged but are
                        // still stored and sent.
                        switch (backNumber) {
                            case 0:
                                quick_output_img.setImageResource(R.mipmap.output_1);
                                break;
                            case 1:
                                quick_output_img.setImageResource(R.mipmap.output_3);
                                break;
                            case 2:
                                quick_output_img.setImageResource(R.mipmap.output_2);
                                break;
                            case 3:
                                quick_output_img.setImageResource(R.mipmap.output_4);
                                break;

                        }
                        bytes_20[1] = 0x01;
                        String s = Integer.toBinaryString(296);
                        int length = s.length();
                        if (length <= 16) {
                            for (int j = 0; j < 16 - length; j++) {
                                s = "0" + s;
                            }
                        }
                        bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                        bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                        // The output value goes out as one byte; only its low 8 bits survive the
                        // cast.
                        bytes_20[4] = (byte) backNumber;

                        for (int i = 5; i < 20; i++) {
                            bytes_20[i] = 0x00;
                        }
                        sendToBle();
                    }
                });
                outPutDialog.show();
                break;

            //鼠标恢复
            case R.id.mouse_recovery:
                // Restores the mouse settings from profile entry 1.
                toastInt = 0;

                SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(), prefrenceName);
                Parameter recoverParameter_mouse = saveObjectUtil.getObject("key", XOneProfile.class).getProfileSetDat().get(1);
                mouse_recoveryOrDefault(recoverParameter_mouse);


                break;

            //鼠标默认
            case R.id.mouse_default:
                toastInt = 1;

                mouse_recoveryOrDefault(defaultToNewStatus());

                break;
            case R.id.dpiRL:
                // Only dpi_type 400 lets the DPI panel open. Types 100, 200 and 300 each show a
                // tip, and any other value does nothing.
                if (PreferenceUtil.getIntData(getContext(), "dpi_type") != 400) {
                    switch (PreferenceUtil.getIntData(getContext(), "dpi_type")) {
                        case 100:
                            ToastUtil.showShort(getContext(), R.string.dpi_tip_no_mouse);
                            break;
                        case 200:
                            ToastUtil.showShort(getContext(), R.string.dpi_tip_not_hori_mouse);
                            break;
                        case 300:
                            ToastUtil.showShort(getContext(), R.string.dpi_tip_hori_mouse_error_ver);
                            break;
                        default:
                            break;
                    }
                } else {
                    if (dpiFlag) {
                        dpiFlag = false;
                        dpi.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                        scaleseekbar_dpiRL.setVisibility(View.GONE);
                    } else {
                        dpiFlag = true;
                        dpi.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                        scaleseekbar_dpiRL.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.mouse_dpi_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.mouse_dpi));
                customTipDialog.show();
                break;
            case R.id.dpi_minus:
                SendFlag = true;
                scaleseekbar_dpi.setProgress(scaleseekbar_dpi.getProgress() - 1);

                break;
            case R.id.dpi_add:
                SendFlag = true;
                scaleseekbar_dpi.setProgress(scaleseekbar_dpi.getProgress() + 1);

                break;
            case R.id.deadZoneRL:
                if (deadZoneFlag) {
                    deadZoneFlag = false;
                    dead_zone.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    scaleseekbar_deadzoneRL.setVisibility(View.GONE);
                } else {
                    deadZoneFlag = true;
                    dead_zone.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    scaleseekbar_deadzoneRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mouse_dead_zone_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.mouse_game_zone));
                customTipDialog.show();
                break;
            case R.id.mousedeadzone_minus:
                SendFlag = true;
                scaleseekbar_deadzone.setProgress(scaleseekbar_deadzone.getProgress() - 1);

                break;
            case R.id.mousedeadzone_add:
                SendFlag = true;
                scaleseekbar_deadzone.setProgress(scaleseekbar_deadzone.getProgress() + 1);

                break;
            case R.id.speedRL:
                if (speedFlag) {
                    speedFlag = false;
                    speed.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    scaleseekbar_speedxRL.setVisibility(View.GONE);
                    scaleseekbar_speedyRL.setVisibility(View.GONE);
                } else {
                    speedFlag = true;
                    speed.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    scaleseekbar_speedxRL.setVisibility(View.VISIBLE);
                    scaleseekbar_speedyRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mouse_speed_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.mouse_speed));
                customTipDialog.show();
                break;
            case R.id.speedx_minus:
                SendFlag = true;
                scaleseekbar_speedx.setProgress(scaleseekbar_speedx.getProgress() - 1);

                break;
            case R.id.speedx_add:
                SendFlag = true;
                scaleseekbar_speedx.setProgress(scaleseekbar_speedx.getProgress() + 1);

                break;
            case R.id.speedy_minus:
                SendFlag = true;
                scaleseekbar_speedy.setProgress(scaleseekbar_speedy.getProgress() - 1);

                break;
            case R.id.speedy_add:
                SendFlag = true;
                scaleseekbar_speedy.setProgress(scaleseekbar_speedy.getProgress() + 1);

                break;
            case R.id.yxRL:
                if (yxFlag) {
                    yxFlag = false;
                    yx.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    scaleseekbar_yxRL.setVisibility(View.GONE);
                } else {
                    yxFlag = true;
                    yx.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    scaleseekbar_yxRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mouse_yx_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.mouse_yx));
                customTipDialog.show();
                break;
            case R.id.yx_minus:
                SendFlag = true;
                scaleseekbar_yx.setProgress(scaleseekbar_yx.getProgress() - 1);

                break;
            case R.id.yx_add:
                SendFlag = true;
                scaleseekbar_yx.setProgress(scaleseekbar_yx.getProgress() + 1);

                break;
            case R.id.vertical_look_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.invert_vertical_lock));
                customTipDialog.show();
                break;
            case R.id.ballisticRL:
                if (ballisticFlag) {
                    ballisticFlag = false;
                    ballistic.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    ballistic_detailLL.setVisibility(View.GONE);

                } else {
                    ballisticFlag = true;
                    ballistic.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    ballistic_detailLL.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.mouse_ballistic_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.mouse_ballistic));
                customTipDialog.show();
                break;
            // Resets the ballistic curve to a straight line: the view gets two points, (0, 0) and
            // (20, 100), and the device gets a fixed 21-entry track.
            case R.id.button_line:
                hashmap.clear();
                ListX.clear();
                hashmap.put(0, 0);
                hashmap.put(20, 100);

                ListX.add(0);
                ListX.add(20);
               // Entry 0 is 0, entry 20 is 100, and entries 1 to 19 are set by the loop below.
               int[] trackInt = new int[21];
                trackInt[0] = 0;
                trackInt[20] = 100;

                for (int i = 1; i < 20; i++) {

                    // Gives 133 for i = 1 and 223 for i = 19. Values above 127 become negative
                    // once cast to byte, but the 8-bit pattern is kept (133 is sent as 0x85).
                    trackInt[i] = 128 + (5 * i);
                }
                // Sorts in ascending order by unboxed int; a null element in ListX would throw
                // here.
                Comparator comp = new Comparator() {

                    public int compare(Object o1, Object o2) {

                        int p1 = ((Integer) o1).intValue();

                        int p2 = ((Integer) o2).intValue();

                        return p1 < p2 ? -1 : (p1 == p2 ? 0 : 1);

                    }

                };

                // Keeps ListX ascending for the curve view; with only 0 and 20 in it, the order
                // does not change.
                Collections.sort(ListX, comp);


                parameter.setTrack(trackInt);
                parameter.setMouse_TrackType(1);
                // The X/Y seek bars and the view's current point are reset to 0 along with the
                // curve.
                scaleseekbar_BallisticX.setProgress(0);
                scaleseekbar_BallisticY.setProgress(0);

                surfaceview_ballistic.setNowX(0);
                surfaceview_ballistic.setNowY(0);
                surfaceview_ballistic.setListX(ListX);
                surfaceview_ballistic.setmHashMap(hashmap);
                surfaceview_ballistic.postInvalidate();

                // Frame one: count 0x10, address 328 (0x0148: byte 2 = 0x48, byte 3 = 0x01).
                byte bytes_20_curve_one[] = new byte[20];
                bytes_20_curve_one[0] = (byte) 0x90;
                bytes_20_curve_one[1] = (byte) 0x10;

                String s_ballisticY_one = Integer.toBinaryString(328);
                int length_ballisticY_one = s_ballisticY_one.length();
                if (length_ballisticY_one <= 16) {
                    for (int k = 0; k < 16 - length_ballisticY_one; k++) {
                        s_ballisticY_one = "0" + s_ballisticY_one;
                    }
                }

                bytes_20_curve_one[3] = (byte) Integer.parseInt(s_ballisticY_one.substring(0, 8), 2);
                bytes_20_curve_one[2] = (byte) Integer.parseInt(s_ballisticY_one.substring(8, 16), 2);

                // One leading 0x01 byte, followed by track entries 0 to 14 in bytes 5 to 19; 1 +
                // 15 = the count of 16.
                bytes_20_curve_one[4] = 0x01;
                for (int pad = 5; pad < 20; pad++) {
                    bytes_20_curve_one[pad] = (byte)trackInt[pad-5];
                }
                for (int n = 0; n < 20; n++) {
                    bytes_40_line[n] = bytes_20_curve_one[n];
                }

                // Frame two: count 0x06, address 344 (0x0158), which is 328 + 16, directly after
                // frame one.
                byte bytes_20_curve_two[] = new byte[20];
                bytes_20_curve_two[0] = (byte) 0x90;
                bytes_20_curve_two[1] = (byte) 0x06;

                String s_ballisticY_two = Integer.toBinaryString(344);
                int length_ballisticY_two = s_ballisticY_two.length();
                if (length_ballisticY_two <= 16) {
                    for (int k = 0; k < 16 - length_ballisticY_two; k++) {
                        s_ballisticY_two = "0" + s_ballisticY_two;
                    }
                }

                bytes_20_curve_two[3] = (byte) Integer.parseInt(s_ballisticY_two.substring(0, 8), 2);
                bytes_20_curve_two[2] = (byte) Integer.parseInt(s_ballisticY_two.substring(8, 16), 2);

                // Bytes 4 to 9 carry track entries 15 to 20, so 15 + 6 = 21 entries across both
                // frames.
                for (int pad = 4; pad < 10; pad++) {
                    bytes_20_curve_two[pad] = (byte) trackInt[pad+11];
                }
                for (int n = 0; n < 20; n++) {
                    bytes_40_line[n+20] = bytes_20_curve_two[n];
                }
                // mMouseLinePos picks which 20-byte half of bytes_40_line goes out: 0 sends frame
                // one and 1 sends frame two. Any other value reads outside the 40 staged bytes.
                for (int n = 0; n < 20; n++) {
                    bytes_20[n] = bytes_40_line[mMouseLinePos*20 + n];
                }
                // The flag is set and mMouseLinePos advanced before sendToBle() runs.
                mouse_curve_line = true;
                mMouseLinePos++;
                sendToBle();
                break;

            case R.id.ballisticX_minus:
                SendFlag = true;
                scaleseekbar_BallisticX.setProgress(scaleseekbar_BallisticX.getProgress() - 1);
                break;

            case R.id.ballisticX_add:
                SendFlag = true;
                scaleseekbar_BallisticX.setProgress(scaleseekbar_BallisticX.getProgress() + 1);
                break;
            case R.id.ballisticY_minus:
                SendFlag = true;
                scaleseekbar_BallisticY.setProgress(scaleseekbar_BallisticY.getProgress() - 1);
                break;
            case R.id.ballisticY_add:
                SendFlag = true;
                scaleseekbar_BallisticY.setProgress(scaleseekbar_BallisticY.getProgress() + 1);
                break;
            case R.id.game_deadZoneRL:
                if (game_deadZoneFlag) {
                    game_deadZoneFlag = false;
                    game_dead_zone.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    gameDeadZone_detailLL.setVisibility(View.GONE);
                } else {
                    game_deadZoneFlag = true;
                    game_dead_zone.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    gameDeadZone_detailLL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.game_dead_zone_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.mouse_game_dead_zone));
                customTipDialog.show();
                break;
            case R.id.deadzoneX_minus:
                SendFlag = true;
                scaleseekbar_deadzoneX.setProgress(scaleseekbar_deadzoneX.getProgress() - 1);
                break;

            case R.id.deadzoneX_add:
                SendFlag = true;
                scaleseekbar_deadzoneX.setProgress(scaleseekbar_deadzoneX.getProgress() + 1);
                break;
            case R.id.deadzoneY_minus:
                SendFlag = true;
                scaleseekbar_deadzoneY.setProgress(scaleseekbar_deadzoneY.getProgress() - 1);
                break;
            case R.id.deadzoneY_add:
                SendFlag = true;
                scaleseekbar_deadzoneY.setProgress(scaleseekbar_deadzoneY.getProgress() + 1);
                break;
            case R.id.trajectoryRL:
                if (trajectoryFlag) {
                    trajectoryFlag = false;
                    trajectory.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    trajectory_detailLL.setVisibility(View.GONE);
                } else {
                    trajectoryFlag = true;
                    trajectory.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    trajectory_detailLL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mouse_trajectory_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.mouse_trajectory));
                customTipDialog.show();
                break;
            case R.id.trajetoryK_minus:
                SendFlag = true;
                scaleseekbar_trajetoryK.setProgress(scaleseekbar_trajetoryK.getProgress() - 1);
                break;
            case R.id.trajetoryK_add:
                SendFlag = true;
                scaleseekbar_trajetoryK.setProgress(scaleseekbar_trajetoryK.getProgress() + 1);
                break;
            case R.id.trajetoryB_minus:
                SendFlag = true;
                scaleseekbar_trajetoryB.setProgress(scaleseekbar_trajetoryB.getProgress() - 1);
                break;
            case R.id.trajetoryB_add:
                SendFlag = true;
                scaleseekbar_trajetoryB.setProgress(scaleseekbar_trajetoryB.getProgress() + 1);
                break;
            default:
                break;
        }
    }
}
