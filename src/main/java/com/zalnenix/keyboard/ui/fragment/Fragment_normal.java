/*
 * Edits one stored controller profile and pushes each change to the device as a 20-byte packet.
 * initData reads the profile's first Parameter from storage and a default Parameter from an asset
 * file, and initView binds the controls and fills them from that Parameter. A user edit updates
 * the on-screen control and parameter, usually also AppState's copy, then fills bytes_20 and calls
 * sendToBle, whose handler broadcasts it under SYSTEM_PROFILE_GAMESETTING_REQUEST and starts the
 * loading dialog. The device's reply arrives in gameSettingBroadcastReceiver. For multi-packet
 * writes, a flag and a position counter choose the next packet from a staged buffer until the
 * write ends. Receiver registration is guarded by the static GameSetingsActivity.normalFlag, which
 * onResume, registerBroadcast and unRegisterBroadcast share.
 */
package com.zalnenix.keyboard.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.adapter.KeyMoveAdapter;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.AssignPadDialog;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.common.CustomTipDialog;
import com.zalnenix.keyboard.common.NumberScaleDpiSeekbar;
import com.zalnenix.keyboard.common.NumberScaleSeekbar;
import com.zalnenix.keyboard.common.OutPutDialog;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.common.XoneProfileUtil;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.KeyMoveInfo;
import com.zalnenix.keyboard.enitity.ProfileListItem;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.AssignDialogListener;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.OutPutListener;
import com.zalnenix.keyboard.inter.SaveProfile;
import com.zalnenix.keyboard.surfaceview.Surfaceview_BallisticCurve;
import com.zalnenix.keyboard.surfaceview.Surfaceview_DeadZone;
import com.zalnenix.keyboard.surfaceview.Surfaceview_Trajectory;
import com.zalnenix.keyboard.ui.DeviceActivity;
import com.zalnenix.keyboard.ui.GameSetingsActivity;
import com.zalnenix.keyboard.ui.MainActivity;
import com.zalnenix.keyboard.util.JudgeToastutil;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves as click, seek-bar, switch and list-item listener as well as SaveProfile and
 * NotifyBroadcast, so each callback receives events from every view it is registered on and has to
 * tell them apart by the view or id it is given.
 *
 * Settings screen that writes to the device by broadcasting 20-byte packets under
 * SYSTEM_PROFILE_GAMESETTING_REQUEST. Multi-packet writes advance one packet per reply from the
 * device.
 *
 * Settings screen for one stored profile, showing its first Parameter across the mouse, pad and
 * function sections. The fragment is itself the listener for the screen's clicks, seekbar changes,
 * switches and list item clicks.
 *
 * Settings page for the normal profile. It has collapsible sections for functions, mouse tuning,
 * the ballistic curve, dead zones and button assignment. A value change is written into parameter,
 * and on most paths also into AppState's Parameter. It is then sent as a 20-byte packet through
 * sendToBle().
 *
 * Fragment for one profile's key assignments. The parameter field mirrors what has been sent to
 * the device, and each edit updates the screen, that mirror and then the device.
 *
 * Settings screen whose values go to the device as fixed 20-byte packets.
 *
 * Mouse settings page that keeps the controls, the local Parameter and the curve and dead-zone
 * previews in step, and turns each change into 20-byte frames for sendToBle.
 */
public class Fragment_normal extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener,

        SaveProfile, NotifyBroadcast, AdapterView.OnItemClickListener {
    /**
     * Inflated only while null, so a second onCreateView returns the same view tree; initData and
     * initView are still posted again each time.
     */
    private View rootView;
    /**
     * Shows the 21 rows in lists through adapter. Its touch listener keeps the enclosing
     * scrollView from stealing vertical drags while a finger is down.
     */
    private ListView xone_keyboard_listview;

    //  滚动view
    private ScrollView scrollView;
    //  鼠标
    private ImageView fragment_normal_mouse_onoff;
    /**
     * The mouse settings layout, inflated in initView and added to mouseLL with MATCH_PARENT size;
     * the mouse section toggle shows or hides mouseLL rather than this view.
     */
    private View mouse_detail;
    private ImageView quick_output_img;

    // 按键信息+ 键盘
    private Boolean mouseFlag = false;
    /**
     * These Boolean objects track whether each collapsible section is open. onClick flips one and
     * sets the matching on/off image and visibility together, so the flag and the screen stay in
     * step.
     */
    private Boolean assignFlag = false;                             //分配设置
    private Boolean functionFlag = false;                           //功能设置
    /**
     * The keyboard, joystick and mouse sub-section flags are forced back to false whenever the
     * parent assign section collapses, so reopening it shows all three closed.
     */
    private Boolean assign_keyboard_flag = false;                   //键盘
    private Boolean assign_joystick_flag = false;                   //手柄
    private Boolean assign_mouse_flag = false;                      //鼠标

    /**
     * Integer-to-Integer map: get() on a missing key returns null, and unboxing that into an int
     * throws NullPointerException.
     * Ballistic curve points as x index to value. It is seeded with the end points (0, 0) and (20,
     * 100) and shared with the curve view.
     * Curve control points: x position (0..20) mapped to its y value.
     */
    private HashMap<Integer, Integer> hashmap = new HashMap<Integer, Integer>();
    /**
     * The x keys present in hashmap, in insertion order, so index 0 is always x = 0.
     * The x positions that have a control point in hashmap.
     */
    private List<Integer> ListX = new ArrayList<Integer>();

    /**
     * Curve x index (0..20) picked by the BallisticX slider in sortBallisticXData; BallisticY
     * changes store their y into hashmap under this key. Starts at 0, the left end point.
     */
    private int postion = 0;
    /**
     * Both start at -1, which is not a valid list or array index.
     * -1 means no neighbouring point has been found yet.
     */
    private int pointOne = -1, pointTwo = -1;

    /**
     * Read by the track write with keys 15 to 20. Each key must be present, or unboxing the
     * missing value throws.
     * The 21 raw track values of the loaded parameter, keyed 0 to 20.
     */
    private HashMap<Integer, Integer> bleHashmap = new HashMap<Integer, Integer>();

    /**
     * Held as a long, so arithmetic with it is done in 64 bits rather than 32.
     * Base for the bit-7 mask used to skip unused curve points.
     */
    long long_1 = 1;

    // 盘点轨迹
    private boolean trackFlag = false;
    /**
     * Counts the packets of the two-packet curve-point write. sortBallisticYData stages packet 0
     * and raises it to 1; the first good reply sends packet 1 and raises it to 2, and the next
     * reply ends the write.
     */
    private int trackInt = 0;

    /**
     * Scratch bits for packing the device-state byte, each expected to be 0 or 1.
     * Each must be 0 or 1, because they are joined into a binary string when the state byte is
     * built.
     */
    private int bit0, bit1, bit2, bit3, bit4, bit5, bit6, bit7;

    /**
     * Replaced in initData by whatever SaveObjectUtil returns for "key". When that is null,
     * parameter stays the fresh Parameter below and lists stays empty.
     */
    private XOneProfile xOneProfile = new XOneProfile();
    /**
     * Set in initData to entry 0 of the stored profile list, the same object rather than a copy,
     * so edits here also change that list entry. AppState receives the result of deepClone()
     * instead, which is why most handlers write each value to both. save() stores this object back
     * as entry 0.
     */
    private Parameter parameter = new Parameter();
    /**
     * Asset file name under assets/profile/, chosen in initData from the profile type and game
     * name. It must be set before any call to defaultToNewStatus, which opens it.
     */
    private String defaultNameString;
    /**
     * Loaded once in initData. Each AssignPadDialog is given this Parameter's keyMove entry for
     * the slot being edited as that slot's default key.
     */
    private Parameter defaultParameter;

    /**
     * Replaced by a new dialog on every tip-icon click; only the latest one is kept.
     */
    private CustomTipDialog customTipDialog;

    /**
     * Last Y dead-zone slider value scaled to 0..64, as progress * 64 / 100, e.g. 25 gives 16.0.
     * The trajectory B preview multiplies by it.
     */
    private float deadzoneY;
    /**
     * Last K slider value as a fraction, progress / 100, e.g. 40 gives 0.4; sent to both previews
     * with setA.
     */
    private float trajetoryK;

    //  鼠标轨迹、球面图形
    private Surfaceview_Trajectory surfaceview_trajetory;
    private Surfaceview_BallisticCurve surfaceview_ballistic;
    private Surfaceview_DeadZone surfaceview_dead_zone;

    private Button button_lineBtn, funciton_defaultBtn, funciton_recoveryBtn, pad_defaultBtn,
            pad_recoveryBtn, pad_mouse_defaultBtn, pad_mouse_recoveryBtn, pad_joystick_defaultBtn, pad_deleteBtn;

    /**
     * Backed by lists. Restore, default and delete rebuild that list in place and then call
     * notifyDataSetChanged so the rows redraw.
     */
    private KeyMoveAdapter adapter;

    /**
     * Set after a Y dead-zone or K value is sent. The next reply, whatever its status, makes the
     * receiver send one more packet, command 0x7C with value 0, and clear this flag.
     */
    private boolean deadzoneAndK_Data = false;

    /**
     * Created on the thread running onCreateView. Message 0 starts the timer, broadcasts bytes_20
     * and shows the loading dialog; message 1 only stops the timer and closes the dialog. The
     * packet is read when the message is handled, not when it is posted.
     */
    private Handler mHandler;
    /**
     * Intent extra "type". initData treats "local_profile" as a database profile and anything else
     * as the cloud branch; sendToBle compares it with "device_profile".
     */
    private String type;
    /**
     * Each key-assignment button keeps its current key code as an Integer tag. The click handlers
     * cast that tag and pass it to AssignPadDialog as the current value, so a tag must be set
     * before the button is clicked.
     */
    private Button sbBtn, mouse_defaultBtn, lsBtn, mouse_afterBtn, rsBtn, mouse_leftBtn, mouse_rightBtn,
            mouse_forwardBtn, mouse_recoveryBtn, mouse_scroll_pressBtn, mouse_scroll_upBtn, mouse_scroll_downBtn,
            mouse_right_1, mouse_right_2, mouse_right_3;

    /**
     * Action of every outgoing packet broadcast; the packet travels in the extra "bytes_20".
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
    /////////////////////////function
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
    /**
     * Progress is the DPI step minus 1: initView and mouse_recoveryOrDefault subtract 1, and
     * sortDpiData adds it back.
     */
    private NumberScaleDpiSeekbar scaleseekbar_dpi;
    private RelativeLayout scaleseekbar_dpiRL;
    /**
     * Each slider's range and step are set in initView through setRealityMin, setRealityMax,
     * setRang and setLast; onProgressChanged and onStopTrackingTouch tell them apart by id.
     */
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

    /**
     * Section indicator images, switched between on_small and off_small by the matching toggle in
     * onClick.
     */
    private ImageView speed, trajectory, quickBtn, dpi, dead_zone, ballistic, yx, walkBtn, game_dead_zone;

    private RelativeLayout ballisticRL, deadZoneRL, yxRL,
            quickRL, quick_holdRL, quick_outputRL, walk_holdRL,
            speedRL, trajectoryRL, walkRL, dpiRL;

    private RelativeLayout game_deadZoneRL, snipe_holdRL;

    /**
     * Next packet index in bytes_40_line for the curve reset; 0 when idle, 1 after button_line
     * sends packet 0.
     */
    private int mMouseLinePos = 0;
    /**
     * Next chunk index in bytes_240; mouse_recoveryOrDefault sends chunk 0 and leaves it at 1.
     */
    private int mMousePos = 0;
    /**
     * Next packet index in bytes_40 for a pad write; set to 1 when packet 0 goes out.
     */
    private int mPadPos = 0;
    /**
     * Next packet index in bytes_200; function_recoveryOrDefault sends packet 0 and leaves it at
     * 1.
     */
    private int mFunctionPos = 0;
    /**
     * Reply counter for the pad mouse restore. The first packet sets it to 1, the 0x7D follow-up
     * sets it to 2, and the next reply ends the write.
     */
    private int mPadMousePos = 0;
    /**
     * Reply counter for the joystick default. It starts at 0, so the 0x82 follow-up is sent on the
     * first two good replies and the third reply ends the write.
     */
    private int mJoystickPos = 0;

    /**
     * Each fragment instance allocates these buffers once, with fixed lengths of 40, 240, 40 and
     * 200 bytes. An index at or past the length throws ArrayIndexOutOfBoundsException, and the
     * contents stay between uses unless they are overwritten.
     * Two 20-byte packets for the mouse curve write, sent in order 0 then 1.
     */
    private byte[] bytes_40_line = new byte[40];
    /**
     * Twelve 20-byte slots for the mouse recovery write. Chunk n is taken from bytes n*20 to
     * n*20+19.
     * Twelve 20-byte frames, filled in a fixed order by a restore, at offsets 0, 20, ... 220.
     */
    private byte[] bytes_240 = new byte[240];
    /**
     * Two 20-byte packets for a pad key write, staged by sendAssignPadInfo or assign_pad_delete
     * and sent in order 0 then 1.
     */
    private byte[] bytes_40 = new byte[40];
    /**
     * Ten 20-byte slots for the function recovery write.
     * Ten 20-byte packets in send order, at offsets 0, 20, ..., 180: backlight status, walk, walk
     * hold, snipe X, snipe Y, snipe hold, quick, quick hold, mic volume, headset mix.
     */
    private byte[] bytes_200 = new byte[200];
    // 恢复pad
    private boolean mouse_recovery = false;
    /**
     * Each flag marks one multi-packet write as in progress. The receiver checks them in a fixed
     * order and advances only the first flag that is set.
     */
    private boolean pad_recovery = false;
    private boolean funciton_recovery = false;
    private boolean pad_mouse_recovery = false;
    /**
     * Set by pad_joystick_default after its first packet; cleared when the write ends or fails.
     */
    private boolean default_pad_joy_flag = false;


    /**
     * Set by button_line while its two curve packets go out; the receiver checks it before any
     * other flag.
     */
    private boolean mouse_curve_line = false;

    /**
     * Chooses the toast text through JudgeToastutil.judge: 0 for restore from saved, 1 for
     * default, 2 for delete. It stays -1 until one of those buttons is clicked.
     */
    private int toastInt = -1;

    /**
     * Runs one step of whichever write is in progress for each device reply, sending the next
     * staged packet or ending the write with a toast.
     */
    private BroadcastReceiver gameSettingBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the response action is handled. Intents with the UPDATE_MOUSE_INFO action,
            // which is also in the filter, do nothing here.
            if (MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE.equals(intent.getAction())) {
                if (intent != null) {
                    // data[4] of the reply is 1 on success; any other value is handled as a
                    // failure. The reply must therefore carry at least 5 bytes.
                    byte[] data = intent.getByteArrayExtra("data");
                    // On failure, every branch clears its flag, counter and staged buffer, so a
                    // later write starts from packet 0.
                    if (mouse_curve_line) {
                        if (data[4] == 1) {
                            // Trace: button_line sent packet 0 with mMouseLinePos at 1, so the
                            // first good reply sends bytes 20..39 and sets it to 2, and the second
                            // reply reaches the else and finishes.
                            if (mMouseLinePos < 2) {
                                for (int i = 0; i < 20; i++)
                                    bytes_20[i] = bytes_40_line[mMouseLinePos * 20 + i];
                                mMouseLinePos++;
                                Intent intent_mouse_line = new Intent(SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_mouse_line.putExtra("bytes_20", bytes_20);
                                getActivity().sendBroadcast(intent_mouse_line);
                            } else {
                                // stopTimer and closeLoadingDialog undo what the handler's message
                                // 0 started for each packet.
                                getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                mouse_curve_line = false;
                                mMouseLinePos = 0;
                                // A new zeroed array, so no bytes from this write remain for the
                                // next one.
                                bytes_40_line = new byte[40];
                                ToastUtil.showShort(getContext(), R.string.parameter_success);
                            }
                        } else {
                            getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                            Util.closeLoadingDialog();
                            mouse_curve_line = false;
                            mMouseLinePos = 0;
                            bytes_40_line = new byte[40];
                            ToastUtil.showShort(getContext(), R.string.parameter_fail);
                        }
                    } else if (mouse_recovery) {
                        if (data[4] == 1) {
                            // Sends chunks 1 through 11, one per successful reply, then finishes
                            // when the counter reaches 12.
                            if (mMousePos < 12) {
                                for (int i = 0; i < 20; i++)
                                    bytes_20[i] = bytes_240[mMousePos * 20 + i];
                                mMousePos++;
                                Intent intent_recover = new Intent(SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_recover.putExtra("bytes_20", bytes_20);
                                getActivity().sendBroadcast(intent_recover);
                            } else {
                                getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                mouse_recovery = false;
                                mMousePos = 0;
                                bytes_240 = new byte[240];
                                JudgeToastutil.judge(getContext(), true, toastInt);
                            }
                        } else {
                            getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                            Util.closeLoadingDialog();
                            mouse_recovery = false;
                            mMousePos = 0;
                            bytes_240 = new byte[240];
                            // The same toast chooser as on success, given false so it picks the
                            // failure text for toastInt.
                            JudgeToastutil.judge(getContext(), false, toastInt);
                        }
                    } else if (default_pad_joy_flag) {
                        // Reached after pad_joystick_default has sent its first 0x69 packet.
                        if (data[4] == 1) {
                            if (mJoystickPos < 2) {
                                bytes_20[1] = 0x03;
                                bytes_20[2] = (byte) 0x82;
                                // Values come from parameter, which pad_joystick_default has
                                // already set to the default keys 46 and 47 and the default mode;
                                // bytes 4..6 carry them.
                                bytes_20[4] = (byte) parameter.getKeyMove()[46];
                                bytes_20[5] = (byte) parameter.getKeyMove()[47];
                                bytes_20[6] = (byte) parameter.getLR3DPmode();
                                for (int i = 7; i < 20; i++)
                                    bytes_20[i] = 0x00;
                                // mJoystickPos goes 0, 1, 2 across the first two good replies, so
                                // this same packet is built and broadcast twice before the third
                                // reply ends the write.
                                mJoystickPos++;
                                Intent intent_recover = new Intent(SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_recover.putExtra("bytes_20", bytes_20);
                                getActivity().sendBroadcast(intent_recover);
                            } else {
                                getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                default_pad_joy_flag = false;
                                mJoystickPos = 0;
                                JudgeToastutil.judge(getContext(), true, toastInt);
                            }
                        } else {
                            getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                            Util.closeLoadingDialog();
                            default_pad_joy_flag = false;
                            mJoystickPos = 0;
                            JudgeToastutil.judge(getContext(), false, toastInt);
                        }
                    } else if (pad_recovery) {
                        if (data[4] == 1) {
                            // assign_pad_delete or sendAssignPadInfo already sent packet 0 and set
                            // mPadPos to 1, so one good reply sends bytes 20..39 and the next ends
                            // the write.
                            if (mPadPos < 2) {
                                for (int i = 0; i < 20; i++)
                                    bytes_20[i] = bytes_40[mPadPos * 20 + i];
                                mPadPos++;
                                Intent intent_recover = new Intent(SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_recover.putExtra("bytes_20", bytes_20);
                                getActivity().sendBroadcast(intent_recover);
                            } else {
                                getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                pad_recovery = false;
                                mPadPos = 0;
                                // Cleared so the next pad write fills a zeroed array.
                                bytes_40 = new byte[40];
                                JudgeToastutil.judge(getContext(), true, toastInt);
                            }
                        } else {
                            getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                            Util.closeLoadingDialog();
                            pad_recovery = false;
                            mPadPos = 0;
                            bytes_40 = new byte[40];
                            JudgeToastutil.judge(getContext(), false, toastInt);
                        }
                    } else if (funciton_recovery) {
                        if (data[4] == 1) {
                            // Sends chunks 1 through 9, then finishes when the counter reaches 10.
                            if (mFunctionPos < 10) {
                                for (int i = 0; i < 20; i++)
                                    bytes_20[i] = bytes_200[mFunctionPos * 20 + i];
                                mFunctionPos++;
                                Intent intent_recover = new Intent(SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_recover.putExtra("bytes_20", bytes_20);
                                getActivity().sendBroadcast(intent_recover);
                            } else {
                                getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                funciton_recovery = false;
                                mFunctionPos = 0;
                                bytes_200 = new byte[200];
                                JudgeToastutil.judge(getContext(), true, toastInt);
                            }
                        } else {
                            getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                            Util.closeLoadingDialog();
                            funciton_recovery = false;
                            mFunctionPos = 0;
                            bytes_200 = new byte[200];
                            JudgeToastutil.judge(getContext(), false, toastInt);
                        }
                    } else if (pad_mouse_recovery) {
                        if (data[4] == 1) {
                            // pad_mouse_revovery sent keys 22..30 and left mPadMousePos at 1. The
                            // first good reply sends this 0x7D packet with keys 41..43 and raises
                            // it to 2, and the next reply ends.
                            if (mPadMousePos < 2) {
                                bytes_20[1] = 0x03;
                                bytes_20[2] = 0x7D;
                                bytes_20[3] = 0x00;
                                // Byte 1 is 3 for the three key codes in bytes 4..6; the rest are
                                // zeroed below.
                                bytes_20[4] = (byte) parameter.getKeyMove()[41];
                                bytes_20[5] = (byte) parameter.getKeyMove()[42];
                                bytes_20[6] = (byte) parameter.getKeyMove()[43];
                                for (int i = 7; i < 20; i++)
                                    bytes_20[i] = 0x00;
                                mPadMousePos++;
                                Intent intent_recover = new Intent(SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_recover.putExtra("bytes_20", bytes_20);
                                getActivity().sendBroadcast(intent_recover);
                            } else {
                                getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                pad_mouse_recovery = false;
                                mPadMousePos = 0;
                                JudgeToastutil.judge(getContext(), true, toastInt);
                            }
                        } else {
                            getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                            Util.closeLoadingDialog();
                            pad_mouse_recovery = false;
                            mPadMousePos = 0;
                            JudgeToastutil.judge(getContext(), false, toastInt);
                        }
                    } else if (trackFlag) {
                        if (data[4] == 1) {
                            // Trace: trackInt is 1 after sortBallisticYData, so the first good
                            // reply sends this packet and sets it to 2, and the second reply ends
                            // the track write.
                            if (trackInt < 2) {
                                bytes_20[1] = 0x06;
                                bytes_20[2] = (byte) 0xC4;
                                bytes_20[3] = 0x00;
                                // i + 0x0b maps bytes 4..9 to keys 15..20, the points packet 0
                                // could not hold. Packet 0 carried keys 0..14 in bytes 5..19 after
                                // the track-type byte. Byte 1 is 6 for these six values.
                                for (int i = 4; i < 10; i++)
                                    bytes_20[i] = (byte) bleHashmap.get(i + 0x0b).intValue();
                                for (int i = 10; i < 20; i++)
                                    bytes_20[i] = 0x00;
                                Intent intent_track = new Intent(SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_track.putExtra("bytes_20", bytes_20);
                                getActivity().sendBroadcast(intent_track);
                                // Raised after the broadcast; the handler is not used here, so no
                                // new loading dialog or timer start is added for this packet.
                                trackInt++;
                            } else {
                                // Success path: the two-packet track write is complete.
                                trackInt = 0;
                                trackFlag = false;
                                getActivity().sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                ToastUtil.showShort(getContext(), R.string.parameter_success);
                            }
                        } else {
                            trackInt = 0;
                            trackFlag = false;
                            getActivity().sendBroadcast(new Intent(Fragment_main.stopTimer));
                            Util.closeLoadingDialog();
                            ToastUtil.showShort(getContext(), R.string.parameter_fail);
                        }
                    } else if (deadzoneAndK_Data) {
                        // Sent on any reply without checking data[4]. The timer keeps running, and
                        // the reply to this packet falls to the final else, which stops it and
                        // shows the toast.
                        bytes_20[1] = 0x01;
                        bytes_20[2] = 0x7C;
                        bytes_20[3] = 0x00;
                        bytes_20[4] = 0x00;
                        for (int i = 5; i < 20; i++)
                            bytes_20[i] = 0x00;
                        // Cleared before sending, so the reply to this follow-up is not treated as
                        // another trigger.
                        deadzoneAndK_Data = false;
                        Intent intent_track = new Intent(SYSTEM_PROFILE_GAMESETTING_REQUEST);
                        intent_track.putExtra("bytes_20", bytes_20);
                        getActivity().sendBroadcast(intent_track);
                    } else {
                        // Single-packet writes end here: one reply stops the timer and shows
                        // success or failure.
                        getActivity().sendBroadcast(new Intent(Fragment_main.stopTimer));
                        Util.closeLoadingDialog();
                        if (data[4] == 1)
                            ToastUtil.showShort(getContext(), R.string.parameter_success);
                        else
                            ToastUtil.showShort(getContext(), R.string.parameter_fail);
                    }
                }
                // Stops lower-priority receivers from getting this reply when it was delivered as
                // an ordered broadcast.
                abortBroadcast();
            }
        }
    };
    /**
     * One shared packet buffer for every outgoing write. Each branch overwrites the bytes it needs
     * before broadcasting.
     * 20-byte buffer whose first byte is fixed in initData; the rest start at zero.
     * Shared outgoing buffer. Every sender fills all 20 bytes before sendToBle, so bytes from an
     * earlier command never carry over.
     * The single frame handed to sendToBle. Slider handlers rewrite it in place, and a restore
     * copies one slice of bytes_240 into it.
     */
    private byte[] bytes_20 = new byte[20];
    /**
     * Intent extra "name": the profile name for local profiles, or part of the storage key for
     * cloud ones.
     */
    private String name = "";
    /**
     * Stick mode taken from getLR3DPmode(): 0 DP, 1 LS, 2 RS.
     */
    private int joystrickInt = 0;
    /**
     * Label passed to AssignPadDialog for the centre stick button. initView and
     * pad_joystick_default set it; the DP, LS and RS click cases do not.
     */
    private String rsORLsType = "";
    /**
     * SaveObjectUtil storage name read by initData, every restore-from-saved case and save().
     */
    private String prefrenceName = "";
    /**
     * SendFlag is set by a plus or minus button just before setProgress, so the onProgressChanged
     * that follows sends exactly one packet and clears it. SeekbarState marks a user change of
     * BallisticY that onStopTrackingTouch still has to send.
     */
    private Boolean SeekbarState = false, SendFlag = false, dpiFlag = false, deadZoneFlag = false,
            speedFlag = false, yxFlag = false, ballisticFlag = false, game_deadZoneFlag = false;
    private Boolean trajectoryFlag = false, walkFlag = false, snipeFlag = false, quickFlag = false,
            sensitivityFlag = false, playChatFlag = false;
    /**
     * The 21 rows behind adapter, one per keyMove index 0..20; row n's command byte is n + 0x54.
     */
    private List<KeyMoveInfo> lists = new ArrayList<>();
    /**
     * Set just before the B slider is zeroed by a Y dead-zone or K change, so the B case ignores
     * that one update instead of sending it.
     */
    private boolean deadzoneAndK_flag = false;

    /**
     * Called through one of the implemented interfaces. It closes the DPI panel when the stored
     * DPI type is no longer 400, then shows the extra mouse buttons that the stored mouse type
     * supports.
     */
    @Override
    public void updateMouseInfo() {
        // Only an open panel is closed; a closed one is left as it is.
        if (PreferenceUtil.getIntData(getContext(), Constant.DPI_TYPE) != 400 && dpiFlag) {
            dpiFlag = false;
            dpi.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
            scaleseekbar_dpiRL.setVisibility(View.GONE);
        }
        // Types 2 and 3 also refresh the visible buttons' text and tag from parameter. Any type
        // other than 1..3 hides all five.
        switch (PreferenceUtil.getIntData(getContext(), Constant.MOUSE_TYPE)) {
            case 1:
                volume_add.setVisibility(View.INVISIBLE);
                volume_minus.setVisibility(View.INVISIBLE);
                mouse_right_1.setVisibility(View.INVISIBLE);
                mouse_right_2.setVisibility(View.INVISIBLE);
                mouse_right_3.setVisibility(View.INVISIBLE);
                break;
            // Type 2 shows the volume pair from keys 27 and 28 and leaves the three right buttons'
            // visibility unchanged.
            case 2:
                volume_add.setVisibility(View.VISIBLE);
                volume_minus.setVisibility(View.VISIBLE);
                volume_add.setText(Util.keyMove2Key(parameter.getKeyMove()[27]));
                volume_add.setTag(parameter.getKeyMove()[27]);
                volume_minus.setText(Util.keyMove2Key(parameter.getKeyMove()[28]));
                volume_minus.setTag(parameter.getKeyMove()[28]);
                break;
            // Type 3 shows volume_add and keys 41..43 and leaves volume_minus's visibility
            // unchanged.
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

    /**
     * Builds or reuses the layout, creates the handler that sends bytes_20, and posts initData
     * then initView 20 ms later. Views are bound only when that runnable runs.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused rootView still gets initData and initView again from the posted runnable below.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_normal, container, false);
        // Each onCreateView replaces the handler; sendToBle uses whichever is current.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // Message 0 is the only route a packet takes to the device: start the reply
                    // timer, broadcast bytes_20 as it is when the message is handled, then show a
                    // non-cancelable loading dialog.
                    case 0:
                        getActivity().sendBroadcast(new Intent(Fragment_main.startTimer));
                        Intent intent = new Intent(SYSTEM_PROFILE_GAMESETTING_REQUEST);
                        intent.putExtra("bytes_20", bytes_20);
                        getActivity().sendBroadcast(intent);
                        Util.showLoadingDialog(getContext(),false);
                        break;
                    // Message 1 closes the timer and dialog without sending; no code shown here
                    // posts it.
                    case 1:
                        getActivity().sendBroadcast(new Intent(Fragment_main.stopTimer));
                        Util.closeLoadingDialog();
                        break;
                    default:
                        break;
                }
            }
        };
        // initData must finish before initView, because initView reads parameter, lists and the
        // curve seeds that initData prepares.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
                initView();
            }
        },20);
        return rootView;
    }

    /**
     * Loads the profile for this screen. It seeds the curve end points, chooses the storage key
     * and default asset from the intent extras, reads the stored profile, and copies its track
     * values and first 21 key codes into bleHashmap and lists.
     */
    public void initData(){
        // End points (0, 0) and (20, 100) are always present, so interpolation in
        // sortBallisticXData and sortBallisticYData has both bounds.
        hashmap.put(0, 0);
        hashmap.put(20, 100);
        ListX.add(0);
        ListX.add(20);
        // Byte 0 of every packet sent from bytes_20; most handlers write only bytes 1..19 and rely
        // on this header staying 0x90.
        bytes_20[0]=(byte)0x90;

        // Both extras must be present: type.equals below dereferences type.
        name=getActivity().getIntent().getStringExtra("name");
        type=getActivity().getIntent().getStringExtra("type");

        // Local profiles are keyed by their own name; any other type is stored under a key built
        // from the name and a number.
        if(type.equals("local_profile")){//local
            prefrenceName=name;
            UseDataBase useDataBase=new UseDataBase(getContext());
            // The profile must exist in the database; its type and game name choose the default
            // asset.
            ProfileListItem profileListItem=useDataBase.queryProfileByName(prefrenceName);
            // Type 0 profiles with a game name take their default file from it, e.g. a game
            // name "abc" gives "abc.txt". Ones without a game name fall back to xone_offical.txt,
            // and all other types use xone_default.txt.
            if(profileListItem.getType()==0){  //official
                if(profileListItem.getGameName()!=null){
                    defaultNameString=profileListItem.getGameName()+".txt";
                }else{
                    defaultNameString="xone_offical.txt";
                }
            }else{
                defaultNameString="xone_default.txt";
            }
        }else{//cloud
            // Example: name "abc" and number 2 give "system_system_abc_2"; a missing number gives
            // "system_system_abc_-1".
            prefrenceName="system_system_"+name+"_"+getActivity().getIntent().getIntExtra("number",-1);
            defaultNameString="xone_default.txt";
        }

        // Loaded before the stored profile, so the assign dialogs always have defaults even when
        // no profile is stored.
        defaultParameter=defaultToNewStatus();
        SaveObjectUtil saveObjectUtil=new SaveObjectUtil(getContext(), prefrenceName);
        // The whole XOneProfile is read; only entry 0 of getProfileSetDat is edited on this
        // screen.
        xOneProfile=saveObjectUtil.getObject("key",XOneProfile.class);
        // With no stored profile, parameter keeps its empty arrays and initView's null check skips
        // filling the controls.
        if(xOneProfile!=null){
            parameter=xOneProfile.getProfileSetDat().get(0);
            AppState.getAppState().setParameter((Parameter)xOneProfile.getProfileSetDat().get(0).deepClone());
            // All 21 keys are seeded so that the track write, which reads keys 15..20, finds every
            // one.
            for(int i=0;i<21;i++){
                bleHashmap.put(i,parameter.getTrack()[i]);
            }

            // Rows are numbered from 1: keyMove index 0 is "Button1", index 20 is "Button21".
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

    /**
     * Binds every view, registers this fragment as the listener, sets each slider's range, and,
     * when the loaded Parameter has data, moves the sliders, switches, images and key buttons to
     * its values.
     */
    public void initView() {
         mouseLL= (LinearLayout) rootView.findViewById(R.id.mouseLL);
         padLL= (LinearLayout) rootView.findViewById(R.id.padLL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false and then added with explicit MATCH_PARENT parameters,
        // so the added view uses these parameters.
        mouse_detail= inflater.inflate(R.layout.mouse_detail,mouseLL,false);

        LayoutInflater inflater_pad = LayoutInflater.from(getContext());
        assign_pad=inflater_pad.inflate(R.layout.assign_pad,padLL,false);

        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams params_pad=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Both detail layouts must be in the tree before the findViewById calls below, since many
        // of the ids live inside them.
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

        // Listeners are attached before the setProgress calls at the end of this method, so those
        // calls run onProgressChanged. SendFlag is false then, so nothing is sent, but the
        // dead-zone and trajectory cases still update their previews.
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
        // The adapter holds the same lists object that later restores clear and refill.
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
                // Returning false leaves the touch to the list itself, so scrolling and item
                // clicks still work.
                return false;
            }
        });

        xone_keyboard_listview.setOnItemClickListener(this);

        //dpi
        scaleseekbar_dpi.setRealityMin(400);
        // 400..3200 in steps of 400 gives eight marks. sortDpiData stores and sends progress + 1,
        // e.g. progress 3 is sent as 4, and initView reverses this with getMouse_DPI() - 1.
        scaleseekbar_dpi.setRealityMax(3200);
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
        // The range reaches 300, which is more than one byte holds, so sortYXData splits the value
        // into low and high bytes.
        scaleseekbar_yx.setRealityMax(300);
        scaleseekbar_yx.setRang(1);
        scaleseekbar_yx.setLast(300);

                //ballistic correction X

        scaleseekbar_BallisticX.setRealityMin(0);
        scaleseekbar_BallisticX.setRealityMax(100);
        // Progress is used directly as the curve x index in sortBallisticXData, so 0..20 matches
        // the 21 keys of hashmap and track.
        scaleseekbar_BallisticX.setRang(5);
        scaleseekbar_BallisticX.setLast(20);
                //ballistic correction Y

       scaleseekbar_BallisticY.setRealityMin(0);
        scaleseekbar_BallisticY.setRealityMax(100);
        scaleseekbar_BallisticY.setRang(1);
        scaleseekbar_BallisticY.setLast(100);

                //ballistic curve drawing

        ViewTreeObserver vto = surfaceview_ballistic.getViewTreeObserver();
        // Waits for the first layout in which the view has a non-zero visible centre, passes that
        // centre to the curve view, and removes itself so this runs only once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                surfaceview_ballistic.getLocalVisibleRect(rect);
                // A view that is not yet laid out or is off screen gives a zero centre; the
                // listener then stays registered and tries again on the next layout.
                if(rect.centerX()!=0&&rect.centerY()!=0) {
                    surfaceview_ballistic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    surfaceview_ballistic.setmCenterX(rect.centerX());
                    surfaceview_ballistic.setmCenterY(rect.centerY());
                    // Each first layout of these previews puts focus on the DPI slider.
                    scaleseekbar_dpi.setFocusable(true);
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
        // Only this slider also gets setMax(100) from here.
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
        // after their invalidate() without being passed again.
        surfaceview_ballistic.setmHashMap(this.hashmap);
        surfaceview_ballistic.postInvalidate();

        // The controls are filled only when both arrays are non-null; otherwise they keep their
        // layout defaults.
        if(parameter.getADSDelay()!=null&&parameter.getKeyMove()!=null){
            // DPI is stored from 1 and the slider counts from 0, hence the minus 1.
            scaleseekbar_dpi.setProgress(parameter.getMouse_DPI()-1);
            // Mouse_XY holds low then high byte, e.g. [200, 0] gives 200.
            scaleseekbar_yx.setProgress(parameter.getMouse_XY()[0]+parameter.getMouse_XY()[1]*256);
            scaleseekbar_deadzone.setProgress(parameter.getMouse_Deadzone()); //mouse
            int speed_x_i= parameter.getMouse_Speed_X()[0];
            int speed_y_i= parameter.getMouse_Speed_Y()[0];
            scaleseekbar_speedx.setProgress(speed_x_i);
            scaleseekbar_speedy.setProgress(speed_y_i);

            int[] track= parameter.getTrack();
            for(int i=0;i<21;i++) {
                // A track entry with bit 7 set is an interpolated point, not a control point, so
                // it is not added to the curve. Example: 133 (128 + 5) is skipped, 40 becomes
                // point (i, 40).
                if((track[i] & long_1 << 7) == 0) {
                    hashmap.put(i, track[i]);
                    if(!ListX.contains(i))
                        ListX.add(i);
                }
            }

            surfaceview_ballistic.invalidate();

            scaleseekbar_BallisticX.setProgress(0);
            // ListX.get(0) is 0 from initData, so BallisticY starts at the y value of x = 0,
            // matching BallisticX's progress of 0.
            scaleseekbar_BallisticY.setProgress(hashmap.get(ListX.get(0)));

            int game_dead_zone_x = parameter.getGameDeadzone_X();
            int game_dead_zone_y = parameter.getGameDeadzone_Y();
            scaleseekbar_deadzoneX.setProgress(game_dead_zone_x);
            scaleseekbar_deadzoneY.setProgress(game_dead_zone_y);


            // Only the first Correction_A entry drives the K slider; the others are kept only in
            // the restore packet.
            int Correction_B = parameter.getCorrection_B();
            scaleseekbar_trajetoryK.setProgress(parameter.getCorrection_A()[0]);
            scaleseekbar_trajetoryB.setProgress(Correction_B);

            // setChecked here does not send anything, because onCheckedChanged acts only when the
            // switch is pressed.
            if(parameter.getDeviceState().getYReversal()==1)
            vertical_look_switch.setChecked(true);
            else  vertical_look_switch.setChecked(false);

            int backLight=parameter.getDeviceState().getBlackLEDState();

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

            // Values 0..3 map to output_1, output_3, output_2 and output_4; any other value leaves
            // the layout's image.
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

            joystrickInt=parameter.getLR3DPmode();    // selects which of DP / LS / RS is highlighted

            dpBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
            lsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
            rsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));

            // Mode picks which keyMove index the centre button shows: 21 for DP, 46 for LS, 47 for
            // RS. The four corner images appear only for the stick modes.
            if(joystrickInt==0){
                dpBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));
                rsORLsType="DP";
                sbBtn.setClickable(true);
                sbBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[21]));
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

            // Each button shows the key name and keeps the raw code as its tag, which its click
            // handler passes to AssignPadDialog as the current value.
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

            // Same choice as updateMouseInfo, run here once the key tags are in place.
            switch (PreferenceUtil.getIntData(getContext(),Constant.MOUSE_TYPE)){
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

    /**
     * Dispatches every click registered in initView by view id: section toggles, tip dialogs,
     * plus/minus steps that go through onProgressChanged, key dialogs, and the restore and default
     * writes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pad_recovery:
                toastInt = 0;
                // Precondition: a profile must already be saved under "key" in prefrenceName with
                // at least one entry. Entry 0 is used as the values to restore.
                SaveObjectUtil saveObjectUtil_pad = new SaveObjectUtil(getContext(),prefrenceName);
                // getObject is assumed to return the stored profile; a missing one would make the
                // next line throw.
                XOneProfile xOneProfile_pad = saveObjectUtil_pad.getObject("key", XOneProfile.class);
                Parameter recoverParameter_pad = xOneProfile_pad.getProfileSetDat().get(0);
                assign_pad_recovery(recoverParameter_pad);
                break;
            case R.id.pad_default:
                toastInt = 1;
                // Parses the default asset again on each click rather than using defaultParameter.
                assign_pad_default(defaultToNewStatus());
                break;
            case R.id.pad_delete:
                toastInt = 2;
                // Zeros keys 0..20 locally and sends two all-zero pad packets.
                assign_pad_delete();
                break;
            case R.id.pad_joystick_default:
                toastInt = 1;
                // Restores stick mode and keys 21, 46 and 47 from the asset defaults.
                pad_joystick_default(defaultToNewStatus());
                break;
            case R.id.SB_center:
                // The default key offered is the one for the active mode: index 46 for mode 1, 47
                // for mode 2, otherwise 21. Example: in mode 2 the dialog gets defaultParameter's
                // keyMove[47].
                AssignPadDialog assignPadDialog = new AssignPadDialog(getContext(),rsORLsType,(Integer) sbBtn.getTag(),defaultParameter.getKeyMove()[parameter.getLR3DPmode()==1?46:parameter.getLR3DPmode()==2?47:21], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        // -1 means the dialog closed without a choice; nothing changes or is sent.
                        if(keyNumber!=-1) {
                            sbBtn.setText(Util.keyMove2Key(keyNumber));
                            sbBtn.setTag(keyNumber);
                            // Each mode writes its own index and command, which is that index +
                            // 0x54: 21 gives 0x69, 46 gives 0x82, 47 gives 0x83.
                            if(parameter.getLR3DPmode()==0) {
                                parameter.getKeyMove()[21] = keyNumber;
                                AppState.getAppState().getParameter().getKeyMove()[21] = keyNumber;

                                // Byte 1 is 1 for the single key code in byte 4.
                                bytes_20[1] = 0x01;
                                bytes_20[2] = 0x69;
                                bytes_20[3] = 0;
                                bytes_20[4] = (byte)keyNumber;
                                for (int i = 5;i<20;i++){
                                    bytes_20[i] = 0;
                                }
                                sendToBle();
                            }else if(parameter.getLR3DPmode()==1){
                                parameter.getKeyMove()[46] = keyNumber;
                                AppState.getAppState().getParameter().getKeyMove()[46] = keyNumber;
                                bytes_20[1] = 0x01;
                                // As a Java byte 0x82 reads -126, but the transmitted bits are 0x82.
                                bytes_20[2] = (byte) 0x82;
                                bytes_20[3] = 0;
                                bytes_20[4] = (byte)keyNumber;
                                for (int i = 5;i<20;i++){
                                    bytes_20[i] = 0;
                                }
                                sendToBle();
                            }else if (parameter.getLR3DPmode()==2){
                                parameter.getKeyMove()[47] = keyNumber;
                                AppState.getAppState().getParameter().getKeyMove()[47] = keyNumber;
                                bytes_20[1] = 0x01;
                                bytes_20[2] = (byte) 0x83;
                                bytes_20[3] = 0;
                                bytes_20[4] = (byte)keyNumber;
                                for (int i = 5;i<20;i++){
                                    bytes_20[i] = 0;
                                }
                                sendToBle();
                            }
                        }

                    }
                });

                assignPadDialog.show();
                break;
            case R.id.pad_mouse_recovery:
                toastInt = 0;
                SaveObjectUtil saveObjectUtil_pad_mouse = new SaveObjectUtil(getContext(),prefrenceName);
                XOneProfile xOneProfile_pad_mouse = saveObjectUtil_pad_mouse.getObject("key", XOneProfile.class);
                Parameter recoverParameter_pad_mouse = xOneProfile_pad_mouse.getProfileSetDat().get(0);
                pad_mouse_revovery(recoverParameter_pad_mouse);
                break;
            // The same restore as pad_mouse_recovery, fed from the asset defaults instead of
            // storage.
            case R.id.pad_mouse_default:
                toastInt = 1;
                pad_mouse_revovery(defaultToNewStatus());
                break;
            case R.id.fragment_normal_assign_pad_dp:
                // One command, 0x84, selects the stick mode; byte 4 carries 0 for DP, 1 for LS, 2
                // for RS.
                bytes_20[1] = 0x01;
                bytes_20[2] = (byte) 0x84;
                bytes_20[3] = 0;
                bytes_20[4] = 0;
                for (int i = 5;i<20;i++){
                    bytes_20[i] = 0;
                }
                sendToBle();
                // Local and AppState mode change right after sendToBle posts; the packet leaves
                // when the handler runs, and these lines do not touch bytes_20.
                parameter.setLR3DPmode(0);
                AppState.getAppState().getParameter().setLR3DPmode(0);
                sbBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[21]));
                sbBtn.setTag(parameter.getKeyMove()[21]);

                dpBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));
                rsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
                lsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));

                sb_drImg.setVisibility(View.INVISIBLE);
                sb_urImg.setVisibility(View.INVISIBLE);
                sb_dlImg.setVisibility(View.INVISIBLE);
                sb_ulImg.setVisibility(View.INVISIBLE);

                break;
            case R.id.fragment_normal_assign_pad_ls:
                bytes_20[1] = 0x01;
                bytes_20[2] = (byte) 0x84;
                bytes_20[3] = 0;
                bytes_20[4] = 0x01;
                for (int i = 5;i<20;i++){
                    bytes_20[i] = 0;
                }
                sendToBle();
                parameter.setLR3DPmode(1);
                AppState.getAppState().getParameter().setLR3DPmode(1);
                sbBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[46]));
                sbBtn.setTag(parameter.getKeyMove()[46]);
                sbBtn.setClickable(true);

                dpBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
                rsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
                lsBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));

                sbBtn.setVisibility(View.VISIBLE);

                sb_drImg.setVisibility(View.VISIBLE);
                sb_urImg.setVisibility(View.VISIBLE);
                sb_dlImg.setVisibility(View.VISIBLE);
                sb_ulImg.setVisibility(View.VISIBLE);
                break;
            case R.id.fragment_normal_assign_pad_rs:
                bytes_20[1] = 0x01;
                bytes_20[2] = (byte) 0x84;
                bytes_20[3] = 0;
                bytes_20[4] = 0x02;
                for (int i = 5;i<20;i++){
                    bytes_20[i] = 0;
                }
                sendToBle();
                parameter.setLR3DPmode(2);
                AppState.getAppState().getParameter().setLR3DPmode(2);
                sbBtn.setClickable(true);
                sbBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[47]));
                sbBtn.setTag(parameter.getKeyMove()[47]);

                dpBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
                rsBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));
                lsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));

                sbBtn.setVisibility(View.VISIBLE);

                sb_drImg.setVisibility(View.VISIBLE);
                sb_urImg.setVisibility(View.VISIBLE);
                sb_dlImg.setVisibility(View.VISIBLE);
                sb_ulImg.setVisibility(View.VISIBLE);
                break;
            // Toggles only the keyboard sub-section; the parent assign toggle resets it.
            case R.id.fragment_normal_assign_keyboardRL:
                if(assign_keyboard_flag){
                    assign_keyboard_flag = false;
                    fragment_normal_keyboard_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    assign_pad_keyboardLL.setVisibility(View.GONE);
                }else {
                    assign_keyboard_flag = true;
                    fragment_normal_keyboard_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    assign_pad_keyboardLL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.fragment_normal_assign_joystickRL:
                if(assign_joystick_flag){
                    assign_joystick_flag = false;
                    fragment_normal_assign_joystick_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    assign_pad_joystickLL.setVisibility(View.GONE);
                }else {
                    assign_joystick_flag = true;
                    fragment_normal_assign_joystick_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    assign_pad_joystickLL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.fragment_normal_assign_mouseRL:
                if(assign_mouse_flag){
                    assign_mouse_flag = false;
                    fragment_normal_assign_mouse_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    assign_pad_mouseLL.setVisibility(View.GONE);
                }else {
                    assign_mouse_flag = true;
                    fragment_normal_assign_mouse_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    assign_pad_mouseLL.setVisibility(View.VISIBLE);
                }
                break;
            // Every key dialog below follows one pattern: update the button, write keyMove[index]
            // in parameter and AppState, then send command index + 0x54. Here index 22 gives 0x6a.
            case R.id.mouse_left:
                AssignPadDialog mouseLeftDialog = new AssignPadDialog(getContext(),"Mouse_left",(Integer) mouse_leftBtn.getTag(),
                        defaultParameter.getKeyMove()[22], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        if (keyNumber != -1) {
                            mouse_leftBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_leftBtn.setTag(keyNumber);
                            mouse_leftBtn.postInvalidate();
                            // The same slot is written in both copies so that AppState matches
                            // what is sent.
                            parameter.getKeyMove()[22] = keyNumber;
                            AppState.getAppState().getParameter().getKeyMove()[22] = keyNumber;

                            // Bytes 5..19 are zeroed so nothing from an earlier packet follows the
                            // key code.
                            bytes_20[1] = 0x01;
                            bytes_20[2] = 0x6a;
                            bytes_20[3] = 0;
                            bytes_20[4] = (byte)keyNumber;
                            for (int i = 5;i<20;i++){
                                bytes_20[i] = 0;
                            }

                            sendToBle();
                        }
                    }
                });
                mouseLeftDialog.show();
                break;
            case R.id.mouse_right:
                AssignPadDialog mouseRightAssign = new AssignPadDialog(getContext(),"Mouse_right",(Integer) mouse_rightBtn.getTag(),
                        defaultParameter.getKeyMove()[23], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        if (keyNumber != -1) {
                            mouse_rightBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_rightBtn.setTag(keyNumber);
                            mouse_rightBtn.postInvalidate();
                            parameter.getKeyMove()[23] = keyNumber;
                            AppState.getAppState().getParameter().getKeyMove()[23] = keyNumber;
                            bytes_20[1] = 0x01;
                            bytes_20[2] = 0x6b;
                            bytes_20[3] = 0;
                            bytes_20[4] = (byte) keyNumber;
                            for (int i = 5;i<20;i++){
                                bytes_20[i] = 0;
                            }
                            sendToBle();
                        }
                    }
                });
                mouseRightAssign.show();
                break;
            case R.id.mouse_forward:
                AssignPadDialog mouseForwardAssign = new AssignPadDialog(getContext(), "Mouse Forward",(Integer) mouse_forwardBtn.getTag(),
                        defaultParameter.getKeyMove()[25], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        if (keyNumber != -1) {
                            mouse_forwardBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_forwardBtn.setTag(keyNumber);
                            mouse_forwardBtn.postInvalidate();
                            parameter.getKeyMove()[25] = keyNumber;
                            AppState.getAppState().getParameter().getKeyMove()[25] = keyNumber;
                            bytes_20[1] = 0x01;
                            bytes_20[2] = 0x6d;
                            bytes_20[3] = 0;
                            bytes_20[4] = (byte) keyNumber;
                            for (int i = 5;i<20;i++){
                                bytes_20[i] = 0;
                            }
                            sendToBle();
                        }
                    }
                });
                mouseForwardAssign.show();
                break;
            case R.id.mouse_after:
                AssignPadDialog mouseAfterAssign = new AssignPadDialog(getContext(), "Mouse After",(Integer) mouse_afterBtn.getTag(),
                        defaultParameter.getKeyMove()[26], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        if (keyNumber != -1) {
                            mouse_afterBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_afterBtn.setTag(keyNumber);
                            mouse_afterBtn.postInvalidate();
                            parameter.getKeyMove()[26] = keyNumber;
                            AppState.getAppState().getParameter().getKeyMove()[26] = keyNumber;
                            bytes_20[1] = 0x01;
                            bytes_20[2] = 0x6e;
                            bytes_20[3] = 0;
                            bytes_20[4] = (byte) keyNumber;
                            for (int i = 5;i<20;i++){
                                bytes_20[i] = 0;
                            }
                            sendToBle();
                        }
                    }
                });
                mouseAfterAssign.show();
                break;
            case R.id.scroll_down:
                AssignPadDialog  mouseScrollDown = new AssignPadDialog(getContext(), "Scroll down",(Integer) mouse_scroll_downBtn.getTag(),
                        defaultParameter.getKeyMove()[30], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        if (keyNumber != -1) {
                            mouse_scroll_downBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_scroll_downBtn.setTag(keyNumber);
                            mouse_scroll_downBtn.postInvalidate();
                            parameter.getKeyMove()[30] = keyNumber;
                            AppState.getAppState().getParameter().getKeyMove()[30] = keyNumber;

                            bytes_20[1] = 0x01;
                            bytes_20[2] = 0x72;
                            bytes_20[3] = 0;
                            bytes_20[4] = (byte) keyNumber;
                            for (int i = 5;i<20;i++){
                                bytes_20[i] = 0;
                            }
                            sendToBle();
                        }
                    }
                });
                mouseScrollDown.show();
                break;
            case R.id.volume_add:
                AssignPadDialog  volumeAdd = new AssignPadDialog(getContext(), "Volume Add",(Integer) volume_add.getTag(),
                        defaultParameter.getKeyMove()[27], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        if (keyNumber != -1) {
                            volume_add.setText(Util.keyMove2Key(keyNumber));
                            volume_add.setTag(keyNumber);
                            volume_add.postInvalidate();
                            parameter.getKeyMove()[27] = keyNumber;
                            AppState.getAppState().getParameter().getKeyMove()[27] = keyNumber;
                            bytes_20[1] = 0x01;
                            bytes_20[2] = 0x6f;
                            bytes_20[3] = 0;
                            bytes_20[4] = (byte) keyNumber;
                            for (int i = 5;i<20;i++){
                                bytes_20[i] = 0;
                            }
                            sendToBle();
                        }
                    }
                });
                volumeAdd.show();
                break;
            case R.id.volume_minus:
                AssignPadDialog  volumeMinus = new AssignPadDialog(getContext(), "Volume Minus",(Integer) volume_minus.getTag(),
                        defaultParameter.getKeyMove()[28], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        if (keyNumber != -1) {
                            volume_minus.setText(Util.keyMove2Key(keyNumber));
                            volume_minus.setTag(keyNumber);
                            volume_minus.postInvalidate();
                            parameter.getKeyMove()[28] = keyNumber;
                            AppState.getAppState().getParameter().getKeyMove()[28] = keyNumber;
                            bytes_20[1] = 0x01;
                            bytes_20[2] = 0x70;
                            bytes_20[3] = 0;
                            bytes_20[4] = (byte) keyNumber;
                            for (int i = 5;i<20;i++){
                                bytes_20[i] = 0;
                            }
                            sendToBle();
                        }
                    }
                });
                volumeMinus.show();
                break;
            case R.id.mouse_right_1:
                AssignPadDialog mouseAssignRight1 = new AssignPadDialog(getContext(), "Mouse Right 1",(Integer) mouse_right_1.getTag(),
                        defaultParameter.getKeyMove()[41], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        if (keyNumber != -1) {
                            mouse_right_1.setText(Util.keyMove2Key(keyNumber));
                            mouse_right_1.setTag(keyNumber);
                            mouse_right_1.postInvalidate();
                            parameter.getKeyMove()[41] = keyNumber;
                            AppState.getAppState().getParameter().getKeyMove()[41] = keyNumber;
                            bytes_20[1] = 0x01;
                            bytes_20[2] = 0x7d;
                            bytes_20[3] = 0;
                            bytes_20[4] = (byte) keyNumber;
                            for (int i = 5;i<20;i++){
                                bytes_20[i] = 0;
                            }
                            sendToBle();
                        }
                    }
                });
                mouseAssignRight1.show();
                break;
            case R.id.mouse_right_2:
                AssignPadDialog  mouseAssignRight2 = new AssignPadDialog(getContext(), "Mouse Right 2",(Integer) mouse_right_2.getTag(),
                        defaultParameter.getKeyMove()[42], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        if (keyNumber != -1) {
                            mouse_right_2.setText(Util.keyMove2Key(keyNumber));
                            mouse_right_2.setTag(keyNumber);
                            mouse_right_2.postInvalidate();
                            parameter.getKeyMove()[42] = keyNumber;
                            AppState.getAppState().getParameter().getKeyMove()[42] = keyNumber;
                            bytes_20[1] = 0x01;
                            bytes_20[2] = 0x7e;
                            bytes_20[3] = 0;
                            bytes_20[4] = (byte) keyNumber;
                            for (int i = 5;i<20;i++){
                                bytes_20[i] = 0;
                            }
                            sendToBle();
                        }
                    }
                });
                mouseAssignRight2.show();
                break;
            case R.id.mouse_right_3:
                AssignPadDialog   mouseAssignRight3 = new AssignPadDialog(getContext(), "Mouse Right 3",(Integer) mouse_right_3.getTag(),
                        defaultParameter.getKeyMove()[43], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        if (keyNumber != -1) {
                            mouse_right_3.setText(Util.keyMove2Key(keyNumber));
                            mouse_right_3.setTag(keyNumber);
                            mouse_right_3.postInvalidate();
                            parameter.getKeyMove()[43] = keyNumber;
                            AppState.getAppState().getParameter().getKeyMove()[43] = keyNumber;
                            bytes_20[1] = 0x01;
                            bytes_20[2] = 0x7f;
                            bytes_20[3] = 0;
                            bytes_20[4] = (byte) keyNumber;
                            for (int i = 5;i<20;i++){
                                bytes_20[i] = 0;
                            }
                            sendToBle();
                        }
                    }
                });
                mouseAssignRight3.show();
                break;
            case R.id.scroll_up:
                AssignPadDialog  mouseScrollUp = new AssignPadDialog(getContext(), "Scroll Up",(Integer) mouse_scroll_upBtn.getTag(),
                        defaultParameter.getKeyMove()[29], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        if (keyNumber != -1) {
                            mouse_scroll_upBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_scroll_upBtn.setTag(keyNumber);
                            mouse_scroll_upBtn.postInvalidate();
                            parameter.getKeyMove()[29] = keyNumber;
                            AppState.getAppState().getParameter().getKeyMove()[29] = keyNumber;
                            bytes_20[1] = 0x01;
                            bytes_20[2] = 0x71;
                            bytes_20[3] = 0;
                            bytes_20[4] = (byte) keyNumber;
                            for (int i = 5;i<20;i++){
                                bytes_20[i] = 0;
                            }
                            sendToBle();
                        }
                    }
                });
                mouseScrollUp.show();
                break;
            case R.id.scroll_press:
                AssignPadDialog   mouseScrollPress = new AssignPadDialog(getContext(), "Scroll Press",(Integer) mouse_scroll_pressBtn.getTag(),
                        defaultParameter.getKeyMove()[24], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        if (keyNumber != -1) {
                            mouse_scroll_pressBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_scroll_pressBtn.setTag(keyNumber);
                            mouse_scroll_pressBtn.postInvalidate();
                            parameter.getKeyMove()[24] = keyNumber;
                            AppState.getAppState().getParameter().getKeyMove()[24] = keyNumber;
                            bytes_20[1] = 0x01;
                            bytes_20[2] = 0x6c;
                            bytes_20[3] = 0;
                            bytes_20[4] = (byte) keyNumber;
                            for (int i = 5;i<20;i++){
                                bytes_20[i] = 0;
                            }

                            sendToBle();
                        }
                    }
                });
                mouseScrollPress.show();
                break;

            // The mouse and function toggles use the large on/off images; the sub-toggles use the
            // small ones.
            case R.id.fragment_normal_mouseRL:
                if(mouseFlag){
                    mouseFlag = false;
                    fragment_normal_mouse_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off));
                    mouseLL.setVisibility(View.GONE);
                }else {
                    mouseFlag = true;
                    fragment_normal_mouse_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                    mouseLL.setVisibility(View.VISIBLE);
                }
                break;
            // Collapsing hides all three sub-headers and closes their panels and flags; expanding
            // shows only the headers, each still closed.
            case R.id.fragment_normal_assignRL:
                if(assignFlag){
                    assignFlag = false;
                    fragment_normal_assign_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off));
                    padLL.setVisibility(View.GONE);

                    // Hidden as well as closed, so the sub-headers do not show while the parent is
                    // collapsed.
                    fragment_normal_assign_keyboardRL.setVisibility(View.GONE);
                    fragment_normal_assign_joystickRL.setVisibility(View.GONE);
                    fragment_normal_assign_mouseRL.setVisibility(View.GONE);

                    assign_keyboard_flag = false;
                    fragment_normal_keyboard_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    assign_pad_keyboardLL.setVisibility(View.GONE);

                    assign_joystick_flag = false;
                    fragment_normal_assign_joystick_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    assign_pad_joystickLL.setVisibility(View.GONE);

                    assign_mouse_flag = false;
                    fragment_normal_assign_mouse_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    assign_pad_mouseLL.setVisibility(View.GONE);

                }else {
                    assignFlag = true;
                    fragment_normal_assign_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                    padLL.setVisibility(View.VISIBLE);

                    fragment_normal_assign_keyboardRL.setVisibility(View.VISIBLE);
                    fragment_normal_assign_joystickRL.setVisibility(View.VISIBLE);
                    fragment_normal_assign_mouseRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.fragment_normal_functionRL:
                if(functionFlag){
                    functionFlag = false;
                    fragment_normal_function_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off));
                    function_setting.setVisibility(View.GONE);
                }else {
                    functionFlag = true;
                    fragment_normal_function_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                    function_setting.setVisibility(View.VISIBLE);
                }
                break;
            // Restores from entry 0 of the stored profile; function_recoveryOrDefault then sends
            // ten packets one reply at a time.
            case R.id.funciton_recovery:
                toastInt = 0;
                SaveObjectUtil saveObjectUtil_fun = new SaveObjectUtil(getContext(),prefrenceName);
                XOneProfile xOneProfile_fun = saveObjectUtil_fun.getObject("key", XOneProfile.class);
                Parameter recoverParameter_fun = xOneProfile_fun.getProfileSetDat().get(0);
                function_recoveryOrDefault(recoverParameter_fun);
                break;
            case R.id.funciton_default:
                toastInt  = 1;
                // Same write from asset defaults; toastInt 1 chooses the default-related toast
                // text.
                function_recoveryOrDefault(defaultToNewStatus());
                break;
            // Walk shows both its slider row and its hold switch row.
            case R.id.walkRL:
                if(walkFlag){
                    walkFlag = false;
                    walkBtn.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    scaleseekbar_walkBtnRL.setVisibility(View.GONE);
                    walk_holdRL.setVisibility(View.GONE);
                }else {
                    walkFlag = true;
                    walkBtn.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    scaleseekbar_walkBtnRL.setVisibility(View.VISIBLE);
                    walk_holdRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.funciton_walkBtn_tip:
                customTipDialog = new CustomTipDialog(getContext(),getString(R.string.function_walkbtn));
                customTipDialog.show();
                break;
            case R.id.walk_minus:
                // setProgress triggers onProgressChanged for this slider, and the flag makes that
                // call build and send one packet.
                SendFlag = true;
                scaleseekbar_walkBtn.setProgress(scaleseekbar_walkBtn.getProgress()-1);
                break;
            case R.id.walk_add:
                SendFlag = true;
                scaleseekbar_walkBtn.setProgress(scaleseekbar_walkBtn.getProgress()+1);
                break;
            case R.id.snipeRL:
                if(snipeFlag){
                    snipeFlag = false;
                    snipeBtn.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    scaleseekbar_snipeBtnYRL.setVisibility(View.GONE);
                    scaleseekbar_snipeBtnXRL.setVisibility(View.GONE);
                    snipe_holdRL.setVisibility(View.GONE);
                }else {
                    snipeFlag = true;
                    snipeBtn.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    scaleseekbar_snipeBtnYRL.setVisibility(View.VISIBLE);
                    scaleseekbar_snipeBtnXRL.setVisibility(View.VISIBLE);
                    snipe_holdRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.funciton_snipeBtn_tip:
                customTipDialog = new CustomTipDialog(getContext(),getString(R.string.function_snipebtn));
                customTipDialog.show();
                break;
            case R.id.snipeX_minus:
                SendFlag = true;
                scaleseekbar_snipeBtnX.setProgress(scaleseekbar_snipeBtnX.getProgress()-1);
                break;
            case R.id.snipeX_add:
                SendFlag = true;
                scaleseekbar_snipeBtnX.setProgress(scaleseekbar_snipeBtnX.getProgress()+1);
                break;
            case R.id.snipeY_minus:
                SendFlag = true;
                scaleseekbar_snipeBtnY.setProgress(scaleseekbar_snipeBtnY.getProgress()-1);
                break;
            case R.id.snipeY_add:
                SendFlag = true;
                scaleseekbar_snipeBtnY.setProgress(scaleseekbar_snipeBtnY.getProgress()+1);
                break;
            case R.id.quickRL:
                if(quickFlag){
                    quickFlag = false;
                    quickBtn.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    quick_outputRL.setVisibility(View.GONE);
                    quick_holdRL.setVisibility(View.GONE);
                }else {
                    quickFlag = true;
                    quickBtn.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    quick_outputRL.setVisibility(View.VISIBLE);
                    quick_holdRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.funciton_quickBtn_tip:
                customTipDialog = new CustomTipDialog(getContext(),getString(R.string.function_quickbtn));
                customTipDialog.show();
                break;
            // The dialog returns an output choice; the callback updates parameter and the image
            // and sends command 0x94 with the choice in byte 4.
            case R.id.quick_output:
                OutPutDialog outPutDialog = new OutPutDialog(getContext(), new OutPutListener() {
                    @Override
                    public void onCallBack(int backNumber) {

                        // Only parameter is updated here; AppState's copy is not.
                        parameter.setQuick(backNumber);
                        switch (backNumber){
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
                        // Same 0..3 image mapping as initView; the raw value is sent unchanged.
                        bytes_20[1] = 0x01;
                        bytes_20[2] = (byte) 0x94;
                        bytes_20[3] = 0;
                        bytes_20[4] = (byte)backNumber;
                        for (int i = 5;i<20;i++){
                            bytes_20[i] = 0;
                        }
                        sendToBle();
                    }
                });
                outPutDialog.show();
                break;
            // Restores every mouse setting from storage and sends twelve packets one reply at a
            // time.
            case R.id.mouse_recovery:
                toastInt = 0;
                SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(),prefrenceName);
                XOneProfile xOneProfile = saveObjectUtil.getObject("key", XOneProfile.class);
                Parameter recoverParameter = xOneProfile.getProfileSetDat().get(0);
                mouse_recoveryOrDefault(recoverParameter);
                break;
            case R.id.mouse_default:
                toastInt = 1;
                mouse_recoveryOrDefault(defaultToNewStatus());
                break;
            case R.id.dpiRL:
                //check the mouse dpi type
                int DPIType = PreferenceUtil.getIntData(getContext(),Constant.DPI_TYPE);
                // The DPI panel opens only when the stored DPI type is 400; types 100, 200 and 300
                // each get a tip toast.
                if(DPIType != 400){
                    switch (DPIType){
                        case 100: //mouse not connect.
                            ToastUtil.showShort(getContext(),R.string.dpi_tip_no_mouse);
                            break;
                        case 200:
                            ToastUtil.showShort(getContext(),R.string.dpi_tip_not_hori_mouse);
                            break;
                        case 300:
                            ToastUtil.showShort(getContext(),R.string.dpi_tip_hori_mouse_error_ver);
                            break;
                        default:
                            break;
                    }
                    // Any other DPI type returns silently without toggling.
                    return;
                }
                //check end.
                if(dpiFlag){
                    // Reached only for DPI type 400.
                    dpiFlag = false;
                    dpi.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    scaleseekbar_dpiRL.setVisibility(View.GONE);
                }else {
                    dpiFlag = true;
                    dpi.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    scaleseekbar_dpiRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mouse_dpi_tip:
                customTipDialog = new CustomTipDialog(getContext(),getString(R.string.mouse_dpi));
                customTipDialog.show();
                break;
            case R.id.dpi_minus:
                SendFlag = true;
                scaleseekbar_dpi.setProgress(scaleseekbar_dpi.getProgress()-1);
                break;
            case R.id.dpi_add:
                SendFlag = true;
                scaleseekbar_dpi.setProgress(scaleseekbar_dpi.getProgress()+1);
                break;
            case R.id.deadZoneRL:
                if(deadZoneFlag){
                    deadZoneFlag = false;
                    dead_zone.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    scaleseekbar_deadzoneRL.setVisibility(View.GONE);
                }else {
                    deadZoneFlag = true;
                    dead_zone.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    scaleseekbar_deadzoneRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mouse_dead_zone_tip:
                customTipDialog = new CustomTipDialog(getContext(),getString(R.string.mouse_game_zone));
                customTipDialog.show();
                break;
            case R.id.mousedeadzone_minus:
                SendFlag = true;
                scaleseekbar_deadzone.setProgress(scaleseekbar_deadzone.getProgress()-1);
                break;
            case R.id.mousedeadzone_add:
                SendFlag = true;
                scaleseekbar_deadzone.setProgress(scaleseekbar_deadzone.getProgress()+1);
                break;
            case R.id.speedRL:
                if(speedFlag){
                    speedFlag = false;
                    speed.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    scaleseekbar_speedxRL.setVisibility(View.GONE);
                    scaleseekbar_speedyRL.setVisibility(View.GONE);
                }else {
                    speedFlag = true;
                    speed.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    scaleseekbar_speedxRL.setVisibility(View.VISIBLE);
                    scaleseekbar_speedyRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mouse_speed_tip:
                customTipDialog = new CustomTipDialog(getContext(),getString(R.string.mouse_speed));
                customTipDialog.show();
                break;
            case R.id.speedx_minus:
                SendFlag = true;
                scaleseekbar_speedx.setProgress(scaleseekbar_speedx.getProgress()-1);
                break;
            case R.id.speedx_add:
                SendFlag = true;
                scaleseekbar_speedx.setProgress(scaleseekbar_speedx.getProgress()+1);
                break;
            case R.id.speedy_minus:
                SendFlag = true;
                scaleseekbar_speedy.setProgress(scaleseekbar_speedy.getProgress()-1);
                break;
            case R.id.speedy_add:
                SendFlag = true;
                scaleseekbar_speedy.setProgress(scaleseekbar_speedy.getProgress()+1);
                break;
            case R.id.yxRL:
                if(yxFlag){
                    yxFlag = false;
                    yx.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    scaleseekbar_yxRL.setVisibility(View.GONE);
                }else {
                    yxFlag = true;
                    yx.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    scaleseekbar_yxRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mouse_yx_tip:
                customTipDialog = new CustomTipDialog(getContext(),getString(R.string.mouse_yx));
                customTipDialog.show();
                break;
            case R.id.yx_minus:
                SendFlag = true;
                scaleseekbar_yx.setProgress(scaleseekbar_yx.getProgress()-1);
                break;
            case R.id.yx_add:
                SendFlag = true;
                scaleseekbar_yx.setProgress(scaleseekbar_yx.getProgress()+1);
                break;
            case R.id.vertical_look_tip:
                customTipDialog = new CustomTipDialog(getContext(),getString(R.string.invert_vertical_lock));
                customTipDialog.show();
                break;
            case R.id.ballisticRL:
                if(ballisticFlag){
                    ballisticFlag = false;
                    ballistic.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    ballistic_detailLL.setVisibility(View.GONE);
                }else {
                    ballisticFlag = true;
                    ballistic.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    ballistic_detailLL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mouse_ballistic_tip:
                customTipDialog = new CustomTipDialog(getContext(),getString(R.string.mouse_ballistic));
                customTipDialog.show();
                break;
            // Resets the curve to a straight line: only (0, 0) and (20, 100) remain as control
            // points, and every point between is sent as interpolated.
            case R.id.button_line:
                hashmap.clear();
                ListX.clear();
                hashmap.put(0,0);
                hashmap.put(20,100);
                ListX.add(0);
                ListX.add(20);
                int[] track  = new int[21];
                track[0] = 0;
                track[20] = 100;
                for(int i =1;i<20;i++){
                    // Example: i = 4 gives 148, i.e. bit 7 set plus 20. The low bits 4 * 5 = 20
                    // lie on the line from (0, 0) to (20, 100), and the high bit marks the point
                    // as not a control point.
                    track[i] = 128+i*5;
                }
                Comparator comp = new Comparator() {
                    public int compare(Object o1,Object o2) {
                        int p1 = (Integer) o1;
                        int p2 = (Integer) o2;
                        // ascending order
                        if(p1<p2){
                            return -1;
                        }
                        else if(p1==p2){
                            return 0;
                        }else
                        {
                            return 1;
                        }
                    }
                };
                // After the reset ListX is [0, 20], already ascending; the sort keeps it so before
                // the curve view reads it.
                Collections.sort(ListX,comp);

                // The new track goes into parameter only, not AppState.
                parameter.setTrack(track);
                parameter.setMouse_TrackType(1);
                // Both sliders go to 0; with SendFlag false these changes send nothing, and
                // BallisticY's handler only moves the marker.
                scaleseekbar_BallisticX.setProgress(0);
                scaleseekbar_BallisticY.setProgress(0);
                surfaceview_ballistic.setNowX(0);
                surfaceview_ballistic.setNowY(0);
                surfaceview_ballistic.setListX(ListX);
                surfaceview_ballistic.setmHashMap(hashmap);
                surfaceview_ballistic.postInvalidate();

                // First curve packet: header 0x90, 0x10, 0xb5, 0, followed by track[0..15] in
                // bytes 4..19. Byte 1 equals the number of track values carried, 16 (0x10).
                byte[] bytes_20_curve_one = new byte[20];
                bytes_20_curve_one[0] = (byte) 0x90;
                bytes_20_curve_one[1] = 0x10;
                bytes_20_curve_one[2] = (byte) 0xb5;
                bytes_20_curve_one[3] = 0;
                for (int i = 4;i<20;i++){
                    bytes_20_curve_one[i] = (byte)track[i-4];
                }
                for (int i = 0; i < 20; i++) {
                    bytes_40_line[i] = bytes_20_curve_one[i];
                }
                // Second curve packet: header 0x90, 0x05, 0xc5, 0, followed by track[16..20] in
                // bytes 4..8, since i+12 maps 4 to 16 and 8 to 20. Byte 1 is 5 (0x05) for the five
                // values. Bytes 9..19 stay 0 from the new array.
                byte[] bytes_20_curve_two = new byte[20];
                bytes_20_curve_two[0] = (byte) 0x90;
                bytes_20_curve_two[1] = 0x05;
                bytes_20_curve_two[2] = (byte) 0xc5;
                bytes_20_curve_two[3] = 0;
                for (int i = 4;i<9;i++){
                    bytes_20_curve_two[i] = (byte)track[i+12];
                }
                for (int i = 0; i < 20; i++) {
                    bytes_40_line[i + 20] = bytes_20_curve_two[i];
                }
                // mMouseLinePos is 0 here, so bytes 0..19, the first curve packet, go first.
                for(int i = 0;i<20;i++) {
                    bytes_20[i] = bytes_40_line[mMouseLinePos * 20 + i];
                }
                mouse_curve_line = true;

                // Raised to 1 before sending, so the first reply in the receiver sends packet 1.
                mMouseLinePos++;
                sendToBle();
                break;
            case R.id.ballisticX_minus:
                SendFlag = true;
                scaleseekbar_BallisticX.setProgress(scaleseekbar_BallisticX.getProgress()-1);
                break;
            case R.id.ballisticX_add:
                SendFlag = true;
                scaleseekbar_BallisticX.setProgress(scaleseekbar_BallisticX.getProgress()+1);
                break;
            case R.id.ballisticY_minus:
                SendFlag = true;
                scaleseekbar_BallisticY.setProgress(scaleseekbar_BallisticY.getProgress()-1);
                break;
            case R.id.ballisticY_add:
                SendFlag = true;
                scaleseekbar_BallisticY.setProgress(scaleseekbar_BallisticY.getProgress()+1);
                break;
            case R.id.game_deadZoneRL:
                if(game_deadZoneFlag){
                    game_deadZoneFlag = false;
                    game_dead_zone.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    gameDeadZone_detailLL.setVisibility(View.GONE);
                }else {
                    game_deadZoneFlag = true;
                    game_dead_zone.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    gameDeadZone_detailLL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.game_dead_zone_tip:
                customTipDialog = new CustomTipDialog(getContext(),getString(R.string.mouse_game_dead_zone));
                customTipDialog.show();
                break;

            case R.id.deadzoneX_minus:
                SendFlag = true;
                scaleseekbar_deadzoneX.setProgress(scaleseekbar_deadzoneX.getProgress()-1);
                break;
            case R.id.deadzoneX_add:
                SendFlag = true;
                scaleseekbar_deadzoneX.setProgress(scaleseekbar_deadzoneX.getProgress()+1);
                break;
            case R.id.deadzoneY_minus:
                SendFlag = true;
                scaleseekbar_deadzoneY.setProgress(scaleseekbar_deadzoneY.getProgress()-1);
                break;
            case R.id.deadzoneY_add:
                SendFlag = true;
                scaleseekbar_deadzoneY.setProgress(scaleseekbar_deadzoneY.getProgress()+1);
                break;
            case R.id.trajectoryRL:
                if(trajectoryFlag){
                    trajectoryFlag = false;
                    trajectory.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    trajectory_detailLL.setVisibility(View.GONE);
                }else {
                    trajectoryFlag = true;
                    trajectory.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    trajectory_detailLL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mouse_trajectory_tip:
                customTipDialog = new CustomTipDialog(getContext(),getString(R.string.mouse_trajectory));
                customTipDialog.show();
                break;
            case R.id.trajetoryK_minus:
                SendFlag = true;
                scaleseekbar_trajetoryK.setProgress(scaleseekbar_trajetoryK.getProgress()-1);
                break;
            case R.id.trajetoryK_add:
                SendFlag = true;
                scaleseekbar_trajetoryK.setProgress(scaleseekbar_trajetoryK.getProgress()+1);
                break;
            case R.id.trajetoryB_minus:
                SendFlag = true;
                scaleseekbar_trajetoryB.setProgress(scaleseekbar_trajetoryB.getProgress()-1);
                break;
            case R.id.trajetoryB_add:
                SendFlag = true;
                scaleseekbar_trajetoryB.setProgress(scaleseekbar_trajetoryB.getProgress()+1);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the given Parameter's stick mode and its keys 21, 46 and 47 to the screen and
     * parameter. It then sends key 21 with command 0x69 and sets default_pad_joy_flag, so replies
     * send the 0x82 packet with keys 46, 47 and the mode.
     */
    private void pad_joystick_default(Parameter defaultParameter_pad_joystick) {
        // The mode decides which button is highlighted and which key the centre button shows.
        joystrickInt = defaultParameter_pad_joystick.getLR3DPmode();
        dpBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
        lsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
        rsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
        if (joystrickInt == 0) {
            dpBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));
            rsORLsType = "DP";
            sbBtn.setClickable(true);
            sbBtn.setText(Util.keyMove2Key(defaultParameter_pad_joystick.getKeyMove()[21]));
            sbBtn.setTag(defaultParameter_pad_joystick.getKeyMove()[21]);
            sb_drImg.setVisibility(View.INVISIBLE);
            sb_urImg.setVisibility(View.INVISIBLE);
            sb_dlImg.setVisibility(View.INVISIBLE);
            sb_ulImg.setVisibility(View.INVISIBLE);
        } else if (joystrickInt == 1) {
            lsBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));
            rsORLsType = "LS";
            sbBtn.setClickable(true);
            sbBtn.setText(Util.keyMove2Key(defaultParameter_pad_joystick.getKeyMove()[46]));
            sbBtn.setTag(defaultParameter_pad_joystick.getKeyMove()[46]);
            sb_drImg.setVisibility(View.VISIBLE);
            sb_urImg.setVisibility(View.VISIBLE);
            sb_dlImg.setVisibility(View.VISIBLE);
            sb_ulImg.setVisibility(View.VISIBLE);
            sbBtn.setVisibility(View.VISIBLE);
        } else if (joystrickInt == 2) {
            rsBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));
            rsORLsType = "RS";
            sbBtn.setClickable(true);
            sbBtn.setText(Util.keyMove2Key(defaultParameter_pad_joystick.getKeyMove()[47]));
            sbBtn.setTag(defaultParameter_pad_joystick.getKeyMove()[47]);
            sb_drImg.setVisibility(View.VISIBLE);
            sb_urImg.setVisibility(View.VISIBLE);
            sb_dlImg.setVisibility(View.VISIBLE);
            sb_ulImg.setVisibility(View.VISIBLE);
            sbBtn.setVisibility(View.VISIBLE);
        }
        // All three slots are copied whatever the mode, since the 0x82 follow-up reads 46 and 47
        // from parameter. AppState's copy is not changed here.
        parameter.getKeyMove()[21] = defaultParameter_pad_joystick.getKeyMove()[21];
        parameter.getKeyMove()[46] = defaultParameter_pad_joystick.getKeyMove()[46];
        parameter.getKeyMove()[47] = defaultParameter_pad_joystick.getKeyMove()[47];
        // invalidate is called directly, so this must run on the main thread, as onClick does.
        sbBtn.invalidate();
        parameter.setLR3DPmode(joystrickInt);
        // Writes byte 0 too, although initData already set it to 0x90.
        bytes_20[0] = (byte) 0x90;
        bytes_20[1] = 0x01;
        bytes_20[2] = 0x69;
        bytes_20[3] = 0x00;
        bytes_20[4] = (byte) defaultParameter_pad_joystick.getKeyMove()[21];
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        sendToBle();
        // Set after sendToBle posts the packet. The handler and receiver both run on the main
        // thread, so the flag is in place before the reply arrives.
        default_pad_joy_flag = true;
    }

    /**
     * 返回默认之的参数设置
     */
    private Parameter defaultToNewStatus() {
		// Parses the default profile asset. It reads up to 512 bytes of
		// assets/profile/defaultNameString through the class loader, converts the first 404 to
		// unsigned ints, and returns entry 0 of the decoded profile, or null when reading throws
		// IOException.
		Parameter parameter = null;
		InputStream is;
		is = this.getClass().getClassLoader().getResourceAsStream("assets/profile/" + defaultNameString);
		// Byte字节数组
		byte[] profile_byte = new byte[512];
		try {
			// One read call fills as many bytes as it returns; any bytes it does not fill stay 0.
			is.read(profile_byte);
			// Only the first 404 bytes go to Byte2Profile.
			int[] profile_buffer = new int[404];
			for (int j = 0; j < profile_buffer.length; j++) {
				// & 0xFF turns a signed byte into 0..255, e.g. byte -1 becomes 255.
				profile_buffer[j] = (profile_byte[j] & 0xFF);
			}

			// Decoding is left to XoneProfileUtil; only entry 0 of its list is used.
			XOneProfile xOneProfile = XoneProfileUtil.Byte2Profile(profile_buffer);
			parameter = xOneProfile.getProfileSetDat().get(0);
			
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// Null when an IOException was caught; callers use the result without checking.
		return parameter;
		
	}

    /**
     * Applies keys 22..30 and 41..43 from the given Parameter to the twelve mouse buttons and to
     * parameter. It then sends keys 22..30 and sets pad_mouse_recovery so that the receiver sends
     * 41..43 next.
     */
    private void pad_mouse_revovery(Parameter recoverParameter_pad_mouse) {
        mouse_leftBtn.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[22]));
        mouse_leftBtn.setTag(recoverParameter_pad_mouse.getKeyMove()[22]);
        mouse_rightBtn.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[23]));
        mouse_rightBtn.setTag(recoverParameter_pad_mouse.getKeyMove()[23]);
        mouse_scroll_pressBtn.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[24]));
        mouse_scroll_pressBtn.setTag(recoverParameter_pad_mouse.getKeyMove()[24]);
        mouse_forwardBtn.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[25]));
        mouse_forwardBtn.setTag(recoverParameter_pad_mouse.getKeyMove()[25]);
        mouse_afterBtn.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[26]));
        mouse_afterBtn.setTag(recoverParameter_pad_mouse.getKeyMove()[26]);
        mouse_scroll_upBtn.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[29]));
        mouse_scroll_upBtn.setTag(recoverParameter_pad_mouse.getKeyMove()[29]);
        mouse_scroll_downBtn.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[30]));
        mouse_scroll_downBtn.setTag(recoverParameter_pad_mouse.getKeyMove()[30]);
        volume_add.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[27]));
        volume_add.setTag(recoverParameter_pad_mouse.getKeyMove()[27]);
        volume_minus.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[28]));
        volume_minus.setTag(recoverParameter_pad_mouse.getKeyMove()[28]);
        mouse_right_1.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[41]));
        mouse_right_1.setTag(recoverParameter_pad_mouse.getKeyMove()[41]);
        mouse_right_2.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[42]));
        mouse_right_2.setTag(recoverParameter_pad_mouse.getKeyMove()[42]);
        mouse_right_3.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[43]));
        mouse_right_3.setTag(recoverParameter_pad_mouse.getKeyMove()[43]);
        mouse_leftBtn.postInvalidate();
        mouse_rightBtn.postInvalidate();
        mouse_scroll_pressBtn.postInvalidate();
        mouse_forwardBtn.postInvalidate();
        mouse_afterBtn.postInvalidate();
        mouse_scroll_upBtn.postInvalidate();
        mouse_scroll_downBtn.postInvalidate();
        volume_add.postInvalidate();
        volume_minus.postInvalidate();
        mouse_right_1.postInvalidate();
        mouse_right_2.postInvalidate();
        mouse_right_3.postInvalidate();

        // Only parameter is updated; AppState's copy keeps its old values for these slots.
        parameter.getKeyMove()[22] = recoverParameter_pad_mouse.getKeyMove()[22];
        parameter.getKeyMove()[23] = recoverParameter_pad_mouse.getKeyMove()[23];
        parameter.getKeyMove()[24] = recoverParameter_pad_mouse.getKeyMove()[24];
        parameter.getKeyMove()[25] = recoverParameter_pad_mouse.getKeyMove()[25];
        parameter.getKeyMove()[26] = recoverParameter_pad_mouse.getKeyMove()[26];
        parameter.getKeyMove()[27] = recoverParameter_pad_mouse.getKeyMove()[27];
        parameter.getKeyMove()[28] = recoverParameter_pad_mouse.getKeyMove()[28];
        parameter.getKeyMove()[29] = recoverParameter_pad_mouse.getKeyMove()[29];
        parameter.getKeyMove()[30] = recoverParameter_pad_mouse.getKeyMove()[30];
        parameter.getKeyMove()[41] = recoverParameter_pad_mouse.getKeyMove()[41];
        parameter.getKeyMove()[42] = recoverParameter_pad_mouse.getKeyMove()[42];
        parameter.getKeyMove()[43] = recoverParameter_pad_mouse.getKeyMove()[43];

        // First packet uses command 0x6a, i.e. index 22 + 0x54, the first of the nine consecutive
        // keys 22..30 in bytes 4..12.
        bytes_20[0] = (byte) 0x90;
        // Byte 1 is 9 for the nine key codes.
        bytes_20[1] = 0x09;
        bytes_20[2] = 0x6a;
        bytes_20[3] = 0x00;
        bytes_20[4] = (byte) recoverParameter_pad_mouse.getKeyMove()[22];
        bytes_20[5] = (byte) recoverParameter_pad_mouse.getKeyMove()[23];
        bytes_20[6] = (byte) recoverParameter_pad_mouse.getKeyMove()[24];
        bytes_20[7] = (byte) recoverParameter_pad_mouse.getKeyMove()[25];
        bytes_20[8] = (byte) recoverParameter_pad_mouse.getKeyMove()[26];
        bytes_20[9] = (byte) recoverParameter_pad_mouse.getKeyMove()[27];
        bytes_20[10] = (byte) recoverParameter_pad_mouse.getKeyMove()[28];
        bytes_20[11] = (byte) recoverParameter_pad_mouse.getKeyMove()[29];
        bytes_20[12] = (byte) recoverParameter_pad_mouse.getKeyMove()[30];
        for (int i = 13; i < 20; i++) {
            bytes_20[i] = 0x00;
        }

        // The flag and counter are set after the post and before the reply, both on the main
        // thread.
        sendToBle();
        pad_mouse_recovery = true;
        // Now 1, so the first reply sends the 0x7D packet and the second ends the write.
        mPadMousePos++;
    }

    /**
     * 设置默认的(keyboard)
     */
    private void assign_pad_default(Parameter defaultParameter_pad) {
        // Applies keys 0..20 from the given Parameter to the list and parameter, then sends them
        // through sendAssignPadInfo.
        int[] assign_keyMove_array = defaultParameter_pad.getKeyMove();
        // lists is cleared and refilled in place, since the adapter holds this same object.
        lists.clear();
        for (int i = 0; i < 21; i++) {
            KeyMoveInfo keyMoveInfo = new KeyMoveInfo();
            keyMoveInfo.setKeyMove(Util.keyMove2Key(assign_keyMove_array[i]));
            keyMoveInfo.setXoneKeyMoveData(assign_keyMove_array[i]);
            keyMoveInfo.setButtonName("Button" + (i + 1));
            lists.add(keyMoveInfo);
        }

        // Called after the list is refilled so the rows show the new keys.
        adapter.notifyDataSetChanged();
        //将设置到的设备的参数记录
        for (int i = 0; i < 21; i++) {
            // Indexes 0..20 only; AppState's copy is not changed here.
            parameter.getKeyMove()[i] = assign_keyMove_array[i];
        }

        sendAssignPadInfo(assign_keyMove_array);
    }

    /**
     * 删除（全部清零）
     */
    private void assign_pad_delete() {
        // Sets keys 0..20 to 0 in the list and parameter and sends two packets whose values are
        // all zero.
        lists.clear();
        for (int i = 0; i < 21; i++) {
            KeyMoveInfo keyMoveInfo = new KeyMoveInfo();
            keyMoveInfo.setKeyMove(Util.keyMove2Key(0));
            keyMoveInfo.setXoneKeyMoveData(0);
            keyMoveInfo.setButtonName("Button" + (i + 1));
            lists.add(keyMoveInfo);
        }
        adapter.notifyDataSetChanged();
        //将设置到的设备的参数记录
        for (int i = 0; i < 21; i++) {
            // Only parameter is cleared; AppState keeps the old keys.
            parameter.getKeyMove()[i] = 0;
        }

        //发送到设备
        byte[] bytes_20_pad_delete_first = new byte[20];
        //第一包
        bytes_20_pad_delete_first[0] = (byte) 0x90;
        // Same layout as sendAssignPadInfo: 16 values with command 0x54, then a second packet with
        // command 0x64, both all zero here.
        bytes_20_pad_delete_first[1] = 0x10;
        bytes_20_pad_delete_first[2] = 0x54;
        bytes_20_pad_delete_first[3] = 0x00;

        for (int i = 4; i < 20; i++) {
            bytes_20_pad_delete_first[i] = 0;
        }

        for (int i = 0; i < 20; i++) {
            bytes_40[i] = bytes_20_pad_delete_first[i];
        }

        byte[] bytes_20_pad_delete_second = new byte[20];
        //第二包
        bytes_20_pad_delete_second[0] = (byte) 0x90;
        bytes_20_pad_delete_second[1] = 0x05;
        bytes_20_pad_delete_second[2] = 0x64;
        bytes_20_pad_delete_second[3] = 0x00;

        for (int i = 4; i < 20; i++) {
            bytes_20_pad_delete_second[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_40[i + 20] = bytes_20_pad_delete_second[i];
        }

        // Packet 0 goes out now; the receiver's pad branch sends packet 1 on the first good reply.
        for (int i = 0; i < 20; i++) {
            bytes_20[i] = bytes_40[i];
        }

        // Set before sendToBle so the reply is routed to the pad branch.
        pad_recovery = true;
        mPadPos++;
        sendToBle();
    }

    private void assign_pad_recovery(Parameter recoverParameter_pad) {
        //恢复原值

        int[] assign_keyMove_array = recoverParameter_pad.getKeyMove();
        // Same steps as assign_pad_default, fed from the stored profile.
        lists.clear();
        for (int i = 0; i < 21; i++) {
            KeyMoveInfo keyMoveInfo = new KeyMoveInfo();
            keyMoveInfo.setKeyMove(Util.keyMove2Key(assign_keyMove_array[i]));
            keyMoveInfo.setXoneKeyMoveData(assign_keyMove_array[i]);
            keyMoveInfo.setButtonName("Button" + (i + 1));
            lists.add(keyMoveInfo);

        }

        adapter.notifyDataSetChanged();
        //将设置到的设备的参数记录
        for (int i = 0; i < 21; i++) {
            parameter.getKeyMove()[i] = assign_keyMove_array[i];
        }
        sendAssignPadInfo(assign_keyMove_array);
    }


    /**
     * Stages two pad packets in bytes_40 and sends the first. Packet 0 carries keys 0..15 with
     * command 0x54 (0 + 0x54); packet 1 carries keys from 16 with command 0x64 (16 + 0x54). The
     * receiver sends packet 1 after a good reply.
     */
    void sendAssignPadInfo(int[] assign_keyMove_array) {
        //发送到设备
        byte[] bytes_20_pad_first = new byte[20];
        //第一包
        bytes_20_pad_first[0] = (byte) 0x90;
        // Byte 1 is 16 for the sixteen key codes in bytes 4..19.
        bytes_20_pad_first[1] = 0x10;
        bytes_20_pad_first[2] = 0x54;
        bytes_20_pad_first[3] = 0x00;
        for (int i = 4; i < 20; i++) {
            // i - 4 maps bytes 4..19 to keys 0..15.
            bytes_20_pad_first[i] = (byte) (assign_keyMove_array[i - 4]);
        }
        for (int i = 0; i < 20; i++) {
            bytes_40[i] = bytes_20_pad_first[i];
        }

        byte[] bytes_20_pad_second = new byte[20];
        //第二包
        bytes_20_pad_second[0] = (byte) 0x90;
        // Byte 1 is 5, matching keys 16..20.
        bytes_20_pad_second[1] = 0x05;
        bytes_20_pad_second[2] = 0x64;
        bytes_20_pad_second[3] = 0x00;

        for (int i = 4; i < 20; i++) {
            // i - 4 + 16 maps bytes 4..19 to keys 16..31, so the array must have at least 32
            // entries.
            bytes_20_pad_second[i] = (byte) (assign_keyMove_array[i - 4 + 16]);
        }
        for (int i = 0; i < 20; i++) {
            bytes_40[i + 20] = bytes_20_pad_second[i];
        }

        // Packet 0 is copied into the shared buffer, which already holds the 0x90 header in byte
        // 0.
        for (int i = 0; i < 20; i++) {
            bytes_20[i] = bytes_40[i];
        }
        // mPadPos becomes 1 so the next reply sends bytes 20..39.
        pad_recovery = true;
        mPadPos++;
        sendToBle();
    }

    /**
     * 恢复或默认出厂设置
     * @param recoverParameter_fun the settings to apply to the UI and send to the device
     */
    private void function_recoveryOrDefault(Parameter recoverParameter_fun) {

        // Updates switches, sliders, image and parameter first. The ten packets built after that
        // read parameter's device state, which already holds the restored bits. setChecked and
        // setProgress send nothing here, as the switches are not pressed and SendFlag is false.
        if (recoverParameter_fun.getDeviceState().getBlackLEDState() == 1)
            backlight_hold_switch.setChecked(true);
        else
            backlight_hold_switch.setChecked(false);
        parameter.getDeviceState().setBlackLEDState(recoverParameter_fun.getDeviceState().getBlackLEDState());
        // With SendFlag false this only moves the slider.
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

        // Mic volume and headset mix have no control on this screen; they reach only parameter and
        // packets 8 and 9.
        parameter.setMicVolume(recoverParameter_fun.getMicVolume());

        parameter.setHeadseMix(recoverParameter_fun.getHeadseMix());

        ////////////////////backlight
        byte[] bytes_20_backlight = new byte[20];
        bytes_20_backlight[0] = (byte)0x90;
        bytes_20_backlight[1] = 0x02;
        bytes_20_backlight[2] = (byte)0x90;
        bytes_20_backlight[3] = 0x00;
        // bit0 comes from the source Parameter and the others from parameter. Since parameter was
        // updated above, every state packet in this method carries the same byte.
        bit0 = recoverParameter_fun.getDeviceState().getBlackLEDState();
        bit1 = parameter.getDeviceState().getSnipeHold();
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = parameter.getDeviceState().getWalkHold();
        bit4 = parameter.getDeviceState().getADSUserNormal();
        bit5 = parameter.getDeviceState().getADSLock();
        bit6 = parameter.getDeviceState().getYReversal();
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        // The "" turns the chain into string joining; without it the first ints would be added as
        // numbers. Example: bits 7..0 = 0,1,0,0,1,0,0,1 give "01001001", which parses to 73.
        bytes_20_backlight[4] = (byte) Integer.parseInt(bit7 + "" + bit6 + bit5 + bit4 + bit3 + bit2 + bit1 + bit0, 2);
        bytes_20_backlight[5] = 0x00;

        for(int i = 6;i < 20;i++)
            bytes_20_backlight[i] = 0x00;

        for(int i = 0;i < 20;i++)
            bytes_200[i] = bytes_20_backlight[i];

        ////////////////////walk
        byte[] bytes_20_walk = new byte[20];
        bytes_20_walk[0] = (byte)0x90;
        bytes_20_walk[1] = 0x01;
        bytes_20_walk[2] = (byte)0x95;
        bytes_20_walk[3] = 0x00;
        bytes_20_walk[4] = (byte) recoverParameter_fun.getWalk();
        for(int i = 5;i < 20;i++)
            bytes_20_walk[i] = 0x00;

        for(int i = 0;i < 20;i++)
            bytes_200[i + 20] = bytes_20_walk[i];

        ////////////////////walkhold
        byte[] bytes_20_walkhold = new byte[20];
        bytes_20_walkhold[0] = (byte)0x90;
        bytes_20_walkhold[1] = 0x02;
        bytes_20_walkhold[2] = (byte)0x90;
        bytes_20_walkhold[3] = 0x00;
        // Same state byte again under the walk-hold slot, so the device gets the full state byte
        // at each of the four hold positions.
        bit0 = parameter.getDeviceState().getBlackLEDState();
        bit1 = parameter.getDeviceState().getSnipeHold();
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = recoverParameter_fun.getDeviceState().getWalkHold();
        bit4 = parameter.getDeviceState().getADSUserNormal();
        bit5 = parameter.getDeviceState().getADSLock();
        bit6 = parameter.getDeviceState().getYReversal();
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        bytes_20_walkhold[4] = (byte) Integer.parseInt(bit7 + "" + bit6 + bit5 + bit4 + bit3 + bit2 + bit1 + bit0, 2);
        bytes_20_walkhold[5] = 0x00;

        for(int i = 6;i < 20;i++)
            bytes_20_walkhold[i] = 0x00;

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
            bytes_20_snipeX[i] = 0x00;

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
            bytes_20_snipeY[i] = 0x00;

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
        bytes_20_snipehold[5] = 0x00;

        for(int i = 6;i < 20;i++)
            bytes_20_snipehold[i] = 0x00;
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
            bytes_20_quick[i] = 0x00;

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
        bytes_20_quickhold[5] = 0x00;

        for(int i = 6;i < 20;i++)
            bytes_20_quickhold[i] = 0x00;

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
            bytes_20_sensitivity[i] = 0x00;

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
            bytes_20_palychat[i] = 0x00;

        for(int i = 0;i < 20;i++)
            bytes_200[i + 180] = bytes_20_palychat[i];
        // copy the current packet into the outgoing buffer
        for(int i = 0;i < 20;i++)
            bytes_20[i] = bytes_200[mFunctionPos * 20 + i];
        // The flag is set before the post so that the reply goes to the function branch;
        // mFunctionPos becomes 1.
        funciton_recovery = true;
        mFunctionPos++;
        sendToBle();
    }


    // 设置参数
    private void mouse_recoveryOrDefault(Parameter recoverParameter_mouse) {
        // 恢复DPI
        scaleseekbar_dpi.setProgress(recoverParameter_mouse.getMouse_DPI() - 1);
        // Sets every mouse control and parameter from the given Parameter, builds twelve packets
        // in bytes_240 in a fixed order, and sends chunk 0. The receiver sends chunks 1..11 one
        // per good reply.
        parameter.setMouse_DPI(recoverParameter_mouse.getMouse_DPI());


        // 恢复垂直与水平灵敏度
        scaleseekbar_yx.setProgress(recoverParameter_mouse.getMouse_XY()[0] + recoverParameter_mouse.getMouse_XY()[1] * 256);
        // The slider takes the two entries as low and high bytes, so [44, 1] gives 300. Entries 0
        // and 1 are copied here and sent later.
        parameter.getMouse_XY()[0] = recoverParameter_mouse.getMouse_XY()[0];
        parameter.getMouse_XY()[1] = recoverParameter_mouse.getMouse_XY()[1];

        // 恢复鼠标死区
        scaleseekbar_deadzone.setProgress(recoverParameter_mouse.getMouse_Deadzone());
        parameter.setMouse_Deadzone(recoverParameter_mouse.getMouse_Deadzone());


        // 恢复X轴速度
        int speed_x_i = recoverParameter_mouse.getMouse_Speed_X()[0];
        // 恢复Y轴速度
        int speed_y_i = recoverParameter_mouse.getMouse_Speed_Y()[0];
        scaleseekbar_speedx.setProgress(speed_x_i);
        parameter.setMouse_Speed_X(recoverParameter_mouse.getMouse_Speed_X());

        scaleseekbar_speedy.setProgress(speed_y_i);
        parameter.setMouse_Speed_Y(recoverParameter_mouse.getMouse_Speed_Y());

        // 恢复弹道曲线
        hashmap.clear();
        ListX.clear();
        // The curve is rebuilt from the two seed end points plus every track entry whose bit 7 is
        // clear.
        hashmap.put(0, 0);
        hashmap.put(20, 100);
        ListX.add(0);
        ListX.add(20);
        int track[] = recoverParameter_mouse.getTrack();
        // 第7位为0的点才是曲线上的有效点
        for (int i = 0; i < 21; i++) {
            // Entries with bit 7 set are interpolated points and stay off the curve; entries 0 and
            // 20 overwrite the seeds when their bit 7 is clear.
            if ((track[i] & (long_1 << 7)) != 0) {
            } else {
                hashmap.put(i, track[i]);
                if (!ListX.contains(i)) {
                    ListX.add(i);
                }

            }
        }
        // 把曲线显示的数据改变
        scaleseekbar_BallisticX.setProgress(0);
        // BallisticX goes to 0 and BallisticY to the y at x = 0; neither sends, since SendFlag is
        // false.
        scaleseekbar_BallisticY.setProgress(hashmap.get(ListX.get(0)));
        surfaceview_ballistic.setNowX(0);
        surfaceview_ballistic.setNowY(0);
        surfaceview_ballistic.setListX(ListX);
        surfaceview_ballistic.setmHashMap(hashmap);
        surfaceview_ballistic.invalidate();
        // The track given here is the one sent in the two curve packets below, bytes 0..15 and
        // 16..20.
        parameter.setTrack(track);
        // 恢复曲线类型
        parameter.setMouse_TrackType(recoverParameter_mouse.getMouse_TrackType());

        // 恢复X轴的游戏死区
        int game_dead_zone_x = recoverParameter_mouse.getGameDeadzone_X();
        int game_dead_zone_y = recoverParameter_mouse.getGameDeadzone_Y();
        // These setProgress calls run the preview updates in onProgressChanged. The Y and K ones
        // can also zero the B slider when parameter's current Correction_B is non-zero, before
        // Correction_B is replaced below.
        scaleseekbar_deadzoneX.setProgress(game_dead_zone_x);
        parameter.setGameDeadzone_X(game_dead_zone_x);
        // 恢复Y轴的游戏死区
        scaleseekbar_deadzoneY.setProgress(game_dead_zone_y);
        parameter.setGameDeadzone_Y(game_dead_zone_y);
        // 恢复轨迹修正K
        int Correction_B = recoverParameter_mouse.getCorrection_B();
        // Only entry 0 of Correction_A drives the slider; the 0xCC packet sends all four entries.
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
        // The state byte for the invert packet takes bit 6 from the source; the other bits come
        // from parameter as it is now.
        parameter.getDeviceState().setYReversal(recoverParameter_mouse.getDeviceState().getYReversal());


        // 恢复DPI
        byte[] bytes_20_dpi = new byte[20];
        // Chunk order in bytes_240: DPI 0xAD, mouse dead zone 0xAC, speed X 0xA8, speed Y 0xAA, XY
        // 0xB0, state 0x90, curve 0xB5 and 0xC5, game dead zone X 0xCA and Y 0xCB, correction A
        // 0xCC, correction B 0xD0.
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
        // Byte 1 is 2, but only the first speed entry goes in byte 4; byte 5 stays 0, as in
        // sortSpeedxData.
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
        // Byte 1 is 4: low byte, high byte and two zero bytes of Mouse_XY.
        bytes_20_yx[1] = 0x04;
        bytes_20_yx[2] = (byte) 0xB0;
        bytes_20_yx[3] = 0x00;
        bytes_20_yx[4] = (byte) recoverParameter_mouse.getMouse_XY()[0];
        bytes_20_yx[5] = (byte) recoverParameter_mouse.getMouse_XY()[1];
        bytes_20_yx[6] = 0x00;
        bytes_20_yx[7] = 0x00;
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
        // Built the same way as sendSwitchStateToBle, except bit 6 comes from the source
        // Parameter.
        bit0 = parameter.getDeviceState().getBlackLEDState();
        bit1 = parameter.getDeviceState().getSnipeHold();
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = parameter.getDeviceState().getWalkHold();
        bit4 = parameter.getDeviceState().getADSUserNormal();
        bit5 = parameter.getDeviceState().getADSLock();
        bit6 = recoverParameter_mouse.getDeviceState().getYReversal();
        bit7 = parameter.getDeviceState().getDPADKeyMode();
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
        // Same two-packet curve layout as button_line: 16 values with 0xB5, then 5 values with
        // 0xC5.
        bytes_20_curve_first[1] = 0x10;
        bytes_20_curve_first[2] = (byte) 0xB5;
        bytes_20_curve_first[3] = 0x00;
        for (int i = 4; i < 20; i++) {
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
        // Byte 1 is 4 for the four Correction_A entries in bytes 4..7.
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
            // mMousePos is 0 on entry, so chunk 0, the DPI packet, goes first.
            bytes_20[i] = bytes_240[mMousePos * 20 + i];
        }
        //恢复
        mouse_recovery = true;
        // Now 1, so the receiver's mouse branch continues from chunk 1.
        mMousePos++;
        sendToBle();
    }

    /**
     * Posts message 0 for the handler to broadcast bytes_20. Device type 2 always sends; type 3
     * sends only for a "device_profile" screen. For any other case nothing is posted, so no reply
     * arrives and no loading dialog appears.
     */
    public void sendToBle() {
        // The device type is read from preferences on every call, so a change there affects the
        // next packet.
        if (PreferenceUtil.getIntData(getContext(), Constant.DEVICE_TYPE) == 2) {
            mHandler.sendEmptyMessage(0);
        } else if (PreferenceUtil.getIntData(getContext(), Constant.DEVICE_TYPE) == 3 && type.equals("device_profile")) {
            // The handler broadcasts bytes_20 as it is when the message is handled.
            mHandler.sendEmptyMessage(0);
        }
    }


    /**
     * Called both for drags and for setProgress from code. Most cases send only when SendFlag was
     * set by a plus or minus button; drags are sent from onStopTrackingTouch instead. Preview
     * updates run on every call.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Matched by view id, because one listener serves every slider.
        switch (seekBar.getId()) {
            case R.id.scaleseekbar_walkBtn:
                // Cleared before building the packet, so the setProgress calls that follow do not
                // send again.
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
                // BallisticX never sends: it only picks the point and moves BallisticY to that
                // point's current or interpolated y.
                if (SendFlag) {
                    SendFlag = false;
                    sortBallisticXData(seekBar);
                }

                break;
            case R.id.scaleseekbar_BallisticY:
                // A user drag or a button step on Y makes the current x a control point with this
                // y. A programmatic change, such as one from sortBallisticXData, only moves the
                // marker.
                if (fromUser || SendFlag) {
                    SeekbarState = true;
                    if (!ListX.contains(postion)) {
                        ListX.add(postion);
                    }
                    hashmap.put(postion, seekBar.getProgress());
                    surfaceview_ballistic.setListX(ListX);
                    surfaceview_ballistic.setmHashMap(hashmap);
                }
                // The marker follows the slider even when no point is stored.
                surfaceview_ballistic.setNowY(seekBar.getProgress());
                surfaceview_ballistic.invalidate();
                if (SendFlag) {
                    SendFlag = false;
                    sortBallisticYData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_deadzoneX:
                // Example: progress 50 gives an oval half-size of 32.0 on both previews.
                float ovalX = ((progress * 64 / 100f));
                surfaceview_dead_zone.setOvalX(ovalX);
                surfaceview_dead_zone.postInvalidate();
                surfaceview_trajetory.setOvalX(ovalX);
                surfaceview_trajetory.postInvalidate();
                if (SendFlag) {
                    SendFlag = false;
                    sortDeadZoneXData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_deadzoneY:
                // A Y dead-zone change zeroes the B slider when B is non-zero. The flag makes the
                // B case skip that change, so parameter's Correction_B is not altered here.
                if (parameter.getCorrection_B() != 0) {
                    deadzoneAndK_flag = true;
                    scaleseekbar_trajetoryB.setProgress(0);
                }
                // Stored in the field, because the B case scales by the latest value.
                deadzoneY = ((progress * 64) / 100f);
                surfaceview_dead_zone.setOvalY(deadzoneY);
                surfaceview_dead_zone.postInvalidate();
                surfaceview_trajetory.setOvalY(deadzoneY);
                surfaceview_trajetory.postInvalidate();
                if (SendFlag) {
                    SendFlag = false;
                    sortDeadZoneYData(seekBar);
                    // Set after the Y packet is staged so that the reply triggers the 0x7C
                    // follow-up.
                    deadzoneAndK_Data = true;
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_trajetoryK:
                // K is shown as a 0..1 slope on both previews.
                trajetoryK = progress / 100f;
                if (parameter.getCorrection_B() != 0) {
                    deadzoneAndK_flag = true;
                    scaleseekbar_trajetoryB.setProgress(0);
                }
                surfaceview_trajetory.setA(trajetoryK);
                surfaceview_trajetory.postInvalidate();
                surfaceview_dead_zone.setA(trajetoryK);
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
                    // Consumes the flag for exactly one B change, the programmatic reset to 0.
                    deadzoneAndK_flag = false;
                    break;
                }
                // B scales with the latest Y dead-zone size deadzoneY. Progress 50 with
                // deadzoneY = 32 gives 16. deadzoneY stays 0 until the Y slider has moved.
                float b_sens = (progress / 100f) * deadzoneY;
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
        // Byte 4 is progress + 1, e.g. progress 0 is sent as 1; the same value is stored in both
        // Parameters.
        bytes_20[1] = 0x01;
        bytes_20[2] = (byte) 0xAD;
        bytes_20[3] = 0x00;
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
        // The dead-zone progress is sent unchanged.
        bytes_20[1] = 0x01;
        bytes_20[2] = (byte) 0xAC;
        bytes_20[3] = 0x00;
        bytes_20[4] = (byte) (seekBar.getProgress());
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0x00;
        }

        parameter.setMouse_Deadzone(seekBar.getProgress());
        AppState.getAppState().getParameter().setMouse_Deadzone(seekBar.getProgress());
    }

    /**
     * seek sort of Speedx
     */
    private void sortSpeedxData(SeekBar seekBar) {
        // Byte 1 is 2 although only byte 4 carries the speed; the stored array is [speed, 0].
        bytes_20[1] = 0x02;
        bytes_20[2] = (byte) 0xA8;
        bytes_20[3] = 0x00;
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        // A new array is stored in both Parameters, so each holds [progress, 0].
        int speed_x[] = new int[2];
        speed_x[0] = seekBar.getProgress();
        speed_x[1] = 0x00;
        parameter.setMouse_Speed_X(speed_x);
        AppState.getAppState().getParameter().setMouse_Speed_X(speed_x);
    }

    /**
     * Same layout as speed X, with command 0xAA.
     */
    private void sortSpeedyData(SeekBar seekBar) {
        bytes_20[1] = 0x02;// 2
        bytes_20[2] = (byte) 0xAA;// speedY
        bytes_20[3] = 0x00;

        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        int[] speedY = {seekBar.getProgress(), 0};
        parameter.setMouse_Speed_Y(speedY);
        AppState.getAppState().getParameter().setMouse_Speed_Y(speedY);

    }

    /**
     * Sends and stores the 0..300 XY value as low and high bytes.
     */
    private void sortYXData(SeekBar seekBar) {
        bytes_20[1] = 0x04;// 4
        bytes_20[2] = (byte) 0xB0;// mouse_XY
        bytes_20[3] = 0x00;

        // Example: 260 is "100000100", padded to "0000000100000100". The range 0..300 always fits
        // 16 bits.
        String s_yx = Integer.toBinaryString(seekBar.getProgress());
        int length_yx = s_yx.length();
        if (length_yx <= 16) {
            for (int i = 0; i < 16 - length_yx; i++) {
                s_yx = "0" + s_yx;//高８位，低８位
            }
        }

        // The first 8 characters are the high byte and go to byte 5; the last 8 are the low byte
        // and go to byte 4. For 260 that gives 1 and 4.
        bytes_20[5] = (byte)Integer.parseInt(s_yx.substring(0, 8), 2);
        bytes_20[4] = (byte)Integer.parseInt(s_yx.substring(8, 16), 2);

        bytes_20[6] = 0x00;
        bytes_20[7] = 0x00;
        for (int i = 8; i < 20; i++) {
            bytes_20[i] = 0x00;
        }

        // Stored low first: 260 becomes [4, 1, 0, 0], which initView turns back into 4 + 1 * 256.
        int[] scaleYX = {Integer.parseInt(s_yx.substring(8, 16), 2), Integer.parseInt(s_yx.substring(0, 8), 2), 0, 0};
        parameter.setMouse_XY(scaleYX);
        AppState.getAppState().getParameter().setMouse_XY(scaleYX);

    }

    /**
     * Moves the curve cursor to BallisticX's x. A control point's own y is shown; otherwise
     * BallisticY shows the y interpolated between the nearest control points on each side.
     */
    private void sortBallisticXData(SeekBar seekBar) {
        // The chosen x is kept for BallisticY, which stores its y under this key.
        postion = seekBar.getProgress();
        // A stored point is shown as is, with no interpolation.
        if (hashmap.get(postion) != null) {
            scaleseekbar_BallisticY.setProgress(hashmap.get(postion));
        } else {
            // Scans x from 1 to 19. Every control point below postion overwrites pointOne, leaving
            // the nearest one below; the first control point above sets pointTwo and ends the
            // scan.
            for (int j = 1; j < 20; j++) {
                if (postion > j) {
                    for (int k = 0; k < ListX.size(); k++) {
                        if (ListX.get(k) == j) {
                            pointOne = j;
                            break;
                        }
                    }

                } else if (postion < j) {
                    for (int k = 0; k < ListX.size(); k++) {
                        if (ListX.get(k) == j) {
                            pointTwo = j;
                            // Setting j to 20 ends the outer loop as well as this one.
                            j = 20;
                            break;
                        }
                    }
                }
            }
            // No control point found on one side means the end point: x = 0 below or x = 20 above,
            // both seeded in initData.
            if (pointOne == -1) {
                pointOne = 0;
            }
            if (pointTwo == -1) {
                pointTwo = 20;
            }
            int y1 = hashmap.get(pointOne);
            int y2 = hashmap.get(pointTwo);
            int x1 = pointOne;
            int x2 = pointTwo;
            int x = postion;
            // Reset to -1 so the next lookup starts clean.
            pointOne = -1;
            pointTwo = -1;
            // Integer interpolation. Example: points (8, 60) and (20, 100), x = 12 gives 4 * 40 /
            // 12 + 60 = 13 + 60 = 73. SendFlag is already false here, so the Y handler only moves
            // the marker.
            scaleseekbar_BallisticY.setProgress((((x - x1) * (y2 - y1)) / (x2 - x1)) + y1);
        }
        // The curve view draws the cursor at this x.
        surfaceview_ballistic.setNowX(seekBar.getProgress());
        surfaceview_ballistic.invalidate();
    }

    /**
     * Builds the full 21-point track for the device from the control points. Each control point
     * keeps its y, each other point gets an interpolated y with 128 added, and the first 15 values
     * are staged as packet 0 of the two-packet track write.
     */
    private void sortBallisticYData(SeekBar seekBar) {
        boolean flag = false;
        Comparator comp = new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                int p1 = (int) lhs;
                int p2 = (int) rhs;
                if (p1 < p2) {
                    return -1;
                } else if (p1 == p2) {
                    return 0;
                } else {
                    return 1;
                }

            }
        };
        // Ascending order lets the loops below find the nearest neighbours by scanning from each
        // end.
        Collections.sort(ListX, comp);
        // Each key 0..20 is rewritten in this loop, so the 128 added later is applied once per
        // call, never on top of an earlier one.
        for (int i = 0; i < 21; i++) {
            for (int j = 0; j < ListX.size(); j++) {
                if (i == ListX.get(j)) {
                    bleHashmap.put(i, hashmap.get(ListX.get(j)));
                    flag = true;
                    break;
                }
            }
            if (flag == false) {
                // Scans from the end for the largest control x below i.
                for (int k = ListX.size() - 1; k >= 0; k--) {
                    if (ListX.get(k) < i) {
                        pointOne = ListX.get(k);
                        break;
                    }
                }
                // Scans from the start for the smallest control x above i.
                for (int h = 0; h < ListX.size(); h++) {
                    if (ListX.get(h) > i) {
                        pointTwo = ListX.get(h);
                        break;
                    }
                }
                if (pointOne == -1) {
                    pointOne = 0;
                }
                if (pointTwo == -1) {
                    pointTwo = 20;
                }
                int y1 = hashmap.get(pointOne);
                int y2 = hashmap.get(pointTwo);
                int x1 = pointOne;
                int x2 = pointTwo;
                int x = i;
                pointOne = -1;
                pointTwo = -1;
                // Example: control points (0, 0), (8, 60), (20, 100); i = 4 gives 4 * 60 / 8 + 0 =
                // 30.
                bleHashmap.put(i, (((x - x1) * (y2 - y1)) / (x2 - x1)) + y1);
            } else {
                flag = false;
            }
        }
        // Only the selected x is updated in parameter's track; its other entries keep their
        // earlier values.
        int progressX = scaleseekbar_BallisticX.getProgress();
        int progressY = seekBar.getProgress();
        int[] track = parameter.getTrack();
        // track is parameter's own array, changed in place and then set back.
        track[progressX] = progressY;
        parameter.setTrack(track);
        parameter.setMouse_TrackType(1);
        AppState.getAppState().getParameter().setTrack(track);

        // Non-control points get 128 added, setting bit 7; initView and restore use that bit to
        // skip them. Example: 30 becomes 158.
        for (int i = 0; i < 21; i++) {
            if (!ListX.contains(i)) {
                bleHashmap.put(i, bleHashmap.get(i) + 128);
            }
        }
        // Byte 1 is 16: the track-type byte plus 15 point values.
        bytes_20[1] = 0x10;//16
        bytes_20[2] = (byte) 0xB4;//track
        bytes_20[3] = 0x00;
        // Track type 1 in byte 4 shifts the points to bytes 5..19.
        bytes_20[4] = 0x01;//track_type
        for (int i = 5; i < 20; i++) {

            // i - 5 maps bytes 5..19 to points 0..14; the receiver sends points 15..20 in the 0xC4
            // packet.
            bytes_20[i] = (byte) bleHashmap.get(i - 5).intValue();
        }

        // Routes the next replies to the track branch, with trackInt now 1.
        trackFlag = true;
        trackInt++;
    }

    /**
     * Sends the game dead-zone X progress with command 0xCA and stores it in both Parameters.
     */
    private void sortDeadZoneXData(SeekBar seekBar) {
        bytes_20[1] = 0x01;//1
        bytes_20[2] = (byte) 0xCA;//gameDeadzone_X
        bytes_20[3] = 0x00;
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        parameter.setGameDeadzone_X(seekBar.getProgress());
        AppState.getAppState().getParameter().setGameDeadzone_X(seekBar.getProgress());
    }

    /**
     * Same for Y with command 0xCB.
     */
    private void sortDeadZoneYData(SeekBar seekBar) {
        bytes_20[1] = 0x01;//1
        bytes_20[2] = (byte) 0xCB;//gameDeadzone_Y
        bytes_20[3] = 0x00;
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        parameter.setGameDeadzone_Y(seekBar.getProgress());
        AppState.getAppState().getParameter().setGameDeadzone_Y(seekBar.getProgress());
    }

    /**
     * Sends K with command 0xCC. Byte 1 is 4 but only byte 4 is non-zero.
     */
    private void sortTrajetoryKData(SeekBar seekBar) {
        bytes_20[1] = 0x04;// 4
        bytes_20[2] = (byte) 0xCC;// correction_A
        bytes_20[3] = 0x00;
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        // Correction_A is stored as [K, 0, 0, 0]; a 0..100 value is unchanged by the byte cast.
        int[] correctionA = {(byte) seekBar.getProgress(), 0, 0, 0};
        parameter.setCorrection_A(correctionA);
        AppState.getAppState().getParameter().setCorrection_A(correctionA);
    }

    /**
     * Sends B with command 0xD0 and stores it in both Parameters.
     */
    private void sortTrajetoryBData(SeekBar seekBar) {
        bytes_20[1] = 0x01;//1
        bytes_20[2] = (byte) 0xD0;//correction_B
        bytes_20[3] = 0x00;
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        parameter.setCorrection_B(seekBar.getProgress());
        AppState.getAppState().getParameter().setCorrection_B(seekBar.getProgress());
    }

    /**
     * Walk value, command 0x95.
     */
    private void sortWalkBtnData(SeekBar seekBar) {
        bytes_20[1] = 0x01;//1
        bytes_20[2] = (byte) 0x95;//walk
        bytes_20[3] = 0x00;
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        parameter.setWalk(seekBar.getProgress());
        AppState.getAppState().getParameter().setWalk(seekBar.getProgress());
    }

    /**
     * Snipe X value, command 0x92.
     */
    private void sortSnipeXData(SeekBar seekBar) {
        bytes_20[1] = 0x01;//1
        bytes_20[2] = (byte) 0x92;//snipe_X
        bytes_20[3] = 0x00;
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        parameter.setSnipe_X(seekBar.getProgress());
        AppState.getAppState().getParameter().setSnipe_X(seekBar.getProgress());
    }

    /**
     * Snipe Y value, command 0x93.
     */
    private void sortSnipeYData(SeekBar seekBar) {
        bytes_20[1] = 0x01;//1
        bytes_20[2] = (byte) 0x93;//snipe_Y
        bytes_20[3] = 0x00;
        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        parameter.setSnipe_Y(seekBar.getProgress());
        AppState.getAppState().getParameter().setSnipe_Y(seekBar.getProgress());
    }

    /**
     * Mic volume, command 0x96, the same command as the function restore's ninth packet. No slider
     * calls this method.
     */
    private void sortSenData(SeekBar seekBar) {
        bytes_20[1] = 0x01;//1
        bytes_20[2] = (byte) 0x96;//mic_Volume
        bytes_20[3] = 0x00;

        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        parameter.setMicVolume(seekBar.getProgress());
        AppState.getAppState().getParameter().setMicVolume(seekBar.getProgress());

    }

    /**
     * Headset mix, command 0x97, matching the function restore's tenth packet. No slider calls
     * this method.
     */
    private void sortPlayData(SeekBar seekBar) {
        bytes_20[1] = 0x01;//1
        bytes_20[2] = (byte) 0x97;//headseMix
        bytes_20[3] = 0x00;

        bytes_20[4] = (byte) seekBar.getProgress();
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        parameter.setHeadseMix(seekBar.getProgress());
        AppState.getAppState().getParameter().setHeadseMix(seekBar.getProgress());

    }

    /**
     * Nothing to do when a drag starts; values are sent when it ends.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Sends the final value of a drag with one packet, except for BallisticX, which only moves the
     * cursor.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // isInTouchMode is true for any touch-driven change, so this is the usual path for finger
        // drags.
        if (seekBar.isPressed() || seekBar.isInTouchMode()) {
            switch (seekBar.getId()) {
                case R.id.scaleseekbar_walkBtn:
                    sortWalkBtnData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_snipeBtnX:
                    sortSnipeXData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_snipeBtnY:
                    sortSnipeYData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_dpi:
                    sortDpiData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_deadzone:
                    sortMouseDeadZoneData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_speedx:
                    sortSpeedxData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_speedy:
                    sortSpeedyData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_yx:
                    sortYXData(seekBar);
                    sendToBle();
                    break;
                // BallisticX is never sent on its own; the point goes out when Y is set.
                case R.id.scaleseekbar_BallisticX:
                    sortBallisticXData(seekBar);
                    break;
                // The track is rebuilt after every Y drag, but it is sent only when the drag
                // changed Y from the user.
                case R.id.scaleseekbar_BallisticY:
                    sortBallisticYData(seekBar);
                    if (SeekbarState) {
                        sendToBle();
                        SeekbarState = false;
                    }
                    break;
                case R.id.scaleseekbar_deadzoneX:
                    sortDeadZoneXData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_deadzoneY:
                    sortDeadZoneYData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_trajetoryK:
                    sortTrajetoryKData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_trajetoryB:
                    sortTrajetoryBData(seekBar);
                    sendToBle();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Handles the five hold and invert switches. Each sets one device-state bit in parameter, then
     * sends the full state byte.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed separates finger taps from setChecked calls in initView and the restores,
        // which send nothing.
        if (buttonView.isPressed()) {
            switch (buttonView.getId()) {
                case R.id.backlight_hold:
                    if (isChecked) {
                        parameter.getDeviceState().setBlackLEDState(1);
                    } else {
                        parameter.getDeviceState().setBlackLEDState(0);
                    }
                    sendSwitchStateToBle();
                    break;
                case R.id.walk_hold:
                    if (isChecked) {
                        parameter.getDeviceState().setWalkHold(1);
                    } else {
                        parameter.getDeviceState().setWalkHold(0);
                    }
                    sendSwitchStateToBle();
                    break;
                case R.id.snipe_hold:
                    if (isChecked) {
                        parameter.getDeviceState().setSnipeHold(1);
                    } else {
                        parameter.getDeviceState().setSnipeHold(0);
                    }
                    sendSwitchStateToBle();
                    break;
                case R.id.quick_hold:
                    if (isChecked) {
                        parameter.getDeviceState().setQuickHold(1);
                    } else {
                        parameter.getDeviceState().setQuickHold(0);
                    }
                    sendSwitchStateToBle();
                    break;
                case R.id.vertical_look_hold:
                    if (isChecked) {
                        parameter.getDeviceState().setYReversal(1);
                    } else {
                        parameter.getDeviceState().setYReversal(0);
                    }
                    sendSwitchStateToBle();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Packs the eight device-state flags of parameter into one byte and sends it with command
     * 0x90. The same bits are then written to parameter and AppState, so AppState picks up the
     * switch changes made only in parameter.
     */
    public void sendSwitchStateToBle() {
        bytes_20[1] = 0x02;//2
        bytes_20[2] = (byte) 0x90;
        bytes_20[3] = 0x00;
        bit0 = parameter.getDeviceState().getBlackLEDState();
        bit1 = parameter.getDeviceState().getSnipeHold();
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = parameter.getDeviceState().getWalkHold();
        bit4 = parameter.getDeviceState().getADSUserNormal();
        bit5 = parameter.getDeviceState().getADSLock();
        bit6 = parameter.getDeviceState().getYReversal();
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        // Bit 7 is the first character. Example: LED 1, snipe 0, quick 1, walk 1, others 0 gives
        // "00001101", which is 13. Values 128..255 wrap to negative bytes with the same bits.
        bytes_20[4] = (byte)Integer.parseInt(bit7+""+ bit6+""+ bit5+""+bit4+""+bit3+""+bit2+""+bit1+""+bit0,2);
        bytes_20[5] =0x00;
        for (int i = 6; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
        // Sent before the write-back; the handler reads bytes_20 later, and the lines below do not
        // touch it.
        sendToBle();
        parameter.getDeviceState().setBlackLEDState(bit0);
        parameter.getDeviceState().setSnipeHold(bit1);
        parameter.getDeviceState().setQuickHold(bit2);
        parameter.getDeviceState().setWalkHold(bit3);
        parameter.getDeviceState().setADSUserNormal(bit4);
        parameter.getDeviceState().setADSLock(bit5);
        parameter.getDeviceState().setYReversal(bit6);
        parameter.getDeviceState().setDPADKeyMode(bit7);

        // Copies all eight bits, not only the one that changed, so AppState matches the byte just
        // sent.
        AppState.getAppState().getParameter().getDeviceState().setBlackLEDState(bit0);
        AppState.getAppState().getParameter().getDeviceState().setSnipeHold(bit1);
        AppState.getAppState().getParameter().getDeviceState().setQuickHold(bit2);
        AppState.getAppState().getParameter().getDeviceState().setWalkHold(bit3);
        AppState.getAppState().getParameter().getDeviceState().setADSUserNormal(bit4);
        AppState.getAppState().getParameter().getDeviceState().setADSLock(bit5);
        AppState.getAppState().getParameter().getDeviceState().setYReversal(bit6);
        AppState.getAppState().getParameter().getDeviceState().setDPADKeyMode(bit7);
    }

    /**
     * Replaces entry 0 of the stored profile with parameter and writes the profile back under
     * "key". A profile must already be stored under prefrenceName.
     */
    @Override
    public void save() {
        SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(), prefrenceName);
        XOneProfile xOneProfile_save = saveObjectUtil.getObject("key", XOneProfile.class);
        // The other entries of the stored list are kept as they are.
        List<Parameter> list = xOneProfile_save.getProfileSetDat();
        list.set(0, parameter);
        xOneProfile_save.setProfileSetDat(list);
        saveObjectUtil.setObject("key", xOneProfile_save);
    }

    /**
     * Registers the reply receiver once per activity. The static flag stops a second registration
     * until unRegisterBroadcast clears it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag lives in GameSetingsActivity, so another fragment using it can also block this
        // registration.
        if (!GameSetingsActivity.normalFlag) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE);
            filter.addAction(DeviceActivity.UPDATE_MOUSE_INFO);
            getActivity().registerReceiver(gameSettingBroadcastReceiver, filter);
            GameSetingsActivity.normalFlag = true;
        }

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Same guarded registration as onResume, for callers using the interface.
     */
    @Override
    public void registerBroadcast() {
        if (!GameSetingsActivity.normalFlag) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE);
            filter.addAction(DeviceActivity.UPDATE_MOUSE_INFO);
            getActivity().registerReceiver(gameSettingBroadcastReceiver, filter);
            GameSetingsActivity.normalFlag = true;
        }
    }

    /**
     * Unregisters and clears the shared flag. When the activity is already gone, nothing is done.
     */
    @Override
    public void unRegisterBroadcast() {
        if (getActivity() != null) {
            try {
                getActivity().unregisterReceiver(gameSettingBroadcastReceiver);
                GameSetingsActivity.normalFlag = false;
            } catch (IllegalArgumentException e) {
                // Only the framework's not-registered error is ignored; any other
                // IllegalArgumentException is rethrown.
                if (e.getMessage().contains("Receiver not registered")) {

                } else {
                    throw e;
                }
            }
        }

    }

    /**
     * Opens the key dialog for row position (0..20) and applies the choice to the row, both
     * Parameters and the device.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's current code and the default for the same index are offered, e.g. row 3 offers
        // defaultParameter's keyMove[3].
        AssignPadDialog assignPadDialog = new AssignPadDialog(getContext(), lists.get(position).getButtonName(),
                lists.get(position).getXoneKeyMoveData(), defaultParameter.getKeyMove()[position], new AssignDialogListener() {

            @Override
            public void assignBack(int keyMove) {
                if (keyMove != -1) {
                    lists.get(position).setKeyMove(Util.keyMove2Key(keyMove));
                    lists.get(position).setXoneKeyMoveData(keyMove);
                    // position is the keyMove index, since row n was built from keyMove[n].
                    parameter.getKeyMove()[position] = keyMove;
                    AppState.getAppState().getParameter().getKeyMove()[position] = keyMove;
                    adapter.notifyDataSetChanged();
                    bytes_20[1] = 0x01;//1
                    // Command is index + 0x54, as for the other key writes; e.g. row 3 (Button4)
                    // sends 0x57.
                    bytes_20[2] = (byte) (position + 0x54);
                    bytes_20[3] = 0x00;
                    bytes_20[4] = (byte) keyMove;
                    for (int i = 5; i < 20; i++) {
                        bytes_20[i] = 0x00;
                    }
                    sendToBle();
                }


            }
        });

        assignPadDialog.show();

    }
}
