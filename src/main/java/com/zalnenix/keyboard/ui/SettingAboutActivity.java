/*
 * Runs a firmware update over a BLE link from the about screen, and also shows the app and
 * firmware versions. initdata decrypts the firmware asset into pages, and init builds the first
 * handshake frame. After the confirm click, each device reply arrives as an ordered broadcast; its
 * first byte picks the next frame, which is built in the shared bytes_20 array and broadcast by
 * handler message 2. Each page goes out as 32 chunks from a worker thread. The device sends back a
 * sum, the app sends a write command, and the device's CRC is then checked against a table page
 * before the next page starts. The receiver, the handler and the sender thread all share bytes_20,
 * erasePos and the per-page counters.
 */
package com.zalnenix.keyboard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.common.CustomDialog;
import com.zalnenix.keyboard.common.FirmwareUpdate;
import com.zalnenix.keyboard.common.FirmwareUpdateDialog;
import com.zalnenix.keyboard.common.UpdateDialog;
import com.zalnenix.keyboard.common.UpdateFinishDialog;
import com.zalnenix.keyboard.enitity.UpdateData;
import com.zalnenix.keyboard.inter.CustomDialogListner;
import com.zalnenix.keyboard.ui.fragment.Fragment_main;
import com.zalnenix.keyboard.util.AESUtil;
import com.zalnenix.keyboard.util.DataUtil;
import com.zalnenix.keyboard.util.HoriLog;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SettingAboutActivity extends BaseActivity {

    /**
     * Action that device replies must carry to be handled by broadcastReceiver, which onCreate
     * registers for it at priority 999.
     */
    public static String enterUpdateResponse = "com.hori.device.manager.enter.update";
    private RelativeLayout setting_about_updateLL;
    private FirmwareUpdateDialog update_dialog;
    private UpdateFinishDialog updateFinishDialog;
    private Handler mHandler;

    private TextView setting_about_textview,setting_about_firmversion;

    //send data 20 bytes
    private byte[] bytes_20 = new byte[20];
    /**
     * Handshake counter written into byte 1 of the 0xC2 frame. It starts at 1, the confirm click
     * raises it to 2, each echoed 0x43 reply raises it by one, and a 0x5F/0 reply puts it back to
     * 1.
     */
    private byte Pos = 1;

    /**
     * Page being streamed. It is replaced by an updateDataList entry before each sendDataToBle and
     * must hold 512 bytes, because chunks read up to offset 511.
     */
    private byte[] bytes_512 = new byte[512];
    private int bytes_512_Pos = 0;//512被16整除后结果几
    /**
     * Running sum of the unsigned data bytes sent for the current page, compared with the device's
     * 0x59 reply; at most 512 × 255 = 130560 per page.
     */
    private long checkSum = 0;
    /**
     * Retries of the current page after a sum mismatch; at most three, and reset when a sum
     * matches.
     */
    private int againPos = 0;
    /**
     * Last page sum the device confirmed; cleared on every reset.
     */
    private long sureCheckSum = 0;
    /**
     * Count of CRC mismatches answered with an error-exit frame; after three, a failure dialog is
     * shown instead.
     */
    private int sureCheckSumAgainPos = 0;

    private ImageView fragment_check_point;
    /**
     * Cleared by the progress dialog's close button, which ends the sending loop before its next
     * chunk; set back to true by the 0x5F/0 reset.
     */
    private boolean flag = true;
    /**
     * Decrypted firmware pages of up to 512 bytes each, in file order. Pages 0 to 114 are
     * streamed, and page 115 holds two CRC bytes for each streamed page.
     */
    private List<UpdateData> updateDataList = new ArrayList<UpdateData>(128);
    /**
     * Read only by handler message 4 as a progress value.
     */
    private int pos = 0;

    /**
     * Streams the rest of the current page, starting at chunk bytes_512_Pos, on a new thread, one
     * 20-byte frame per 16 data bytes. The 40 ms pause gives the handler time to broadcast
     * bytes_20 before the next chunk overwrites it. Callers reset bytes_512_Pos and checkSum
     * before a fresh page, and the device's 0x59 sum reply drives the next step.
     */
    void sendDataToBle() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ends after 32 chunks (32 × 16 = 512 bytes) or once the user closes the dialog.
                while (bytes_512_Pos < 32 && flag) {
                    bytes_20[0] = (byte) 0xD8;
                    // Byte 1 carries the page index, cut to its low eight bits.
                    bytes_20[1] = (byte) erasePos;

                    // Builds the chunk's byte offset in the page as a 16-bit binary string; for
                    // example, chunk 31 gives offset 496, padded to 0000000111110000.
                    String s_write = Integer.toBinaryString(bytes_512_Pos * 16);
                    int length_write = s_write.length();

                    if (length_write < 16) {
                        for (int i = 0; i < 16 - length_write; i++) {
                            s_write = "0" + s_write;
                        }
                    }
                    //512字节的写地址
                    bytes_20[3] = (byte) (Integer.parseInt(s_write.substring(0, 8), 2));
                    // Together with the line above, this stores the offset low byte first: for
                    // offset 496, byte 3 becomes 1 and byte 2 becomes 0xF0 (240).
                    bytes_20[2] = (byte) (Integer.parseInt(s_write.substring(8, 16), 2));
                    HoriLog.e("bytes_512_Pos", "" + bytes_512_Pos);
                    //set 512data
                    for (int i = 4; i < 20; i++) {
                        // Copies this chunk's 16 data bytes and adds each one as 0 to 255 to
                        // checkSum, so the sum is an unsigned byte total.
                        bytes_20[i] = bytes_512[i - 4 + bytes_512_Pos * 16];
                        checkSum = checkSum + ((bytes_512[i - 4 + bytes_512_Pos * 16]) & 0xff);

                    }
                    // Handler message 2 reads bytes_20 when it runs on the main thread, not when
                    // the message is queued.
                    mHandler.sendEmptyMessage(2);

                    bytes_512_Pos++;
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

    /**
     * Builds and queues one chunk frame on the calling thread, the same way as one pass of the
     * sendDataToBle loop, and advances bytes_512_Pos before queuing.
     */
    void sendFirstPagData() {
        HoriLog.i("512", "512");
        bytes_20[0] = (byte) 0xD8;
        bytes_20[1] = (byte) erasePos;

        String s_write = Integer.toBinaryString(bytes_512_Pos * 16);
        int length_write = s_write.length();

        if (length_write < 16) {
            for (int i = 0; i < 16 - length_write; i++) {
                s_write = "0" + s_write;
            }
        }
        //512字节的写地址
        bytes_20[3] = (byte) (Integer.parseInt(s_write.substring(0, 8), 2));
        bytes_20[2] = (byte) (Integer.parseInt(s_write.substring(8, 16), 2));
        HoriLog.e("bytes_512_Pos", "" + bytes_512_Pos);
        //set 512data
        for (int i = 4; i < 20; i++) {
            bytes_20[i] = bytes_512[i - 4 + bytes_512_Pos * 16];
            checkSum = checkSum + ((bytes_512[i - 4 + bytes_512_Pos * 16]) & 0xff);

        }
        bytes_512_Pos++;
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Index of the page being sent, written into chunk, erase, write and sum-check frames; it
     * advances only on a matching CRC reply.
     */
    private int erasePos = 0;

    /**
     * Handles each device reply: the first byte selects the step, and each step rebuilds bytes_20
     * and queues it for sending. The broadcast is aborted afterwards so lower-priority receivers
     * never see it. Replies with another action, or with missing or empty data, are ignored and
     * not aborted.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            byte[] bytes = intent.getByteArrayExtra("data");
            if (intent.getAction() == enterUpdateResponse && bytes != null && bytes.length > 0) {

                switch (bytes[0]) {
//--------------------------------------------------------------------------------------
                    case 0x43://C:start update
                        // Needs the counter in byte 1 and six text bytes in bytes 2 to 7.
                        if (bytes.length < 8) {
                            break;
                        }
                        // The text goes into a ten-byte buffer whose tail stays zero; trim drops
                        // those zero characters, so a correct reply reads exactly update.
                        byte[] respnseInfo = new byte[10];
                        for (int i = 0; i < 6; i++) {
                            respnseInfo[i] = bytes[i + 2];
                        }
                        String resposeInfoString = new String(respnseInfo, 0, respnseInfo.length).trim();
                        if (!"update".equals(resposeInfoString)) {
                            HoriLog.e("error", "enter update error!");
                            mHandler.sendEmptyMessage(5);
                            break;
                        }
                        // Worked handshake: the confirm click sends counter 1 and sets Pos to 2.
                        // Each reply echoing Pos-1 resends the frame with Pos and raises it, so
                        // counters 2 to 5 follow. The echo of 5 arrives with Pos at 6, and from
                        // then on, or on any echo other than Pos-1, streaming of the current page
                        // starts.
                        if (bytes[1] != Pos - 1||Pos>=6) {
                            HoriLog.i("enterUpdateSuccess", "enterUpdateSuccess!");
                            bytes_512 = updateDataList.get(erasePos).data;
                            sendDataToBle();
                            break;
                        }
                        HoriLog.i("Pos",""+Pos);
                        // Only byte 1 changes, so this relies on the rest of bytes_20 still
                        // holding the 0xC2 frame built by init.
                        bytes_20[1] = Pos;
                        mHandler.sendEmptyMessage(2);
                        Pos++;
                        break;
//--------------------------------------------------------------------------------------
                    case 0x53://S:start update,get into sure mode
                        HoriLog.i("sureEnterUpdateSuccess", "sureEnterUpdateSuccess!");
                        // Answers with the erase frame for the current erasePos.
                        eraseFlash();
                        mHandler.sendEmptyMessage(2);
                        break;
//--------------------------------------------------------------------------------------
                    case 0x57://W:erase success
                        HoriLog.i("eraseSuccess", "eraseSuccess!");
                        // Only resets the page index; nothing is sent.
                        erasePos = 0;
                        break;
//--------------------------------------------------------------------------------------
                    //data error and resend every 512data(check sum)
                    case 0x5B://[:write flash error
                        if (bytes.length < 2) {
                            break;
                        }
                        // A second byte of 0xAA is answered with the 0xDC frame for the current
                        // page. Any other value restarts the current page from its first chunk,
                        // with its sums and retry counts cleared.
                        if((bytes[1]&0xff)==0xaa){
                            checkSumToFlash();
                            mHandler.sendEmptyMessage(2);
                            break;
                        }
                        bytes_512_Pos = 0;
                        checkSum = 0;
                        againPos = 0;
                        sureCheckSum = 0;
                        bytes_512 = updateDataList.get(erasePos).data;
                        HoriLog.e("重发erasePos", "" + erasePos);
                        sendDataToBle();
                        break;
//--------------------------------------------------------------------------------------
                    case 0x5F://_ start erase flash/write flash
                        if (bytes.length < 2) {
                            break;
                        }
                        switch (bytes[1] & 0xff) {
                            //erase error
                            case 250: {
                                // Drops progress to 0 and restarts streaming from page 0.
                                Message message_error = new Message();
                                message_error.what = 3;
                                message_error.arg1 = 0;
                                mHandler.sendMessage(message_error);
                                erasePos = 0;
                                //start erase
                               bytes_512_Pos = 0;
                                checkSum = 0;
                                againPos = 0;
                                sureCheckSum = 0;
                               bytes_512 = updateDataList.get(erasePos).data;
                               sendDataToBle();
                                break;
                            }
                            //update firm seccess
                            case 170: {
                                Message message = new Message();
                                message.what = 3;
                                message.arg1 = 100;
                                mHandler.sendMessage(message);
                                HoriLog.i("upate error", "升级成功!");
                                ToastUtil.showShort(SettingAboutActivity.this, R.string.update_success);
                                mHandler.sendEmptyMessage(1);
                                AppState.getAppState().getDb().delete("tSysprofile");
                                // The dialog's button closes every activity through AppState and
                                // opens BleSearchActivity.
                                updateFinishDialog = new UpdateFinishDialog(SettingAboutActivity.this, getResources().getString(R.string.update_success),
                                        new CustomDialogListner() {
                                            @Override
                                            public void onClick(View v) {
                                                AppState.getAppState().finishAllActivity();
                                                Intent intent = new Intent(SettingAboutActivity.this, BleSearchActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                updateFinishDialog.show();
                                break;
                            }
                            // Puts every counter, the page buffer and the stop flag back to their
                            // start values, rereads the pages and rebuilds the 0xC2 frame with
                            // counter 1, so a later confirm click starts the handshake over.
                            case 0://upate error
                                mHandler.sendEmptyMessage(1);
                                Pos = 1;
                                erasePos = 0;
                                bytes_512 = new byte[512];
                                bytes_512_Pos = 0;
                                checkSum = 0;
                                againPos = 0;
                                sureCheckSum = 0;
                                sureCheckSumAgainPos = 0;
                                flag = true;
                                initdata();//reinitdata
                                init();
                                break;
                            default:
                                break;
                        }
                        break;
//--------------------------------------------------------------------------------------
                    case 0x5D:
                        if (bytes.length < 5) {
                            break;
                        }
                        // Bytes 3 and 4 hold the device's CRC of the written page, low byte first;
                        // the log shows check2 × 256 + check1.
                        int check1 = bytes[3] & 0xff;
                        int check2 = bytes[4] & 0xff;

                        HoriLog.e("crc16检验", "" + (check2 * 256 + check1));

                        //check local data crc16
                        byte[] datas_crc = updateDataList.get(115).data;
                        HoriLog.e("crc16_local", datas_crc[erasePos * 2] + "--" + datas_crc[erasePos * 2 + 1]);
                        if (check1 == (datas_crc[erasePos * 2] & 0xff) && check2 == (datas_crc[erasePos * 2 + 1] & 0xff)) {
                            // Page 114 is the last streamed page, so a match there sends the
                            // 0xDE/0xAA exit frame instead of loading another page.
                            if (erasePos == 114) {
                                sureCheckSumAgainPos = 0;
                                erasePos = 0;
                                exit();
                                mHandler.sendEmptyMessage(2);
                            } else {
                                Message message = new Message();
                                message.what = 3;
                                // Progress counts finished pages out of 115 with integer division;
                                // for example, erasePos 56 gives 57 × 100 / 115 = 49.
                                message.arg1 = ((erasePos + 1) * 100 / 115);
                                mHandler.sendMessage(message);
                                erasePos++;

                                // The matching 0x59 reply has already cleared checkSum and
                                // bytes_512_Pos, so the next page streams from chunk 0.
                                bytes_512 = updateDataList.get(erasePos).data;
                                HoriLog.e("erasePos", "" + erasePos);
                                sendDataToBle();
                            }

                        } else {
                            // A mismatch sends the 0xDE/0xFA frame, up to three times in total;
                            // the count is not cleared when a later page matches.
                            if (sureCheckSumAgainPos < 3) {
                                errorExit();
                                mHandler.sendEmptyMessage(2);
                                sureCheckSumAgainPos++;
                            } else {
                                HoriLog.i("upate error", "升级失败!");
                                Message message = new Message();
                                message.what = 3;
                                message.arg1 = 0;
                                mHandler.sendMessage(message);
                                ToastUtil.showShort(SettingAboutActivity.this, R.string.update_fail);
                                mHandler.sendEmptyMessage(1);
                                updateFinishDialog = new UpdateFinishDialog(SettingAboutActivity.this, getResources().getString(R.string.update_fail),
                                        new CustomDialogListner() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                updateFinishDialog.show();
                            }
                            break;
                        }
                        break;
//--------------------------------------------------------------------------------------
                    case 0x59://Y:check sum of the sent 512 bytes
                        if (bytes.length < 2) {
                            break;
                        }
                        // A sum reply only counts once all 32 chunks are out; earlier replies for
                        // this page are just logged.
                        if (bytes_512_Pos >= 32) {
                            HoriLog.e("---", "-------");
                            HoriLog.e("erasePos", "" + erasePos);
                            // Byte 1 must match the page index, and bytes 2 to 5 carry the
                            // device's 32-bit sum, low byte first; for example, a sum of 130560
                            // arrives as 0x00, 0xFE, 0x01, 0x00.
                            if (bytes.length >= 6 && bytes[1] == (byte) erasePos) {
                                int check4 = bytes[2] & 0xff;
                                int check5 = bytes[3] & 0xff;
                                int check6 = bytes[4] & 0xff;
                                int check7 = bytes[5] & 0xff;
                                HoriLog.e("firstCheckSum", "第" + erasePos + "个的值为" + checkSum);
                                HoriLog.e("data_4", "" + (check5 * 256 + check4 + 65536 * check6 + 16777216 * check7));
                                if (checkSum != (check5 * 256 + check4 + 65536 * check6 + 16777216 * check7)) {
                                    // A mismatch restarts the page up to three times; once
                                    // againPos is 3, a further mismatch queues nothing.
                                    if (againPos < 3) {
                                        againPos++;
                                        //check sum error
                                        checkSum = 0;
                                        bytes_512_Pos = 0;
                                        bytes_512 = updateDataList.get(erasePos).data;
                                        sendDataToBle();
                                    }
                                } else {
                                    // On a match, the page counters are cleared ahead of the next
                                    // page and the 0xDA write frame for erasePos is sent; the
                                    // device's 0x5D CRC reply follows.
                                    sureCheckSum = checkSum;
                                    checkSum = 0;
                                    bytes_512_Pos = 0;
                                    againPos = 0;
                                    if (erasePos == 127) {
                                        //send data is over!!
                                        writeToFlash();
                                        mHandler.sendEmptyMessage(2);
                                    } else {
                                        writeToFlash();
                                        mHandler.sendEmptyMessage(2);
                                    }

                                }
                            }
                        } else if (bytes[1] == (byte) erasePos) {
                            HoriLog.i("checkSum", checkSum + "=====<<<<32");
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
     * Pages and the 0xC2 frame are prepared before initView, so a click on the update row finds
     * them ready.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmen_setting_about);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SettingAboutActivity.enterUpdateResponse);
        // Priority 999 places this receiver ahead of lower-priority receivers of the ordered
        // broadcast, which the abortBroadcast call then cuts off.
        intentFilter.setPriority(999);
        this.registerReceiver(broadcastReceiver, intentFilter);
        // All frame sends pass through this handler on the main thread. Messages 0 and 2 broadcast
        // the current bytes_20 as the bytes_20 extra under two different actions.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Intent intent = new Intent(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
                        intent.putExtra("bytes_20", bytes_20);
                        sendBroadcast(intent);
                        break;
                    case 1:
                        sendBroadcast(new Intent(Fragment_main.stopTimer));
                        break;
                    case 2:
                        Intent updateFrameIntent = new Intent(SettingDeviceNameActivity.SYSTEM_DEVICE_SEND_RENAME);
                        updateFrameIntent.putExtra("bytes_20", bytes_20);
                        sendBroadcast(updateFrameIntent);
                        break;
                    // Messages 3 and 4 need update_dialog, which exists only after the confirm
                    // click.
                    case 3:
                        update_dialog.setProgress(msg.arg1);
                        break;
                    case 4:
                        update_dialog.setProgress(pos);
                        break;
                    // Stops the timer and shows a firmware error dialog whose button returns to
                    // device search.
                    case 5:
                        sendBroadcast(new Intent(Fragment_main.stopTimer));
                        CustomDialog dialog=  new CustomDialog(SettingAboutActivity.this,getResources().getString(R.string.firm_error), new CustomDialogListner() {
                            @Override
                            public void onClick(View v) {
                                AppState.getAppState().finishAllActivity();
                                startActivity(new Intent(SettingAboutActivity.this, BleSearchActivity.class));
                            }
                        });
                        dialog.show();
                        break;

                    default:
                        break;

                }
            }
        };
        initdata();
        init();

        initView();
    }

    /**
     * Builds the first handshake frame: 0xC2, the counter Pos, the six ASCII bytes of update in
     * bytes 2 to 7, and zeros in bytes 8 to 19.
     */
    private void init() {
        bytes_20[0] = (byte) 0xC2;
        bytes_20[1] = Pos;
        String update_string = "update";
        for (int i = 0; i < update_string.getBytes().length; i++) {
            bytes_20[i + 2] = update_string.getBytes()[i];
        }

        for (int i = 8; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
    }

    /**
     * Fills in the version texts and wires the update row. A click clears the red-dot flag; only
     * when ISNEEDUPDATE is set does it ask for confirmation before starting the update, and
     * otherwise it shows UpdateDialog.
     */
    private void initView() {
        setmTitle(R.string.setting_about_title, true, false);
        initToolBar();
        setting_about_updateLL = (RelativeLayout) findViewById(R.id.setting_about_updateLL);
        setting_about_textview = (TextView) findViewById(R.id.setting_about_textview);
        setting_about_firmversion=(TextView) findViewById(R.id.setting_about_firmversion);
        setting_about_textview.setText("Current software version "+Util.getVersion(this));
        setting_about_firmversion.setText("Current firmware version "+PreferenceUtil.getStringData(this,Constant.FIRM_VERSION));
        setting_about_updateLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtil.setBooleanData(SettingAboutActivity.this, Constant.RED_POINT_CHECK, false);
                fragment_check_point.setVisibility(View.GONE);
                if (PreferenceUtil.getBooleanData(SettingAboutActivity.this, Constant.ISNEEDUPDATE)) {
                    FirmwareUpdate firmwareUpdate = new FirmwareUpdate(SettingAboutActivity.this,
                            new CustomDialogListner() {
                                @Override
                                public void onClick(View v) {

                                    // On confirm, this closes the query timer, starts the timer,
                                    // sends the 0xC2 frame under the first action, raises Pos to 2
                                    // and shows the progress dialog.
                                    closeQueryTimer();
                                    Intent intent = new Intent(Fragment_main.startTimer);
                                    sendBroadcast(intent);
                                    mHandler.sendEmptyMessage(0);
                                    Pos = (byte) (Pos + 1);//first is enter update mode!then is erase flash
                                    update_dialog = new FirmwareUpdateDialog(SettingAboutActivity.this, new CustomDialogListner() {
                                        @Override
                                        public void onClick(View v) {
                                            //0x00 is user closed in upacking
                                            flag = false;
                                            // Sends the 0xDE frame with second byte 0x00 after the
                                            // sender loop is told to stop.
                                            userExit();
                                            mHandler.sendEmptyMessage(2);
                                        }
                                    });
                                    update_dialog.show();
                                }
                            }, new CustomDialogListner() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    firmwareUpdate.show();
                } else {
                    UpdateDialog updateDialog = new UpdateDialog(SettingAboutActivity.this, new CustomDialogListner() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    updateDialog.show();
                }
            }
        });
    }

    private void closeQueryTimer() {
        sendBroadcast(new Intent(Fragment_main.closeQueryTimer));
    }

    /**
     * Builds a 0xD2/0xAA frame with a zero payload without queuing it.
     */
    private void confirmConectStatus() {
        bytes_20[0] = (byte) 0xD2;
        bytes_20[1] = (byte) 0xAA;
        for (int i = 2; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
    }

    /**
     * Builds the 0xD6/0xAA frame with erasePos as a 32-bit value in bytes 2 to 5, low byte first;
     * for example, erasePos 3 gives 3, 0, 0, 0.
     */
    private void eraseFlash() {
        bytes_20[0] = (byte) 0xD6;
        bytes_20[1] = (byte) 0xAA;

        //confirm write flash address
        String s_erase = Integer.toBinaryString(erasePos);
        int length_erase = s_erase.length();
        if (length_erase < 32) {
            for (int i = 0; i < 32 - length_erase; i++) {
                s_erase = "0" + s_erase;
            }
        }
        bytes_20[5] = (byte) (Integer.parseInt(s_erase.substring(0, 8), 2));
        bytes_20[4] = (byte) (Integer.parseInt(s_erase.substring(8, 16), 2));
        bytes_20[3] = (byte) (Integer.parseInt(s_erase.substring(16, 24), 2));
        bytes_20[2] = (byte) (Integer.parseInt(s_erase.substring(24, 32), 2));

        for (int i = 6; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
    }

    /**
     * Builds the 0xDA/0xAA write frame naming the page in byte 2, keeping only its low eight bits.
     */
    private void writeToFlash() {
        bytes_20[0] = (byte) 0xDA;
        bytes_20[1] = (byte) 0xAA;
        bytes_20[2] = (byte) erasePos;
        for (int i = 3; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
    }
    /**
     * Same layout with command 0xDC, sent when a 0x5B reply carries 0xAA.
     */
    private void checkSumToFlash() {
        bytes_20[0] = (byte) 0xDC;
        bytes_20[1] = (byte) 0xAA;
        bytes_20[2] = (byte) erasePos;
        for (int i = 3; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
    }

    /**
     * The three exit frames share 0xDE and differ only in byte 1: 0xAA after the last CRC match,
     * 0xFA after a CRC mismatch, and 0x00 when the user closes the dialog.
     */
    private void exit() {
        bytes_20[0] = (byte) 0xDE;
        bytes_20[1] = (byte) 0xAA;
        for (int i = 2; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
    }

    private void errorExit() {
        bytes_20[0] = (byte) 0xDE;
        bytes_20[1] = (byte) 0xFA;
        for (int i = 2; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
    }

    private void userExit() {
        bytes_20[0] = (byte) 0xDE;
        bytes_20[1] = 0x00;
        for (int i = 2; i < 20; i++) {
            bytes_20[i] = 0x00;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps later replies from reaching this destroyed activity.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Reads the encrypted asset as text, decrypts it with AESUtil and the fixed key, and cuts the
     * plain bytes into pages of up to 512 bytes, appending one UpdateData per page to
     * updateDataList.
     */
    void initdata(){
        InputStream in = getClass().getClassLoader().getResourceAsStream("assets/data/result.txt");
        String sdata = DataUtil.inputStream2String(in);
        String key = "AES_KEY_16_BYTES";
        byte[] plainTextBytes = AESUtil.decrypt(sdata, key);
        InputStream plainInput = DataUtil.byte2Input(plainTextBytes);
        try {
            byte[] buf=new byte[512];
            int size=0;
            // A read may return fewer than 512 bytes, so each page is sized to what that read
            // returned.
            while ((size=plainInput.read(buf))!=-1){
                byte[] page = new byte[size];
                // Copies out of buf because the next read reuses buf.
                System.arraycopy(buf, 0, page, 0, size);
                updateDataList.add(new UpdateData(page));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen on while this activity is in front; the dot view found here is also
        // used by the update row click.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fragment_check_point = (ImageView) findViewById(R.id.fragment_check_point);
        if(PreferenceUtil.getBooleanData(this, Constant.RED_POINT_CHECK)){
            fragment_check_point.setVisibility(View.VISIBLE);
        }
        else{
            fragment_check_point.setVisibility(View.GONE);
        }
    }
}
