package com.zalnenix.keyboard.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.adapter.KeyMoveAdapter;
import com.zalnenix.keyboard.common.XoneProfileUtil;
import com.zalnenix.keyboard.enitity.KeyMoveInfo;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.SaveProfile;
import com.zalnenix.keyboard.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for one profile's key assignments. The parameter field mirrors what has been sent to
 * the device, and each edit updates the screen, that mirror and then the device.
 */
public class Fragment_normal extends Fragment
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, SaveProfile, NotifyBroadcast,
        AdapterView.OnItemClickListener {
    private XOneProfile xOneProfile = new XOneProfile();
    /**
     * Mirror of the device's current key slots. Every method below writes the slots it sends.
     */
    private Parameter parameter = new Parameter();
    private int mPadMousePos = 0;
    /**
     * Holds both 20-byte packets of a pad assignment: bytes 0–19 are the first packet and bytes
     * 20–39 the second.
     */
    private byte[] bytes_40 = new byte[40];
    private boolean pad_recovery = false;
    private boolean pad_mouse_recovery = false;
    private boolean default_pad_joy_flag = false;
    /**
     * Shared outgoing buffer. Every sender fills all 20 bytes before sendToBle, so bytes from an
     * earlier command never carry over.
     */
    private byte[] bytes_20 = new byte[20];
    private int joystrickInt = 0;
    /**
     * Set to "DP", "LS" or "RS" by pad_joystick_default. It stays "" until then.
     */
    private String rsORLsType = "";
    private Button dpBtn, lsBtn, rsBtn, sbBtn;
    private KeyMoveAdapter adapter;
    private List<KeyMoveInfo> lists = new ArrayList<KeyMoveInfo>();
    private Button mouse_leftBtn, mouse_rightBtn, mouse_scroll_pressBtn, mouse_forwardBtn, mouse_afterBtn, volume_add, volume_minus, mouse_scroll_upBtn, mouse_scroll_downBtn, mouse_right_1, mouse_right_2, mouse_right_3;
    private ImageView sb_drImg, sb_urImg, sb_dlImg, sb_ulImg;
    private String defaultNameString;
    /**
     * Applies the joystick mode from the given profile. Its key array must have at least 48
     * entries, because slot 47 is read.
     */
    private void pad_joystick_default(Parameter defaultParameter_pad_joystick) {
        joystrickInt = defaultParameter_pad_joystick.getLR3DPmode();
        dpBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
        lsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
        rsBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
        // Mode 0 uses slot 21, mode 1 uses slot 46 and mode 2 uses slot 47. Any other value leaves
        // all three buttons unhighlighted and keeps the previous rsORLsType.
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
        // All three joystick slots are mirrored whatever the mode, so switching modes later still
        // has each slot's default.
        parameter.getKeyMove()[21] = defaultParameter_pad_joystick.getKeyMove()[21];
        parameter.getKeyMove()[46] = defaultParameter_pad_joystick.getKeyMove()[46];
        parameter.getKeyMove()[47] = defaultParameter_pad_joystick.getKeyMove()[47];
        sbBtn.invalidate();
        parameter.setLR3DPmode(joystrickInt);
        // One-value command: a four-byte header, then the payload from byte 4 on.
        bytes_20[0] = (byte) 0x90;
        bytes_20[1] = (byte) 0x01;
        bytes_20[2] = (byte) 0x69;
        bytes_20[3] = (byte) 0x00;
        // Byte 4 always takes slot 21, whichever mode was chosen. The (byte) cast keeps the low 8
        // bits, so 0x1A5 becomes 0xA5.
        bytes_20[4] = (byte) defaultParameter_pad_joystick.getKeyMove()[21];
        for (int i = 5; i < 20; i++) {
            bytes_20[i] = (byte) 0x00;
        }
        sendToBle();
        default_pad_joy_flag = true;
    }

    /**
     * 返回默认之的参数设置
     */
    private Parameter defaultToNewStatus() {
		// This local shadows the field, so the fragment's own parameter is not changed here.
		Parameter parameter = null;
		InputStream is;
		is = this.getClass().getClassLoader().getResourceAsStream("assets/profile/" + defaultNameString);
		// Byte字节数组
		byte[] profile_byte = new byte[512];
		try {
			// A single read into a 512-byte buffer. Only the first 404 bytes are used below.
			is.read(profile_byte);
			int[] profile_buffer = new int[404];
			for (int j = 0; j < profile_buffer.length; j++) {
				// & 0xFF turns signed bytes into 0..255; for example, byte -1 becomes 255.
				profile_buffer[j] = (profile_byte[j] & 0xFF);
			}

			XOneProfile xOneProfile = XoneProfileUtil.Byte2Profile(profile_buffer);
			// Only the first entry of the profile set is returned.
			parameter = (Parameter) xOneProfile.getProfileSetDat().get(0);
			
		} catch (IOException e1) {
			// On IOException the method returns null, and callers must handle that.
			e1.printStackTrace();
		}
		
		return parameter;
		
	}

    /**
     * Restores the mouse buttons from the given profile. Twelve slots are shown and mirrored:
     * 22–30 and 41–43.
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
        volume_add.setTag(parameter.getKeyMove()[27]);
        volume_minus.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[28]));
        volume_minus.setTag(parameter.getKeyMove()[28]);
        mouse_right_1.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[41]));
        mouse_right_1.setTag(parameter.getKeyMove()[41]);
        mouse_right_2.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[42]));
        mouse_right_2.setTag(parameter.getKeyMove()[42]);
        mouse_right_3.setText(Util.keyMove2Key(recoverParameter_pad_mouse.getKeyMove()[43]));
        mouse_right_3.setTag(parameter.getKeyMove()[43]);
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

        // The packet carries only slots 22–30 in bytes 4–12. Slots 41–43 are updated on screen and
        // in the mirror but are not sent here.
        bytes_20[0] = (byte) 0x90;
        bytes_20[1] = (byte) 0x09;
        bytes_20[2] = (byte) 0x6a;
        bytes_20[3] = (byte) 0x00;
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
            bytes_20[i] = (byte) 0x00;
        }

        sendToBle();
        pad_mouse_recovery = true;
        // Counts mouse restores. The counter grows by one on every call.
        mPadMousePos++;
    }

    /**
     * Counts pad sends. It is incremented by both assign_pad_delete and sendAssignPadInfo.
     */
    private int mPadPos = 0;

    /**
     * 设置默认的(keyboard)
     */
    private void assign_pad_default(Parameter defaultParameter_pad) {
        // Loads the first 21 slots into the list, labelled Button1 to Button21. The array needs at
        // least 32 entries for sendAssignPadInfo.
        int[] assign_keyMove_array = defaultParameter_pad.getKeyMove();
        lists.clear();
        for (int i = 0; i < 21; i++) {
            KeyMoveInfo alertInfo = new KeyMoveInfo();
            alertInfo.setKeyMove(Util.keyMove2Key(assign_keyMove_array[i]));
            alertInfo.setXoneKeyMoveData(assign_keyMove_array[i]);
            alertInfo.setButtonName("Button" + (i + 1));
            lists.add(alertInfo);
        }

        adapter.notifyDataSetChanged();
        //将设置到的设备的参数记录
        for (int i = 0; i < 21; i++) {
            parameter.getKeyMove()[i] = assign_keyMove_array[i];
        }

        // Uses the same path as assign_pad_recovery, so a default and a restore reach the device
        // identically.
        sendAssignPadInfo(assign_keyMove_array);
    }

    /**
     * 删除（全部清零）
     */
    private void assign_pad_delete() {
        // Zeroes slots 0–20 on screen and in the mirror, then sends both pad packets with an
        // all-zero payload.
        lists.clear();
        for (int i = 0; i < 21; i++) {
            KeyMoveInfo alertInfo = new KeyMoveInfo();
            alertInfo.setKeyMove(Util.keyMove2Key(0));
            alertInfo.setXoneKeyMoveData(0);
            alertInfo.setButtonName("Button" + (i + 1));
            lists.add(alertInfo);
        }
        adapter.notifyDataSetChanged();
        //将设置到的设备的参数记录
        for (int i = 0; i < 21; i++) {
            parameter.getKeyMove()[i] = 0;
        }

        //发送到设备
        byte[] bytes_20_pad_delete_first = new byte[20];
        //第一包
        bytes_20_pad_delete_first[0] = (byte) 0x90;
        bytes_20_pad_delete_first[1] = (byte) 0x10;
        bytes_20_pad_delete_first[2] = (byte) 0x54;
        bytes_20_pad_delete_first[3] = (byte) 0x00;

        for (int i = 4; i < 20; i++) {
            bytes_20_pad_delete_first[i] = (byte) 0;
        }

        // The packet layout is the same as in sendAssignPadInfo, so the device treats a delete as
        // assigning zero to every slot.
        for (int i = 0; i < 20; i++) {
            bytes_40[i] = bytes_20_pad_delete_first[i];
        }

        byte[] bytes_20_pad_delete_second = new byte[20];
        //第二包
        bytes_20_pad_delete_second[0] = (byte) 0x90;
        bytes_20_pad_delete_second[1] = (byte) 0x05;
        bytes_20_pad_delete_second[2] = (byte) 0x64;
        bytes_20_pad_delete_second[3] = (byte) 0x00;

        for (int i = 4; i < 20; i++) {
            bytes_20_pad_delete_second[i] = (byte) 0;
        }
        for (int i = 0; i < 20; i++) {
            bytes_40[i + 20] = bytes_20_pad_delete_second[i];
        }

        // Only the first packet goes into bytes_20 here. The second remains in bytes_40.
        for (int i = 0; i < 20; i++) {
            bytes_20[i] = bytes_40[i];
        }

        // The flag and counter are updated before the send, while pad_mouse_revovery updates its
        // flag after sending. Keep this order if anything reached from sendToBle reads them.
        pad_recovery = true;
        mPadPos++;
        sendToBle();
    }

    private void assign_pad_recovery(Parameter recoverParameter_pad) {
        //恢复原值

        int[] assign_keyMove_array = recoverParameter_pad.getKeyMove();
        lists.clear();
        for (int i = 0; i < 21; i++) {
            KeyMoveInfo alertInfo = new KeyMoveInfo();
            alertInfo.setKeyMove(Util.keyMove2Key(assign_keyMove_array[i]));
            alertInfo.setXoneKeyMoveData(assign_keyMove_array[i]);
            alertInfo.setButtonName("Button" + (i + 1));
            lists.add(alertInfo);

        }

        adapter.notifyDataSetChanged();
        //将设置到的设备的参数记录
        for (int i = 0; i < 21; i++) {
            parameter.getKeyMove()[i] = assign_keyMove_array[i];
        }
        sendAssignPadInfo(assign_keyMove_array);
    }


    /**
     * Splits the pad slots into two 20-byte packets, each with a four-byte header and 16 payload
     * bytes.
     */
    void sendAssignPadInfo(int[] assign_keyMove_array) {
        //发送到设备
        byte[] bytes_20_pad_first = new byte[20];
        //第一包
        bytes_20_pad_first[0] = (byte) 0x90;
        bytes_20_pad_first[1] = (byte) 0x10;
        bytes_20_pad_first[2] = (byte) 0x54;
        bytes_20_pad_first[3] = (byte) 0x00;
        for (int i = 4; i < 20; i++) {
            // The first packet takes slots 0–15: i = 4 gives slot 0 and i = 19 gives slot 15. Each
            // value is cut to its low 8 bits.
            bytes_20_pad_first[i] = (byte) (assign_keyMove_array[i - 4]);
        }
        for (int i = 0; i < 20; i++) {
            bytes_40[i] = bytes_20_pad_first[i];
        }

        byte[] bytes_20_pad_second = new byte[20];
        //第二包
        bytes_20_pad_second[0] = (byte) 0x90;
        bytes_20_pad_second[1] = (byte) 0x05;
        bytes_20_pad_second[2] = (byte) 0x64;
        bytes_20_pad_second[3] = (byte) 0x00;

        for (int i = 4; i < 20; i++) {
            // The second packet takes slots 16–31 (i - 4 + 16), so the array needs at least 32
            // entries.
            bytes_20_pad_second[i] = (byte) (assign_keyMove_array[i - 4 + 16]);
        }
        for (int i = 0; i < 20; i++) {
            bytes_40[i + 20] = bytes_20_pad_second[i];
        }

        // Only the first packet is staged in bytes_20; bytes 20–39 of bytes_40 keep the second.
        for (int i = 0; i < 20; i++) {
            bytes_20[i] = bytes_40[i];
        }
        pad_recovery = true;
        mPadPos++;
        sendToBle();
    }

}
