package com.zalnenix.keyboard.ui.fragment;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.adapter.KeyMoveAdapter;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.NumberScaleDpiSeekbar;
import com.zalnenix.keyboard.common.NumberScaleSeekbar;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.KeyMoveInfo;
import com.zalnenix.keyboard.enitity.ProfileListItem;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.SaveProfile;
import com.zalnenix.keyboard.surfaceview.Surfaceview_BallisticCurve;
import com.zalnenix.keyboard.surfaceview.Surfaceview_DeadZone;
import com.zalnenix.keyboard.surfaceview.Surfaceview_Trajectory;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Settings screen for one stored profile, showing its first Parameter across the mouse, pad and
 * function sections. The fragment is itself the listener for the screen's clicks, seekbar changes,
 * switches and list item clicks.
 */
public class Fragment_normal extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener,SaveProfile,NotifyBroadcast,AdapterView.OnItemClickListener {

    /**
     * Ballistic curve points as x index to value. It is seeded with the end points (0, 0) and (20,
     * 100) and shared with the curve view.
     */
    private HashMap<Integer, Integer> hashmap = new HashMap<>();

    /**
     * The x keys present in hashmap, in insertion order, so index 0 is always x = 0.
     */
    private List<Integer> ListX = new ArrayList<>();

    /**
     * The 21 raw track values of the loaded parameter, keyed 0 to 20.
     */
    private HashMap<Integer, Integer> bleHashmap = new HashMap<>();

    private XOneProfile xOneProfile=new XOneProfile();

    private Parameter parameter=new Parameter();

    private View rootView;
    /**
     * 20-byte buffer whose first byte is fixed in initData; the rest start at zero.
     */
    private byte[] bytes_20=new byte[20];
    private String name="";
    private String type;


    private KeyMoveAdapter adapter;
    /**
     * Name of the SaveObjectUtil store the profile is read from. It is the profile name for local
     * profiles and a composed name for cloud profiles.
     */
    private String prefrenceName="";

    /**
     * Default file name chosen from the profile type in initData.
     */
    private String defaultNameString;
    private Parameter defaultParameter;
    private List<KeyMoveInfo> lists=new ArrayList<>();

    /**
     * Fills the curve data, the stored parameter and the key-move rows that initView reads.
     * initView builds the adapter from lists and reads parameter and ListX, so this must be called
     * first.
     */
    public void initData(){
        hashmap.put(0, 0);
        hashmap.put(20, 100);
        ListX.add(0);
        ListX.add(20);
        // Only byte 0 is set here; bytes 1 to 19 stay zero.
        bytes_20[0]=-112;

        // Both values come from the hosting activity's intent, so the fragment must be attached
        // when this runs. The type extra must be present. Any value other than "local_profile" is
        // handled as a cloud profile.
        name=getActivity().getIntent().getStringExtra("name");
        type=getActivity().getIntent().getStringExtra("type");

        if(type.equals("local_profile")){//local
            prefrenceName=name;
            UseDataBase useDataBase=new UseDataBase(getContext());
            ProfileListItem profileListItem=useDataBase.queryProfileByName(prefrenceName);
            // Type 0 profiles with a name take their default file from the game name, e.g. a game
            // name "abc" gives "abc.txt". Unnamed ones fall back to xone_offical.txt, and all
            // other types use xone_default.txt.
            if(profileListItem.getType()==0){  //official
                if(profileListItem.getName()!=null){
                    defaultNameString=profileListItem.getGameName()+".txt";
                }else{
                    defaultNameString="xone_offical.txt";
                }
            }else{
                defaultNameString="xone_default.txt";
            }
        }else{//cloud
            // Cloud profiles are stored under "system_system_" + name + "_" + number. number is -1
            // when the intent has no "number" extra.
            prefrenceName="system_system_"+name+"_"+getActivity().getIntent().getIntExtra("number",-1);
            defaultNameString="xone_default.txt";
        }

        // defaultParameter is built after defaultNameString is chosen and is kept apart from the
        // parameter loaded below.
        defaultParameter=defaultToNewStatus();
        SaveObjectUtil saveObjectUtil=new SaveObjectUtil(getContext(), prefrenceName);
        // If nothing is saved under this store name, getObject's result is null. parameter then
        // stays the fresh Parameter, and bleHashmap and lists stay empty.
        xOneProfile=saveObjectUtil.getObject("key",XOneProfile.class);
        if(xOneProfile!=null){
            // Only element 0 of the profile's set data is used. AppState is given deepClone() of
            // it, while this fragment keeps and edits the object taken from the profile.
            parameter=(Parameter)xOneProfile.getProfileSetDat().get(0);
            AppState.getAppState().setParameter((Parameter)((Parameter)xOneProfile.getProfileSetDat().get(0)).deepClone());
            // Exactly 21 track values (indices 0 to 20) are copied, matching the curve's x range
            // seeded with 0 and 20.
            for(int i=0;i<21;i++){
                bleHashmap.put(i,parameter.getTrack()[i]);
            }

            // The first 21 key moves become list rows Button1 to Button21. Higher indices (21 to
            // 47) are read in initView for the stick and mouse buttons.
            int[] KeyMoves=parameter.getKeyMove();
            for(int i=0;i<21;i++){
                KeyMoveInfo keyMoveInfo=new KeyMoveInfo();
                keyMoveInfo.setKeyMove(Util.keyMove2Key(KeyMoves[i]));
                keyMoveInfo.setXoneKeyMoveData(KeyMoves[i]);
                keyMoveInfo.setButtonName("Button"+(i+1));
                lists.add(keyMoveInfo);
            }

        }

    }

    private RelativeLayout scaleseekbar_dpiRL, scaleseekbar_deadzoneRL, scaleseekbar_speedxRL, scaleseekbar_speedyRL
            ,scaleseekbar_snipeBtnXRL,scaleseekbar_snipeBtnYRL;
    private RelativeLayout fragment_normal_mouseRL,fragment_normal_assignRL,fragment_normal_functionRL,
            fragment_normal_assign_keyboardRL,fragment_normal_assign_joystickRL,fragment_normal_assign_mouseRL;
    private ImageView fragment_normal_mouse_onoff,fragment_normal_assign_onoff,fragment_normal_function_onoff,
            fragment_normal_keyboard_onoff,fragment_normal_assign_joystick_onoff,fragment_normal_assign_mouse_onoff;

    private LinearLayout mouseLL,padLL;
    private View mouse_detail;
    private View assign_pad,function_setting;
    private LinearLayout assign_pad_joystickLL,assign_pad_keyboardLL,assign_pad_mouseLL;
    private NumberScaleDpiSeekbar scaleseekbar_dpi;
    private NumberScaleSeekbar scaleseekbar_deadzone, scaleseekbar_speedx, scaleseekbar_speedy,
            scaleseekbar_BallisticX, scaleseekbar_BallisticY;
    private NumberScaleSeekbar scaleseekbar_deadzoneX, scaleseekbar_deadzoneY;
    private NumberScaleSeekbar scaleseekbar_snipeBtnX,scaleseekbar_snipeBtnY;
    private Button sbBtn,dpBtn,lsBtn,rsBtn;

    private Button mouse_scroll_upBtn,
            mouse_scroll_downBtn,
            mouse_scroll_pressBtn,
            mouse_leftBtn,
            mouse_rightBtn,
            mouse_forwardBtn,
            mouse_afterBtn,
            mouse_right_1,
            mouse_right_2,
            mouse_right_3,
            button_lineBtn,
            mouse_recoveryBtn,mouse_defaultBtn,
            pad_recoveryBtn,pad_defaultBtn,pad_deleteBtn,
            funciton_recoveryBtn,funciton_defaultBtn,
            pad_mouse_recoveryBtn,pad_mouse_defaultBtn,pad_joystick_defaultBtn;

    private ImageView sb_drImg,sb_urImg,sb_dlImg,sb_ulImg;


    private LinearLayout ballistic_detailLL,gameDeadZone_detailLL;
    private RelativeLayout quick_holdRL,quick_outputRL;


    private ImageButton dpi_minusBtn, dpi_addBtn,
            mousedeadzone_minusBtn, mousedeadzone_addBtn,
            ballisticX_minusBtn, ballisticX_addBtn,
            ballisticY_minusBtn, ballisticY_addBtn,
            deadzoneX_minusBtn, deadzoneX_addBtn,
            deadzoneY_minusBtn, deadzoneY_addBtn;

    private RelativeLayout dpiRL, deadZoneRL, ballisticRL, game_deadZoneRL, quickRL;

    private ImageView dpi, dead_zone, ballistic, game_dead_zone, quickBtn;


    private ImageButton dpi_tip, dead_zone_tip, mouse_yx_tip, mouse_ballistic_tip, game_dead_zone_tip, mouse_trajectory_tip,
    funciton_walkBtn_tip,funciton_snipeBtn_tip,funciton_quickBtn_tip;

    private ImageView quick_output_img;

    private Switch quick_hold_switch,backlight_hold_switch;

    /**
     * Attaches the inflated mouse and pad layouts before any lookup, so that rootView.findViewById
     * can also reach ids inside them. It then wires listeners, sets seekbar ranges and, when a
     * profile was loaded, shows its values.
     */
    public void initView() {
         mouseLL= (LinearLayout) rootView.findViewById(R.id.mouseLL);
         padLL= (LinearLayout) rootView.findViewById(R.id.padLL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating against the container without attaching keeps the layout unattached. addView
        // then applies explicit MATCH_PARENT params in both directions.
        mouse_detail= inflater.inflate(R.layout.mouse_detail,mouseLL,false);

        LayoutInflater inflater_pad = LayoutInflater.from(getContext());
        assign_pad=inflater_pad.inflate(R.layout.assign_pad,padLL,false);

        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams params_pad=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mouseLL.addView(mouse_detail,params);
        padLL.addView(assign_pad,params_pad);

        scrollView= (ScrollView)rootView.findViewById(R.id.scrollView);

        fragment_normal_mouseRL= (RelativeLayout) rootView.findViewById(R.id.fragment_normal_mouseRL);
        fragment_normal_assignRL= (RelativeLayout) rootView.findViewById(R.id.fragment_normal_assignRL);
        fragment_normal_functionRL= (RelativeLayout) rootView.findViewById(R.id.fragment_normal_functionRL);
        fragment_normal_assign_keyboardRL= (RelativeLayout) rootView.findViewById(R.id.fragment_normal_assign_keyboardRL);
        fragment_normal_assign_joystickRL= (RelativeLayout) rootView.findViewById(R.id.fragment_normal_assign_joystickRL);
        fragment_normal_assign_mouseRL= (RelativeLayout) rootView.findViewById(R.id.fragment_normal_assign_mouseRL);
        assign_pad_joystickLL= (LinearLayout) rootView.findViewById(R.id.assign_pad_joystickLL);
        assign_pad_keyboardLL= (LinearLayout) rootView.findViewById(R.id.assign_pad_keyboardLL);
        assign_pad_mouseLL= (LinearLayout) rootView.findViewById(R.id.assign_pad_mouseLL);

        fragment_normal_mouse_onoff= (ImageView) rootView.findViewById(R.id.fragment_normal_mouse_onoff);
        fragment_normal_assign_onoff= (ImageView) rootView.findViewById(R.id.fragment_normal_assign_onoff);
        fragment_normal_function_onoff= (ImageView) rootView.findViewById(R.id.fragment_normal_function_onoff);
        fragment_normal_keyboard_onoff= (ImageView) rootView.findViewById(R.id.fragment_normal_keyboard_onoff);
        fragment_normal_assign_joystick_onoff= (ImageView) rootView.findViewById(R.id.fragment_normal_assign_joystick_onoff);
        fragment_normal_assign_mouse_onoff= (ImageView) rootView.findViewById(R.id.fragment_normal_assign_mouse_onoff);

        function_setting=rootView.findViewById(R.id.function_setting);

        scaleseekbar_dpi = (NumberScaleDpiSeekbar) rootView.findViewById(R.id.scaleseekbar_dpi);
        scaleseekbar_deadzone = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_deadzone);
        scaleseekbar_speedx =  (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_speedx);
        scaleseekbar_speedy = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_speedy);
        scaleseekbar_yx= (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_yx);
        scaleseekbar_BallisticX = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_BallisticX);
        scaleseekbar_BallisticY = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_BallisticY);
        surfaceview_ballistic = (Surfaceview_BallisticCurve) rootView.findViewById(R.id.surfaceview_ballistic);
        surfaceview_dead_zone = (Surfaceview_DeadZone) rootView.findViewById(R.id.surfaceview_dead_zone);
        surfaceview_trajetory = (Surfaceview_Trajectory) rootView.findViewById(R.id.surfaceview_trajetory);

        scaleseekbar_deadzoneX = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_deadzoneX);
        scaleseekbar_deadzoneY = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_deadzoneY);

        scaleseekbar_trajetoryK = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_trajetoryK);
        scaleseekbar_trajetoryB = (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_trajetoryB);
        scaleseekbar_walkBtn= (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_walkBtn);

        scaleseekbar_snipeBtnX= (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_snipeBtnX);
        scaleseekbar_snipeBtnY= (NumberScaleSeekbar) rootView.findViewById(R.id.scaleseekbar_snipeBtnY);
        sbBtn= (Button) rootView.findViewById(R.id.SB_center);
        dpBtn= (Button) rootView.findViewById(R.id.fragment_normal_assign_pad_dp);
        lsBtn= (Button) rootView.findViewById(R.id.fragment_normal_assign_pad_ls);
        rsBtn= (Button) rootView.findViewById(R.id.fragment_normal_assign_pad_rs);

        mouse_scroll_upBtn= (Button) rootView.findViewById(R.id.scroll_up);
        mouse_scroll_downBtn= (Button) rootView.findViewById(R.id.scroll_down);
        mouse_scroll_pressBtn= (Button) rootView.findViewById(R.id.scroll_press);
        mouse_leftBtn= (Button) rootView.findViewById(R.id.mouse_left);
        mouse_rightBtn= (Button) rootView.findViewById(R.id.mouse_right);
        mouse_forwardBtn= (Button) rootView.findViewById(R.id.mouse_forward);
        mouse_afterBtn= (Button) rootView.findViewById(R.id.mouse_after);
        volume_add= (Button) rootView.findViewById(R.id.volume_add);
        volume_minus= (Button) rootView.findViewById(R.id.volume_minus);
        mouse_right_1= (Button) rootView.findViewById(R.id.mouse_right_1);
        mouse_right_2= (Button) rootView.findViewById(R.id.mouse_right_2);
        mouse_right_3= (Button) rootView.findViewById(R.id.mouse_right_3);
        button_lineBtn= (Button) rootView.findViewById(R.id.button_line);
        sb_drImg= (ImageView) rootView.findViewById(R.id.sb_dr);
        sb_urImg= (ImageView) rootView.findViewById(R.id.sb_ur);
        sb_dlImg= (ImageView) rootView.findViewById(R.id.sb_dl);
        sb_ulImg= (ImageView) rootView.findViewById(R.id.sb_ul);

        mouse_recoveryBtn= (Button) rootView.findViewById(R.id.mouse_recovery);
        mouse_defaultBtn= (Button) rootView.findViewById(R.id.mouse_default);
        pad_recoveryBtn= (Button) rootView.findViewById(R.id.pad_recovery);
        pad_defaultBtn= (Button) rootView.findViewById(R.id.pad_default);
        pad_deleteBtn= (Button) rootView.findViewById(R.id.pad_delete);
        funciton_recoveryBtn= (Button) rootView.findViewById(R.id.funciton_recovery);
        funciton_defaultBtn= (Button) rootView.findViewById(R.id.funciton_default);

        pad_mouse_recoveryBtn= (Button) rootView.findViewById(R.id.pad_mouse_recovery);
        pad_mouse_defaultBtn= (Button) rootView.findViewById(R.id.pad_mouse_default);
        pad_joystick_defaultBtn= (Button) rootView.findViewById(R.id.pad_joystick_default);


        ballistic_detailLL= (LinearLayout) rootView.findViewById(R.id.ballistic_detailLL);
        gameDeadZone_detailLL= (LinearLayout) rootView.findViewById(R.id.gameDeadZone_detailLL);
        trajectory_detailLL= (LinearLayout) rootView.findViewById(R.id.trajectory_detailLL);
        snipe_holdRL= (RelativeLayout) rootView.findViewById(R.id.snipe_holdRL);
        walk_holdRL= (RelativeLayout) rootView.findViewById(R.id.walk_holdRL);
        quick_holdRL= (RelativeLayout) rootView.findViewById(R.id.quick_holdRL);
        quick_outputRL= (RelativeLayout) rootView.findViewById(R.id.quick_outputRL);
        dpiRL = (RelativeLayout) rootView.findViewById(R.id.dpiRL);
        deadZoneRL = (RelativeLayout) rootView.findViewById(R.id.deadZoneRL);
        speedRL = (RelativeLayout) rootView.findViewById(R.id.speedRL);
        yxRL = (RelativeLayout) rootView.findViewById(R.id.yxRL);
        ballisticRL = (RelativeLayout) rootView.findViewById(R.id.ballisticRL);
        game_deadZoneRL = (RelativeLayout) rootView.findViewById(R.id.game_deadZoneRL);
        trajectoryRL = (RelativeLayout) rootView.findViewById(R.id.trajectoryRL);
        walkRL= (RelativeLayout) rootView.findViewById(R.id.walkRL);
        snipeRL= (RelativeLayout) rootView.findViewById(R.id.snipeRL);
        quickRL= (RelativeLayout) rootView.findViewById(R.id.quickRL);

        dpi = (ImageView) rootView.findViewById(R.id.dpi);
        dead_zone = (ImageView) rootView.findViewById(R.id.dead_zone);
        speed = (ImageView) rootView.findViewById(R.id.speed);
        yx = (ImageView) rootView.findViewById(R.id.yx);
        ballistic = (ImageView) rootView.findViewById(R.id.ballistic);
        game_dead_zone = (ImageView) rootView.findViewById(R.id.game_dead_zone);
        trajectory = (ImageView) rootView.findViewById(R.id.trajectory);
        walkBtn= (ImageView) rootView.findViewById(R.id.walkBtn);
        snipeBtn= (ImageView) rootView.findViewById(R.id.snipeBtn);
        quickBtn= (ImageView) rootView.findViewById(R.id.quickBtn);

        dpi_tip = (ImageButton) rootView.findViewById(R.id.mouse_dpi_tip);
        dead_zone_tip = (ImageButton) rootView.findViewById(R.id.mouse_dead_zone_tip);
        speed_tip = (ImageButton) rootView.findViewById(R.id.mouse_speed_tip);
        mouse_yx_tip = (ImageButton) rootView.findViewById(R.id.mouse_yx_tip);
        mouse_ballistic_tip = (ImageButton) rootView.findViewById(R.id.mouse_ballistic_tip);
        game_dead_zone_tip = (ImageButton) rootView.findViewById(R.id.game_dead_zone_tip);
        mouse_trajectory_tip = (ImageButton) rootView.findViewById(R.id.mouse_trajectory_tip);
        funciton_walkBtn_tip= (ImageButton) rootView.findViewById(R.id.funciton_walkBtn_tip);
        funciton_snipeBtn_tip= (ImageButton) rootView.findViewById(R.id.funciton_snipeBtn_tip);
        funciton_quickBtn_tip= (ImageButton) rootView.findViewById(R.id.funciton_quickBtn_tip);
        vertical_look_tip= (ImageButton) rootView.findViewById(R.id.vertical_look_tip);

        scaleseekbar_dpiRL = (RelativeLayout) rootView.findViewById(R.id.scaleseekbar_dpiRL);
        scaleseekbar_deadzoneRL = (RelativeLayout) rootView.findViewById(R.id.scaleseekbar_deadzoneRL);
        scaleseekbar_speedxRL = (RelativeLayout) rootView.findViewById(R.id.scaleseekbar_speedxRL);
        scaleseekbar_speedyRL = (RelativeLayout) rootView.findViewById(R.id.scaleseekbar_speedyRL);
        scaleseekbar_yxRL = (RelativeLayout) rootView.findViewById(R.id.scaleseekbar_yxRL);
        scaleseekbar_walkBtnRL= (RelativeLayout) rootView.findViewById(R.id.scaleseekbar_walkBtnRL);
        scaleseekbar_snipeBtnXRL= (RelativeLayout) rootView.findViewById(R.id.scaleseekbar_snipeBtnXRL);
        scaleseekbar_snipeBtnYRL= (RelativeLayout) rootView.findViewById(R.id.scaleseekbar_snipeBtnYRL);

        dpi_minusBtn = (ImageButton) rootView.findViewById(R.id.dpi_minus);
        dpi_addBtn = (ImageButton) rootView.findViewById(R.id.dpi_add);
        mousedeadzone_minusBtn = (ImageButton) rootView.findViewById(R.id.mousedeadzone_minus);
        mousedeadzone_addBtn = (ImageButton) rootView.findViewById(R.id.mousedeadzone_add);
        speedx_minusBtn = (ImageButton) rootView.findViewById(R.id.speedx_minus);
        speedx_addBtn = (ImageButton) rootView.findViewById(R.id.speedx_add);
        speedy_minusBtn = (ImageButton) rootView.findViewById(R.id.speedy_minus);
        speedy_addBtn = (ImageButton) rootView.findViewById(R.id.speedy_add);
        yx_minusBtn = (ImageButton) rootView.findViewById(R.id.yx_minus);
        yx_addBtn = (ImageButton) rootView.findViewById(R.id.yx_add);
        ballisticX_minusBtn = (ImageButton) rootView.findViewById(R.id.ballisticX_minus);
        ballisticX_addBtn = (ImageButton) rootView.findViewById(R.id.ballisticX_add);
        ballisticY_minusBtn = (ImageButton) rootView.findViewById(R.id.ballisticY_minus);
        ballisticY_addBtn = (ImageButton) rootView.findViewById(R.id.ballisticY_add);
        deadzoneX_minusBtn = (ImageButton) rootView.findViewById(R.id.deadzoneX_minus);
        deadzoneX_addBtn = (ImageButton) rootView.findViewById(R.id.deadzoneX_add);
        deadzoneY_minusBtn = (ImageButton) rootView.findViewById(R.id.deadzoneY_minus);
        deadzoneY_addBtn = (ImageButton) rootView.findViewById(R.id.deadzoneY_add);
        trajetoryK_minusBtn = (ImageButton) rootView.findViewById(R.id.trajetoryK_minus);
        trajetoryK_addBtn = (ImageButton) rootView.findViewById(R.id.trajetoryK_add);
        trajetoryB_minusBtn = (ImageButton) rootView.findViewById(R.id.trajetoryB_minus);
        trajetoryB_addBtn = (ImageButton) rootView.findViewById(R.id.trajetoryB_add);

        walk_minus= (ImageButton) rootView.findViewById(R.id.walk_minus);
        walk_add= (ImageButton) rootView.findViewById(R.id.walk_add);

        snipeX_minus= (ImageButton) rootView.findViewById(R.id.snipeX_minus);
        snipeX_add= (ImageButton) rootView.findViewById(R.id.snipeX_add);
        snipeY_minus= (ImageButton) rootView.findViewById(R.id.snipeY_minus);
        snipeY_add= (ImageButton) rootView.findViewById(R.id.snipeY_add);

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
        vertical_look_tip.setOnClickListener(this);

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
        pad_recoveryBtn.setOnClickListener(this);
        pad_defaultBtn.setOnClickListener(this);
        pad_deleteBtn.setOnClickListener(this);
        funciton_recoveryBtn.setOnClickListener(this);
        funciton_defaultBtn.setOnClickListener(this);


        pad_mouse_recoveryBtn.setOnClickListener(this);
        pad_mouse_defaultBtn.setOnClickListener(this);
        pad_joystick_defaultBtn.setOnClickListener(this);


        button_lineBtn.setOnClickListener(this);
        sbBtn.setOnClickListener(this);
        dpBtn.setOnClickListener(this);
        lsBtn.setOnClickListener(this);
        rsBtn.setOnClickListener(this);

        mouse_scroll_upBtn.setOnClickListener(this);
        mouse_scroll_downBtn.setOnClickListener(this);
        mouse_scroll_pressBtn.setOnClickListener(this);
        mouse_leftBtn.setOnClickListener(this);
        mouse_rightBtn.setOnClickListener(this);
        mouse_forwardBtn.setOnClickListener(this);
        mouse_afterBtn.setOnClickListener(this);
        volume_add.setOnClickListener(this);
        volume_minus.setOnClickListener(this);
        mouse_right_1.setOnClickListener(this);
        mouse_right_2.setOnClickListener(this);
        mouse_right_3.setOnClickListener(this);

        scaleseekbar_dpi.setOnSeekBarChangeListener(this);
        scaleseekbar_deadzone.setOnSeekBarChangeListener(this);
        scaleseekbar_speedx.setOnSeekBarChangeListener(this);
        scaleseekbar_speedy.setOnSeekBarChangeListener(this);
        scaleseekbar_yx.setOnSeekBarChangeListener(this);

        scaleseekbar_BallisticX.setOnSeekBarChangeListener(this);
        scaleseekbar_BallisticY.setOnSeekBarChangeListener(this);

        fragment_normal_mouseRL.setOnClickListener(this);
        fragment_normal_assignRL.setOnClickListener(this);
        fragment_normal_functionRL.setOnClickListener(this);
        fragment_normal_assign_keyboardRL.setOnClickListener(this);
        fragment_normal_assign_joystickRL.setOnClickListener(this);
        fragment_normal_assign_mouseRL.setOnClickListener(this);

        assign_pad_joystickLL.setOnClickListener(this);

        scaleseekbar_deadzoneX.setOnSeekBarChangeListener(this);
        scaleseekbar_deadzoneY.setOnSeekBarChangeListener(this);

        scaleseekbar_trajetoryK.setOnSeekBarChangeListener(this);
        scaleseekbar_trajetoryB.setOnSeekBarChangeListener(this);
        scaleseekbar_walkBtn.setOnSeekBarChangeListener(this);
        scaleseekbar_snipeBtnX.setOnSeekBarChangeListener(this);
        scaleseekbar_snipeBtnY.setOnSeekBarChangeListener(this);

        walk_hold_switch= (Switch) rootView.findViewById(R.id.walk_hold);
        snipe_hold_switch= (Switch) rootView.findViewById(R.id.snipe_hold);
        quick_output_img= (ImageView) rootView.findViewById(R.id.quick_output);
        quick_hold_switch= (Switch) rootView.findViewById(R.id.quick_hold);
        vertical_look_switch= (Switch) rootView.findViewById(R.id.vertical_look_hold);
        backlight_hold_switch=(Switch)rootView.findViewById(R.id.backlight_hold);

        walk_hold_switch.setOnCheckedChangeListener(this);
        snipe_hold_switch.setOnCheckedChangeListener(this);
        vertical_look_switch.setOnCheckedChangeListener(this);
        backlight_hold_switch.setOnCheckedChangeListener(this);
        quick_hold_switch.setOnCheckedChangeListener(this);


        quick_output_img.setOnClickListener(this);

        xone_keyboard_listview= (ListView) rootView.findViewById(R.id.xone_keyboard_listview);
        // The adapter is built from lists as filled by initData. If no profile was found, the list
        // is empty.
        adapter = new KeyMoveAdapter(getContext(), lists);
        xone_keyboard_listview.setAdapter(adapter);

        xone_keyboard_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // finger released: let the parent ScrollView handle touches again
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    // finger down: keep the parent ScrollView from taking the touch
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false lets the ListView still scroll and deliver item clicks. Only the
                // parent's interception is changed.
                return false;
            }
        });

        xone_keyboard_listview.setOnItemClickListener(this);

        //dpi
        scaleseekbar_dpi.setRealityMin(400);
        scaleseekbar_dpi.setRealityMax(3200);
        // setRang gives the step size and setLast the number of steps between the real min and
        // max.
        scaleseekbar_dpi.setRang(400);
      scaleseekbar_dpi.setLast(7);

        //dead zone
        scaleseekbar_deadzone.setRealityMin(0);
        scaleseekbar_deadzone.setRealityMax(100);
       scaleseekbar_deadzone.setRang(1);
       scaleseekbar_deadzone.setLast(100);
          //speed X
       scaleseekbar_speedx.setRealityMin(0);
        scaleseekbar_speedx.setRealityMax(100);
        scaleseekbar_speedx.setRang(1);
        scaleseekbar_speedx.setLast(100);

            //speed Y
        scaleseekbar_speedy.setRealityMin(0);
        scaleseekbar_speedy.setRealityMax(100);
        scaleseekbar_speedy.setRang(1);
        scaleseekbar_speedy.setLast(100);

        //yx
        scaleseekbar_yx.setRealityMin(0);
        scaleseekbar_yx.setRealityMax(300);
        scaleseekbar_yx.setRang(1);
        scaleseekbar_yx.setLast(300);

                //ballistic correction X

        scaleseekbar_BallisticX.setRealityMin(0);
        scaleseekbar_BallisticX.setRealityMax(100);
        // Ballistic X runs from 0 to 100 in steps of 5, so there are 100 / 5 = 20 steps, hence
        // setLast(20). The other bars use a step of 1, so their last value equals their max.
        scaleseekbar_BallisticX.setRang(5);
        scaleseekbar_BallisticX.setLast(20);
                //ballistic correction Y

       scaleseekbar_BallisticY.setRealityMin(0);
        scaleseekbar_BallisticY.setRealityMax(100);
        scaleseekbar_BallisticY.setRang(1);
        scaleseekbar_BallisticY.setLast(100);

                //ballistic curve drawing

        ViewTreeObserver vto = surfaceview_ballistic.getViewTreeObserver();
        // A zero center means the view has not been laid out yet or is not visible, so the
        // listener stays registered until both coordinates are nonzero. It then removes itself so
        // the center is set only once. The same pattern is used for the dead zone and trajectory
        // views below.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                surfaceview_ballistic.getLocalVisibleRect(rect);
                // Both coordinates must be nonzero. A rect whose center is 0 on either axis is
                // treated as not ready.
                if(rect.centerX()!=0&&rect.centerY()!=0) {
                    surfaceview_ballistic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    surfaceview_ballistic.setmCenterX(rect.centerX());
                    surfaceview_ballistic.setmCenterY(rect.centerY());
                    scaleseekbar_dpi.setFocusable(true);
                    // In touch mode, requestFocus() only succeeds on a view that is focusable in
                    // touch mode, so both flags are set first. All three layout listeners end by
                    // moving focus to the DPI bar.
                    scaleseekbar_dpi.setFocusableInTouchMode(true);
                    scaleseekbar_dpi.requestFocus();
                }
            }
        });
        ViewTreeObserver vto1 = surfaceview_dead_zone.getViewTreeObserver();
        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                surfaceview_dead_zone.getLocalVisibleRect(rect);
                if(rect.centerX()!=0&&rect.centerY()!=0) {
                    surfaceview_dead_zone.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int x = rect.centerX();
                    int y = rect.centerY();
                    surfaceview_dead_zone.setmData(x,y);
                    scaleseekbar_dpi.setFocusable(true);
                    scaleseekbar_dpi.setFocusableInTouchMode(true);
                    scaleseekbar_dpi.requestFocus();
                }
            }
        });
        ViewTreeObserver vto2 = surfaceview_trajetory.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                surfaceview_trajetory.getLocalVisibleRect(rect);
                if(rect.centerX()!=0&&rect.centerY()!=0) {
                    surfaceview_trajetory.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int x = rect.centerX();
                    int y = rect.centerY();
                    surfaceview_trajetory.setmData(x,y);
                    scaleseekbar_dpi.setFocusable(true);
                    scaleseekbar_dpi.setFocusableInTouchMode(true);
                    scaleseekbar_dpi.requestFocus();
                }
            }
        });

        // game dead zone calibration

        scaleseekbar_deadzoneX.setRealityMin(0);
        scaleseekbar_deadzoneX.setRealityMax(100);
        scaleseekbar_deadzoneX.setRang(1);
        scaleseekbar_deadzoneX.setLast(100);

        scaleseekbar_deadzoneY.setRealityMin(0);
        scaleseekbar_deadzoneY.setRealityMax(100);
        scaleseekbar_deadzoneY.setRang(1);
        scaleseekbar_deadzoneY.setLast(100);


          //trajectory calibration

        scaleseekbar_trajetoryK.setRealityMin(0);
        scaleseekbar_trajetoryK.setRealityMax(100);
        scaleseekbar_trajetoryK.setRang(1);
        scaleseekbar_trajetoryK.setLast(100);

        scaleseekbar_trajetoryB.setRealityMin(0);
        scaleseekbar_trajetoryB.setRealityMax(100);
        scaleseekbar_trajetoryB.setRang(1);
        scaleseekbar_trajetoryB.setLast(100);
        scaleseekbar_trajetoryB.setMax(100);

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

        surfaceview_ballistic.setListX(this.ListX);
        // The curve view is handed these same list and map objects, so the puts below show up
        // after the invalidate() at 659 without being passed again.
        surfaceview_ballistic.setmHashMap(this.hashmap);
        surfaceview_ballistic.postInvalidate();

        // Values are loaded into the controls only when both ADSDelay and KeyMove are non-null.
        // Otherwise the bars keep the ranges set above and the switches and buttons keep their
        // layout state.
        if(parameter.getADSDelay()!=null&&parameter.getKeyMove()!=null){
            // The stored DPI value is offset by one from the bar's progress, so a stored 1 shows
            // as progress 0.
            scaleseekbar_dpi.setProgress(parameter.getMouse_DPI()-1);
            // The XY ratio is stored as two bytes, low byte first, and joined as [0] + [1] * 256.
            // For example {44, 1} gives 44 + 256 = 300, the top of this bar's 0 to 300 range.
            scaleseekbar_yx.setProgress(parameter.getMouse_XY()[0]+parameter.getMouse_XY()[1]*256);
            scaleseekbar_deadzone.setProgress(parameter.getMouse_Deadzone()); //mouse
            // Only the first element of each speed array is shown.
            int speed_x_i= parameter.getMouse_Speed_X()[0];
            int speed_y_i= parameter.getMouse_Speed_Y()[0];
            scaleseekbar_speedx.setProgress(speed_x_i);
            scaleseekbar_speedy.setProgress(speed_y_i);

            int[] track= parameter.getTrack();
            // Only track entries where (track[i] & long_1 << 7) is zero become curve points. The
            // shift binds tighter than &, so this is track[i] & (long_1 << 7). Keys 0 and 20
            // already exist and are overwritten, not duplicated, and the contains check keeps
            // ListX free of repeats.
            for(int i=0;i<21;i++) {
                if((track[i] & long_1 << 7) == 0) {
                    // Stores the raw track value as the y of point i.
                    hashmap.put(i, track[i]);
                    if(!ListX.contains(i))
                        ListX.add(i);
                }
            }

            // Redraws the curve with the points added above.
            surfaceview_ballistic.invalidate();

            // The X bar always starts at 0 when a profile loads.
            scaleseekbar_BallisticX.setProgress(0);
            // ListX.get(0) is 0 because initData adds 0 first, so the Y bar starts at the curve
            // value for x = 0. That is track[0] if it passed the filter above, otherwise the
            // seeded 0. This needs initData to have run, or ListX is empty and get(0) throws.
            scaleseekbar_BallisticY.setProgress(hashmap.get(ListX.get(0)));

            int game_dead_zone_x = parameter.getGameDeadzone_X();
            int game_dead_zone_y = parameter.getGameDeadzone_Y();
            scaleseekbar_deadzoneX.setProgress(game_dead_zone_x);
            scaleseekbar_deadzoneY.setProgress(game_dead_zone_y);


            int Correction_B = parameter.getCorrection_B();
            // Only the first element of Correction_A is shown on the K bar.
            scaleseekbar_trajetoryK.setProgress(parameter.getCorrection_A()[0]);
            scaleseekbar_trajetoryB.setProgress(Correction_B);

            // The device-state flags count as on only when equal to 1; any other value turns the
            // switch off.
            if(parameter.getDeviceState().getYReversal()==1)
            vertical_look_switch.setChecked(true);
            else  vertical_look_switch.setChecked(false);

            int backLight=parameter.getDeviceState().getBlackLEDState();

            // A backlight value of 1 means on; anything else is off.
            if(backLight==1){
                backlight_hold_switch.setChecked(true);
            }else{
                backlight_hold_switch.setChecked(false);
            }


                scaleseekbar_walkBtn.setProgress(parameter.getWalk());

                int walk=parameter.getDeviceState().getWalkHold();
                if(walk==1){
                    walk_hold_switch.setChecked(true);
                }else{
                    walk_hold_switch.setChecked(false);
                }

                scaleseekbar_snipeBtnX.setProgress(parameter.getSnipe_X());
                scaleseekbar_snipeBtnY.setProgress(parameter.getSnipe_Y());


            if(parameter.getDeviceState().getSnipeHold()==1) {
                snipe_hold_switch.setChecked(true);
            }else{
                snipe_hold_switch.setChecked(false);
            }

            if(parameter.getDeviceState().getQuickHold()==1) {
                quick_hold_switch.setChecked(true);
            }else{
                quick_hold_switch.setChecked(false);
            }

            // The Quick value maps to an image for 0 to 3, but not in numeric order: 1 uses
            // output_3 and 2 uses output_2. Any other value keeps the current image.
            switch (parameter.getQuick()) { // pick the output image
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

            // LR3DPmode selects the stick mode: 0 is DP, 1 is LS and 2 is RS. All three buttons
            // are reset to main_color first so that only the selected one ends up darkgray. Any
            // other value leaves none highlighted and the center button untouched.
            joystrickInt=parameter.getLR3DPmode();    // selects which of DP / LS / RS is highlighted

            // Default color for all three mode buttons before the selected one is marked.
            dpBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
            lsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
            rsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));

            if(joystrickInt==0){
                dpBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));
                rsORLsType="DP";
                sbBtn.setClickable(true);
                // In DP mode the center button shows key move 21, and the four diagonal images are
                // hidden. LS uses index 46, RS uses 47, and both show the diagonals.
                sbBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[21]));
                // The tag keeps the raw key-move code, while the text shows the keyMove2Key form
                // of the same code.
                sbBtn.setTag(parameter.getKeyMove()[21]);
                sb_drImg.setVisibility(View.INVISIBLE);
                sb_urImg.setVisibility(View.INVISIBLE);
                sb_dlImg.setVisibility(View.INVISIBLE);
                sb_ulImg.setVisibility(View.INVISIBLE);
            }else if(joystrickInt==1){
                lsBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));
                rsORLsType="LS";
                sbBtn.setClickable(true);
                sbBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[46]));
                sbBtn.setTag(parameter.getKeyMove()[46]);
                sb_drImg.setVisibility(View.VISIBLE);
                sb_urImg.setVisibility(View.VISIBLE);
                sb_dlImg.setVisibility(View.VISIBLE);
                sb_ulImg.setVisibility(View.VISIBLE);
                sbBtn.setVisibility(View.VISIBLE);

            }else if(joystrickInt==2){
                rsBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));
                rsORLsType="RS";
                sbBtn.setClickable(true);
                sbBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[47]));
                sbBtn.setTag(parameter.getKeyMove()[47]);
                sb_drImg.setVisibility(View.VISIBLE);
                sb_urImg.setVisibility(View.VISIBLE);
                sb_dlImg.setVisibility(View.VISIBLE);
                sb_ulImg.setVisibility(View.VISIBLE);
                sbBtn.setVisibility(View.VISIBLE);

            }

            // Key-move indices for the mouse buttons: 22 left, 23 right, 24 scroll press, 25
            // forward, 26 after, 29 scroll up, 30 scroll down.
            mouse_scroll_upBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[29]));
            mouse_scroll_upBtn.setTag(parameter.getKeyMove()[29]);
            mouse_scroll_pressBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[24]));
            mouse_scroll_pressBtn.setTag(parameter.getKeyMove()[24]);
            mouse_scroll_downBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[30]));
            mouse_scroll_downBtn.setTag(parameter.getKeyMove()[30]);

            mouse_leftBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[22]));
            mouse_leftBtn.setTag(parameter.getKeyMove()[22]);
            mouse_rightBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[23]));
            mouse_rightBtn.setTag(parameter.getKeyMove()[23]);
            mouse_forwardBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[25]));
            mouse_forwardBtn.setTag(parameter.getKeyMove()[25]);
            mouse_afterBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[26]));
            mouse_afterBtn.setTag(parameter.getKeyMove()[26]);

            // mouse_type decides which extra buttons appear. Type 2 shows the volume pair (codes
            // 27 and 28). Type 3 shows volume_add and the three side buttons (codes 27, 41, 42 and
            // 43). Type 1 and any other value hide them.
            switch (PreferenceUtil.getIntData(getContext(),"mouse_type")){
                case 1:
                    volume_add.setVisibility(View.INVISIBLE);
                    volume_minus.setVisibility(View.INVISIBLE);
                    mouse_right_1.setVisibility(View.INVISIBLE);
                    mouse_right_2.setVisibility(View.INVISIBLE);
                    mouse_right_3.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    volume_add.setVisibility(View.VISIBLE);
                    volume_minus.setVisibility(View.VISIBLE);
                    volume_add.setText(Util.keyMove2Key(parameter.getKeyMove()[27]));
                    volume_add.setTag(parameter.getKeyMove()[27]);
                    volume_minus.setText(Util.keyMove2Key(parameter.getKeyMove()[28]));
                    volume_minus.setTag(parameter.getKeyMove()[28]);
                    break;
                case 3:
                    volume_add.setVisibility(View.VISIBLE);
                    mouse_right_1.setVisibility(View.VISIBLE);
                    mouse_right_2.setVisibility(View.VISIBLE);
                    mouse_right_3.setVisibility(View.VISIBLE);
                    volume_add.setText(Util.keyMove2Key(parameter.getKeyMove()[27]));
                    volume_add.setTag(parameter.getKeyMove()[27]);
                    mouse_right_1.setText(Util.keyMove2Key(parameter.getKeyMove()[41]));
                    mouse_right_1.setTag(parameter.getKeyMove()[41]);
                    mouse_right_2.setText(Util.keyMove2Key(parameter.getKeyMove()[42]));
                    mouse_right_2.setTag(parameter.getKeyMove()[42]);
                    mouse_right_3.setText(Util.keyMove2Key(parameter.getKeyMove()[43]));
                    mouse_right_3.setTag(parameter.getKeyMove()[43]);
                    break;
                default:
                    volume_add.setVisibility(View.INVISIBLE);
                    volume_minus.setVisibility(View.INVISIBLE);
                    mouse_right_1.setVisibility(View.INVISIBLE);
                    mouse_right_2.setVisibility(View.INVISIBLE);
                    mouse_right_3.setVisibility(View.INVISIBLE);
                    break;
            }


        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
