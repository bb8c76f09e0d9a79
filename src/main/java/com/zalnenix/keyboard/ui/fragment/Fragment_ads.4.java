package com.zalnenix.keyboard.ui.fragment;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.adapter.KeyMoveAdapter;
import com.zalnenix.keyboard.common.NumberScaleDpiSeekbar;
import com.zalnenix.keyboard.common.NumberScaleSeekbar;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.SaveProfile;
import com.zalnenix.keyboard.surfaceview.Surfaceview_BallisticCurve;
import com.zalnenix.keyboard.surfaceview.Surfaceview_DeadZone;
import com.zalnenix.keyboard.surfaceview.Surfaceview_Trajectory;

/**
 * Settings page for the mouse, ballistic-curve, dead-zone and function-key options. A single
 * instance of this class handles every click, slider, switch and list-item event on the page.
 * Values are read from parameter, and a value that takes two bytes is stored low byte first.
 */
public class Fragment_ads extends Fragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener,SaveProfile, NotifyBroadcast, AdapterView.OnItemClickListener {
    private View rootView;
    private RelativeLayout fragment_ads_mouseRL;//鼠标可点击区域
    private LinearLayout mouseLL;
    private Button lsBtn,rsBtn,dpBtn,mouse_leftBtn,mouse_rightBtn,button_lineBtn,mouse_right_1,mouse_right_2,mouse_right_3,mouse_afterBtn,
            mouse_forwardBtn,mouse_scroll_upBtn,mouse_scroll_downBtn,mouse_scroll_pressBtn,sbBtn,mouse_recoveryBtn,mouse_defaultBtn
            ,funciton_recoveryBtn,funciton_defaultBtn;
    private ImageView sb_drImg,sb_urImg,sb_dlImg,sb_ulImg;
    private View mouse_detail,function_detail,ads_use;
    private RelativeLayout backlightRL;
    private Switch backlight_hold_switch,
                    quick_hold_switch,fragment_ads_ads_switch,fragment_ads_lock_switch;

    private NumberScaleDpiSeekbar scaleseekbar_dpi;
    private NumberScaleSeekbar scaleseekbar_deadzone,scaleseekbar_speedx,scaleseekbar_speedy,
            scaleseekbar_BallisticX,scaleseekbar_BallisticY,scaleseekbar_deadzoneX,scaleseekbar_deadzoneY,
            scaleseekbar_trajetoryB,scaleseekbar_snipeBtnX,scaleseekbar_snipeBtnY;

    private ImageButton dpi_tip,dead_zone_tip,mouse_yx_tip,mouse_ballistic_tip,game_dead_zone_tip,
            mouse_trajectory_tip,funciton_walkBtn_tip,funciton_snipeBtn_tip,funciton_quickBtn_tip,fragment_ads_lock_tip;

    private ImageButton dpi_minusBtn,dpi_addBtn,mousedeadzone_minusBtn,mousedeadzone_addBtn,
            ballisticX_minusBtn,ballisticX_addBtn,ballisticY_minusBtn,ballisticY_addBtn,
            deadzoneX_minusBtn,deadzoneX_addBtn,deadzoneY_minusBtn,deadzoneY_addBtn;

    private ImageView dpi,dead_zone,ballistic,game_dead_zone,
                    quickBtn,quick_output_img,fragment_normal_keyboard_onoff;


    private LinearLayout ballistic_detailLL,gameDeadZone_detailLL;

    private RelativeLayout dpiRL,deadZoneRL,ballisticRL,game_deadZoneRL,
                            quick_holdRL,quick_outputRL,fragment_ads_functionRL,
                            fragment_ads_delayRL,quickRL;
    private RelativeLayout scaleseekbar_dpiRL,scaleseekbar_deadzoneRL,scaleseekbar_speedxRL,scaleseekbar_speedyRL,
                            scaleseekbar_snipeBtnXRL,scaleseekbar_snipeBtnYRL;
    private TextView fragment_ads_delay;
    private RelativeLayout fragment_normal_assign_keyboardRL,fragment_normal_assign_joystickRL,fragment_normal_assign_mouseRL;
    private LinearLayout assign_pad_keyboardLL,assign_pad_mouseLL,assign_pad_joystickLL;
    private ImageView fragment_normal_assign_joystick_onoff,fragment_ads_mouse_onoff,fragment_ads_function_onoff,
            fragment_normal_assign_mouse_onoff;
    private KeyMoveAdapter adapter;


    private ScrollView scroll_ads;

    /**
     * 初始化控件
     */
    public void initView(){

        mouseLL = (LinearLayout)rootView.findViewById(R.id.mouseLL);
        // The mouse detail layout is inflated without attaching it, so that it can be added once,
        // on the next line, with match-parent params.
        mouse_detail = LayoutInflater.from(getContext()).inflate(R.layout.mouse_detail,mouseLL,false);
        LayoutInflater.from(getContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mouseLL.addView(mouse_detail,params1);

        function_detail = rootView.findViewById(R.id.function_setting);

        ads_use = rootView.findViewById(R.id.ads_use);


        fragment_ads_mouseRL = (RelativeLayout)rootView.findViewById(R.id.fragment_ads_mouseRL);
        fragment_ads_functionRL = (RelativeLayout)rootView.findViewById(R.id.fragment_ads_functionRL);

        //宏键
        fragment_normal_assign_keyboardRL= (RelativeLayout)rootView.findViewById(R.id.fragment_normal_assign_keyboardRL);
        //宏摇杆
        fragment_normal_assign_joystickRL= (RelativeLayout)rootView.findViewById(R.id.fragment_normal_assign_joystickRL);
        //键鼠切换
        fragment_normal_assign_mouseRL= (RelativeLayout)rootView.findViewById(R.id.fragment_normal_assign_mouseRL);

        //键盘选项部分
        assign_pad_keyboardLL =(LinearLayout)rootView.findViewById(R.id.assign_pad_keyboardLL);
        //鼠标选项部分
        assign_pad_mouseLL = (LinearLayout)rootView.findViewById(R.id.assign_pad_mouseLL);
        //摇杆选项部分
        assign_pad_joystickLL = (LinearLayout)rootView.findViewById(R.id.assign_pad_joystickLL);

        fragment_ads_mouse_onoff = (ImageView)rootView.findViewById(R.id.fragment_ads_mouse_onoff);
        fragment_ads_function_onoff = (ImageView)rootView.findViewById(R.id.fragment_ads_function_onoff);

        //宏键
        fragment_normal_keyboard_onoff = (ImageView)rootView.findViewById(R.id.fragment_normal_keyboard_onoff);
        //宏摇杆
        fragment_normal_assign_joystick_onoff = (ImageView)rootView.findViewById(R.id.fragment_normal_assign_joystick_onoff);
        //键鼠切换
        fragment_normal_assign_mouse_onoff = (ImageView)rootView.findViewById(R.id.fragment_normal_assign_mouse_onoff);

        //延迟部分
        fragment_ads_delayRL = (RelativeLayout)rootView.findViewById(R.id.fragment_ads_delayRL);
        //是否开启弹道补偿
        fragment_ads_ads_switch = (Switch)rootView.findViewById(R.id.fragment_ads_ads);
        //触屏锁定
        fragment_ads_lock_switch = (Switch)rootView.findViewById(R.id.fragment_ads_lock);

        scroll_ads = (ScrollView)rootView.findViewById(R.id.scroll_ads);

        // The delay row, the ADS and lock switches, and the two section headers all report to this
        // fragment.
        fragment_ads_delayRL.setOnClickListener(this);
        fragment_ads_ads_switch.setOnCheckedChangeListener(this);
        fragment_ads_lock_switch.setOnCheckedChangeListener(this);

        fragment_ads_mouseRL.setOnClickListener(this);
        fragment_ads_functionRL.setOnClickListener(this);



        scaleseekbar_dpi = (NumberScaleDpiSeekbar) rootView.findViewById(R.id.scaleseekbar_dpi);
        scaleseekbar_deadzone = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_deadzone);
        scaleseekbar_speedx = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_speedx);
        scaleseekbar_speedy = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_speedy);
        scaleseekbar_yx = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_yx);
        scaleseekbar_BallisticX = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_BallisticX);
        scaleseekbar_BallisticY = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_BallisticY);
        surfaceview_ballistic = (Surfaceview_BallisticCurve)rootView.findViewById(R.id.surfaceview_ballistic);
        surfaceview_dead_zone = (Surfaceview_DeadZone)rootView.findViewById(R.id.surfaceview_dead_zone);
        surfaceview_trajetory = (Surfaceview_Trajectory)rootView.findViewById(R.id.surfaceview_trajetory);
        scaleseekbar_deadzoneX = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_deadzoneX);
        scaleseekbar_deadzoneY = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_deadzoneY);
        scaleseekbar_trajetoryK = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_trajetoryK);
        scaleseekbar_trajetoryB = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_trajetoryB);
        scaleseekbar_walkBtn = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_walkBtn);
        scaleseekbar_snipeBtnX = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_snipeBtnX);
        scaleseekbar_snipeBtnY = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_snipeBtnY);


        sbBtn = (Button) rootView.findViewById(R.id.SB_center);
        dpBtn = (Button) rootView.findViewById(R.id.fragment_normal_assign_pad_dp);
        lsBtn = (Button) rootView.findViewById(R.id.fragment_normal_assign_pad_ls);
        rsBtn = (Button) rootView.findViewById(R.id.fragment_normal_assign_pad_rs);
        mouse_scroll_upBtn = (Button) rootView.findViewById(R.id.scroll_up);
        mouse_scroll_downBtn = (Button) rootView.findViewById(R.id.scroll_down);
        mouse_scroll_pressBtn = (Button) rootView.findViewById(R.id.scroll_press);
        mouse_leftBtn = (Button) rootView.findViewById(R.id.mouse_left);
        mouse_rightBtn = (Button) rootView.findViewById(R.id.mouse_right);
        mouse_forwardBtn = (Button) rootView.findViewById(R.id.mouse_forward);
        mouse_afterBtn = (Button) rootView.findViewById(R.id.mouse_after);
        volume_add = (Button)rootView.findViewById(R.id.volume_add);
        volume_minus = (Button)rootView.findViewById(R.id.volume_minus);
        mouse_right_1 = (Button) rootView.findViewById(R.id.mouse_right_1);
        mouse_right_2 = (Button) rootView.findViewById(R.id.mouse_right_2);
        mouse_right_3 = (Button) rootView.findViewById(R.id.mouse_right_3);

        button_lineBtn = (Button) rootView.findViewById(R.id.button_line);
        sb_drImg = (ImageView)rootView.findViewById(R.id.sb_dr);
        sb_urImg = (ImageView)rootView.findViewById(R.id.sb_ur);
        sb_dlImg = (ImageView)rootView.findViewById(R.id.sb_dl);
        sb_ulImg = (ImageView)rootView.findViewById(R.id.sb_ul);
        mouse_recoveryBtn = (Button)rootView.findViewById(R.id.mouse_recovery);
        mouse_defaultBtn = (Button)rootView.findViewById(R.id.mouse_default);
        funciton_defaultBtn = (Button)rootView.findViewById(R.id.funciton_default);
        funciton_recoveryBtn = (Button)rootView.findViewById(R.id.funciton_recovery);

        ballistic_detailLL = (LinearLayout) rootView.findViewById(R.id.ballistic_detailLL);
        gameDeadZone_detailLL = (LinearLayout) rootView.findViewById(R.id.gameDeadZone_detailLL);
        trajectory_detailLL = (LinearLayout) rootView.findViewById(R.id.trajectory_detailLL);

        snipe_holdRL = (RelativeLayout)rootView.findViewById(R.id.snipe_holdRL);
        walk_holdRL = (RelativeLayout)rootView.findViewById(R.id.walk_holdRL);
        quick_holdRL = (RelativeLayout)rootView.findViewById(R.id.quick_holdRL);
        quick_outputRL = (RelativeLayout)rootView.findViewById(R.id.quick_outputRL);

        //DPI部分
        dpiRL = (RelativeLayout)rootView.findViewById(R.id.dpiRL);
        //死区部分
        deadZoneRL = (RelativeLayout)rootView.findViewById(R.id.deadZoneRL);
        //速度部分
        speedRL = (RelativeLayout)rootView.findViewById(R.id.speedRL);
        //YX部分
        yxRL = (RelativeLayout)rootView.findViewById(R.id.yxRL);
        //弹道补偿部分
        ballisticRL = (RelativeLayout)rootView.findViewById(R.id.ballisticRL);
        //游戏死区部分
        game_deadZoneRL = (RelativeLayout)rootView.findViewById(R.id.game_deadZoneRL);
        //弹道曲线
        trajectoryRL = (RelativeLayout)rootView.findViewById(R.id.trajectoryRL);
        //收集
        walkRL = (RelativeLayout)rootView.findViewById(R.id.walkRL);
        snipeRL = (RelativeLayout)rootView.findViewById(R.id.snipeRL);
        quickRL = (RelativeLayout)rootView.findViewById(R.id.quickRL);

        dpi = (ImageView)rootView.findViewById(R.id.dpi);
        dead_zone = (ImageView)rootView.findViewById(R.id.dead_zone);
        speed = (ImageView)rootView.findViewById(R.id.speed);
        yx = (ImageView)rootView.findViewById(R.id.yx);
        ballistic = (ImageView)rootView.findViewById(R.id.ballistic);
        game_dead_zone = (ImageView)rootView.findViewById(R.id.game_dead_zone);
        trajectory = (ImageView)rootView.findViewById(R.id.trajectory);
        walkBtn = (ImageView)rootView.findViewById(R.id.walkBtn);
        snipeBtn = (ImageView)rootView.findViewById(R.id.snipeBtn);
        quickBtn = (ImageView)rootView.findViewById(R.id.quickBtn);

        dpi_tip = (ImageButton)rootView.findViewById(R.id.mouse_dpi_tip);
        dead_zone_tip = (ImageButton)rootView.findViewById(R.id.mouse_dead_zone_tip);
        speed_tip = (ImageButton)rootView.findViewById(R.id.mouse_speed_tip);
        mouse_yx_tip = (ImageButton)rootView.findViewById(R.id.mouse_yx_tip);
        mouse_ballistic_tip = (ImageButton)rootView.findViewById(R.id.mouse_ballistic_tip);
        game_dead_zone_tip = (ImageButton)rootView.findViewById(R.id.game_dead_zone_tip);
        mouse_trajectory_tip = (ImageButton)rootView.findViewById(R.id.mouse_trajectory_tip);
        funciton_walkBtn_tip = (ImageButton)rootView.findViewById(R.id.funciton_walkBtn_tip);
        funciton_snipeBtn_tip = (ImageButton)rootView.findViewById(R.id.funciton_snipeBtn_tip);
        funciton_quickBtn_tip = (ImageButton)rootView.findViewById(R.id.funciton_quickBtn_tip);
        fragment_ads_lock_tip = (ImageButton)rootView.findViewById(R.id.fragment_ads_lock_tip);
        vertical_look_tip = (ImageButton)rootView.findViewById(R.id.vertical_look_tip);

        scaleseekbar_dpiRL = (RelativeLayout)rootView.findViewById(R.id.scaleseekbar_dpiRL);
        scaleseekbar_deadzoneRL = (RelativeLayout)rootView.findViewById(R.id.scaleseekbar_deadzoneRL);
        scaleseekbar_speedxRL = (RelativeLayout)rootView.findViewById(R.id.scaleseekbar_speedxRL);
        scaleseekbar_speedyRL = (RelativeLayout)rootView.findViewById(R.id.scaleseekbar_speedyRL);
        scaleseekbar_yxRL = (RelativeLayout)rootView.findViewById(R.id.scaleseekbar_yxRL);
        scaleseekbar_walkBtnRL = (RelativeLayout)rootView.findViewById(R.id.scaleseekbar_walkBtnRL);
        scaleseekbar_snipeBtnXRL = (RelativeLayout)rootView.findViewById(R.id.scaleseekbar_snipeBtnXRL);
        scaleseekbar_snipeBtnYRL = (RelativeLayout)rootView.findViewById(R.id.scaleseekbar_snipeBtnYRL);

        dpi_minusBtn = (ImageButton)rootView.findViewById(R.id.dpi_minus);
        dpi_addBtn = (ImageButton)rootView.findViewById(R.id.dpi_add);
        mousedeadzone_minusBtn = (ImageButton)rootView.findViewById(R.id.mousedeadzone_minus);
        mousedeadzone_addBtn = (ImageButton)rootView.findViewById(R.id.mousedeadzone_add);
        speedx_minusBtn = (ImageButton)rootView.findViewById(R.id.speedx_minus);
        speedx_addBtn = (ImageButton)rootView.findViewById(R.id.speedx_add);
        speedy_minusBtn = (ImageButton)rootView.findViewById(R.id.speedy_minus);
        speedy_addBtn = (ImageButton)rootView.findViewById(R.id.speedy_add);
        yx_minusBtn = (ImageButton)rootView.findViewById(R.id.yx_minus);
        yx_addBtn = (ImageButton)rootView.findViewById(R.id.yx_add);
        ballisticX_minusBtn = (ImageButton)rootView.findViewById(R.id.ballisticX_minus);
        ballisticX_addBtn = (ImageButton)rootView.findViewById(R.id.ballisticX_add);
        ballisticY_minusBtn = (ImageButton)rootView.findViewById(R.id.ballisticY_minus);
        ballisticY_addBtn = (ImageButton)rootView.findViewById(R.id.ballisticY_add);
        deadzoneX_minusBtn = (ImageButton)rootView.findViewById(R.id.deadzoneX_minus);
        deadzoneX_addBtn = (ImageButton)rootView.findViewById(R.id.deadzoneX_add);
        deadzoneY_minusBtn = (ImageButton)rootView.findViewById(R.id.deadzoneY_minus);
        deadzoneY_addBtn = (ImageButton)rootView.findViewById(R.id.deadzoneY_add);
        trajetoryK_minusBtn = (ImageButton)rootView.findViewById(R.id.trajetoryK_minus);
        trajetoryK_addBtn = (ImageButton)rootView.findViewById(R.id.trajetoryK_add);
        trajetoryB_minusBtn = (ImageButton)rootView.findViewById(R.id.trajetoryB_minus);
        trajetoryB_addBtn = (ImageButton)rootView.findViewById(R.id.trajetoryB_add);
        walk_minus = (ImageButton)rootView.findViewById(R.id.walk_minus);
        walk_add = (ImageButton)rootView.findViewById(R.id.walk_add);
        snipeX_minus = (ImageButton)rootView.findViewById(R.id.snipeX_minus);
        snipeX_add = (ImageButton)rootView.findViewById(R.id.snipeX_add);
        snipeY_minus = (ImageButton)rootView.findViewById(R.id.snipeY_minus);
        snipeY_add = (ImageButton)rootView.findViewById(R.id.snipeY_add);

        //  隐藏dpi部分
        dpiRL.setVisibility(View.GONE);


        //加减按钮
        dpi_minusBtn.setOnClickListener(this);
        dpi_addBtn.setOnClickListener(this);
        mousedeadzone_minusBtn.setOnClickListener(this);
        mousedeadzone_addBtn.setOnClickListener(this);
        speedx_minusBtn.setOnClickListener(this);
        speedx_addBtn.setOnClickListener(this);
        speedy_minusBtn.setOnClickListener(this);
        speedy_addBtn.setOnClickListener(this);
        yx_minusBtn.setOnClickListener(this);
        yx_addBtn.setOnClickListener(this);
        ballisticX_minusBtn.setOnClickListener(this);
        ballisticX_addBtn.setOnClickListener(this);
        ballisticY_minusBtn.setOnClickListener(this);
        ballisticY_addBtn.setOnClickListener(this);
        deadzoneX_minusBtn.setOnClickListener(this);
        deadzoneX_addBtn.setOnClickListener(this);
        deadzoneY_minusBtn.setOnClickListener(this);
        deadzoneY_addBtn.setOnClickListener(this);
        trajetoryK_addBtn.setOnClickListener(this);
        trajetoryK_minusBtn.setOnClickListener(this);
        trajetoryB_minusBtn.setOnClickListener(this);
        trajetoryB_addBtn.setOnClickListener(this);
        walk_minus.setOnClickListener(this);
        walk_add.setOnClickListener(this);
        snipeX_minus.setOnClickListener(this);
        snipeX_add.setOnClickListener(this);
        snipeY_minus.setOnClickListener(this);
        snipeY_add.setOnClickListener(this);


        //tip 监听
        dpi_tip.setOnClickListener(this);
        dead_zone_tip.setOnClickListener(this);
        speed_tip.setOnClickListener(this);
        mouse_yx_tip.setOnClickListener(this);
        mouse_ballistic_tip.setOnClickListener(this);
        game_dead_zone_tip.setOnClickListener(this);
        mouse_trajectory_tip.setOnClickListener(this);
        funciton_walkBtn_tip.setOnClickListener(this);
        funciton_snipeBtn_tip.setOnClickListener(this);
        funciton_quickBtn_tip.setOnClickListener(this);
        fragment_ads_lock_tip.setOnClickListener(this);
        vertical_look_tip.setOnClickListener(this);



        //收缩设置
        dpiRL.setOnClickListener(this);
        deadZoneRL.setOnClickListener(this);
        speedRL.setOnClickListener(this);
        yxRL.setOnClickListener(this);
        ballisticRL.setOnClickListener(this);
        game_deadZoneRL.setOnClickListener(this);
        trajectoryRL.setOnClickListener(this);
        walkRL.setOnClickListener(this);
        snipeRL.setOnClickListener(this);
        quickRL.setOnClickListener(this);


        mouse_recoveryBtn.setOnClickListener(this);
        mouse_defaultBtn.setOnClickListener(this);
        funciton_recoveryBtn.setOnClickListener(this);
        funciton_defaultBtn.setOnClickListener(this);

        button_lineBtn.setOnClickListener(this);

        scaleseekbar_dpi.setOnSeekBarChangeListener(this);
        scaleseekbar_deadzone.setOnSeekBarChangeListener(this);
        scaleseekbar_speedx.setOnSeekBarChangeListener(this);
        scaleseekbar_speedy.setOnSeekBarChangeListener(this);
        scaleseekbar_yx.setOnSeekBarChangeListener(this);
        scaleseekbar_BallisticX.setOnSeekBarChangeListener(this);
        scaleseekbar_BallisticY.setOnSeekBarChangeListener(this);
        scaleseekbar_deadzoneX.setOnSeekBarChangeListener(this);
        scaleseekbar_deadzoneY.setOnSeekBarChangeListener(this);
        scaleseekbar_trajetoryK.setOnSeekBarChangeListener(this);
        scaleseekbar_trajetoryB.setOnSeekBarChangeListener(this);
        scaleseekbar_walkBtn.setOnSeekBarChangeListener(this);
        scaleseekbar_snipeBtnX.setOnSeekBarChangeListener(this);
        scaleseekbar_snipeBtnY.setOnSeekBarChangeListener(this);

        // The DPI slider covers 400..3200 in steps of 400. That gives (3200 - 400) / 400 = 7
        // steps, which is the value passed to setLast.
        scaleseekbar_dpi.setRealityMin(400);
        scaleseekbar_dpi.setRealityMax(3200);
        scaleseekbar_dpi.setRang(400);
        scaleseekbar_dpi.setLast(7);

        scaleseekbar_deadzone.setRealityMin(0);
        scaleseekbar_deadzone.setRealityMax(100);
        scaleseekbar_deadzone.setRang(1);
        scaleseekbar_deadzone.setLast(100);





        fragment_ads_delay = (TextView)rootView.findViewById(R.id.fragment_ads_delay);



        backlightRL = (RelativeLayout)rootView.findViewById(R.id.backlightRL);
        // The backlight row is hidden, but its switch still gets a listener and is set from the
        // device state further down.
        backlightRL.setVisibility(View.GONE);
        walk_hold_switch = (Switch)rootView.findViewById(R.id.walk_hold);
        snipe_hold_switch = (Switch)rootView.findViewById(R.id.snipe_hold);
        quick_output_img = (ImageView) rootView.findViewById(R.id.quick_output);
        quick_hold_switch = (Switch)rootView.findViewById(R.id.quick_hold);
        vertical_look_switch = (Switch)rootView.findViewById(R.id.vertical_look_hold);
        backlight_hold_switch = (Switch)rootView.findViewById(R.id.backlight_hold);

        walk_hold_switch.setOnCheckedChangeListener(this);
        snipe_hold_switch.setOnCheckedChangeListener(this);
        vertical_look_switch.setOnCheckedChangeListener(this);
        backlight_hold_switch.setOnCheckedChangeListener(this);
        quick_hold_switch.setOnCheckedChangeListener(this);

        quick_output_img.setOnClickListener(this);




        xone_keyboard_listview = (ListView)rootView.findViewById(R.id.xone_keyboard_listview);
        adapter = new KeyMoveAdapter(getContext(),lists);


        scaleseekbar_speedx.setRealityMin(0);
        scaleseekbar_speedx.setRealityMax(100);
        scaleseekbar_speedx.setRang(1);
        scaleseekbar_speedx.setLast(100);

        scaleseekbar_speedy.setRealityMin(0);
        scaleseekbar_speedy.setRealityMax(100);
        scaleseekbar_speedy.setRang(1);
        scaleseekbar_speedy.setLast(100);

        // This range reaches 300, not 100, because the two-byte value restored below can exceed
        // one byte.
        scaleseekbar_yx.setRealityMin(0);
        scaleseekbar_yx.setRealityMax(300);
        scaleseekbar_yx.setRang(1);
        scaleseekbar_yx.setLast(300);

        scaleseekbar_BallisticX.setRealityMin(0);
        scaleseekbar_BallisticX.setRealityMax(100);
        // The X slider moves in steps of 5 over 0..100, which gives 100 / 5 = 20 steps, matching
        // setLast(20). Every other slider here uses step 1, so its last step equals its max.
        scaleseekbar_BallisticX.setRang(5);
        scaleseekbar_BallisticX.setLast(20);

        scaleseekbar_BallisticY.setRealityMin(0);
        scaleseekbar_BallisticY.setRealityMax(100);
        scaleseekbar_BallisticY.setRang(1);
        scaleseekbar_BallisticY.setLast(100);

        //准星移动曲线控件
        ViewTreeObserver vto = surfaceview_ballistic.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                surfaceview_ballistic.getLocalVisibleRect(rect);
                int x = 0;
                int y = 0;
                // getLocalVisibleRect returns an empty rect until the view is laid out and
                // visible. The listener therefore stays registered, and runs on every layout pass,
                // until the centre is non-zero on both axes. For example, a 600x400 visible area
                // gives a centre of (300, 200).
                if (rect.centerX() != 0 && rect.centerY() != 0) {
                    // Removing the listener on the first usable rect means the centre is pushed
                    // only once. Later layout changes do not re-centre the curve.
                    surfaceview_ballistic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    x = rect.centerX();
                    y = rect.centerY();
                    surfaceview_ballistic.setmCenterX(x);
                    surfaceview_ballistic.setmCenterY(y);

                    surfaceview_ballistic.postInvalidate();
                }

                // This runs on every callback while the listener is registered, including the
                // final one that removes it. Focus can therefore move to the DPI slider several
                // times during layout.
                scaleseekbar_dpi.setFocusable(true);
                scaleseekbar_dpi.setFocusableInTouchMode(true);
                scaleseekbar_dpi.requestFocus();
            }
        });


        //死区控件
        ViewTreeObserver vto1 = surfaceview_dead_zone.getViewTreeObserver();
        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                surfaceview_dead_zone.getLocalVisibleRect(rect);
                int x = 0;
                int y = 0;
                // Same one-shot rule as the ballistic view: wait for a non-empty visible rect,
                // then pass its centre and stop listening.
                if (rect.centerX() != 0 && rect.centerY() != 0) {
                    surfaceview_dead_zone.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    x = rect.centerX();
                    y = rect.centerY();
                    surfaceview_dead_zone.setmData(x, y);
                    surfaceview_dead_zone.postInvalidate();
                }

                scaleseekbar_dpi.setFocusable(true);
                scaleseekbar_dpi.setFocusableInTouchMode(true);
                scaleseekbar_dpi.requestFocus();
            }
        });

        //弹道曲线控件
        ViewTreeObserver vto2 = surfaceview_trajetory.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                surfaceview_trajetory.getLocalVisibleRect(rect);
                int x = 0;
                int y = 0;
                // Same one-shot rule: the trajectory view gets its centre once, from the first
                // layout where both centre coordinates are non-zero.
                if (rect.centerX() != 0 && rect.centerY() != 0) {
                    surfaceview_trajetory.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    x = rect.centerX();
                    y = rect.centerY();
                    surfaceview_trajetory.setmData(x, y);
                    surfaceview_trajetory.postInvalidate();
                }

                scaleseekbar_dpi.setFocusable(true);
                scaleseekbar_dpi.setFocusableInTouchMode(true);
                scaleseekbar_dpi.requestFocus();
            }
        });



        scaleseekbar_deadzoneX.setRealityMin(0);
        scaleseekbar_deadzoneX.setRealityMax(100);
        scaleseekbar_deadzoneX.setRang(1);
        scaleseekbar_deadzoneX.setLast(100);

        scaleseekbar_deadzoneY.setRealityMin(0);
        scaleseekbar_deadzoneY.setRealityMax(100);
        scaleseekbar_deadzoneY.setRang(1);
        scaleseekbar_deadzoneY.setLast(100);

        scaleseekbar_trajetoryK.setRealityMin(0);
        scaleseekbar_trajetoryK.setRealityMax(100);
        scaleseekbar_trajetoryK.setRang(1);
        scaleseekbar_trajetoryK.setLast(100);

        // The raw maximum of this slider is also set to 100, directly on the seek bar.
        scaleseekbar_trajetoryK.setMax(100);

        scaleseekbar_trajetoryB.setRealityMin(0);
        scaleseekbar_trajetoryB.setRealityMax(100);
        scaleseekbar_trajetoryB.setRang(1);
        scaleseekbar_trajetoryB.setLast(100);

        scaleseekbar_walkBtn.setRealityMin(0);
        scaleseekbar_walkBtn.setRealityMax(100);
        scaleseekbar_walkBtn.setRang(1);
        scaleseekbar_walkBtn.setLast(100);

        scaleseekbar_snipeBtnX.setRealityMin(0);
        scaleseekbar_snipeBtnX.setRealityMax(100);
        scaleseekbar_snipeBtnX.setRang(1);
        scaleseekbar_snipeBtnX.setLast(100);

        scaleseekbar_snipeBtnY.setRealityMin(0);
        scaleseekbar_snipeBtnY.setRealityMax(100);
        scaleseekbar_snipeBtnY.setRang(1);
        scaleseekbar_snipeBtnY.setLast(100);

        // The curve view receives ListX and hashmap before the points are loaded below. The
        // invalidate after the track loop redraws it once the points are in place.
        surfaceview_ballistic.setListX(ListX);
        surfaceview_ballistic.setmHashMap(hashmap);
        surfaceview_ballistic.postInvalidate(); //重绘

        // Listeners were registered above, before these restores. So setChecked calls
        // onCheckedChanged whenever the state actually changes, and setProgress calls
        // onProgressChanged with fromUser false. Handlers must tolerate being driven by this load.
        // Only the delay and key-move data are null-checked here. The device state, track and the
        // other getters are used as if present. If the guard fails, every widget keeps its layout
        // default.
        if (parameter.getADSDelay() != null && parameter.getKeyMove() != null
                ) {


            // Only a value of exactly 1 counts as on. When the switch is on, the ads_use panel is
            // hidden, and it is shown otherwise. The same ==1 rule applies to the lock, reversal,
            // backlight, walk, snipe and quick flags below.
            if(parameter.getDeviceState().getADSUserNormal() == 1){
                fragment_ads_ads_switch.setChecked(true);
                ads_use.setVisibility(View.GONE);
            }else{
                fragment_ads_ads_switch.setChecked(false);
                ads_use.setVisibility(View.VISIBLE);
            }

            int[] delay_time = parameter.getADSDelay();
            // Two stored bytes form one little-endian value: the low byte plus the high byte times
            // 256. For example, [44, 1] gives 44 + 256 = 300 ms.
            delayTime = delay_time[0]+delay_time[1]*256;

            fragment_ads_delay.setText(delayTime+"ms");

            if(parameter.getDeviceState().getADSLock() == 1){
                fragment_ads_lock_switch.setChecked(true);
            }else{
                fragment_ads_lock_switch.setChecked(false);
            }

            // The stored DPI value is one higher than the slider progress, so a stored 1 maps to
            // progress 0. A stored 0 would give progress -1.
            scaleseekbar_dpi.setProgress(parameter.getMouse_DPI() - 1);

            // Same two-byte little-endian form as the delay. For example, [44, 1] gives 300, which
            // is the top of the 0..300 range set on this slider.
            scaleseekbar_yx.setProgress(parameter.getMouse_XY()[0]+parameter.getMouse_XY()[1]*256);

            scaleseekbar_deadzone.setProgress(parameter.getMouse_Deadzone());

            // Only element 0 of each speed array is used for the slider. Any further elements are
            // ignored here.
            int speed_x_i = parameter.getMouse_Speed_X()[0];
            int speed_y_i = parameter.getMouse_Speed_Y()[0];


            scaleseekbar_speedx.setProgress(speed_x_i);
            scaleseekbar_speedy.setProgress(speed_y_i);

            int[] track = parameter.getTrack();
            // track must hold at least 21 values, or this loop throws. The loop index is used as
            // the point's X position.
            for (int i = 0; i < 21; i++) {
                // Only entries for which track[i] & (long_1 << 7) is zero become curve points.
                // Every other index is left out of hashmap and ListX, and the curve has no point
                // there.
                if ((track[i] & long_1<<7)==0) {
                    hashmap.put(i, track[i]);
                    // The contains check stops the same X index from being added twice when
                    // hashmap and ListX already hold points.
                    if (!ListX.contains(i))
                        ListX.add(i);

                }
            }
            // Plain invalidate, unlike the postInvalidate calls in the layout listeners, must run
            // on the UI thread.
            surfaceview_ballistic.invalidate();

            scaleseekbar_BallisticX.setProgress(0);
            // This needs at least one point in ListX. If none passed the filter above, get(0)
            // throws. If hashmap has no value for that index, unboxing the null throws. The X
            // slider is reset to 0 and the Y slider shows the first point's value.
            scaleseekbar_BallisticY.setProgress(hashmap.get(ListX.get(0)));


            // The game dead-zone values go straight into slider progress. Each slider is set up
            // for 0..100.
            int game_dead_zone_x = parameter.getGameDeadzone_X();
           int game_dead_zone_y = parameter.getGameDeadzone_Y();

            scaleseekbar_deadzoneX.setProgress(game_dead_zone_x);
            scaleseekbar_deadzoneY.setProgress(game_dead_zone_y);

              int Correction_B = parameter.getCorrection_B(); //跳枪高度

                // Only element 0 of the correction A array drives the K slider.
                scaleseekbar_trajetoryK.setProgress(parameter.getCorrection_A()[0]);
                scaleseekbar_trajetoryB.setProgress(Correction_B);


               if(parameter.getDeviceState().getYReversal()==1){
                   vertical_look_switch.setChecked(true);
               }else{
                   vertical_look_switch.setChecked(false);
               }

            int backLight = parameter.getDeviceState().getBlackLEDState();

               if(backLight==1){
                   backlight_hold_switch.setChecked(true);
               }else {
                   backlight_hold_switch.setChecked(false);
               }

            // The walk value is applied directly as progress on the 0..100 walk slider.
            scaleseekbar_walkBtn.setProgress(parameter.getWalk()); //收集按钮

            int walk = parameter.getDeviceState().getWalkHold();
            if(walk==1){
                walk_hold_switch.setChecked(true);
            }else{
                walk_hold_switch.setChecked(false);
            }


            // The snipe X and Y values are applied directly as progress. Each slider is set up for
            // 0..100.
            scaleseekbar_snipeBtnX.setProgress(parameter.getSnipe_X());
            scaleseekbar_snipeBtnY.setProgress(parameter.getSnipe_Y());
            if(parameter.getDeviceState().getSnipeHold()==1){
                snipe_hold_switch.setChecked(true);
            }else{
                snipe_hold_switch.setChecked(false);
            }

            if(parameter.getDeviceState().getQuickHold() == 1){
                quick_hold_switch.setChecked(true);
            }else {
                quick_hold_switch.setChecked(false);
            }


            // The output mode does not map to images in order. Mode 1 shows output_3 and mode 2
            // shows output_2. Any value outside 0..3 leaves the image from the layout unchanged.
            switch (parameter.getQuick()){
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

            // The mode is only stored in the field here. Nothing in this method changes a widget
            // from it.
            joystrickInt = parameter.getLR3DPmode();

            }

    }


    @Override
    public void onStart() {
        super.onStart();
    }





}
