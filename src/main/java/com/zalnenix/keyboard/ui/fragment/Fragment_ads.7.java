package com.zalnenix.keyboard.ui.fragment;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.common.NumberScaleDpiSeekbar;
import com.zalnenix.keyboard.common.NumberScaleSeekbar;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.SaveProfile;
import com.zalnenix.keyboard.surfaceview.Surfaceview_BallisticCurve;
import com.zalnenix.keyboard.util.PreferenceUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for the mouse and aiming settings. Each change is staged as a 20-byte frame and handed to
 * mHandler for BLE sending.
 */
public class Fragment_ads extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener,
        SaveProfile, NotifyBroadcast, AdapterView.OnItemClickListener {

    private TextView fragment_ads_delay;//验证延迟

    private Switch vertical_look_switch;
    private NumberScaleDpiSeekbar scaleseekbar_dpi;
    private NumberScaleSeekbar scaleseekbar_deadzone;
    private NumberScaleSeekbar scaleseekbar_yx;
    private NumberScaleSeekbar scaleseekbar_speedx;
    private NumberScaleSeekbar scaleseekbar_speedy;
    private NumberScaleSeekbar scaleseekbar_deadzoneX;
    private NumberScaleSeekbar scaleseekbar_deadzoneY;
    private NumberScaleSeekbar scaleseekbar_trajetoryK;
    private NumberScaleSeekbar scaleseekbar_trajetoryB;
    private NumberScaleSeekbar scaleseekbar_BallisticX;
    private NumberScaleSeekbar scaleseekbar_BallisticY;
    private Surfaceview_BallisticCurve surfaceview_ballistic;


    /**
     * Ballistic curve points keyed by x, 0 to 20. ListX holds the same keys in insertion order for
     * the curve view.
     */
    private HashMap<Integer, Integer> hashmap = new HashMap<>();
    private List<Integer> ListX = new ArrayList<>();
    /**
     * Used as a long 1 for building the bit-7 mask.
     */
    long long_1 = 1;
    private int delayTime = 0;
    /**
     * The single 20-byte frame that is staged for the next send.
     */
    private byte[] bytes_20 = new byte[20];

    private Parameter parameter = new Parameter();
    /**
     * Index of the next 20-byte frame of bytes_240 to stage.
     */
    private int mMousePos = 0;
    /**
     * Twelve 20-byte mouse frames stored back to back at offsets 0, 20, ..., 220.
     */
    private byte[] bytes_240 = new byte[240];

    private Handler mHandler;


    private boolean mouse_recovery = false;

    private int bit0 = 0;
    private int bit1 = 0;
    private int bit2 = 0;
    private int bit3 = 0;
    private int bit4 = 0;
    private int bit5 = 0;
    private int bit6 = 0;
    private int bit7 = 0;
    private String type;

    //鼠标恢复与恢复默认。
    private void mouse_recoveryOrDefault(Parameter recoverParameter_mouse) {
        // Bar progress is DPI minus 1, so progress 0 stands for DPI 1.
        scaleseekbar_dpi.setProgress(recoverParameter_mouse.getMouse_DPI() - 1);
        parameter.setMouse_DPI(recoverParameter_mouse.getMouse_DPI());

        // The XY value is stored as two bytes, low first. For example, [44, 1] shows as 44 + 1 *
        // 256 = 300.
        scaleseekbar_yx.setProgress(recoverParameter_mouse.getMouse_XY()[0] + recoverParameter_mouse.getMouse_XY()[1] * 256);
        parameter.getMouse_XY()[0] = recoverParameter_mouse.getMouse_XY()[0];
        parameter.getMouse_XY()[1] = recoverParameter_mouse.getMouse_XY()[1];

        scaleseekbar_deadzone.setProgress(recoverParameter_mouse.getMouse_Deadzone());
        parameter.setMouse_Deadzone(recoverParameter_mouse.getMouse_Deadzone());

        int speed_x_i = recoverParameter_mouse.getMouse_Speed_X()[0];
        int speed_y_i = recoverParameter_mouse.getMouse_Speed_Y()[0];
        scaleseekbar_speedx.setProgress(speed_x_i);
        parameter.setMouse_Speed_X(recoverParameter_mouse.getMouse_Speed_X());
        scaleseekbar_speedy.setProgress(speed_y_i);
        parameter.setMouse_Speed_Y(recoverParameter_mouse.getMouse_Speed_Y());

        hashmap.clear();
        ListX.clear();
        // Points 0 -> 0 and 20 -> 100 are always present, and a track entry with bit 7 clear
        // overwrites them. ListX therefore starts 0, 20 and then the other points in index order,
        // not sorted by x.
        hashmap.put(0, 0);
        hashmap.put(20, 100);
        ListX.add(0);
        ListX.add(20);
        int[] track = recoverParameter_mouse.getTrack();
        // The track must hold at least 21 entries. An entry with bit 7 set (mask 1 << 7 = 128) is
        // skipped and is not a curve point.
        for (int i = 0; i < 21; i++) {
            if ((track[i] & (long_1 << 7)) == 0) {
                hashmap.put(i, track[i]);
                if (!ListX.contains(i)) ListX.add(i);
            }
        }

        scaleseekbar_BallisticX.setProgress(0);
        // ListX.get(0) is always 0 here, so the Y bar shows the value of point 0.
        scaleseekbar_BallisticY.setProgress(hashmap.get(ListX.get(0)));
        surfaceview_ballistic.setNowX(0);
        surfaceview_ballistic.setNowY(0);
        surfaceview_ballistic.setListX(ListX);
        surfaceview_ballistic.setmHashMap(hashmap);
        surfaceview_ballistic.invalidate();
        parameter.setTrack(track);
        parameter.setMouse_TrackType(recoverParameter_mouse.getMouse_TrackType());

        int game_dead_zone_x = recoverParameter_mouse.getGameDeadzone_X();
        int game_dead_zone_y = recoverParameter_mouse.getGameDeadzone_Y();
        scaleseekbar_deadzoneX.setProgress(game_dead_zone_x);
        parameter.setGameDeadzone_X(game_dead_zone_x);
        scaleseekbar_deadzoneY.setProgress(game_dead_zone_y);
        parameter.setGameDeadzone_Y(game_dead_zone_y);

        int Correction_B = recoverParameter_mouse.getCorrection_B();
        // Only the first of the four Correction_A bytes is shown on the bar. All four are stored
        // and sent.
        scaleseekbar_trajetoryK.setProgress(recoverParameter_mouse.getCorrection_A()[0]);
        parameter.setCorrection_A(recoverParameter_mouse.getCorrection_A());
        scaleseekbar_trajetoryB.setProgress(Correction_B);
        parameter.setCorrection_B(recoverParameter_mouse.getCorrection_B());

        if (recoverParameter_mouse.getDeviceState().getYReversal() == 1) {
            vertical_look_switch.setChecked(true);
        } else {
            vertical_look_switch.setChecked(false);
        }
        // The parameter is updated before the state byte below is built, so both sources agree on
        // Y reversal.
        parameter.getDeviceState().setYReversal(recoverParameter_mouse.getDeviceState().getYReversal());

        //鼠标设置共12帧，每帧20字节，存入bytes_240

        //鼠标DPI参数设置
        byte[] bytes_20_dpi = new byte[20];
        bytes_20_dpi[0] = (byte) -112;
        bytes_20_dpi[1] = (byte) 1;
        String s_dpi = Integer.toBinaryString(321);
        int length_dpi = s_dpi.length();
        if (length_dpi <= 16) {
            for (int i = 0; i < 16 - length_dpi; i++) {
                s_dpi = "0" + s_dpi;
            }
        }
        // Every address is split little-endian after padding to 16 binary digits. For 321 (0x0141)
        // that gives byte 2 = 0x41 (65) and byte 3 = 0x01. The address must fit in 16 bits for
        // this split to hold.
        bytes_20_dpi[3] = (byte) Integer.parseInt(s_dpi.substring(0, 8), 2);
        bytes_20_dpi[2] = (byte) Integer.parseInt(s_dpi.substring(8, 16), 2);
        // Casts to byte keep only the low 8 bits. Values above 127 go out as negative bytes.
        bytes_20_dpi[4] = (byte) recoverParameter_mouse.getMouse_DPI();
        for (int i = 5; i < 20; i++) {
            bytes_20_dpi[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_240[i] = bytes_20_dpi[i];
        }

        //鼠标死区值设置
        byte[] bytes_20_deadzone = new byte[20];
        bytes_20_deadzone[0] = (byte) -112;
        bytes_20_deadzone[1] = (byte) 1;
        String s_deadzone = Integer.toBinaryString(320);
        int length_deadzone = s_deadzone.length();
        if (length_deadzone <= 16) {
            for (int i = 0; i < 16 - length_deadzone; i++) {
                s_deadzone = "0" + s_deadzone;
            }
        }
        bytes_20_deadzone[3] = (byte) Integer.parseInt(s_deadzone.substring(0, 8), 2);
        bytes_20_deadzone[2] = (byte) Integer.parseInt(s_deadzone.substring(8, 16), 2);
        bytes_20_deadzone[4] = (byte) recoverParameter_mouse.getMouse_Deadzone();
        for (int i = 5; i < 20; i++) {
            bytes_20_deadzone[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 20] = bytes_20_deadzone[i];
        }

        //设置左右鼠标移动灵敏度参数
        byte[] bytes_20_speedX = new byte[20];
        bytes_20_speedX[0] = (byte) -112;
        bytes_20_speedX[1] = (byte) 2;
        String s_speedx = Integer.toBinaryString(316);
        int length_speedx = s_speedx.length();
        if (length_speedx <= 16) {
            for (int i = 0; i < 16 - length_speedx; i++) {
                s_speedx = "0" + s_speedx;
            }
        }
        bytes_20_speedX[3] = (byte) Integer.parseInt(s_speedx.substring(0, 8), 2);
        bytes_20_speedX[2] = (byte) Integer.parseInt(s_speedx.substring(8, 16), 2);
        bytes_20_speedX[4] = (byte) recoverParameter_mouse.getMouse_Speed_X()[0];
        for (int i = 5; i < 20; i++) {
            bytes_20_speedX[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 40] = bytes_20_speedX[i];
        }

        //设置前后鼠标移动灵敏度参数
        byte[] bytes_20_speedY = new byte[20];
        bytes_20_speedY[0] = (byte) -112;
        bytes_20_speedY[1] = (byte) 2;
        String s_speedy = Integer.toBinaryString(318);
        int length_speedy = s_speedy.length();
        if (length_speedy <= 16) {
            for (int i = 0; i < 16 - length_speedy; i++) {
                s_speedy = "0" + s_speedy;
            }
        }
        bytes_20_speedY[3] = (byte) Integer.parseInt(s_speedy.substring(0, 8), 2);
        bytes_20_speedY[2] = (byte) Integer.parseInt(s_speedy.substring(8, 16), 2);
        bytes_20_speedY[4] = (byte) recoverParameter_mouse.getMouse_Speed_Y()[0];
        for (int i = 5; i < 20; i++) {
            bytes_20_speedY[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 60] = bytes_20_speedY[i];
        }

        //设置鼠标XY方向
        byte[] bytes_20_yx = new byte[20];
        bytes_20_yx[0] = (byte) -112;
        bytes_20_yx[1] = (byte) 4;
        String s_yx = Integer.toBinaryString(324);
        int length_yx = s_yx.length();
        if (length_yx <= 16) {
            for (int i = 0; i < 16 - length_yx; i++) {
                s_yx = "0" + s_yx;
            }
        }
        bytes_20_yx[3] = (byte) Integer.parseInt(s_yx.substring(0, 8), 2);
        bytes_20_yx[2] = (byte) Integer.parseInt(s_yx.substring(8, 16), 2);
        bytes_20_yx[4] = (byte) recoverParameter_mouse.getMouse_XY()[0];
        bytes_20_yx[5] = 0;
        bytes_20_yx[6] = 0;
        bytes_20_yx[7] = 0;
        for (int i = 8; i < 20; i++) {
            bytes_20_yx[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 80] = bytes_20_yx[i];
        }

        //设备状态字节，bit6为Y轴反转
        byte[] bytes_20_invert = new byte[20];
        bytes_20_invert[0] = (byte) -112;
        bytes_20_invert[1] = (byte) 2;
        String s_invert = Integer.toBinaryString(292);
        int length_s_invert = s_invert.length();
        if (length_s_invert <= 16) {
            for (int i = 0; i < 16 - length_s_invert; i++) {
                s_invert = "0" + s_invert;
            }
        }
        bytes_20_invert[3] = (byte) Integer.parseInt(s_invert.substring(0, 8), 2);
        bytes_20_invert[2] = (byte) Integer.parseInt(s_invert.substring(8, 16), 2);
        bit0 = parameter.getDeviceState().getBlackLEDState();
        bit1 = parameter.getDeviceState().getSnipeHold();
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = parameter.getDeviceState().getWalkHold();
        bit4 = parameter.getDeviceState().getADSUserNormal();
        bit5 = parameter.getDeviceState().getADSLock();
        // Only bit 6 comes from the recovered profile. The other bits keep the current device
        // state.
        bit6 = recoverParameter_mouse.getDeviceState().getYReversal();
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        // The bits are joined most significant first. With only bit6 = 1 the string is "01000000",
        // which gives 64. Each bit must be 0 or 1: any other digit makes parseInt throw or shifts
        // the pattern.
        bytes_20_invert[4] = (byte) Integer.parseInt("" + bit7 + bit6 + bit5 + bit4 + bit3 + bit2 + bit1 + bit0, 2);
        bytes_20_invert[5] = 0;
        for (int i = 6; i < 20; i++) {
            bytes_20_invert[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 100] = bytes_20_invert[i];
        }

        //弹道曲线
        byte[] bytes_20_curve_first = new byte[20];
        bytes_20_curve_first[0] = (byte) -112;
        bytes_20_curve_first[1] = (byte) 16;
        String s_ballisticY = Integer.toBinaryString(328);
        int length_ballisticY = s_ballisticY.length();
        if (length_ballisticY <= 16) {
            for (int i = 0; i < 16 - length_ballisticY; i++) {
                s_ballisticY = "0" + s_ballisticY;
            }
        }
        bytes_20_curve_first[3] = (byte) Integer.parseInt(s_ballisticY.substring(0, 8), 2);
        bytes_20_curve_first[2] = (byte) Integer.parseInt(s_ballisticY.substring(8, 16), 2);
        bytes_20_curve_first[4] = (byte) 1;
        // The first curve frame carries track[0..14] in bytes 5 to 19, after the fixed 1 in byte
        // 4.
        for (int i = 5; i < 20; i++) {
            bytes_20_curve_first[i] = (byte) track[i - 5];
        }
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 120] = bytes_20_curve_first[i];
        }

        byte[] bytes_20_curve_second = new byte[20];
        bytes_20_curve_second[0] = (byte) -112;
        bytes_20_curve_second[1] = (byte) 6;
        String s_ballisticY_second = Integer.toBinaryString(344);
        int length_ballisticY_second = s_ballisticY_second.length();
        if (length_ballisticY_second <= 16) {
            for (int i = 0; i < 16 - length_ballisticY_second; i++) {
                s_ballisticY_second = "0" + s_ballisticY_second;
            }
        }
        bytes_20_curve_second[3] = (byte) Integer.parseInt(s_ballisticY_second.substring(0, 8), 2);
        bytes_20_curve_second[2] = (byte) Integer.parseInt(s_ballisticY_second.substring(8, 16), 2);
        // The second frame carries the remaining track[15..20] in bytes 4 to 9. Together the two
        // frames carry all 21 points. Its address 344 equals 328 + 16, the count in byte 1 of the
        // first frame.
        for (int i = 4; i < 10; i++) {
            bytes_20_curve_second[i] = (byte) track[i + 11];
        }
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 140] = bytes_20_curve_second[i];
        }

        //游戏死区参数
        byte[] bytes_20_deadzone_x = new byte[20];
        bytes_20_deadzone_x[0] = (byte) -112;
        bytes_20_deadzone_x[1] = (byte) 1;
        String s_deadzoneX = Integer.toBinaryString(350);
        int length_deadzoneX = s_deadzoneX.length();
        if (length_deadzoneX <= 16) {
            for (int i = 0; i < 16 - length_deadzoneX; i++) {
                s_deadzoneX = "0" + s_deadzoneX;
            }
        }
        bytes_20_deadzone_x[3] = (byte) Integer.parseInt(s_deadzoneX.substring(0, 8), 2);
        bytes_20_deadzone_x[2] = (byte) Integer.parseInt(s_deadzoneX.substring(8, 16), 2);
        bytes_20_deadzone_x[4] = (byte) recoverParameter_mouse.getGameDeadzone_X();
        for (int i = 5; i < 20; i++) {
            bytes_20_deadzone_x[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 160] = bytes_20_deadzone_x[i];
        }

        byte[] bytes_20_deadzone_y = new byte[20];
        bytes_20_deadzone_y[0] = (byte) -112;
        bytes_20_deadzone_y[1] = (byte) 1;
        String s_deadzoneY = Integer.toBinaryString(351);
        int length_deadzoneY = s_deadzoneY.length();
        if (length_deadzoneY <= 16) {
            for (int i = 0; i < 16 - length_deadzoneY; i++) {
                s_deadzoneY = "0" + s_deadzoneY;
            }
        }
        bytes_20_deadzone_y[3] = (byte) Integer.parseInt(s_deadzoneY.substring(0, 8), 2);
        bytes_20_deadzone_y[2] = (byte) Integer.parseInt(s_deadzoneY.substring(8, 16), 2);
        bytes_20_deadzone_y[4] = (byte) recoverParameter_mouse.getGameDeadzone_Y();
        for (int i = 5; i < 20; i++) {
            bytes_20_deadzone_y[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 180] = bytes_20_deadzone_y[i];
        }

        //校正轨迹曲线K值
        byte[] bytes_20_correctionK = new byte[20];
        bytes_20_correctionK[0] = (byte) -112;
        bytes_20_correctionK[1] = (byte) 4;
        String s_trajetoryK = Integer.toBinaryString(352);
        int length_trajetoryK = s_trajetoryK.length();
        if (length_trajetoryK <= 16) {
            for (int i = 0; i < 16 - length_trajetoryK; i++) {
                s_trajetoryK = "0" + s_trajetoryK;
            }
        }
        bytes_20_correctionK[3] = (byte) Integer.parseInt(s_trajetoryK.substring(0, 8), 2);
        bytes_20_correctionK[2] = (byte) Integer.parseInt(s_trajetoryK.substring(8, 16), 2);
        bytes_20_correctionK[4] = (byte) recoverParameter_mouse.getCorrection_A()[0];
        bytes_20_correctionK[5] = (byte) recoverParameter_mouse.getCorrection_A()[1];
        bytes_20_correctionK[6] = (byte) recoverParameter_mouse.getCorrection_A()[2];
        bytes_20_correctionK[7] = (byte) recoverParameter_mouse.getCorrection_A()[3];
        for (int i = 8; i < 20; i++) {
            bytes_20_correctionK[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 200] = bytes_20_correctionK[i];
        }

        //校正轨迹曲线B值
        byte[] bytes_20_correctionB = new byte[20];
        bytes_20_correctionB[0] = (byte) -112;
        bytes_20_correctionB[1] = (byte) 1;
        String s_trajetoryB = Integer.toBinaryString(356);
        int length_trajetoryB = s_trajetoryB.length();
        if (length_trajetoryB <= 16) {
            for (int i = 0; i < 16 - length_trajetoryB; i++) {
                s_trajetoryB = "0" + s_trajetoryB;
            }
        }
        bytes_20_correctionB[3] = (byte) Integer.parseInt(s_trajetoryB.substring(0, 8), 2);
        bytes_20_correctionB[2] = (byte) Integer.parseInt(s_trajetoryB.substring(8, 16), 2);
        bytes_20_correctionB[4] = (byte) recoverParameter_mouse.getCorrection_B();
        for (int i = 5; i < 20; i++) {
            bytes_20_correctionB[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 220] = bytes_20_correctionB[i];
        }

        // Only the frame at index mMousePos is copied into bytes_20 here. Frame n sits at offset n
        // * 20 in bytes_240, so indexes 0 to 11 are valid.
        for (int i = 0; i < 20; i++) {
            bytes_20[i] = bytes_240[i + mMousePos * 20];
        }
        // The flag is set before sendToBle, so it is already true when message 0 is posted.
        mouse_recovery = true;
        // The counter is advanced after the copy, so from here on it names the next frame, not the
        // one just staged.
        mMousePos++;
        sendToBle();
    }


    public void sendToBle() {
        // Message 0 is posted only when the device type is 2, or when it is 3 and type is
        // "device_profile". For any other case nothing is sent. With device type 3, type must be
        // non-null.
        if (PreferenceUtil.getIntData(getContext(), Constant.DEVICE_TYPE) == 2) {
            mHandler.sendEmptyMessage(0);
        } else if (PreferenceUtil.getIntData(getContext(), Constant.DEVICE_TYPE) == 3) {
            if (type.equals("device_profile"))
                mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Applies the delay returned under request code 0 and stages it as a two-byte value at address
     * 300.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 0) {
            // The code checked is 0, the same value as Activity.RESULT_CANCELED, so the picker
            // must finish with that code for the delay to apply.
            if (resultCode == 0) {
                if (data != null) {
                    String delay_time = data.getStringExtra("delay_time");
                    fragment_ads_delay.setText(delay_time + "ms");
                    // A non-numeric extra makes parseInt throw before anything is staged.
                    delayTime = Integer.parseInt(delay_time);

                    String s = Integer.toBinaryString(Integer.parseInt(delay_time));
                    int length = s.length();
                    if (length <= 16) {
                        for (int i = 0; i < 16 - length; i++) {
                            s = "0" + s;
                        }
                    }
                    int[] delayInts = new int[2];
                    // The delay is stored low byte first: 300 ms gives [44, 1]. Each half passes
                    // through a byte cast, so a half of 128 or more is kept as a negative int.
                    delayInts[1] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                    delayInts[0] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                    parameter.setADSDelay(delayInts);
                    // Byte 0 of bytes_20 is not written here and keeps whatever value the buffer
                    // already holds.
                    bytes_20[1] = (byte) 2;
                    String s_adsDelay = Integer.toBinaryString(300);
                    int length_adsDelay = s_adsDelay.length();
                    if (length_adsDelay <= 16) {
                        for (int i = 0; i < 16 - length_adsDelay; i++) {
                            s_adsDelay = "0" + s_adsDelay;
                        }
                    }
                    bytes_20[3] = (byte) Integer.parseInt(s_adsDelay.substring(0, 8), 2);
                    bytes_20[2] = (byte) Integer.parseInt(s_adsDelay.substring(8, 16), 2);
                    bytes_20[4] = (byte) delayInts[0];
                    bytes_20[5] = (byte) delayInts[1];
                    for (int i = 6; i < 20; i++) {
                        bytes_20[i] = 0;
                    }
                    sendToBle();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
