/*
 * Shows a grid of the profiles stored on the connected device and refills it by downloading every
 * profile through a chain of broadcasts. It also runs a firmware update as a second sequence
 * driven by the device's replies. requestData sends the first request; broadcastReceiver handles
 * each reply, saves what it carries to the database and shared preferences, then sends the next
 * request, so each step starts only after the previous reply arrives. The download ends with an
 * exit command for each of the two profile kinds, and those replies close the progress dialog and
 * may offer a forced update. During the update the packet builders fill the shared buffer
 * update_bytes_20, mHandler broadcasts it, sendDataToBle streams each 512-byte block from a worker
 * thread, and each device reply decides whether to go on, resend or stop; separately, a Timer task
 * probes the link every four seconds and, when successFlag is still false at the next tick, sends
 * the user back to the search screen.
 */
package com.zalnenix.keyboard.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.adapter.GridviewAdapter;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.common.CustomDialog;
import com.zalnenix.keyboard.common.CustomTipDialog;
import com.zalnenix.keyboard.common.DeviceProfile;
import com.zalnenix.keyboard.common.DownLoadDialog;
import com.zalnenix.keyboard.common.FirmwareUpdate;
import com.zalnenix.keyboard.common.FirmwareUpdateDialog;
import com.zalnenix.keyboard.common.KeyboardKeyMapDialog;
import com.zalnenix.keyboard.common.KeyboardUtil;
import com.zalnenix.keyboard.common.PopMenu;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.common.UpdateFinishDialog;
import com.zalnenix.keyboard.common.XoneKeyMapDialog;
import com.zalnenix.keyboard.common.XoneProfileUtil;
import com.zalnenix.keyboard.enitity.GridItem;
import com.zalnenix.keyboard.enitity.NewProfilePos;
import com.zalnenix.keyboard.enitity.ProfileListItem;
import com.zalnenix.keyboard.enitity.SysProfileListItem;
import com.zalnenix.keyboard.enitity.UpdateData;
import com.zalnenix.keyboard.enitity.bledata.KeyboardProfile;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.CustomDialogListner;
import com.zalnenix.keyboard.inter.ProfileListner;
import com.zalnenix.keyboard.inter.RedPointCallBack;
import com.zalnenix.keyboard.inter.RefreshProfileList;
import com.zalnenix.keyboard.ui.BleSearchActivity;
import com.zalnenix.keyboard.ui.BurnerProfileActivity;
import com.zalnenix.keyboard.ui.DeviceActivity;
import com.zalnenix.keyboard.ui.KeyboardBurnerProfileActivity;
import com.zalnenix.keyboard.ui.KeyboardSysProDetailsActivity;
import com.zalnenix.keyboard.ui.MainActivity;
import com.zalnenix.keyboard.ui.ProfileReNameActivity;
import com.zalnenix.keyboard.ui.SettingAboutActivity;
import com.zalnenix.keyboard.ui.SettingDeviceNameActivity;
import com.zalnenix.keyboard.ui.SysProfileDetailsActivity;
import com.zalnenix.keyboard.util.AESUtil;
import com.zalnenix.keyboard.util.ButtonUtils;
import com.zalnenix.keyboard.util.DataUtil;
import com.zalnenix.keyboard.util.EmptyUtil;
import com.zalnenix.keyboard.util.FileUtil;
import com.zalnenix.keyboard.util.HoriLog;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.SharePreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the mode button's click listener, the PopMenu's item listener and the
 * RefreshProfileList callback. Grid rows hold profile ids 0 to 7 for type 2 and ids 8 to 15 for
 * type 3, and both types show them as numbers 0 to 7.
 */
public class Fragment_main extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshProfileList {
    /**
     * Static, so it outlives this fragment instance. requestData runs only while this is true and
     * clears it first, so later calls, including refresh, do nothing until it is set true again.
     */
    public static boolean requestPending = true;
    /**
     * Action broadcast to stop the other side's timer; closeTimer and handler messages 5 and 9
     * send it.
     */
    public static String stopTimer = "com.hori.device.manager.stop_timer";
    /**
     * Action broadcast when the download starts and when a firmware update begins.
     */
    public static String startTimer = "com.hori.device.manager.start_timer";
    /**
     * Action for every download request. Each one carries the step number as the typeInt extra and
     * the 20-byte command as bytes_20; replies arrive on MainActivity.responseProfile and the
     * receiver switches on their typeInt.
     */
    public static String requestProfile = "com.hori.device.manager.requestProfile";
    /**
     * When this action arrives, the receiver cancels mTimer and clears mTimerTask, which lets
     * requestData schedule a fresh Timer later.
     */
    public static String closeQueryTimer = "com.hori.device.manager.close_query_timer";
    /**
     * Cleared when the keyboard exit reply reports success.
     */
    public static boolean resetFlag = false;
    private View rootView;
    private PopMenu popMenu;
    private GridviewAdapter adapter;
    private List<GridItem> list = new ArrayList<GridItem>();
    /**
     * Reused download request. Each step overwrites bytes 0 and 1 and leaves bytes 2 to 19 as
     * requestData zeroed them. The retry path resends it unchanged, so it must still hold the last
     * request when a failed reply arrives.
     */
    private byte[] bytes_20 = new byte[20];
    /**
     * Probe packet that the timer task sends; requestData sets byte 0 and zeroes the rest.
     */
    private byte[] test_bytes_20 = new byte[20];
    private TimerTask mTimerTask;
    /**
     * Step number of the latest reply. The value -1, which is also what getIntExtra returns when
     * the extra is absent, selects the retry path.
     */
    private int typeInt = -1;
    /**
     * Step number of the latest request sent from the receiver, so the retry path can repeat that
     * step.
     */
    private int localTypeInt = -1;
    /**
     * Slot numbers from the step-1 reply. While a slot is -1, no row is flagged after its profile
     * group is stored.
     */
    private byte xoneSlotInUse = -1;
    private byte keyboardSlotInUse = -1;
    /**
     * Grid position of the last copy click. The dialog callbacks and copyProfile2Local read it
     * later, so it must still point at the same item when they run.
     */
    private int selectedPos = -1;
    /**
     * Resends in a row after failed replies. Values 0, 1 and 2 each allow one more resend; at 3
     * the download is given up. The steps that reset it to zero make the limit count only
     * consecutive failures.
     */
    private int bleDownLoadNumber = 0;
    /**
     * True while broadcastReceiver is registered, so onDestroy unregisters it only then. Android
     * throws IllegalArgumentException when unregistering a receiver that is not registered.
     */
    private boolean broadcastReceiverFlag = false;
    /**
     * Static link-check flag. Each timer tick clears it after sending a probe; if it is still
     * false at the next tick, that tick posts message -1.
     */
    public static boolean successFlag = true;
    /**
     * Created in onCreateView on the main thread. Every message, including those posted from the
     * receiver, the Timer thread and the sender thread, is therefore handled on the main looper.
     */
    private Handler mHandler;
    /**
     * A cancelled Timer cannot schedule again, so requestData replaces it whenever mTimerTask has
     * been cleared.
     */
    private Timer mTimer = new Timer();
    /**
     * Download progress dialog, created in requestData. Messages 0 to 2 and the download steps
     * need requestData to have run its first branch.
     */
    private DownLoadDialog dialog;
    public static boolean MainTimerFlag = false;
    private ImageView fragment_main_device_name;
    private Button fragment_main_modeBtn;
    private Button fragment_main_tacBtn;
    private GridView gridView;
    private RedPointCallBack redPointCallBack;
    private FragmentTabHost tabHost;
    /**
     * Firmware update progress dialog; messages 7 and 8 need it to exist.
     */
    private FirmwareUpdateDialog update_dialog;
    private UpdateFinishDialog updateFinishDialog;

    /**
     * Outgoing firmware update packet, shared by init, writeToFlash, checkSumToFlash, exit,
     * errorExit, userExit and the sender thread. Messages 4 and 6 broadcast whatever it holds when
     * the handler runs, not when the message was posted. Each builder's packet must therefore be
     * sent before the next builder runs.
     */
    private byte[] update_bytes_20 = new byte[20];
    /**
     * Index of the next enter packet. The update sends index 1 and raises this to 2. Each 0x43
     * reply that echoes enterPos - 1 while enterPos is below 6 sends the next index, so indexes 1
     * to 5 go out before the block transfer starts.
     */
    private byte enterPos = 0x01;
    /**
     * Index of the block being sent. It is written into byte 1 of each data packet and byte 2 of
     * the two write packets. Blocks run from 0 to 114; updateDataList entry 115 is read as two
     * check bytes per block.
     */
    private int erasePos = 0x00;
    /**
     * Block currently being streamed. It is assigned straight from updateDataList, so it shares
     * that entry's array.
     */
    private byte[] bytes_512 = new byte[512];
    /**
     * Chunks of the current block already sent, from 0 to 32; 32 chunks of 16 bytes make the
     * 512-byte block.
     */
    private int bytes_512_Pos = 0;
    /**
     * Sum of the unsigned bytes sent in the current block, compared with the device's 0x59 reply.
     * It never exceeds 512 × 255 = 130560, which fits in 17 bits.
     */
    private long checkSum = 0;
    /**
     * Resends of the current block after a sum mismatch; at most three, and cleared when a sum
     * matches.
     */
    private int againPos = 0;
    private long sureCheckSum = 0;
    /**
     * Error exits sent after check-byte mismatches; after three, the update is reported as failed.
     * The 0x5F 0xFA restart does not clear it, so it counts across restarts.
     */
    private int sureCheckSumAgainPos = 0;
    /**
     * While this is true, the sender thread keeps streaming. The user's cancel clears it, and the
     * 0x5F 0x00 reply sets it back.
     */
    private boolean updateFlag = true;

    /**
     * Blocks read by initdata, which appends entries of up to 512 bytes. Entries 0 to 114 are
     * sent, and entry 115 is read by the 0x5D check.
     */
    private List<UpdateData> updateDataList = new ArrayList<UpdateData>(128);
    /**
     * Only read by message 8 to set update progress.
     */
    private int pos = 0;
    /**
     * Set by requestData so that a successful exit reply for the first profile kind goes on to
     * exitKeyboard. It is cleared when it fires and on an unexpected exit reply, so the keyboard
     * exit goes out at most once per download.
     */
    private boolean xoneExitFlag = false;

    /**
     * One receiver for six actions, told apart by getAction. onResume registers it at priority
     * 666. The keyboard-exit and update-reply branches call abortBroadcast, so receivers of lower
     * priority do not also handle those ordered broadcasts.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Download replies are handled only while DeviceActivity.transDataFlag is true; other
            // replies with this action are dropped.
            if (intent.getAction() == MainActivity.responseProfile) {
                if (null != intent && DeviceActivity.transDataFlag) {
                    byte[] bytes = intent
                            .getByteArrayExtra("bytes");
                    typeInt = intent.getIntExtra("typeInt", -1);
                    switch (typeInt) {
                        // Failed reply: resend the last request with its step number up to three
                        // times. After that, show a toast, reset the counter and post message 2,
                        // which closes the dialog and returns to the search screen. Example: with
                        // the counter at 0, 1 and 2, each failure resends; at 3 the download is
                        // abandoned.
                        case -1:
                            if (bleDownLoadNumber < 3) {
                                Intent intent_retrans = new Intent(requestProfile);
                                intent_retrans.putExtra("typeInt", localTypeInt);
                                intent_retrans.putExtra("bytes_20", bytes_20);
                                getContext().sendBroadcast(intent_retrans);
                                bleDownLoadNumber += 1;
                            } else {
                                bleDownLoadNumber = 0;
                                ToastUtil.showShort(getContext(), R.string.continuity_three_times);
                                mHandler.sendEmptyMessage(2);
                            }
                            break;
                        // Step 1 reply. Before storing anything new, it deletes the preference
                        // file of each row from querySysProfile(3) whose DeleteDates call returns
                        // true, then deletes every tSysprofile row. The rows written by steps 11
                        // to 26 replace them.
                        case 1:
                            dialog.setProgress(10);
                            HoriLog.e("deviceInfo", "device information success!");
                            List<SysProfileListItem> lists = AppState.getAppState()
                                    .getDb().querySysProfile(3);
                            for (int i = 0; i < lists.size(); i++) {
                                String name = lists.get(i).getPrefrenceName();
                                SharePreferenceUtil sharePrefrence = new SharePreferenceUtil(getContext(), name);
                                if (sharePrefrence.DeleteDates()) {
                                    sharePrefrence.DeleteSharePrefence();
                                }
                            }
                            AppState.getAppState().getDb().delete("tSysprofile");
                            // Slot numbers are taken only from a reply of at least 15 bytes whose
                            // byte 1 is 1; otherwise both slots keep their earlier values.
                            if (hasLength(bytes, 15) && bytes[1] == 0x01) {
                                xoneSlotInUse = bytes[13];
                                keyboardSlotInUse = bytes[14];
                            }
                            // Each step sets the two header bytes of bytes_20, broadcasts the next
                            // request with its step number and records that number in localTypeInt
                            // for the retry path. Steps chain 1, 2, 3, then 11 to 18, then 19 to
                            // 26.
                            bytes_20[0] = (byte) 0x82;
                            bytes_20[1] = 0x02;
                            Intent intent_mouseInfo = new Intent(requestProfile);
                            intent_mouseInfo.putExtra("typeInt", 2);
                            intent_mouseInfo.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_mouseInfo);
                            localTypeInt = 2;
                            break;
                        case 2:
                            dialog.setProgress(20);
                            HoriLog.e("mouseInfo", "mouse information success!");
                            bytes_20[0] = (byte) 0x82;
                            bytes_20[1] = 0x03;
                            Intent intent_deviceName = new Intent(requestProfile);
                            intent_deviceName.putExtra("typeInt", 3);
                            intent_deviceName.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_deviceName);
                            localTypeInt = 3;
                            break;
                        case 3:
                            dialog.setProgress(30);
                            HoriLog.e("deviceName", "device name success!");
                            // Starts the eight requests for the first profile kind. Byte 1 grows
                            // by 0x20 per step, from 0x00 for step 11 to 0xE0 for step 18. The
                            // reply to step n is stored with id n - 11, giving ids 0 to 7.
                            bytes_20[0] = (byte) 0x98;
                            bytes_20[1] = 0x00;
                            Intent intent_xone0 = new Intent(requestProfile);
                            intent_xone0.putExtra("typeInt", 11);
                            intent_xone0.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_xone0);
                            localTypeInt = 11;
                            break;
                        case 11:
                            dialog.setProgress(40);
                            bleDownLoadNumber = 0;
                            // The profile is stored only when the reply is exactly 404 bytes. The
                            // raw reply is also passed to FileUtil.createFileWithByte under a name
                            // numbered id plus one, here xone1.txt.
                            saveXoneProfileInfoData(bytes, 0);
                            FileUtil.createFileWithByte(bytes, "xone1.txt");
                            bytes_20[0] = (byte) 0x98;
                            bytes_20[1] = 0x20;
                            Intent intent_xone1 = new Intent(requestProfile);
                            intent_xone1.putExtra("typeInt", 12);
                            intent_xone1.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_xone1);
                            localTypeInt = 12;
                            break;
                        case 12:
                            dialog.setProgress(50);
                            bleDownLoadNumber = 0;
                            saveXoneProfileInfoData(bytes, 1);
                            FileUtil.createFileWithByte(bytes, "xone2.txt");
                            bytes_20[0] = (byte) 0x98;
                            bytes_20[1] = 0x40;
                            Intent intent_xone2 = new Intent(requestProfile);
                            intent_xone2.putExtra("typeInt", 13);
                            intent_xone2.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_xone2);
                            localTypeInt = 13;
                            break;
                        case 13:
                            dialog.setProgress(55);
                            bleDownLoadNumber = 0;
                            saveXoneProfileInfoData(bytes, 2);
                            FileUtil.createFileWithByte(bytes, "xone3.txt");
                            bytes_20[0] = (byte) 0x98;
                            bytes_20[1] = 0x60;
                            Intent intent_xone3 = new Intent(requestProfile);
                            intent_xone3.putExtra("typeInt", 14);
                            intent_xone3.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_xone3);
                            localTypeInt = 14;
                            break;
                        case 14:
                            bleDownLoadNumber = 0;
                            saveXoneProfileInfoData(bytes, 3);
                            FileUtil.createFileWithByte(bytes, "xone4.txt");
                            bytes_20[0] = (byte) 0x98;
                            bytes_20[1] = (byte) 0x80;
                            Intent intent_xone4 = new Intent(requestProfile);
                            intent_xone4.putExtra("typeInt", 15);
                            intent_xone4.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_xone4);
                            localTypeInt = 15;
                            break;
                        case 15:
                            dialog.setProgress(60);
                            bleDownLoadNumber = 0;
                            saveXoneProfileInfoData(bytes, 4);
                            FileUtil.createFileWithByte(bytes, "xone5.txt");
                            bytes_20[0] = (byte) 0x98;
                            bytes_20[1] = (byte) 0xA0;
                            Intent intent_xone5 = new Intent(requestProfile);
                            intent_xone5.putExtra("typeInt", 16);
                            intent_xone5.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_xone5);
                            localTypeInt = 16;
                            break;
                        case 16:
                            dialog.setProgress(65);
                            bleDownLoadNumber = 0;
                            saveXoneProfileInfoData(bytes, 5);
                            FileUtil.createFileWithByte(bytes, "xone6.txt");
                            bytes_20[0] = (byte) 0x98;
                            bytes_20[1] = (byte) 0xC0;
                            Intent intent_xone6 = new Intent(requestProfile);
                            intent_xone6.putExtra("typeInt", 17);
                            intent_xone6.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_xone6);
                            localTypeInt = 17;
                            break;
                        case 17:
                            dialog.setProgress(70);
                            saveXoneProfileInfoData(bytes, 6);
                            FileUtil.createFileWithByte(bytes, "xone7.txt");
                            bytes_20[0] = (byte) 0x98;
                            bytes_20[1] = (byte) 0xE0;
                            Intent intent_xone7 = new Intent(requestProfile);
                            intent_xone7.putExtra("typeInt", 18);
                            intent_xone7.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_xone7);
                            localTypeInt = 18;
                            break;
                        case 18:
                            dialog.setProgress(80);
                            bleDownLoadNumber = 0;
                            saveXoneProfileInfoData(bytes, 7);
                            FileUtil.createFileWithByte(bytes, "xone8.txt");
                            // After the eighth profile of this kind, sets flag 1 on the row whose
                            // id equals the slot from step 1; for example, slot 3 marks row 3.
                            if (xoneSlotInUse != -1) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("flag", 1);
                                AppState.getAppState()
                                        .getDb()
                                        .update("tSysprofile",
                                                contentValues,
                                                "id=?",
                                                new String[]{String.valueOf(xoneSlotInUse)});
                            }
                            // Starts the eight keyboard requests with the same 0x20 step in byte
                            // 1. The reply to step n is stored with id n - 11, giving ids 8 to 15.
                            bytes_20[0] = (byte) 0x9A;
                            bytes_20[1] = 0x00;
                            Intent intent_keyboard0 = new Intent(requestProfile);
                            intent_keyboard0.putExtra("typeInt", 19);
                            intent_keyboard0.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_keyboard0);
                            localTypeInt = 19;
                            break;
                        case 19:
                            dialog.setProgress(90);
                            bleDownLoadNumber = 0;
                            saveKeyboardProfileInfoData(bytes, 8);
                            bytes_20[0] = (byte) 0x9A;
                            bytes_20[1] = 0x20;
                            Intent intent_keyboard1 = new Intent(requestProfile);
                            intent_keyboard1.putExtra("typeInt", 20);
                            intent_keyboard1.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_keyboard1);
                            localTypeInt = 20;
                            break;
                        case 20:
                            bleDownLoadNumber = 0;
                            saveKeyboardProfileInfoData(bytes, 9);
                            bytes_20[0] = (byte) 0x9A;
                            bytes_20[1] = 0x40;
                            Intent intent_keyboard2 = new Intent(requestProfile);
                            intent_keyboard2.putExtra("typeInt", 21);
                            intent_keyboard2.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_keyboard2);
                            localTypeInt = 21;
                            break;
                        case 21:
                            dialog.setProgress(98);
                            bleDownLoadNumber = 0;
                            saveKeyboardProfileInfoData(bytes, 10);
                            bytes_20[0] = (byte) 0x9A;
                            bytes_20[1] = 0x60;
                            Intent intent_keyboard3 = new Intent(requestProfile);
                            intent_keyboard3.putExtra("typeInt", 22);
                            intent_keyboard3.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_keyboard3);
                            localTypeInt = 22;
                            break;
                        case 22:
                            bleDownLoadNumber = 0;
                            saveKeyboardProfileInfoData(bytes, 11);
                            bytes_20[0] = (byte) 0x9A;
                            bytes_20[1] = (byte) 0x80;
                            Intent intent_keyboard4 = new Intent(requestProfile);
                            intent_keyboard4.putExtra("typeInt", 23);
                            intent_keyboard4.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_keyboard4);
                            localTypeInt = 23;
                            break;
                        case 23:
                            bleDownLoadNumber = 0;
                            saveKeyboardProfileInfoData(bytes, 12);
                            bytes_20[0] = (byte) 0x9A;
                            bytes_20[1] = (byte) 0xA0;
                            Intent intent_keyboard5 = new Intent(requestProfile);
                            intent_keyboard5.putExtra("typeInt", 24);
                            intent_keyboard5.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_keyboard5);
                            localTypeInt = 24;
                            break;
                        case 24:
                            bleDownLoadNumber = 0;
                            saveKeyboardProfileInfoData(bytes, 13);
                            bytes_20[0] = (byte) 0x9A;
                            bytes_20[1] = (byte) 0xC0;
                            Intent intent_keyboard6 = new Intent(requestProfile);
                            intent_keyboard6.putExtra("typeInt", 25);
                            intent_keyboard6.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_keyboard6);
                            localTypeInt = 25;
                            break;
                        case 25:
                            bleDownLoadNumber = 0;
                            saveKeyboardProfileInfoData(bytes, 14);
                            bytes_20[0] = (byte) 0x9A;
                            bytes_20[1] = (byte) 0xE0;
                            Intent intent_keyboard7 = new Intent(requestProfile);
                            intent_keyboard7.putExtra("typeInt", 26);
                            intent_keyboard7.putExtra("bytes_20", bytes_20);
                            getContext().sendBroadcast(intent_keyboard7);
                            localTypeInt = 26;
                            break;
                        case 26:
                            bleDownLoadNumber = 0;
                            saveKeyboardProfileInfoData(bytes, 15);

                            String fileName_keyboard = "keyboard.txt";

                            // Only the last keyboard reply goes to a file. Its first 256 bytes are
                            // copied; a shorter or null reply leaves the remaining bytes zero.
                            byte[] keyboardbytes = new byte[256];
                            for (int i = 0; i < 256 && bytes != null && i < bytes.length; i++) {
                                keyboardbytes[i] = bytes[i];
                            }
                            FileUtil.createFileWithByte(keyboardbytes, fileName_keyboard);
                            // Sends the exit command for the first profile kind. The
                            // ENTER_XONE_PROFILE branch handles its reply and, because requestData
                            // set xoneExitFlag, goes on to exitKeyboard.
                            exitXone();
                            // Keyboard rows were stored with ids 8 to 15, so the slot is offset by
                            // 8: slot 2 flags row 10.
                            if (keyboardSlotInUse != -1) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("flag", 1);
                                AppState.getAppState()
                                        .getDb()
                                        .update("tSysprofile",
                                                contentValues,
                                                "id=?",
                                                new String[]{String.valueOf(keyboardSlotInUse + 8)});
                            }
                            // Rebuilds the grid for the type stored under DEVICE_TYPE;
                            // initDeveiceProfileByType needs that value to be 2 or 3.
                            initDeveiceProfileByType(PreferenceUtil.getIntData(getContext(), Constant.DEVICE_TYPE));
                            break;
                        default:
                            break;
                    }
                }
            } else if (intent.getAction() == MainActivity.ENTER_XONE_PROFILE) {
                byte[] data = intent.getByteArrayExtra("data");
                // Exit reply for the first profile kind; it needs at least 4 bytes with byte 0
                // equal to 29. Byte 2 equal to 85 (0x55, the value exitXone puts in its byte 2)
                // together with byte 3 equal to 1 counts as success.
                if (hasLength(data, 4) && data[0] == 29) {
                    switch (data[2] & 0xFF) {
                        case 85:
                            if (data[3] == 1) {
                                HoriLog.i("Fragment", "Profile Exit Success!");
                                if (xoneExitFlag) {
                                    xoneExitFlag = false;
                                    exitKeyboard();
                                }
                            } else {
                                // Exit refused: show a toast, close the dialog, stop the timer and
                                // close every activity.
                                ToastUtil.showShort(getContext(),
                                        R.string.ble_data_error);
                                mHandler.sendEmptyMessage(1);
                                closeTimer();
                                AppState.getAppState().finishAllActivity();
                            }
                            break;
                        // Any other byte 2 closes the dialog and clears xoneExitFlag, so the
                        // keyboard exit is not sent.
                        default:
                            mHandler.sendEmptyMessage(1);
                            xoneExitFlag = false;
                            closeTimer();
                            break;
                    }
                }
            } else if (intent.getAction() == MainActivity.ENTER_KEYBOARD_PROFILE) {
                byte[] data = intent.getByteArrayExtra("data");
                // Keyboard exit reply, with the same layout but byte 0 equal to 31; success here
                // ends the download.
                if (hasLength(data, 4) && data[0] == 31) {
                    switch (data[2] & 0xFF) {
                        case 85:
                            if (data[3] == 1) {
                                // The mode button looks active only when MY_DEVICE_TYPE, the type
                                // chosen in the PopMenu, equals DEVICE_TYPE.
                                if (PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE)
                                        == PreferenceUtil.getIntData(getContext(), Constant.DEVICE_TYPE)) {
                                    fragment_main_modeBtn.setBackground(getResources().getDrawable(R.drawable.button_status));
                                } else {
                                    fragment_main_modeBtn.setBackground(getResources().getDrawable(R.mipmap.button_mode_unclick));
                                }
                                // Stops the timer and closes the dialog, then has the host
                                // activity show or hide the red point according to
                                // RED_POINT_SETTINGS.
                                closeTimer();
                                HoriLog.i("Fragment", "Profile Exit Success!");
                                mHandler.sendEmptyMessage(1);
                                resetFlag = false;
                                if (PreferenceUtil.getBooleanData(getContext(), Constant.RED_POINT_SETTINGS)) {
                                    redPointCallBack.redPoint(1);
                                } else {
                                    redPointCallBack.redPoint(0);
                                }
                                // A forced update is offered only when Util.forcedUpdate returns
                                // "1" and ISNEEDUPDATE is set; declining it closes every activity.
                                if (Util.forcedUpdate(getContext()).equals("1") && PreferenceUtil.getBooleanData(getContext(), Constant.ISNEEDUPDATE)) {
                                    new FirmwareUpdate(getContext(), new CustomDialogListner() {
                                        @Override
                                        public void onClick(View v) {
                                            // Keeps the screen on while this window is shown.
                                            getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                            // Order matters here. initdata loads the blocks before
                                            // any reply can ask for them, init builds enter packet
                                            // 1, and the query timer is cancelled so its probes
                                            // stop. Message 4 sends the packet before enterPos
                                            // moves to 2, so the first 0x43 reply, which echoes 1,
                                            // matches enterPos - 1.
                                            initdata();
                                            init();
                                            mTimer.cancel();
                                            mTimerTask = null;
                                            HoriLog.i("CloseQueryTimer", "CloseQueryTimer");
                                            getContext().sendBroadcast(new Intent(startTimer));
                                            mHandler.sendEmptyMessage(4);
                                            enterPos += 1;
                                            // Cancel during the update. Clearing updateFlag stops
                                            // the sender thread at its next loop test. Message 6
                                            // is queued at once on the main looper, so userExit's
                                            // packet is broadcast before the activities are closed
                                            // 200 ms later.
                                            update_dialog = new FirmwareUpdateDialog(getContext(), new CustomDialogListner() {
                                                @Override
                                                public void onClick(View v) {
                                                    updateFlag = false;
                                                    userExit();
                                                    mHandler.sendEmptyMessage(6);
                                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppState.getAppState().finishAllActivity();
                                                        }
                                                    }, 200);
                                                }
                                            });
                                            update_dialog.show();
                                        }
                                    }, new CustomDialogListner() {
                                        @Override
                                        public void onClick(View v) {
                                            AppState.getAppState().finishAllActivity();
                                        }
                                    }).show();
                                }
                            } else {
                                ToastUtil.showShort(getContext(), R.string.ble_data_error);
                                mHandler.sendEmptyMessage(1);
                                closeTimer();
                                AppState.getAppState().finishAllActivity();
                            }
                            break;
                        default:
                            mHandler.sendEmptyMessage(1);
                            closeTimer();

                            break;
                    }
                }
                abortBroadcast();

            } else if (intent.getAction() == closeQueryTimer) {
                mTimer.cancel();
                mTimerTask = null;
                HoriLog.i("CloseQueryTimer", "CloseQueryTimer");
            } else if (intent.getAction() == DeviceActivity.UPDATE_DEVICE_INFO) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(3);
                    }
                }).start();
            } else if (intent.getAction() == SettingAboutActivity.enterUpdateResponse) {
                byte[] bytes = intent.getByteArrayExtra("data");
                // Firmware update replies are dispatched on byte 0; a null or one-byte reply falls
                // to default and is only logged.
                switch (hasLength(bytes, 2) ? bytes[0] : 0) {
                    case 0x43:
                        if (!hasLength(bytes, 8)) {
                            HoriLog.e("error", "enter update error!");
                            break;
                        }
                        // Enter reply: bytes 2 to 7 must spell update. They are copied into a
                        // 10-byte buffer whose last four bytes stay zero; String.trim strips those
                        // NUL characters because it removes every character up to U+0020.
                        byte[] respnseInfo = new byte[10];
                        for (int i = 0; i < 6; i++) {
                            respnseInfo[i] = bytes[i + 2];
                        }
                        String resposeInfoString = new String(respnseInfo, 0, respnseInfo.length).trim();
                        if (!"update".equals(resposeInfoString)) {
                            HoriLog.e("error", "enter update error!");
                            mHandler.sendEmptyMessage(9);
                        } else {
                            // Walks the enter indexes: reply 1 with enterPos 2 sends index 2, and
                            // so on until reply 5 arrives with enterPos 6. That reply, or any
                            // reply whose index does not match, starts streaming block erasePos.
                            if (bytes[1] == (enterPos - 1) && enterPos < 6) {
                                HoriLog.i("enterPos", "" + enterPos);
                                update_bytes_20[1] = enterPos;
                                mHandler.sendEmptyMessage(6);
                                enterPos += 1;
                            } else {
                                HoriLog.i("enterUpdateSuccess", "enterUpdateSuccess!");
                                bytes_512 = updateDataList.get(erasePos).data;
                                sendDataToBle();
                            }
                        }
                        break;
                    case 0x59:
                        // Sum reply for the current block. While the sender thread has not reached
                        // chunk 32, the reply is only logged.
                        if (bytes_512_Pos < 32) {
                            if (hasLength(bytes, 6) && bytes[1] == ((byte) erasePos)) {
                                HoriLog.i("checkSum", checkSum + "=====<<<<32");
                            }
                        } else {
                            HoriLog.e("---", "-------");
                            HoriLog.e("erasePos", erasePos + "");
                            if (hasLength(bytes, 6) && bytes[1] == ((byte) erasePos)) {
                                // little-endian 32-bit checksum reported by the device
                                int data_0 = bytes[2] & 0xFF;
                                int data_1 = bytes[3] & 0xFF;
                                int data_2 = bytes[4] & 0xFF;
                                int data_3 = bytes[5] & 0xFF;
                                HoriLog.e("firstCheckSum", "第" + erasePos + "个的值为" + checkSum + "");
                                HoriLog.e("data_4", (data_1 * 256 + data_0 + data_2 * 65536 + data_3 * 16777216) + "");
                                // Example: bytes 2 to 5 of 00 FE 01 00 give 0 + 254 × 256 + 1 ×
                                // 65536 = 130560, the sum of a block of 512 bytes that are all
                                // 0xFF. Because checkSum never exceeds 130560, a match needs byte
                                // 4 to be at most 1 and byte 5 to be zero.
                                if (checkSum == (data_0 + data_1 * 256 + data_2 * 65536 + data_3 * 16777216)) {
                                    // Sums match: keep the sum and reset the block counters, then
                                    // build the write packet for block erasePos and send it with
                                    // message 6.
                                    sureCheckSum = checkSum;
                                    checkSum = 0;
                                    bytes_512_Pos = 0;
                                    againPos = 0;
                                    if (erasePos == 0x7F) {
                                        writeToFlash();
                                        mHandler.sendEmptyMessage(6);
                                    } else {
                                        writeToFlash();
                                        mHandler.sendEmptyMessage(6);
                                    }
                                } else {
                                    // Sums differ: restream the same block from chunk 0 with a
                                    // fresh sum, at most three times; againPos is cleared only
                                    // when a sum matches.
                                    if (againPos < 3) {
                                        againPos += 1;
                                        checkSum = 0;
                                        bytes_512_Pos = 0;
                                        bytes_512 = updateDataList.get(erasePos).data;
                                        sendDataToBle();
                                    }
                                }
                            }
                        }
                        break;
                    case 0x5B:
                        // Write reply: byte 1 equal to 0xAA goes on to the checkSumToFlash packet
                        // for the same block. Anything else clears the block state, including
                        // sureCheckSum, and restreams the block from chunk 0.
                        if ((bytes[1] & 0xFF) == 0xAA) {
                            checkSumToFlash();
                            mHandler.sendEmptyMessage(6);
                        } else {
                            bytes_512_Pos = 0;
                            checkSum = 0;
                            againPos = 0;
                            sureCheckSum = 0;
                            bytes_512 = updateDataList.get(erasePos).data;
                            HoriLog.e("重发erasePos", erasePos+"");
                            sendDataToBle();
                        }
                        break;
                    case 0x5D:
                        if (!hasLength(bytes, 5)) {
                            HoriLog.e("error", "update error!!!");
                            break;
                        }
                        // Check reply: bytes 3 and 4, low byte first, are compared with bytes 2 ×
                        // erasePos and 2 × erasePos + 1 of updateDataList entry 115; for block 10
                        // those are bytes 20 and 21.
                        int data_0_crc = bytes[3] & 0xFF;
                        int data_1_crc = bytes[4] & 0xFF;
                        HoriLog.e("crc16检验", data_1_crc * 256 + data_0_crc + "");

                        byte[] datas_crc = updateDataList.get(115).data;
                        HoriLog.e("crc16_local", datas_crc[erasePos * 2] + "--" + datas_crc[erasePos * 2 + 1]);
                        if (data_0_crc == (datas_crc[erasePos * 2] & 0xFF) && data_1_crc == (datas_crc[erasePos * 2 + 1] & 0xFF)) {
                            // Block 114 is the last one: reset the counters and send the exit
                            // packet.
                            if (erasePos == 114) {
                                sureCheckSumAgainPos = 0;
                                erasePos = 0;
                                exit();
                                mHandler.sendEmptyMessage(6);
                            } else {
                                Message message = new Message();
                                message.what = 7;
                                // Progress uses integer arithmetic: block 0 gives 100 / 115 = 0,
                                // block 57 gives 5800 / 115 = 50, and block 113 gives 11400 / 115
                                // = 99.
                                message.arg1 = (((erasePos + 1) * 100 / 115));
                                mHandler.sendMessage(message);

                                // bytes_512_Pos was reset to 0 when this block's sum matched, so
                                // the new sender thread starts the next block at chunk 0.
                                erasePos += 1;
                                bytes_512 = updateDataList.get(erasePos).data;
                                HoriLog.e("erasePos", erasePos+"");
                                sendDataToBle();
                            }
                        } else {
                            // Check bytes differ: send the error exit packet up to three times;
                            // the 0x5F 0xFA branch then restarts the transfer from block 0. On the
                            // fourth mismatch, progress drops to 0, the timer stops and a failure
                            // dialog is shown.
                            if (sureCheckSumAgainPos < 3) {
                                errorExit();
                                mHandler.sendEmptyMessage(6);
                                sureCheckSumAgainPos += 1;
                            } else {
                                HoriLog.i("upate error", "升级失败!");
                                Message message = new Message();
                                message.what = 7;
                                message.arg1 = 0;
                                mHandler.sendMessage(message);
                                ToastUtil.showShort(getContext(),
                                        R.string.update_fail);
                                mHandler.sendEmptyMessage(5);
                                updateFinishDialog = new UpdateFinishDialog(getContext(), getResources().getString(R.string.update_fail), new CustomDialogListner() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                                updateFinishDialog.show();
                            }
                        }
                        break;
                    // The three handled values of byte 1 are the second bytes of userExit, exit
                    // and errorExit: 0x00, 0xAA and 0xFA.
                    case 0x5F:
                        switch ((bytes[1] & 0xFF)) {
                            case 0x00:
                                // Returns every update counter and flag to its starting value,
                                // reloads the blocks and rebuilds enter packet 1 in
                                // update_bytes_20.
                                mHandler.sendEmptyMessage(5);
                                enterPos = 0x01;
                                erasePos = 0x00;
                                bytes_512 = new byte[512];
                                bytes_512_Pos = 0;
                                checkSum = 0;
                                againPos = 0;
                                sureCheckSum = 0;
                                sureCheckSumAgainPos = 0;
                                updateFlag = true;
                                initdata();
                                init();
                                break;
                            case 0xAA:
                                Message message = new Message();
                                message.what = 7;
                                message.arg1 = 100;
                                mHandler.sendMessage(message);
                                HoriLog.i("upate error", "升级成功!");
                                ToastUtil.showShort(getContext(),
                                        R.string.update_success);
                                mHandler.sendEmptyMessage(5);

                                // Deletes every tSysprofile row; the success dialog's button then
                                // closes every activity and opens the search screen.
                                AppState.getAppState().getDb().delete("tSysprofile");
                                updateFinishDialog = new UpdateFinishDialog(getContext(), getResources().getString(R.string.update_success), new CustomDialogListner() {
                                    @Override
                                    public void onClick(View v) {
                                        AppState.getAppState().finishAllActivity();
                                        Intent intent_restart = new Intent(getContext(), BleSearchActivity.class);
                                        startActivity(intent_restart);
                                    }
                                });
                                updateFinishDialog.show();
                                break;
                            case 0xfa:
                                // Restart after errorExit: progress goes back to 0 and the whole
                                // image is streamed again from block 0. sureCheckSumAgainPos is
                                // kept, which limits these restarts to three.
                                Message message_error = new Message();
                                message_error.what = 7;
                                message_error.arg1 = 0;
                                mHandler.sendMessage(message_error);
                                erasePos = 0;
                                bytes_512_Pos = 0;
                                checkSum = 0;
                                againPos = 0;
                                sureCheckSum = 0;
                                bytes_512 = updateDataList.get(erasePos).data;
                                sendDataToBle();
                                break;
                        }
                        break;
                    default:
                        HoriLog.e("error", "update error!!!");
                        break;
                }
                abortBroadcast();

            }
        }
    };

    /**
     * Builds and broadcasts the 20-byte exit command for the first profile kind: byte 0 is 0x9C,
     * byte 1 comes from a binary string, byte 2 is 0x55 and the rest are zero.
     */
    public void exitXone() {
        byte[] exit_xone_Profile = new byte[20];
        exit_xone_Profile[0] = (byte) 0x9C;
        int byte_5 = 0;
        int byte_6 = 0;
        int byte_7 = 0;
        // The string is built high bit first: "0" + "0" + "0" + "00000" = "00000000", which gives
        // 0. If byte_7 were 1, "10000000" would give 128, which the cast turns into -128.
        exit_xone_Profile[1] = (byte) Integer.parseInt(byte_7 + "" + byte_6 + byte_5 + "" + "00000", 2);
        exit_xone_Profile[2] = 0x55;
        for (int i = 3; i < 20; i++) {
            exit_xone_Profile[i] = 0;
        }
        Intent intent_exit_xone = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
        intent_exit_xone.putExtra("bytes_20", exit_xone_Profile);
        getContext().sendBroadcast(intent_exit_xone);
    }

    /**
     * Same layout as exitXone with byte 0 set to 0x9E; the ENTER_KEYBOARD_PROFILE branch ends the
     * download on a success reply.
     */
    public void exitKeyboard() {
        byte[] exitKeyboardProfile = new byte[20];
        exitKeyboardProfile[0] = (byte) 0x9E;
        int byte_5_keyboard = 0;
        int byte_6_keyboard = 0;
        int byte_7_keyboard = 0;
        exitKeyboardProfile[1] = (byte) Integer.parseInt(byte_7_keyboard + "" + byte_6_keyboard + byte_5_keyboard + "" + "00000", 2);
        exitKeyboardProfile[2] = 0x55;
        for (int i = 3; i < 20; i++) {
            exitKeyboardProfile[i] = 0;
        }
        Intent intent_keyboard = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
        intent_keyboard.putExtra("bytes_20", exitKeyboardProfile);
        getContext().sendBroadcast(intent_keyboard);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement RedPointCallBack, or this cast throws
        // ClassCastException; the keyboard exit success branch calls it.
        redPointCallBack = (RedPointCallBack) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and kept, so a recreated view reuses the same widgets.
        // Inflating with a null parent ignores the layout parameters of the layout's root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragmen_main, null);
        }
        // Messages: 0 shows and 1 closes the download dialog; 2 closes it and restarts at the
        // search screen; 3 refreshes the grid; 4 and 6 broadcast update_bytes_20 on two different
        // actions; 5 stops the timer; 7 and 8 set update progress; 9 reports a firmware error; -1
        // reports a lost link. The handler is replaced on each onCreateView before requestData,
        // which posts to it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        dialog.show();

                        break;
                    case 1:
                        dialog.close();
                        break;
                    case 2:
                        dialog.close();
                        AppState.getAppState().finishAllActivity();
                        getContext().startActivity(new Intent(getContext(), BleSearchActivity.class));
                        break;
                    case 3:
                        if (PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE)
                                == PreferenceUtil.getIntData(getContext(), Constant.DEVICE_TYPE)) {
                            initData();
                            initView();
                        } else {
                            if (PreferenceUtil.getIntData(getContext(), Constant.DEVICE_TYPE) == 2) {
                                ToastUtil.showShort(getContext(),
                                        R.string.type_xone_tip);
                            } else {
                                ToastUtil.showShort(getContext(),
                                        R.string.type_keyboard_tip);
                            }
                        }
                        break;
                    case 4:
                        // Message 4 is used only for the first enter packet; every later update
                        // packet goes through message 6.
                        Intent intent = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
                        intent.putExtra("bytes_20", update_bytes_20);
                        getContext().sendBroadcast(intent);
                        break;
                    case 5:
                        getContext().sendBroadcast(new Intent(stopTimer));
                        break;
                    case 6:
                        Intent intent2 = new Intent(SettingDeviceNameActivity.SYSTEM_DEVICE_SEND_RENAME);
                        intent2.putExtra("bytes_20", update_bytes_20);
                        getContext().sendBroadcast(intent2);
                        break;
                    case 7:
                        update_dialog.setProgress(msg.arg1);
                        break;
                    case 8:
                        update_dialog.setProgress(pos);
                        break;
                    case 9:
                        // Firmware error: stop the timer and offer only a way back to the search
                        // screen.
                        getContext().sendBroadcast(new Intent(stopTimer));
                        new CustomDialog(getContext(), getResources().getString(R.string.firm_error), new CustomDialogListner() {
                            @Override
                            public void onClick(View v) {
                                AppState.getAppState().finishAllActivity();
                                startActivity(new Intent(getContext(), BleSearchActivity.class));
                            }
                        }).show();
                        break;
                    // Posted by the timer task when a probe went unanswered: cancels the timer and
                    // returns to the search screen.
                    case -1:
                        HoriLog.e("ble", "bleError!");
                        mTimer.cancel();
                        mTimerTask = null;
                        ToastUtil.showShort(getContext(),
                                R.string.ble_disconnected);
                        AppState.getAppState().finishAllActivity();
                        startActivity(new Intent(getContext(), BleSearchActivity.class));
                        break;
                }
                super.handleMessage(msg);
            }
        };
        requestData();
        return rootView;
    }

    void requestData() {
        // Runs once per requestPending. It creates the progress dialog, builds the first request,
        // and then either starts the full download or, when RESTART is set, only sends the exit
        // command. Both paths rely on xoneExitFlag being true so that the exit chain reaches
        // exitKeyboard.
        if (requestPending) {
            requestPending = false;
            xoneExitFlag = true;
            dialog = new DownLoadDialog(getContext());
            int[] ints = new int[20];
            // -126 is 0x82 as a signed byte, the same header that steps 2 and 3 use. Bytes 2 to 19
            // stay zero for every later step.
            ints[0] = -126;
            ints[1] = 0x01;
            for (int i = 2; i < 20; i++) {
                ints[i] = 0;
            }

            for (int i = 0; i < 20; i++) {
                bytes_20[i] = (byte) ints[i];
            }
            test_bytes_20[0] = (byte) 0xC4;
            for (int i = 1; i < 20; i++) {
                test_bytes_20[i] = 0;
            }
            // When RESTART is set, the profiles are not downloaded again. The flag is cleared at
            // the end, so the next run downloads.
            if (!PreferenceUtil.getBooleanData(getContext(), Constant.RESTART)) {
                //通知蓝牙服务发送固件版本号等设备信息
                Intent intent_deviceInfo = new Intent(requestProfile);
                intent_deviceInfo.putExtra("typeInt", 1);
                intent_deviceInfo.putExtra("bytes_20", bytes_20);
                getContext().sendBroadcast(intent_deviceInfo);
                getContext().sendBroadcast(new Intent(startTimer));
                mHandler.sendEmptyMessage(0);
            } else {
                exitXone();
            }
            // A new Timer and task are made only when the task was cleared; the first probe runs
            // after 5 s, then every 4 s.
            if (mTimerTask == null || mTimer == null) {
                mTimerTask = new mTimerTask();
                mTimer = new Timer();
                //通知服务进行蓝牙连接状态的监控
                mTimer.schedule(mTimerTask, 5*1000, 4 * 1000);
            }
            PreferenceUtil.setBooleanData(getContext(), Constant.RESTART, false);
        }
    }

    public void initView() {
        // Looks up its views and rebuilds the adapter and listeners on every call; onResume and
        // message 3 both call it. initData must run first so that list holds the rows to show.
        tabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
        gridView = (GridView) rootView.findViewById(R.id.fragment_main_gridview);
        fragment_main_tacBtn = (Button) rootView.findViewById(R.id.fragment_main_tac);

        fragment_main_tacBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtils.isFastDoubleClick(R.id.fragment_main_tac)) {
                    // Type 2 opens one key map dialog; any other type opens the keyboard one.
                    if (PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE) == 2) {
                        XoneKeyMapDialog xoneKeyMapDialog = new XoneKeyMapDialog(getContext());
                        xoneKeyMapDialog.show();
                    } else {
                        KeyboardKeyMapDialog keyboardKeyMapDialog = new KeyboardKeyMapDialog(getContext());
                        keyboardKeyMapDialog.show();
                    }
                }
            }
        });

        //显示数据
        adapter = new GridviewAdapter(getContext(), list,
                new ProfileListner() {
                    @Override
                    public void OnClick(View view, int position) {
                        // Copy click. If a local profile with this name already exists, a dialog
                        // offers to overwrite it or to pick a new name in ProfileReNameActivity,
                        // whose result comes back with request code 0. Otherwise a tProfile row is
                        // inserted at nowPosition, the position is advanced and the profile is
                        // copied.
                        selectedPos = position;
                        ProfileListItem profileListItem = AppState.getAppState().getDb().queryProfileByName(list.get(position).getProfoleName());
                        if (!EmptyUtil.isEmpty(profileListItem.getName())) {
                            DeviceProfile deviceProfile = new DeviceProfile(getContext(), new CustomDialogListner() {
                                @Override
                                public void onClick(View v) {
                                    copyProfile2Local(list.get(selectedPos).getProfoleName());
                                }
                            }, new CustomDialogListner() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), ProfileReNameActivity.class);
                                    intent.putExtra("name",list.get(position).getProfoleName());
                                    startActivityForResult(intent, 0);
                                }
                            });
                            deviceProfile.show();
                        } else {
                            NewProfilePos localProfilePos = AppState.getAppState().getDb().queryLocalProfilePos();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("id", localProfilePos.getNowPosition());
                            contentValues.put("name", list.get(position).getProfoleName());
                            contentValues.put("path", "data/data/" + getActivity().getPackageName() + "/shared_prefs");
                            contentValues.put("type", 2);
                            // deviceType is MY_DEVICE_TYPE minus 2, so type 2 stores 0 and type 3
                            // stores 1, the same values the save methods write to tSysprofile.
                            contentValues.put("deviceType", PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE) - 2);
                            contentValues.put("prefrenceName", list.get(position).getProfoleName());
                            AppState.getAppState().getDb().insert("tProfile", contentValues);
                            ContentValues localProfilePosVaules = new ContentValues();
                            localProfilePosVaules.put("nowPosition", localProfilePos.getNowPosition() + 1);
                            AppState.getAppState().getDb().updateLocalProPos("tLocalProfilePos", localProfilePosVaules, localProfilePos.getId());
                            copyProfile2Local(list.get(position).getProfoleName());
                        }
                    }
                }, new ProfileListner() {
            @Override
            public void OnClick(View v, int position) {
                // Opens the burner screen for type 2 or type 3, passing the row's number and name.
                Intent intent = null;
                if (PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE) == 2) {
                    intent = new Intent(getContext(), BurnerProfileActivity.class);
                } else if (PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE) == 3) {
                    intent = new Intent(getContext(), KeyboardBurnerProfileActivity.class);
                }
                intent.putExtra("number", list.get(position).getNumber());
                intent.putExtra("system_profile_name", list.get(position).getProfoleName());
                startActivity(intent);
            }
        });
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ButtonUtils.isFastDoubleClick(R.id.fragment_main_gridview)) {
                    // Unregisters the receiver before opening the details screen, so replies meant
                    // for that screen are not handled here; onResume registers it again on return.
                    getContext().unregisterReceiver(broadcastReceiver);
                    broadcastReceiverFlag = false;
                    if (PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE) == 2) {
                        Intent intent = new Intent(getContext(), SysProfileDetailsActivity.class);
                        intent.putExtra("name", list.get(position).getProfoleName());
                        intent.putExtra("number", list.get(position).getNumber());
                        startActivity(intent);
                    } else if (PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE) == 3) {
                        Intent intent = new Intent(getContext(), KeyboardSysProDetailsActivity.class);
                        intent.putExtra("name", list.get(position).getProfoleName());
                        intent.putExtra("number", list.get(position).getNumber());
                        startActivity(intent);
                    }
                }
            }
        });

        setmTitle(R.string.fragment_main_title, false, false);
        initToolBar();
        fragment_main_modeBtn = (Button) rootView.findViewById(R.id.fragment_main_mode);
        if (PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE) == 2) {
            fragment_main_modeBtn.setText(getResources().getString(R.string.fragment_main_tac_mode_xone));
        } else {
            fragment_main_modeBtn.setText(getResources().getString(R.string.fragment_main_tac_mode_keyboard));
        }
        if (PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE)
                == PreferenceUtil.getIntData(getContext(), Constant.DEVICE_TYPE)) {

            fragment_main_modeBtn.setBackground(getResources().getDrawable(R.drawable.button_status));
        } else {
            fragment_main_modeBtn.setBackground(getResources().getDrawable(R.mipmap.button_mode_unclick));
        }
        fragment_main_modeBtn.setOnClickListener(this);
        ViewTreeObserver vto = fragment_main_modeBtn.getViewTreeObserver();
        // Builds the PopMenu after the mode button's first layout pass and removes the listener at
        // once, so it runs once per initView call; onClick needs popMenu to exist. In onItemClick,
        // item 0 selects type 2 and item 1 selects type 3.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fragment_main_modeBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                popMenu = new PopMenu(getActivity(), fragment_main_modeBtn);
                String[] items = {"XBOX ONE", "KEYBOARD"};
                popMenu.addItems(items);
                popMenu.setOnItemClickListener(Fragment_main.this);
            }
        });
    }

    public void initData() {
        // Fills list for the chosen type. Type 2 rows keep their ids 0 to 7. Type 3 rows, with ids
        // 8 to 15, are shifted by 8, so row id 10 shows as number 2 with the label Fn+3. A null or
        // empty result leaves the previous list in place.
        if (PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE) == 2) {
            List<SysProfileListItem> listItems = AppState.getAppState().getDb().querySysProfile(0);
            if (listItems != null && listItems.size() > 0) {
                list.clear();
                for (int i = 0; i < listItems.size(); i++) {
                    GridItem gridItem = new GridItem();
                    gridItem.setNumber(listItems.get(i).getId());
                    gridItem.setFlag(listItems.get(i).getFlag());
                    gridItem.setFnAssemble("Fn+" + (listItems.get(i).getId() + 1));
                    gridItem.setProfoleName(listItems.get(i).getName());
                    list.add(gridItem);
                }
            }
        } else if (PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE) == 3) {
            List<SysProfileListItem> listItems = AppState.getAppState().getDb().querySysProfile(1);
            if (listItems != null && listItems.size() > 0) {
                list.clear();
                for (int i = 0; i < listItems.size(); i++) {
                    GridItem gridItem = new GridItem();
                    gridItem.setFlag(listItems.get(i).getFlag());
                    gridItem.setNumber(listItems.get(i).getId() - 8);
                    gridItem.setFnAssemble("Fn+" + (listItems.get(i).getId() - 8 + 1));
                    gridItem.setProfoleName(listItems.get(i).getName());
                    list.add(gridItem);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Rebuilds the grid first, then registers the receiver for the six actions it handles;
        // priority 666 only orders it among receivers of ordered broadcasts.
        super.onResume();
        initData();
        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.ENTER_XONE_PROFILE);
        intentFilter.addAction(MainActivity.ENTER_KEYBOARD_PROFILE);
        intentFilter.addAction(MainActivity.responseProfile);
        intentFilter.addAction(DeviceActivity.UPDATE_DEVICE_INFO);
        intentFilter.addAction(closeQueryTimer);
        intentFilter.addAction(SettingAboutActivity.enterUpdateResponse);
        intentFilter.setPriority(666);
        getContext().registerReceiver(broadcastReceiver, intentFilter);
        broadcastReceiverFlag = true;
        if (EmptyUtil.isEmpty(PreferenceUtil.getStringData(getContext(), Constant.TAC_NAME))) {
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the timer, unregisters the receiver only if it is registered, and closes the
        // download dialog if one exists.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimerTask = null;
        }
        MainTimerFlag = false;
        if (broadcastReceiverFlag) {
            getContext().unregisterReceiver(broadcastReceiver);
        }

        if (dialog != null) {
            dialog.close();
        }
    }

    /***
     * 初始化档案(当模式转换时)
     */
    private void initDeveiceProfileByType(int type) {
        // Unlike initData, this clears list even for an empty result and notifies the adapter, so
        // initView must already have created adapter and fragment_main_modeBtn. type must be 2 or
        // 3; any other value leaves listItems null, and the loop throws NullPointerException.
        List<SysProfileListItem> listItems = null;
        if (type == 2) {
            listItems = AppState.getAppState().getDb().querySysProfile(0);
            fragment_main_modeBtn.setText(getResources().getString(R.string.fragment_main_tac_mode_xone));
            fragment_main_modeBtn.postInvalidate();
        } else if (type == 3) {
            listItems = AppState.getAppState().getDb().querySysProfile(1);
            fragment_main_modeBtn.setText(getResources().getString(R.string.fragment_main_tac_mode_keyboard));
            fragment_main_modeBtn.postInvalidate();
        }
        list.clear();
        for (int i = 0; i < listItems.size(); i++) {
            GridItem gridItem = new GridItem();
            gridItem.setFlag(listItems.get(i).getFlag());
            if (type == 2) {
                gridItem.setFnAssemble("Fn+" + (listItems.get(i).getId() + 1));
                gridItem.setNumber(listItems.get(i).getId());
            } else if (type == 3) {
                gridItem.setFnAssemble("Fn+" + (listItems.get(i).getId() - 8 + 1));
                gridItem.setNumber(listItems.get(i).getId() - 8);
            }
            gridItem.setProfoleName(listItems.get(i).getName());
            list.add(gridItem);
        }
        adapter.notifyDataSetChanged();
    }

    public void saveXoneProfileInfoData(byte[] bytes, int id) {
        // Stores one downloaded profile of the first kind under the given id. Only a reply of
        // exactly 404 bytes is used; any other length, or null, is ignored without notice.
        // Example: the name Race with id 3 gets the preference name system_system_Race_3, and the
        // parsed profile is saved there under the key "key".
        if (bytes != null && bytes.length == 404) {
            int[] bufferInt = new int[404];
            for (int i = 0; i < 404; i++) {
                bufferInt[i] = bytes[i] & 0xFF;
            }
            XOneProfile xOneProfile = XoneProfileUtil.Byte2Profile(bufferInt);
            // The name is the first 64 values of getProfileName cast to bytes, decoded with the
            // platform charset and trimmed, which drops zero bytes at either end.
            byte[] nameBytes = new byte[64];
            for (int i = 0; i < 64; i++) {
                nameBytes[i] = (byte) xOneProfile.getProfileName()[i];
            }
            String name = new String(nameBytes, 0, nameBytes.length).trim();
            HoriLog.e("name", name);
            ContentValues profileValues = new ContentValues();
            profileValues.put("name", name);
            profileValues.put("prefrenceName", "system_system_" + name + "_" + id);
            profileValues.put("flag", 0);
            profileValues.put("state", 0);
            profileValues.put("id", id);
            profileValues.put("path", "data/data/" + getContext().getPackageName() + "/shared_prefs");
            profileValues.put("deviceType", 0);
            profileValues.put("imageName", "default");
            AppState.getAppState().getDb().insert("tSysprofile", profileValues);
            new SaveObjectUtil(getContext(), "system_system_" + name + "_" + id).setObject("key", xOneProfile);
            ContentValues contentValues = new ContentValues();
            contentValues.put("state", 1);
            // Then sets state 1 on every row with this name, not only on the one just inserted.
            AppState.getAppState().getDb().update("tSysProfile", contentValues, "name=?", new String[]{name});
        }
    }

    public void saveKeyboardProfileInfoData(byte[] bytes, int id) {
        // Works like saveXoneProfileInfoData but writes deviceType 1; it still needs a 404-byte
        // reply yet parses only the first 256 bytes.
        if (bytes != null && bytes.length == 404) {
            int[] bufferInt = new int[256];
            for (int i = 0; i < 256; i++) {
                bufferInt[i] = bytes[i] & 0xFF;
            }
            KeyboardProfile keyboardProfile = KeyboardUtil.Byte2Profile(bufferInt);
            byte[] nameBytes = new byte[64];
            for (int i = 0; i < 64; i++) {
                nameBytes[i] = (byte) keyboardProfile.getProfileName()[i];
            }
            String name = new String(nameBytes, 0, nameBytes.length).trim();
            HoriLog.e("name", name);
            ContentValues profileValues = new ContentValues();
            profileValues.put("name", name);
            profileValues.put("prefrenceName", "system_system_" + name + "_" + id);
            profileValues.put("flag", 0);
            profileValues.put("state", 0);
            profileValues.put("id", id);
            profileValues.put("path", "data/data/" + getContext().getPackageName() + "/shared_prefs");
            profileValues.put("deviceType", 1);
            profileValues.put("imageName", "default");
            AppState.getAppState().getDb().insert("tSysprofile", profileValues);
            new SaveObjectUtil(getContext(), "system_system_" + name + "_" + id).setObject("key", keyboardProfile);
            ContentValues contentValues = new ContentValues();
            contentValues.put("state", 1);
            AppState.getAppState().getDb().update("tSysProfile", contentValues, "name=?", new String[]{name});
        }
    }

    @Override
    public void onClick(View v) {
        // Only the mode button is handled; it shows the PopMenu built in initView's layout
        // listener.
        switch (v.getId()) {
            case R.id.fragment_main_mode:
                popMenu.showAsDropDown(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // PopMenu choice: item 0 stores type 2 and item 1 stores type 3 as MY_DEVICE_TYPE, then
        // the grid is rebuilt for that type. When the choice differs from the connected
        // DEVICE_TYPE, the button is greyed and a tip is shown.
        switch (position) {
            case 0:
                PreferenceUtil.setIntData(getContext(), Constant.MY_DEVICE_TYPE, 2);
                initDeveiceProfileByType(2);
                if (PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE)
                        != PreferenceUtil.getIntData(getContext(), Constant.DEVICE_TYPE)) {
                    fragment_main_modeBtn.setBackground(getResources().getDrawable(R.mipmap.button_mode_unclick));
                    CustomTipDialog customTipDialog = new CustomTipDialog(getContext(), getString(R.string.fragment_main_mode_xone_tip));
                    customTipDialog.show();
                } else {
                    fragment_main_modeBtn.setBackground(getResources().getDrawable(R.drawable.button_status));
                }
                break;
            case 1:
                PreferenceUtil.setIntData(getContext(), Constant.MY_DEVICE_TYPE, 3);
                initDeveiceProfileByType(3);
                if (PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE)
                        != PreferenceUtil.getIntData(getContext(), Constant.DEVICE_TYPE)) {
                    fragment_main_modeBtn.setBackground(getResources().getDrawable(R.mipmap.button_mode_unclick));
                    CustomTipDialog customTipDialog = new CustomTipDialog(getContext(), getString(R.string.fragment_main_mode_keyboard_tip));
                    customTipDialog.show();
                } else {
                    fragment_main_modeBtn.setBackground(getResources().getDrawable(R.drawable.button_status));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from ProfileReNameActivity. With request code 0, result code 0 and an intent, the
        // new name gets its own tProfile row at nowPosition and the position is advanced. The
        // profile at selectedPos is then copied under that name.
        if (requestCode == 0 && resultCode == 0) {
            if (data != null) {
                String name = data.getStringExtra("name");
                NewProfilePos localProfilePos = AppState.getAppState().getDb().queryLocalProfilePos();
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", name);
                contentValues.put("id", localProfilePos.getNowPosition());
                contentValues.put("path", "data/data/" + getActivity().getPackageName() + "/shared_prefs");
                contentValues.put("type", 2);
                contentValues.put("deviceType", PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE) - 2);
                contentValues.put("prefrenceName", name);
                AppState.getAppState().getDb().insert("tProfile", contentValues);
                ContentValues localProfilePosVaules = new ContentValues();
                localProfilePosVaules.put("nowPosition", localProfilePos.getNowPosition() + 1);
                AppState.getAppState().getDb().updateLocalProPos("tLocalProfilePos", localProfilePosVaules, localProfilePos.getId());
                copyProfile2Local(name);
            }
        }
    }

    private void copyProfile2Local(String name) {
        // Finds the source by selectedPos, not by name: the key is system_system_<row
        // name>_<number>, with 8 added back for type 3, so keyboard row number 2 named Work reads
        // system_system_Work_10. The copy is saved under name, then tab 2 is shown with
        // Fragment_profile.currentItem set to 0 or 1 for the type.
        if (PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE) == 2) {
            SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(),
                    "system_system_" + list.get(selectedPos).getProfoleName() + "_" + list.get(selectedPos).getNumber());
            XOneProfile xoneProfile = saveObjectUtil.getObject("key", XOneProfile.class);
            new SaveObjectUtil(getContext(), name).setObject("key", xoneProfile);
            tabHost.setCurrentTab(2);
            Fragment_profile.currentItem = 0;
        } else if (PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE) == 3) {
            SaveObjectUtil saveObjectUtil = new SaveObjectUtil(getContext(),
                    "system_system_" + list.get(selectedPos).getProfoleName() + "_" + (list.get(selectedPos).getNumber() + 8));
            KeyboardProfile keyboardProfile = saveObjectUtil.getObject("key", KeyboardProfile.class);
            new SaveObjectUtil(getContext(), name).setObject("key", keyboardProfile);
            tabHost.setCurrentTab(2);
            Fragment_profile.currentItem = 1;
        }
    }

    private static boolean hasLength(byte[] bytes, int length) {
        // True only for a non-null array of at least length bytes; the reply parsers call it
        // before indexing into a reply.
        return bytes != null && bytes.length >= length;
    }

    private void closeTimer() {
        // Tells the other side to stop its timer; this fragment's mTimer is left running.
        Intent intent_stop_timer = new Intent(stopTimer);
        getContext().sendBroadcast(intent_stop_timer);
    }

    @Override
    public void refresh() {
        // RefreshProfileList callback: reruns requestData, which does nothing unless
        // requestPending is true.
        requestData();
    }

    class mTimerTask extends TimerTask {
        @Override
        public void run() {
            // Link probe, run on the Timer thread only while DeviceActivity.transDataFlag is
            // false. A tick that finds successFlag still false posts message -1, then sends the
            // probe again and clears the flag. A missing answer is therefore noticed one period, 4
            // s, later.
            if (!DeviceActivity.transDataFlag) {
                if (!successFlag) {
                    mHandler.sendEmptyMessage(-1);
                }
                Intent intent = new Intent(MainActivity.TEST_BLE);
                intent.putExtra("bytes_20", test_bytes_20);
                getContext().sendBroadcast(intent);
                successFlag = false;
            }
        }
    }

    // sends the current 512-byte block in 16-byte chunks, summing the bytes into checkSum
    void sendDataToBle() {
        // Runs on a new thread so the 40 ms pauses do not block the main thread. Each packet is
        // 0xD8, then the block index, then the byte offset chunk × 16 as two bytes with the low
        // byte first, then 16 data bytes. Example: chunk 17 has offset 272 = 0x0110, so byte 2 is
        // 0x10 and byte 3 is 0x01.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (bytes_512_Pos < 32 && updateFlag) {
                    update_bytes_20[0] = (byte) 0xD8;
                    update_bytes_20[1] = (byte) erasePos;
                    // The offset is padded to 16 binary digits, and the first 8 form the high
                    // byte; the largest offset, 31 × 16 = 496, fits.
                    String s_write = Integer.toBinaryString(bytes_512_Pos * 16);
                    int length_write = s_write.length();
                    if (length_write < 16) {
                        for (int i = 0; i < 16 - length_write; i++) {
                            s_write = "0" + s_write;
                        }
                    }
                    update_bytes_20[3] = (byte) Integer.parseInt(s_write.substring(0, 8), 2);
                    update_bytes_20[2] = (byte) Integer.parseInt(s_write.substring(8, 16), 2);
                    HoriLog.e("bytes_512_Pos", bytes_512_Pos + "");
                    for (int i = 4; i < 20; i++) {
                        // Every block sent must hold at least 512 bytes, because chunk 31 reads up
                        // to index 511.
                        update_bytes_20[i] = bytes_512[i - 4 + bytes_512_Pos * 16];
                        checkSum += (bytes_512[i - 4 + bytes_512_Pos * 16] & 0xFF);
                    }
                    // Message 6 broadcasts update_bytes_20 when the handler runs, reading the
                    // field as it is at that moment.
                    mHandler.sendEmptyMessage(6);
                    bytes_512_Pos += 1;
                    // The last chunk ends the thread at once, so a sum reply's reset or resend
                    // finds no paused sender that would go on.
                    if (bytes_512_Pos == 32) break;
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void init() {
        // Builds enter packet enterPos: 0xC2, the index, the characters of update in bytes 2 to 7,
        // then zeros. The 0x43 reply must carry the same characters.
        update_bytes_20[0] = (byte) 0xC2;
        update_bytes_20[1] = enterPos;
        String update_string = "update";
        for (int i = 0; i < update_string.getBytes().length; i++) {
            update_bytes_20[i + 2] = update_string.getBytes()[i];
        }
        for (int i = 8; i < 20; i++) {
            update_bytes_20[i] = 0;
        }
    }

    private void writeToFlash() {
        // Builds the write packet for block erasePos after its sum matched; the caller sends it
        // with message 6.
        update_bytes_20[0] = (byte) 0xDA;
        update_bytes_20[1] = (byte) 0xAA;
        update_bytes_20[2] = (byte) erasePos;
        for (int i = 3; i < 20; i++) {
            update_bytes_20[i] = 0;
        }
    }

    private void checkSumToFlash() {
        // Builds the packet sent after a 0xAA write reply, naming block erasePos; the caller sends
        // it with message 6.
        update_bytes_20[0] = (byte) 0xDC;
        update_bytes_20[1] = (byte) 0xAA;
        update_bytes_20[2] = (byte) erasePos;
        for (int i = 3; i < 20; i++) {
            update_bytes_20[i] = 0;
        }
    }

    private void exit() {
        // Exit packet, sent after the last block passed its check.
        update_bytes_20[0] = (byte) 0xDE;
        update_bytes_20[1] = (byte) 0xAA;
        for (int i = 2; i < 20; i++) {
            update_bytes_20[i] = 0;
        }
    }

    private void errorExit() {
        // Exit packet, sent after a check-byte mismatch; the 0x5F 0xFA branch then restarts from
        // block 0.
        update_bytes_20[0] = (byte) 0xDE;
        update_bytes_20[1] = (byte) 0xFA;
        for (int i = 2; i < 20; i++) {
            update_bytes_20[i] = 0;
        }
    }

    private void userExit() {
        // Exit packet for a user cancel, with byte 1 zero.
        update_bytes_20[0] = (byte) 0xDE;
        update_bytes_20[1] = 0;
        for (int i = 2; i < 20; i++) {
            update_bytes_20[i] = 0;
        }
    }

    void initdata() {
        // Loads the update image. It reads assets/data/result.txt through the class loader as text
        // and passes it, with a fixed key string, to AESUtil.decrypt. The result is split into
        // entries of at most 512 bytes appended to updateDataList: entries 0 to 114 are the
        // blocks, and entry 115 is read by the check-byte test.
        InputStream resultIS = this.getClass().getClassLoader().getResourceAsStream("assets/data/result.txt");
        byte[] dataBytes = AESUtil.decrypt(DataUtil.inputStream2String(resultIS), "AES_KEY_16_BYTES");
        InputStream originalIS = DataUtil.byte2Input(dataBytes);
        try {
            byte[] buf = new byte[512];
            int size = 0;
            // read returns -1 at the end. Each read copies its size bytes into a fresh array
            // because buf is reused, so the last entry can be shorter than 512 bytes.
            while ((size = originalIS.read(buf)) != -1) {
                byte[] data = new byte[size];
                System.arraycopy(buf, 0, data, 0, size);

                updateDataList.add(new UpdateData(data));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
