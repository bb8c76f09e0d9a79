package com.zalnenix.keyboard.ui.fragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.common.NumberScaleDpiSeekbar;
import com.zalnenix.keyboard.common.NumberScaleSeekbar;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.SaveProfile;
import com.zalnenix.keyboard.surfaceview.Surfaceview_BallisticCurve;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Settings screen that mirrors the fields of a Parameter into seek bars, switches and images;
 * refreView pushes the current values into the widgets.
 */
public class Fragment_ads extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, SaveProfile, NotifyBroadcast, AdapterView.OnItemClickListener {
    private NumberScaleSeekbar scaleseekbar_walkBtn;
    private NumberScaleSeekbar scaleseekbar_snipeBtnX;
    private NumberScaleSeekbar scaleseekbar_snipeBtnY;
    private NumberScaleSeekbar scaleseekbar_yx;
    private NumberScaleSeekbar scaleseekbar_deadzone;
    private NumberScaleSeekbar scaleseekbar_speedx;
    private NumberScaleSeekbar scaleseekbar_speedy;
    private NumberScaleSeekbar scaleseekbar_BallisticX;
    private NumberScaleSeekbar scaleseekbar_BallisticY;
    private NumberScaleSeekbar scaleseekbar_deadzoneX;
    private NumberScaleSeekbar scaleseekbar_deadzoneY;
    private NumberScaleSeekbar scaleseekbar_trajetoryK;
    private NumberScaleSeekbar scaleseekbar_trajetoryB;
    private NumberScaleDpiSeekbar scaleseekbar_dpi;
    private Switch fragment_ads_lock_switch;
    private ImageView  quick_output_img;
    private View ads_use;
    private Switch backlight_hold_switch;
    private Switch quick_hold_switch;
    private Switch snipe_hold_switch;
    private Switch vertical_look_switch;
    private Switch walk_hold_switch;
    private HashMap<Integer,Integer> hashmap = new HashMap<>();
    private List<Integer> ListX = new ArrayList<Integer>();
    private Surfaceview_BallisticCurve surfaceview_ballistic;
    private Switch fragment_ads_ads_switch;
    private TextView fragment_ads_delay;
    private int delayTime = 0;
    long long_1 = 1;
    private Parameter parameter = new Parameter();
    // 特殊位长数据获取 Parameter.getXX();
    public void refreView(){
        // Both arrays must be present before anything is shown; if either is null, every widget
        // keeps its previous state.
        if(parameter.getADSDelay()==null||parameter.getKeyMove()==null)return;

            /** ADS日常延迟测试 **/
            if (parameter.getDeviceState().getADSUserNormal() == 1)
            {
                // ADSUserNormal set to 1 hides the ads_use panel, and any other value shows it.
                fragment_ads_ads_switch.setChecked(true);
                ads_use.setVisibility(View.GONE);
            } else {
                fragment_ads_ads_switch.setChecked(false);
                ads_use.setVisibility(View.VISIBLE);
            }
            int[] delay_time = parameter.getADSDelay();
            // The delay is two bytes, low byte first, e.g. {44, 1} gives 44 + 1*256 = 300ms.
            delayTime = delay_time[0] + delay_time[1] * 256;
            fragment_ads_delay.setText(delayTime + "ms");

            /** ADS锁定开关 **/
            if (parameter.getDeviceState().getADSLock() == 1) {
                fragment_ads_lock_switch.setChecked(true);
            } else {
                fragment_ads_lock_switch.setChecked(false);
            }

            // The DPI level starts at 1 but seek bar progress starts at 0, so level 1 maps to
            // progress 0.
            scaleseekbar_dpi.setProgress(parameter.getMouse_DPI() - 1);

            // 16bit
            int mouse_xy = parameter.getMouse_XY()[0] + parameter.getMouse_XY()[1]*256;
            // Same low/high byte order as the delay, e.g. {10, 1} gives 266.
            scaleseekbar_yx.setProgress(mouse_xy);

            int deadzone = parameter.getMouse_Deadzone();
            scaleseekbar_deadzone.setProgress(deadzone);

            // Only the first byte of each speed array is shown.
            int speed_x = parameter.getMouse_Speed_X()[0];
            int speed_y = parameter.getMouse_Speed_Y()[0];
            scaleseekbar_speedx.setProgress(speed_x);
            scaleseekbar_speedy.setProgress(speed_y);

            //// 弹道曲线
            int[] track = parameter.getTrack();
            // Of the 21 track entries, only those with bit 7 (value 128) clear are plotted. Points
            // from earlier calls stay in hashmap, and the contains check keeps ListX free of
            // duplicate indices.
            for(int i=0;i<21;i++){
                if((track[i]&(long_1<<7))==0){
                    hashmap.put(i, track[i]);
                    if(!ListX.contains(i))
                        ListX.add(i);
                }
            }
            // Redraws the curve with the updated points.
            surfaceview_ballistic.invalidate();

            scaleseekbar_BallisticX.setProgress(0);
            // Requires at least one plotted point, now or from an earlier call, otherwise
            // ListX.get(0) throws.
            scaleseekbar_BallisticY.setProgress(hashmap.get(ListX.get(0)));

            int game_dead_zone_x = parameter.getGameDeadzone_X();
            int game_dead_zone_y = parameter.getGameDeadzone_Y();
            scaleseekbar_deadzoneX.setProgress(game_dead_zone_x);
            scaleseekbar_deadzoneY.setProgress(game_dead_zone_y);

            int Correction_B = parameter.getCorrection_B();
            // Only the first byte of Correction_A is shown.
            int Correction_A = parameter.getCorrection_A()[0];
            scaleseekbar_trajetoryK.setProgress(Correction_A);
            scaleseekbar_trajetoryB.setProgress(Correction_B);

            if (parameter.getDeviceState().getYReversal() == 1) {
                vertical_look_switch.setChecked(true);
            } else {
                vertical_look_switch.setChecked(false);
            }

            if(parameter.getDeviceState().getBlackLEDState() == 1){
                backlight_hold_switch.setChecked(true);
            }else{
                backlight_hold_switch.setChecked(false);
            }


            /** 微操 **/
            scaleseekbar_walkBtn.setProgress(parameter.getWalk());
            if (parameter.getDeviceState().getWalkHold() == 1) {
                walk_hold_switch.setChecked(true);
            } else {
                walk_hold_switch.setChecked(false);
            }

            scaleseekbar_snipeBtnX.setProgress(parameter.getSnipe_X());
            scaleseekbar_snipeBtnY.setProgress(parameter.getSnipe_Y());
            if (parameter.getDeviceState().getSnipeHold() == 1) {
                snipe_hold_switch.setChecked(true);
            } else {
                snipe_hold_switch.setChecked(false);
            }


            if (parameter.getDeviceState().getQuickHold() == 1) {
                quick_hold_switch.setChecked(true);
            } else {
                quick_hold_switch.setChecked(false);
            }

            // Quick modes 1 and 2 map to output_3 and output_2, not in numeric order. Any other
            // value leaves the image unchanged.
            switch (parameter.getQuick()) {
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
    }
// 特殊位长数据获取 Parameter.getXX(); ---------------------------------截止
}
