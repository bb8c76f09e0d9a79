package com.zalnenix.keyboard.ui.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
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
import com.zalnenix.keyboard.adapter.KeyMoveAdapter;
import com.zalnenix.keyboard.common.CustomTipDialog;
import com.zalnenix.keyboard.common.NumberScaleDpiSeekbar;
import com.zalnenix.keyboard.common.NumberScaleSeekbar;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.SaveProfile;
import com.zalnenix.keyboard.surfaceview.Surfaceview_BallisticCurve;
import com.zalnenix.keyboard.surfaceview.Surfaceview_DeadZone;
import com.zalnenix.keyboard.surfaceview.Surfaceview_Trajectory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves as click, seek-bar, switch and list-item listener as well as SaveProfile and
 * NotifyBroadcast, so each callback receives events from every view it is registered on and has to
 * tell them apart by the view or id it is given.
 */
public class Fragment_normal extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener,

        SaveProfile, NotifyBroadcast, AdapterView.OnItemClickListener {
    private View rootView;
    private ListView xone_keyboard_listview;

    //  滚动view
    private ScrollView scrollView;
    //  鼠标
    private ImageView fragment_normal_mouse_onoff;
    private View mouse_detail;
    private ImageView quick_output_img;

    // 按键信息+ 键盘
    private Boolean mouseFlag = false;
    /**
     * These flags are boxed Booleans. Assigning null would make any unboxing read throw
     * NullPointerException, and == between two Boolean objects compares identity rather than
     * value.
     */
    private Boolean assignFlag = false;                             //分配设置
    private Boolean functionFlag = false;                           //功能设置
    private Boolean assign_keyboard_flag = false;                   //键盘
    private Boolean assign_joystick_flag = false;                   //手柄
    private Boolean assign_mouse_flag = false;                      //鼠标

    /**
     * Integer-to-Integer map: get() on a missing key returns null, and unboxing that into an int
     * throws NullPointerException.
     */
    private HashMap<Integer, Integer> hashmap = new HashMap<Integer, Integer>();
    private List<Integer> ListX = new ArrayList<Integer>();

    private int postion = 0;
    /**
     * Both start at -1, which is not a valid list or array index.
     */
    private int pointOne = -1, pointTwo = -1;

    private HashMap<Integer, Integer> bleHashmap = new HashMap<Integer, Integer>();

    /**
     * Held as a long, so arithmetic with it is done in 64 bits rather than 32.
     */
    long long_1 = 1;

    // 盘点轨迹
    private boolean trackFlag = false;
    private int trackInt = 0;

    private int bit0, bit1, bit2, bit3, bit4, bit5, bit6, bit7;

    /**
     * Both objects exist as soon as the fragment is constructed, while defaultParameter and
     * defaultNameString start as null.
     */
    private XOneProfile xOneProfile = new XOneProfile();
    private Parameter parameter = new Parameter();
    private String defaultNameString;
    private Parameter defaultParameter;

    private CustomTipDialog customTipDialog;

    private float d;
    private float e;

    //  鼠标轨迹、球面图形
    private Surfaceview_Trajectory surfaceview_trajetory;
    private Surfaceview_BallisticCurve surfaceview_ballistic;
    private Surfaceview_DeadZone surfaceview_dead_zone;

    private Button button_lineBtn, funciton_defaultBtn, funciton_recoveryBtn, pad_defaultBtn,
            pad_recoveryBtn, pad_mouse_defaultBtn, pad_mouse_recoveryBtn, pad_joystick_defaultBtn, pad_deleteBtn;

    private KeyMoveAdapter adapter;

    private boolean deadzoneAndK_Data = false;

    private Handler mHandler;
    private String type;
    private Button sbBtn, mouse_defaultBtn, lsBtn, mouse_afterBtn, rsBtn, mouse_leftBtn, mouse_rightBtn,
            mouse_forwardBtn, mouse_recoveryBtn, mouse_scroll_pressBtn, mouse_scroll_upBtn, mouse_scroll_downBtn,
            mouse_right_1, mouse_right_2, mouse_right_3;

    /**
     * Public static and not final, so any code can reassign it, and the new value is seen by every
     * instance.
     */
    public static String SYSTEM_PROFILE_GAMESETTING_REQUEST = "com.hori.device.managet.profile.request";

    // 狙击
    private RelativeLayout snipeRL;
    private ImageView snipeBtn;
    private ImageButton snipeX_add, snipeX_minus, snipeY_add, snipeY_minus;
    private ImageButton dpi_addBtn, dpi_minusBtn, dpi_tip,
            mousedeadzone_addBtn, mousedeadzone_minusBtn, mouse_ballistic_tip, mouse_trajectory_tip,
            mouse_yx_tip;

    private ImageButton walk_add, walk_minus, speed_tip, yx_addBtn, yx_minusBtn, vertical_look_tip;
    private ImageButton dead_zone_tip, game_dead_zone_tip, ballisticY_addBtn, ballisticY_minusBtn, ballisticX_addBtn, ballisticX_minusBtn;
    private ImageButton deadzoneX_addBtn, deadzoneX_minusBtn, deadzoneY_addBtn, deadzoneY_minusBtn;
    private ImageButton funciton_quickBtn_tip, funciton_snipeBtn_tip, funciton_walkBtn_tip;
    private Switch walk_hold_switch, vertical_look_switch, quick_hold_switch, snipe_hold_switch, backlight_hold_switch;
    private ImageButton speedx_addBtn, speedx_minusBtn, speedy_addBtn, speedy_minusBtn;
    private ImageView fragment_normal_function_onoff, fragment_normal_assign_onoff, fragment_normal_keyboard_onoff,
            fragment_normal_assign_joystick_onoff, fragment_normal_assign_mouse_onoff,
            sb_ulImg, sb_dlImg, sb_drImg, sb_urImg;
    private LinearLayout mouseLL, padLL, ballistic_detailLL, trajectory_detailLL, gameDeadZone_detailLL;
    private RelativeLayout fragment_normal_functionRL, fragment_normal_assignRL, fragment_normal_assign_keyboardRL,
            fragment_normal_assign_joystickRL, fragment_normal_assign_mouseRL,
            fragment_normal_mouseRL;
    private Button volume_add, volume_minus, dpBtn;
    private ImageButton trajetoryB_addBtn, trajetoryB_minusBtn, trajetoryK_addBtn, trajetoryK_minusBtn;
    private NumberScaleDpiSeekbar scaleseekbar_dpi;
    private RelativeLayout scaleseekbar_dpiRL;
    private NumberScaleSeekbar scaleseekbar_speedx, scaleseekbar_speedy, scaleseekbar_walkBtn, scaleseekbar_snipeBtnX,
            scaleseekbar_snipeBtnY, scaleseekbar_yx, scaleseekbar_deadzone, scaleseekbar_trajetoryB,
            scaleseekbar_trajetoryK, scaleseekbar_deadzoneX, scaleseekbar_deadzoneY, scaleseekbar_BallisticX,
            scaleseekbar_BallisticY;
    private RelativeLayout scaleseekbar_speedxRL, scaleseekbar_speedyRL, scaleseekbar_walkBtnRL,
            scaleseekbar_snipeBtnXRL, scaleseekbar_snipeBtnYRL, scaleseekbar_yxRL, scaleseekbar_deadzoneRL;

    // 分配设置
    private LinearLayout assign_pad_keyboardLL, assign_pad_joystickLL, assign_pad_mouseLL;

    private View assign_pad;
    private View function_setting;

    private ImageView speed, trajectory, quickBtn, dpi, dead_zone, ballistic, yx, walkBtn, game_dead_zone;

    private RelativeLayout ballisticRL, deadZoneRL, yxRL,
            quickRL, quick_holdRL, quick_outputRL, walk_holdRL,
            speedRL, trajectoryRL, walkRL, dpiRL;

    private RelativeLayout game_deadZoneRL, snipe_holdRL;

    /**
     * Every position starts at 0, the first item.
     */
    private int mMouseLinePos = 0;
    private int mMousePos = 0;
    private int mPadPos = 0;
    private int mFunctionPos = 0;
    private int mPadMousePos = 0;
    private int mJoystickPos = 0;

    /**
     * Each fragment instance allocates these buffers once, with fixed lengths of 40, 240, 40 and
     * 200 bytes. An index at or past the length throws ArrayIndexOutOfBoundsException, and the
     * contents stay between uses unless they are overwritten.
     */
    private byte[] bytes_40_line = new byte[40];
    private byte[] bytes_240 = new byte[240];
    private byte[] bytes_40 = new byte[40];
    private byte[] bytes_200 = new byte[200];
    // 恢复pad
    private boolean mouse_recovery = false;
    private boolean pad_recovery = false;
    private boolean funciton_recovery = false;
    private boolean pad_mouse_recovery = false;
    private boolean default_pad_joy_flag = false;


    private boolean mouse_curve_line = false;

    /**
     * Starts at -1, below any non-negative value it may later hold.
     */
    private int toastInt = -1;


}
