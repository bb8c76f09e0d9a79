package com.zalnenix.keyboard.ui.fragment;

import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.adapter.KeyMoveAdapter;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.AssignPadDialog;
import com.zalnenix.keyboard.common.NumberScaleSeekbar;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.enitity.KeyMoveInfo;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.AssignDialogListener;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.SaveProfile;
import com.zalnenix.keyboard.surfaceview.Surfaceview_BallisticCurve;
import com.zalnenix.keyboard.ui.DeviceActivity;
import com.zalnenix.keyboard.ui.GameSetingsActivity;
import com.zalnenix.keyboard.ui.MainActivity;
import com.zalnenix.keyboard.util.Util;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class Fragment_normal extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, SaveProfile, NotifyBroadcast, AdapterView.OnItemClickListener {
    private Parameter defaultParameter;

    private NumberScaleSeekbar scaleseekbar_BallisticX;
    private NumberScaleSeekbar scaleseekbar_BallisticY;
    private Surfaceview_BallisticCurve surfaceview_ballistic;

    /**
     * Curve control points: x position (0..20) mapped to its y value.
     */
    private HashMap<Integer, Integer> hashmap = new HashMap<>();
    /**
     * The x positions that have a control point in hashmap.
     */
    private List<Integer> ListX = new ArrayList<Integer>();


    private int postion = 0;
    /**
     * -1 means no neighbouring point has been found yet.
     */
    private int pointOne = -1;
    private int pointTwo = -1;
    private HashMap<Integer, Integer> bleHashmap = new HashMap<Integer, Integer>();
    private boolean trackFlag = false;
    private int trackInt = 0;

    private Parameter parameter = new Parameter();
    private float e;

    private byte[] bytes_20 = new byte[20];
    private String prefrenceName = "";
    private Boolean SeekbarState = false;

    private List<KeyMoveInfo> lists = new ArrayList<>();
    private KeyMoveAdapter adapter;

    /**
     * Every frame builder rewrites bytes 1..19 of the shared buffer, so no bytes from a previous
     * frame remain; byte 0 is never touched here. Byte 1 equals the number of payload bytes
     * starting at index 4, byte 2 is the command id, and byte 3 is always 0.
     */
    private void sortSpeedyData(SeekBar seekBar) {
        bytes_20[1] = (byte) 0x02;// 2
        bytes_20[2] = (byte) 0xAA;// speedY
        bytes_20[3] = (byte) 0x00;

        // The cast keeps only the low 8 bits, so progress must stay within 0..255 to arrive
        // unchanged.
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = (byte) 0x00;
        }
        // Byte 1 is 2 here, so the stored value also carries a second, zero element.
        int[] speedY = {seekBar.getProgress(), 0};
        parameter.setMouse_Speed_Y(speedY);
        AppState.getAppState().getParameter().setMouse_Speed_Y(speedY);

    }

    private void sortYXData(SeekBar seekBar) {
        bytes_20[1] = (byte) 0x04;// 4
        bytes_20[2] = (byte) 0xB0;// mouse_XY
        bytes_20[3] = (byte) 0x00;

        float progressValue = seekBar.getProgress();
        String s_yx = Integer.toBinaryString(seekBar.getProgress());
        int length_yx = s_yx.length();
        if (length_yx <= 16) {
            for (int i = 0; i < 16 - length_yx; i++) {
                s_yx = "0" + s_yx;//高８位，低８位
            }
        }

        // Little-endian split of the padded 16-bit string: low 8 bits to byte 4, high 8 bits to
        // byte 5. Example: progress 300 = 0x012C gives byte 4 = 0x2C and byte 5 = 0x01.
        bytes_20[5] = (byte)Integer.parseInt(s_yx.substring(0, 8), 2);
        bytes_20[4] = (byte)Integer.parseInt(s_yx.substring(8, 16), 2);

        bytes_20[6] = (byte) 0x00;
        bytes_20[7] = (byte) 0x00;
        for (int i = 8; i < 20; i++) {
            bytes_20[i] = (byte) 0x00;
        }

        // Stored in the same order as sent: low byte, high byte, then two zeros.
        int[] scaleYX = {Integer.parseInt(s_yx.substring(8, 16), 2), Integer.parseInt(s_yx.substring(0, 8), 2), 0, 0};
        parameter.setMouse_XY(scaleYX);
        AppState.getAppState().getParameter().setMouse_XY(scaleYX);

    }

    private void sortBallisticXData(SeekBar seekBar) {
        postion = seekBar.getProgress();
        if (hashmap.get(postion) != null) {
            scaleseekbar_BallisticY.setProgress(hashmap.get(postion));
        } else {
            // Scans x=1..19: every listed point left of the thumb overwrites pointOne, so the
            // nearest one wins; the first listed point to the right becomes pointTwo and j=20 ends
            // the scan.
            for (int j = 1; j < 20; j++) {
                if (postion > j) {
                    for (int k = 0; k < ListX.size(); k++) {
                        if (ListX.get(k) == j) {
                            pointOne = j;
                            break;
                        }
                    }

                } else if (postion < j) {
                    for (int k = 0; k < ListX.size(); k++) {
                        if (ListX.get(k) == j) {
                            pointTwo = j;
                            j = 20;
                            break;
                        }
                    }
                }
            }
            if (pointOne == -1) {
                pointOne = 0;
            }
            if (pointTwo == -1) {
                pointTwo = 20;
            }
            // If no listed point lies on a side, the ends 0 and 20 are used instead, so hashmap
            // must hold values for 0 and 20 or unboxing a missing entry throws. Example: points
            // (5,40) and (10,90) at x=7 give (7-5)*(90-40)/(10-5)+40 = 60; the integer division
            // truncates.
            int y1 = hashmap.get(pointOne);
            int y2 = hashmap.get(pointTwo);
            int x1 = pointOne;
            int x2 = pointTwo;
            int x = postion;
            // Reset to the -1 sentinel because sortBallisticYData reuses these fields and tests
            // for -1 to detect a missing neighbour.
            pointOne = -1;
            pointTwo = -1;
            scaleseekbar_BallisticY.setProgress((((x - x1) * (y2 - y1)) / (x2 - x1)) + y1);
        }
        surfaceview_ballistic.setNowX(seekBar.getProgress());
        surfaceview_ballistic.invalidate();
    }

    private void sortBallisticYData(SeekBar seekBar) {
        boolean flag = false;
        Comparator comp = new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                int p1 = (int) lhs;
                int p2 = (int) rhs;
                if (p1 < p2) {
                    return -1;
                } else if (p1 == p2) {
                    return 0;
                } else {
                    return 1;
                }

            }
        };
        // Ascending order is required: the backward search below takes the nearest lower point and
        // the forward search the nearest higher one.
        Collections.sort(ListX, comp);
        // Builds all 21 curve values for x=0..20: listed points copy their stored y, the others
        // are interpolated linearly as in sortBallisticXData.
        for (int i = 0; i < 21; i++) {
            for (int j = 0; j < ListX.size(); j++) {
                if (i == ListX.get(j)) {
                    bleHashmap.put(i, hashmap.get(ListX.get(j)));
                    flag = true;
                    break;
                }
            }
            if (flag == false) {
                for (int k = ListX.size() - 1; k >= 0; k--) {
                    if (ListX.get(k) < i) {
                        pointOne = ListX.get(k);
                        break;
                    }
                }
                for (int h = 0; h < ListX.size(); h++) {
                    if (ListX.get(h) > i) {
                        pointTwo = ListX.get(h);
                        break;
                    }
                }
                if (pointOne == -1) {
                    pointOne = 0;
                }
                if (pointTwo == -1) {
                    pointTwo = 20;
                }
                int y1 = hashmap.get(pointOne);
                int y2 = hashmap.get(pointTwo);
                int x1 = pointOne;
                int x2 = pointTwo;
                int x = i;
                pointOne = -1;
                pointTwo = -1;
                bleHashmap.put(i, (((x - x1) * (y2 - y1)) / (x2 - x1)) + y1);
            } else {
                flag = false;
            }
        }
        int progressX = scaleseekbar_BallisticX.getProgress();
        int progressY = seekBar.getProgress();
        int[] track = parameter.getTrack();
        // The array from getTrack() is changed in place and the same array is then set on both
        // parameter and AppState.
        track[progressX] = progressY;
        parameter.setTrack(track);
        parameter.setMouse_TrackType(1);
        AppState.getAppState().getParameter().setTrack(track);

        // Interpolated entries get +128 so their high bit is set in the sent byte, e.g. 60 becomes
        // 188 (0xBC); listed points keep their plain value.
        for (int i = 0; i < 21; i++) {
            if (!ListX.contains(i)) {
                int temp = bleHashmap.get(i);
                bleHashmap.put(i, temp + 128);
            }
        }
        bytes_20[1] = (byte) 0x10;//16
        bytes_20[2] = (byte) 0xB4;//track
        bytes_20[3] = (byte) 0x00;
        bytes_20[4] = (byte) 0x01;//track_type
        // Byte 4 is the track type and bytes 5..19 carry bleHashmap entries 0..14, so only the
        // first 15 curve values fit in this frame.
        for (int i = 5; i < 20; i++) {

            bytes_20[i] = (byte) bleHashmap.get(i - 5).intValue();
        }

        trackFlag = true;
        trackInt++;
    }

    private void sortDeadZoneXData(SeekBar seekBar) {
        bytes_20[1] = (byte) 0x01;//1
        bytes_20[2] = (byte) 0xCA;//gameDeadzone_X
        bytes_20[3] = (byte) 0x00;
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = (byte) 0x00;
        }
        parameter.setGameDeadzone_X(seekBar.getProgress());
        AppState.getAppState().getParameter().setGameDeadzone_X(seekBar.getProgress());
    }

    private void sortDeadZoneYData(SeekBar seekBar) {
        bytes_20[1] = (byte) 0x01;//1
        bytes_20[2] = (byte) 0xCB;//gameDeadzone_Y
        bytes_20[3] = (byte) 0x00;
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = (byte) 0x00;
        }
        parameter.setGameDeadzone_Y(seekBar.getProgress());
        AppState.getAppState().getParameter().setGameDeadzone_Y(seekBar.getProgress());
    }

    private void sortTrajetoryKData(SeekBar seekBar) {
        bytes_20[1] = (byte) 0x04;// 4
        bytes_20[2] = (byte) 0xCC;// correction_A
        bytes_20[3] = (byte) 0x00;
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = (byte) 0x00;
        }
        int[] correctionA = {(byte) seekBar.getProgress(), 0, 0, 0};
        parameter.setCorrection_A(correctionA);
        AppState.getAppState().getParameter().setCorrection_A(correctionA);
    }

    private void sortTrajetoryBData(SeekBar seekBar) {
        bytes_20[1] = (byte) 0x01;//1
        bytes_20[2] = (byte) 0xD0;//correction_B
        bytes_20[3] = (byte) 0x00;
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = (byte) 0x00;
        }
        parameter.setCorrection_B(seekBar.getProgress());
        AppState.getAppState().getParameter().setCorrection_B(seekBar.getProgress());
    }

    private void sortWalkBtnData(SeekBar seekBar) {
        bytes_20[1] = (byte) 0x01;//1
        bytes_20[2] = (byte) 0x95;//walk
        bytes_20[3] = (byte) 0x00;
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = (byte) 0x00;
        }
        parameter.setWalk(seekBar.getProgress());
        AppState.getAppState().getParameter().setWalk(seekBar.getProgress());
    }

    private void sortSnipeXData(SeekBar seekBar) {
        bytes_20[1] = (byte) 0x01;//1
        bytes_20[2] = (byte) 0x92;//snipe_X
        bytes_20[3] = (byte) 0x00;
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = (byte) 0x00;
        }
        parameter.setSnipe_X(seekBar.getProgress());
        AppState.getAppState().getParameter().setSnipe_X(seekBar.getProgress());
    }

    private void sortSnipeYData(SeekBar seekBar) {
        bytes_20[1] = (byte) 0x01;//1
        bytes_20[2] = (byte) 0x93;//snipe_Y
        bytes_20[3] = (byte) 0x00;
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = (byte) 0x00;
        }
        parameter.setSnipe_Y(seekBar.getProgress());
        AppState.getAppState().getParameter().setSnipe_Y(seekBar.getProgress());
    }

    private void sortSenData(SeekBar seekBar) {
        bytes_20[1] = (byte) 0x01;//1
        bytes_20[2] = (byte) 0x96;//mic_Volume
        bytes_20[3] = (byte) 0x00;

        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = (byte) 0x00;
        }
        parameter.setMicVolume(seekBar.getProgress());
        AppState.getAppState().getParameter().setMicVolume(seekBar.getProgress());

    }

    private void sortPlayData(SeekBar seekBar) {
        bytes_20[1] = (byte) 0x01;//1
        bytes_20[2] = (byte) 0x97;//headseMix
        bytes_20[3] = (byte) 0x00;

        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = (byte) 0x00;
        }
        parameter.setHeadseMix(seekBar.getProgress());
        AppState.getAppState().getParameter().setHeadseMix(seekBar.getProgress());

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only releases while pressed or in touch mode build and send a frame.
        if (seekBar.isPressed() || seekBar.isInTouchMode()) {
            switch (seekBar.getId()) {
                case R.id.scaleseekbar_walkBtn:
                    sortWalkBtnData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_snipeBtnX:
                    sortSnipeXData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_snipeBtnY:
                    sortSnipeYData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_dpi:
                    sortDpiData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_deadzone:
                    sortMouseDeadZoneData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_speedx:
                    sortSpeedxData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_speedy:
                    sortSpeedyData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_yx:
                    sortYXData(seekBar);
                    sendToBle();
                    break;
                // Moving the X bar only repositions the Y bar and redraws the curve; nothing is
                // sent until the Y bar is released.
                case R.id.scaleseekbar_BallisticX:
                    sortBallisticXData(seekBar);
                    break;
                case R.id.scaleseekbar_BallisticY:
                    sortBallisticYData(seekBar);
                    // SeekbarState gates the send and is cleared afterwards, so one set of the
                    // flag allows only one track frame.
                    if (SeekbarState) {
                        sendToBle();
                        SeekbarState = false;
                    }
                    break;
                case R.id.scaleseekbar_deadzoneX:
                    sortDeadZoneXData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_deadzoneY:
                    sortDeadZoneYData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_trajetoryK:
                    sortTrajetoryKData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_trajetoryB:
                    sortTrajetoryBData(seekBar);
                    sendToBle();
                    break;
                default:
                    break;
            }
        }

    }

    private int bit0;
    private int bit1;
    private int bit2;
    private int bit3;
    private int bit4;
    private int bit5;
    private int bit6;
    private int bit7;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed() drops changes made through setChecked from code, so only user taps send a
        // frame.
        if (buttonView.isPressed()) {
            switch (buttonView.getId()) {
                case R.id.backlight_hold:
                    if (isChecked) {
                        parameter.getDeviceState().setBlackLEDState(1);
                    } else {
                        parameter.getDeviceState().setBlackLEDState(0);
                    }
                    sengSwitchStateToBle();
                    break;
                case R.id.walk_hold:
                    if (isChecked) {
                        parameter.getDeviceState().setWalkHold(1);
                    } else {
                        parameter.getDeviceState().setWalkHold(0);
                    }
                    sengSwitchStateToBle();
                    break;
                case R.id.snipe_hold:
                    if (isChecked) {
                        parameter.getDeviceState().setSnipeHold(1);
                    } else {
                        parameter.getDeviceState().setSnipeHold(0);
                    }
                    sengSwitchStateToBle();
                    break;
                case R.id.quick_hold:
                    if (isChecked) {
                        parameter.getDeviceState().setQuickHold(1);
                    } else {
                        parameter.getDeviceState().setQuickHold(0);
                    }
                    sengSwitchStateToBle();
                    break;
                case R.id.vertical_look_hold:
                    if (isChecked) {
                        parameter.getDeviceState().setYReversal(1);
                    } else {
                        parameter.getDeviceState().setYReversal(0);
                    }
                    sengSwitchStateToBle();
                    break;
                default:
                    break;
            }
        }
    }

    public void sengSwitchStateToBle() {
        bytes_20[1] = (byte) 0x02;//2
        bytes_20[2] = (byte) 0x90;
        bytes_20[3] = (byte) 0x00;
        bit0 = parameter.getDeviceState().getBlackLEDState();
        bit1 = parameter.getDeviceState().getSnipeHold();
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = parameter.getDeviceState().getWalkHold();
        bit4 = parameter.getDeviceState().getADSUserNormal();
        bit5 = parameter.getDeviceState().getADSLock();
        bit6 = parameter.getDeviceState().getYReversal();
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        // Packs the eight flags into one byte with bit7 written first, so bit0 (backlight) is the
        // lowest bit. Example: backlight 1 and walk hold 1 give "00001001" = 9. Each flag must be
        // 0 or 1, or parseInt with radix 2 throws.
        bytes_20[4] = (byte)Integer.parseInt(bit7+""+ bit6+""+ bit5+""+bit4+""+bit3+""+bit2+""+bit1+""+bit0,2);
        bytes_20[5] =(byte) 0x00;
        for (int i = 6; i < 20; i++) {
            bytes_20[i] = (byte) 0x00;
        }
        sendToBle();
        // The flags are written back to parameter and mirrored into AppState so both copies hold
        // the state that was just sent.
        parameter.getDeviceState().setBlackLEDState(bit0);
        parameter.getDeviceState().setSnipeHold(bit1);
        parameter.getDeviceState().setQuickHold(bit2);
        parameter.getDeviceState().setWalkHold(bit3);
        parameter.getDeviceState().setADSUserNormal(bit4);
        parameter.getDeviceState().setADSLock(bit5);
        parameter.getDeviceState().setYReversal(bit6);
        parameter.getDeviceState().setDPADKeyMode(bit7);

        AppState.getAppState().getParameter().getDeviceState().setBlackLEDState(bit0);
        AppState.getAppState().getParameter().getDeviceState().setSnipeHold(bit1);
        AppState.getAppState().getParameter().getDeviceState().setQuickHold(bit2);
        AppState.getAppState().getParameter().getDeviceState().setWalkHold(bit3);
        AppState.getAppState().getParameter().getDeviceState().setADSUserNormal(bit4);
        AppState.getAppState().getParameter().getDeviceState().setADSLock(bit5);
        AppState.getAppState().getParameter().getDeviceState().setYReversal(bit6);
        AppState.getAppState().getParameter().getDeviceState().setDPADKeyMode(bit7);
    }

    @Override
    public void save() {
        // Precondition: a profile must already be stored under "key" in this preference file with
        // at least one entry, since slot 0 is replaced and not appended.
        SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(), prefrenceName);
        XOneProfile xOneProfile_save = saveObjectUtil.getObject("key", XOneProfile.class);
        List<Parameter> list = xOneProfile_save.getProfileSetDat();
        list.set(0, parameter);
        xOneProfile_save.setProfileSetDat(list);
        saveObjectUtil.setObject("key", xOneProfile_save);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static normalFlag prevents a second registration of the receiver, whether it comes
        // from onResume or registerBroadcast.
        if (!GameSetingsActivity.normalFlag) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE);
            filter.addAction(DeviceActivity.UPDATE_MOUSE_INFO);
            getActivity().registerReceiver(gameSettingBroadcastReceiver, filter);
            GameSetingsActivity.normalFlag = true;
        }

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void registerBroadcast() {
        if (!GameSetingsActivity.normalFlag) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE);
            filter.addAction(DeviceActivity.UPDATE_MOUSE_INFO);
            getActivity().registerReceiver(gameSettingBroadcastReceiver, filter);
            GameSetingsActivity.normalFlag = true;
        }
    }

    @Override
    public void unRegisterBroadcast() {
        if (getActivity() != null) {
            try {
                getActivity().unregisterReceiver(gameSettingBroadcastReceiver);
                GameSetingsActivity.normalFlag = false;
            } catch (IllegalArgumentException e) {
                // Unregistering a receiver that is not registered only clears nothing; any other
                // IllegalArgumentException is rethrown. normalFlag is reset only after a
                // successful unregister.
                if (e.getMessage().contains("Receiver not registered")) {

                } else {
                    throw e;
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AssignPadDialog assignPadDialog = new AssignPadDialog(getContext(), lists.get(position).getButtonName(),
                lists.get(position).getXoneKeyMoveData(), defaultParameter.getKeyMove()[position], new AssignDialogListener() {

            @Override
            public void assignBack(int keyMove) {
                // -1 from the dialog means no key was chosen, so nothing is changed or sent.
                if (keyMove != -1) {
                    lists.get(position).setKeyMove(Util.keyMove2Key(keyMove));
                    lists.get(position).setXoneKeyMoveData(keyMove);
                    // The key arrays of parameter and AppState are updated in place at the same
                    // index as the adapter list.
                    parameter.getKeyMove()[position] = keyMove;
                    AppState.getAppState().getParameter().getKeyMove()[position] = keyMove;
                    adapter.notifyDataSetChanged();
                    bytes_20[1] = (byte) 0x01;//1
                    // The command id is 0x54 plus the list position, e.g. position 3 sends 0x57.
                    bytes_20[2] = (byte) (position + 0x54);
                    bytes_20[3] = (byte) 0x00;
                    bytes_20[4] = (byte) keyMove;
                    for (int i = 5; i < 20; i++) {
                        bytes_20[i] = (byte) 0x00;
                    }
                    sendToBle();
                }


            }
        });

        assignPadDialog.show();

    }

}
