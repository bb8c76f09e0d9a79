package com.zalnenix.keyboard.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.AssignPadDialog;
import com.zalnenix.keyboard.common.CustomTipDialog;
import com.zalnenix.keyboard.common.NumberScaleDpiSeekbar;
import com.zalnenix.keyboard.common.NumberScaleSeekbar;
import com.zalnenix.keyboard.common.OutPutDialog;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.AssignDialogListener;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.OutPutListener;
import com.zalnenix.keyboard.inter.SaveProfile;
import com.zalnenix.keyboard.surfaceview.Surfaceview_BallisticCurve;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;
import java.util.Collections;
import java.util.Comparator;

/**
 * Settings page for the normal profile. It has collapsible sections for functions, mouse tuning,
 * the ballistic curve, dead zones and button assignment. A value change is written into parameter,
 * and on most paths also into AppState's Parameter. It is then sent as a 20-byte packet through
 * sendToBle().
 */
public class Fragment_normal extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener ,SaveProfile, NotifyBroadcast , AdapterView.OnItemClickListener{

    private RelativeLayout quickRL;
    private ImageView quickBtn;

    private RelativeLayout walkRL;
    private ImageView walkBtn;

    private RelativeLayout snipeRL;
    private ImageView snipeBtn;

    private RelativeLayout ballisticRL;
    private ImageView ballistic;

    private RelativeLayout deadZoneRL;
    private ImageView dead_zone;

    private RelativeLayout trajectoryRL;
    private ImageView trajectory;

    private RelativeLayout game_deadZoneRL;
    private ImageView game_dead_zone;

    private RelativeLayout dpiRL;
    private ImageView dpi;

    private RelativeLayout speedRL;
    private ImageView speed;

    private ImageView yx;

    private ImageButton vertical_look_tip;

    private ImageButton mouse_yx_tip;

    private ImageButton mouse_trajectory_tip;

    private ImageButton mouse_ballistic_tip;

    private ImageButton game_dead_zone_tip;


    private LinearLayout ballistic_detailLL;
    private LinearLayout trajectory_detailLL;
    private LinearLayout gameDeadZone_detailLL;

    private RelativeLayout fragment_normal_assignRL;
    private ImageView fragment_normal_assign_onoff;

    private RelativeLayout fragment_normal_functionRL;
    private ImageView fragment_normal_function_onoff;

    private ImageView fragment_normal_keyboard_onoff;

    private RelativeLayout fragment_normal_mouseRL;
    private ImageView fragment_normal_mouse_onoff;

    private RelativeLayout fragment_normal_assign_keyboardRL;

    private RelativeLayout fragment_normal_assign_mouseRL;

    private RelativeLayout fragment_normal_assign_joystickRL;
    private ImageView fragment_normal_assign_mouse_onoff;
    private ImageView fragment_normal_assign_joystick_onoff;
    private LinearLayout assign_pad_keyboardLL;
    private LinearLayout assign_pad_joystickLL;
    private LinearLayout assign_pad_mouseLL;
    private LinearLayout padLL;
    private LinearLayout mouseLL;

    private RelativeLayout quick_outputRL;
    private ImageView quick_output_img;
    private RelativeLayout quick_holdRL;

    private RelativeLayout walk_holdRL;
    private ImageButton walk_minus;
    private ImageButton walk_add;
    private RelativeLayout scaleseekbar_walkBtnRL;
    private NumberScaleSeekbar scaleseekbar_walkBtn;

    private RelativeLayout snipe_holdRL;
    private RelativeLayout scaleseekbar_snipeBtnYRL;
    private RelativeLayout scaleseekbar_snipeBtnXRL;
    private ImageButton snipeX_minus;
    private ImageButton snipeX_add;
    private ImageButton snipeY_minus;
    private ImageButton snipeY_add;
    private NumberScaleSeekbar scaleseekbar_snipeBtnX;
    private NumberScaleSeekbar scaleseekbar_snipeBtnY;

    private RelativeLayout scaleseekbar_deadzoneRL;
    private NumberScaleSeekbar scaleseekbar_deadzone;

    private NumberScaleSeekbar scaleseekbar_BallisticX;
    private NumberScaleSeekbar scaleseekbar_BallisticY;

    private Button mouse_forwardBtn;
    private Button mouse_afterBtn;
    private Button mouse_leftBtn;
    private Button mouse_rightBtn;
    private Button mouse_scroll_upBtn;
    private Button mouse_scroll_downBtn;
    private Button mouse_scroll_pressBtn;

    private Button volume_add;
    private Button volume_minus;
    private ImageButton funciton_snipeBtn_tip;
    private ImageButton funciton_walkBtn_tip;
    private ImageButton funciton_quickBtn_tip;

    private View function_setting;

    private Button mouse_right_1;
    private Button mouse_right_2;
    private Button mouse_right_3;
    private CustomTipDialog customTipDialog;
    private Surfaceview_BallisticCurve surfaceview_ballistic;
    private RelativeLayout scaleseekbar_speedxRL;
    private RelativeLayout scaleseekbar_speedyRL;
    private NumberScaleSeekbar scaleseekbar_speedx;
    private NumberScaleSeekbar scaleseekbar_speedy;

    private RelativeLayout scaleseekbar_yxRL;
    private NumberScaleSeekbar scaleseekbar_yx;

    private NumberScaleSeekbar scaleseekbar_deadzoneX;
    private NumberScaleSeekbar scaleseekbar_deadzoneY;

    private NumberScaleSeekbar scaleseekbar_trajetoryK;
    private NumberScaleSeekbar scaleseekbar_trajetoryB;

    private RelativeLayout scaleseekbar_dpiRL;
    private NumberScaleDpiSeekbar scaleseekbar_dpi;
    private Button sbBtn;
    private Button dpBtn;
    private Button rsBtn;
    private Button lsBtn;
    private ImageView sb_drImg;
    private ImageView sb_urImg;
    private ImageView sb_dlImg;
    private ImageView sb_ulImg;

    /**
     * Source of the default key offered by each AssignPadDialog; onClick only reads it.
     */
    private Parameter defaultParameter;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // toastInt records which action ran in this switch: 0 for recovery from the saved
            // profile, 1 for defaults, 2 for delete. It is set before the helper runs.
            case R.id.pad_recovery:
                toastInt = 0;
                // Precondition: a profile must already be saved under "key" in prefrenceName with
                // at least one entry. Entry 0 is cast to Parameter and used as the values to
                // restore.
                SaveObjectUtil saveObjectUtil_pad = new SaveObjectUtil(getContext(),prefrenceName);
                XOneProfile xOneProfile_pad = saveObjectUtil_pad.getObject("key", XOneProfile.class);
                Parameter recoverParameter_pad = (Parameter) xOneProfile_pad.getProfileSetDat().get(0);
                assign_pad_recovery(recoverParameter_pad);
                break;
            case R.id.pad_default:
                toastInt = 1;
                assign_pad_default(defaultToNewStatus());
                break;
            case R.id.pad_delete:
                toastInt = 2;
                assign_pad_delete();
                break;
            case R.id.pad_joystick_default:
                toastInt = 1;
                pad_joystick_default(defaultToNewStatus());
                break;
            // Each assign button's tag must hold its current key number as an Integer, because
            // getTag() is unboxed when the dialog is built and a missing tag fails here. The
            // fourth argument is the default key for that slot, read from defaultParameter.
            case R.id.SB_center:
                // The dialog result goes into a different keyMove slot per LR3DPmode, each with
                // its own command byte: mode 0 uses slot 21, mode 1 uses slot 46, mode 2 uses slot
                // 47. Any other mode updates only the button, and nothing is stored or sent.
                AssignPadDialog assignPadDialog = new AssignPadDialog(getContext(),rsORLsType,(Integer) sbBtn.getTag(),defaultParameter.getKeyMove()[21], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        // -1 means the dialog closed without a choice. In that case the button,
                        // both Parameter copies and the packet buffer are left untouched.
                        if(keyNumber!=-1) {
                            sbBtn.setText(Util.keyMove2Key(keyNumber));
                            sbBtn.setTag(keyNumber);
                            if(parameter.getLR3DPmode()==0) {
                                // The fragment's parameter and the shared AppState parameter are
                                // both written, so the two copies agree before the packet goes
                                // out.
                                parameter.getKeyMove()[21] = keyNumber;
                                AppState.getAppState().getParameter().getKeyMove()[21] = keyNumber;

                                // Single-value packet layout used throughout this switch: byte 1 =
                                // 0x01, byte 2 = command, byte 3 = 0, byte 4 = value, bytes 5..19
                                // cleared. Byte 0 is not written. It keeps whatever the last full
                                // 20-byte copy into bytes_20 left there, such as 0x90 from the
                                // curve packet.
                                bytes_20[1] = 0x01;
                                // For key assignments the command byte is always 0x54 plus the
                                // keyMove slot: slot 21 gives 0x69, slot 46 gives 0x82 and slot 41
                                // gives 0x7d.
                                bytes_20[2] = (byte)(0x69 & 0xff);
                                bytes_20[3] = 0;
                                // The byte cast keeps only the low 8 bits, so key numbers must lie
                                // in 0..255 to arrive unchanged; 256 would go out as 0.
                                bytes_20[4] = (byte)keyNumber;
                                for (int i = 5;i<20;i++){
                                    bytes_20[i] = 0;
                                }
                                sendToBle();
                            }else if(parameter.getLR3DPmode()==1){
                                parameter.getKeyMove()[46] = keyNumber;
                                AppState.getAppState().getParameter().getKeyMove()[46] = keyNumber;
                                bytes_20[1] = 0x01;
                                // 0x82 & 0xff is still 0x82. As a Java byte it reads -126, but the
                                // transmitted bits are 0x82.
                                bytes_20[2] = (byte)(0x82 & 0xff);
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
                                bytes_20[2] = (byte)(0x83 & 0xff);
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
                Parameter recoverParameter_pad_mouse = (Parameter) xOneProfile_pad_mouse.getProfileSetDat().get(0);
                pad_mouse_revovery(recoverParameter_pad_mouse);
                break;
            case R.id.pad_mouse_default:
                toastInt = 1;
                pad_mouse_revovery(defaultToNewStatus());
                break;
            // Command 0x84 selects the pad mode, carried in byte 4: 0 here, 1 for ls, 2 for rs.
            // The same number goes into LR3DPmode, which decides whether sbBtn shows keyMove slot
            // 21, 46 or 47.
            case R.id.fragment_normal_assign_pad_dp:
                bytes_20[1] = 0x01;
                bytes_20[2] = (byte)(0x84 & 0xff);
                bytes_20[3] = 0;
                bytes_20[4] = 0;
                for (int i = 5;i<20;i++){
                    bytes_20[i] = 0;
                }
                sendToBle();
                // The mode is stored locally and in AppState after the packet is sent, so later
                // SB_center callbacks write slot 21.
                parameter.setLR3DPmode(0);
                AppState.getAppState().getParameter().setLR3DPmode(0);
                sbBtn.setText(Util.keyMove2Key(parameter.getKeyMove()[21]));
                sbBtn.setTag(parameter.getKeyMove()[21]);

                // The selected mode's button is drawn darkgray, the other two main_color.
                dpBtn.setBackgroundColor(getResources().getColor(R.color.darkgray));
                rsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
                lsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));

                // In mode 0 the four diagonal images are hidden; modes 1 and 2 show them again.
                sb_drImg.setVisibility(View.INVISIBLE);
                sb_urImg.setVisibility(View.INVISIBLE);
                sb_dlImg.setVisibility(View.INVISIBLE);
                sb_ulImg.setVisibility(View.INVISIBLE);

                break;
            case R.id.fragment_normal_assign_pad_ls:
                bytes_20[1] = 0x01;
                bytes_20[2] = (byte)(0x84 & 0xff);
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
                bytes_20[2] = (byte)(0x84 & 0xff);
                bytes_20[3] = 0;
                bytes_20[4] = (byte)0x02;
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
            // Collapsible subsection: the flag, the small on/off icon and the panel visibility
            // always change together.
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
            // Mouse button assignments all follow one pattern: write the keyMove slot in both
            // Parameter copies, then send command 0x54 + slot. Slot and command pairs: left
            // 22/0x6a, right 23/0x6b, scroll press 24/0x6c, forward 25/0x6d, after 26/0x6e, volume
            // add 27/0x6f, volume minus 28/0x70, scroll up 29/0x71, scroll down 30/0x72, right
            // 1..3 41..43/0x7d..0x7f.
            case R.id.mouse_left:
                AssignPadDialog mouseLeftDialog = new AssignPadDialog(getContext(),"Mouse_left",(Integer) mouse_leftBtn.getTag(),
                        defaultParameter.getKeyMove()[22], new AssignDialogListener() {
                    @Override
                    public void assignBack(int keyNumber) {
                        if (keyNumber != -1) {
                            mouse_leftBtn.setText(Util.keyMove2Key(keyNumber));
                            mouse_leftBtn.setTag(keyNumber);
                            mouse_leftBtn.postInvalidate();
                            parameter.getKeyMove()[22] = keyNumber;
                            AppState.getAppState().getParameter().getKeyMove()[22] = keyNumber;

                            bytes_20[1] = 0x01;
                            bytes_20[2] = (byte) (0x6a & 0xff);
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
                            bytes_20[2] = (byte) (0x6b & 0xff);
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
                            bytes_20[2] = (byte) (0x6d & 0xff);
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
                            bytes_20[2] = (byte) (0x6e & 0xff);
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
                            bytes_20[2] = (byte) (0x72 & 0xff);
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
                            bytes_20[2] = (byte) (0x6f & 0xff);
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
                            bytes_20[2] = (byte) (0x70 & 0xff);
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
                            bytes_20[2] = (byte) (0x7d & 0xff);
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
                            bytes_20[2] = (byte) (0x7e & 0xff);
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
                            bytes_20[2] = (byte) (0x7f & 0xff);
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
                            bytes_20[2] = (byte) (0x71 & 0xff);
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
                            bytes_20[2] = (byte) (0x6c & 0xff);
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

            // Top-level sections use the large on/off icons, while subsections use the _small
            // ones.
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
            // Switching the whole assign section off also collapses and resets the keyboard,
            // joystick and mouse subsections. Reopening then shows their headers with all three
            // closed.
            case R.id.fragment_normal_assignRL:
                if(assignFlag){
                    assignFlag = false;
                    fragment_normal_assign_onoff.setImageDrawable(getResources().getDrawable(R.mipmap.off));
                    padLL.setVisibility(View.GONE);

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
                    // Turning the section on only reveals the three subsection headers; each stays
                    // collapsed until tapped.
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
            case R.id.funciton_recovery:
                toastInt = 0;
                SaveObjectUtil saveObjectUtil_fun = new SaveObjectUtil(getContext(),prefrenceName);
                XOneProfile xOneProfile_fun = saveObjectUtil_fun.getObject("key", XOneProfile.class);
                Parameter recoverParameter_fun = (Parameter) xOneProfile_fun.getProfileSetDat().get(0);
                function_recoveryOrDefault(recoverParameter_fun);
                break;
            case R.id.funciton_default:
                toastInt  = 1;
                Parameter defaultParameter_fun = defaultToNewStatus();
                function_recoveryOrDefault(defaultParameter_fun);
                break;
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
            // Each minus/plus button moves its bar by one step and raises SendFlag first, so a
            // change callback that runs inside setProgress already sees it.
            case R.id.walk_minus:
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
            case R.id.quick_output:
                OutPutDialog outPutDialog = new OutPutDialog(getContext(), new OutPutListener() {
                    @Override
                    public void onCallBack(int backNumber) {

                        parameter.setQuick(backNumber);
                        // Output modes map to icons out of order: 1 shows output_3 and 2 shows
                        // output_2. Any other number keeps the old icon but is still stored and
                        // sent.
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
                        // Command 0x94 carries the quick output mode in byte 4.
                        bytes_20[1] = 0x01;
                        bytes_20[2] = (byte)(0x94 & 0xff);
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
            case R.id.mouse_recovery:
                toastInt = 0;
                SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(),prefrenceName);
                XOneProfile xOneProfile = saveObjectUtil.getObject("key", XOneProfile.class);
                Parameter recoverParameter = (Parameter) xOneProfile.getProfileSetDat().get(0);
                mouse_recoveryOrDefault(recoverParameter);
                break;
            case R.id.mouse_default:
                toastInt = 1;
                // This local shadows the field defaultParameter for the rest of the switch block,
                // so cases placed below cannot reach the field by that bare name.
                Parameter defaultParameter = defaultToNewStatus();
                mouse_recoveryOrDefault(defaultParameter);
                break;
            case R.id.dpiRL:
                //check the mouse dpi type
                int DPIType = PreferenceUtil.getIntData(getContext(),"dpi_type");
                // dpi_type 400 is the only value that lets the DPI section toggle. 100, 200 and
                // 300 each show their own toast, and any other value returns silently.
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
                    // Returning skips the toggle below, so the DPI section keeps its current state
                    // while the check fails.
                    return;
                }
                //check end.
                if(dpiFlag){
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
            // Resets the ballistic curve to a straight line through (0,0) and (20,100). It stores
            // a 21-entry track with track type 1, returns both ballistic bars and the preview to
            // 0, then sends the first of the two curve packets.
            case R.id.button_line:
                hashmap.clear();
                ListX.clear();
                // Two control points: x 0 maps to 0 and x 20 maps to 100. ListX holds the same x
                // values in the order the curve view draws them.
                hashmap.put(0,0);
                hashmap.put(20,100);
                ListX.add(0);
                ListX.add(20);
                int[] trackInt  = new int[21];
                trackInt[0] = 0;
                trackInt[20] = 100;
                // Inner entries rise by 5, from 133 at i=1 to 223 at i=19, and all fit an unsigned
                // byte. The endpoints 0 and 100 match the two control points above.
                for(int i =1;i<20;i++){
                    trackInt[i] = 128+i*5;
                }
                // Plain ascending integer order. Elements must be Integer or the casts throw.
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
                // ListX must stay ascending for the curve view. With only 0 and 20 the order is
                // already kept.
                Collections.sort(ListX,comp);

                parameter.setTrack(trackInt);
                parameter.setMouse_TrackType(1);
                scaleseekbar_BallisticX.setProgress(0);
                scaleseekbar_BallisticY.setProgress(0);
                surfaceview_ballistic.setNowX(0);
                surfaceview_ballistic.setNowY(0);
                surfaceview_ballistic.setListX(ListX);
                surfaceview_ballistic.setmHashMap(hashmap);
                surfaceview_ballistic.postInvalidate();

                // First curve packet: header 0x90, 0x10, 0xb5, 0, followed by trackInt[0..15] in
                // bytes 4..19. Byte 1 equals the number of track values carried, 16 (0x10).
                byte[] bytes_20_curve_one = new byte[20];
                bytes_20_curve_one[0] = (byte)(0x90 & 0xff);
                bytes_20_curve_one[1] = (byte)(0x10 & 0xff);
                bytes_20_curve_one[2] = (byte)(0xb5 & 0xff);
                bytes_20_curve_one[3] = 0;
                for (int i = 4;i<20;i++){
                    // Values above 127 wrap when cast, but the bit pattern is kept: 133 becomes
                    // -123, which is still 0x85 on the wire.
                    bytes_20_curve_one[i] = (byte)trackInt[i-4];
                }
                // bytes_40_line holds both packets back to back, the first at 0..19 and the second
                // at 20..39.
                for (int i = 0; i < 20; i++) {
                    bytes_40_line[i] = bytes_20_curve_one[i];
                }
                // Second curve packet: header 0x90, 0x05, 0xc5, 0, followed by trackInt[16..20] in
                // bytes 4..8, since i+12 maps 4 to 16 and 8 to 20. Byte 1 is 5 (0x05) for the five
                // values. Bytes 9..19 stay 0 from the new array.
                byte[] bytes_20_curve_two = new byte[20];
                bytes_20_curve_two[0] = (byte)(0x90 & 0xff);
                bytes_20_curve_two[1] = (byte)(0x05 & 0xff);
                bytes_20_curve_two[2] = (byte)(0xc5 & 0xff);
                bytes_20_curve_two[3] = 0;
                for (int i = 4;i<9;i++){
                    bytes_20_curve_two[i] = (byte)trackInt[i+12];
                }
                for (int i = 0; i < 20; i++) {
                    bytes_40_line[i + 20] = bytes_20_curve_two[i];
                }
                // Only the half picked by mMouseLinePos goes out here: 0 copies bytes 0..19 and 1
                // copies bytes 20..39. A value of 2 or more would read past the 40 bytes filled
                // above.
                for(int i = 0;i<20;i++) {
                    bytes_20[i] = bytes_40_line[mMouseLinePos * 20 + i];
                }
                // The flag is set and the index advanced before sendToBle(), so both already hold
                // their new values while the send runs.
                mouse_curve_line = true;

                // Advanced after the copy, so the index now names the half that has not been sent
                // yet.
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

}
