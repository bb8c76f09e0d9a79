/*
 * Edits one profile's ADS, mouse, aiming-curve, dead-zone and function-key settings and writes
 * each change to the device. initData loads entry 1 of the stored XOneProfile into parameter, and
 * initView binds the widgets and fills them from it. Every edit then updates parameter and stages
 * a frame in bytes_20, which sendToBle hands to mHandler for broadcasting. Multi-frame writes
 * build all their frames in a larger buffer, send the first, and let gameSettingBroadcastReceiver
 * send each next frame when the device reports success. registerBroadcast must run for responses
 * to arrive, and save writes parameter back into the stored profile.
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
import com.zalnenix.keyboard.enitity.bledata.State_Mask;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.AssignDialogListener;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.OutPutListener;
import com.zalnenix.keyboard.inter.SaveProfile;
import com.zalnenix.keyboard.surfaceview.Surfaceview_BallisticCurve;
import com.zalnenix.keyboard.surfaceview.Surfaceview_DeadZone;
import com.zalnenix.keyboard.surfaceview.Surfaceview_Trajectory;
import com.zalnenix.keyboard.ui.DelayActivity;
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
 * Implementing these listener interfaces lets a single instance act as the click, seek bar,
 * checked-change and item-click listener for its views.
 *
 * Settings screen that mirrors the fields of a Parameter into seek bars, switches and images;
 * refreView pushes the current values into the widgets.
 *
 * Settings page for the mouse, ballistic-curve, dead-zone and function-key options. A single
 * instance of this class handles every click, slider, switch and list-item event on the page.
 * Values are read from parameter, and a value that takes two bytes is stored low byte first.
 *
 * Settings page that edits a Parameter and pushes each change to the device as 20-byte frames.
 * Byte 0 is 0x90, byte 1 counts the data bytes, bytes 2 and 3 carry a 16-bit address low byte
 * first, and data starts at byte 4. A single key write uses address 232 + its keyMove index, e.g.
 * index 22 goes to 254.
 *
 * Screen for the mouse and aiming settings. Each change is staged as a 20-byte frame and handed to
 * mHandler for BLE sending.
 *
 * Tuning page that builds 20-byte packets from slider values and mirrors each value into
 * parameter. Byte 1 holds a tag, bytes 2 and 3 a 16-bit id stored low byte first, and bytes 4
 * onward the data.
 *
 * Page of ADS settings. Each change is written to the device as a 20-byte packet in bytes_20: byte
 * 1 is the value count (1, 2 or 0x10), bytes 2 and 3 are the low and high address bytes, values
 * start at index 4, and the remaining bytes are zeroed.
 */
public class Fragment_ads extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, SaveProfile, NotifyBroadcast, AdapterView.OnItemClickListener {
    /**
     * Copied from the loaded profile's device state in initData. Being static, the value is shared
     * by every instance of this class and stays after the fragment is gone.
     */
    public static int AdsUserNormal = -1;
    /**
     * Built in initView over lists. Every change to lists in this class is followed by
     * notifyDataSetChanged so the key list redraws.
     */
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
    /**
     * Scratch bits for packing the device state byte. bit7 is written first in the binary string,
     * so it becomes the most significant bit. Each value is expected to be 0 or 1: for example
     * bit0 = 1, bit3 = 1 and bit6 = 1 give "01001001", which is 73.
     */
    private int bit0, bit1, bit2, bit3, bit4, bit5, bit6, bit7;
    private TextView button1_text_view;
    private Button button_lineBtn;
    private CustomTipDialog customTipDialog;
    //轨迹练习
    private float trajetoryK;
    private RelativeLayout deadZoneRL;
    private ImageView dead_zone;
    private ImageButton dead_zone_tip;
    private ImageButton deadzoneX_addBtn;
    private ImageButton deadzoneX_minusBtn;
    private ImageButton deadzoneY_addBtn;
    private ImageButton deadzoneY_minusBtn;
    /**
     * Asset file name under assets/profile/ that defaultToNewStatus reads. initData picks it from
     * the profile type and must set it before defaultToNewStatus is first called.
     */
    private String defaultNameString;
    /**
     * Parameters parsed from the defaults asset, loaded once in initData. Its key-move values are
     * passed to each AssignPadDialog as the default for the matching slot, and the same slot index
     * is used for the dialog and the write.
     */
    private Parameter defaultParameter;
    private Button dpBtn;
    private ImageView dpi;
    private RelativeLayout dpiRL;
    private ImageButton dpi_addBtn;
    private ImageButton dpi_minusBtn;
    private ImageButton dpi_tip;
    /**
     * Game dead-zone Y scaled as progress * 64 / 100, so progress 50 gives 32.0. The trajectory B
     * preview multiplies its own fraction by this value, so B's preview depends on the last Y
     * value the bar reported.
     */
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
     * Created in onCreateView. Message 0 broadcasts the frame in bytes_20, starts the timer and
     * shows the loading dialog; message 1 stops the timer and closes the dialog.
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
    /**
     * Profile type read from the database for local profiles; it picks the defaults file in
     * initData and is passed on to DelayActivity as an extra.
     */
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
    //曲线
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
    /**
     * Intent extra naming the profile source. "local_profile" selects the database path in
     * initData, and sendToBle compares it with "device_profile" when the device type is 3.
     */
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
     * Expanded state of the mouse, assign and function sections. Each click on a section header
     * flips its flag, swaps the on/off image and shows or hides the section.
     */
    private Boolean mouseFlag = false;
    private Boolean assignFlag = false;
    private Boolean functionFlag = false;
    /**
     * Expanded state of the keyboard, joystick and mouse assign panels, each toggled by a click on
     * its own header.
     */
    private Boolean assign_keyboard_flag = false, assign_joystick_flag = false, assign_mouse_flag = false;
    /**
     * Integer keys are compared by value, so putting an existing key replaces its earlier value
     * instead of adding a second entry.
     * Starts with two points, 0 mapped to 0 and 20 mapped to 100. ListX holds the same keys in
     * insertion order.
     * Ballistic curve points keyed by x, 0 to 20. ListX holds the same keys in insertion order for
     * the curve view.
     * X position to user-set Y for the ballistic curve.
     */
    private HashMap<Integer, Integer> hashmap = new HashMap<>();
    /**
     * Keys of hashmap that are real curve points. Insertion order holds until sortBallisticYData
     * or the straight-line button sorts it ascending, and the neighbour scans in
     * sortBallisticYData rely on that ascending order.
     */
    private List<Integer> ListX = new ArrayList<>();
    /**
     * X position 0 to 20 last chosen on the ballistic X bar. A ballistic Y change stores its value
     * in hashmap under this key, and sortBallisticXData reads it to find neighbours.
     */
    private int postion = 0;
    /**
     * Starts at -1, a value no list index can equal.
     * -1 means no neighbour found yet. The lookups reset these after each use.
     */
    private int pointOne = -1;
    private int pointTwo = -1;
    /**
     * Same value-keyed replacement rule as the other map: a repeated key overwrites.
     * Index-to-value copy of the saved track array, used to fill track packets.
     * Y for all 21 X positions, 0 to 20, as built for the ballistic packet.
     */
    private HashMap<Integer, Integer> bleHashmap = new HashMap<>();
    /**
     * Package-private, unlike most fields here, so code in the same package can read or change it.
     * Used as a long 1 for building the bit-7 mask.
     */
    long long_1 = 1L;
    /**
     * Set by sortBallisticYData after it stages the first curve frame, so the response receiver
     * builds and sends the second frame instead of reporting a result.
     */
    private boolean trackFlag = false;
    /**
     * Curve frames sent so far: 1 after the first frame is staged, 2 after the receiver sends the
     * second. With 2, the next success response ends the sequence and resets this to 0.
     */
    private int trackInt = 0;
    /**
     * ADS delay in milliseconds, built from two stored bytes, low byte first. It is passed to
     * DelayActivity and replaced by the value DelayActivity returns.
     */
    private int delayTime = 0;
    /**
     * Java zero-fills new arrays, so this buffer holds twenty zero bytes until written, and any
     * index outside 0 to 19 throws ArrayIndexOutOfBoundsException.
     * The single outgoing 20-byte packet, reused for every request this fragment sends.
     * The single packet handed to sendToBle.
     * The single 20-byte frame that is staged for the next send.
     * Reused for every packet. Each sort method overwrites bytes 1 to 19; byte 0 is never written
     * here.
     */
    private byte[] bytes_20 = new byte[20];
    /**
     * Profile name from the launching intent. It forms prefrenceName, the key under which the
     * profile is stored.
     */
    private String name = "";
    /**
     * Copy of parameter's LR3DP mode taken at the end of initView.
     */
    private int joystrickInt = 0;
    private String rsORLsType = "";
    /**
     * Holds the stored profile after initData, or null when nothing is saved under prefrenceName.
     * In that case parameter stays a fresh Parameter and lists stays empty.
     */
    private XOneProfile xOneProfile = new XOneProfile();
    /**
     * Working copy of the page's settings, entry 1 of the profile. Every edit changes it when its
     * frame is staged, refreView reads from it, and save writes it back to storage.
     */
    private Parameter parameter = new Parameter();
    //曲线传参
    private byte[] bytes_40_line = new byte[40];
    /**
     * True while the two straight-line curve frames in bytes_40_line are being sent. The receiver
     * checks it before every other flag.
     */
    private boolean mouse_curve_line = false;
    /**
     * Index of the next 20-byte chunk in a multi-frame write. The starting click sends chunk 0 and
     * sets its counter to 1, so each success response sends the chunk at the counter, and a
     * counter equal to the chunk count ends the sequence.
     */
    private int mMouseLinePos = 0;
    private int mMousePos = 0;
    private int mPadPos = 0;
    private int mFunctionPos = 0;
    private int mAdsPos = 0;
    /**
     * Each buffer here is allocated once per instance with a fixed length and zero-filled; writes
     * reuse the same array rather than allocating a new one.
     * Twelve 20-byte mouse frames stored back to back at offsets 0, 20, ..., 220.
     */
    private byte[] bytes_240 = new byte[240];
    /**
     * Two pad key frames at offsets 0 and 20, used by pad recovery and pad delete.
     */
    private byte[] bytes_40 = new byte[40];
    /**
     * Ten function frames at offsets 0, 20, ..., 180, built by function_recoveryOrDefault.
     */
    private byte[] bytes_200 = new byte[200];
    /**
     * Eight frames at offsets 0 to 140, built by sendDatasToBle when ADS is switched off.
     */
    private byte[] bytes_160 = new byte[160];
    /**
     * Each flag marks one multi-frame write in progress. The receiver tests them in a fixed order
     * and handles a response only under the first flag that is true, so one sequence at a time is
     * expected.
     */
    private boolean mouse_recovery = false;
    private boolean pad_recovery = false;
    private boolean funciton_recovery = false;
    private boolean pad_mouse_recovery = false;
    private boolean ads_open = false;
    /**
     * Starts at -1.
     * Passed to JudgeToastutil to choose the result message.
     */
    private int toastInt = -1;
    /**
     * Set when a dead-zone Y or K frame is sent from the progress callback. The next response then
     * sends one more frame, writing 0 to address 272, instead of reporting a result.
     */
    private boolean deadzoneAndK_Data = false;

    /**
     * Handles device responses and sends the next 20-byte chunk of a pending multi-packet write.
     */
    private BroadcastReceiver gameSettingBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the game-setting response action is handled. Other actions skip all work,
            // including abortBroadcast.
            if(intent.getAction() == MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE){
                if(intent != null){
                    // Byte 4 of the response is read as the status: 1 means the last frame was
                    // accepted, and any other value fails the current sequence.
                    byte[] data = intent.getByteArrayExtra("data");
                    // Curve-line sequence: two chunks from bytes_40_line. The click already sent
                    // chunk 0 and set mMouseLinePos to 1, so the first success sends chunk 1 and
                    // the second success ends the write.
                    if(mouse_curve_line){
                        if(data[4] == 1 ){
                            if(mMouseLinePos < 2){
                                for(int i=0;i<20;i++){
                                    // The copy reuses bytes_20 as the outgoing buffer, overwriting
                                    // whatever frame it held before.
                                    bytes_20[i] = bytes_40_line[mMouseLinePos*20+i];
                                }
                                mMouseLinePos = mMouseLinePos + 1;
                                Intent intent_mouse_line = new Intent(Fragment_normal.SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_mouse_line.putExtra("bytes_20",bytes_20);
                                // Follow-up chunks go straight out as a broadcast instead of
                                // through mHandler, so the timer and loading dialog started with
                                // the first chunk keep running until the sequence ends.
                                getActivity().sendBroadcast(intent_mouse_line);
                            } else {
                                // All chunks acknowledged: stop the timer, close the dialog, clear
                                // the flag and counter, and replace the buffer with a zeroed
                                // array.
                                getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                mouse_curve_line = false;
                                mMouseLinePos = 0;
                                bytes_40_line = new byte[40];

                                ToastUtil.showShort(getContext(), R.string.parameter_success);
                            }
                        } else {
                            // A status other than 1 drops the remaining chunks and resets the same
                            // state as success, then shows the failure toast.
                            getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                            Util.closeLoadingDialog();
                            mouse_curve_line = false;
                            mMouseLinePos = 0;
                            bytes_40_line = new byte[40];

                            ToastUtil.showShort(getContext(), R.string.parameter_fail);
                        }
                    }else if(mouse_recovery){
                        // Mouse recovery or default: twelve chunks from bytes_240, with the click
                        // having sent chunk 0. toastInt tells JudgeToastutil whether to report a
                        // recovery or a default result.
                        if(data[4] == 1 ){
                            // Sends all 12 chunks, at offsets 0 through 220, before reporting
                            // success.
                            if(mMousePos < 12){
                                for(int i=0;i<20;i++){
                                    bytes_20[i] = bytes_240[mMousePos*20+i];
                                }
                                mMousePos = mMousePos + 1;
                                Intent intent_recover = new Intent(Fragment_normal.SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_recover.putExtra("bytes_20",bytes_20);
                                getActivity().sendBroadcast(intent_recover);
                            } else {
                                getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                mouse_recovery = false;
                                mMousePos = 0;
                                // A fresh zeroed array replaces the used one, so the next mouse
                                // write starts from a blank buffer.
                                bytes_240 = new byte[240];

                                JudgeToastutil.judge(getContext(), true, toastInt);
                            }
                        } else {
                            getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                            Util.closeLoadingDialog();
                            mouse_recovery = false;
                            mMousePos = 0;
                            bytes_240 = new byte[240];

                            JudgeToastutil.judge(getContext(), false, toastInt);
                        }
                    }else if(pad_recovery){
                        // Pad key recovery or delete: two chunks from bytes_40, following the same
                        // counter rule as the curve sequence.
                        if(data[4] == 1 ){
                            if(mPadPos < 2){
                                for(int i=0;i<20;i++){
                                    bytes_20[i] = bytes_40[mPadPos*20+i];
                                }
                                mPadPos = mPadPos + 1;
                                Intent intent_recover = new Intent(Fragment_normal.SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_recover.putExtra("bytes_20",bytes_20);
                                getActivity().sendBroadcast(intent_recover);
                            } else {
                                getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                pad_recovery = false;
                                mPadPos = 0;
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
                    }else if(funciton_recovery){
                        // Function recovery or default: ten chunks from bytes_200. The click sent
                        // chunk 0, so nine more go out as each success arrives.
                        if(data[4] == 1 ){
                            // Sends all 10 chunks, at offsets 0 through 180, before reporting
                            // success.
                            if(mFunctionPos < 10){
                                for(int i=0;i<20;i++){
                                    bytes_20[i] = bytes_200[mFunctionPos*20+i];
                                }
                                mFunctionPos = mFunctionPos + 1;
                                Intent intent_recover = new Intent(Fragment_normal.SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_recover.putExtra("bytes_20",bytes_20);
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
                    }else if(pad_mouse_recovery){
                        // Pad mouse recovery sends a single frame, so the first response ends it
                        // whatever the status.
                        if(data[4] == 1 ){
                            getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                            Util.closeLoadingDialog();
                            pad_mouse_recovery = false;

                            JudgeToastutil.judge(getContext(), true, toastInt);
                        } else {
                            getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                            Util.closeLoadingDialog();
                            pad_mouse_recovery = false;

                            JudgeToastutil.judge(getContext(), false, toastInt);
                        }
                    }else if(ads_open){
                        // ADS-off sync: eight chunks from bytes_160, built by sendDatasToBle, with
                        // the click having sent chunk 0.
                        if(data[4] == 1 ){
                            if(mAdsPos < 8){
                                for(int i=0;i<20;i++){
                                    bytes_20[i] = bytes_160[mAdsPos*20+i];
                                }
                                mAdsPos = mAdsPos + 1;
                                Intent intent_recover = new Intent(Fragment_normal.SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_recover.putExtra("bytes_20",bytes_20);
                                getActivity().sendBroadcast(intent_recover);
                            } else {
                                getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                ads_open = false;
                                mAdsPos = 0;
                                bytes_160 = new byte[160];
                                ToastUtil.showShort(getContext(), R.string.parameter_success);
                            }
                        } else {
                            getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                            Util.closeLoadingDialog();
                            ads_open = false;
                            mAdsPos = 0;
                            bytes_160 = new byte[160];
                            ToastUtil.showShort(getContext(), R.string.parameter_fail);

                        }
                    }else if (trackFlag){
                        if(data[4] == 1 ){
                            if(trackInt<2){
                                // Count 6 for the six remaining points, written at address 344,
                                // which is 328 + 16, just past the first frame's sixteen data
                                // bytes.
                                bytes_20[1]=0x06;

                                // Integer.toBinaryString gives no leading zeros, so the string is
                                // padded to 16 characters; characters 0 to 7 then form the high
                                // byte and 8 to 15 the low byte. 344 is 0x0158, giving byte 3 =
                                // 0x01 and byte 2 = 0x58.
                                String s_ballisticY = Integer
                                        .toBinaryString(344);
                                int length_ballisticY = s_ballisticY.length();
                                if (length_ballisticY <= 16) {
                                    for (int i = 0; i < 16 - length_ballisticY; i++) {
                                        s_ballisticY = "0" + s_ballisticY;
                                    }
                                }
                                bytes_20[3] = (byte) Integer.parseInt(s_ballisticY
                                        .substring(0, 8), 2);
                                bytes_20[2] = (byte) Integer.parseInt(s_ballisticY
                                        .substring(8, 16), 2);

                                for(int i=4;i<10;i++){
                                    // i + 11 for i = 4 to 9 reads keys 15 to 20, the last six of
                                    // the 21 points; keys 0 to 14 went out in the first frame.
                                    bytes_20[i]=(byte)(int)bleHashmap.get(i+11);
                                }
                                for(int i=10;i<20;i++){
                                    // Clearing bytes 10 to 19 removes the tail of the first frame
                                    // left in the shared buffer.
                                    bytes_20[i]=0x00;
                                }

                                Intent intent_track = new Intent(Fragment_normal.SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_track.putExtra("bytes_20",bytes_20);
                                getActivity().sendBroadcast(intent_track);

                                trackInt ++;
                            } else {
                                // trackInt has reached 2, so both curve frames were acknowledged.
                                trackInt=0;
                                trackFlag = false;
                                getActivity().sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                ToastUtil.showShort(getContext(), R.string.parameter_success);
                            }

                        } else {
                            trackInt=0;
                            trackFlag = false;
                            getActivity().sendBroadcast(new Intent(Fragment_main.stopTimer));
                            Util.closeLoadingDialog();
                            ToastUtil.showShort(getContext(), R.string.parameter_fail);
                        }
                    }else if (deadzoneAndK_Data) {
                        // Count 1 at address 272 (0x0110, giving byte 3 = 0x01 and byte 2 = 0x10)
                        // with data byte 0.
                        bytes_20[1]=0x01;
                        String s = Integer
                                .toBinaryString(272);
                        int length = s.length();
                        if (length <= 16) {
                            for (int i = 0; i < 16 - length; i++) {
                                s = "0" + s;
                            }
                        }
                        bytes_20[3] = (byte) Integer.parseInt(s
                                .substring(0, 8), 2);
                        bytes_20[2] = (byte) Integer.parseInt(s
                                .substring(8, 16), 2);
                        bytes_20[4]= 0x00;
                        for(int i=5;i<20;i++){
                            bytes_20[i]=0x00;
                        }
                        deadzoneAndK_Data = false;
                        Intent intent_track = new Intent(Fragment_normal.SYSTEM_PROFILE_GAMESETTING_REQUEST);
                        intent_track.putExtra("bytes_20",bytes_20);
                        getActivity().sendBroadcast(intent_track);
                    }else {
                        // Single-frame writes end here: message 1 stops the timer and closes the
                        // dialog, then the status picks the success or failure toast.
                        mHandler.sendEmptyMessage(1);
                        if(data[4] == 1 ){
                            ToastUtil.showShort(getContext(), R.string.parameter_success);
                        } else {
                            ToastUtil.showShort(getContext(), R.string.parameter_fail);
                        }
                    }
                }
                // Called after any handled response, so receivers after this one in an ordered
                // broadcast do not get it.
                abortBroadcast();
            }
        }
    };

    /**
     * Overrides an interface method. It collapses the DPI section when the stored DPI type is no
     * longer 400 while the section is open; with type 400, or with the section closed, nothing
     * changes.
     */
    @Override
    public void updateMouseInfo() {
        if ((PreferenceUtil.getIntData(getContext(),
                Constant.DPI_TYPE) != 400) && dpiFlag) {
            dpiFlag = false;
            dpi.setImageDrawable(getResources()
                    .getDrawable(R.mipmap.off_small));
            scaleseekbar_dpiRL.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout only on the first call and reuses rootView afterwards. The handler and
     * delayed setup are created on every call, and initData and initView run 100 ms later, so no
     * widget field is set when this method returns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragmen_ads, container, false);
        }
        // The handler runs on the main thread's queue, so bytes_20 is read when message 0 is
        // handled, not when sendToBle posts it; a later write to bytes_20 during the same event
        // changes what goes out.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        getActivity().sendBroadcast(new Intent(Fragment_main.startTimer));

                        Intent intent = new Intent(Fragment_normal.SYSTEM_PROFILE_GAMESETTING_REQUEST);
                        intent.putExtra("bytes_20",bytes_20);
                        getActivity().sendBroadcast(intent);
                        Util.showLoadingDialog(getContext(), false);
                        break;
                    case 1:
                        getActivity().sendBroadcast(new Intent(Fragment_main.stopTimer));
                        Util.closeLoadingDialog();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // Load data and views after a short delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // initData must run first, because initView reads parameter, hashmap and lists,
                // which initData fills.
                initData();
                initView();
            }
        },100);
        return rootView;
    }

    /**
     * Seeds the curve end points, reads the profile name and type from the launching intent, loads
     * the defaults asset and then the stored profile, and fills parameter, bleHashmap and lists
     * from entry 1.
     */
    public void initData() {
        // (0, 0) and (20, 100) are seeded as curve points; the interpolation lookups fall back to
        // keys 0 and 20 and read them from hashmap.
        hashmap.put(0, 0);
        hashmap.put(20, 100);
        ListX.add(0);
        ListX.add(20);

        // Header byte set once here. Later frame builders write only bytes 1 to 19 of bytes_20 or
        // copy staged frames that also start with 0x90.
        bytes_20[0] = (byte) 0x90;
        name = getActivity().getIntent().getStringExtra("name");
        type = getActivity().getIntent().getStringExtra("type");
        // Local profiles are looked up in the database by name. Any other type is a system profile
        // whose storage key is built from the name and number extras.
        if (type.equals("local_profile")) {
            prefrenceName = name;
            UseDataBase useDataBase = new UseDataBase(getContext());
            ProfileListItem profileListItem = useDataBase
                    .queryProfileByName(prefrenceName);
            profileType = profileListItem.getType();
            // A type-0 profile with a game name takes its defaults file from it, for example
            // "abc" gives "abc.txt".
            if (profileType == 0) {
                if(profileListItem.getGameName() != null){
                    gameName = profileListItem.getGameName();
                    defaultNameString = gameName + ".txt";
                }else {
                    defaultNameString = "xone_offical.txt";
                }
            } else {
                defaultNameString = "xone_default.txt";
            }
        } else {
            // For example name "abc" with number 3 gives "system_system_abc_3"; a missing number
            // extra gives -1 in the key.
            prefrenceName = "system_system_" + name + "_" + getActivity().getIntent().getIntExtra("number", -1);
            defaultNameString = "xone_default.txt";
        }

        // Runs after defaultNameString is set, since defaultToNewStatus builds its resource path
        // from it.
        defaultParameter = defaultToNewStatus();

        SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(), prefrenceName);
        // Reads the object stored under "key" for this profile; null when nothing was saved, which
        // skips the rest of the loading.
        xOneProfile = saveObjectUtil.getObject("key", XOneProfile.class);
        if (xOneProfile != null) {
            // Index 1 of the profile set is the page this fragment edits; pad mouse recovery reads
            // index 0 instead.
            parameter = xOneProfile.getProfileSetDat().get(1);

            AdsUserNormal = parameter.getDeviceState().getADSUserNormal();

            // bleHashmap starts as an index-to-value copy of the 21 saved track values, so the
            // receiver can build the second curve frame even before any Y edit.
            for (int i = 0; i < 21; i++) {
                bleHashmap.put(i, parameter.getTrack()[i]);
            }
            int[] KeyMoves = parameter.getKeyMove();
            // One list row per key slot 0 to 20, labelled Button1 to Button21. The row index
            // equals the keyMove index used by onItemClick.
            for (int i = 0; i < 21; i++) {
                KeyMoveInfo keyMoveInfo = new KeyMoveInfo();
                keyMoveInfo.setKeyMove(Util.keyMove2Key(KeyMoves[i]));
                keyMoveInfo.setXoneKeyMoveData(KeyMoves[i]);
                keyMoveInfo.setButtonName("Button" + (i + 1));
                lists.add(keyMoveInfo);
            }
        }
    }

    /**
     * Storage key for SaveObjectUtil and the database name lookup, set in initData and used by
     * save and every recovery.
     */
    private String prefrenceName = "";
    /**
     * Set when a ballistic Y change records a point. onStopTrackingTouch sends the curve only when
     * it is set, then clears it.
     */
    private Boolean SeekbarState = false;
    private String gameName = null;
    /**
     * Set by each plus or minus button just before it moves its bar, so onProgressChanged stages
     * and sends exactly that change and clears the flag. Drags leave it false and send from
     * onStopTrackingTouch instead.
     */
    private Boolean SendFlag = false;
    /**
     * Open state of each collapsible setting row. A row click flips its flag, swaps the small
     * on/off image and shows or hides the row's controls.
     */
    private Boolean dpiFlag = false;
    private Boolean deadZoneFlag = false;
    private Boolean speedFlag = false;
    private Boolean yxFlag = false;
    private Boolean ballisticFlag = false;
    private Boolean game_deadZoneFlag = false;
    private Boolean trajectoryFlag = false;
    private Boolean walkFlag = false;
    private Boolean snipeFlag = false;
    private Boolean quickFlag = false;
    private Boolean sensitivityFlag = false;
    private Boolean playChatFlag = false;
    /**
     * Rows for key slots 0 to 20 shown in xone_keyboard_listview; pad recovery and pad delete
     * clear and refill it.
     */
    private List<KeyMoveInfo> lists = new ArrayList<>();
    /**
     * Set when a dead-zone Y or K change resets the B bar to 0, so the B bar's own progress
     * callback skips once instead of redrawing and sending.
     */
    private boolean deadzoneAndK_flag = false;

    // 特殊位长数据获取 Parameter.getXX();
    public void refreView(){
        // Copies parameter into the widgets without sending anything; the ADS switch calls it
        // after merging settings. It returns early when the ADS delay or key moves are missing.
        if(parameter.getADSDelay()==null||parameter.getKeyMove()==null)return;

            /** ADS日常延迟测试 **/
            if (parameter.getDeviceState().getADSUserNormal() == 1)
            {
                // ADS on hides the ads_use view and off shows it. setChecked here does not send,
                // because onCheckedChanged acts only on pressed buttons.
                fragment_ads_ads_switch.setChecked(true);
                ads_use.setVisibility(View.GONE);
            } else {
                fragment_ads_ads_switch.setChecked(false);
                ads_use.setVisibility(View.VISIBLE);
            }
            int[] delay_time = parameter.getADSDelay();
            // Low byte first: [232, 3] gives 232 + 3 * 256 = 1000 ms.
            delayTime = delay_time[0] + delay_time[1] * 256;
            fragment_ads_delay.setText(delayTime + "ms");

            /** ADS锁定开关 **/
            if (parameter.getDeviceState().getADSLock() == 1) {
                fragment_ads_lock_switch.setChecked(true);
            } else {
                fragment_ads_lock_switch.setChecked(false);
            }

            // DPI is stored counting from 1 and the bar counts from 0, so a stored 3 shows as
            // progress 2; sortDpiData adds the 1 back.
            scaleseekbar_dpi.setProgress(parameter.getMouse_DPI() - 1);

            // 16bit
            int mouse_xy = parameter.getMouse_XY()[0] + parameter.getMouse_XY()[1]*256;
            // The two Y/X bytes form one value, low byte first: [4, 1] gives 4 + 256 = 260.
            scaleseekbar_yx.setProgress(mouse_xy);

            int deadzone = parameter.getMouse_Deadzone();
            scaleseekbar_deadzone.setProgress(deadzone);

            int speed_x = parameter.getMouse_Speed_X()[0];
            int speed_y = parameter.getMouse_Speed_Y()[0];
            // Only the first byte of each speed array drives its bar; sortSpeedxData and
            // sortSpeedyData store the second byte as 0.
            scaleseekbar_speedx.setProgress(speed_x);
            scaleseekbar_speedy.setProgress(speed_y);

            //// 弹道曲线
            int[] track = parameter.getTrack();
            // Entries with bit 7 clear are user points and are merged into hashmap; entries with
            // bit 7 set, such as 133, are interpolated values marked by the +128 in
            // sortBallisticYData and are skipped. hashmap is not cleared here, so points already
            // in it stay.
            for(int i=0;i<21;i++){
                if((track[i]&(long_1<<7))==0){
                    hashmap.put(i, track[i]);
                    if(!ListX.contains(i))
                        ListX.add(i);
                }
            }
            surfaceview_ballistic.invalidate();

            // The X bar returns to 0 and the Y bar shows the value at the first key of ListX,
            // which initData seeds as 0.
            scaleseekbar_BallisticX.setProgress(0);
            scaleseekbar_BallisticY.setProgress(hashmap.get(ListX.get(0)));

            int game_dead_zone_x = parameter.getGameDeadzone_X();
            int game_dead_zone_y = parameter.getGameDeadzone_Y();
            scaleseekbar_deadzoneX.setProgress(game_dead_zone_x);
            scaleseekbar_deadzoneY.setProgress(game_dead_zone_y);

            int Correction_B = parameter.getCorrection_B();
            // Only the first of the K bytes drives the bar; sortTrajetoryKData writes the other
            // three as 0.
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

            // Quick value 0 to 3 picks the output image, with 1 showing output_3 and 2 showing
            // output_2. Any other value leaves the image as it was.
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

    /**
     * 初始化控件
     */
    public void initView(){

        // Binds every widget, registers this fragment as the click, seek bar, switch and list
        // listener, sets each bar's range and then fills the widgets from parameter. It reads
        // parameter and lists, so initData must have run.
        mouseLL = (LinearLayout)rootView.findViewById(R.id.mouseLL);
        // The mouse detail layout is inflated without attaching it, so that addView below can add it
        // once, with match-parent params.
        mouse_detail = LayoutInflater.from(getContext()).inflate(R.layout.mouse_detail,mouseLL,false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mouseLL.addView(mouse_detail,params);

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

        // The delay row opens DelayActivity, and the two switches report through onCheckedChanged.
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
        // Each plus or minus button sets SendFlag in onClick and moves its bar by one step, which
        // lets the progress callback send the new value.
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
        // Each tip button opens a CustomTipDialog with its matching string.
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
        // Row headers toggle their detail areas in onClick; nothing is sent.
        deadZoneRL.setOnClickListener(this);
        speedRL.setOnClickListener(this);
        yxRL.setOnClickListener(this);
        ballisticRL.setOnClickListener(this);
        game_deadZoneRL.setOnClickListener(this);
        trajectoryRL.setOnClickListener(this);
        walkRL.setOnClickListener(this);
        snipeRL.setOnClickListener(this);
        quickRL.setOnClickListener(this);


        // Recovery buttons reload the saved profile and default buttons load the asset defaults;
        // both then rewrite the device in several frames.
        mouse_recoveryBtn.setOnClickListener(this);
        mouse_defaultBtn.setOnClickListener(this);
        funciton_recoveryBtn.setOnClickListener(this);
        funciton_defaultBtn.setOnClickListener(this);

        // Resets the ballistic curve to a straight line and sends it in two frames.
        button_lineBtn.setOnClickListener(this);

        // onProgressChanged handles plus/minus steps and live previews; onStopTrackingTouch sends
        // the value after a drag.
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

        // The DPI bar's progress is stored as index progress + 1; the shown range 400 to 3200 in
        // steps of 400 has eight values.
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


        // Rows come from lists, and clicks go to onItemClick, which opens the key dialog for that
        // slot.
        xone_keyboard_listview = (ListView)rootView.findViewById(R.id.xone_keyboard_listview);
        adapter = new KeyMoveAdapter(getContext(),lists);
        xone_keyboard_listview.setAdapter(adapter);
        xone_keyboard_listview.setOnItemClickListener(this);


        scaleseekbar_speedx.setRealityMin(0);
        scaleseekbar_speedx.setRealityMax(100);
        scaleseekbar_speedx.setRang(1);
        scaleseekbar_speedx.setLast(100);

        scaleseekbar_speedy.setRealityMin(0);
        scaleseekbar_speedy.setRealityMax(100);
        scaleseekbar_speedy.setRang(1);
        scaleseekbar_speedy.setLast(100);

        scaleseekbar_yx.setRealityMin(0);
        scaleseekbar_yx.setRealityMax(300);
        scaleseekbar_yx.setRang(1);
        scaleseekbar_yx.setLast(300);

        // The X bar's progress is used directly as the curve key 0 to 20 by sortBallisticXData and
        // sortBallisticYData.
        scaleseekbar_BallisticX.setRealityMin(0);
        scaleseekbar_BallisticX.setRealityMax(100);
        scaleseekbar_BallisticX.setRang(5);
        scaleseekbar_BallisticX.setLast(20);

        // Y progress 0 to 100 is the point's value; 100 plus the +128 mark, 228, still fits in one
        // unsigned byte.
        scaleseekbar_BallisticY.setRealityMin(0);
        scaleseekbar_BallisticY.setRealityMax(100);
        scaleseekbar_BallisticY.setRang(1);
        scaleseekbar_BallisticY.setLast(100);

        //准星移动曲线控件
        ViewTreeObserver vto = surfaceview_ballistic.getViewTreeObserver();
        // Waits for a layout pass where the view's visible rectangle has a non-zero centre, passes
        // that centre to the curve view and removes itself. Each pass, including earlier ones,
        // requests focus for the DPI bar.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                surfaceview_ballistic.getLocalVisibleRect(rect);
                int x = 0;
                int y = 0;
                if (rect.centerX() != 0 && rect.centerY() != 0) {
                    surfaceview_ballistic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    x = rect.centerX();
                    y = rect.centerY();
                    surfaceview_ballistic.setmCenterX(x);
                    surfaceview_ballistic.setmCenterY(y);

                    surfaceview_ballistic.postInvalidate();
                }

                scaleseekbar_dpi.setFocusable(true);
                scaleseekbar_dpi.setFocusableInTouchMode(true);
                scaleseekbar_dpi.requestFocus();
            }
        });


        //死区控件
        ViewTreeObserver vto1 = surfaceview_dead_zone.getViewTreeObserver();
        // Same wait-for-size rule for the dead-zone preview, which takes its centre through
        // setmData.
        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                surfaceview_dead_zone.getLocalVisibleRect(rect);
                int x = 0;
                int y = 0;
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
        // Same wait-for-size rule for the trajectory preview.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                surfaceview_trajetory.getLocalVisibleRect(rect);
                int x = 0;
                int y = 0;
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

        // Also sets the base SeekBar maximum to 100, matching the K range set above.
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

        // The curve view draws from the point list and map passed here; later edits call these
        // setters again before redrawing.
        surfaceview_ballistic.setListX(ListX);
        surfaceview_ballistic.setmHashMap(hashmap);
        surfaceview_ballistic.postInvalidate(); //重绘

        // Same mapping from parameter to widgets as refreView, plus the LR3DP mode copy at the
        // end.
        if (parameter.getADSDelay() != null && parameter.getKeyMove() != null
                ) {


            if(parameter.getDeviceState().getADSUserNormal() == 1){
                fragment_ads_ads_switch.setChecked(true);
                ads_use.setVisibility(View.GONE);
            }else{
                fragment_ads_ads_switch.setChecked(false);
                ads_use.setVisibility(View.VISIBLE);
            }

            int[] delay_time = parameter.getADSDelay();
            delayTime = delay_time[0]+delay_time[1]*256;

            fragment_ads_delay.setText(delayTime+"ms");

            if(parameter.getDeviceState().getADSLock() == 1){
                fragment_ads_lock_switch.setChecked(true);
            }else{
                fragment_ads_lock_switch.setChecked(false);
            }

            scaleseekbar_dpi.setProgress(parameter.getMouse_DPI() - 1);

            scaleseekbar_yx.setProgress(parameter.getMouse_XY()[0]+parameter.getMouse_XY()[1]*256);

            scaleseekbar_deadzone.setProgress(parameter.getMouse_Deadzone());

            int speed_x_i = parameter.getMouse_Speed_X()[0];
            int speed_y_i = parameter.getMouse_Speed_Y()[0];


            scaleseekbar_speedx.setProgress(speed_x_i);
            scaleseekbar_speedy.setProgress(speed_y_i);

            int[] track = parameter.getTrack();
            // Merges saved user points (bit 7 clear) into the seeded curve, as refreView does.
            for (int i = 0; i < 21; i++) {
                if ((track[i] & long_1<<7)==0) {
                    hashmap.put(i, track[i]);
                    if (!ListX.contains(i))
                        ListX.add(i);

                }
            }
            surfaceview_ballistic.invalidate();

            scaleseekbar_BallisticX.setProgress(0);
            scaleseekbar_BallisticY.setProgress(hashmap.get(ListX.get(0)));


            int game_dead_zone_x = parameter.getGameDeadzone_X();
           int game_dead_zone_y = parameter.getGameDeadzone_Y();

            scaleseekbar_deadzoneX.setProgress(game_dead_zone_x);
            scaleseekbar_deadzoneY.setProgress(game_dead_zone_y);

              int Correction_B = parameter.getCorrection_B(); //跳枪高度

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

            scaleseekbar_walkBtn.setProgress(parameter.getWalk()); //收集按钮

            int walk = parameter.getDeviceState().getWalkHold();
            if(walk==1){
                walk_hold_switch.setChecked(true);
            }else{
                walk_hold_switch.setChecked(false);
            }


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

            joystrickInt = parameter.getLR3DPmode();

            }

    }


    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Dispatches every click on this page by view id. Section headers only flip visibility,
     * plus/minus buttons move a bar and let onProgressChanged send, key buttons open
     * AssignPadDialog and send one key, and recovery, default and line buttons start multi-frame
     * writes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Reloads key slots 0 to 20 from saved entry 1, shows them in the list, copies them
            // into parameter and rewrites them on the device in two frames.
            case R.id.pad_recovery:
                // toastInt 0 selects the recovery wording in JudgeToastutil; the default buttons
                // use 1 and pad delete uses 2.
                toastInt = 0;
                SaveObjectUtil saveObjectUtil_pad = new SaveObjectUtil(getContext(), prefrenceName);
                Parameter recoverParameter_pad = saveObjectUtil_pad.getObject("key", XOneProfile.class).getProfileSetDat().get(1);

                final int keyMove_pad[] = recoverParameter_pad.getKeyMove();

                lists.clear();
                for (int n = 0; n < 21; n++) {
                    KeyMoveInfo keyMoveInfo = new KeyMoveInfo();
                    keyMoveInfo.setKeyMove(Util.keyMove2Key(keyMove_pad[n]));
                    keyMoveInfo.setXoneKeyMoveData(keyMove_pad[n]);
                    keyMoveInfo.setButtonName("Button" + (n + 1));
                    lists.add(keyMoveInfo);
                }
                adapter.notifyDataSetChanged();

                // Also restores the curve type from the saved entry; no curve frame is sent in
                // this case.
                parameter.setMouse_TrackType(recoverParameter_pad.getMouse_TrackType());

                for (int i = 0; i < 21; i++) {
                    parameter.getKeyMove()[i] = keyMove_pad[i];
                }

                byte bytes_20_pad_first[] = new byte[20];
                bytes_20_pad_first[0] = (byte) 0x90;
                // First frame: count 16 at address 232 (byte 3 = 0x00, byte 2 = 0xE8), data bytes
                // 4 to 19 = slots 0 to 15.
                bytes_20_pad_first[1] = 0x10;

                String s_pad_first = Integer.toBinaryString(232);
                int length_pad_first = s_pad_first.length();
                if (length_pad_first <= 16) {
                    for (int k = 0; k < 16 - length_pad_first; k++) {
                        s_pad_first = "0" + s_pad_first;
                    }
                }

                bytes_20_pad_first[3] = (byte) Integer.parseInt(s_pad_first.substring(0, 8), 2);
                bytes_20_pad_first[2] = (byte) Integer.parseInt(s_pad_first.substring(8, 16), 2);
                for (int pad = 4; pad < 20; pad++) {
                    bytes_20_pad_first[pad] = (byte) keyMove_pad[pad - 4];
                }
                for (int n = 0; n < 20; n++) {
                    bytes_40[n] = bytes_20_pad_first[n];
                }

                byte bytes_20_pad_second[] = new byte[20];
                bytes_20_pad_second[0] = (byte) 0x90;
                // Second frame: count 5 at address 248, which is 232 + 16. Data bytes 4 to 19 take
                // slots 16 to 31, and the count covers the first five, slots 16 to 20.
                bytes_20_pad_second[1] = 0x05;

                // 248 splits into byte 3 = 0x00 and byte 2 = 0xF8.
                String s_pad_seconed = Integer.toBinaryString(248);
                int length_pad_second = s_pad_seconed.length();
                if (length_pad_second <= 16) {
                    for (int k = 0; k < 16 - length_pad_second; k++) {
                        s_pad_seconed = "0" + s_pad_seconed;
                    }
                }

                bytes_20_pad_second[3] = (byte) Integer.parseInt(s_pad_seconed.substring(0, 8), 2);
                bytes_20_pad_second[2] = (byte) Integer.parseInt(s_pad_seconed.substring(8, 16), 2);

                for (int pad = 4; pad < 20; pad++) {
                    bytes_20_pad_second[pad] = (byte) keyMove_pad[pad - 4 + 16];
                }
                for (int n = 0; n < 20; n++) {
                    bytes_40[n+20] = bytes_20_pad_second[n];
                }
                // Chunk 0 is copied into bytes_20 now; the receiver sends chunk 1 when the device
                // reports success.
                for (int n = 0; n < 20; n++) {
                    bytes_20[n] = bytes_40[n];
                }
                // The flag and counter are set before sending, so the response finds pad_recovery
                // true and mPadPos at 1.
                pad_recovery = true;
                mPadPos++;
                sendToBle();

                break;

            case R.id.pad_delete:
                // Clears slots 0 to 20 in the list and in parameter, then writes zeros to the same
                // two addresses as recovery; toastInt 2 selects the delete message.
                toastInt = 2;

                lists.clear();

                for (int n = 0; n < 21; n++) {
                    KeyMoveInfo keyMoveInfo = new KeyMoveInfo();
                    keyMoveInfo.setKeyMove(Util.keyMove2Key(0));
                    keyMoveInfo.setXoneKeyMoveData(0);
                    keyMoveInfo.setButtonName("Button" + (n + 1));
                    lists.add(keyMoveInfo);
                }
                adapter.notifyDataSetChanged();

                for (int i = 0; i < 21; i++) {
                    parameter.getKeyMove()[i] = 0;
                }

                byte bytes_20_pad_delete_first[] = new byte[20];
                bytes_20_pad_delete_first[0] = (byte) 0x90;
                bytes_20_pad_delete_first[1] = 0x10;

                String s_pad_delete_first = Integer.toBinaryString(232);
                int length_pad_delete_first = s_pad_delete_first.length();
                if (length_pad_delete_first <= 16) {
                    for (int k = 0; k < 16 - length_pad_delete_first; k++) {
                        s_pad_delete_first = "0" + s_pad_delete_first;
                    }
                }

                bytes_20_pad_delete_first[3] = (byte) Integer.parseInt(s_pad_delete_first.substring(0, 8), 2);
                bytes_20_pad_delete_first[2] = (byte) Integer.parseInt(s_pad_delete_first.substring(8, 16), 2);
                for (int pad = 4; pad < 20; pad++) {
                    // All sixteen data bytes are zero, so slots 0 to 15 become 0 on the device.
                    bytes_20_pad_delete_first[pad] = 0x00;
                }
                for (int n = 0; n < 20; n++) {
                    bytes_40[n] = bytes_20_pad_delete_first[n];
                }

                // Same header and address as the second recovery frame (count 5, address 248),
                // with all data bytes zeroed.
                byte bytes_20_pad_delete_second[] = new byte[20];
                bytes_20_pad_delete_second[0] = (byte) 0x90;
                bytes_20_pad_delete_second[1] = 0x05;

                String s_pad_delete_seconed = Integer.toBinaryString(248);
                int length_pad_delete_second = s_pad_delete_seconed.length();
                if (length_pad_delete_second <= 16) {
                    for (int k = 0; k < 16 - length_pad_delete_second; k++) {
                        s_pad_delete_seconed = "0" + s_pad_delete_seconed;
                    }
                }

                bytes_20_pad_delete_second[3] = (byte) Integer.parseInt(s_pad_delete_seconed.substring(0, 8), 2);
                bytes_20_pad_delete_second[2] = (byte) Integer.parseInt(s_pad_delete_seconed.substring(8, 16), 2);
                for (int pad = 4; pad < 20; pad++) {
                    bytes_20_pad_delete_second[pad] = 0x00;
                }
                for (int n = 0; n < 20; n++) {
                    bytes_40[n+20] = bytes_20_pad_delete_second[n];
                }
                for (int n = 0; n < 20; n++) {
                    bytes_20[n] = bytes_40[n];
                }
                pad_recovery = true;
                mPadPos++;
                sendToBle();

                break;

            case R.id.SB_center:

                // Opens the key dialog with the button's current key from its tag and the default
                // slot 21 value. On a pick other than -1 the LR3DP mode picks the slot: mode 0
                // writes slot 21 at address 253, mode 1 slot 46 at 278, mode 2 slot 47 at 279.
                // Other modes only relabel the button.
                new AssignPadDialog(getContext(), rsORLsType, (int) sbBtn.getTag(), defaultParameter.getKeyMove()[21], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        if (keyNumber != -1) {
                            sbBtn.setText(Util.keyMove2Key(keyNumber));
                            sbBtn.setTag(keyNumber);

                            if (parameter.getLR3DPmode() == 0) {
                                parameter.getKeyMove()[21] = keyNumber;
                                // Count 1 at address 253 (0x00FD), data byte 4 = the chosen key.
                                bytes_20[1] = 0x01;
                                String s = Integer.toBinaryString(253);
                                int length = s.length();
                                if (length <= 16) {
                                    for (int j = 0; j < 16 - length; j++) {
                                        s = "0" + s;
                                    }
                                }
                                bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                                bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                                bytes_20[4] = (byte) keyNumber;

                                for (int m = 5; m < 20; m++) {
                                    bytes_20[m] = 0x00;
                                }
                                sendToBle();
                            } else if (parameter.getLR3DPmode() == 1) {
                                parameter.getKeyMove()[46] = keyNumber;
                                bytes_20[1] = 0x01;
                                String s = Integer.toBinaryString(278);
                                int length = s.length();
                                if (length <= 16) {
                                    for (int j = 0; j < 16 - length; j++) {
                                        s = "0" + s;
                                    }
                                }
                                bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                                bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                                bytes_20[4] = (byte) keyNumber;

                                for (int m = 5; m < 20; m++) {
                                    bytes_20[m] = 0x00;
                                }
                                sendToBle();
                            } else if (parameter.getLR3DPmode() == 2) {
                                parameter.getKeyMove()[47] = keyNumber;
                                bytes_20[1] = 0x01;
                                String s = Integer.toBinaryString(279);
                                int length = s.length();
                                if (length <= 16) {
                                    for (int j = 0; j < 16 - length; j++) {
                                        s = "0" + s;
                                    }
                                }
                                bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                                bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                                bytes_20[4] = (byte) keyNumber;

                                for (int m = 5; m < 20; m++) {
                                    bytes_20[m] = 0x00;
                                }
                                sendToBle();
                            }
                        }
                    }
                }).show();

                break;

            case R.id.pad_mouse_recovery:
                // Restores the mouse button keys from entry 0 of the saved profile, not entry 1
                // used by the other recoveries.
                toastInt = 0;

                SaveObjectUtil saveObjectUtil_pad_mouse = new SaveObjectUtil(getContext(), prefrenceName);
                Parameter recoverParameter_pad_mouse = saveObjectUtil_pad_mouse.getObject("key", XOneProfile.class).getProfileSetDat().get(0);

                // The buttons for slots 22 to 30 and 41 to 43 are relabelled and retagged from the
                // saved entry.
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

                // Only slots 22 to 30 are copied into parameter and sent; slots 41 to 43 change on
                // the buttons only.
                parameter.getKeyMove()[22] = recoverParameter_pad_mouse.getKeyMove()[22];
                parameter.getKeyMove()[23] = recoverParameter_pad_mouse.getKeyMove()[23];
                parameter.getKeyMove()[24] = recoverParameter_pad_mouse.getKeyMove()[24];
                parameter.getKeyMove()[25] = recoverParameter_pad_mouse.getKeyMove()[25];
                parameter.getKeyMove()[26] = recoverParameter_pad_mouse.getKeyMove()[26];
                parameter.getKeyMove()[27] = recoverParameter_pad_mouse.getKeyMove()[27];
                parameter.getKeyMove()[28] = recoverParameter_pad_mouse.getKeyMove()[28];
                parameter.getKeyMove()[29] = recoverParameter_pad_mouse.getKeyMove()[29];
                parameter.getKeyMove()[30] = recoverParameter_pad_mouse.getKeyMove()[30];

                // Count 9 at address 0x00FE = 254 = 232 + 22, data bytes 4 to 12 = slots 22 to 30.
                // Byte 0 is set again here as well.
                bytes_20[0] = (byte) 0x90;
                bytes_20[1] = 0x09;
                bytes_20[2] = (byte) 0xfe;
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
                for (int j = 13; j < 20; j++) {
                    bytes_20[j] = 0x00;
                }
                sendToBle();

                // Setting the flag after sendToBle still reaches the receiver in time, because
                // sendToBle only posts a message and nothing goes out until this click handler
                // returns.
                pad_mouse_recovery = true;
                break;
            //按键
            case R.id.fragment_normal_assign_keyboardRL:

                // Flips the keyboard assign panel and its on/off image.
                if (assign_keyboard_flag) {
                    assign_keyboard_flag = false;
                    fragment_normal_keyboard_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off));
                    assign_pad_keyboardLL.setVisibility(View.GONE);

                } else {
                    assign_keyboard_flag = true;
                    fragment_normal_keyboard_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                    assign_pad_keyboardLL.setVisibility(View.VISIBLE);

                }
                break;

            //摇杆
            case R.id.fragment_normal_assign_joystickRL:

                if (assign_joystick_flag) {
                    assign_joystick_flag = false;
                    fragment_normal_assign_joystick_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off));
                    assign_pad_joystickLL.setVisibility(View.GONE);

                } else {
                    assign_joystick_flag = true;
                    fragment_normal_assign_joystick_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                    assign_pad_joystickLL.setVisibility(View.VISIBLE);

                }
                break;

            //切换dpad
            case R.id.fragment_normal_assign_pad_dp:
                // Sets LR3DP mode 0 on the device: count 1 at address 280 (0x0118), data 0. The
                // d-pad, left and right stick buttons write 0, 1 and 2 to this same address.
                bytes_20[1] = 0x01;
                String s_dpad = Integer.toBinaryString(280);
                int length_dpad = s_dpad.length();
                if (length_dpad <= 16) {
                    for (int j = 0; j < 16 - length_dpad; j++) {
                        s_dpad = "0" + s_dpad;
                    }
                }
                bytes_20[3] = (byte) Integer.parseInt(s_dpad.substring(0, 8), 2);
                bytes_20[2] = (byte) Integer.parseInt(s_dpad.substring(8, 16), 2);
                bytes_20[4] = 0x00;
                for (int j = 5; j < 20; j++) {
                    bytes_20[j] = 0x00;
                }
                sendToBle();

                // parameter is updated after the frame is staged; the centre button then shows
                // slot 21, the mode 0 slot, and the four corner images are hidden.
                parameter.setLR3DPmode(0);
                sbBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[21]));
                sbBtn.setTag(parameter.getKeyMove()[21]);
                sbBtn.setClickable(true);
                dpBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));
                rsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
                lsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));

                sbBtn.setVisibility(View.VISIBLE);
                sb_drImg.setVisibility(View.INVISIBLE);
                sb_urImg.setVisibility(View.INVISIBLE);
                sb_dlImg.setVisibility(View.INVISIBLE);
                sb_ulImg.setVisibility(View.INVISIBLE);

                break;

            case R.id.fragment_normal_assign_pad_ls:
                bytes_20[1] = 0x01;
                String s_ls = Integer.toBinaryString(280);
                int length_ls = s_ls.length();
                if (length_ls <= 16) {
                    for (int j = 0; j < 16 - length_ls; j++) {
                        s_ls = "0" + s_ls;
                    }
                }
                bytes_20[3] = (byte) Integer.parseInt(s_ls.substring(0, 8), 2);
                bytes_20[2] = (byte) Integer.parseInt(s_ls.substring(8, 16), 2);
                // Data 1 selects mode 1, whose centre slot is 46.
                bytes_20[4] = 0x01;
                for (int j = 5; j < 20; j++) {
                    bytes_20[j] = 0x00;
                }
                sendToBle();

                parameter.setLR3DPmode(1);
                // In mode 1 the centre button shows index 46.
                sbBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[46]));
                sbBtn.setTag(parameter.getKeyMove()[46]);
                sbBtn.setClickable(true);
                dpBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
                rsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
                lsBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));

                sbBtn.setVisibility(View.VISIBLE);
                // Modes 1 and 2 show the four corner images; mode 0 hides them.
                sb_drImg.setVisibility(View.VISIBLE);
                sb_urImg.setVisibility(View.VISIBLE);
                sb_dlImg.setVisibility(View.VISIBLE);
                sb_ulImg.setVisibility(View.VISIBLE);

                break;

            case R.id.fragment_normal_assign_pad_rs:
               bytes_20[1] = 0x01;
                String s_rs = Integer.toBinaryString(280);
                int length_rs = s_rs.length();
                if (length_rs <= 16) {
                    for (int j = 0; j < 16 - length_rs; j++) {
                        s_rs = "0" + s_rs;
                    }
                }
                bytes_20[3] = (byte) Integer.parseInt(s_rs.substring(0, 8), 2);
                bytes_20[2] = (byte) Integer.parseInt(s_rs.substring(8, 16), 2);
                // Data 2 selects mode 2, whose centre slot is 47.
                bytes_20[4] = 0x02;
                for (int j = 5; j < 20; j++) {
                    bytes_20[j] = 0x00;
                }
                sendToBle();


                parameter.setLR3DPmode(2);
                // In mode 2 the centre button shows index 47.
                sbBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[47]));
                sbBtn.setTag(parameter.getKeyMove()[47]);
                sbBtn.setClickable(true);
                dpBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
                rsBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));
                lsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));

                sbBtn.setVisibility(View.VISIBLE);
                sb_drImg.setVisibility(View.VISIBLE);
                sb_urImg.setVisibility(View.VISIBLE);
                sb_dlImg.setVisibility(View.VISIBLE);
                sb_ulImg.setVisibility(View.VISIBLE);

                break;

            //鼠标
            case R.id.fragment_normal_assign_mouseRL:

                // Flips the mouse assign panel and its on/off image.
                if (assign_mouse_flag) {
                    assign_mouse_flag = false;
                    fragment_normal_assign_mouse_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off));
                    assign_pad_mouseLL.setVisibility(View.GONE);

                } else {
                    assign_mouse_flag = true;
                    fragment_normal_assign_mouse_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                    assign_pad_mouseLL.setVisibility(View.VISIBLE);

                }
                break;

          //鼠标数据分配
            case R.id.mouse_left:

                // Opens the key dialog with the current key from the button's tag and slot 22's
                // default. A result of -1 means no choice and changes nothing; any other key
                // relabels the button, sets slot 22 in parameter and sends count 1 to address 254.
                new AssignPadDialog(getContext(), "Mouse_left", (int) mouse_leftBtn.getTag(), defaultParameter.getKeyMove()[22], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_leftBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_leftBtn.setTag(keyNumber);
                            mouse_leftBtn.postInvalidate();
                            parameter.getKeyMove()[22] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(254);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            // Only the low eight bits of the key fit in byte 4; the cast drops the
                            // rest.
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;
            case R.id.mouse_right:
                // Mouse right uses slot 23 and address 255 (0x00FF), the last address with a zero
                // high byte.
                new AssignPadDialog(getContext(), "Mouse_right", (int) mouse_rightBtn.getTag(), defaultParameter.getKeyMove()[23], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_rightBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_rightBtn.setTag(keyNumber);
                            mouse_rightBtn.postInvalidate();
                            parameter.getKeyMove()[23] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(255);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;
            case R.id.mouse_forward:
                // Slot 25, address 257 (0x0101), so byte 3 = 0x01 and byte 2 = 0x01.
                new AssignPadDialog(getContext(), "Mouse Forward", (int) mouse_forwardBtn.getTag(), defaultParameter.getKeyMove()[25], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_forwardBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_forwardBtn.setTag(keyNumber);
                            mouse_forwardBtn.postInvalidate();
                            parameter.getKeyMove()[25] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(257);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;
            case R.id.mouse_after:
                // Slot 26, address 258 (0x0102).
                new AssignPadDialog(getContext(), "Mouse After", (int) mouse_afterBtn.getTag(), defaultParameter.getKeyMove()[26], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_afterBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_afterBtn.setTag(keyNumber);
                            mouse_afterBtn.postInvalidate();
                            parameter.getKeyMove()[26] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(258);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;

            case R.id.scroll_down:
                // Slot 30, address 262 (0x0106).
                new AssignPadDialog(getContext(), "Scroll down", (int) mouse_scroll_downBtn.getTag(), defaultParameter.getKeyMove()[30], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_scroll_downBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_scroll_downBtn.setTag(keyNumber);
                            mouse_scroll_downBtn.postInvalidate();
                            parameter.getKeyMove()[30] = keyNumber;


                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(262);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;

            case R.id.volume_add:
                // Slot 27, address 259 (0x0103).
                new AssignPadDialog(getContext(), "Volume Add", (int) volume_add.getTag(), defaultParameter.getKeyMove()[27], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            volume_add.setText(Util.keyMove2Key(keyNumber));
                            volume_add.setTag(keyNumber);
                            volume_add.postInvalidate();
                            parameter.getKeyMove()[27] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(259);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;
            case R.id.volume_minus:
                // Slot 28, address 260 (0x0104).
                new AssignPadDialog(getContext(), "Volume Minus", (int) volume_minus.getTag(), defaultParameter.getKeyMove()[28], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            volume_minus.setText(Util.keyMove2Key(keyNumber));
                            volume_minus.setTag(keyNumber);
                            volume_minus.postInvalidate();
                            parameter.getKeyMove()[28] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(260);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;

            case R.id.mouse_right_1:
                // Slot 41, address 273 (0x0111).
                new AssignPadDialog(getContext(), "Mouse Right 1", (int) mouse_right_1.getTag(), defaultParameter.getKeyMove()[41], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_right_1.setText(Util.keyMove2Key(keyNumber));
                            mouse_right_1.setTag(keyNumber);
                            mouse_right_1.postInvalidate();
                            parameter.getKeyMove()[41] = keyNumber;


                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(273);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;

            case R.id.mouse_right_2:
                // Slot 42, address 274 (0x0112).
                new AssignPadDialog(getContext(), "Mouse Right 2", (int) mouse_right_2.getTag(), defaultParameter.getKeyMove()[42], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_right_2.setText(Util.keyMove2Key(keyNumber));
                            mouse_right_2.setTag(keyNumber);
                            mouse_right_2.postInvalidate();
                            parameter.getKeyMove()[42] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(274);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;
            case R.id.mouse_right_3:
                // Slot 43, address 275 (0x0113).
                new AssignPadDialog(getContext(), "Mouse Right 3", (int) mouse_right_3.getTag(), defaultParameter.getKeyMove()[43], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_right_3.setText(Util.keyMove2Key(keyNumber));
                            mouse_right_3.setTag(keyNumber);
                            mouse_right_3.postInvalidate();
                            parameter.getKeyMove()[43] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(275);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;
            case R.id.scroll_up:
                // Slot 29, address 261 (0x0105).
                new AssignPadDialog(getContext(), "Scroll Up", (int) mouse_scroll_upBtn.getTag(), defaultParameter.getKeyMove()[29], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_scroll_upBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_scroll_upBtn.setTag(keyNumber);
                            mouse_scroll_upBtn.postInvalidate();
                            parameter.getKeyMove()[29] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(261);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;
            case R.id.scroll_press:
                // Slot 24, address 256 (0x0100), so byte 3 = 0x01 and byte 2 = 0x00.
                new AssignPadDialog(getContext(), "Scroll Press", (int) mouse_scroll_pressBtn.getTag(), defaultParameter.getKeyMove()[24], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {

                        if (keyNumber != -1) {

                            mouse_scroll_pressBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_scroll_pressBtn.setTag(keyNumber);
                            mouse_scroll_pressBtn.postInvalidate();
                            parameter.getKeyMove()[24] = keyNumber;

                            bytes_20[1] = 0x01;
                            String s = Integer.toBinaryString(256);
                            int length = s.length();
                            if (length <= 16) {
                                for (int j = 0; j < 16 - length; j++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) keyNumber;

                            for (int m = 5; m < 20; m++) {
                                bytes_20[m] = 0x00;
                            }
                            sendToBle();
                        }
                    }
                }).show();
                break;

            case R.id.fragment_ads_lock_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.fragment_ads_lock_tip));
                customTipDialog.show();
                break;
            // Opens DelayActivity with request code 0 and the current delay; onActivityResult
            // stores and sends the value it returns.
            case R.id.fragment_ads_delayRL:
                Intent intent_ads_delay = new Intent(getContext(), DelayActivity.class);
                intent_ads_delay.putExtra("delayTime", delayTime);
                intent_ads_delay.putExtra("type", type);
                intent_ads_delay.putExtra("gameName", gameName);
                intent_ads_delay.putExtra("profileType", profileType);
                startActivityForResult(intent_ads_delay, 0);
                break;
            case R.id.fragment_ads_mouseRL:
                // Flips the mouse section and its on/off image.
                if (mouseFlag) {
                    mouseFlag = false;
                    fragment_ads_mouse_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off));
                    mouseLL.setVisibility(View.GONE);
                } else {
                    mouseFlag = true;
                    fragment_ads_mouse_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                    mouseLL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.fragment_ads_functionRL:
                if (functionFlag) {
                    functionFlag = false;
                    fragment_ads_function_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off));
                    function_detail.setVisibility(View.GONE);
                } else {
                    functionFlag = true;
                    fragment_ads_function_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                    function_detail.setVisibility(View.VISIBLE);
                }
                break;

            //功能恢复
            case R.id.funciton_recovery:
                // Restores the function settings from saved entry 1; toastInt 0 selects the
                // recovery message.
                toastInt = 0;
                SaveObjectUtil saveObjectUtil_fun = new SaveObjectUtil(getContext(), prefrenceName);
                Parameter recoverParameter_fun = saveObjectUtil_fun.getObject("key", XOneProfile.class).getProfileSetDat().get(1);

                function_recoveryOrDefault(recoverParameter_fun);

                break;
            //功能默认
            case R.id.funciton_default:
                // Loads fresh defaults from the asset and writes them; toastInt 1 selects the
                // default message.
                toastInt = 1;

                function_recoveryOrDefault(defaultToNewStatus());

                break;
            case R.id.walkRL:
                // Shows or hides the walk bar and its hold switch together.
                if (walkFlag) {
                    walkFlag = false;
                    walkBtn.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    scaleseekbar_walkBtnRL.setVisibility(View.GONE);
                    walk_holdRL.setVisibility(View.GONE);

                } else {
                    walkFlag = true;
                    walkBtn.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    scaleseekbar_walkBtnRL.setVisibility(View.VISIBLE);
                    walk_holdRL.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.funciton_walkBtn_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.function_walkbtn));
                customTipDialog.show();
                break;
            case R.id.walk_minus:
                // SendFlag is set first, so the progress callback this setProgress triggers stages
                // and sends the new value once.
                SendFlag = true;
                scaleseekbar_walkBtn.setProgress(scaleseekbar_walkBtn.getProgress() - 1);

                break;
            case R.id.walk_add:
                SendFlag = true;
                scaleseekbar_walkBtn.setProgress(scaleseekbar_walkBtn.getProgress() + 1);
                break;
            case R.id.snipeRL:
                if (snipeFlag) {
                    snipeFlag = false;
                    snipeBtn.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    scaleseekbar_snipeBtnYRL.setVisibility(View.GONE);
                    scaleseekbar_snipeBtnXRL.setVisibility(View.GONE);
                    snipe_holdRL.setVisibility(View.GONE);

                } else {
                    snipeFlag = true;
                    snipeBtn.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    scaleseekbar_snipeBtnYRL.setVisibility(View.VISIBLE);
                    scaleseekbar_snipeBtnXRL.setVisibility(View.VISIBLE);
                    snipe_holdRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.funciton_snipeBtn_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.function_snipebtn));
                customTipDialog.show();
                break;
            case R.id.snipeX_minus:
                SendFlag = true;
                scaleseekbar_snipeBtnX.setProgress(scaleseekbar_snipeBtnX.getProgress() - 1);

                break;
            case R.id.snipeX_add:
                SendFlag = true;
                scaleseekbar_snipeBtnX.setProgress(scaleseekbar_snipeBtnX.getProgress() + 1);
                break;
            case R.id.snipeY_minus:
                SendFlag = true;
                scaleseekbar_snipeBtnY.setProgress(scaleseekbar_snipeBtnY.getProgress() - 1);

                break;
            case R.id.snipeY_add:
                SendFlag = true;
                scaleseekbar_snipeBtnY.setProgress(scaleseekbar_snipeBtnY.getProgress() + 1);
                break;
            case R.id.quickRL:
                if (quickFlag) {
                    quickFlag = false;
                    quickBtn.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    quick_outputRL.setVisibility(View.GONE);
                    quick_holdRL.setVisibility(View.GONE);
                } else {
                    quickFlag = true;
                    quickBtn.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    quick_outputRL.setVisibility(View.VISIBLE);
                    quick_holdRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.funciton_quickBtn_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.function_quickbtn));
                customTipDialog.show();
                break;
            case R.id.quick_output:
                // The dialog returns a quick output 0 to 3. It is stored, shown with the same
                // image mapping as refreView and sent as count 1 to address 296 (0x0128).
                OutPutDialog outPutDialog = new OutPutDialog(getContext(), new OutPutListener() {
                    @Override
                    public void onCallBack(final int backNumber) {
                       parameter.setQuick(backNumber);

                        switch (backNumber) {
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
                        bytes_20[1] = 0x01;
                        String s = Integer.toBinaryString(296);
                        int length = s.length();
                        if (length <= 16) {
                            for (int j = 0; j < 16 - length; j++) {
                                s = "0" + s;
                            }
                        }
                        bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                        bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                        bytes_20[4] = (byte) backNumber;

                        for (int i = 5; i < 20; i++) {
                            bytes_20[i] = 0x00;
                        }
                        sendToBle();
                    }
                });
                outPutDialog.show();
                break;

            //鼠标恢复
            case R.id.mouse_recovery:
                // Restores the mouse and curve settings from saved entry 1 in twelve frames.
                toastInt = 0;

                SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(), prefrenceName);
                Parameter recoverParameter_mouse = saveObjectUtil.getObject("key", XOneProfile.class).getProfileSetDat().get(1);
                mouse_recoveryOrDefault(recoverParameter_mouse);


                break;

            //鼠标默认
            case R.id.mouse_default:
                // Writes the same twelve frames using the asset defaults.
                toastInt = 1;

                mouse_recoveryOrDefault(defaultToNewStatus());

                break;
            case R.id.dpiRL:
                // The DPI row opens only when the stored DPI type is 400; types 100, 200 and 300
                // show a reason toast instead, and other values do nothing.
                if (PreferenceUtil.getIntData(getContext(), Constant.DPI_TYPE) != 400) {
                    switch (PreferenceUtil.getIntData(getContext(), Constant.DPI_TYPE)) {
                        case 100:
                            ToastUtil.showShort(getContext(), R.string.dpi_tip_no_mouse);
                            break;
                        case 200:
                            ToastUtil.showShort(getContext(), R.string.dpi_tip_not_hori_mouse);
                            break;
                        case 300:
                            ToastUtil.showShort(getContext(), R.string.dpi_tip_hori_mouse_error_ver);
                            break;
                        default:
                            break;
                    }
                } else {
                    if (dpiFlag) {
                        dpiFlag = false;
                        dpi.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                        scaleseekbar_dpiRL.setVisibility(View.GONE);
                    } else {
                        dpiFlag = true;
                        dpi.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                        scaleseekbar_dpiRL.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.mouse_dpi_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.mouse_dpi));
                customTipDialog.show();
                break;
            case R.id.dpi_minus:
                SendFlag = true;
                scaleseekbar_dpi.setProgress(scaleseekbar_dpi.getProgress() - 1);

                break;
            case R.id.dpi_add:
                SendFlag = true;
                scaleseekbar_dpi.setProgress(scaleseekbar_dpi.getProgress() + 1);

                break;
            case R.id.deadZoneRL:
                if (deadZoneFlag) {
                    deadZoneFlag = false;
                    dead_zone.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    scaleseekbar_deadzoneRL.setVisibility(View.GONE);
                } else {
                    deadZoneFlag = true;
                    dead_zone.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    scaleseekbar_deadzoneRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mouse_dead_zone_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.mouse_game_zone));
                customTipDialog.show();
                break;
            case R.id.mousedeadzone_minus:
                SendFlag = true;
                scaleseekbar_deadzone.setProgress(scaleseekbar_deadzone.getProgress() - 1);

                break;
            case R.id.mousedeadzone_add:
                SendFlag = true;
                scaleseekbar_deadzone.setProgress(scaleseekbar_deadzone.getProgress() + 1);

                break;
            case R.id.speedRL:
                if (speedFlag) {
                    speedFlag = false;
                    speed.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    scaleseekbar_speedxRL.setVisibility(View.GONE);
                    scaleseekbar_speedyRL.setVisibility(View.GONE);
                } else {
                    speedFlag = true;
                    speed.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    scaleseekbar_speedxRL.setVisibility(View.VISIBLE);
                    scaleseekbar_speedyRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mouse_speed_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.mouse_speed));
                customTipDialog.show();
                break;
            case R.id.speedx_minus:
                SendFlag = true;
                scaleseekbar_speedx.setProgress(scaleseekbar_speedx.getProgress() - 1);

                break;
            case R.id.speedx_add:
                SendFlag = true;
                scaleseekbar_speedx.setProgress(scaleseekbar_speedx.getProgress() + 1);

                break;
            case R.id.speedy_minus:
                SendFlag = true;
                scaleseekbar_speedy.setProgress(scaleseekbar_speedy.getProgress() - 1);

                break;
            case R.id.speedy_add:
                SendFlag = true;
                scaleseekbar_speedy.setProgress(scaleseekbar_speedy.getProgress() + 1);

                break;
            case R.id.yxRL:
                if (yxFlag) {
                    yxFlag = false;
                    yx.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    scaleseekbar_yxRL.setVisibility(View.GONE);
                } else {
                    yxFlag = true;
                    yx.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    scaleseekbar_yxRL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mouse_yx_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.mouse_yx));
                customTipDialog.show();
                break;
            case R.id.yx_minus:
                SendFlag = true;
                scaleseekbar_yx.setProgress(scaleseekbar_yx.getProgress() - 1);

                break;
            case R.id.yx_add:
                SendFlag = true;
                scaleseekbar_yx.setProgress(scaleseekbar_yx.getProgress() + 1);

                break;
            case R.id.vertical_look_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.invert_vertical_lock));
                customTipDialog.show();
                break;
            case R.id.ballisticRL:
                if (ballisticFlag) {
                    ballisticFlag = false;
                    ballistic.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    ballistic_detailLL.setVisibility(View.GONE);

                } else {
                    ballisticFlag = true;
                    ballistic.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    ballistic_detailLL.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.mouse_ballistic_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.mouse_ballistic));
                customTipDialog.show();
                break;
            case R.id.button_line:
                // Replaces the curve with the straight line from (0, 0) to (20, 100) and writes it
                // in two frames.
                hashmap.clear();
                ListX.clear();
                hashmap.put(0, 0);
                hashmap.put(20, 100);

                ListX.add(0);
                ListX.add(20);
               int[] track = new int[21];
                track[0] = 0;
                track[20] = 100;

                // Middle points get 128 + 5 * i: 5 * i is the straight line, and the added 128
                // sets bit 7 so refreView and mouse_recoveryOrDefault skip them as interpolated. i
                // = 1 gives 133, i = 10 gives 178 and i = 19 gives 223.
                for (int i = 1; i < 20; i++) {

                    track[i] = 128 + (5 * i);
                }
                Comparator comp = new Comparator() {

                    public int compare(Object o1, Object o2) {

                        int p1 = ((Integer) o1).intValue();

                        int p2 = ((Integer) o2).intValue();

                        return p1 < p2 ? -1 : (p1 == p2 ? 0 : 1);

                    }

                };

                // ListX holds only 0 and 20 here, so the sort keeps that order.
                Collections.sort(ListX, comp);


                // parameter keeps the marked values, and track type 1 is stored, as in a user edit
                // of the curve.
                parameter.setTrack(track);
                parameter.setMouse_TrackType(1);
                scaleseekbar_BallisticX.setProgress(0);
                scaleseekbar_BallisticY.setProgress(0);

                surfaceview_ballistic.setNowX(0);
                surfaceview_ballistic.setNowY(0);
                surfaceview_ballistic.setListX(ListX);
                surfaceview_ballistic.setmHashMap(hashmap);
                surfaceview_ballistic.postInvalidate();

                byte bytes_20_curve_one[] = new byte[20];
                bytes_20_curve_one[0] = (byte) 0x90;
                // Frame one: count 16 at address 328 (0x0148), byte 4 = 1, bytes 5 to 19 = points
                // 0 to 14; the count covers byte 4 plus fifteen points.
                bytes_20_curve_one[1] = 0x10;

                String s_ballisticY_one = Integer.toBinaryString(328);
                int length_ballisticY_one = s_ballisticY_one.length();
                if (length_ballisticY_one <= 16) {
                    for (int k = 0; k < 16 - length_ballisticY_one; k++) {
                        s_ballisticY_one = "0" + s_ballisticY_one;
                    }
                }

                bytes_20_curve_one[3] = (byte) Integer.parseInt(s_ballisticY_one.substring(0, 8), 2);
                bytes_20_curve_one[2] = (byte) Integer.parseInt(s_ballisticY_one.substring(8, 16), 2);

                bytes_20_curve_one[4] = 0x01;
                for (int pad = 5; pad < 20; pad++) {
                    bytes_20_curve_one[pad] = (byte)track[pad-5];
                }
                for (int n = 0; n < 20; n++) {
                    bytes_40_line[n] = bytes_20_curve_one[n];
                }

                byte bytes_20_curve_two[] = new byte[20];
                bytes_20_curve_two[0] = (byte) 0x90;
                // Frame two: count 6 at address 344 = 328 + 16, bytes 4 to 9 = points 15 to 20.
                bytes_20_curve_two[1] = 0x06;

                String s_ballisticY_two = Integer.toBinaryString(344);
                int length_ballisticY_two = s_ballisticY_two.length();
                if (length_ballisticY_two <= 16) {
                    for (int k = 0; k < 16 - length_ballisticY_two; k++) {
                        s_ballisticY_two = "0" + s_ballisticY_two;
                    }
                }

                bytes_20_curve_two[3] = (byte) Integer.parseInt(s_ballisticY_two.substring(0, 8), 2);
                bytes_20_curve_two[2] = (byte) Integer.parseInt(s_ballisticY_two.substring(8, 16), 2);

                for (int pad = 4; pad < 10; pad++) {
                    bytes_20_curve_two[pad] = (byte) track[pad+11];
                }
                for (int n = 0; n < 20; n++) {
                    bytes_40_line[n+20] = bytes_20_curve_two[n];
                }
                for (int n = 0; n < 20; n++) {
                    // mMouseLinePos is 0 when no earlier curve write is pending, so chunk 0 goes
                    // out first.
                    bytes_20[n] = bytes_40_line[mMouseLinePos*20 + n];
                }
                mouse_curve_line = true;
                mMouseLinePos++;
                sendToBle();
                break;

            case R.id.ballisticX_minus:
                SendFlag = true;
                // The X step only moves the marker and the Y bar through sortBallisticXData;
                // nothing is sent.
                scaleseekbar_BallisticX.setProgress(scaleseekbar_BallisticX.getProgress() - 1);
                break;

            case R.id.ballisticX_add:
                SendFlag = true;
                scaleseekbar_BallisticX.setProgress(scaleseekbar_BallisticX.getProgress() + 1);
                break;
            case R.id.ballisticY_minus:
                // The Y step records the point at the current X, and the progress callback sends
                // the first curve frame.
                SendFlag = true;
                scaleseekbar_BallisticY.setProgress(scaleseekbar_BallisticY.getProgress() - 1);
                break;
            case R.id.ballisticY_add:
                SendFlag = true;
                scaleseekbar_BallisticY.setProgress(scaleseekbar_BallisticY.getProgress() + 1);
                break;
            case R.id.game_deadZoneRL:
                if (game_deadZoneFlag) {
                    game_deadZoneFlag = false;
                    game_dead_zone.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    gameDeadZone_detailLL.setVisibility(View.GONE);
                } else {
                    game_deadZoneFlag = true;
                    game_dead_zone.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    gameDeadZone_detailLL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.game_dead_zone_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.mouse_game_dead_zone));
                customTipDialog.show();
                break;
            case R.id.deadzoneX_minus:
                SendFlag = true;
                scaleseekbar_deadzoneX.setProgress(scaleseekbar_deadzoneX.getProgress() - 1);
                break;

            case R.id.deadzoneX_add:
                SendFlag = true;
                scaleseekbar_deadzoneX.setProgress(scaleseekbar_deadzoneX.getProgress() + 1);
                break;
            case R.id.deadzoneY_minus:
                SendFlag = true;
                scaleseekbar_deadzoneY.setProgress(scaleseekbar_deadzoneY.getProgress() - 1);
                break;
            case R.id.deadzoneY_add:
                SendFlag = true;
                scaleseekbar_deadzoneY.setProgress(scaleseekbar_deadzoneY.getProgress() + 1);
                break;
            case R.id.trajectoryRL:
                if (trajectoryFlag) {
                    trajectoryFlag = false;
                    trajectory.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
                    trajectory_detailLL.setVisibility(View.GONE);
                } else {
                    trajectoryFlag = true;
                    trajectory.setImageDrawable(getResources().getDrawable(R.mipmap.on_small));
                    trajectory_detailLL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mouse_trajectory_tip:
                customTipDialog = new CustomTipDialog(getContext(), getString(R.string.mouse_trajectory));
                customTipDialog.show();
                break;
            case R.id.trajetoryK_minus:
                SendFlag = true;
                scaleseekbar_trajetoryK.setProgress(scaleseekbar_trajetoryK.getProgress() - 1);
                break;
            case R.id.trajetoryK_add:
                SendFlag = true;
                scaleseekbar_trajetoryK.setProgress(scaleseekbar_trajetoryK.getProgress() + 1);
                break;
            case R.id.trajetoryB_minus:
                SendFlag = true;
                scaleseekbar_trajetoryB.setProgress(scaleseekbar_trajetoryB.getProgress() - 1);
                break;
            case R.id.trajetoryB_add:
                SendFlag = true;
                scaleseekbar_trajetoryB.setProgress(scaleseekbar_trajetoryB.getProgress() + 1);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the source's backlight, walk, snipe, quick, mic volume and headset mix to the
     * widgets and to parameter, then stages ten frames in bytes_200 and sends the first. The
     * receiver sends the other nine as each is acknowledged.
     */
    private void function_recoveryOrDefault(Parameter recoverParameter_fun) {
        if (recoverParameter_fun.getDeviceState().getBlackLEDState() == 1) {
            backlight_hold_switch.setChecked(true);
        } else {
            backlight_hold_switch.setChecked(false);
        }
        parameter.getDeviceState().setBlackLEDState(recoverParameter_fun.getDeviceState().getBlackLEDState());
        // The bar changes here run with SendFlag false, so onProgressChanged does not send them;
        // the frames below carry the values instead.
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
        bytes_20_backlight[1] = 0x02;
        // 292 is 0x0124, giving byte 3 = 0x01 and byte 2 = 0x24.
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
        // parameter already holds the source's snipe, quick and walk holds from the steps above,
        // so this byte matches the other state frames built in this method.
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
        // Eight digits read as binary with bit7 first; each value must be 0 or 1 for every bit to
        // land in its place.
        bytes_20_backlight[4] = (byte) Integer.parseInt(bit7 + "" + bit6 + "" + bit5 + "" + bit4 + "" + bit3 + "" + bit2 + "" + bit1 + "" + bit0, 2);
        // Count 2 covers byte 4 and this zero byte 5.
        bytes_20_backlight[5] = 0;
        for (int i = 6; i < 20; i++) {
            bytes_20_backlight[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_200[i] = bytes_20_backlight[i];
        }

        byte[] bytes_20_walk = new byte[20];
        // 蓝牙通讯协议的高位
        bytes_20_walk[0] = (byte) 0x90;
        // Offset 20: walk value, count 1 at address 297 (0x0129).
        bytes_20_walk[1] = 0x01;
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
        bytes_20_walkhold[1] = 0x02;
        // Offset 40: the same state byte again at 292.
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
        bytes_20_snipeX[1] = 0x01;
        // Offset 60: snipe X at address 294 (0x0126).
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
        bytes_20_snipeY[1] = 0x01;
        // Offset 80: snipe Y at address 295 (0x0127).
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
        bytes_20_snipehold[1] = 0x02;
        // Offset 100: the state byte at 292 once more.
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
        bytes_20_quick[1] = 0x01;
        // Offset 120: quick output at address 296 (0x0128).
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
        bytes_20_quickhold[1] = 0x02;
        // Offset 140: the state byte at 292 for the quick hold bit.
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
        bytes_20_sensitivity[1] = 0x01;
        // Offset 160: mic volume at address 298 (0x012A).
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
        bytes_20_palychat[1] = 0x01;
        // Offset 180: headset mix at address 299 (0x012B), the tenth frame.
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

        bytes_20_palychat[4] = (byte) recoverParameter_fun.getHeadseMix();
        for (int i = 5; i < 20; i++) {
            bytes_20_palychat[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_200[180 + i] = bytes_20_palychat[i];
        }

        // Copies chunk mFunctionPos, 0 unless a function write is still pending, into bytes_20.
        // The flag and counter are set before the send, so the response continues at chunk 1.
        for (int i = 0; i < 20; i++) {
            bytes_20[i] = bytes_200[mFunctionPos * 20 + i];
        }
        // 恢复数据
        funciton_recovery = true;
        mFunctionPos += 1;
        sendToBle();
    }

    /**
     * Reads the defaults asset named by defaultNameString through the class loader and returns
     * entry 1 of the parsed profile, or null after an IOException, whose stack trace is printed.
     */
    private Parameter defaultToNewStatus() {
        String fileName = "assets/profile/" + defaultNameString;

        // The path is a class-loader resource path starting with "assets/profile/", not an
        // AssetManager path.
        InputStream is = this.getClass().getClassLoader().getResourceAsStream(fileName);

        Parameter parameter = null;
        try {
            byte[] buffer = new byte[512];
            // One read into a 512-byte buffer; the parse below uses only the first 404 bytes.
            is.read(buffer);

            int[] bufferInt = new int[404];
            for (int i = 0; i < 404; i++) {
                // Masking with 0xff turns signed bytes into 0 to 255, so byte -1 becomes 255.
                bufferInt[i] = buffer[i] & 0xff;
            }
            XOneProfile xOneProfile = XoneProfileUtil.Byte2Profile(bufferInt);
            // Entry 1 of the profile set must be a Parameter, or ClassCastException is
            // thrown.
            parameter = xOneProfile.getProfileSetDat().get(1);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return parameter;
    }

    //鼠标恢复与恢复默认。
    private void mouse_recoveryOrDefault(Parameter recoverParameter_mouse) {
        // Applies the source's DPI, Y/X ratio, mouse dead zone, speeds, curve, game dead zone,
        // correction K and B and Y reversal to the bars and parameter, then stages twelve frames
        // in bytes_240 and sends the first. These bar changes do not send, because SendFlag is
        // false.
        scaleseekbar_dpi.setProgress(recoverParameter_mouse.getMouse_DPI() - 1);
        parameter.setMouse_DPI(recoverParameter_mouse.getMouse_DPI());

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

        // The curve is rebuilt from scratch: only the end points plus the source's unmarked points
        // remain.
        hashmap.clear();
        ListX.clear();
        hashmap.put(0, 0);
        hashmap.put(20, 100);
        ListX.add(0);
        ListX.add(20);
        int[] track = recoverParameter_mouse.getTrack();
        for (int i = 0; i < 21; i++) {
            // Bit 7 set marks an interpolated value, which stays out of ListX; for example 133 is
            // skipped and 40 is kept.
            if ((track[i] & (long_1 << 7)) == 0) {
                hashmap.put(i, track[i]);
                if (!ListX.contains(i)) ListX.add(i);
            }
        }

        scaleseekbar_BallisticX.setProgress(0);
        // ListX.get(0) is 0 after the reseed, so the Y bar shows the value at X = 0.
        scaleseekbar_BallisticY.setProgress(hashmap.get(ListX.get(0)));
        surfaceview_ballistic.setNowX(0);
        surfaceview_ballistic.setNowY(0);
        surfaceview_ballistic.setListX(ListX);
        surfaceview_ballistic.setmHashMap(hashmap);
        surfaceview_ballistic.invalidate();
        // The source's whole track, marked values included, goes to parameter and into the curve
        // frames below.
        parameter.setTrack(track);
        parameter.setMouse_TrackType(recoverParameter_mouse.getMouse_TrackType());

        int game_dead_zone_x = recoverParameter_mouse.getGameDeadzone_X();
        int game_dead_zone_y = recoverParameter_mouse.getGameDeadzone_Y();
        scaleseekbar_deadzoneX.setProgress(game_dead_zone_x);
        parameter.setGameDeadzone_X(game_dead_zone_x);
        scaleseekbar_deadzoneY.setProgress(game_dead_zone_y);
        parameter.setGameDeadzone_Y(game_dead_zone_y);

        int Correction_B = recoverParameter_mouse.getCorrection_B();
        // Only K's first byte drives the bar, while all four of the source's bytes are stored and
        // sent.
        scaleseekbar_trajetoryK.setProgress(recoverParameter_mouse.getCorrection_A()[0]);
        parameter.setCorrection_A(recoverParameter_mouse.getCorrection_A());
        scaleseekbar_trajetoryB.setProgress(Correction_B);
        parameter.setCorrection_B(recoverParameter_mouse.getCorrection_B());

        if (recoverParameter_mouse.getDeviceState().getYReversal() == 1) {
            vertical_look_switch.setChecked(true);
        } else {
            vertical_look_switch.setChecked(false);
        }
        parameter.getDeviceState().setYReversal(recoverParameter_mouse.getDeviceState().getYReversal());

        //鼠标设置共12帧，每帧20字节，存入bytes_240

        //鼠标DPI参数设置
        byte[] bytes_20_dpi = new byte[20];
        bytes_20_dpi[0] = (byte) 0x90;
        // Offset 0: DPI, count 1 at address 321 (0x0141).
        bytes_20_dpi[1] = 1;
        String s_dpi = Integer.toBinaryString(321);
        int length_dpi = s_dpi.length();
        if (length_dpi <= 16) {
            for (int i = 0; i < 16 - length_dpi; i++) {
                s_dpi = "0" + s_dpi;
            }
        }
        bytes_20_dpi[3] = (byte) Integer.parseInt(s_dpi.substring(0, 8), 2);
        bytes_20_dpi[2] = (byte) Integer.parseInt(s_dpi.substring(8, 16), 2);
        bytes_20_dpi[4] = (byte) recoverParameter_mouse.getMouse_DPI();
        for (int i = 5; i < 20; i++) {
            bytes_20_dpi[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_240[i] = bytes_20_dpi[i];
        }

        //鼠标死区值设置
        byte[] bytes_20_deadzone = new byte[20];
        bytes_20_deadzone[0] = (byte) 0x90;
        // Offset 20: mouse dead zone at address 320 (0x0140).
        bytes_20_deadzone[1] = 1;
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
        bytes_20_speedX[0] = (byte) 0x90;
        // Offset 40: speed X at address 316 (0x013C), count 2 with the second byte left 0.
        bytes_20_speedX[1] = 2;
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
        bytes_20_speedY[0] = (byte) 0x90;
        // Offset 60: speed Y at address 318, right after speed X's two bytes.
        bytes_20_speedY[1] = 2;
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
        bytes_20_yx[0] = (byte) 0x90;
        // Offset 80: Y/X ratio at address 324 (0x0144), count 4, low byte then high byte, with
        // bytes 6 and 7 zero.
        bytes_20_yx[1] = 4;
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
        bytes_20_yx[5] = (byte) recoverParameter_mouse.getMouse_XY()[1];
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
        bytes_20_invert[0] = (byte) 0x90;
        // Offset 100: state byte at 292, with bit6 from the source's Y reversal and the other bits
        // from parameter.
        bytes_20_invert[1] = 2;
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
        bit6 = recoverParameter_mouse.getDeviceState().getYReversal();
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        // The leading "" makes + build a string from the eight bits instead of adding them as
        // ints.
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
        bytes_20_curve_first[0] = (byte) 0x90;
        // Offset 120: first curve frame, count 16 at 328, byte 4 = 1, bytes 5 to 19 = track 0 to
        // 14.
        bytes_20_curve_first[1] = 16;
        String s_ballisticY = Integer.toBinaryString(328);
        int length_ballisticY = s_ballisticY.length();
        if (length_ballisticY <= 16) {
            for (int i = 0; i < 16 - length_ballisticY; i++) {
                s_ballisticY = "0" + s_ballisticY;
            }
        }
        bytes_20_curve_first[3] = (byte) Integer.parseInt(s_ballisticY.substring(0, 8), 2);
        bytes_20_curve_first[2] = (byte) Integer.parseInt(s_ballisticY.substring(8, 16), 2);
        bytes_20_curve_first[4] = 1;
        for (int i = 5; i < 20; i++) {
            bytes_20_curve_first[i] = (byte) track[i - 5];
        }
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 120] = bytes_20_curve_first[i];
        }

        byte[] bytes_20_curve_second = new byte[20];
        bytes_20_curve_second[0] = (byte) 0x90;
        // Offset 140: second curve frame, count 6 at 344, bytes 4 to 9 = track 15 to 20.
        bytes_20_curve_second[1] = 6;
        String s_ballisticY_second = Integer.toBinaryString(344);
        int length_ballisticY_second = s_ballisticY_second.length();
        if (length_ballisticY_second <= 16) {
            for (int i = 0; i < 16 - length_ballisticY_second; i++) {
                s_ballisticY_second = "0" + s_ballisticY_second;
            }
        }
        bytes_20_curve_second[3] = (byte) Integer.parseInt(s_ballisticY_second.substring(0, 8), 2);
        bytes_20_curve_second[2] = (byte) Integer.parseInt(s_ballisticY_second.substring(8, 16), 2);
        for (int i = 4; i < 10; i++) {
            bytes_20_curve_second[i] = (byte) track[i + 11];
        }
        for (int i = 0; i < 20; i++) {
            bytes_240[i + 140] = bytes_20_curve_second[i];
        }

        //游戏死区参数
        byte[] bytes_20_deadzone_x = new byte[20];
        bytes_20_deadzone_x[0] = (byte) 0x90;
        // Offset 160: game dead zone X at address 350 (0x015E).
        bytes_20_deadzone_x[1] = 1;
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
        bytes_20_deadzone_y[0] = (byte) 0x90;
        // Offset 180: game dead zone Y at address 351 (0x015F).
        bytes_20_deadzone_y[1] = 1;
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
        bytes_20_correctionK[0] = (byte) 0x90;
        // Offset 200: correction K at address 352 (0x0160), all four of its bytes.
        bytes_20_correctionK[1] = 4;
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
        bytes_20_correctionB[0] = (byte) 0x90;
        // Offset 220: correction B at address 356 (0x0164), four addresses after K's four bytes.
        bytes_20_correctionB[1] = 1;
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

        // Chunk mMousePos, 0 when no mouse write is pending, goes out first; the receiver sends
        // chunks 1 to 11.
        for (int i = 0; i < 20; i++) {
            bytes_20[i] = bytes_240[i + mMousePos * 20];
        }
        mouse_recovery = true;
        mMousePos++;
        sendToBle();
    }


    /**
     * Posts message 0 so the handler broadcasts bytes_20, depending on the stored device type:
     * type 2 always sends, type 3 sends only for a "device_profile" type, and any other device
     * type sends nothing.
     */
    public void sendToBle() {
        if (PreferenceUtil.getIntData(getContext(), Constant.DEVICE_TYPE) == 2) {
            mHandler.sendEmptyMessage(0);
        } else if (PreferenceUtil.getIntData(getContext(), Constant.DEVICE_TYPE) == 3) {
            if (type.equals("device_profile"))
                mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Handles DelayActivity's result for request 0 with result code 0 and non-null data: shows the
     * new delay, stores it in parameter low byte first, and sends count 2 to address 300 (0x012C).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 0) {
            if (resultCode == 0) {
                if (data != null) {
                    String delay_time = data.getStringExtra("delay_time");
                    fragment_ads_delay.setText(delay_time + "ms");
                    // delay_time must be a decimal integer string; Integer.parseInt throws
                    // NumberFormatException otherwise.
                    delayTime = Integer.parseInt(delay_time);

                    // Padded to 16 binary digits so that the two substrings are the high and low
                    // bytes.
                    String s = Integer.toBinaryString(Integer.parseInt(delay_time));
                    int length = s.length();
                    if (length <= 16) {
                        for (int i = 0; i < 16 - length; i++) {
                            s = "0" + s;
                        }
                    }
                    int[] delayInts = new int[2];
                    // The delay is stored low byte first: 300 ms gives [44, 1].
                    delayInts[1] = Integer.parseInt(s.substring(0, 8), 2);
                    delayInts[0] = Integer.parseInt(s.substring(8, 16), 2);
                    parameter.setADSDelay(delayInts);
                    bytes_20[1] = 2;
                    String s_adsDelay = Integer.toBinaryString(300);
                    int length_adsDelay = s_adsDelay.length();
                    if (length_adsDelay <= 16) {
                        for (int i = 0; i < 16 - length_adsDelay; i++) {
                            s_adsDelay = "0" + s_adsDelay;
                        }
                    }
                    bytes_20[3] = (byte) Integer.parseInt(s_adsDelay.substring(0, 8), 2);
                    bytes_20[2] = (byte) Integer.parseInt(s_adsDelay.substring(8, 16), 2);
                    // Bytes 4 and 5 carry the delay low byte first, in the same order parameter
                    // stores it.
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

    /**
     * Runs for every progress change, whether from a drag, a plus/minus click or setProgress in
     * code. Most bars send only when a button set SendFlag, while drags send from
     * onStopTrackingTouch; the preview bars redraw their views on every change.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {

        switch (seekBar.getId())
        {
            case R.id.scaleseekbar_walkBtn:
                // SendFlag is cleared before staging, so a setProgress made inside the sort method
                // cannot send a second time.
                if (SendFlag)
                {
                    SendFlag = false;
                    sortWalkBtnData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_snipeBtnX:
                if (SendFlag)
                {
                    SendFlag = false;
                    sortSnipeXData(seekBar);
                    sendToBle();
                }
                break;
            case R.id.scaleseekbar_snipeBtnY:
                if (SendFlag)
                {
                    SendFlag = false;
                    sortSnipeYData(seekBar);
                    sendToBle();
                }
                break;
            case R.id.scaleseekbar_dpi:
                if (SendFlag)
                {
                    SendFlag = false;
                    sortDpiData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_deadzone:
                if (SendFlag)
                {
                    SendFlag = false;
                    sortMouseDeadZoneData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_speedx:
                if (SendFlag)
                {
                    SendFlag = false;
                    sortSpeedxData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_speedy:
                if (SendFlag)
                {
                    SendFlag = false;
                    sortSpeedyData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_yx:
                if (SendFlag)
                {
                    SendFlag = false;
                    sortYXData(seekBar);
                    sendToBle();
                }
                break;
            case R.id.scaleseekbar_BallisticX:

                // The X bar never sends: it only moves the marker and sets the Y bar, and clearing
                // SendFlag first keeps that Y change from recording a point.
                if (SendFlag)
                {
                    SendFlag = false;
                    sortBallisticXData(seekBar);
                }

                break;
            case R.id.scaleseekbar_BallisticY:

                // Records a point only for a user drag or a button step. The Y change made by
                // sortBallisticXData has fromUser false and, from the X branch, SendFlag already
                // cleared, so it only moves the marker.
                if (fromUser || SendFlag)
                {
                    SeekbarState = true;
                    //List列表添加滑杆对应参数
                    if (!ListX.contains(postion)) {
                        // A new X joins ListX once; a repeated X only replaces its value in
                        // hashmap.
                        ListX.add(postion);
                    }
                    hashmap.put(postion, seekBar.getProgress());
                    surfaceview_ballistic.setListX(ListX);
                    surfaceview_ballistic.setmHashMap(hashmap);
                }

                surfaceview_ballistic.setNowY(seekBar.getProgress());

                surfaceview_ballistic.invalidate();

                // A button step stages the first curve frame and sends it; a drag waits for
                // onStopTrackingTouch.
                if (SendFlag)
                {
                    SendFlag = false;
                    sortBallisticYData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_deadzoneX:
                // Scales progress for the preview: 50 gives 50 * 64 / 100 = 32.0. The int product
                // is divided by a float, so the fraction is kept, for example 33 gives 21.12.
                float ovalX = progress * 64 / 100.0f;
                surfaceview_dead_zone.setOvalX(ovalX);
                surfaceview_dead_zone.postInvalidate();
                surfaceview_trajetory.setOvalX(ovalX);
                surfaceview_trajetory.postInvalidate();

                if (SendFlag)
                {
                    SendFlag = false;
                    sortDeadZoneXData(seekBar);
                    sendToBle();
                }
                break;
            case R.id.scaleseekbar_deadzoneY:
                // A non-zero correction B is cleared on the bar. The flag is set first, so B's
                // callback, which setProgress(0) runs at once, skips its preview and send.
                if (parameter.getCorrection_B() != 0)
                {
                    deadzoneAndK_flag = true;
                    scaleseekbar_trajetoryB.setProgress(0);
                }
                // deadzoneY is kept for the B preview, which multiplies by it.
                deadzoneY = progress * 64 / 100.0f;
                surfaceview_dead_zone.setOvalY(deadzoneY);
                surfaceview_dead_zone.postInvalidate();
                surfaceview_trajetory.setOvalY(deadzoneY);
                surfaceview_trajetory.postInvalidate();

                if (SendFlag)
                {
                    SendFlag = false;
                    sortDeadZoneYData(seekBar);
                    // deadzoneAndK_Data makes the receiver answer this frame's response with one
                    // extra frame writing 0 to address 272.
                    deadzoneAndK_Data = true;
                    sendToBle();
                }
                break;
            case R.id.scaleseekbar_trajetoryK:
                // K preview as a fraction: progress 75 gives 0.75.
                trajetoryK = progress / 100.0f;
                if (parameter.getCorrection_B() != 0)
                {
                    deadzoneAndK_flag = true;
                    scaleseekbar_trajetoryB.setProgress(0);
                }
                surfaceview_trajetory.setA(trajetoryK);
                surfaceview_trajetory.postInvalidate();
                surfaceview_dead_zone.setA(trajetoryK);
                surfaceview_dead_zone.postInvalidate();

                if (SendFlag)
                {
                    SendFlag = false;
                    sortTrajetoryKData(seekBar);
                    deadzoneAndK_Data = true;
                    sendToBle();
                }
                break;
            case R.id.scaleseekbar_trajetoryB:
                // Set only by the dead-zone Y and K branches just before they reset this bar; the
                // skip happens once and clears the flag.
                if (deadzoneAndK_flag)
                {
                    deadzoneAndK_flag = false;

                }
                else
                {
                    // B's preview scales with the current dead-zone Y: progress 50 and deadzoneY
                    // 32.0 give 16.0.
                    float b = (progress / 100.0f) * deadzoneY;
                    surfaceview_trajetory.setB(b);
                    surfaceview_trajetory.postInvalidate();
                    surfaceview_dead_zone.setB(b);
                    surfaceview_dead_zone.postInvalidate();
                    if (SendFlag)
                    {
                        SendFlag = false;
                        sortTrajetoryBData(seekBar);
                        sendToBle();
                    }
                }
                break;
        }
    }

    /**
     * Stages the DPI frame in bytes_20 and stores the DPI index in parameter; the caller sends it.
     * Progress p is stored and sent as p + 1, the value refreView subtracts 1 from.
     */
    private void sortDpiData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_dpi = Integer.toBinaryString(321);
        int length_dpi = s_dpi.length();
        //0000000101000001
        if (length_dpi <= 16)
        {
            for (int i = 0; i < (16 - length_dpi); i++)
            {
                s_dpi = "0" + s_dpi;
            }
        }

        //写入DPI包头
        bytes_20[3] = (byte) Integer.parseInt(s_dpi.substring(0, 8), 2);
        // 321 is 0x0141: byte 3 = 0x01 and byte 2 = 0x41, the low byte at the lower index.
        bytes_20[2] = (byte) Integer.parseInt(s_dpi.substring(8, 16), 2);
        //写入DPI数据
        bytes_20[4] = (byte) (seekBar.getProgress() + 1);

        // Clearing bytes 5 to 19 removes data left by the previous frame in the shared buffer.
        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = 0x00;
        }

        parameter.setMouse_DPI(seekBar.getProgress()+1);

    }

    /**
     * Stages the mouse dead-zone frame, count 1 at address 320 (byte 3 = 0x01, byte 2 = 0x40),
     * with data = progress, and stores the same value in parameter.
     */
    private void sortMouseDeadZoneData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_deadzone = Integer.toBinaryString(320);
        int length_deadzone = s_deadzone.length();
        //0000000101000000
        if (length_deadzone <= 16)
        {
            for (int i = 0; i < (16 - length_deadzone); i++)
            {
                s_deadzone = "0" + s_deadzone;
            }
        }

        //写入deadzone包头
        bytes_20[3] = (byte) Integer.parseInt(s_deadzone.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_deadzone.substring(8, 16), 2);
        //写入deadzone数据
        bytes_20[4] = (byte) seekBar.getProgress();

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = 0x00;
        }

        parameter.setMouse_Deadzone(seekBar.getProgress());

    }

    /**
     * Speed X frame: count 2 at address 316 (0x013C). Byte 4 = progress and byte 5 = 0, and
     * parameter gets the matching two-int array.
     */
    private void sortSpeedxData(SeekBar seekBar)
    {
        bytes_20[1] = 0x02;//TAG
        String s_speedx = Integer.toBinaryString(316);
        int length_speedx = s_speedx.length();
        //0000000100111100
        if (length_speedx <= 16)
        {
            for (int i = 0; i < (16 - length_speedx); i++)
            {
                s_speedx = "0" + s_speedx;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_speedx.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_speedx.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) seekBar.getProgress();

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = 0x00;
        }

        int[] speedX = {seekBar.getProgress(), 0x00};
        parameter.setMouse_Speed_X(speedX);

    }

    /**
     * Speed Y frame at address 318 (0x013E), with the same layout as speed X.
     */
    private void sortSpeedyData(SeekBar seekBar)
    {
        bytes_20[1] = 0x02;//TAG
        String s_speedy = Integer.toBinaryString(318);
        int length_speedy = s_speedy.length();
        //0000000100111110
        if (length_speedy <= 16)
        {
            for (int i = 0; i < (16 - length_speedy); i++)
            {
                s_speedy = "0" + s_speedy;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_speedy.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_speedy.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) seekBar.getProgress();

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = 0x00;
        }

        int[] speedY = {seekBar.getProgress(), 0x00};
       parameter.setMouse_Speed_Y(speedY);

    }

    /**
     * Y/X ratio frame: count 4 at address 324 (0x0144). Progress is split into two bytes low first
     * in bytes 4 and 5, so 260 = 0x0104 gives 4 and 1; bytes 6 and 7 are 0, and parameter stores
     * [4, 1, 0, 0].
     */
    private void sortYXData(SeekBar seekBar)
    {
        bytes_20[1] = 0x04;//TAG
        String s_yx = Integer.toBinaryString(324);
        int length_yx = s_yx.length();
        //0000000101000100
        if (length_yx <= 16)
        {
            for (int i = 0; i < (16 - length_yx); i++)
            {
                s_yx = "0" + s_yx;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_yx.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_yx.substring(8, 16), 2);
        //写入数据
        int data = seekBar.getProgress();
        // Padding to 16 digits lets the substrings pick the high and low data bytes; the bar's
        // maximum of 300 fits.
        String s_data = Integer.toBinaryString(data);
        int length_data = s_data.length();
        if (length_data <= 16)
        {
            for (int i = 0; i < (16 - length_data); i++)
            {
                s_data = "0" + s_data;
            }
        }

        bytes_20[5] = (byte) Integer.parseInt(s_data.substring(0, 8), 2);
        bytes_20[4] = (byte) Integer.parseInt(s_data.substring(8, 16), 2);
        bytes_20[6] = 0x00;
        bytes_20[7] = 0x00;

        for (int i = 8; i < 20; i++)
        {
            bytes_20[i] = 0x00;
        }
        int[] scaleYX = {Integer.parseInt(s_data.substring(8, 16), 2), Integer.parseInt(s_data.substring(0, 8), 2), 0, 0};
        parameter.setMouse_XY(scaleYX);

    }

    /**
     * Moves the curve marker to the bar's X, 0 to 20, and sets the Y bar to the value there: the
     * stored point if there is one, otherwise a straight-line value between the nearest stored
     * points on each side.
     */
    private void sortBallisticXData(SeekBar seekBar)
    {
        postion  = seekBar.getProgress();
        // hashmap keys are Integer values, so get(postion) autoboxes and matches by value.
        if (hashmap.get(postion) != null)
        {
            scaleseekbar_BallisticY.setProgress(hashmap.get(postion));
        }
        else
        {
            // Scans X = 1 to 19 upward: each stored X below postion overwrites pointOne, leaving
            // the nearest one, and the first stored X above sets pointTwo and ends the scan by
            // setting j to 20.
            for (int j = 1; j < 20; j++)
            {
                if (postion > j)
                {
                    for (int k = 0; k < ListX.size(); k++)
                    {
                        // ListX.get(k) == j compares an Integer with an int, so the Integer is
                        // unboxed and the comparison is by value.
                        if (ListX.get(k) == j)
                        {
                            pointOne = j;
                            break;
                        }
                    }
                }
                else if (postion < j)
                {
                    for (int k = 0; k < ListX.size(); k++)
                    {
                        if (ListX.get(k) == j)
                        {
                            pointTwo = j;
                            j = 20;
                            break;
                        }
                    }
                }
            }

            // With no stored point strictly between 0 and postion, the end point 0 is used;
            // likewise 20 above.
            if (pointOne == -1)
            {
                pointOne = 0;
            }

            if (pointTwo == -1)
            {
                pointTwo = 20;
            }

            int y1 = hashmap.get(pointOne);
            int y2 = hashmap.get(pointTwo);
            int x1 = pointOne;
            int x2 = pointTwo;
            int x = postion;
            pointOne = -1;
            pointTwo = -1;
            // Integer interpolation truncated toward zero: points (10, 40) and (20, 100) at X = 15
            // give (5 * 60) / 10 + 40 = 70.
            scaleseekbar_BallisticY.setProgress((((x - x1) * (y2 - y1)) / (x2 - x1)) + y1);
        }
        surfaceview_ballistic.setNowX(seekBar.getProgress());
        surfaceview_ballistic.invalidate();
    }

    /**
     * Sorts the point keys, fills bleHashmap with all 21 Y values (stored points as they are,
     * others by straight-line interpolation), stores the edited point in parameter and stages the
     * first of two curve frames. The receiver builds the second frame from bleHashmap.
     */
    private void sortBallisticYData(SeekBar seekBar)
    {
        //排序ListX
        Comparator comp = new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                int p1 = (Integer) o1;
                int p2 = (Integer) o2;
                if (p1 < p2)
                {
                    return -1;
                }
                else if (p1 == p2)
                {
                    return 0;
                }
                else
                {
                    return 1;
                }
            }
        };
        // The neighbour scans below walk ListX by position and need it ascending.
        Collections.sort(ListX, comp);

        //线性插值
        boolean flag = false;
        // flag marks that i is a stored point; it is reset at the end of each pass.
        for(int i=0;i<21;i++){

            // 如果存在 直接写入参数
            for(int j=0;j<ListX.size();j++){
                if (i==ListX.get(j))
                {
                    bleHashmap.put(i,hashmap.get(ListX.get(j)));
                    flag = true;
                    break;
                }
            }

            if(!flag)
            {
                int y1;
                int y2;
                int x;
                int x1;
                int x2;

                // Scanning from the end finds the largest stored X below i; scanning from the
                // start finds the smallest stored X above it.
                for (int k = ListX.size() - 1; k >= 0; k--)
                {
                    if (ListX.get(k) < i)
                    {

                        pointOne = ListX.get(k);
                        break;
                    }
                }

                for (int h = 0; h < ListX.size(); h++)
                {
                    if (ListX.get(h) > i)
                    {
                        pointTwo = ListX.get(h);
                        break;
                    }
                }

                if (pointOne == -1)
                {
                    pointOne = 0;
                }

                if (pointTwo == -1)
                {
                    pointTwo = 20;
                }

                y1 = hashmap.get(pointOne);
                y2 = hashmap.get(pointTwo);
                x1 = pointOne;
                x2 = pointTwo;
                x = i;
                pointOne = -1;
                pointTwo = -1;
                // Example with points (0, 0), (10, 40), (20, 100): i = 5 gives 20 and i = 15 gives
                // 70. Division truncates, so points (0, 0) and (7, 50) give 21 at i = 3.
                int y = (((x - x1) * (y2 - y1)) / (x2 - x1)) + y1;
                bleHashmap.put(i,y);
            }
            else
            {
                flag = false;
            }
        }

        //单独存储Item Y信息到参数中
        int x = scaleseekbar_BallisticX.getProgress();
        int y = seekBar.getProgress();

        // Only the entry at the current X is written into parameter's track; the other twenty
        // entries keep their earlier values.
        int[] track = parameter.getTrack();
        track[x] = y;
        parameter.setTrack(track);
        parameter.setMouse_TrackType(1);

        //叠加128 转成二进制 发送给下位机
        for (int i=0;i<21;i++)
        {
            // Interpolated values get 128 added, setting bit 7: 20 is sent as 148 and 70 as 198.
            // refreView and mouse_recoveryOrDefault skip such values when rebuilding the points.
            if (!ListX.contains(i))
            {
                bleHashmap.put(i,bleHashmap.get(i)+128);
            }
        }

        // Count 16 at address 328 (0x0148): byte 4 = 1, then points 0 to 14 in bytes 5 to 19.
        bytes_20[1] = 0x10;//TAG
        String s_ballisticY = Integer.toBinaryString(328);
        int length_ballisticY = s_ballisticY.length();
        //0000000101001000
        if (length_ballisticY <= 16)
        {
            for (int i = 0; i < (16 - length_ballisticY); i++)
            {
                s_ballisticY = "0" + s_ballisticY;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_ballisticY.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_ballisticY.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = 0x01;

        for (int i = 5; i < 20; i++)
        {
            // Values up to 228 (100 + 128) keep their eight bits when cast; a Java byte shows 198
            // as -58.
            bytes_20[i] = (byte)(bleHashmap.get(i-5)).intValue();
        }

        // trackFlag set and trackInt at 1 tell the receiver to send the second frame with points
        // 15 to 20.
        trackFlag = true;
        trackInt++;

    }

    /**
     * Game dead-zone X frame: count 1 at address 350 (0x015E), data = progress, also stored in
     * parameter.
     */
    private void sortDeadZoneXData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_deadzoneX = Integer.toBinaryString(350);
        int length_deadzoneX = s_deadzoneX.length();
        //0000000101011110
        if (length_deadzoneX <= 16)
        {
            for (int i = 0; i < (16 - length_deadzoneX); i++)
            {
                s_deadzoneX = "0" + s_deadzoneX;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_deadzoneX.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_deadzoneX.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) seekBar.getProgress();

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = 0x00;
        }

        parameter.setGameDeadzone_X(seekBar.getProgress());

    }

    /**
     * Game dead-zone Y frame at address 351 (0x015F), with the same layout as X.
     */
    private void sortDeadZoneYData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_deadzoneY = Integer.toBinaryString(351);
        int length_deadzoneY = s_deadzoneY.length();
        //0000000101011111
        if(length_deadzoneY <= 16)
        {
            for (int i = 0; i<(16 - length_deadzoneY); i++)
            {
                s_deadzoneY="0" + s_deadzoneY;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_deadzoneY.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_deadzoneY.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) seekBar.getProgress();

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = 0x00;
        }

        parameter.setGameDeadzone_Y(seekBar.getProgress());

    }

    /**
     * Correction K frame: count 4 at address 352 (0x0160). Only byte 4 carries progress, the other
     * three are 0, and parameter stores [progress, 0, 0, 0].
     */
    private void sortTrajetoryKData(SeekBar seekBar)
    {
        bytes_20[1] = 0x04;//TAG
        String s_trajetoryK = Integer.toBinaryString(352);
        int length_trajetoryK = s_trajetoryK.length();
        //0000000101100000
        if (length_trajetoryK <= 16)
        {
            for (int i = 0; i < (16 - length_trajetoryK); i++)
            {
                s_trajetoryK = "0" + s_trajetoryK;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_trajetoryK.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_trajetoryK.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) seekBar.getProgress();

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = 0x00;
        }

        int[] k = {seekBar.getProgress(), 0x00, 0x00 ,0x00};
        parameter.setCorrection_A(k);
    }

    /**
     * Correction B frame: count 1 at address 356 (0x0164), data = progress, also stored in
     * parameter.
     */
    private void sortTrajetoryBData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_trajetoryB = Integer.toBinaryString(356);
        int length_trajetoryB = s_trajetoryB.length();
        //0000000101100100
        if (length_trajetoryB <= 16)
        {
            for (int i = 0; i < (16 - length_trajetoryB); i++)
            {
                s_trajetoryB = "0" + s_trajetoryB;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_trajetoryB.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_trajetoryB.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) seekBar.getProgress();

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = 0x00;
        }

        parameter.setCorrection_B(seekBar.getProgress());
    }

    /**
     * Walk frame: count 1 at address 297 (0x0129), data = progress, also stored with setWalk.
     */
    private void sortWalkBtnData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_walk = Integer.toBinaryString(297);
        int length_walk = s_walk.length();
        //0000 0001 0010 1001
        if (length_walk <= 16)
        {
            for (int i = 0; i < (16 - length_walk); i++)
            {
                s_walk = "0" + s_walk;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_walk.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_walk.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) (seekBar.getProgress());

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = 0x00;
        }

        parameter.setWalk(seekBar.getProgress());

    }

    /**
     * Snipe X frame: count 1 at address 294 (0x0126), data = progress.
     */
    private void sortSnipeXData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_snipeX = Integer.toBinaryString(294);
        int length_snipeX = s_snipeX.length();
        //0000 0001 0010 0110
        if (length_snipeX <= 16)
        {
            for (int i = 0; i < (16 - length_snipeX); i++)
            {
                s_snipeX = "0" + s_snipeX;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_snipeX.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_snipeX.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) (seekBar.getProgress());

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = 0x00;
        }

        parameter.setSnipe_X(seekBar.getProgress());
    }

    /**
     * Snipe Y frame: count 1 at address 295 (0x0127), data = progress.
     */
    private void sortSnipeYData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_snipeY = Integer.toBinaryString(295);
        int length_snipeY = s_snipeY.length();
        //0000 0001 0010 0111
        if (length_snipeY <= 16)
        {
            for (int i = 0; i < (16 - length_snipeY); i++)
            {
                s_snipeY = "0" + s_snipeY;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_snipeY.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_snipeY.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) (seekBar.getProgress());

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = 0x00;
        }

        parameter.setSnipe_Y(seekBar.getProgress());
    }

    /**
     * Mic volume frame: count 1 at address 298 (0x012A), data = progress, stored with
     * setMicVolume.
     */
    private void sortSenData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_sensitivity = Integer.toBinaryString(298);
        int length_sensitivity = s_sensitivity.length();
        //0000 0001 0010 1010
        if (length_sensitivity <= 16)
        {
            for (int i = 0; i < (16 - length_sensitivity); i++)
            {
                s_sensitivity = "0" + s_sensitivity;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_sensitivity.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_sensitivity.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) (seekBar.getProgress());

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = 0x00;
        }

        parameter.setMicVolume(seekBar.getProgress());

    }

    // 按 0x12b 地址处理滑动条数据
    private void sortPlayData(SeekBar seekBar) {
        // 0x12b is 299, giving byte 3 = 0x01 and byte 2 = 0x2B; progress is stored with
        // setHeadseMix.
        bytes_20[1] = 1;
        String s_playchat = Integer.toBinaryString(0x12b);
        int length_playchat = s_playchat.length();
        if (length_playchat <= 16) {
            for (int i = 0; i < 16 - length_playchat; i++) {
                s_playchat = "0" + s_playchat;
            }
        }
        bytes_20[3] = (byte) Integer.parseInt(s_playchat.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_playchat.substring(8, 16), 2);
        bytes_20[4] = (byte) seekBar.getProgress();

        for (int i = 5; i < 20; i++) {
            bytes_20[i] = 0;
        }
        //保存数据
        parameter.setHeadseMix(seekBar.getProgress());
    }

    /**
     * Nothing is done when a drag starts; the single case is empty.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.scaleseekbar_speedx:
                break;
        }

    }

    /**
     * Sends the bar's final value once a drag ends, using the same sort method as the plus/minus
     * path.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // isInTouchMode reports the window's touch mode, so while the device is in touch mode this
        // check passes even when the bar is no longer pressed.
        if (seekBar.isPressed() || seekBar.isInTouchMode()) {
            switch (seekBar.getId()) {
                case R.id.scaleseekbar_walkBtn://运动键
                    sortWalkBtnData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_snipeBtnX://瞄准键x
                    sortSnipeXData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_snipeBtnY://瞄准键y
                    sortSnipeYData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_dpi://dpi
                    sortDpiData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_deadzone://死区大小
                    sortMouseDeadZoneData(seekBar);
                    sendToBle();
                    break;

                case R.id.scaleseekbar_speedx://速度x
                    sortSpeedxData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_speedy://速度y
                    sortSpeedyData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_yx://y/x
                    sortYXData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_BallisticX://触屏x轴弹道
                    // The X bar only moves the marker and the Y bar; it never sends.
                    sortBallisticXData(seekBar);
                    break;
                case R.id.scaleseekbar_BallisticY://触屏y轴弹道
                    // The curve frame is staged on every release but sent only when a Y change
                    // recorded a point since the last send.
                    sortBallisticYData(seekBar);
                    if (SeekbarState) {
                        sendToBle();
                        SeekbarState = false;
                    }
                    break;
                case R.id.scaleseekbar_deadzoneX://触屏x轴死区
                    sortDeadZoneXData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_deadzoneY://触屏y轴死区
                    // Unlike the button path, this does not set deadzoneAndK_Data, so no follow-up
                    // frame to address 272 is sent.
                    sortDeadZoneYData(seekBar);
                    parameter.setGameDeadzone_Y(seekBar.getProgress());
                    sendToBle();
                    break;
                case R.id.scaleseekbar_trajetoryK://弹道轨迹k1
                    sortTrajetoryKData(seekBar);
                    sendToBle();
                    break;
                case R.id.scaleseekbar_trajetoryB://弹道轨迹b3
                    sortTrajetoryBData(seekBar);
                    sendToBle();
                    break;
            }
        }
    }

    /**
     * Acts only when the user pressed the switch, so setChecked calls from refreView and the
     * restore methods send nothing. Each switch sets one device-state bit and sends the packed
     * state byte; the ADS switch also merges settings from the app-wide parameter.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Programmatic setChecked leaves isPressed false, which is what filters out refreshes.
        if (buttonView.isPressed()) {
            switch (buttonView.getId()) {
                case R.id.backlight_hold: // 夜灯
                    if (isChecked) {
                        parameter.getDeviceState().setBlackLEDState(1);
                    } else {
                        parameter.getDeviceState().setBlackLEDState(0);
                    }
                    sendSwitchStateToBle();
                    break;
                case R.id.snipe_hold: // 瞄准键
                    if (isChecked) {
                        parameter.getDeviceState().setSnipeHold(1);
                    } else {
                        parameter.getDeviceState().setSnipeHold(0);
                    }
                    sendSwitchStateToBle();
                    break;
                case R.id.quick_hold: //快捷键
                    if (isChecked) {
                        parameter.getDeviceState().setQuickHold(1);
                    } else {
                        parameter.getDeviceState().setQuickHold(0);
                    }
                    sendSwitchStateToBle();
                    break;
                case R.id.walk_hold: // 运动键
                    if (isChecked) {
                        parameter.getDeviceState().setWalkHold(1);
                    } else {
                        parameter.getDeviceState().setWalkHold(0);
                    }
                    sendSwitchStateToBle();
                    break;
                case R.id.fragment_ads_ads: // ads
                    if (isChecked) {
                        ads_use.setVisibility(View.GONE);
                        // Turning ADS on: a deep copy of the app-wide parameter supplies the
                        // function, key and LED/hold values, ADS is marked on, the widgets
                        // refresh, and only the state byte is sent.
                        Parameter parameter = (Parameter) AppState.getAppState().getParameter().deepClone();
                        synchronizeDataFromNormal(parameter, 1);
                        refreView();
                        sendSwitchStateToBle();//发送ads开启状态
                    } else {
                        ads_use.setVisibility(View.VISIBLE);
                        // Turning ADS off: the flag is cleared, the same merge runs with ADS
                        // marked off, and sendDatasToBle writes the merged function and key values
                        // in eight frames.
                        parameter.getDeviceState().setADSUserNormal(0);
                        Parameter parameter = (Parameter) AppState.getAppState().getParameter().deepClone();
                        synchronizeDataFromNormal(parameter, 0);
                        refreView();
                        // The local copy shadows the field here; sendDatasToBle takes most frame
                        // values from this copy.
                        sendDatasToBle(parameter);
                    }
                    break;
                case R.id.fragment_ads_lock: // ads锁定
                    if (isChecked) {
                        parameter.getDeviceState().setADSLock(1);
                    } else {
                        parameter.getDeviceState().setADSLock(0);
                    }
                    sendSwitchStateToBle();
                    break;
                case R.id.vertical_look_hold: // Y轴反转
                    if (isChecked) {
                        parameter.getDeviceState().setYReversal(1);
                    } else {
                        parameter.getDeviceState().setYReversal(0);
                    }
                    sendSwitchStateToBle();
                    break;
            }
        }
    }

    //转换模式发送的数据处理
    private void sendDatasToBle(Parameter parameter) {
        //夜灯
        byte[] bytes_20_backlight = new byte[20];
        // Stages eight frames in bytes_160 from the given parameter and sends the first; the
        // receiver sends the rest while ads_open is set.
        bytes_20_backlight[0] = (byte) 0x90;
        bytes_20_backlight[1] = 2;
        String s_backlight = Integer.toBinaryString(0x124);
        int length_backlight = s_backlight.length();
        if (length_backlight <= 16) {
            for (int i = 0; i < 16 - length_backlight; i++) {
                s_backlight = "0" + s_backlight;
            }
        }
        bytes_20_backlight[3] = (byte) Integer.parseInt(s_backlight.substring(0, 8), 2);
        bytes_20_backlight[2] = (byte) Integer.parseInt(s_backlight.substring(8, 16), 2);
        // State bits 0 to 3 come from the argument and bits 4 to 7 from this.parameter; after
        // synchronizeDataFromNormal the first four hold the same values in both.
        bit0 = parameter.getDeviceState().getBlackLEDState();
        bit1 = parameter.getDeviceState().getSnipeHold();
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = parameter.getDeviceState().getWalkHold();
        bit4 = this.parameter.getDeviceState().getADSUserNormal();
        bit5 = this.parameter.getDeviceState().getADSLock();
        bit6 = this.parameter.getDeviceState().getYReversal();
        bit7 = this.parameter.getDeviceState().getDPADKeyMode();
        bytes_20_backlight[4] = (byte) Integer.parseInt("" + bit7 + bit6 + bit5 + bit4 + bit3 + bit2 + bit1 + bit0, 2);
        bytes_20_backlight[5] = 0;
        for (int i = 6; i < 20; i++) {
            bytes_20_backlight[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_160[i] = bytes_20_backlight[i];
        }
        //运动
        byte[] bytes_20_walk = new byte[20];
        bytes_20_walk[0] = (byte) 0x90;
        bytes_20_walk[1] = 1;
        // Offset 20: walk at 0x129 = 297.
        String s_walk = Integer.toBinaryString(0x129);
        int length_walk = s_walk.length();
        if (length_walk <= 16) {
            for (int i = 0; i < 16 - length_walk; i++) {
                s_walk = "0" + s_walk;
            }
        }
        bytes_20_walk[3] = (byte) Integer.parseInt(s_walk.substring(0, 8), 2);
        bytes_20_walk[2] = (byte) Integer.parseInt(s_walk.substring(8, 16), 2);
        bytes_20_walk[4] = (byte) parameter.getWalk();
        for (int i = 5; i < 20; i++) {
            bytes_20_walk[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_160[i + 20] = bytes_20_walk[i];
        }
        //瞄准键
        byte[] bytes_20_snipe = new byte[20];
        bytes_20_snipe[0] = (byte) 0x90;
        // Offset 40: snipe X and Y together, count 2 at 0x126 = 294, so Y lands at 295.
        bytes_20_snipe[1] = 2;
        String s_snipe = Integer.toBinaryString(0x126);
        int length_snipe = s_snipe.length();
        if (length_snipe <= 16) {
            for (int i = 0; i < 16 - length_snipe; i++) {
                s_snipe = "0" + s_snipe;
            }
        }
        bytes_20_snipe[3] = (byte) Integer.parseInt(s_snipe.substring(0, 8), 2);
        bytes_20_snipe[2] = (byte) Integer.parseInt(s_snipe.substring(8, 16), 2);
        bytes_20_snipe[4] = (byte) parameter.getSnipe_X();
        bytes_20_snipe[5] = (byte) parameter.getSnipe_Y();
        for (int i = 6; i < 20; i++) {
            bytes_20_snipe[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_160[i + 40] = bytes_20_snipe[i];
        }
        //灵敏度
        byte[] bytes_20_sensitivity = new byte[20];
        bytes_20_sensitivity[0] = (byte) 0x90;
        // Offset 60: mic volume at 0x12a = 298.
        bytes_20_sensitivity[1] = 1;
        String s_sensitivity = Integer.toBinaryString(0x12a);
        int length_sensitivity = s_sensitivity.length();
        if (length_sensitivity <= 16) {
            for (int i = 0; i < 16 - length_sensitivity; i++) {
                s_sensitivity = "0" + s_sensitivity;
            }
        }
        bytes_20_sensitivity[3] = (byte) Integer.parseInt(s_sensitivity.substring(0, 8), 2);
        bytes_20_sensitivity[2] = (byte) Integer.parseInt(s_sensitivity.substring(8, 16), 2);
        bytes_20_sensitivity[4] = (byte) parameter.getMicVolume();
        for (int i = 5; i < 20; i++) {
            bytes_20_sensitivity[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_160[i + 60] = bytes_20_sensitivity[i];
        }
        //混音
        byte[] bytes_20_palychat = new byte[20];
        bytes_20_palychat[0] = (byte) 0x90;
        // Offset 80: headset mix at 0x12b = 299.
        bytes_20_palychat[1] = 1;
        String s_playchat = Integer.toBinaryString(0x12b);
        int length_playchat = s_playchat.length();
        if (length_playchat <= 16) {
            for (int i = 0; i < 16 - length_playchat; i++) {
                s_playchat = "0" + s_playchat;
            }
        }
        bytes_20_palychat[3] = (byte) Integer.parseInt(s_playchat.substring(0, 8), 2);
        bytes_20_palychat[2] = (byte) Integer.parseInt(s_playchat.substring(8, 16), 2);
        bytes_20_palychat[4] = (byte) parameter.getHeadseMix();
        for (int i = 5; i < 20; i++) {
            bytes_20_palychat[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_160[i + 80] = bytes_20_palychat[i];
        }
        //键位数据，每包16个
        byte[] bytes_20_keymove_one = new byte[20];
        bytes_20_keymove_one[0] = (byte) 0x90;
        // Offsets 100, 120 and 140 hold key slots 0 to 15 at 0xe8 = 232, 16 to 31 at 0xf8 = 248
        // and 32 to 47 at 0x108 = 264, each count 16 and 16 addresses apart. getKeyMove must have
        // at least 48 entries here.
        bytes_20_keymove_one[1] = 0x10;
        String s_keymove_one = Integer.toBinaryString(0xe8);
        int length_one = s_keymove_one.length();
        if (length_one <= 16) {
            for (int i = 0; i < 16 - length_one; i++) {
                s_keymove_one = "0" + s_keymove_one;
            }
        }
        bytes_20_keymove_one[3] = (byte) Integer.parseInt(s_keymove_one.substring(0, 8), 2);
        bytes_20_keymove_one[2] = (byte) Integer.parseInt(s_keymove_one.substring(8, 16), 2);
        for (int i = 4; i < 20; i++) {
            bytes_20_keymove_one[i] = (byte) parameter.getKeyMove()[i - 4];
        }
        for (int i = 0; i < 20; i++) {
            bytes_160[i + 100] = bytes_20_keymove_one[i];
        }
        byte[] bytes_20_keymove_two = new byte[20];
        bytes_20_keymove_two[0] = (byte) 0x90;
        bytes_20_keymove_two[1] = 0x10;
        String s_keymove_two = Integer.toBinaryString(0xf8);
        int length_two = s_keymove_two.length();
        if (length_two <= 16) {
            for (int i = 0; i < 16 - length_two; i++) {
                s_keymove_two = "0" + s_keymove_two;
            }
        }
        bytes_20_keymove_two[3] = (byte) Integer.parseInt(s_keymove_two.substring(0, 8), 2);
        bytes_20_keymove_two[2] = (byte) Integer.parseInt(s_keymove_two.substring(8, 16), 2);
        for (int i = 4; i < 20; i++) {
            bytes_20_keymove_two[i] = (byte) parameter.getKeyMove()[i - 4 + 16];
        }
        for (int i = 0; i < 20; i++) {
            bytes_160[i + 120] = bytes_20_keymove_two[i];
        }
        byte[] bytes_20_keymove_three = new byte[20];
        bytes_20_keymove_three[0] = (byte) 0x90;
        bytes_20_keymove_three[1] = 0x10;
        String s_keymove_three = Integer.toBinaryString(0x108);
        int length_three = s_keymove_three.length();
        if (length_three <= 16) {
            for (int i = 0; i < 16 - length_three; i++) {
                s_keymove_three = "0" + s_keymove_three;
            }
        }
        bytes_20_keymove_three[3] = (byte) Integer.parseInt(s_keymove_three.substring(0, 8), 2);
        bytes_20_keymove_three[2] = (byte) Integer.parseInt(s_keymove_three.substring(8, 16), 2);
        for (int i = 4; i < 20; i++) {
            bytes_20_keymove_three[i] = (byte) parameter.getKeyMove()[i - 4 + 32];
        }
        for (int i = 0; i < 20; i++) {
            bytes_160[i + 140] = bytes_20_keymove_three[i];
        }
        // 发送当前序号对应的一包数据
        for (int i = 0; i < 20; i++) {
            // mAdsPos is 0 unless an ADS write is pending; the flag and counter are set before the
            // send so the receiver continues at chunk 1.
            bytes_20[i] = bytes_160[mAdsPos * 20 + i];
        }
        ads_open = true;
        mAdsPos++;
        sendToBle();
    }

    //发送开关状态方法(小夜灯、瞄准键、快捷键、运动键、ads、锁定、Y轴反转、方向键模式)
    public void sendSwitchStateToBle() {
        // Count 2 at address 0x124 = 292: byte 4 is the packed state and byte 5 is 0. Backlight 1,
        // walk hold 1 and Y reversal 1 give binary 01001001, which is 73.
        bytes_20[1] = 2;
        String s = Integer.toBinaryString(0x124);
        int length = s.length();
        if (length <= 16) {
            for (int i = 0; i < 16 - length; i++) {
                s = "0" + s;
            }
        }
        bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
        bit0 = parameter.getDeviceState().getBlackLEDState();
        bit1 = parameter.getDeviceState().getSnipeHold();
        bit2 = parameter.getDeviceState().getQuickHold();
        bit3 = parameter.getDeviceState().getWalkHold();
        bit4 = parameter.getDeviceState().getADSUserNormal();
        bit5 = parameter.getDeviceState().getADSLock();
        bit6 = parameter.getDeviceState().getYReversal();
        bit7 = parameter.getDeviceState().getDPADKeyMode();
        bytes_20[4] = (byte) Integer.parseInt("" + bit7 + bit6 + bit5 + bit4 + bit3 + bit2 + bit1 + bit0, 2);
        bytes_20[5] = 0;
        for (int i = 6; i < 20; i++) {
            bytes_20[i] = 0;
        }
        // sendToBle only posts, so the frame goes out after this method returns; the eight values
        // are then stored back into the device state.
        sendToBle();
        parameter.getDeviceState().setBlackLEDState(bit0);
        parameter.getDeviceState().setSnipeHold(bit1);
        parameter.getDeviceState().setQuickHold(bit2);
        parameter.getDeviceState().setWalkHold(bit3);
        parameter.getDeviceState().setADSUserNormal(bit4);
        parameter.getDeviceState().setADSLock(bit5);
        parameter.getDeviceState().setYReversal(bit6);
        parameter.getDeviceState().setDPADKeyMode(bit7);
    }

    /**
     * Writes parameter back as entry 1 of the stored profile. With ADS on, function, key and
     * LED/hold values are first taken from the app-wide parameter, while ADS, lock, Y reversal and
     * DPAD state stay as they are.
     */
    @Override
    public void save() {
        if (parameter.getDeviceState().getADSUserNormal() == 1) {
            //ads模式下保存之前先恢复
            Parameter parameter = AppState.getAppState().getParameter();
            // Flag 2 keeps the current ADS state instead of forcing it on or off.
            synchronizeDataFromNormal(parameter, 2);
        }

        SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(), prefrenceName);
        // The profile is read again from storage so every other entry keeps its stored value; only
        // entry 1 is replaced.
        XOneProfile xOneProfile = saveObjectUtil.getObject("key", XOneProfile.class);
        List<Parameter> list = xOneProfile.getProfileSetDat();
        list.set(1, parameter);
        xOneProfile.setProfileSetDat(list);
        saveObjectUtil.setObject("key", xOneProfile);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Registers the response receiver once. The static adsFlag in GameSetingsActivity blocks a
     * second registration until unRegisterBroadcast clears it.
     */
    @Override
    public void registerBroadcast() {
        if (!GameSetingsActivity.adsFlag) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE);
            getActivity().registerReceiver(gameSettingBroadcastReceiver, filter);
            GameSetingsActivity.adsFlag = true;
        }
    }

    /**
     * Unregisters only while attached to an activity; when detached, adsFlag is left as it is.
     */
    @Override
    public void unRegisterBroadcast() {
        if (getActivity() != null) {
            getActivity().unregisterReceiver(gameSettingBroadcastReceiver);
            GameSetingsActivity.adsFlag = false;
        }
    }

    // flag: 0 关闭ads, 1 开启ads, 其他保持当前ads状态
    private void synchronizeDataFromNormal(Parameter parameter, int flag) {
        // Copies headset mix, LR3DP mode, mic volume, walk, snipe X and Y, quick, key moves and
        // the REV fields from the source into this.parameter. Mouse, curve, dead-zone, correction
        // and ADS delay values are left untouched.
        this.parameter.setHeadseMix(parameter.getHeadseMix());
        this.parameter.setLR3DPmode(parameter.getLR3DPmode());
        this.parameter.setMicVolume(parameter.getMicVolume());
        this.parameter.setWalk(parameter.getWalk());
        this.parameter.setSnipe_X(parameter.getSnipe_X());
        this.parameter.setSnipe_Y(parameter.getSnipe_Y());
        this.parameter.setQuick(parameter.getQuick());
        // A new state object replaces the old one: the LED and three hold bits come from the
        // source, Y reversal, ADS lock and DPAD mode stay from this.parameter, and ADS use follows
        // the flag.
        State_Mask state_mask = new State_Mask();
        if (flag == 0) {
            state_mask.setADSUserNormal(0);
        } else if (flag == 1) {
            state_mask.setADSUserNormal(1);
        } else {
            state_mask.setADSUserNormal(this.parameter.getDeviceState().getADSUserNormal());
        }
        state_mask.setBlackLEDState(parameter.getDeviceState().getBlackLEDState());
        state_mask.setSnipeHold(parameter.getDeviceState().getSnipeHold());
        state_mask.setQuickHold(parameter.getDeviceState().getQuickHold());
        state_mask.setWalkHold(parameter.getDeviceState().getWalkHold());
        state_mask.setYReversal(this.parameter.getDeviceState().getYReversal());
        state_mask.setADSLock(this.parameter.getDeviceState().getADSLock());
        state_mask.setDPADKeyMode(this.parameter.getDeviceState().getDPADKeyMode());
        this.parameter.setDeviceState(state_mask);
        this.parameter.setKeyMove(parameter.getKeyMove());
        this.parameter.setREV0(parameter.getREV0());
        this.parameter.setREV1(parameter.getREV1());
        this.parameter.setREV2(parameter.getREV2());
        this.parameter.setREV3(parameter.getREV3());
        this.parameter.setREV5(parameter.getREV5());
    }

    //拓展方法:点击可绑定按键
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // position is both the list row and the keyMove slot 0 to 20. The dialog gets the row's
        // current key and that slot's default; a result other than -1 updates the row, parameter
        // and the device.
        AssignPadDialog assignPadDialog = new AssignPadDialog(getContext(),
                lists.get(position).getButtonName(),
                lists.get(position).getXoneKeyMoveData(),
                defaultParameter.getKeyMove()[position],
                new AssignDialogListener() {
                    @Override
                    public void assignBack(int key) {
                        if (key != -1) {
                            lists.get(position).setKeyMove(Util.keyMove2Key(key));
                            lists.get(position).setXoneKeyMoveData(key);
                            parameter.getKeyMove()[position] = key;
                            adapter.notifyDataSetChanged();
                            bytes_20[1] = 1;
                            // Address = 232 + position: row 3 gives 235 = 0x00EB, so byte 3 = 0x00
                            // and byte 2 = 0xEB.
                            String s = Integer.toBinaryString(position + 0xe8);
                            int length = s.length();
                            if (length <= 16) {
                                for (int i = 0; i < 16 - length; i++) {
                                    s = "0" + s;
                                }
                            }
                            bytes_20[3] = (byte) Integer.parseInt(s.substring(0, 8), 2);
                            bytes_20[2] = (byte) Integer.parseInt(s.substring(8, 16), 2);
                            bytes_20[4] = (byte) key;
                            for (int i = 5; i < 20; i++) {
                                bytes_20[i] = 0;
                            }
                            sendToBle();
                        }
                    }


                }
        );
        assignPadDialog.show();
    }
}
