package com.zalnenix.keyboard.ui.fragment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.common.NumberScaleDpiSeekbar;
import com.zalnenix.keyboard.common.NumberScaleSeekbar;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.SaveProfile;
import com.zalnenix.keyboard.surfaceview.Surfaceview_BallisticCurve;
import com.zalnenix.keyboard.surfaceview.Surfaceview_DeadZone;
import com.zalnenix.keyboard.surfaceview.Surfaceview_Trajectory;
import com.zalnenix.keyboard.util.PreferenceUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mouse settings page that keeps the controls, the local Parameter and the curve and dead-zone
 * previews in step, and turns each change into 20-byte frames for sendToBle.
 */
public class Fragment_normal extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener, SaveProfile, NotifyBroadcast
        , AdapterView.OnItemClickListener {


    private Surfaceview_BallisticCurve surfaceview_ballistic;
    private Surfaceview_Trajectory surfaceview_trajetory;
    private Surfaceview_DeadZone surfaceview_dead_zone;
    private NumberScaleSeekbar scaleseekbar_BallisticX, scaleseekbar_BallisticY, scaleseekbar_deadzone,
            scaleseekbar_speedx, scaleseekbar_speedy, scaleseekbar_yx, scaleseekbar_deadzoneX, scaleseekbar_deadzoneY
            , scaleseekbar_trajetoryK, scaleseekbar_trajetoryB;
    private HashMap<Integer, Integer> hashmap = new HashMap<Integer, Integer>();
    private List<Integer> ListX = new ArrayList<Integer>();
    private int postion = (int) 0;
    /**
     * Base for the bit-7 mask used to skip unused curve points.
     */
    long long_1 = 1L;
    private String type;
    private Parameter parameter = new Parameter();
    private Handler mHandler;
    private int mMousePos = 0;
    /**
     * The single frame handed to sendToBle. Slider handlers rewrite it in place, and a restore
     * copies one slice of bytes_240 into it.
     */
    private byte[] bytes_20 = new byte[20];
    /**
     * Twelve 20-byte frames, filled in a fixed order by a restore, at offsets 0, 20, ... 220.
     */
    private byte[] bytes_240 = new byte[240];
    private boolean mouse_recovery = false;
    private boolean deadzoneAndK_Data = false;
    private float d;
    private float e;

    private Boolean SeekbarState = false;
    private Boolean SendFlag = false;
    private boolean deadzoneAndK_flag = false;

    /**
     * Each must be 0 or 1, because they are joined into a binary string when the state byte is
     * built.
     */
    private int bit0, bit1, bit2, bit3, bit4, bit5, bit6, bit7;


    private NumberScaleDpiSeekbar scaleseekbar_dpi;
    private Switch vertical_look_switch;


    // 设置参数
    private void mouse_recoveryOrDefault(Parameter recoverParameter_mouse) {
        // 恢复DPI
        scaleseekbar_dpi.setProgress((int) recoverParameter_mouse.getMouse_DPI() - 1);
        // The DPI slider is zero-based: DPI 5 shows as progress 4, and sortDpiData adds the 1
        // back. The parameter keeps the real DPI.
        parameter.setMouse_DPI((int) recoverParameter_mouse.getMouse_DPI());


        // 恢复垂直与水平灵敏度
        scaleseekbar_yx.setProgress((int) recoverParameter_mouse.getMouse_XY()[0] + (int) recoverParameter_mouse.getMouse_XY()[1] * 256);
        // The slider takes the two entries as low and high bytes, so [44, 1] gives 300. Only entry
        // 0 is copied here and sent later.
        parameter.getMouse_XY()[0] = (int) recoverParameter_mouse.getMouse_XY()[0];

        // 恢复鼠标死区
        scaleseekbar_deadzone.setProgress((int) recoverParameter_mouse.getMouse_Deadzone());
        parameter.setMouse_Deadzone((int) recoverParameter_mouse.getMouse_Deadzone());


        // 恢复X轴速度
        int speed_x_i = (int) recoverParameter_mouse.getMouse_Speed_X()[0];
        // 恢复Y轴速度
        int speed_y_i = (int) recoverParameter_mouse.getMouse_Speed_Y()[0];
        scaleseekbar_speedx.setProgress((int) speed_x_i);
        // The whole array is handed over. The slider shows entry 0 only.
        parameter.setMouse_Speed_X(recoverParameter_mouse.getMouse_Speed_X());

        scaleseekbar_speedy.setProgress((int) speed_y_i);
        parameter.setMouse_Speed_Y(recoverParameter_mouse.getMouse_Speed_Y());

        // 恢复弹道曲线
        hashmap.clear();
        ListX.clear();
        // The curve always has endpoints 0 and 20, seeded with 0 and 100. A valid track entry at 0
        // or 20 overrides the seeded value.
        hashmap.put(0, 0);
        hashmap.put(20, 100);
        ListX.add(0);
        ListX.add(20);
        int track[] = recoverParameter_mouse.getTrack();
        // 第7位为0的点才是曲线上的有效点
        for (int i = 0; i < 21; i++) {
            // An entry with bit 7 set is not a point on the curve. It stays in the track array but
            // is left out of the map and ListX.
            if ((track[i] & (long_1 << 7)) != 0) {
            } else {
                hashmap.put(i, (int) track[i]);
                if (!ListX.contains(i)) {
                    ListX.add(i);
                }

            }
        }
        // 把曲线显示的数据改变
        scaleseekbar_BallisticX.setProgress(0);
        // ListX always starts with 0, so this shows the value at x = 0.
        scaleseekbar_BallisticY.setProgress(hashmap.get(ListX.get(0)));
        surfaceview_ballistic.setNowX(0);
        surfaceview_ballistic.setNowY(0);
        surfaceview_ballistic.setListX(ListX);
        surfaceview_ballistic.setmHashMap(hashmap);
        surfaceview_ballistic.invalidate();
        // The array is stored with its bit-7 flags intact, so the device frames below carry them
        // too.
        parameter.setTrack(track);
        // 恢复曲线类型
        parameter.setMouse_TrackType(recoverParameter_mouse.getMouse_TrackType());

        // 恢复X轴的游戏死区
        int game_dead_zone_x = recoverParameter_mouse.getGameDeadzone_X();
        int game_dead_zone_y = recoverParameter_mouse.getGameDeadzone_Y();
        scaleseekbar_deadzoneX.setProgress((int) game_dead_zone_x);
        parameter.setGameDeadzone_X((int) game_dead_zone_x);
        // 恢复Y轴的游戏死区
        scaleseekbar_deadzoneY.setProgress((int) game_dead_zone_y);
        parameter.setGameDeadzone_Y((int) game_dead_zone_y);
        // 恢复轨迹修正K
        int Correction_B = recoverParameter_mouse.getCorrection_B();
        scaleseekbar_trajetoryK.setProgress(recoverParameter_mouse.getCorrection_A()[0]);
        parameter.setCorrection_A(recoverParameter_mouse.getCorrection_A());
        // 恢复轨迹修正B
        scaleseekbar_trajetoryB.setProgress(Correction_B);
        parameter.setCorrection_B(recoverParameter_mouse.getCorrection_B());

        // 恢复垂直反转
        if (recoverParameter_mouse.getDeviceState().getYReversal() == 1) {
            vertical_look_switch.setChecked(true);
        } else {
            vertical_look_switch.setChecked(false);
        }
        parameter.getDeviceState().setYReversal(recoverParameter_mouse.getDeviceState().getYReversal());


        // 恢复DPI
        byte[] bytes_20_dpi = new byte[20];
        // Every frame has the same shape: four fixed leading bytes, the value from byte 4 on, and
        // zeros after it. Values are cast to byte, so only the low 8 bits are sent.
        bytes_20_dpi[0] = (byte) 0x90;
        bytes_20_dpi[1] = 0x01;
        bytes_20_dpi[2] = (byte) 0xAD;
        bytes_20_dpi[3] = 0x00;
        bytes_20_dpi[4] = (byte) recoverParameter_mouse.getMouse_DPI();
        for (int i = 5; i < 20; i++) {
            bytes_20_dpi[i] = 0x00;
        }
        // 添加到240字节数组
        for (int i = 0; i < 20; i++) {
            // The order of the blocks sets the order of the frames. A frame's slot is its block
            // index times 20.
            bytes_240[i] = bytes_20_dpi[i];
        }
        // 恢复死区
        byte[] bytes_20_deadzone = new byte[20];
        bytes_20_deadzone[0] = (byte) 0x90;
        bytes_20_deadzone[1] = 0x01;
        bytes_20_deadzone[2] = (byte) 0xAC;
        bytes_20_deadzone[3] = 0x00;
        bytes_20_deadzone[4] = (byte) recoverParameter_mouse.getMouse_Deadzone();
        for (int i = 5; i < 20; i++) {
            bytes_20_deadzone[i] = 0x00;
        }
        // 添加到240字节数组
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 20] = bytes_20_deadzone[i];
        }
        // X轴速度
        byte[] bytes_20_speedX = new byte[20];
        bytes_20_speedX[0] = (byte) 0x90;
        bytes_20_speedX[1] = 0x02;
        bytes_20_speedX[2] = (byte) 0xA8;
        bytes_20_speedX[3] = 0x00;
        bytes_20_speedX[4] = (byte) recoverParameter_mouse.getMouse_Speed_X()[0];
        for (int i = 5; i < 20; i++) {
            bytes_20_speedX[i] = 0x00;
        }
        // 添加到240字节数组
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 40] = bytes_20_speedX[i];
        }
        // Y轴速度
        byte[] bytes_20_speedY = new byte[20];
        bytes_20_speedY[0] = (byte) 0x90;
        bytes_20_speedY[1] = 0x02;
        bytes_20_speedY[2] = (byte) 0xAA;
        bytes_20_speedY[3] = 0x00;
        bytes_20_speedY[4] = (byte) recoverParameter_mouse.getMouse_Speed_Y()[0];
        for (int i = 5; i < 20; i++) {
            bytes_20_speedY[i] = 0x00;
        }
        // 添加到240字节数组
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 60] = bytes_20_speedY[i];
        }
        // 恢复垂直灵敏度和水平灵敏度X
        byte[] bytes_20_yx = new byte[20];
        bytes_20_yx[0] = (byte) 0x90;
        bytes_20_yx[1] = 0x04;
        bytes_20_yx[2] = (byte) 0xB0;
        bytes_20_yx[3] = 0x00;
        bytes_20_yx[4] = (byte) recoverParameter_mouse.getMouse_XY()[0];
        bytes_20_yx[5] = (byte) 0x00;
        bytes_20_yx[6] = (byte) 0x00;
        bytes_20_yx[7] = (byte) 0x00;
        for (int i = 8; i < 20; i++) {
            bytes_20_yx[i] = 0x00;
        }
        // 添加到240字节数组
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 80] = bytes_20_yx[i];
        }
        // deviceState
        byte[] bytes_20_invert = new byte[20];
        bytes_20_invert[0] = (byte) 0x90;
        bytes_20_invert[1] = 0x02;
        bytes_20_invert[2] = (byte) 0x90;
        bytes_20_invert[3] = 0x00;
        bit0 = parameter.getDeviceState().getBlackLEDState();
        bit1 = parameter.getDeviceState().getSnipeHold();
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = parameter.getDeviceState().getWalkHold();
        bit4 = parameter.getDeviceState().getADSUserNormal();
        bit5 = parameter.getDeviceState().getADSLock();
        bit6 = recoverParameter_mouse.getDeviceState().getYReversal();
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        // Bit 6 comes from the restored profile, and the other bits come from the current
        // parameter. For example, only YReversal at 1 gives "01000000", which is 64. A state of 1
        // in bit 7 gives 128, which wraps to -128 as a byte. Any value other than 0 or 1 breaks
        // the parse.
        bytes_20_invert[4] = (byte) Integer.parseInt("" + bit7 + bit6 + bit5 + bit4 + bit3 + bit2 + bit1 + bit0, 2);

        bytes_20_invert[5] = 0x00;
        for (int i = 6; i < 20; i++) {
            bytes_20_invert[i] = 0x00;
        }
        // 添加到240字节数组
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 100] = bytes_20_invert[i];
        }
        // 恢复track[0-15]
        byte[] bytes_20_curve_first = new byte[20];
        bytes_20_curve_first[0] = (byte) 0x90;
        bytes_20_curve_first[1] = 0x10;
        bytes_20_curve_first[2] = (byte) 0xB5;
        bytes_20_curve_first[3] = 0x00;
        for (int i = 4; i < 20; i++) {
            // Track points 0 to 15 go into bytes 4 to 19.
            bytes_20_curve_first[i] = (byte) track[i - 4];
        }
        // 添加到240字节数组
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 120] = bytes_20_curve_first[i];
        }
        // 恢复track[16-20]
        byte[] bytes_20_curve_second = new byte[20];
        bytes_20_curve_second[0] = (byte) 0x90;
        bytes_20_curve_second[1] = 0x05;
        bytes_20_curve_second[2] = (byte) 0xC5;
        bytes_20_curve_second[3] = 0x00;
        for (int i = 4; i < 9; i++) {
            // Track points 16 to 20 go into bytes 4 to 8, since i + 12 runs from 16 to 20.
            bytes_20_curve_second[i] = (byte) track[i + 12];
        }
        // 添加到240字节数组
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 140] = bytes_20_curve_second[i];
        }
        // 恢复X轴死区
        byte[] bytes_20_deadzone_x = new byte[20];
        bytes_20_deadzone_x[0] = (byte) 0x90;
        bytes_20_deadzone_x[1] = 0x01;
        bytes_20_deadzone_x[2] = (byte) 0xCA;
        bytes_20_deadzone_x[3] = 0x00;
        bytes_20_deadzone_x[4] = (byte) recoverParameter_mouse.getGameDeadzone_X();
        for (int i = 5; i < 20; i++) {
            bytes_20_deadzone_x[i] = 0x00;
        }
        // 添加到240字节数组
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 160] = bytes_20_deadzone_x[i];
        }
        // 恢复Y轴死区
        byte[] bytes_20_deadzone_y = new byte[20];
        bytes_20_deadzone_y[0] = (byte) 0x90;
        bytes_20_deadzone_y[1] = 0x01;
        bytes_20_deadzone_y[2] = (byte) 0xCB;
        bytes_20_deadzone_y[3] = 0x00;
        bytes_20_deadzone_y[4] = (byte) recoverParameter_mouse.getGameDeadzone_Y();
        for (int i = 5; i < 20; i++) {
            bytes_20_deadzone_y[i] = 0x00;
        }
        // 添加到240字节数组
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 180] = bytes_20_deadzone_y[i];
        }
        // 恢复轨迹修正K
        byte[] bytes_20_correctionK = new byte[20];
        bytes_20_correctionK[0] = (byte) 0x90;
        bytes_20_correctionK[1] = 0x04;
        bytes_20_correctionK[2] = (byte) 0xCC;
        bytes_20_correctionK[3] = 0x00;
        bytes_20_correctionK[4] = (byte) recoverParameter_mouse.getCorrection_A()[0];
        bytes_20_correctionK[5] = (byte) recoverParameter_mouse.getCorrection_A()[1];
        bytes_20_correctionK[6] = (byte) recoverParameter_mouse.getCorrection_A()[2];
        bytes_20_correctionK[7] = (byte) recoverParameter_mouse.getCorrection_A()[3];
        for (int i = 8; i < 20; i++) {
            bytes_20_correctionK[i] = 0x00;
        }
        // 添加到240字节数组
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 200] = bytes_20_correctionK[i];
        }
        // 恢复轨迹修正B
        byte[] bytes_20_correctionB = new byte[20];
        bytes_20_correctionB[0] = (byte) 0x90;
        bytes_20_correctionB[1] = 0x01;
        bytes_20_correctionB[2] = (byte) 0xD0;
        bytes_20_correctionB[3] = 0x00;
        bytes_20_correctionB[4] = (byte) recoverParameter_mouse.getCorrection_B();
        for (int i = 5; i < 20; i++) {
            bytes_20_correctionB[i] = 0x00;
        }
        // 添加到240字节数组
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 220] = bytes_20_correctionB[i];
        }
        // 取出当前要发送的20字节
        for (int i = 0; i < 20; i++) {
            // mMousePos has to be 0 to 11 here, or the read runs past 240. It is not reset in this
            // method.
            bytes_20[i] = bytes_240[mMousePos * 20 + i];
        }
        //恢复
        mouse_recovery = true;
        // The position moves on after the copy, so it points at the next slice.
        mMousePos++;
        // mouse_recovery is set before the send, so it is already true when the first restored
        // frame is handled.
        sendToBle();
    }

    public void sendToBle() {
        // Only device type 2, or type 3 on the "device_profile" page, posts anything; other types
        // send nothing. For type 3, type must be non-null.
        if (PreferenceUtil.getIntData(getContext(), Constant.DEVICE_TYPE) == 2) {
            mHandler.sendEmptyMessage(0);
        } else if (PreferenceUtil.getIntData(getContext(), Constant.DEVICE_TYPE) == 3 && type.equals("device_profile")) {
            mHandler.sendEmptyMessage(0);
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        switch (seekBar.getId()) {
            case R.id.scaleseekbar_walkBtn:
                // SendFlag is a one-shot gate. It is cleared before the frame is built, so one
                // setting of the flag produces at most one frame.
                if (SendFlag) {
                    SendFlag = false;
                    sortWalkBtnData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_snipeBtnX:
                if (SendFlag) {
                    SendFlag = false;
                    sortSnipeXData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_snipeBtnY:
                if (SendFlag) {
                    SendFlag = false;
                    sortSnipeYData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_dpi:
                if (SendFlag) {
                    SendFlag = false;
                    sortDpiData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_deadzone:
                if (SendFlag) {
                    SendFlag = false;
                    sortMouseDeadZoneData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_speedx:
                if (SendFlag) {
                    SendFlag = false;
                    sortSpeedxData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_speedy:
                if (SendFlag) {
                    SendFlag = false;
                    sortSpeedyData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_yx:
                if (SendFlag) {
                    SendFlag = false;
                    sortYXData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_BallisticX:
                if (SendFlag) {
                    SendFlag = false;
                    // Moving the X point only rebuilds data and does not call sendToBle.
                    sortBallisticXData(seekBar);
                }

                break;
            case R.id.scaleseekbar_BallisticY:
                // A user drag or a flagged change edits the curve point at postion. A programmatic
                // change without the flag only moves the marker.
                if (b || SendFlag) {
                    SeekbarState = true;
                    if (!ListX.contains(postion)) {
                        ListX.add(postion);
                    }
                    hashmap.put(postion, seekBar.getProgress());
                    surfaceview_ballistic.setListX(ListX);
                    surfaceview_ballistic.setmHashMap(hashmap);
                }
                surfaceview_ballistic.setNowY(seekBar.getProgress());
                surfaceview_ballistic.invalidate();
                if (SendFlag) {
                    SendFlag = false;
                    sortBallisticYData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_deadzoneX:
                // Maps progress 0..100 onto 0..64, so 50 becomes 32.0.
                float c = ((i * 64 / 100f));
                surfaceview_dead_zone.setOvalX(c);
                surfaceview_dead_zone.postInvalidate();
                surfaceview_trajetory.setOvalX(c);
                surfaceview_trajetory.postInvalidate();
                if (SendFlag) {
                    SendFlag = false;
                    sortDeadZoneXData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_deadzoneY:
                // A nonzero B is reset to 0 whenever Y changes. The flag tells the B case to
                // ignore the change this reset causes.
                if (parameter.getCorrection_B() != 0) {
                    deadzoneAndK_flag = true;
                    scaleseekbar_trajetoryB.setProgress(0);
                }
                d = ((i * 64) / 100f);
                surfaceview_dead_zone.setOvalY(d);
                surfaceview_dead_zone.postInvalidate();
                surfaceview_trajetory.setOvalY(d);
                surfaceview_trajetory.postInvalidate();
                if (SendFlag) {
                    SendFlag = false;
                    sortDeadZoneYData(seekBar);
                    deadzoneAndK_Data = true;
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_trajetoryK:
                // Progress 150 gives a slope of 1.5.
                e = i / 100f;
                if (parameter.getCorrection_B() != 0) {
                    deadzoneAndK_flag = true;
                    scaleseekbar_trajetoryB.setProgress(0);
                }
                surfaceview_trajetory.setA(e);
                surfaceview_trajetory.postInvalidate();
                surfaceview_dead_zone.setA(e);
                surfaceview_dead_zone.postInvalidate();
                if (SendFlag) {
                    SendFlag = false;
                    sortTrajetoryKData(seekBar);
                    deadzoneAndK_Data = true;
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_trajetoryB:
                // 由死区Y或K引起的归零不处理
                if (deadzoneAndK_flag) {
                    deadzoneAndK_flag = false;
                    break;
                }
                // B scales with the latest Y dead-zone size d. Progress 50 with d = 32 gives 16. d
                // stays 0 until the Y slider has moved.
                float b_sens = (i / 100f) * d;
                surfaceview_trajetory.setB(b_sens);
                surfaceview_trajetory.postInvalidate();
                surfaceview_dead_zone.setB(b_sens);
                surfaceview_dead_zone.postInvalidate();
                if (SendFlag) {
                    SendFlag = false;
                    sortTrajetoryBData(seekBar);
                    sendToBle();
                }

                break;
            default:
                break;
        }
    }

    /**
     * seek sort of Dpi
     */
    private void sortDpiData(SeekBar seekBar) {
        bytes_20[1] = 0x01;
        bytes_20[2] = (byte) 0xAD;
        bytes_20[3] = 0x00;
        // The slider is zero-based, so 1 is added to send the real DPI.
        bytes_20[4] = (byte) (seekBar.getProgress() + 1);
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0x00;
        }

        parameter.setMouse_DPI(seekBar.getProgress() + 1);
        AppState.getAppState().getParameter().setMouse_DPI(seekBar.getProgress() + 1);
    }

    /**
     * seek sort of MouseDeadZone
     */
    private void sortMouseDeadZoneData(SeekBar seekBar) {
        bytes_20[1] = 0x01;
        bytes_20[2] = (byte) 0xAC;
        bytes_20[3] = 0x00;
        bytes_20[4] = (byte) (seekBar.getProgress());
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0x00;
        }

        parameter.setMouse_Deadzone((int) seekBar.getProgress());
        AppState.getAppState().getParameter().setMouse_Deadzone(seekBar.getProgress());
    }

    /**
     * seek sort of Speedx
     */
    private void sortSpeedxData(SeekBar seekBar) {
        bytes_20[1] = 0x02;
        bytes_20[2] = (byte) 0xA8;
        bytes_20[3] = 0x00;
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        // The second entry is always 0 for a slider change, and only entry 0 reaches the frame.
        int speed_x[] = new int[2];
        speed_x[0] = (int) seekBar.getProgress();
        speed_x[1] = 0x00;
        parameter.setMouse_Speed_X(speed_x);
        AppState.getAppState().getParameter().setMouse_Speed_X(speed_x);
    }

}
