package com.zalnenix.keyboard.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.zalnenix.keyboard.common.NumberScaleSeekbar;
import com.zalnenix.keyboard.common.XoneProfileUtil;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.SaveProfile;

import java.io.IOException;
import java.io.InputStream;

public class Fragment_ads extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, SaveProfile, NotifyBroadcast, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private Switch backlight_hold_switch;

    private Switch snipe_hold_switch;

    private Switch walk_hold_switch;

    private Switch quick_hold_switch;

    private NumberScaleSeekbar scaleseekbar_walkBtn;

    private NumberScaleSeekbar scaleseekbar_snipeBtnX;

    private NumberScaleSeekbar scaleseekbar_snipeBtnY;

    /**
     * bit0 to bit7 are scratch values, rewritten for each state packet. bit0 is the lowest bit of
     * byte 4.
     */
    private int bit0;

    private int bit1;

    private int bit2;

    private int bit3;

    private int bit4;

    private int bit5;

    private int bit6;

    private int bit7;

    /**
     * The single packet handed to sendToBle.
     */
    private byte[] bytes_20 = new byte[20];

    private XOneProfile xOneProfile = new XOneProfile();

    private Parameter parameter = new Parameter();

    /**
     * Index of the next 20-byte packet within bytes_200. Valid range is 0 to 9.
     */
    private int mFunctionPos = 0;

    /**
     * Ten packets of 20 bytes, in the fixed order backlight, walk, walkhold, snipeX, snipeY,
     * snipehold, quick, quickhold, sensitivity, palychat.
     */
    private byte[] bytes_200 = new byte[200];

    private boolean funciton_recovery = false;

    /**
     * Copies a recovered Parameter into the switches, seek bars and the fragment's own parameter.
     * It then builds ten 20-byte packets into bytes_200 at offsets 0, 20, …, 180, stages the
     * packet at mFunctionPos into bytes_20 and calls sendToBle. mFunctionPos must be 0 to 9 on
     * entry, or the copy into bytes_20 throws ArrayIndexOutOfBoundsException.
     */
    private void function_recoveryOrDefault(Parameter recoverParameter_fun) {
        // Only 1 checks the switch. Every other value unchecks it.
        if (recoverParameter_fun.getDeviceState().getBlackLEDState() == 1) {
            backlight_hold_switch.setChecked(true);
        } else {
            backlight_hold_switch.setChecked(false);
        }
        parameter.getDeviceState().setBlackLEDState(recoverParameter_fun.getDeviceState().getBlackLEDState());
        scaleseekbar_walkBtn.setProgress(recoverParameter_fun.getWalk());
        parameter.setWalk(recoverParameter_fun.getWalk());
        if (recoverParameter_fun.getDeviceState().getWalkHold() == 1) {
            walk_hold_switch.setChecked(true);
        } else {
            walk_hold_switch.setChecked(false);
        }
        parameter.getDeviceState().setWalkHold(recoverParameter_fun.getDeviceState().getWalkHold());
        scaleseekbar_snipeBtnX.setProgress(recoverParameter_fun.getSnipe_X());
        parameter.setSnipe_X(recoverParameter_fun.getSnipe_X());
        scaleseekbar_snipeBtnY.setProgress(recoverParameter_fun.getSnipe_Y());
        parameter.setSnipe_Y(recoverParameter_fun.getSnipe_Y());
        if (recoverParameter_fun.getDeviceState().getSnipeHold() == 1) {
            snipe_hold_switch.setChecked(true);
        } else {
            snipe_hold_switch.setChecked(false);
        }
        parameter.getDeviceState().setSnipeHold(recoverParameter_fun.getDeviceState().getSnipeHold());
        // Quick has no seek bar here. It is only stored and sent.
        parameter.setQuick(recoverParameter_fun.getQuick());
        if (recoverParameter_fun.getDeviceState().getQuickHold() == 1) {
            quick_hold_switch.setChecked(true);
        } else {
            quick_hold_switch.setChecked(false);
        }
        parameter.getDeviceState().setQuickHold(recoverParameter_fun.getDeviceState().getQuickHold());
        parameter.setMicVolume(recoverParameter_fun.getMicVolume());
        parameter.setHeadseMix(recoverParameter_fun.getHeadseMix());

        // 以下依次生成10个20字节的数据包，放入bytes_200，由sendToBle逐个发送
        byte[] bytes_20_backlight = new byte[20];
        // 蓝牙通讯协议的高位
        bytes_20_backlight[0] = (byte) 0x90;
        // 修改功能开关的键值
        bytes_20_backlight[1] = (byte) 0x02;
        // Pads the address to 16 binary digits and splits it, low byte first. Example: 292 is
        // 100100100, padded to 0000000100100100, so byte 3 = 0x01 and byte 2 = 0x24.
        String s_backlight = Integer.toBinaryString(292);
        int length_backlight = s_backlight.length();
        if (length_backlight <= 16) {
            for (int i = 0; i < 16 - length_backlight; i++) {
                s_backlight = "0" + s_backlight;
            }
        }
        // 地址的高字节
        bytes_20_backlight[3] = (byte) Integer.parseInt(s_backlight.substring(0, 8), 2);
        // 地址的低字节
        bytes_20_backlight[2] = (byte) Integer.parseInt(s_backlight.substring(8, 16), 2);
        // 背光灯的键值
        bit0 = recoverParameter_fun.getDeviceState().getBlackLEDState();
        // The hold and LED values were already copied into parameter above, so all four state
        // packets carry the same byte. The upper four bits keep parameter's current ADS, Y and
        // DPAD values, not the recovered ones.
        bit1 = parameter.getDeviceState().getSnipeHold();
        // 快速按键的键值
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = parameter.getDeviceState().getWalkHold();
        bit4 = parameter.getDeviceState().getADSUserNormal();
        // 目镜锁定的键值
        bit5 = parameter.getDeviceState().getADSLock();
        // Y轴的翻转
        bit6 = parameter.getDeviceState().getYReversal();
        // DPAD按键的状态
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        // Each bit must be 0 or 1. Any other digit makes parseInt throw NumberFormatException.
        // Example: bit3 = 1 and bit0 = 1, others 0, gives "00001001" = 9. Values of 128 and up
        // become negative bytes with the same bit pattern.
        bytes_20_backlight[4] = (byte) Integer.parseInt(bit7 + "" + bit6 + "" + bit5 + "" + bit4 + "" + bit3 + "" + bit2 + "" + bit1 + "" + bit0, 2);
        // A new array is already zero. These loops keep the padding explicit for all 20 bytes.
        bytes_20_backlight[5] = 0;
        for (int i = 6; i < 20; i++) {
            bytes_20_backlight[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_200[i] = bytes_20_backlight[i];
        }

        // Packets with byte 1 = 0x01 carry one value at byte 4. Only the address differs between
        // them.
        byte[] bytes_20_walk = new byte[20];
        // 蓝牙通讯协议的高位
        bytes_20_walk[0] = (byte) 0x90;
        bytes_20_walk[1] = (byte) 0x01;
        String s_walk = Integer.toBinaryString(297);
        int length_walk = s_walk.length();
        if (length_walk <= 16) {
            for (int i = 0; i < 16 - length_walk; i++) {
                s_walk = "0" + s_walk;
            }
        }
        // 地址的高字节
        bytes_20_walk[3] = (byte) Integer.parseInt(s_walk.substring(0, 8), 2);
        // 地址的低字节
        bytes_20_walk[2] = (byte) Integer.parseInt(s_walk.substring(8, 16), 2);
        // The cast keeps only the low 8 bits, so a value above 255 wraps. Example: 300 is sent as
        // 44.
        bytes_20_walk[4] = (byte) recoverParameter_fun.getWalk();
        for (int i = 5; i < 20; i++) {
            bytes_20_walk[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_200[20 + i] = bytes_20_walk[i];
        }

        byte[] bytes_20_walkhold = new byte[20];
        // 蓝牙通讯协议的高位
        bytes_20_walkhold[0] = (byte) 0x90;
        // 修改功能开关的键值
        bytes_20_walkhold[1] = (byte) 0x02;
        String s_walkhold = Integer.toBinaryString(292);
        int length_walkhold = s_walkhold.length();
        if (length_walkhold <= 16) {
            for (int i = 0; i < 16 - length_walkhold; i++) {
                s_walkhold = "0" + s_walkhold;
            }
        }
        // 地址的高字节
        bytes_20_walkhold[3] = (byte) Integer.parseInt(s_walkhold.substring(0, 8), 2);
        // 地址的低字节
        bytes_20_walkhold[2] = (byte) Integer.parseInt(s_walkhold.substring(8, 16), 2);
        // 背光灯的键值
        bit0 = parameter.getDeviceState().getBlackLEDState();
        bit1 = parameter.getDeviceState().getSnipeHold();
        // 快速按键的键值
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = recoverParameter_fun.getDeviceState().getWalkHold();
        bit4 = parameter.getDeviceState().getADSUserNormal();
        // 目镜锁定的键值
        bit5 = parameter.getDeviceState().getADSLock();
        // Y轴的翻转
        bit6 = parameter.getDeviceState().getYReversal();
        // DPAD按键的状态
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        bytes_20_walkhold[4] = (byte) Integer.parseInt(bit7 + "" + bit6 + "" + bit5 + "" + bit4 + "" + bit3 + "" + bit2 + "" + bit1 + "" + bit0, 2);
        bytes_20_walkhold[5] = 0;
        for (int i = 6; i < 20; i++) {
            bytes_20_walkhold[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_200[40 + i] = bytes_20_walkhold[i];
        }

        byte[] bytes_20_snipeX = new byte[20];
        // 蓝牙通讯协议的高位
        bytes_20_snipeX[0] = (byte) 0x90;
        bytes_20_snipeX[1] = (byte) 0x01;
        String s_snipeX = Integer.toBinaryString(294);
        int length_snipeX = s_snipeX.length();
        if (length_snipeX <= 16) {
            for (int i = 0; i < 16 - length_snipeX; i++) {
                s_snipeX = "0" + s_snipeX;
            }
        }
        // 地址的高字节
        bytes_20_snipeX[3] = (byte) Integer.parseInt(s_snipeX.substring(0, 8), 2);
        // 地址的低字节
        bytes_20_snipeX[2] = (byte) Integer.parseInt(s_snipeX.substring(8, 16), 2);

        bytes_20_snipeX[4] = (byte) recoverParameter_fun.getSnipe_X();
        for (int i = 5; i < 20; i++) {
            bytes_20_snipeX[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_200[60 + i] = bytes_20_snipeX[i];
        }

        byte[] bytes_20_snipeY = new byte[20];
        // 蓝牙通讯协议的高位
        bytes_20_snipeY[0] = (byte) 0x90;
        bytes_20_snipeY[1] = (byte) 0x01;
        String s_snipeY = Integer.toBinaryString(295);
        int length_snipeY = s_snipeY.length();
        if (length_snipeY <= 16) {
            for (int i = 0; i < 16 - length_snipeY; i++) {
                s_snipeY = "0" + s_snipeY;
            }
        }
        // 地址的高字节
        bytes_20_snipeY[3] = (byte) Integer.parseInt(s_snipeY.substring(0, 8), 2);
        // 地址的低字节
        bytes_20_snipeY[2] = (byte) Integer.parseInt(s_snipeY.substring(8, 16), 2);

        bytes_20_snipeY[4] = (byte) recoverParameter_fun.getSnipe_Y();
        for (int i = 5; i < 20; i++) {
            bytes_20_snipeY[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_200[80 + i] = bytes_20_snipeY[i];
        }

        byte[] bytes_20_snipehold = new byte[20];
        // 蓝牙通讯协议的高位
        bytes_20_snipehold[0] = (byte) 0x90;
        // 修改功能开关的键值
        bytes_20_snipehold[1] = (byte) 0x02;
        String s_snipehold = Integer.toBinaryString(292);
        int length_snipehold = s_snipehold.length();
        if (length_snipehold <= 16) {
            for (int i = 0; i < 16 - length_snipehold; i++) {
                s_snipehold = "0" + s_snipehold;
            }
        }
        // 地址的高字节
        bytes_20_snipehold[3] = (byte) Integer.parseInt(s_snipehold.substring(0, 8), 2);
        // 地址的低字节
        bytes_20_snipehold[2] = (byte) Integer.parseInt(s_snipehold.substring(8, 16), 2);
        // 背光灯的键值
        bit0 = parameter.getDeviceState().getBlackLEDState();
        bit1 = recoverParameter_fun.getDeviceState().getSnipeHold();
        // 快速按键的键值
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = parameter.getDeviceState().getWalkHold();
        bit4 = parameter.getDeviceState().getADSUserNormal();
        // 目镜锁定的键值
        bit5 = parameter.getDeviceState().getADSLock();
        // Y轴的翻转
        bit6 = parameter.getDeviceState().getYReversal();
        // DPAD按键的状态
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        bytes_20_snipehold[4] = (byte) Integer.parseInt(bit7 + "" + bit6 + "" + bit5 + "" + bit4 + "" + bit3 + "" + bit2 + "" + bit1 + "" + bit0, 2);
        bytes_20_snipehold[5] = 0;
        for (int i = 6; i < 20; i++) {
            bytes_20_snipehold[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_200[100 + i] = bytes_20_snipehold[i];
        }

        // 快速的数据
        byte[] bytes_20_quick = new byte[20];
        // 蓝牙通讯协议的高位
        bytes_20_quick[0] = (byte) 0x90;
        bytes_20_quick[1] = (byte) 0x01;
        String s_quick = Integer.toBinaryString(296);
        int length_quick = s_quick.length();
        if (length_quick <= 16) {
            for (int i = 0; i < 16 - length_quick; i++) {
                s_quick = "0" + s_quick;
            }
        }
        // 地址的高字节
        bytes_20_quick[3] = (byte) Integer.parseInt(s_quick.substring(0, 8), 2);
        // 地址的低字节
        bytes_20_quick[2] = (byte) Integer.parseInt(s_quick.substring(8, 16), 2);

        bytes_20_quick[4] = (byte) recoverParameter_fun.getQuick();
        for (int i = 5; i < 20; i++) {
            bytes_20_quick[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_200[120 + i] = bytes_20_quick[i];
        }

        byte[] bytes_20_quickhold = new byte[20];
        // 蓝牙通讯协议的高位
        bytes_20_quickhold[0] = (byte) 0x90;
        // 修改功能开关的键值
        bytes_20_quickhold[1] = (byte) 0x02;
        String s_quickhold = Integer.toBinaryString(292);
        int length_quickhold = s_quickhold.length();
        if (length_quickhold <= 16) {
            for (int i = 0; i < 16 - length_quickhold; i++) {
                s_quickhold = "0" + s_quickhold;
            }
        }
        // 地址的高字节
        bytes_20_quickhold[3] = (byte) Integer.parseInt(s_quickhold.substring(0, 8), 2);
        // 地址的低字节
        bytes_20_quickhold[2] = (byte) Integer.parseInt(s_quickhold.substring(8, 16), 2);
        // 背光灯的键值
        bit0 = parameter.getDeviceState().getBlackLEDState();
        bit1 = parameter.getDeviceState().getSnipeHold();
        // 快速按键的键值
        bit2 = recoverParameter_fun.getDeviceState().getQuickHold();
        bit3 = parameter.getDeviceState().getWalkHold();
        bit4 = parameter.getDeviceState().getADSUserNormal();
        // 目镜锁定的键值
        bit5 = parameter.getDeviceState().getADSLock();
        // Y轴的翻转
        bit6 = parameter.getDeviceState().getYReversal();
        // DPAD按键的状态
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        bytes_20_quickhold[4] = (byte) Integer.parseInt(bit7 + "" + bit6 + "" + bit5 + "" + bit4 + "" + bit3 + "" + bit2 + "" + bit1 + "" + bit0, 2);
        bytes_20_quickhold[5] = 0;
        for (int i = 6; i < 20; i++) {
            bytes_20_quickhold[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_200[140 + i] = bytes_20_quickhold[i];
        }

        byte[] bytes_20_sensitivity = new byte[20];
        // 蓝牙通讯协议的高位
        bytes_20_sensitivity[0] = (byte) 0x90;
        bytes_20_sensitivity[1] = (byte) 0x01;
        String s_sensitivity = Integer.toBinaryString(298);
        int length_sensitivity = s_sensitivity.length();
        if (length_sensitivity <= 16) {
            for (int i = 0; i < 16 - length_sensitivity; i++) {
                s_sensitivity = "0" + s_sensitivity;
            }
        }
        // 地址的高字节
        bytes_20_sensitivity[3] = (byte) Integer.parseInt(s_sensitivity.substring(0, 8), 2);
        // 地址的低字节
        bytes_20_sensitivity[2] = (byte) Integer.parseInt(s_sensitivity.substring(8, 16), 2);

        // The sensitivity packet carries getMicVolume.
        bytes_20_sensitivity[4] = (byte) recoverParameter_fun.getMicVolume();
        for (int i = 5; i < 20; i++) {
            bytes_20_sensitivity[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_200[160 + i] = bytes_20_sensitivity[i];
        }

        byte[] bytes_20_palychat = new byte[20];
        // 蓝牙通讯协议的高位
        bytes_20_palychat[0] = (byte) 0x90;
        bytes_20_palychat[1] = (byte) 0x01;
        String s_playchat = Integer.toBinaryString(299);
        int length_playchat = s_playchat.length();
        if (length_playchat <= 16) {
            for (int i = 0; i < 16 - length_playchat; i++) {
                s_playchat = "0" + s_playchat;
            }
        }
        // 地址的高字节
        bytes_20_palychat[3] = (byte) Integer.parseInt(s_playchat.substring(0, 8), 2);
        // 地址的低字节
        bytes_20_palychat[2] = (byte) Integer.parseInt(s_playchat.substring(8, 16), 2);

        // The palychat packet carries getHeadseMix.
        bytes_20_palychat[4] = (byte) recoverParameter_fun.getHeadseMix();
        for (int i = 5; i < 20; i++) {
            bytes_20_palychat[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_200[180 + i] = bytes_20_palychat[i];
        }

        // The copy happens before mFunctionPos is advanced, so afterwards mFunctionPos points at
        // the packet that follows the one just staged.
        for (int i = 0; i < 20; i++) {
            bytes_20[i] = bytes_200[mFunctionPos * 20 + i];
        }
        // 恢复数据
        funciton_recovery = true;
        mFunctionPos += 1;
        sendToBle();
    }

    private String defaultNameString;

    /**
     * Loads the default profile named by defaultNameString from the class path and returns entry 1
     * of its profile set. Returns null if reading throws IOException. If the resource is absent,
     * getResourceAsStream returns null and the read throws an uncaught NullPointerException.
     */
    private Parameter defaultToNewStatus() {
        String fileName = "assets/profile/" + defaultNameString;

        InputStream is = this.getClass().getClassLoader().getResourceAsStream(fileName);

        // This local shadows the field, so the fragment's parameter is not changed here.
        Parameter parameter = null;
        try {
            // A single read into a 512-byte buffer. Only the first 404 bytes are converted.
            byte[] buffer = new byte[512];
            is.read(buffer);

            int[] bufferInt = new int[404];
            for (int i = 0; i < 404; i++) {
                // The mask turns signed bytes into 0–255. Example: byte -1 becomes 255.
                bufferInt[i] = buffer[i] & 0xff;
            }
            XOneProfile xOneProfile = XoneProfileUtil.Byte2Profile(bufferInt);
            // The cast requires entry 1 of the profile set to be a Parameter, or
            // ClassCastException is thrown.
            parameter = (Parameter) xOneProfile.getProfileSetDat().get(1);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return parameter;
    }
}
