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
import android.widget.TextView;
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
 * Implementing these listener interfaces lets a single instance act as the click, seek bar,
 * checked-change and item-click listener for its views.
 */
public class Fragment_ads extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, SaveProfile, NotifyBroadcast, AdapterView.OnItemClickListener {
    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * instance while the process runs; it starts at -1.
     */
    public static int AdsUserNormal = -1;
    private KeyMoveAdapter adapter;
    private View ads_use;
    private View assign_detail;
    private LinearLayout assign_pad_joystickLL;
    private LinearLayout assign_pad_keyboardLL;
    private LinearLayout assign_pad_mouseLL;
    private RelativeLayout backlightRL;
    private Switch backlight_hold_switch;
    private ImageView ballistic;
    private RelativeLayout ballisticRL;
    private ImageButton ballisticX_addBtn;
    private ImageButton ballisticX_minusBtn;
    private ImageButton ballisticY_addBtn;
    private ImageButton ballisticY_minusBtn;
    private LinearLayout ballistic_detailLL;
    private int bit0, bit1, bit2, bit3, bit4, bit5, bit6, bit7;
    private TextView button1_text_view;
    private Button button_lineBtn;
    private CustomTipDialog customTipDialog;
    /**
     * A float field, so it defaults to 0.0f until assigned.
     */
    private float trajetoryK;
    private RelativeLayout deadZoneRL;
    private ImageView dead_zone;
    private ImageButton dead_zone_tip;
    private ImageButton deadzoneX_addBtn;
    private ImageButton deadzoneX_minusBtn;
    private ImageButton deadzoneY_addBtn;
    private ImageButton deadzoneY_minusBtn;
    private String defaultNameString;
    private Parameter defaultParameter;
    private Button dpBtn;
    private ImageView dpi;
    private RelativeLayout dpiRL;
    private ImageButton dpi_addBtn;
    private ImageButton dpi_minusBtn;
    private ImageButton dpi_tip;
    private float deadzoneY;
    private Switch fragment_ads_ads_switch;
    private RelativeLayout fragment_ads_assignRL;
    private ImageView fragment_ads_assign_onoff;
    private TextView fragment_ads_delay;
    private RelativeLayout fragment_ads_delayRL;
    private RelativeLayout fragment_ads_functionRL;
    private ImageView fragment_ads_function_onoff;
    private Switch fragment_ads_lock_switch;
    private ImageButton fragment_ads_lock_tip;
    private RelativeLayout fragment_ads_mouseRL;
    private ImageView fragment_ads_mouse_onoff;
    private RelativeLayout fragment_normal_assign_joystickRL;
    private ImageView fragment_normal_assign_joystick_onoff;
    private RelativeLayout fragment_normal_assign_keyboardRL;
    private RelativeLayout fragment_normal_assign_mouseRL;
    private ImageView fragment_normal_assign_mouse_onoff;
    private ImageView fragment_normal_keyboard_onoff;
    private Button funciton_defaultBtn;
    private ImageButton funciton_quickBtn_tip;
    private Button funciton_recoveryBtn;
    private ImageButton funciton_snipeBtn_tip;
    private ImageButton funciton_walkBtn_tip;
    private View function_detail;
    private LinearLayout gameDeadZone_detailLL;
    private RelativeLayout game_deadZoneRL;
    private ImageView game_dead_zone;
    private ImageButton game_dead_zone_tip;
    private Button lsBtn;
    /**
     * No handler is created here; posting through it before it is assigned throws
     * NullPointerException.
     */
    private Handler mHandler;
    private LinearLayout mouseLL;
    private Button mouse_afterBtn;
    private ImageButton mouse_ballistic_tip;
    private Button mouse_defaultBtn;
    private View mouse_detail;
    private Button mouse_forwardBtn;
    private Button mouse_leftBtn;
    private Button mouse_recoveryBtn;
    private Button mouse_rightBtn;
    private Button mouse_right_1, mouse_right_2, mouse_right_3;
    private Button mouse_scroll_downBtn;
    private Button mouse_scroll_pressBtn;
    private Button mouse_scroll_upBtn;
    private ImageButton mouse_trajectory_tip;
    private ImageButton mouse_yx_tip;
    private ImageButton mousedeadzone_addBtn;
    private ImageButton mousedeadzone_minusBtn;
    private Button pad_mouse_recoveryBtn;
    private int profileType;
    private ImageView quickBtn;
    private RelativeLayout quickRL;
    private RelativeLayout quick_holdRL;
    private Switch quick_hold_switch;
    private RelativeLayout quick_outputRL;
    private ImageView quick_output_img;
    private View rootView;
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
    private ScrollView scroll_ads;
    private ImageView snipeBtn;
    private RelativeLayout snipeRL;
    private ImageButton snipeX_add;
    private ImageButton snipeX_minus;
    private ImageButton snipeY_add;
    private ImageButton snipeY_minus;
    private RelativeLayout snipe_holdRL;
    private Switch snipe_hold_switch;
    private ImageView speed;
    private RelativeLayout speedRL;
    private ImageButton speed_tip;
    private ImageButton speedx_addBtn;
    private ImageButton speedx_minusBtn;
    private ImageButton speedy_addBtn;
    private ImageButton speedy_minusBtn;
    private Surfaceview_BallisticCurve surfaceview_ballistic;
    private Surfaceview_DeadZone surfaceview_dead_zone;
    private Surfaceview_Trajectory surfaceview_trajetory;
    private ImageView trajectory;
    private RelativeLayout trajectoryRL;
    private LinearLayout trajectory_detailLL;
    private ImageButton trajetoryB_addBtn;
    private ImageButton trajetoryB_minusBtn;
    private ImageButton trajetoryK_addBtn;
    private ImageButton trajetoryK_minusBtn;
    private String type;
    private Switch vertical_look_switch;
    private ImageButton vertical_look_tip;
    private Button volume_add;
    private Button volume_minus;
    private ImageView walkBtn;
    private RelativeLayout walkRL;
    private ImageButton walk_add;
    private RelativeLayout walk_holdRL;
    private Switch walk_hold_switch;
    private ImageButton walk_minus;
    private ListView xone_keyboard_listview;
    private ImageView yx;
    private RelativeLayout yxRL;
    private ImageButton yx_addBtn;
    private ImageButton yx_minusBtn;
    /**
     * Boxed Boolean rather than boolean, so unboxing it in a condition throws NullPointerException
     * if it is ever set to null; it starts as false.
     */
    private Boolean mouseFlag = false;
    private Boolean assignFlag = false;
    private Boolean functionFlag = false;
    /**
     * All three flags are boxed and start as false, so the same null rule applies to each.
     */
    private Boolean assign_keyboard_flag = false, assign_joystick_flag = false, assign_mouse_flag = false;
    /**
     * Integer keys are compared by value, so putting an existing key replaces its earlier value
     * instead of adding a second entry.
     */
    private HashMap<Integer, Integer> hashmap = new HashMap<>();
    private List<Integer> ListX = new ArrayList<>();
    private int postion = 0;
    /**
     * Starts at -1, a value no list index can equal.
     */
    private int pointOne = -1;
    private int pointTwo = -1;
    /**
     * Same value-keyed replacement rule as the other map: a repeated key overwrites.
     */
    private HashMap<Integer, Integer> bleHashmap = new HashMap<>();
    /**
     * Package-private, unlike most fields here, so code in the same package can read or change it.
     */
    long long_1 = 1L;
    private boolean trackFlag = false;
    private int trackInt = 0;
    private int delayTime = 0;
    /**
     * Java zero-fills new arrays, so this buffer holds twenty zero bytes until written, and any
     * index outside 0 to 19 throws ArrayIndexOutOfBoundsException.
     */
    private byte[] bytes_20 = new byte[20];
    /**
     * Starts as an empty string rather than null, so string methods can be called on it before it
     * is assigned.
     */
    private String name = "";
    private int joystrickInt = 0;
    /**
     * Also starts empty rather than null, so comparing it before assignment does not throw.
     */
    private String rsORLsType = "";
    /**
     * Created with the fragment, so it is never null before first use and reads see an unfilled
     * object.
     */
    private XOneProfile xOneProfile = new XOneProfile();
    /**
     * Created eagerly for the same reason, unlike defaultParameter, which stays null until
     * assigned.
     */
    private Parameter parameter = new Parameter();
    /**
     * Fixed at 40 bytes and zero-filled on creation; the length cannot change after construction.
     */
    private byte[] bytes_40_line = new byte[40];
    private boolean mouse_curve_line = false;
    private int mMouseLinePos = 0;
    private int mMousePos = 0;
    private int mPadPos = 0;
    private int mFunctionPos = 0;
    private int mAdsPos = 0;
    /**
     * Each buffer here is allocated once per instance with a fixed length and zero-filled; writes
     * reuse the same array rather than allocating a new one.
     */
    private byte[] bytes_240 = new byte[240];
    private byte[] bytes_40 = new byte[40];
    private byte[] bytes_200 = new byte[200];
    private byte[] bytes_160 = new byte[160];
    private boolean mouse_recovery = false;
    private boolean pad_recovery = false;
    private boolean funciton_recovery = false;
    private boolean pad_mouse_recovery = false;
    private boolean ads_open = false;
    /**
     * Starts at -1.
     */
    private int toastInt = -1;
    private boolean deadzoneAndK_Data = false;
}
