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
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.enitity.KeyMoveInfo;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.enitity.bledata.State_Mask;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.AssignDialogListener;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.SaveProfile;
import com.zalnenix.keyboard.ui.GameSetingsActivity;
import com.zalnenix.keyboard.ui.MainActivity;
import com.zalnenix.keyboard.util.Util;
import java.util.ArrayList;
import java.util.List;

/**
 * Page of ADS settings. Each change is written to the device as a 20-byte packet in bytes_20: byte
 * 1 is the value count (1, 2 or 0x10), bytes 2 and 3 are the low and high address bytes, values
 * start at index 4, and the remaining bytes are zeroed.
 */
public class Fragment_ads extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, SaveProfile, NotifyBroadcast, AdapterView.OnItemClickListener {
    private Parameter defaultParameter;
    private byte[] bytes_20 = new byte[20];
    private int bit0, bit1, bit2, bit3, bit4, bit5, bit6, bit7;


    private Parameter parameter = new Parameter();
    /**
     * Index of the next 20-byte block in bytes_160 that sendDatasToBle sends. It must stay in the
     * range 0 to 7.
     */
    private int mAdsPos = 0;
    /**
     * Eight 20-byte packets built in sendDatasToBle, in this order: switch state, walk, snipe,
     * sensitivity, mix, then three blocks of key moves.
     */
    private byte[] bytes_160 = new byte[160];
    private boolean ads_open = false;
    private String prefrenceName = "";
    private Boolean SeekbarState = false;
    private List<KeyMoveInfo> lists = new ArrayList<>();
    private KeyMoveAdapter adapter;
    private View ads_use;
    // 按 0x12b 地址处理滑动条数据
    private void sortPlayData(SeekBar parent) {
        // Fills bytes_20 with a one-byte write of the progress to address 0x12b and stores it as
        // the headset mix. It does not send anything itself.
        bytes_20[1] = 1;
        // The address is padded to 16 binary digits and split. The high byte goes to index 3 and
        // the low byte to index 2, so 0x12b gives 0x01 and 0x2b. The address must fit in 16 bits
        // for this split to hold.
        String s_playchat = Integer.toBinaryString(0x12b);
        int length_playchat = s_playchat.length();
        if (length_playchat <= 16) {
            for (int i = 0; i < 16 - length_playchat; i++) {
                s_playchat = "0" + s_playchat;
            }
        }
        bytes_20[3] = (byte) Integer.parseInt(s_playchat.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_playchat.substring(8, 16), 2);
        // Only the low 8 bits of the progress survive the cast. Values from 128 to 255 become
        // negative bytes with the same bits.
        bytes_20[4] = (byte) parent.getProgress();

        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0;
        }
        //保存数据
        parameter.setHeadseMix(parent.getProgress());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.scaleseekbar_speedx:
                break;
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // isInTouchMode is true whenever the device is in touch mode, so in practice this lets
        // most stops through.
        if (seekBar.isPressed() || seekBar.isInTouchMode()) {
            switch (seekBar.getId()) {
                case R.id.scaleseekbar_walkBtn://运动键
                    sortWalkBtnData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_snipeBtnX://瞄准键x
                    sortSnipeXData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_snipeBtnY://瞄准键y
                    sortSnipeYData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_dpi://dpi
                    sortDpiData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_deadzone://死区大小
                    sortMouseDeadZoneData(seekBar);
                    sendToBle();
                    break;

                case R.id.scaleseekbar_speedx://速度x
                    sortSpeedxData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_speedy://速度y
                    sortSpeedyData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_yx://y/x
                    sortYXData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_BallisticX://触屏x轴弹道
                    // This case only stores the value. Nothing is sent from here.
                    sortBallisticXData(seekBar);
                    break;
                case R.id.scaleseekbar_BallisticY://触屏y轴弹道
                    sortBallisticYData(seekBar);
                    // Sends only while SeekbarState is true, then clears it so that a later stop
                    // sends nothing until the flag is set again.
                    if (SeekbarState) {
                        sendToBle();
                        SeekbarState = false;
                    }
                    break;
                case R.id.scaleseekbar_deadzoneX://触屏x轴死区
                    sortDeadZoneXData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_deadzoneY://触屏y轴死区
                    sortDeadZoneYData(seekBar);
                    parameter.setGameDeadzone_Y(seekBar.getProgress());
                    sendToBle();
                    break;
                case R.id.scaleseekbar_trajetoryK://弹道轨迹k1
                    sortTrajetoryKData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_trajetoryB://弹道轨迹b3
                    sortTrajetoryBData(seekBar);
                    sendToBle();
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user taps pass this check. Calls to setChecked from code leave the button unpressed
        // and are ignored.
        if (buttonView.isPressed()) {
            switch (buttonView.getId()) {
                case R.id.backlight_hold: // 夜灯
                    if (isChecked) {
                        parameter.getDeviceState().setBlackLEDState(1);
                    } else {
                        parameter.getDeviceState().setBlackLEDState(0);
                    }
                    sendSwitchStateToBle();
                    break;
                case R.id.snipe_hold: // 瞄准键
                    if (isChecked) {
                        parameter.getDeviceState().setSnipeHold(1);
                    } else {
                        parameter.getDeviceState().setSnipeHold(0);
                    }
                    sendSwitchStateToBle();
                    break;
                case R.id.quick_hold: //快捷键
                    if (isChecked) {
                        parameter.getDeviceState().setQuickHold(1);
                    } else {
                        parameter.getDeviceState().setQuickHold(0);
                    }
                    sendSwitchStateToBle();
                    break;
                case R.id.walk_hold: // 运动键
                    if (isChecked) {
                        parameter.getDeviceState().setWalkHold(1);
                    } else {
                        parameter.getDeviceState().setWalkHold(0);
                    }
                    sendSwitchStateToBle();
                    break;
                case R.id.fragment_ads_ads: // ads
                    if (isChecked) {
                        ads_use.setVisibility(View.GONE);
                        // This local clone shadows the field only inside this block.
                        // synchronizeDataFromNormal copies its values into the field and marks ADS
                        // as on.
                        Parameter parameter = (Parameter) AppState.getAppState().getParameter().deepClone();
                        synchronizeDataFromNormal(parameter, 1);
                        refreView();
                        sendSwitchStateToBle();//发送ads开启状态
                    } else {
                        ads_use.setVisibility(View.VISIBLE);
                        // This still refers to the field, because the local clone is declared
                        // after it.
                        parameter.getDeviceState().setADSUserNormal(0);
                        Parameter parameter = (Parameter) AppState.getAppState().getParameter().deepClone();
                        synchronizeDataFromNormal(parameter, 0);
                        refreView();
                        // Passes the clone, not the field, so switch bits 0 to 3 come from the
                        // normal profile.
                        sendDatasToBle(parameter);
                    }
                    break;
                case R.id.fragment_ads_lock: // ads锁定
                    if (isChecked) {
                        parameter.getDeviceState().setADSLock(1);
                    } else {
                        parameter.getDeviceState().setADSLock(0);
                    }
                    sendSwitchStateToBle();
                    break;
                case R.id.vertical_look_hold: // Y轴反转
                    if (isChecked) {
                        parameter.getDeviceState().setYReversal(1);
                    } else {
                        parameter.getDeviceState().setYReversal(0);
                    }
                    sendSwitchStateToBle();
                    break;
            }
        }
    }

    //转换模式发送的数据处理
    private void sendDatasToBle(Parameter parameter) {
        //夜灯
        byte[] bytes_20_backlight = new byte[20];
        // Prepares the whole profile as eight packets for leaving ADS mode but sends only the
        // packet at mAdsPos on each call.
        bytes_20_backlight[0] = (byte) 0x90;
        bytes_20_backlight[1] = 2;
        String s_backlight = Integer.toBinaryString(0x124);
        int length_backlight = s_backlight.length();
        if (length_backlight <= 16) {
            for (int i = 0; i < 16 - length_backlight; i++) {
                s_backlight = "0" + s_backlight;
            }
        }
        bytes_20_backlight[3] = (byte) Integer.parseInt(s_backlight.substring(0, 8), 2);
        bytes_20_backlight[2] = (byte) Integer.parseInt(s_backlight.substring(8, 16), 2);
        // Bits 0 to 3 are read from the argument and bits 4 to 7 from this fragment's parameter.
        // This way the ADS flag the caller just cleared is the one that gets sent.
        bit0 = parameter.getDeviceState().getBlackLEDState();
        bit1 = parameter.getDeviceState().getSnipeHold();
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = parameter.getDeviceState().getWalkHold();
        bit4 = this.parameter.getDeviceState().getADSUserNormal();
        bit5 = this.parameter.getDeviceState().getADSLock();
        bit6 = this.parameter.getDeviceState().getYReversal();
        bit7 = this.parameter.getDeviceState().getDPADKeyMode();
        // Each bit must be 0 or 1. A 2 would parse as a different number, and a negative value
        // makes parseInt throw. For example, LED on and snipe hold on give "00000011", which is 3.
        // The DPAD bit alone gives 128, which is stored as the byte -128.
        bytes_20_backlight[4] = (byte) Integer.parseInt("" + bit7 + bit6 + bit5 + bit4 + bit3 + bit2 + bit1 + bit0, 2);
        bytes_20_backlight[5] = 0;
        for (int i = 6; i < 20; i++) {
            bytes_20_backlight[i] = 0;
        }
        // Each packet goes into its own 20-byte slot: offset 0 for switch state, 20 for walk, 40
        // for snipe, 60 for sensitivity, 80 for mix, and 100, 120 and 140 for key moves.
        for (int i = 0; i < 20; i++) {
            bytes_160[i] = bytes_20_backlight[i];
        }
        //运动
        byte[] bytes_20_walk = new byte[20];
        bytes_20_walk[0] = (byte) 0x90;
        bytes_20_walk[1] = 1;
        String s_walk = Integer.toBinaryString(0x129);
        int length_walk = s_walk.length();
        if (length_walk <= 16) {
            for (int i = 0; i < 16 - length_walk; i++) {
                s_walk = "0" + s_walk;
            }
        }
        bytes_20_walk[3] = (byte) Integer.parseInt(s_walk.substring(0, 8), 2);
        bytes_20_walk[2] = (byte) Integer.parseInt(s_walk.substring(8, 16), 2);
        bytes_20_walk[4] = (byte) parameter.getWalk();
        for (int i = 5; i < 20; i++) {
            bytes_20_walk[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_160[i + 20] = bytes_20_walk[i];
        }
        //瞄准键
        byte[] bytes_20_snipe = new byte[20];
        bytes_20_snipe[0] = (byte) 0x90;
        bytes_20_snipe[1] = 2;
        String s_snipe = Integer.toBinaryString(0x126);
        int length_snipe = s_snipe.length();
        if (length_snipe <= 16) {
            for (int i = 0; i < 16 - length_snipe; i++) {
                s_snipe = "0" + s_snipe;
            }
        }
        bytes_20_snipe[3] = (byte) Integer.parseInt(s_snipe.substring(0, 8), 2);
        bytes_20_snipe[2] = (byte) Integer.parseInt(s_snipe.substring(8, 16), 2);
        bytes_20_snipe[4] = (byte) parameter.getSnipe_X();
        bytes_20_snipe[5] = (byte) parameter.getSnipe_Y();
        for (int i = 6; i < 20; i++) {
            bytes_20_snipe[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_160[i + 40] = bytes_20_snipe[i];
        }
        //灵敏度
        byte[] bytes_20_sensitivity = new byte[20];
        bytes_20_sensitivity[0] = (byte) 0x90;
        bytes_20_sensitivity[1] = 1;
        String s_sensitivity = Integer.toBinaryString(0x12a);
        int length_sensitivity = s_sensitivity.length();
        if (length_sensitivity <= 16) {
            for (int i = 0; i < 16 - length_sensitivity; i++) {
                s_sensitivity = "0" + s_sensitivity;
            }
        }
        bytes_20_sensitivity[3] = (byte) Integer.parseInt(s_sensitivity.substring(0, 8), 2);
        bytes_20_sensitivity[2] = (byte) Integer.parseInt(s_sensitivity.substring(8, 16), 2);
        bytes_20_sensitivity[4] = (byte) parameter.getMicVolume();
        for (int i = 5; i < 20; i++) {
            bytes_20_sensitivity[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_160[i + 60] = bytes_20_sensitivity[i];
        }
        //混音
        byte[] bytes_20_palychat = new byte[20];
        bytes_20_palychat[0] = (byte) 0x90;
        bytes_20_palychat[1] = 1;
        String s_playchat = Integer.toBinaryString(0x12b);
        int length_playchat = s_playchat.length();
        if (length_playchat <= 16) {
            for (int i = 0; i < 16 - length_playchat; i++) {
                s_playchat = "0" + s_playchat;
            }
        }
        bytes_20_palychat[3] = (byte) Integer.parseInt(s_playchat.substring(0, 8), 2);
        bytes_20_palychat[2] = (byte) Integer.parseInt(s_playchat.substring(8, 16), 2);
        bytes_20_palychat[4] = (byte) parameter.getHeadseMix();
        for (int i = 5; i < 20; i++) {
            bytes_20_palychat[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_160[i + 80] = bytes_20_palychat[i];
        }
        //键位数据，每包16个
        byte[] bytes_20_keymove_one = new byte[20];
        bytes_20_keymove_one[0] = (byte) 0x90;
        bytes_20_keymove_one[1] = 0x10;
        // The key-move blocks start at 0xe8, 0xf8 and 0x108, which are 16 addresses apart. They
        // carry entries 0 to 15, 16 to 31 and 32 to 47, matching address 0xe8 + position in
        // onItemClick.
        String s_keymove_one = Integer.toBinaryString(0xe8);
        int length_one = s_keymove_one.length();
        if (length_one <= 16) {
            for (int i = 0; i < 16 - length_one; i++) {
                s_keymove_one = "0" + s_keymove_one;
            }
        }
        bytes_20_keymove_one[3] = (byte) Integer.parseInt(s_keymove_one.substring(0, 8), 2);
        bytes_20_keymove_one[2] = (byte) Integer.parseInt(s_keymove_one.substring(8, 16), 2);
        // getKeyMove() must hold at least 48 entries for the three blocks. Each entry is cut to
        // its low 8 bits.
        for (int i = 4; i < 20; i++) {
            bytes_20_keymove_one[i] = (byte) parameter.getKeyMove()[i - 4];
        }
        for (int i = 0; i < 20; i++) {
            bytes_160[i + 100] = bytes_20_keymove_one[i];
        }
        byte[] bytes_20_keymove_two = new byte[20];
        bytes_20_keymove_two[0] = (byte) 0x90;
        bytes_20_keymove_two[1] = 0x10;
        String s_keymove_two = Integer.toBinaryString(0xf8);
        int length_two = s_keymove_two.length();
        if (length_two <= 16) {
            for (int i = 0; i < 16 - length_two; i++) {
                s_keymove_two = "0" + s_keymove_two;
            }
        }
        bytes_20_keymove_two[3] = (byte) Integer.parseInt(s_keymove_two.substring(0, 8), 2);
        bytes_20_keymove_two[2] = (byte) Integer.parseInt(s_keymove_two.substring(8, 16), 2);
        for (int i = 4; i < 20; i++) {
            bytes_20_keymove_two[i] = (byte) parameter.getKeyMove()[i - 4 + 16];
        }
        for (int i = 0; i < 20; i++) {
            bytes_160[i + 120] = bytes_20_keymove_two[i];
        }
        byte[] bytes_20_keymove_three = new byte[20];
        bytes_20_keymove_three[0] = (byte) 0x90;
        bytes_20_keymove_three[1] = 0x10;
        String s_keymove_three = Integer.toBinaryString(0x108);
        int length_three = s_keymove_three.length();
        if (length_three <= 16) {
            for (int i = 0; i < 16 - length_three; i++) {
                s_keymove_three = "0" + s_keymove_three;
            }
        }
        bytes_20_keymove_three[3] = (byte) Integer.parseInt(s_keymove_three.substring(0, 8), 2);
        bytes_20_keymove_three[2] = (byte) Integer.parseInt(s_keymove_three.substring(8, 16), 2);
        for (int i = 4; i < 20; i++) {
            bytes_20_keymove_three[i] = (byte) parameter.getKeyMove()[i - 4 + 32];
        }
        for (int i = 0; i < 20; i++) {
            bytes_160[i + 140] = bytes_20_keymove_three[i];
        }
        // 发送当前序号对应的一包数据
        for (int i = 0; i < 20; i++) {
            // mAdsPos picks one block, so each call sends one packet and then advances. A value of
            // 8 or more would read past bytes_160.
            bytes_20[i] = bytes_160[mAdsPos * 20 + i];
        }
        // ads_open is set to true every time a block is sent.
        ads_open = true;
        mAdsPos++;
        sendToBle();
    }

    //发送开关状态方法(小夜灯、瞄准键、快捷键、运动键、ads、锁定、Y轴反转、方向键模式)
    public void sendSwitchStateToBle() {
        // Sends all eight switch bits as one write to 0x124. Byte 1 is 2, but byte 5 is always 0.
        bytes_20[1] = 2;
        String s = Integer.toBinaryString(0x124);
        int length = s.length();
        if (length <= 16) {
            for (int i = 0; i < 16 - length; i++) {
                s = "0" + s;
            }
        }
        bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
        bit0 = parameter.getDeviceState().getBlackLEDState();
        bit1 = parameter.getDeviceState().getSnipeHold();
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = parameter.getDeviceState().getWalkHold();
        bit4 = parameter.getDeviceState().getADSUserNormal();
        bit5 = parameter.getDeviceState().getADSLock();
        bit6 = parameter.getDeviceState().getYReversal();
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        // Bit 0 is the LED and bit 7 is the DPAD mode. Each value must be 0 or 1, or parseInt
        // reads a different number or throws.
        bytes_20[4] = (byte) Integer.parseInt("" + bit7 + bit6 + bit5 + bit4 + bit3 + bit2 + bit1 + bit0, 2);
        bytes_20[5] = 0;
        for (int i = 6; i < 20; i++) {
            bytes_20[i] = 0;
        }
        sendToBle();
        // Writes back exactly the bits that were just sent, so the device state matches the packet
        // after sendToBle returns.
        parameter.getDeviceState().setBlackLEDState(bit0);
        parameter.getDeviceState().setSnipeHold(bit1);
        parameter.getDeviceState().setQuickHold(bit2);
        parameter.getDeviceState().setWalkHold(bit3);
        parameter.getDeviceState().setADSUserNormal(bit4);
        parameter.getDeviceState().setADSLock(bit5);
        parameter.getDeviceState().setYReversal(bit6);
        parameter.getDeviceState().setDPADKeyMode(bit7);
    }

    @Override
    public void save() {
        // In ADS mode, the shared fields are refreshed from the app-wide parameter before storing.
        // Flag 2 keeps the ADS flag that is currently set.
        if (parameter.getDeviceState().getADSUserNormal() == 1) {
            //ads模式下保存之前先恢复
            Parameter parameter = AppState.getAppState().getParameter();
            synchronizeDataFromNormal(parameter, 2);
        }

        SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(), prefrenceName);
        XOneProfile xOneProfile = saveObjectUtil.getObject("key", XOneProfile.class);
        List<Parameter> list = xOneProfile.getProfileSetDat();
        // Slot 1 of the stored profile list holds this fragment's parameter. The stored object
        // must already exist and its list must have at least two entries.
        list.set(1, parameter);
        xOneProfile.setProfileSetDat(list);
        saveObjectUtil.setObject("key", xOneProfile);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void registerBroadcast() {
        // The static adsFlag stops the receiver from being registered twice across instances.
        if (!GameSetingsActivity.adsFlag) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE);
            getActivity().registerReceiver(gameSettingBroadcastReceiver, filter);
            GameSetingsActivity.adsFlag = true;
        }
    }

    @Override
    public void unRegisterBroadcast() {
        // Android throws IllegalArgumentException if the receiver was not registered. The flag is
        // cleared only when an activity is attached.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(gameSettingBroadcastReceiver);
            GameSetingsActivity.adsFlag = false;
        }
    }

    // flag: 0 关闭ads, 1 开启ads, 其他保持当前ads状态
    private void synchronizeDataFromNormal(Parameter parameter, int flag) {
        // Copies the shared settings from the given parameter into this fragment's parameter.
        // Fields not listed here keep their current values.
        this.parameter.setHeadseMix(parameter.getHeadseMix());
        this.parameter.setLR3DPmode(parameter.getLR3DPmode());
        this.parameter.setMicVolume(parameter.getMicVolume());
        this.parameter.setWalk(parameter.getWalk());
        this.parameter.setSnipe_X(parameter.getSnipe_X());
        this.parameter.setSnipe_Y(parameter.getSnipe_Y());
        this.parameter.setQuick(parameter.getQuick());
        // The state mask is rebuilt from scratch. Flag 0 turns ADS off, flag 1 turns it on, and
        // any other value keeps the current ADS flag.
        State_Mask state_mask = new State_Mask();
        if (flag == 0) {
            state_mask.setADSUserNormal(0);
        } else if (flag == 1) {
            state_mask.setADSUserNormal(1);
        } else {
            state_mask.setADSUserNormal(this.parameter.getDeviceState().getADSUserNormal());
        }
        // LED, snipe, quick and walk hold come from the source.
        state_mask.setBlackLEDState(parameter.getDeviceState().getBlackLEDState());
        state_mask.setSnipeHold(parameter.getDeviceState().getSnipeHold());
        state_mask.setQuickHold(parameter.getDeviceState().getQuickHold());
        state_mask.setWalkHold(parameter.getDeviceState().getWalkHold());
        // Y reversal, ADS lock and DPAD mode are kept from this fragment.
        state_mask.setYReversal(this.parameter.getDeviceState().getYReversal());
        state_mask.setADSLock(this.parameter.getDeviceState().getADSLock());
        state_mask.setDPADKeyMode(this.parameter.getDeviceState().getDPADKeyMode());
        this.parameter.setDeviceState(state_mask);
        this.parameter.setKeyMove(parameter.getKeyMove());
        this.parameter.setREV0(parameter.getREV0());
        this.parameter.setREV1(parameter.getREV1());
        this.parameter.setREV2(parameter.getREV2());
        this.parameter.setREV3(parameter.getREV3());
        this.parameter.setREV5(parameter.getREV5());
    }

    //拓展方法:点击可绑定按键
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // position is used as the index into lists, into both key-move arrays, and as the offset
        // from address 0xe8. The three must stay in the same order.
        AssignPadDialog assignPadDialog = new AssignPadDialog(getContext(),
                lists.get(position).getButtonName(),
                lists.get(position).getXoneKeyMoveData(),
                defaultParameter.getKeyMove()[position],
                new AssignDialogListener() {
                    @Override
                    public void assignBack(int key) {
                        // -1 means no key was chosen, and in that case nothing changes and nothing
                        // is sent.
                        if (key != -1) {
                            lists.get(position).setKeyMove(Util.keyMove2Key(key));
                            lists.get(position).setXoneKeyMoveData(key);
                            parameter.getKeyMove()[position] = key;
                            adapter.notifyDataSetChanged();
                            bytes_20[1] = 1;
                            // For example, position 3 gives address 0xeb, so byte 2 is 0xeb and
                            // byte 3 is 0x00.
                            String s = Integer.toBinaryString(position + 0xe8);
                            int length = s.length();
                            if (length <= 16) {
                                for (int i = 0; i < 16 - length; i++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            // Only the low 8 bits of the key are sent, while the full int is kept
                            // in parameter.
                            bytes_20[4] = (byte) key;
                            for (int i = 5; i < 20; i++) {
                                bytes_20[i] = 0;
                            }
                            sendToBle();
                        }
                    }


                }
        );
        assignPadDialog.show();
    }
}
