/*
 * Shows a full-screen key map that lights up each key, mouse button and stick direction as the
 * device reports it pressed. onCreate registers a receiver, loads the saved profile's key codes
 * and mode through initData, binds the views in initView and broadcasts a 20-byte array whose
 * index 1 is 1; exit sends the same array with index 1 cleared. The receiver turns each incoming
 * byte array into a bit mask and posts one message code per control to mHandler, which swaps
 * images on the main thread. initData must run before initView, since initView draws from
 * mKeyMove, profile_name and lr3dpMode.
 */
package com.zalnenix.keyboard.common;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.SysProfileListItem;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.ui.DeviceActivity;
import com.zalnenix.keyboard.ui.MainActivity;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.Util;

/**
 * Acts as the click listener for its own two layouts, backLL and scrollLL, and both close the
 * dialog through exit. The dialog object lives on across refresh, so fields loaded earlier persist
 * unless initData overwrites them.
 */
public class XoneKeyMapDialog extends Dialog implements View.OnClickListener {
    /**
     * Images for the 21 numbered keys plus the home and view keys. keymap_N shows mKeyMove[N-1]
     * for N from 1 to 21, while home and view always draw the fixed key codes 31 and 3.
     */
    private ImageView keymap_1Btn, keymap_2Btn, keymap_3Btn, keymap_4Btn, keymap_5Btn, keymap_6Btn, keymap_7Btn, keymap_8Btn, keymap_9Btn, keymap_10Btn,
            keymap_11Btn, keymap_12Btn, keymap_13Btn, keymap_14Btn, keymap_15Btn, keymap_16Btn, keymap_17Btn, keymap_18Btn, keymap_19Btn,
            keymap_20Btn, keymap_21Btn, keymap_home, keymap_view;
    /**
     * Stick images. The centre shows a key code chosen by lr3dpMode, while the eight direction
     * images only swap between a plain and a pressed drawable and show no key code.
     */
    private ImageView sb_centerBtn, sb_upImg, sb_leftImg, sb_rightImg, sb_downImg, sb_urImg, sb_ulImg, sb_dlImg, sb_drImg;
    /**
     * Mouse images. volume_add, volume_minus and mouse_right_1 to 3 are only made visible for some
     * mouse types (see the switch in initView), and the receiver only updates them for those
     * types.
     */
    private ImageView mouse_scroll_upBtn, mouse_scroll_pressBtn, mouse_scroll_downBtn, mouse_leftBtn, mouse_rightBtn, mouse_afterBtn,
            volume_add, volume_minus, mouse_right_1, mouse_right_2, mouse_right_3;
    /**
     * Custom view for the forward button; its key image is set through setmImageSource rather than
     * setImageResource.
     */
    private LeftImageView mouse_forwardBtn;
    /**
     * Tapping either row closes the dialog through exit.
     */
    private LinearLayout backLL, scrollLL;
    private TextView profile_name_textview;
    /**
     * First profile entry, kept so initData can copy its key codes into mKeyMove.
     */
    private Parameter parameter;
    /**
     * Key code for each slot, read by Util.key2Image and key2ImageClick. initData fills indices 0
     * to 47 and the rest stay 0. The slots in use are 0 to 30, 41 to 43, 46 and 47; for example
     * slot 22 belongs to the left mouse button and slot 46 to the stick centre in mode 1.
     */
    private int[] mKeyMove = new int[96];
    /**
     * Profile read from preferences in initData; null when none is saved.
     */
    private XOneProfile xOneProfile;
    /**
     * Name shown in profile_name_textview, decoded from the profile's 64 name values. It stays
     * null when no profile is saved.
     */
    private String profile_name;
    /**
     * The four diagonal flags record which stick diagonals the last mask drew as pressed. In the
     * two lr3dpMode branches, any set flag stops the cardinal images from being updated.
     */
    private boolean urflag = false;
    private boolean ulflag = false;
    private boolean drflag = false;
    private boolean dlflag = false;
    /**
     * Stays -1 until initData finds a saved profile, and is then set to the LR3DPmode of the first
     * profile entry. A value of 0 selects bits 31 to 34 for the stick directions; any other value
     * selects bits 48 to 51, unless the device type is 3.
     */
    private int lr3dpMode = -1;
    /**
     * Last mask received; bit n is set when the control tied to bit n is down.
     */
    private Long receiveLong;
    /**
     * Array broadcast to DeviceActivity.KEYMAP listeners when the dialog opens and when it exits.
     * Only index 1 differs: it is 1 on open and 0 on exit, and indices 2 to 19 are always zero.
     */
    private byte[] bytes_20 = new byte[20];
    /**
     * Created in onCreate on the thread running it, so handleMessage runs on that thread's looper
     * and view updates are applied in the order the receiver posted them.
     */
    private Handler mHandler;

    /**
     * Handles three actions: a key mask to draw, a device update and a mouse update. For a mask
     * the bits are tested one by one, and every control a branch covers gets either its pressed or
     * its released code. No control therefore stays lit from the previous mask once its bit
     * clears.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored, and so is any action other than the three handled below.
            if (null != intent) {
                if (MainActivity.TAC_ONE_KEYMAP.equals(intent.getAction())) {
                    // The mask arrives as bytes in the "data" extra.
                    byte[] data = intent.getByteArrayExtra("data");
                    // Each bit of the received mask marks a pressed key
                    String bString = Util.bytes2BitString(data);
                    // Parsing in base 2 makes the last character bit 0: for the string "101", bits
                    // 0 and 2 are set and bit 1 is clear. A string whose value does not fit in a
                    // positive long, such as 64 digits starting with 1, makes parseLong throw
                    // NumberFormatException.
                    receiveLong = Long.parseLong(bString, 2);
                    // Bits 0 to 19 post code 2n when set and 2n+1 when clear, and the handler
                    // turns those codes into keymap_(n+1) drawn from mKeyMove[n]. For example, bit
                    // 5 set posts 10, which draws keymap_6 pressed from mKeyMove[5].
                    if ((receiveLong & (long) 1 << 0) != 0) {
                        mHandler.sendEmptyMessage(0);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                    if ((receiveLong & (long) 1 << 1) != 0) {
                        mHandler.sendEmptyMessage(2);
                    } else {
                        mHandler.sendEmptyMessage(3);
                    }
                    if ((receiveLong & (long) 1 << 2) != 0) {
                        mHandler.sendEmptyMessage(4);
                    } else {
                        mHandler.sendEmptyMessage(5);
                    }
                    if ((receiveLong & (long) 1 << 3) != 0) {
                        mHandler.sendEmptyMessage(6);
                    } else {
                        mHandler.sendEmptyMessage(7);
                    }
                    if ((receiveLong & (long) 1 << 4) != 0) {
                        mHandler.sendEmptyMessage(8);
                    } else {
                        mHandler.sendEmptyMessage(9);
                    }
                    if ((receiveLong & (long) 1 << 5) != 0) {
                        mHandler.sendEmptyMessage(10);
                    } else {
                        mHandler.sendEmptyMessage(11);
                    }
                    if ((receiveLong & (long) 1 << 6) != 0) {
                        mHandler.sendEmptyMessage(12);
                    } else {
                        mHandler.sendEmptyMessage(13);
                    }
                    if ((receiveLong & (long) 1 << 7) != 0) {
                        mHandler.sendEmptyMessage(14);
                    } else {
                        mHandler.sendEmptyMessage(15);
                    }
                    if ((receiveLong & (long) 1 << 8) != 0) {
                        mHandler.sendEmptyMessage(16);
                    } else {
                        mHandler.sendEmptyMessage(17);
                    }
                    if ((receiveLong & (long) 1 << 9) != 0) {
                        mHandler.sendEmptyMessage(18);
                    } else {
                        mHandler.sendEmptyMessage(19);
                    }
                    if ((receiveLong & (long) 1 << 10) != 0) {
                        mHandler.sendEmptyMessage(20);
                    } else {
                        mHandler.sendEmptyMessage(21);
                    }
                    if ((receiveLong & (long) 1 << 11) != 0) {
                        mHandler.sendEmptyMessage(22);
                    } else {
                        mHandler.sendEmptyMessage(23);
                    }
                    if ((receiveLong & (long) 1 << 12) != 0) {
                        mHandler.sendEmptyMessage(24);
                    } else {
                        mHandler.sendEmptyMessage(25);
                    }
                    if ((receiveLong & (long) 1 << 13) != 0) {
                        mHandler.sendEmptyMessage(26);
                    } else {
                        mHandler.sendEmptyMessage(27);
                    }
                    if ((receiveLong & (long) 1 << 14) != 0) {
                        mHandler.sendEmptyMessage(28);
                    } else {
                        mHandler.sendEmptyMessage(29);
                    }
                    if ((receiveLong & (long) 1 << 15) != 0) {
                        mHandler.sendEmptyMessage(30);
                    } else {
                        mHandler.sendEmptyMessage(31);
                    }
                    if ((receiveLong & (long) 1 << 16) != 0) {
                        mHandler.sendEmptyMessage(32);
                    } else {
                        mHandler.sendEmptyMessage(33);
                    }
                    if ((receiveLong & (long) 1 << 17) != 0) {
                        mHandler.sendEmptyMessage(34);
                    } else {
                        mHandler.sendEmptyMessage(35);
                    }
                    if ((receiveLong & (long) 1 << 18) != 0) {
                        mHandler.sendEmptyMessage(36);
                    } else {
                        mHandler.sendEmptyMessage(37);
                    }
                    if ((receiveLong & (long) 1 << 19) != 0) {
                        mHandler.sendEmptyMessage(38);
                    } else {
                        mHandler.sendEmptyMessage(39);
                    }
                    // Bit 20 breaks the 2n pattern: it posts 76 or 77 for keymap_21, drawn from
                    // mKeyMove[20].
                    if ((receiveLong & (long) 1 << 20) != 0) {
                        mHandler.sendEmptyMessage(76);
                    } else {
                        mHandler.sendEmptyMessage(77);
                    }
                    // The stick centre lights when any of bits 21, 46 or 47 is set, so the three
                    // bits share one control. Which slot's image it shows is decided later by
                    // lr3dpMode in initSbCenterClick. The (long) cast binds before the shift, so
                    // the 1 is widened first and shifts past 31 stay correct; an int 1 << 46 would
                    // wrap to 1 << 14.
                    if ((receiveLong & (long) 1 << 21) != 0 || (receiveLong & (long) 1 << 46) != 0 || (receiveLong & (long) 1 << 47) != 0) {
                        mHandler.sendEmptyMessage(40);
                    } else {
                        mHandler.sendEmptyMessage(41);
                    }
                    // Bits 22 to 26 drive the left, right, scroll-press, forward and after mouse
                    // buttons through codes 42 to 51. Each button is drawn from the mKeyMove slot
                    // with the same index as its bit.
                    if ((receiveLong & (long) 1 << 22) != 0) {
                        mHandler.sendEmptyMessage(42);
                    } else {
                        mHandler.sendEmptyMessage(43);
                    }
                    if ((receiveLong & (long) 1 << 23) != 0) {
                        mHandler.sendEmptyMessage(44);
                    } else {
                        mHandler.sendEmptyMessage(45);
                    }
                    if ((receiveLong & (long) 1 << 24) != 0) {
                        mHandler.sendEmptyMessage(46);
                    } else {
                        mHandler.sendEmptyMessage(47);
                    }
                    if ((receiveLong & (long) 1 << 25) != 0) {
                        mHandler.sendEmptyMessage(48);
                    } else {
                        mHandler.sendEmptyMessage(49);
                    }
                    if ((receiveLong & (long) 1 << 26) != 0) {
                        mHandler.sendEmptyMessage(50);
                    } else {
                        mHandler.sendEmptyMessage(51);
                    }
                    // Only mouse type 2 updates the volume pair: bits 27 and 28 post codes 52 to
                    // 55 for volume_add and volume_minus, from slots 27 and 28. The preference is
                    // read again for each mask.
                    if (PreferenceUtil.getIntData(mContext, Constant.MOUSE_TYPE) == 2) {
                        if ((receiveLong & (long) 1 << 27) != 0) {
                            mHandler.sendEmptyMessage(52);
                        } else {
                            mHandler.sendEmptyMessage(53);
                        }
                        if ((receiveLong & (long) 1 << 28) != 0) {
                            mHandler.sendEmptyMessage(54);
                        } else {
                            mHandler.sendEmptyMessage(55);
                        }
                    }
                    // Bits 29 and 30 are the scroll up and down buttons, codes 56 to 59, drawn
                    // from slots 29 and 30.
                    if ((receiveLong & (long) 1 << 29) != 0) {
                        mHandler.sendEmptyMessage(56);
                    } else {
                        mHandler.sendEmptyMessage(57);
                    }
                    if ((receiveLong & (long) 1 << 30) != 0) {
                        mHandler.sendEmptyMessage(58);
                    } else {
                        mHandler.sendEmptyMessage(59);
                    }
                    // Bits 39 and 40 are the view and home keys, codes 80 to 83. Their images come
                    // from the fixed key codes 3 and 31, not from mKeyMove.
                    if ((receiveLong & (long) 1 << 39) != 0) {
                        mHandler.sendEmptyMessage(80);
                    } else {
                        mHandler.sendEmptyMessage(81);
                    }
                    if ((receiveLong & (long) 1 << 40) != 0) {
                        mHandler.sendEmptyMessage(82);
                    } else {
                        mHandler.sendEmptyMessage(83);
                    }
                    // Mouse type 3 reuses bit 27 for volume_add but has no volume_minus. Instead
                    // it maps bits 41 to 43 to mouse_right_1 to 3 (codes 90 to 95, slots 41 to
                    // 43). Because types 2 and 3 exclude each other, bit 27 is posted at most once
                    // per mask.
                    if (PreferenceUtil.getIntData(mContext, Constant.MOUSE_TYPE) == 3) {
                        if ((receiveLong & (long) 1 << 27) != 0) {
                            mHandler.sendEmptyMessage(52);
                        } else {
                            mHandler.sendEmptyMessage(53);
                        }
                        if ((receiveLong & (long) 1 << 41) != 0) {
                            mHandler.sendEmptyMessage(90);
                        } else {
                            mHandler.sendEmptyMessage(91);
                        }
                        if ((receiveLong & (long) 1 << 42) != 0) {
                            mHandler.sendEmptyMessage(92);
                        } else {
                            mHandler.sendEmptyMessage(93);
                        }
                        if ((receiveLong & (long) 1 << 43) != 0) {
                            mHandler.sendEmptyMessage(94);
                        } else {
                            mHandler.sendEmptyMessage(95);
                        }
                    }
                    // Device type 3 reports each stick direction on its own bit, so every image is
                    // set straight from its bit. Bits 31 to 34 are up, down, left and right, and
                    // bits 35 to 38 are the diagonals. Cardinal codes are posted before diagonal
                    // ones, and a pressed diagonal code such as 68 also resets the four cardinal
                    // images, so the diagonal wins when both arrive.
                    if (PreferenceUtil.getIntData(mContext, Constant.DEVICE_TYPE) == 3) {
                        if ((receiveLong & (long) 1 << 31) != 0) {
                            mHandler.sendEmptyMessage(60);
                        } else {
                            mHandler.sendEmptyMessage(61);
                        }
                        if ((receiveLong & (long) 1 << 32) != 0) {
                            mHandler.sendEmptyMessage(62);
                        } else {
                            mHandler.sendEmptyMessage(63);
                        }
                        if ((receiveLong & (long) 1 << 33) != 0) {
                            mHandler.sendEmptyMessage(64);
                        } else {
                            mHandler.sendEmptyMessage(65);
                        }
                        if ((receiveLong & (long) 1 << 34) != 0) {
                            mHandler.sendEmptyMessage(66);
                        } else {
                            mHandler.sendEmptyMessage(67);
                        }
                        // Bit 35 is up-left, 36 down-left, 37 up-right and 38 down-right, matching
                        // codes 68, 70, 72 and 74.
                        if ((receiveLong & (long) 1 << 35) != 0) {
                            mHandler.sendEmptyMessage(68);
                            ulflag = true;
                        } else {
                            mHandler.sendEmptyMessage(69);
                            ulflag = false;
                        }
                        if ((receiveLong & (long) 1 << 36) != 0) {
                            mHandler.sendEmptyMessage(70);
                            dlflag = true;
                        } else {
                            mHandler.sendEmptyMessage(71);
                            dlflag = false;
                        }
                        if ((receiveLong & (long) 1 << 37) != 0) {
                            mHandler.sendEmptyMessage(72);
                            urflag = true;
                        } else {
                            mHandler.sendEmptyMessage(73);
                            urflag = false;
                        }
                        if ((receiveLong & (long) 1 << 38) != 0) {
                            mHandler.sendEmptyMessage(74);
                            drflag = false;
                        } else {
                            mHandler.sendEmptyMessage(75);
                            drflag = false;
                        }
                    } else if (lr3dpMode == 0) {
                        if ((receiveLong & (long) 1 << 31) != 0 && (receiveLong & (long) 1 << 33) != 0) {
                            mHandler.sendEmptyMessage(68);
                            ulflag = true;
                        } else {
                            ulflag = false;
                            mHandler.sendEmptyMessage(69);
                        }
                        if ((receiveLong & (long) 1 << 33) != 0 && (receiveLong & (long) 1 << 32) != 0) {
                            mHandler.sendEmptyMessage(70);
                            dlflag = true;
                        } else {
                            dlflag = false;
                            mHandler.sendEmptyMessage(71);
                        }
                        if ((receiveLong & (long) 1 << 31) != 0 && (receiveLong & (long) 1 << 34) != 0) {
                            mHandler.sendEmptyMessage(72);
                            urflag = true;
                        } else {
                            urflag = false;
                            mHandler.sendEmptyMessage(73);
                        }
                        if ((receiveLong & (long) 1 << 32) != 0 && (receiveLong & (long) 1 << 34) != 0) {
                            mHandler.sendEmptyMessage(74);
                            drflag = true;
                        } else {
                            drflag = false;
                            mHandler.sendEmptyMessage(75);
                        }

                        // Cardinal images are only redrawn when no diagonal formed. Otherwise the
                        // diagonal code has already reset them, and codes posted here after it
                        // would light the two arrows beside the diagonal again. With only bit 32
                        // set, all flags are false and this block posts 61, 62, 65 and 67.
                        if (!ulflag && !urflag && !dlflag && !drflag) {
                            if ((receiveLong & (long) 1 << 31) != 0) {
                                mHandler.sendEmptyMessage(60);
                            } else {
                                mHandler.sendEmptyMessage(61);
                            }
                            if ((receiveLong & (long) 1 << 32) != 0) {
                                mHandler.sendEmptyMessage(62);
                            } else {
                                mHandler.sendEmptyMessage(63);
                            }
                            if ((receiveLong & (long) 1 << 33) != 0) {
                                mHandler.sendEmptyMessage(64);
                            } else {
                                mHandler.sendEmptyMessage(65);
                            }
                            if ((receiveLong & (long) 1 << 34) != 0) {
                                mHandler.sendEmptyMessage(66);
                            } else {
                                mHandler.sendEmptyMessage(67);
                            }
                        }
                    } else {
                        if ((receiveLong & (long) 1 << 48) != 0 && (receiveLong & (long) 1 << 50) != 0) {
                            mHandler.sendEmptyMessage(68);
                            ulflag = true;
                        } else {
                            ulflag = false;
                            mHandler.sendEmptyMessage(69);
                        }
                        if ((receiveLong & (long) 1 << 49) != 0 && (receiveLong & (long) 1 << 50) != 0) {
                            mHandler.sendEmptyMessage(70);
                            dlflag = true;
                        } else {
                            dlflag = false;
                            mHandler.sendEmptyMessage(71);
                        }
                        if ((receiveLong & (long) 1 << 48) != 0 && (receiveLong & (long) 1 << 51) != 0) {
                            mHandler.sendEmptyMessage(72);
                            urflag = true;
                        } else {
                            urflag = false;
                            mHandler.sendEmptyMessage(73);
                        }
                        if ((receiveLong & (long) 1 << 49) != 0 && (receiveLong & (long) 1 << 51) != 0) {
                            mHandler.sendEmptyMessage(74);
                            drflag = true;
                        } else {
                            drflag = false;
                            mHandler.sendEmptyMessage(75);
                        }

                        if (!ulflag && !urflag && !dlflag && !drflag) {
                            if ((receiveLong & (long) 1 << 48) != 0) {
                                mHandler.sendEmptyMessage(60);
                            } else {
                                mHandler.sendEmptyMessage(61);
                            }
                            if ((receiveLong & (long) 1 << 49) != 0) {
                                mHandler.sendEmptyMessage(62);
                            } else {
                                mHandler.sendEmptyMessage(63);
                            }
                            if ((receiveLong & (long) 1 << 50) != 0) {
                                mHandler.sendEmptyMessage(64);
                            } else {
                                mHandler.sendEmptyMessage(65);
                            }
                            if ((receiveLong & (long) 1 << 51) != 0) {
                                mHandler.sendEmptyMessage(66);
                            } else {
                                mHandler.sendEmptyMessage(67);
                            }
                        }
                    }
                } else if (DeviceActivity.UPDATE_DEVICE_INFO.equals(intent.getAction())) {
                    if (PreferenceUtil.getIntData(getContext(), Constant.DEVICE_TYPE) == PreferenceUtil.getIntData(getContext(), Constant.MY_DEVICE_TYPE)) {
                        refresh();
                    }
                } else if (DeviceActivity.UPDATE_MOUSE_INFO.equals(intent.getAction())) {
                    refresh();
                }
            }
        }
    };
    /**
     * Context given to the constructor. It is used for resources, preferences and the profile
     * database, and to register the receiver and send broadcasts.
     */
    private Context mContext;

    /**
     * Applies the CustomDialog style. No views exist until onCreate runs on the first show.
     */
    public XoneKeyMapDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
    }

    /**
     * Reloads the profile and redraws every image by hiding the dialog and showing it again.
     * onCreate does not run again on the second show, so the receiver stays registered and
     * mHandler is kept. If the profile can no longer be read, mKeyMove and lr3dpMode keep their
     * previous values.
     */
    private void refresh() {
        dismiss();
        // As in onCreate, initData has to come before initView, since initView draws from the
        // freshly copied mKeyMove and profile_name.
        initData();
        initView();
        // Sets the window animation style before the dialog is shown again.
        getWindow().setWindowAnimations(R.style.Dialog_Anim_Style);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView: requesting a window feature after content is added
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflates the layout whose ids initView looks up; initView cannot run before this.
        setContentView(R.layout.dialog_xone_keymap);
        // One filter covers the key mask action plus the two update actions. The priority of 777
        // only affects this receiver's place among others when an action is sent as an ordered
        // broadcast.
        IntentFilter intentFilter = new IntentFilter(MainActivity.TAC_ONE_KEYMAP);
        intentFilter.setPriority(777);
        intentFilter.addAction(DeviceActivity.UPDATE_DEVICE_INFO);
        intentFilter.addAction(DeviceActivity.UPDATE_MOUSE_INFO);
        // Registered on the context passed to the constructor and unregistered only in exit, so it
        // stays registered across refresh.
        mContext.registerReceiver(broadcastReceiver, intentFilter);

        // initData fills mKeyMove and bytes_20 before initView draws and before bytes_20 is
        // broadcast. Swapping these calls would draw every key from code 0 and send index 1 as 0.
        initData();
        initView();
        // Announces that the map is open by broadcasting bytes_20 with index 1 set to 1; exit
        // later sends the counterpart with index 1 cleared.
        Intent intent = new Intent(DeviceActivity.KEYMAP);
        intent.putExtra("bytes_20", bytes_20);
        mContext.sendBroadcast(intent);

        // Each message code selects one control: even codes draw its pressed background and key
        // image, and odd codes draw the released pair. The mapping from bits to codes lives in the
        // receiver, so a new control needs a code pair in both places.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Codes 0 to 39 cover keymap_1 to keymap_20, and codes 2n and 2n+1 both read
                    // mKeyMove[n]. For example, code 7 redraws keymap_4 released from mKeyMove[3].
                    case 0:
                        keymap_1Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_1Btn.setImageResource(Util.key2ImageClick(mKeyMove[0]));
                        break;
                    case 1:
                        keymap_1Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_1Btn.setImageResource(Util.key2Image(mKeyMove[0]));
                        break;
                    case 2:
                        keymap_2Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_2Btn.setImageResource(Util.key2ImageClick(mKeyMove[1]));
                        break;
                    case 3:
                        keymap_2Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_2Btn.setImageResource(Util.key2Image(mKeyMove[1]));
                        break;
                    case 4:
                        keymap_3Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_3Btn.setImageResource(Util.key2ImageClick(mKeyMove[2]));
                        break;
                    case 5:
                        keymap_3Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_3Btn.setImageResource(Util.key2Image(mKeyMove[2]));
                        break;
                    case 6:
                        keymap_4Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_4Btn.setImageResource(Util.key2ImageClick(mKeyMove[3]));
                        break;
                    case 7:
                        keymap_4Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_4Btn.setImageResource(Util.key2Image(mKeyMove[3]));
                        break;
                    case 8:
                        keymap_5Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_5Btn.setImageResource(Util.key2ImageClick(mKeyMove[4]));
                        break;
                    case 9:
                        keymap_5Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_5Btn.setImageResource(Util.key2Image(mKeyMove[4]));
                        break;
                    case 10:
                        keymap_6Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_6Btn.setImageResource(Util.key2ImageClick(mKeyMove[5]));
                        break;
                    case 11:
                        keymap_6Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_6Btn.setImageResource(Util.key2Image(mKeyMove[5]));
                        break;
                    case 12:
                        keymap_7Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_7Btn.setImageResource(Util.key2ImageClick(mKeyMove[6]));
                        break;
                    case 13:
                        keymap_7Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_7Btn.setImageResource(Util.key2Image(mKeyMove[6]));
                        break;
                    case 14:
                        keymap_8Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_8Btn.setImageResource(Util.key2ImageClick(mKeyMove[7]));
                        break;
                    case 15:
                        keymap_8Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_8Btn.setImageResource(Util.key2Image(mKeyMove[7]));
                        break;
                    case 16:
                        keymap_9Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_9Btn.setImageResource(Util.key2ImageClick(mKeyMove[8]));
                        break;
                    case 17:
                        keymap_9Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_9Btn.setImageResource(Util.key2Image(mKeyMove[8]));
                        break;
                    case 18:
                        keymap_10Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_10Btn.setImageResource(Util.key2ImageClick(mKeyMove[9]));
                        break;
                    case 19:
                        keymap_10Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_10Btn.setImageResource(Util.key2Image(mKeyMove[9]));
                        break;
                    case 20:
                        keymap_11Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_11Btn.setImageResource(Util.key2ImageClick(mKeyMove[10]));
                        break;
                    case 21:
                        keymap_11Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_11Btn.setImageResource(Util.key2Image(mKeyMove[10]));
                        break;
                    case 22:
                        keymap_12Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_12Btn.setImageResource(Util.key2ImageClick(mKeyMove[11]));
                        break;
                    case 23:
                        keymap_12Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_12Btn.setImageResource(Util.key2Image(mKeyMove[11]));
                        break;
                    case 24:
                        keymap_13Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_13Btn.setImageResource(Util.key2ImageClick(mKeyMove[12]));
                        break;
                    case 25:
                        keymap_13Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_13Btn.setImageResource(Util.key2Image(mKeyMove[12]));
                        break;
                    case 26:
                        keymap_14Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_14Btn.setImageResource(Util.key2ImageClick(mKeyMove[13]));
                        break;
                    case 27:
                        keymap_14Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_14Btn.setImageResource(Util.key2Image(mKeyMove[13]));
                        break;
                    case 28:
                        keymap_15Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_15Btn.setImageResource(Util.key2ImageClick(mKeyMove[14]));
                        break;
                    case 29:
                        keymap_15Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_15Btn.setImageResource(Util.key2Image(mKeyMove[14]));
                        break;
                    case 30:
                        keymap_16Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_16Btn.setImageResource(Util.key2ImageClick(mKeyMove[15]));
                        break;
                    case 31:
                        keymap_16Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_16Btn.setImageResource(Util.key2Image(mKeyMove[15]));
                        break;
                    case 32:
                        keymap_17Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_17Btn.setImageResource(Util.key2ImageClick(mKeyMove[16]));
                        break;
                    case 33:
                        keymap_17Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_17Btn.setImageResource(Util.key2Image(mKeyMove[16]));
                        break;
                    case 34:
                        keymap_18Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_18Btn.setImageResource(Util.key2ImageClick(mKeyMove[17]));
                        break;
                    case 35:
                        keymap_18Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_18Btn.setImageResource(Util.key2Image(mKeyMove[17]));
                        break;
                    case 36:
                        keymap_19Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_19Btn.setImageResource(Util.key2ImageClick(mKeyMove[18]));
                        break;
                    case 37:
                        keymap_19Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_19Btn.setImageResource(Util.key2Image(mKeyMove[18]));
                        break;
                    case 38:
                        keymap_20Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg_click));
                        keymap_20Btn.setImageResource(Util.key2ImageClick(mKeyMove[19]));
                        break;
                    case 39:
                        keymap_20Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_bg));
                        keymap_20Btn.setImageResource(Util.key2Image(mKeyMove[19]));
                        break;
                    // The centre's key image depends on lr3dpMode, so it is left to
                    // initSbCenterClick and initSbCenter instead of reading a fixed slot.
                    case 40:
                        sb_centerBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.assign_center_click));
                        initSbCenterClick();
                        break;
                    case 41:
                        sb_centerBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.assign_center_unclick));
                        initSbCenter();
                        break;
                    // Mouse buttons use their own click and unclick backgrounds, and each key
                    // image comes from the mKeyMove slot matching its receiver bit.
                    case 42:
                        mouse_leftBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_left_click));
                        mouse_leftBtn.setImageResource(Util.key2ImageClick(mKeyMove[22]));
                        break;
                    case 43:
                        mouse_leftBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_left_unclick));
                        mouse_leftBtn.setImageResource(Util.key2Image(mKeyMove[22]));
                        break;
                    case 44:
                        mouse_rightBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_right_click));
                        mouse_rightBtn.setImageResource(Util.key2ImageClick(mKeyMove[23]));
                        break;
                    case 45:
                        mouse_rightBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_right_unclick));
                        mouse_rightBtn.setImageResource(Util.key2Image(mKeyMove[23]));
                        break;
                    case 46:
                        mouse_scroll_pressBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_press_click));
                        mouse_scroll_pressBtn.setImageResource(Util.key2ImageClick(mKeyMove[24]));
                        break;
                    case 47:
                        mouse_scroll_pressBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_press_unclick));
                        mouse_scroll_pressBtn.setImageResource(Util.key2Image(mKeyMove[24]));
                        break;
                    // The forward button is a LeftImageView and takes its key image through
                    // setmImageSource.
                    case 48:
                        mouse_forwardBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_forward_click));
                        mouse_forwardBtn.setmImageSource(Util.key2ImageClick(mKeyMove[25]));
                        break;
                    case 49:
                        mouse_forwardBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_forward_unclick));
                        mouse_forwardBtn.setmImageSource(Util.key2Image(mKeyMove[25]));
                        break;
                    case 50:
                        mouse_afterBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_after_click));
                        mouse_afterBtn.setImageResource(Util.key2ImageClick(mKeyMove[26]));
                        break;
                    case 51:
                        mouse_afterBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_after_unclick));
                        mouse_afterBtn.setImageResource(Util.key2Image(mKeyMove[26]));
                        break;
                    // Volume codes 52 to 55 are only posted when the mouse type is 2 or 3.
                    case 52:
                        volume_add.setBackground(mContext.getResources().getDrawable(R.mipmap.volume_add_click));
                        volume_add.setImageResource(Util.key2ImageClick(mKeyMove[27]));
                        break;
                    case 53:
                        volume_add.setBackground(mContext.getResources().getDrawable(R.mipmap.volume_add_unclick));
                        volume_add.setImageResource(Util.key2Image(mKeyMove[27]));
                        break;
                    case 54:
                        volume_minus.setBackground(mContext.getResources().getDrawable(R.mipmap.volume_minus_click));
                        volume_minus.setImageResource(Util.key2ImageClick(mKeyMove[28]));
                        break;
                    case 55:
                        volume_minus.setBackground(mContext.getResources().getDrawable(R.mipmap.volume_minus_unclick));
                        volume_minus.setImageResource(Util.key2Image(mKeyMove[28]));
                        break;
                    case 56:
                        mouse_scroll_upBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_up_click));
                        mouse_scroll_upBtn.setImageResource(Util.key2ImageClick(mKeyMove[29]));
                        break;
                    case 57:
                        mouse_scroll_upBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_up_unclick));
                        mouse_scroll_upBtn.setImageResource(Util.key2Image(mKeyMove[29]));
                        break;
                    case 58:
                        mouse_scroll_downBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_down_click));
                        mouse_scroll_downBtn.setImageResource(Util.key2ImageClick(mKeyMove[30]));
                        break;
                    case 59:
                        mouse_scroll_downBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_down_unclick));
                        mouse_scroll_downBtn.setImageResource(Util.key2Image(mKeyMove[30]));
                        break;
                    // Codes 60 to 67 change only the arrow drawable of the stick's up, down, left
                    // and right images; these show no key code.
                    case 60:
                        sb_upImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_up_click));
                        break;
                    case 61:
                        sb_upImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_up));
                        break;
                    case 62:
                        sb_downImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_down_click));
                        break;
                    case 63:
                        sb_downImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_down));
                        break;
                    case 64:
                        sb_leftImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_left_click));
                        break;
                    case 65:
                        sb_leftImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_left));
                        break;
                    case 66:
                        sb_rightImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_right_click));
                        break;
                    case 67:
                        sb_rightImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_right));
                        break;
                    // A pressed diagonal also resets all four cardinal arrows to released, so a
                    // diagonal never shows next to an arrow lit by an earlier message. The
                    // released diagonal codes 69, 71, 73 and 75 touch only their own image.
                    case 68:
                        sb_ulImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_left_up_click));
                        sb_leftImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_left));
                        sb_rightImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_right));
                        sb_upImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_up));
                        sb_downImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_down));
                        break;
                    case 69:
                        sb_ulImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_left_up));
                        break;
                    case 70:
                        sb_dlImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_left_down_click));
                        sb_leftImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_left));
                        sb_rightImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_right));
                        sb_upImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_up));
                        sb_downImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_down));
                        break;
                    case 71:
                        sb_dlImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_left_down));
                        break;
                    case 72:
                        sb_urImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_right_up_click));
                        sb_leftImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_left));
                        sb_rightImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_right));
                        sb_upImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_up));
                        sb_downImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_down));
                        break;
                    case 73:
                        sb_urImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_right_up));
                        break;
                    case 74:
                        sb_drImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_right_down_click));
                        sb_leftImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_left));
                        sb_rightImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_right));
                        sb_upImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_up));
                        sb_downImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_down));
                        break;
                    case 75:
                        sb_drImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xone_right_down));
                        break;
                    // keymap_21 uses its own view background pair, unlike keys 1 to 20.
                    case 76:
                        keymap_21Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_view_bg_click));
                        keymap_21Btn.setImageResource(Util.key2ImageClick(mKeyMove[20]));
                        break;
                    case 77:
                        keymap_21Btn.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_view_bg));
                        keymap_21Btn.setImageResource(Util.key2Image(mKeyMove[20]));
                        break;
                    // Codes 80 to 83 use the fixed key codes 3 and 31 rather than a profile slot,
                    // so these two keys show the same image whatever profile is loaded.
                    case 80:
                        keymap_view.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_home_bg_click));
                        keymap_view.setImageResource(Util.key2ImageClick(3));
                        break;
                    case 81:
                        keymap_view.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_home_bg));
                        keymap_view.setImageResource(Util.key2Image(3));
                        break;
                    case 82:
                        keymap_home.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_home_bg_click));
                        keymap_home.setImageResource(Util.key2ImageClick(31));
                        break;
                    case 83:
                        keymap_home.setBackground(mContext.getResources().getDrawable(R.mipmap.xone_home_bg));
                        keymap_home.setImageResource(Util.key2Image(31));
                        break;
                    // Codes 90 to 95 draw the three extra right-side buttons of mouse type 3 from
                    // slots 41 to 43. A code with no case, such as 78 or 84, changes nothing.
                    case 90:
                        mouse_right_1.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_right_1_click));
                        mouse_right_1.setImageResource(Util.key2ImageClick(mKeyMove[41]));
                        break;
                    case 91:
                        mouse_right_1.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_right_1_unclick));
                        mouse_right_1.setImageResource(Util.key2Image(mKeyMove[41]));
                        break;
                    case 92:
                        mouse_right_2.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_right_2_click));
                        mouse_right_2.setImageResource(Util.key2ImageClick(mKeyMove[42]));
                        break;
                    case 93:
                        mouse_right_2.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_right_2_unclick));
                        mouse_right_2.setImageResource(Util.key2Image(mKeyMove[42]));
                        break;
                    case 94:
                        mouse_right_3.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_right_3_click));
                        mouse_right_3.setImageResource(Util.key2ImageClick(mKeyMove[43]));
                        break;
                    case 95:
                        mouse_right_3.setBackground(mContext.getResources().getDrawable(R.mipmap.mouse_right_3_unclick));
                        mouse_right_3.setImageResource(Util.key2Image(mKeyMove[43]));
                        break;
                }
                // Hands the message on to the base Handler method, which does nothing by default.
                super.handleMessage(msg);
            }
        };
        // Keeps the screen on while this dialog's window is showing, so the live key map does not
        // time out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Looks up every view and draws each control in its released state from mKeyMove. It needs
     * setContentView to have run, so it is only called from onCreate and refresh.
     */
    private void initView() {
        keymap_1Btn = findViewById(R.id.keymap_1);
        keymap_2Btn = findViewById(R.id.keymap_2);
        keymap_3Btn = findViewById(R.id.keymap_3);
        keymap_4Btn = findViewById(R.id.keymap_4);
        keymap_5Btn = findViewById(R.id.keymap_5);
        keymap_6Btn = findViewById(R.id.keymap_6);
        keymap_7Btn = findViewById(R.id.keymap_7);
        keymap_8Btn = findViewById(R.id.keymap_8);
        keymap_9Btn = findViewById(R.id.keymap_9);
        keymap_10Btn = findViewById(R.id.keymap_10);
        keymap_11Btn = findViewById(R.id.keymap_11);
        keymap_12Btn = findViewById(R.id.keymap_12);
        keymap_13Btn = findViewById(R.id.keymap_13);
        keymap_14Btn = findViewById(R.id.keymap_14);
        keymap_15Btn = findViewById(R.id.keymap_15);
        keymap_16Btn = findViewById(R.id.keymap_16);
        keymap_17Btn = findViewById(R.id.keymap_17);
        keymap_18Btn = findViewById(R.id.keymap_18);
        keymap_19Btn = findViewById(R.id.keymap_19);
        keymap_20Btn = findViewById(R.id.keymap_20);
        keymap_21Btn = findViewById(R.id.keymap_21);
        keymap_home = findViewById(R.id.keymap_home);
        keymap_view = findViewById(R.id.keymap_view);
        sb_centerBtn = findViewById(R.id.SB_center);
        sb_upImg = findViewById(R.id.sb_up);
        sb_leftImg = findViewById(R.id.sb_left);
        sb_rightImg = findViewById(R.id.sb_right);
        sb_downImg = findViewById(R.id.sb_down);
        sb_urImg = findViewById(R.id.sb_ur);
        sb_ulImg = findViewById(R.id.sb_ul);
        sb_dlImg = findViewById(R.id.sb_dl);
        sb_drImg = findViewById(R.id.sb_dr);
        mouse_scroll_upBtn = findViewById(R.id.scroll_up);
        mouse_scroll_pressBtn = findViewById(R.id.scroll_press);
        mouse_scroll_downBtn = findViewById(R.id.scroll_down);
        mouse_leftBtn = findViewById(R.id.mouse_left);
        mouse_rightBtn = findViewById(R.id.mouse_right);
        mouse_forwardBtn = findViewById(R.id.mouse_forward);
        mouse_afterBtn = findViewById(R.id.mouse_after);
        volume_add = findViewById(R.id.volume_add);
        volume_minus = findViewById(R.id.volume_minus);
        mouse_right_1 = findViewById(R.id.mouse_right_1);
        mouse_right_2 = findViewById(R.id.mouse_right_2);
        mouse_right_3 = findViewById(R.id.mouse_right_3);
        backLL = findViewById(R.id.backLL);
        scrollLL = findViewById(R.id.scrollLL);
        profile_name_textview = findViewById(R.id.profile_name_textview);
        // Both layouts share this dialog as their listener, and onClick tells them apart by id.
        backLL.setOnClickListener(this);
        scrollLL.setOnClickListener(this);
        if (mKeyMove != null) {
            // Released images only; pressed images are set later by handler messages as masks
            // arrive.
            keymap_1Btn.setImageResource(Util.key2Image(mKeyMove[0]));
            keymap_2Btn.setImageResource(Util.key2Image(mKeyMove[1]));
            keymap_3Btn.setImageResource(Util.key2Image(mKeyMove[2]));
            keymap_4Btn.setImageResource(Util.key2Image(mKeyMove[3]));
            keymap_5Btn.setImageResource(Util.key2Image(mKeyMove[4]));
            keymap_6Btn.setImageResource(Util.key2Image(mKeyMove[5]));
            keymap_7Btn.setImageResource(Util.key2Image(mKeyMove[6]));
            keymap_8Btn.setImageResource(Util.key2Image(mKeyMove[7]));
            keymap_9Btn.setImageResource(Util.key2Image(mKeyMove[8]));
            keymap_10Btn.setImageResource(Util.key2Image(mKeyMove[9]));
            keymap_11Btn.setImageResource(Util.key2Image(mKeyMove[10]));
            keymap_12Btn.setImageResource(Util.key2Image(mKeyMove[11]));
            keymap_13Btn.setImageResource(Util.key2Image(mKeyMove[12]));
            keymap_14Btn.setImageResource(Util.key2Image(mKeyMove[13]));
            keymap_15Btn.setImageResource(Util.key2Image(mKeyMove[14]));
            keymap_16Btn.setImageResource(Util.key2Image(mKeyMove[15]));
            keymap_17Btn.setImageResource(Util.key2Image(mKeyMove[16]));
            keymap_18Btn.setImageResource(Util.key2Image(mKeyMove[17]));
            keymap_19Btn.setImageResource(Util.key2Image(mKeyMove[18]));
            keymap_20Btn.setImageResource(Util.key2Image(mKeyMove[19]));
            keymap_21Btn.setImageResource(Util.key2Image(mKeyMove[20]));
            mouse_scroll_upBtn.setImageResource(Util.key2Image(mKeyMove[29]));
            mouse_scroll_pressBtn.setImageResource(Util.key2Image(mKeyMove[24]));
            mouse_scroll_downBtn.setImageResource(Util.key2Image(mKeyMove[30]));
            mouse_leftBtn.setImageResource(Util.key2Image(mKeyMove[22]));
            mouse_rightBtn.setImageResource(Util.key2Image(mKeyMove[23]));
            mouse_forwardBtn.setmImageSource(Util.key2Image(mKeyMove[25]));
            mouse_afterBtn.setImageResource(Util.key2Image(mKeyMove[26]));
            // The mouse type decides which extra buttons are visible. Type 1 and any unknown value
            // hide all five, type 2 shows the volume pair, and type 3 shows volume_add with the
            // three right buttons. Type 2 leaves the right buttons' visibility alone and type 3
            // leaves volume_minus alone, so those keep whatever the layout or an earlier refresh
            // set.
            switch (PreferenceUtil.getIntData(mContext, Constant.MOUSE_TYPE)) {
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
                    volume_add.setImageResource(Util.key2Image(mKeyMove[27]));
                    volume_minus.setImageResource(Util.key2Image(mKeyMove[28]));
                    break;
                case 3:
                    volume_add.setVisibility(View.VISIBLE);
                    mouse_right_1.setVisibility(View.VISIBLE);
                    mouse_right_2.setVisibility(View.VISIBLE);
                    mouse_right_3.setVisibility(View.VISIBLE);
                    volume_add.setImageResource(Util.key2Image(mKeyMove[27]));
                    mouse_right_1.setImageResource(Util.key2Image(mKeyMove[41]));
                    mouse_right_2.setImageResource(Util.key2Image(mKeyMove[42]));
                    mouse_right_3.setImageResource(Util.key2Image(mKeyMove[43]));
                    break;
                default:
                    volume_add.setVisibility(View.INVISIBLE);
                    volume_minus.setVisibility(View.INVISIBLE);
                    mouse_right_1.setVisibility(View.INVISIBLE);
                    mouse_right_2.setVisibility(View.INVISIBLE);
                    mouse_right_3.setVisibility(View.INVISIBLE);
                    break;
            }
            // When no profile was loaded, the name is null and shows as empty text.
            profile_name_textview.setText(profile_name);
            // Draws the centre from the slot chosen by lr3dpMode, which initData set before this
            // call.
            initSbCenter();
        }

    }

    /**
     * Picks the released centre image for the profile's LR3DPmode: mode 0 uses slot 21,
     * mode 1 slot 46 and mode 2 slot 47. Any other mode, or no saved profile, falls back to key
     * code 0. These slots match the three centre bits checked in the receiver.
     */
    private void initSbCenter() {
        int sb_center;
        switch (lr3dpMode) {
            case 0:
                sb_center = Util.key2Image(mKeyMove[21]);
                break;
            case 1:
                sb_center = Util.key2Image(mKeyMove[46]);
                break;
            case 2:
                sb_center = Util.key2Image(mKeyMove[47]);
                break;
            default:
                sb_center = Util.key2Image(0);
                break;
        }
        sb_centerBtn.setImageResource(sb_center);
    }

    /**
     * Pressed counterpart of initSbCenter, with the same slot choice. It runs on message 40, which
     * any of bits 21, 46 or 47 triggers. So with mode 1, a press on bit 21 still shows slot 46's
     * pressed image.
     */
    private void initSbCenterClick() {
        int sb_center;
        switch (lr3dpMode) {
            case 0:
                sb_center = Util.key2ImageClick(mKeyMove[21]);
                break;
            case 1:
                sb_center = Util.key2ImageClick(mKeyMove[46]);
                break;
            case 2:
                sb_center = Util.key2ImageClick(mKeyMove[47]);
                break;
            default:
                sb_center = Util.key2ImageClick(0);
                break;
        }
        sb_centerBtn.setImageResource(sb_center);
    }

    /**
     * Loads the saved profile for device type 0, copies its mode, name and key codes, then
     * rebuilds bytes_20. If no saved object is found, mKeyMove, lr3dpMode and profile_name keep
     * their prior values, while bytes_20 is rebuilt either way.
     */
    private void initData() {
        UseDataBase useDataBase = new UseDataBase(mContext);
        // The system profile for device type 0 names the preference file that holds the serialized
        // profile under the key "key".
        SysProfileListItem sysProfileListItem = useDataBase.querySysProfileByDeviceType(0);
        SaveObjectUtil saveObjectUtil = new SaveObjectUtil(mContext, sysProfileListItem.getPrefrenceName());
        xOneProfile = saveObjectUtil.getObject("key", XOneProfile.class);
        if (xOneProfile != null) {
            // Only the first entry of getProfileSetDat is used, both for the mode here and for the
            // key codes below.
            lr3dpMode = xOneProfile.getProfileSetDat().get(0).getLR3DPmode();
            int[] profile_nameInts = xOneProfile.getProfileName();
            // Each of the 64 name values is narrowed to its low 8 bits, and the bytes are decoded
            // with the platform default charset. trim removes the zero padding along with spaces,
            // so values for "ABC" followed by 61 zeros give "ABC". The name array must hold at
            // least 64 values.
            byte[] profile_nameBytes = new byte[64];
            for (int i = 0; i < 64; i++) {
                profile_nameBytes[i] = (byte) profile_nameInts[i];
            }
            profile_name = new String(profile_nameBytes, 0, profile_nameBytes.length).trim();
            parameter = xOneProfile.getProfileSetDat().get(0);
            // Copies only the first 48 key codes, so slots 48 to 95 of mKeyMove stay 0. The
            // profile's key array must hold at least 48 entries.
            for (int i = 0; i < 48; i++) {
                mKeyMove[i] = parameter.getKeyMove()[i];
            }
        }
        // Index 1 is set back to 1 on every call, so a refresh re-arms the value that exit clears;
        // indices 2 to 19 are zeroed.
        bytes_20[0] = 0x46;
        bytes_20[1] = 0x1;
        for (int i = 2; i < 20; i++) {
            bytes_20[i] = 0x0;
        }
    }

    /**
     * Resizes the window after super.show, once the window exists. The window is anchored to the
     * bottom and fills the screen, and the decor view's padding is removed so the layout reaches
     * the edges. This runs on every show, including the one in refresh.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    /**
     * Both clickable rows close the dialog the same way.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backLL:
                exit();
                break;
            case R.id.scrollLL:
                exit();
                break;
        }
    }

    /**
     * Closes the map by broadcasting bytes_20 with index 1 cleared, hiding the dialog and
     * unregistering the receiver. It must run only once per registration, since unregistering a
     * receiver that is not registered throws IllegalArgumentException. The method is
     * package-private, so other code in this package can close the dialog the same way.
     */
    void exit() {
        // Clearing index 1 is the only change from the opening broadcast, which lets KEYMAP
        // listeners tell a close from an open.
        bytes_20[1] = 0x0;
        Intent intent = new Intent(DeviceActivity.KEYMAP);
        intent.putExtra("bytes_20", bytes_20);
        mContext.sendBroadcast(intent);
        dismiss();
        // After this no mask or update intent reaches the dialog, so neither key drawing nor
        // refresh can be triggered again.
        getContext().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Runs the default back handling first; exit then sends the closing broadcast and unregisters
     * the receiver.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exit();
    }
}
