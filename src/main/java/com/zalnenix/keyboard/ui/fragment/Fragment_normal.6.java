package com.zalnenix.keyboard.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.common.NumberScaleSeekbar;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.SaveProfile;

/**
 * Settings screen whose values go to the device as fixed 20-byte packets.
 */
public class Fragment_normal extends Fragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener,SaveProfile,NotifyBroadcast,AdapterView.OnItemClickListener {
    /**
     * 恢复或默认出厂设置
     * @param recoverParameter_fun the settings to apply to the UI and send to the device
     */
    private void function_recoveryOrDefault(Parameter recoverParameter_fun) {

        if (recoverParameter_fun.getDeviceState().getBlackLEDState() == 1)
            backlight_hold_switch.setChecked(true);
        else
            backlight_hold_switch.setChecked(false);
        // parameter must be updated before the packets are built, because the status bytes read
        // the other hold bits from parameter.
        parameter.getDeviceState().setBlackLEDState(recoverParameter_fun.getDeviceState().getBlackLEDState());
        scaleseekbar_walkBtn.setProgress(recoverParameter_fun.getWalk());
        parameter.setWalk(recoverParameter_fun.getWalk());
        if (recoverParameter_fun.getDeviceState().getWalkHold() == 1)
            walk_hold_switch.setChecked(true);
        else
            walk_hold_switch.setChecked(false);
        parameter.getDeviceState().setWalkHold(recoverParameter_fun.getDeviceState().getWalkHold());

        scaleseekbar_snipeBtnX.setProgress(recoverParameter_fun.getSnipe_X());
        parameter.setSnipe_X(recoverParameter_fun.getSnipe_X());

        scaleseekbar_snipeBtnY.setProgress(recoverParameter_fun.getSnipe_Y());
        parameter.setSnipe_Y(recoverParameter_fun.getSnipe_Y());

        if (recoverParameter_fun.getDeviceState().getSnipeHold() == 1)
            snipe_hold_switch.setChecked(true);
        else
            snipe_hold_switch.setChecked(false);
        parameter.getDeviceState().setSnipeHold(recoverParameter_fun.getDeviceState().getSnipeHold());

        // A quick value outside 0..3 leaves the image unchanged, but it is still stored and sent.
        // Note that 1 maps to output_3 and 2 maps to output_2.
        switch (recoverParameter_fun.getQuick()){
            case 0x00:
                quick_output_img.setImageResource(R.mipmap.output_1);
                break;
            case 0x01:
                quick_output_img.setImageResource(R.mipmap.output_3);
                break;
            case 0x02:
                quick_output_img.setImageResource(R.mipmap.output_2);
                break;
            case 0x03:
                quick_output_img.setImageResource(R.mipmap.output_4);
                break;
        }
        parameter.setQuick(recoverParameter_fun.getQuick());

        if (recoverParameter_fun.getDeviceState().getQuickHold() == 1)
            quick_hold_switch.setChecked(true);
        else
            quick_hold_switch.setChecked(false);
        parameter.getDeviceState().setQuickHold(recoverParameter_fun.getDeviceState().getQuickHold());

        // Mic volume and headset mix only update parameter and the outgoing packets; no control is
        // changed here.
        parameter.setMicVolume(recoverParameter_fun.getMicVolume());

        parameter.setHeadseMix(recoverParameter_fun.getHeadseMix());

        ////////////////////backlight
        byte[] bytes_20_backlight = new byte[20];
        // Status packets use 0x02 in byte 1 and 0x90 in byte 2. Single-value packets use 0x01 and
        // a byte 2 that names the setting.
        bytes_20_backlight[0] = (byte)0x90;
        bytes_20_backlight[1] = 0x02;
        bytes_20_backlight[2] = (byte)0x90;
        bytes_20_backlight[3] = 0x00;
        bit0 = recoverParameter_fun.getDeviceState().getBlackLEDState();
        // The four hold states in parameter were already copied from recoverParameter_fun above.
        // Because of that, all four status packets carry the same bits 0..3, whichever source each
        // line reads.
        bit1 = parameter.getDeviceState().getSnipeHold();
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = parameter.getDeviceState().getWalkHold();
        // Bits 4..7 always come from the current parameter, never from recoverParameter_fun, so
        // this method keeps those settings as they were.
        bit4 = parameter.getDeviceState().getADSUserNormal();
        bit5 = parameter.getDeviceState().getADSLock();
        bit6 = parameter.getDeviceState().getYReversal();
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        // Concatenates the bits from bit7 down to bit0 and parses them as base 2. Example: DPAD
        // mode 0, Y reversal 0, ADS lock 0, ADS normal 0, walk hold 1, quick hold 1, snipe hold 0,
        // backlight 1 gives "00001101" = 0x0D. Each bit must be 0 or 1, since any other digit
        // makes parseInt throw. With bit7 set, the value 128..255 becomes a negative byte with the
        // same bit pattern.
        bytes_20_backlight[4] = (byte) Integer.parseInt(bit7 + "" + bit6 + bit5 + bit4 + bit3 + bit2 + bit1 + bit0, 2);
        bytes_20_backlight[5] = (byte) 0x00;

        // Bytes after the header and payload stay zero.
        for(int i = 6;i < 20;i++)
            bytes_20_backlight[i] = (byte)0x00;

        for(int i = 0;i < 20;i++)
            bytes_200[i] = bytes_20_backlight[i];

        ////////////////////walk
        byte[] bytes_20_walk = new byte[20];
        bytes_20_walk[0] = (byte)0x90;
        bytes_20_walk[1] = 0x01;
        bytes_20_walk[2] = (byte)0x95;
        bytes_20_walk[3] = 0x00;
        // The cast keeps only the low 8 bits, so a value of 300 would be sent as 44.
        bytes_20_walk[4] = (byte) recoverParameter_fun.getWalk();
        for(int i = 5;i < 20;i++)
            bytes_20_walk[i] = (byte)0x00;

        for(int i = 0;i < 20;i++)
            bytes_200[i + 20] = bytes_20_walk[i];

        ////////////////////walkhold
        byte[] bytes_20_walkhold = new byte[20];
        bytes_20_walkhold[0] = (byte)0x90;
        bytes_20_walkhold[1] = 0x02;
        bytes_20_walkhold[2] = (byte)0x90;
        bytes_20_walkhold[3] = 0x00;
        bit0 = parameter.getDeviceState().getBlackLEDState();
        bit1 = parameter.getDeviceState().getSnipeHold();
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = recoverParameter_fun.getDeviceState().getWalkHold();
        bit4 = parameter.getDeviceState().getADSUserNormal();
        bit5 = parameter.getDeviceState().getADSLock();
        bit6 = parameter.getDeviceState().getYReversal();
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        bytes_20_walkhold[4] = (byte) Integer.parseInt(bit7 + "" + bit6 + bit5 + bit4 + bit3 + bit2 + bit1 + bit0, 2);
        bytes_20_walkhold[5] = (byte) 0x00;

        for(int i = 6;i < 20;i++)
            bytes_20_walkhold[i] = (byte)0x00;

        for(int i = 0;i < 20;i++)
            bytes_200[i + 40] = bytes_20_walkhold[i];
        ////////////////////snipeBtnX
        byte[] bytes_20_snipeX = new byte[20];
        bytes_20_snipeX[0] = (byte)0x90;
        bytes_20_snipeX[1] = 0x01;
        bytes_20_snipeX[2] = (byte)0x92;
        bytes_20_snipeX[3] = 0x00;
        bytes_20_snipeX[4] = (byte) recoverParameter_fun.getSnipe_X();
        for(int i = 5;i < 20;i++)
            bytes_20_snipeX[i] = (byte)0x00;

        for(int i = 0;i < 20;i++)
            bytes_200[i + 60] = bytes_20_snipeX[i];
        ////////////////////snipeBtnY
        byte[] bytes_20_snipeY = new byte[20];
        bytes_20_snipeY[0] = (byte)0x90;
        bytes_20_snipeY[1] = 0x01;
        bytes_20_snipeY[2] = (byte)0x93;
        bytes_20_snipeY[3] = 0x00;
        bytes_20_snipeY[4] = (byte) recoverParameter_fun.getSnipe_Y();
        for(int i = 5;i < 20;i++)
            bytes_20_snipeY[i] = (byte)0x00;

        for(int i = 0;i < 20;i++)
            bytes_200[i + 80] = bytes_20_snipeY[i];
        ////////////////////snipehold
        byte[] bytes_20_snipehold = new byte[20];
        bytes_20_snipehold[0] = (byte)0x90;
        bytes_20_snipehold[1] = 0x02;
        bytes_20_snipehold[2] = (byte)0x90;
        bytes_20_snipehold[3] = 0x00;
        bit0 = parameter.getDeviceState().getBlackLEDState();
        bit1 = recoverParameter_fun.getDeviceState().getSnipeHold();
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = parameter.getDeviceState().getWalkHold();
        bit4 = parameter.getDeviceState().getADSUserNormal();
        bit5 = parameter.getDeviceState().getADSLock();
        bit6 = parameter.getDeviceState().getYReversal();
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        bytes_20_snipehold[4] = (byte) Integer.parseInt(bit7 + "" + bit6 + bit5 + bit4 + bit3 + bit2 + bit1 + bit0, 2);
        bytes_20_snipehold[5] = (byte) 0x00;

        for(int i = 6;i < 20;i++)
            bytes_20_snipehold[i] = (byte)0x00;
        for(int i = 0;i < 20;i++)
            bytes_200[i + 100] = bytes_20_snipehold[i];
        ////////////////////quick
        byte[] bytes_20_quick = new byte[20];
        bytes_20_quick[0] = (byte)0x90;
        bytes_20_quick[1] = 0x01;
        bytes_20_quick[2] = (byte)0x94;
        bytes_20_quick[3] = 0x00;
        bytes_20_quick[4] = (byte) recoverParameter_fun.getQuick();
        for(int i = 5;i < 20;i++)
            bytes_20_quick[i] = (byte)0x00;

        for (int i = 0; i < 20; i++)
            bytes_200[i + 120] = bytes_20_quick[i];
        ////////////////////quickhold
        byte[] bytes_20_quickhold = new byte[20];
        bytes_20_quickhold[0] = (byte)0x90;
        bytes_20_quickhold[1] = 0x02;
        bytes_20_quickhold[2] = (byte)0x90;
        bytes_20_quickhold[3] = 0x00;
        bit0 = parameter.getDeviceState().getBlackLEDState();
        bit1 = parameter.getDeviceState().getSnipeHold();
        bit2 = recoverParameter_fun.getDeviceState().getQuickHold();
        bit3 = parameter.getDeviceState().getWalkHold();
        bit4 = parameter.getDeviceState().getADSUserNormal();
        bit5 = parameter.getDeviceState().getADSLock();
        bit6 = parameter.getDeviceState().getYReversal();
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        bytes_20_quickhold[4] = (byte) Integer.parseInt(bit7 + "" + bit6 + bit5 + bit4 + bit3 + bit2 + bit1 + bit0, 2);
        bytes_20_quickhold[5] = (byte) 0x00;

        for(int i = 6;i < 20;i++)
            bytes_20_quickhold[i] = (byte)0x00;

        for(int i = 0;i < 20;i++)
            bytes_200[i + 140] = bytes_20_quickhold[i];
        ////////////////////sensitivity
        byte[] bytes_20_sensitivity = new byte[20];
        bytes_20_sensitivity[0] = (byte)0x90;
        bytes_20_sensitivity[1] = 0x01;
        bytes_20_sensitivity[2] = (byte)0x96;
        bytes_20_sensitivity[3] = 0x00;
        bytes_20_sensitivity[4] = (byte) recoverParameter_fun.getMicVolume();
        for(int i = 5;i < 20;i++)
            bytes_20_sensitivity[i] = (byte)0x00;

        for(int i = 0;i < 20;i++)
            bytes_200[i + 160] = bytes_20_sensitivity[i];
        ////////////////////palychat balance
        byte[] bytes_20_palychat = new byte[20];
        bytes_20_palychat[0] = (byte)0x90;
        bytes_20_palychat[1] = 0x01;
        bytes_20_palychat[2] = (byte)0x97;
        bytes_20_palychat[3] = 0x00;
        bytes_20_palychat[4] = (byte) recoverParameter_fun.getHeadseMix();
        for(int i = 5;i < 20;i++)
            bytes_20_palychat[i] = (byte)0x00;

        for(int i = 0;i < 20;i++)
            bytes_200[i + 180] = bytes_20_palychat[i];
        // copy the current packet into the outgoing buffer
        for(int i = 0;i < 20;i++)
            bytes_20[i] = bytes_200[mFunctionPos * 20 + i];
        // Set before sendToBle so the flag is already true while that call runs.
        funciton_recovery = true;
        // The packet just copied is the one at the old mFunctionPos; this method never resets it,
        // so a call with mFunctionPos already above 0 starts partway through the sequence.
        mFunctionPos++;
        sendToBle();
    }

    /////////////////////////function
    private Switch backlight_hold_switch, snipe_hold_switch, quick_hold_switch, walk_hold_switch;
    private ImageView quick_output_img;
    private NumberScaleSeekbar scaleseekbar_snipeBtnY,scaleseekbar_snipeBtnX;
    private NumberScaleSeekbar scaleseekbar_walkBtn;


    /**
     * Scratch bits for packing the device-state byte, each expected to be 0 or 1.
     */
    private int bit0,bit1,bit2,bit3,bit4,bit5,bit6,bit7;
    private Parameter parameter = new Parameter();
    /**
     * Index of the next packet in bytes_200 to copy into bytes_20. It must stay within 0..9, or
     * mFunctionPos * 20 + i runs past the 200-byte buffer.
     */
    private int mFunctionPos = 0;
    /**
     * Ten 20-byte packets in send order, at offsets 0, 20, ..., 180: backlight status, walk, walk
     * hold, snipe X, snipe Y, snipe hold, quick, quick hold, mic volume, headset mix.
     */
    private byte[] bytes_200 = new byte[200];
    private boolean funciton_recovery = false;
    private byte[] bytes_20 = new byte[20];
}
