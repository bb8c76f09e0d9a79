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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.KeyMoveInfo;
import com.zalnenix.keyboard.enitity.ProfileListItem;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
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

public class Fragment_ads extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener, SaveProfile, NotifyBroadcast,AdapterView.OnItemClickListener {
    private View rootView;
    private ImageView dpi;
    private RelativeLayout scaleseekbar_dpiRL;
    /**
     * Starts with two points, 0 mapped to 0 and 20 mapped to 100. ListX holds the same keys in
     * insertion order.
     */
    private HashMap<Integer, Integer> hashmap = new HashMap<>();
    private List<Integer> ListX = new ArrayList<>();
    /**
     * Index-to-value copy of the saved track array, used to fill track packets.
     */
    private HashMap<Integer, Integer> bleHashmap = new HashMap<>();

    private boolean trackFlag = false;
    private int trackInt = 0;
    /**
     * The single outgoing 20-byte packet, reused for every request this fragment sends.
     */
    private byte[] bytes_20 = new byte[20];
    private String type;
    private String name = "";
    private XOneProfile xOneProfile = new XOneProfile();
    private Parameter parameter = new Parameter();
    private String defaultNameString;
    private Parameter defaultParameter;
    //曲线传参
    private byte[] bytes_40_line = new byte[40];
    private boolean mouse_curve_line = false;
    /**
     * These positions count the chunks already sent from each pending buffer. Each position
     * multiplied by 20 gives the next chunk's offset.
     */
    private int mMouseLinePos = 0;
    private int mMousePos = 0;
    private int mPadPos = 0;
    private int mFunctionPos = 0;
    private int mAdsPos = 0;

    private byte[] bytes_240 = new byte[240];
    private byte[] bytes_40 = new byte[40];
    private byte[] bytes_200 = new byte[200];
    private byte[] bytes_160 = new byte[160];
    private boolean mouse_recovery = false; //恢复鼠标参数
    private boolean pad_recovery = false; //恢复手柄参数
    private boolean funciton_recovery = false; // 恢复宏功能
    private boolean pad_mouse_recovery = false; //恢复鼠标手柄切换热键
    private boolean ads_open = false;
    /**
     * Passed to JudgeToastutil to choose the result message.
     */
    private int toastInt = -1;
    private boolean deadzoneAndK_Data = false;

    public static int AdsUserNormal = -1;

    /**
     * Handles device responses and sends the next 20-byte chunk of a pending multi-packet write.
     */
    private BroadcastReceiver gameSettingBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first raised flag in this chain handles a response, so at most one
            // multi-packet write should be in progress at a time. A response with data[4] == 1
            // counts as success; any other value ends the write.
            if(intent.getAction() == MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE){
                if(intent != null){
                    byte[] data = intent.getByteArrayExtra("data");
                    // Each response sends the next 20-byte chunk at offset pos*20, so a two-chunk
                    // buffer sends offsets 0 and 20. The position, the flag and a fresh zero
                    // buffer are reset on both success and failure, so a later write starts clean.
                    if(mouse_curve_line){
                        if(data[4] == 1 ){
                            if(mMouseLinePos < 2){
                                for(int i=0;i<20;i++){
                                    bytes_20[i] = bytes_40_line[mMouseLinePos*20+i];
                                }
                                mMouseLinePos = mMouseLinePos + 1;
                                Intent intent_mouse_line = new Intent(Fragment_normal.SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_mouse_line.putExtra("bytes_20",bytes_20);
                                getActivity().sendBroadcast(intent_mouse_line);
                            } else {
                                getContext().sendBroadcast(new Intent(Fragment_main.stopTimer));
                                Util.closeLoadingDialog();
                                mouse_curve_line = false;
                                mMouseLinePos = 0;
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
                    }else if(mouse_recovery){
                        if(data[4] == 1 ){
                            // Sends at most 11 chunks, at offsets 0 through 200, before reporting
                            // success.
                            if(mMousePos < 11){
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
                        if(data[4] == 1 ){
                            // Sends at most 9 chunks, at offsets 0 through 160, before reporting
                            // success.
                            if(mFunctionPos < 9){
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
                        if(data[4] == 1 ){
                            // 8 chunks of 20 cover all 160 bytes.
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
                            // Up to two more packets are built here, each with the same contents,
                            // before the next response reports success.
                            if(trackInt<2){
                                bytes_20[1]=0x06;

                                // 344 padded to 16 bits is 0000000101011000. The high byte 0x01
                                // goes to index 3 and the low byte 0x58 to index 2, so the value
                                // is sent low byte first.
                                String s_ballisticY = Integer
                                        .toBinaryString(344);
                                int lengthhh = s_ballisticY.length();
                                if (lengthhh <= 16) {
                                    for (int i = 0; i < 16 - lengthhh; i++) {
                                        s_ballisticY = "0" + s_ballisticY;
                                    }
                                }
                                bytes_20[3] = (byte) Integer.parseInt(s_ballisticY
                                        .substring(0, 8), 2);
                                bytes_20[2] = (byte) Integer.parseInt(s_ballisticY
                                        .substring(8, 16), 2);

                                // Copies track values 15 to 20 into bytes 4 to 9. bleHashmap only
                                // holds keys 0 to 20 after initData has loaded a saved profile.
                                for(int i=4;i<10;i++){
                                    bytes_20[i]=(byte)(int)bleHashmap.get(i+11);
                                }
                                for(int i=10;i<20;i++){
                                    bytes_20[i]=0x00;
                                }

                                Intent intent_track = new Intent(Fragment_normal.SYSTEM_PROFILE_GAMESETTING_REQUEST);
                                intent_track.putExtra("bytes_20",bytes_20);
                                getActivity().sendBroadcast(intent_track);

                                trackInt ++;
                            } else {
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
                        // Sends one packet whatever data[4] holds. The flag is cleared first, so
                        // the response to this packet falls through to the final branch.
                        bytes_20[1]=0x01;
                        // 272 padded to 16 bits gives a high byte of 0x01 at index 3 and a low
                        // byte of 0x10 at index 2.
                        String s_ballisticY = Integer
                                .toBinaryString(272);
                        int lengthhh = s_ballisticY.length();
                        if (lengthhh <= 16) {
                            for (int i = 0; i < 16 - lengthhh; i++) {
                                s_ballisticY = "0" + s_ballisticY;
                            }
                        }
                        bytes_20[3] = (byte) Integer.parseInt(s_ballisticY
                                .substring(0, 8), 2);
                        bytes_20[2] = (byte) Integer.parseInt(s_ballisticY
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
                        // Responses with no write in progress only close the loading state and
                        // report the result.
                        mHandler.sendEmptyMessage(1);
                        if(data[4] == 1 ){
                            ToastUtil.showShort(getContext(), R.string.parameter_success);
                        } else {
                            ToastUtil.showShort(getContext(), R.string.parameter_fail);
                        }
                    }
                }
                // Stops this ordered broadcast from reaching lower-priority receivers, so only
                // this fragment acts on the response.
                abortBroadcast();
            }
        }
    };

    @Override
    public void updateMouseInfo() {
        // A dpi_type other than 400 switches the DPI toggle off and hides its seek bar, but only
        // while the toggle is on.
        if ((PreferenceUtil.getIntData(getContext(),
                "dpi_type") != 400) && dpiFlag) {
            dpiFlag = false;
            dpi.setImageDrawable(getResources()
                    .getDrawable(R.mipmap.off_small));
            scaleseekbar_dpiRL.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later view creations.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragmen_ads, container, false);
        }
        // A new handler is created on every view creation, even when rootView is reused. Message 0
        // sends the current bytes_20 packet and shows the loading dialog with the timer running.
        // Message 1 stops both.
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
                initData();
                initView();
            }
        },100);
        return rootView;
    }

    /**
     * Every call appends to ListX and lists, so calling it again adds duplicate entries.
     */
    public void initData() {
        hashmap.put(0, 0);
        hashmap.put(20, 100);
        ListX.add(0);
        ListX.add(20);

        // Chunk copies in the receiver overwrite all 20 bytes. The packets built in place there
        // change other indexes only, so byte 0 keeps whatever was last written.
        bytes_20[0] = (byte) 0x90;
        name = getActivity().getIntent().getStringExtra("name");
        type = getActivity().getIntent().getStringExtra("type");
        // The activity intent must carry a "type" extra.
        if (type.equals("local_profile")) {
            prefrenceName = name;
            UseDataBase useDataBase = new UseDataBase(getContext());
            ProfileListItem profileListItem = useDataBase
                    .queryProfileByName(prefrenceName);
            profileType = profileListItem.getType();
            // A type-0 profile with a name takes its defaults file from the game name, for example
            // "abc" gives "abc.txt".
            if (profileType == 0) {
                if(profileListItem.getName() != null){
                    gameName = profileListItem.getGameName();
                    defaultNameString = gameName + ".txt";
                }else {
                    defaultNameString = "xone_offical.txt";
                }
            } else {
                defaultNameString = "xone_default.txt";
            }
        } else {
            // For example, name "abc" and number 2 give "system_system_abc_2". A missing number
            // gives "system_system_abc_-1".
            prefrenceName = "system_system_" + name + "_" + getActivity().getIntent().getIntExtra("number", -1);
            defaultNameString = "xone_default.txt";
        }

        defaultParameter = defaultToNewStatus();

        SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(), prefrenceName);
        // With no saved profile, the fields below keep their initial values, and bleHashmap and
        // lists stay empty.
        xOneProfile = saveObjectUtil.getObject("key", XOneProfile.class);
        if (xOneProfile != null) {
            // The parameter set read here is element 1 of the profile's set data.
            parameter = (Parameter) xOneProfile.getProfileSetDat().get(1);

            // Static, so every instance of this fragment shares the last value loaded.
            AdsUserNormal = parameter.getDeviceState().getADSUserNormal();

            // The saved track and key-move arrays must hold at least 21 entries.
            for (int i = 0; i < 21; i++) {
                bleHashmap.put(i, parameter.getTrack()[i]);
            }
            int[] KeyMoves = parameter.getKeyMove();
            for (int i = 0; i < 21; i++) {
                KeyMoveInfo keyMoveInfo = new KeyMoveInfo();
                keyMoveInfo.setKeyMove(Util.keyMove2Key(KeyMoves[i]));
                keyMoveInfo.setXoneKeyMoveData(KeyMoves[i]);
                // Button names run from "Button1" to "Button21".
                keyMoveInfo.setButtonName("Button" + (i + 1));
                lists.add(keyMoveInfo);
            }
        }
    }

    private Handler mHandler;

    private String prefrenceName = "";
    private Boolean SeekbarState = false;
    private String gameName = null;
    private Boolean SendFlag = false;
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
    private List<KeyMoveInfo> lists = new ArrayList<>();
    private boolean deadzoneAndK_flag = false;

    private int profileType;


}
