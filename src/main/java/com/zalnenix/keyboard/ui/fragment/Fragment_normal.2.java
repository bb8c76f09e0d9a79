package com.zalnenix.keyboard.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.enitity.KeyMoveInfo;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.SaveProfile;
import com.zalnenix.keyboard.ui.MainActivity;
import com.zalnenix.keyboard.util.JudgeToastutil;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Settings screen that writes to the device by broadcasting 20-byte packets under
 * SYSTEM_PROFILE_GAMESETTING_REQUEST. Multi-packet writes advance one packet per reply from the
 * device.
 */
public class Fragment_normal extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, SaveProfile, NotifyBroadcast, AdapterView.OnItemClickListener {

    private View rootView;
    private ImageView dpi;
    private RelativeLayout scaleseekbar_dpiRL;
    private Button volume_add, volume_minus, mouse_right_1, mouse_right_2, mouse_right_3;
    public static String SYSTEM_PROFILE_GAMESETTING_REQUEST = "com.hori.device.managet.profile.request";
    /**
     * Read by the track write with keys 15 to 20. Each key must be present, or unboxing the
     * missing value throws.
     */
    private HashMap<Integer, Integer> bleHashmap = new HashMap<>();
    private boolean trackFlag = false;
    private int trackInt = 0;
    private Parameter parameter = new Parameter();
    /**
     * Two 20-byte packets for the mouse curve write, sent in order 0 then 1.
     */
    private byte[] bytes_40_line = new byte[40];
    private boolean mouse_curve_line = false;
    private int mMouseLinePos = 0;
    private int mMousePos = 0;
    private int mPadPos = 0;
    private int mFunctionPos = 0;
    private int mPadMousePos = 0;
    private int mJoystickPos = 0;
    /**
     * Twelve 20-byte slots for the mouse recovery write. Chunk n is taken from bytes n*20 to
     * n*20+19.
     */
    private byte[] bytes_240 = new byte[240];
    private byte[] bytes_40 = new byte[40];
    /**
     * Ten 20-byte slots for the function recovery write.
     */
    private byte[] bytes_200 = new byte[200];
    private boolean mouse_recovery = false;
    private boolean pad_recovery = false;
    private boolean funciton_recovery = false;
    private boolean pad_mouse_recovery = false;
    private boolean default_pad_joy_flag = false;
    private int toastInt = -1;
    private boolean deadzoneAndK_Data = false;
    /**
     * Created in onCreateView, so it is null until the view has been built once.
     */
    private Handler mHandler;

    private BroadcastReceiver gameSettingBroadcastReceiver = new BroadcastReceiver() {

        // Only one write runs at a time. The flags are tested in a fixed order and the first one
        // set gets the reply. Byte 4 of the reply equal to 1 counts as success. Any other value
        // ends the write with the failure toast and resets that write's counter.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE.equals(intent.getAction())) {
                if (intent != null) {
                    byte[] data = intent.getByteArrayExtra("data");
                    if (mouse_curve_line) {
                        // On success the next chunk goes out. Once the counter reaches its limit,
                        // the write stops the timer, closes the dialog and resets. Example: with
                        // the counter at 1 this copies bytes 20 to 39.
                        if (data[4] == 1) {
                            if (mMouseLinePos < 2) {
                                for (int i = 0; i < 20; i++)
                                    bytes_20[i] = bytes_40_line[mMouseLinePos * 20 + i];
                                mMouseLinePos++;
                                Intent intent_mouse_line = new Intent(SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_mouse_line.putExtra("bytes_20", bytes_20);
                                getActivity().sendBroadcast(intent_mouse_line);
                            } else {
                                getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                mouse_curve_line = false;
                                mMouseLinePos = 0;
                                // A fresh zeroed buffer, so the next curve write starts empty.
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
                            // Sends chunks 0 through 10, one per successful reply, then finishes
                            // when the counter reaches 11.
                            if (mMousePos < 11) {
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
                            JudgeToastutil.judge(getContext(), false, toastInt);
                        }
                    } else if (default_pad_joy_flag) {
                        if (data[4] == 1) {
                            // Nothing here depends on the counter, so the same packet goes out on
                            // each of the two rounds. Bytes 0 and 3 are not written and keep their
                            // earlier values.
                            if (mJoystickPos < 2) {
                                bytes_20[1] = 0x03;
                                bytes_20[2] = (byte) 0x82;
                                // Key slots 46 and 47 and the stick mode make up the payload,
                                // narrowed to byte.
                                bytes_20[4] = (byte) parameter.getKeyMove()[46];
                                bytes_20[5] = (byte) parameter.getKeyMove()[47];
                                bytes_20[6] = (byte) parameter.getLR3DPmode();
                                for (int i = 7; i < 20; i++)
                                    bytes_20[i] = 0x00;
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
                            // Two chunks cover the whole 40-byte buffer: 0 to 19, then 20 to 39.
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
                            // Sends chunks 0 through 8, then finishes when the counter reaches 9.
                            if (mFunctionPos < 9) {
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
                            if (mPadMousePos < 2) {
                                bytes_20[1] = 0x03;
                                bytes_20[2] = (byte) 0x7D;
                                bytes_20[3] = 0x00;
                                // The same key slots 41 to 43 that label mouse_right_1 to
                                // mouse_right_3 in updateMouseInfo.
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
                            if (trackInt < 2) {
                                // Unlike the other writes, the counter is advanced after the
                                // broadcast. Either order gives two rounds.
                                bytes_20[1] = 0x06;
                                bytes_20[2] = (byte) 0xC4;
                                bytes_20[3] = 0x00;
                                // Payload bytes 4 to 9 come from map keys 15 to 20. Example:
                                // bytes_20[4] gets the value for key 15. The cast keeps the low 8
                                // bits, so 300 becomes 44.
                                for (int i = 4; i < 10; i++)
                                    bytes_20[i] = (byte) bleHashmap.get(i + 0x0b).intValue();
                                for (int i = 10; i < 20; i++)
                                    bytes_20[i] = 0x00;
                                Intent intent_track = new Intent(SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_track.putExtra("bytes_20", bytes_20);
                                getActivity().sendBroadcast(intent_track);
                                trackInt++;
                            } else {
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
                        bytes_20[1] = 0x01;
                        bytes_20[2] = (byte) 0x7C;
                        bytes_20[3] = 0x00;
                        bytes_20[4] = 0x00;
                        for (int i = 5; i < 20; i++)
                            bytes_20[i] = 0x00;
                        // Cleared before sending, so the reply to this packet does not trigger it
                        // again.
                        deadzoneAndK_Data = false;
                        Intent intent_track = new Intent(SYSTEM_PROFILE_GAMESETTING_REQUEST);
                        intent_track.putExtra("bytes_20", bytes_20);
                        getActivity().sendBroadcast(intent_track);
                    } else {
                        getActivity().sendBroadcast(new Intent(Fragment_main.stopTimer));
                        Util.closeLoadingDialog();
                        if (data[4] == 1)
                            ToastUtil.showShort(getContext(), R.string.parameter_success);
                        else
                            ToastUtil.showShort(getContext(), R.string.parameter_fail);
                    }
                }
                // For an ordered broadcast this stops lower-priority receivers from getting the
                // same reply.
                abortBroadcast();
            }
        }
    };
    /**
     * One shared packet buffer for every outgoing write. Each branch overwrites the bytes it needs
     * before broadcasting.
     */
    private byte[] bytes_20 = new byte[20];
    private String name = "";
    private int joystrickInt = 0;
    private String rsORLsType = "";
    private String prefrenceName = "";
    private Boolean SeekbarState = false, SendFlag = false, dpiFlag = false, deadZoneFlag = false,
            speedFlag = false, yxFlag = false, ballisticFlag = false, game_deadZoneFlag = false;
    private Boolean trajectoryFlag = false, walkFlag = false, snipeFlag = false, quickFlag = false,
            sensitivityFlag = false, playChatFlag = false;
    private List<KeyMoveInfo> lists = new ArrayList<>();
    private boolean deadzoneAndK_flag = false;

    /**
     * Refreshes the mouse controls from the stored "dpi_type" and "mouse_type" values and the
     * current key table.
     */
    @Override
    public void updateMouseInfo() {
        // Switches the DPI control off only when it is on and the stored type is not 400.
        // Otherwise its state is left as is.
        if (PreferenceUtil.getIntData(getContext(), "dpi_type") != 400 && dpiFlag) {
            dpiFlag = false;
            dpi.setImageDrawable(getResources().getDrawable(R.mipmap.off_small));
            scaleseekbar_dpiRL.setVisibility(View.GONE);
        }
        // Type 1 and any unknown value hide all five buttons. Type 2 shows the two volume buttons.
        // Type 3 shows volume_add and the three right buttons.
        switch (PreferenceUtil.getIntData(getContext(), "mouse_type")) {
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
                // The tag holds the raw key code behind the label, not the displayed text.
                volume_add.setTag(parameter.getKeyMove()[27]);
                volume_minus.setText(Util.keyMove2Key(parameter.getKeyMove()[28]));
                volume_minus.setTag(parameter.getKeyMove()[28]);
                break;
            case 3:
                // volume_minus is not touched here, so it keeps whatever visibility an earlier
                // call left.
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a later call returns the same hierarchy.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_normal, container, false);
        // Created on the thread running onCreateView, so messages are handled there. What 0 starts
        // a write with the current bytes_20 and shows the dialog. The reply receiver then drives
        // any further packets. What 1 only stops the timer and closes the dialog.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case 0:
                        // The timer starts before the packet is sent, so a reply cannot arrive
                        // before the timer exists.
                        getActivity().sendBroadcast(new Intent(Fragment_main.startTimer));
                        Intent intent = new Intent(SYSTEM_PROFILE_GAMESETTING_REQUEST);
                        intent.putExtra("bytes_20", bytes_20);
                        getActivity().sendBroadcast(intent);
                        Util.showLoadingDialog(getContext(),false);
                        break;
                    case 1:
                        getActivity().sendBroadcast(new Intent(Fragment_main.stopTimer));
                        Util.closeLoadingDialog();
                        break;
                    default:
                        break;
                }
            }
        };
        // initData and initView run about 20 ms after this method returns. Anything they set up is
        // not ready when the view is handed back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
                initView();
            }
        },20);
        return rootView;
    }

}
