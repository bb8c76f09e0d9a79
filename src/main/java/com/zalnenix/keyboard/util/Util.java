/*
 * Static helpers that parse length-prefixed byte records into hex strings, pack bits and
 * little-endian floats, and turn numeric key codes into button and keyboard labels or image
 * resources. They also convert dp and sp sizes to pixels. A second group manages one shared
 * loading dialog and the soft keyboard, and reads the app version and a two-byte flag from a
 * class-path file. It also renames files and stores a DPI value through PreferenceUtil, chosen
 * from vendor and product ID strings. Most methods keep no state. The static state written by the
 * shown code is loadingDialog and imm: showLoadingDialog replaces loadingDialog,
 * closeLoadingDialog dismisses it, and the first hideOrShowSoftInput call caches imm.
 */
package com.zalnenix.keyboard.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.common.Constant;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static members, and its static fields are shared by every caller in the process, so
 * the dialog and input-manager helpers each act on one global instance.
 */
public class Util {

	private  static int progressInt = 0;
	public static ProgressDialog dialogLoading;
	/**
	 * The one loading dialog that both showLoadingDialog overloads replace and closeLoadingDialog
	 * dismisses. It keeps referring to the last dialog even after that dialog is dismissed.
	 */
	public static Dialog loadingDialog;
	/**
	 * Set on the first hideOrShowSoftInput call from the Context passed then, and reused by every
	 * later call whatever Context those calls pass.
	 */
	private static InputMethodManager imm;
	public static Util dialog;
	
	/**
	 * Walks a buffer of records, each laid out as a length byte, a type byte and length minus one
	 * data bytes. It maps each type to its data as uppercase hex with the byte order reversed.
	 * Example: {0x03, 0x19, 0x34, 0x12, 0x00} gives len 3, type 0x19 and data {0x34, 0x12}, so the
	 * entry is 25 -> "1234"; index 4 then reads len 0 and stops. A later record with the same type
	 * overwrites the earlier entry.
	 */
	public static Map<Integer, String> ParseRecord(byte[] scanRecord) {
		Map<Integer, String> ret = new HashMap<>();

		int index = 0;
		while (index < scanRecord.length) {

			// Java bytes are signed, so a length byte of 0x80 or above becomes negative here. A
			// zero length marks padding and ends the walk.
			int len = scanRecord[index++];
			if (len == 0) {
				break;
			}

			// The type is also read signed, so a type byte of 0xFF is stored under key -1, not
			// 255.
			int type = scanRecord[index++];
			if (type == 0) {
				break;
			}

			// The length counts the type byte, hence len - 1 data bytes. If a record claims more
			// bytes than remain, copyOfRange pads the copy with zeros rather than throwing, as
			// long as index itself is not past the end of the array.
			byte[] data = Arrays.copyOfRange(scanRecord, index, index + len - 1);
			// A length of 1 gives an empty copy and no map entry, but the walk still moves on to
			// the next record.
			if (data != null && data.length > 0) {
				StringBuilder hex = new StringBuilder(data.length * 2);
				// Going from the last byte to the first prints a little-endian field as a
				// big-endian number, so {0x34, 0x12} reads as "1234" and {0x0A} reads as "0A".
				for (int bb = data.length - 1; bb >= 0; bb--) {
					hex.append(String.format("%02X", data[bb]));
				}
				ret.put(type, hex.toString());
			}

			// Index already sits past the type byte, so adding len - 1 lands on the next record's
			// length byte.
			index += len - 1;
		}

		return ret;
	}

	/*将dp值转换为px值*/
	public static int dp2px(Context context, float dp) {
		// Lets the platform apply the display metrics for dip units, then rounds half up. At
		// density 2.75, 10 dp gives 27.5, which rounds to 28.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Does the same by hand: it multiplies by density and adds 0.5 before the int cast
		// truncates, which rounds non-negative results to nearest. At density 1.5, 3 dp gives 4.5
		// + 0.5 = 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Returns the float with the 0.5 rounding offset already added and no truncation, so 10 dp at
	 * density 2 gives 20.5, not 20.
	 */
	public static float dipf2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return dpValue * scale + 0.5f;
	}
	/**
	 * Uses scaledDensity, which also carries the user's font size setting, so the same value can
	 * give more pixels than the dp helpers. At scaledDensity 3, 14 sp gives 42.5, truncated to 42.
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
	/**
	 * int转字符
	 */
	static public void printCharsOfCodes() {
		// Splits the space-separated decimal codes, casts each to a char and prints code and
		// character to standard output. Integer.parseInt throws NumberFormatException for any
		// token that is not a decimal integer, and the char cast keeps only the low 16 bits.
		String charCodes = "22307 35806 24555 20048";
		String[] codes;

		codes = charCodes.split(" ");

		System.out.println("ASCII \u6c49\u5b57 \n"
				+ "----------------------");
		for (int i = 0; i < codes.length; i++) {
			System.out.println(codes[i] + " "
					+ (char) (Integer.parseInt(codes[i])));
		}
	}

	// 字符转int
	static public void printCodesOfChars() {
		// Prints each UTF-16 code unit of the fixed text beside its numeric value. A character
		// outside the Basic Multilingual Plane would print as two surrogate values.
		String text = "新年快乐！";
		char[] ch = text.toCharArray();
		System.out.println("\n\n"
				+ "汉字 ASCII\n"
				+ "----------------------");
		for (int i = 0; i < ch.length; i++) {
			System.out.println(" " + ch[i] + " " + (int) ch[i]);
		}
	}

	/**
	 * Linear scan for the smallest value. An empty array throws ArrayIndexOutOfBoundsException at
	 * the first read. For {5, 2, 9} the result is 2. Index 0 is first compared with itself, which
	 * never changes temp.
	 */
	public static long getMin(long deletePos[]) {
		long temp;
		temp = deletePos[0];
		for (int i = 0; i < deletePos.length; i++) {
			if (deletePos[i] < temp) {
				temp = deletePos[i];
			}
		}
		return temp;
	}

	/**
	 * Builds both paths by joining filePath and each name with a slash. It shows a toast and
	 * renames nothing when the names are equal or the target already exists, and returns without
	 * any message when the source file is missing. The boolean from renameTo is not passed on, so
	 * callers cannot tell whether the rename happened. Toast needs a thread with a Looper, so call
	 * this from the UI thread.
	 */
	public static void renameFile(Context context, String filePath,
								  String oldname, String newname) {
		if (!oldname.equals(newname)) {// 新的文件名和以前文件名不同时,才有必要进行重命名
			File oldfile = new File(filePath + "/" + oldname);
			File newfile = new File(filePath + "/" + newname);
			if (oldfile.exists()) {// oldfile.exists()验证文件是否存在
				// 若在该目录下已经有一个文件和新文件名相同，则不允许重命名
				if (newfile.exists()) {
					Toast.makeText(context, newname + "已经存在！",
							Toast.LENGTH_SHORT).show();
				} else {// 重命名
					oldfile.renameTo(newfile);
				}
			}
		} else {
			Toast.makeText(context, newname + "新文件名和旧文件名相同！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads the low 8 bits of int32[0] through int32[3], with element 0 as the most significant,
	 * and lays them out as a 32-character string of '0' and '1', read back as base 2. The array
	 * needs at least four elements.
	 */
	public static int int32ToInt(int[] int32) {
		// Only bits 0 to 7 of each element are read, so 0x1FF contributes the same bits as 0xFF.
		int bit32 = (int32[0] >> 7) & 0x01;
		int bit31 = (int32[0] >> 6) & 0x01;
		int bit30 = (int32[0] >> 5) & 0x01;
		int bit29 = (int32[0] >> 4) & 0x01;
		int bit28 = (int32[0] >> 3) & 0x01;
		int bit27 = (int32[0] >> 2) & 0x01;
		int bit26 = (int32[0] >> 1) & 0x01;
		int bit25 = (int32[0] >> 0) & 0x01;
		int bit24 = (int32[1] >> 7) & 0x01;
		int bit23 = (int32[1] >> 6) & 0x01;
		int bit22 = (int32[1] >> 5) & 0x01;
		int bit21 = (int32[1] >> 4) & 0x01;
		int bit20 = (int32[1] >> 3) & 0x01;
		int bit19 = (int32[1] >> 2) & 0x01;
		int bit18 = (int32[1] >> 1) & 0x01;
		int bit17 = (int32[1] >> 0) & 0x01;
		int bit16 = (int32[2] >> 7) & 0x01;
		int bit15 = (int32[2] >> 6) & 0x01;
		int bit14 = (int32[2] >> 5) & 0x01;
		int bit13 = (int32[2] >> 4) & 0x01;
		int bit12 = (int32[2] >> 3) & 0x01;
		int bit11 = (int32[2] >> 2) & 0x01;
		int bit10 = (int32[2] >> 1) & 0x01;
		int bit9 = (int32[2] >> 0) & 0x01;
		int bit8 = (int32[3] >> 7) & 0x01;
		int bit7 = (int32[3] >> 6) & 0x01;
		int bit6 = (int32[3] >> 5) & 0x01;
		int bit5 = (int32[3] >> 4) & 0x01;
		int bit4 = (int32[3] >> 3) & 0x01;
		int bit3 = (int32[3] >> 2) & 0x01;
		int bit2 = (int32[3] >> 1) & 0x01;
		int bit1 = (int32[3] >> 0) & 0x01;
		String temp = bit32 + "" + bit31 + "" + bit30 + "" + bit29 + ""
				+ bit28 + "" + bit27 + "" + bit26 + "" + bit25 + "" + bit24
				+ "" + bit23 + "" + bit22 + "" + bit21 + "" + bit20 + ""
				+ bit19 + "" + bit18 + "" + bit17 + "" + bit16 + "" + bit15
				+ "" + bit14 + "" + bit13 + "" + bit12 + "" + bit11 + "" + bit10
				+ "" + bit9 + "" + bit8 + "" + bit7 + bit6 + "" + bit5 + "" + bit4
				+ "" + bit3 + "" + bit2 + "" + bit1;

		// Read as unsigned, the 32-character string can exceed Integer.MAX_VALUE, so it is parsed
		// as a long and then narrowed. {0x80, 0, 0, 0} parses to 2147483648, and the cast turns
		// that into -2147483648, the same bit pattern as (a << 24) | (b << 16) | (c << 8) | d
		// built from the low bytes.
		return (int) Long.parseLong(temp, 2);
	}

	/**
	 * Keeps the low 8 bits of each element as a byte, then decodes the first four as a
	 * little-endian IEEE 754 float through getFloat. It needs at least four elements; elements
	 * past the fourth are copied but not read. Example: {0x00, 0x00, 0x80, 0x3F} gives bits
	 * 0x3F800000, which is 1.0f.
	 */
	public static Float ints2Float(int[] int32) {
		byte[] b = new byte[int32.length];
		for (int i = 0; i < int32.length; i++) {
			b[i] = (byte) int32[i];
		}
		return getFloat(b, 0);
	}
	/***
	 * 获得float类型数据
	 *
	 * @param b
	 * @param index
	 * @return
	 */
	public static float getFloat(byte[] b, int index) {
		// Assembles four bytes starting at index into an int, with b[index] as the lowest byte,
		// then reinterprets the bits as a float. index + 3 must be within the array.
		int l;
		l = b[index + 0];
		l &= 0xff;
		l |= ((long) b[index + 1] << 8);
		// Each byte is sign-extended when widened, so the mask after every OR clears the copies of
		// its sign bit above the bytes gathered so far. With b[1] = (byte) 0x80, the shifted value
		// is 0xFF...8000, and masking with 0xffff keeps only 0x80xx.
		l &= 0xffff;
		l |= ((long) b[index + 2] << 16);
		l &= 0xffffff;
		// The last byte needs no mask, because the compound assignment narrows the long back to
		// int and drops everything above bit 31.
		l |= ((long) b[index + 3] << 24);
		return Float.intBitsToFloat(l);
	}

	/***
	 * float类型转byte[]
	 *
	 * @param f
	 * @return
	 */
    public static byte[] float2byte(final float f) {

        // 把float转换为byte[]
        final int fbit = Float.floatToIntBits(f);

        // floatToIntBits gives the raw IEEE 754 bits, so 1.0f yields 0x3F800000. The loop stores
        // them most significant first as {0x3F, 0x80, 0x00, 0x00}. The swap below then returns
        // {0x00, 0x00, 0x80, 0x3F}, the little-endian order that getFloat reads back to 1.0f.
        final byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++) {
            // The byte cast keeps the low 8 bits of each shift, so i = 0 takes bits 24 to 31 and i
            // = 3 takes bits 0 to 7.
            b[i] = (byte) (fbit >> (24 - i * 8));
        }

        // 翻转数组
        final int len = b.length;
        // 建立一个与源数组元素类型相同的数组
        final byte[] dest = new byte[len];
        // 为了防止修改源数组，将源数组拷贝一份副本
        System.arraycopy(b, 0, dest, 0, len);
        byte temp;
        // 将顺位第i个与倒数第i个交换
        for (int i = 0; i < len / 2; ++i) {
            temp = dest[i];
            dest[i] = dest[len - i - 1];
            dest[len - i - 1] = temp;
        }

        return dest;

    }


    /**
	 * 按键数字转字符串
	 *
	 * @param keyNumber
	 * @return
	 */
	public static String keyMove2Key(int keyNumber) {
		// Maps the numbers 0 to 47 to fixed button labels with a switch. Any other number,
		// including a negative one, matches no case and returns the empty string, so callers can
		// test for "" to spot an unknown code. key2Image and key2ImageClick take the same
		// numbering but have no image for some of these values, such as 1, 28 and 32 to 39.
		String keyString = "";
		switch (keyNumber) {
			case 0:
				keyString = "NC";
				break;
			case 1:
				keyString = "ALIVE";
				break;
			case 2:
				keyString = "MENU";
				break;
			case 3:
				keyString = "VIEW";
				break;
			case 4:
				keyString = "A";
				break;
			case 5:
				keyString = "B";
				break;
			case 6:
				keyString = "X";
				break;
			case 7:
				keyString = "Y";
				break;
			case 8:
				keyString = "DUP";
				break;
			case 9:
				keyString = "DDOWN";
				break;
			case 10:
				keyString = "DLEFT";
				break;
			case 11:
				keyString = "DRIGHT";
				break;
			case 12:
				keyString = "LB";
				break;
			case 13:
				keyString = "RB";
				break;
			case 14:
				keyString = "LSB";
				break;
			case 15:
				keyString = "RSB";
				break;
			case 16:
				keyString = "LUP";
				break;
			case 17:
				keyString = "LDOWN";
				break;
			case 18:
				keyString = "LLEFT";
				break;
			case 19:
				keyString = "LRIGHT";
				break;
			case 20:
				keyString = "LUL";
				break;
			case 21:
				keyString = "LDL";
				break;
			case 22:
				keyString = "LUR";
				break;
			case 23:
				keyString = "LDR";
				break;
			case 24:
				keyString = "SNIPE";
				break;
			case 25:
				keyString = "QUICK";
				break;
			case 26:
				keyString = "WALK";
				break;
			case 27:
				keyString = "FN";
				break;
			case 28:
				keyString = "REV1";
				break;
			case 29:
				keyString = "LT";
				break;
			case 30:
				keyString = "RT";
				break;
			case 31:
				keyString = "HOME";
				break;
			case 32:
				keyString = "3UP";
				break;
			case 33:
				keyString = "3DOWN";
				break;
			case 34:
				keyString = "3LEFT";
				break;
			case 35:
				keyString = "3RIGHT";
				break;
			case 36:
				keyString = "DUL";
				break;
			case 37:
				keyString = "DDL";
				break;
			case 38:
				keyString = "DUR";
				break;
			case 39:
				keyString = "DDR";
				break;
			case 40:
				keyString = "RUP";
				break;
			case 41:
				keyString = "RDOWN";
				break;
			case 42:
				keyString = "RLEFT";
				break;
			case 43:
				keyString = "RRIGHT";
				break;
			case 44:
				keyString = "RUL";
				break;
			case 45:
				keyString = "RDL";
				break;
			case 46:
				keyString = "RUR";
				break;
			case 47:
				keyString = "RDR";
				break;
		}
		return keyString;
	}



    /**
     * 按键数字转字符串
     *
     * @param keyNumber
     * @return
     */
    public static String keyMove2Key(int[] keyNumber) {

        // Reads keyNumber[1] as an optional modifier and keyNumber[0] as the main key, so the
        // array needs at least two elements. A modifier value from 0xf0 to 0xf7 adds its label
        // plus a plus sign; any other value adds nothing. Example: {0x04, 0xf1} gives "L-SHIFT+A"
        // and {0x04, 0x00} gives "A". An unlisted main key leaves only the prefix, such as
        // "L-SHIFT+".
        String keyString = "";


        // The modifier is checked first so that its label comes before the main key in the string.
        switch (keyNumber[1]) {
            case 0xf0:
                keyString += "L-CTRL+";
                break;
            case 0xf1:
                keyString += "L-SHIFT+";
                break;
            case 0xf2:
                keyString += "L-ALT+";
                break;
            case 0xf3:
                keyString += "L-WIN+";
                break;
            case 0xf4:
                keyString += "R-CTRL+";
                break;
            case 0xf5:
                keyString += "R-SHIFT+";
                break;
            case 0xf6:
                keyString += "R-ALT+";
                break;
            case 0xf7:
                keyString += "R-WIN+";
                break;
        }

        // The main-key table includes the modifier codes 0xF0 to 0xF7 without the plus, so {0xF0,
        // 0} gives "L-CTRL". Values are compared as ints, so a signed byte passed without masking,
        // such as -16 for 0xF0, matches no case.
        switch (keyNumber[0]) {

            case 0x00:
                keyString += "NC";
                break;
            case 0x04:
                keyString += "A";
                break;
            case 0x05:
                keyString += "B";
                break;
            case 0x06:
                keyString += "C";
                break;
            case 0x07:
                keyString += "D";
                break;
            case 0x08:
                keyString += "E";
                break;
            case 0x09:
                keyString += "F";
                break;
            case 0x0A:
                keyString += "G";
                break;
            case 0x0B:
                keyString += "H";
                break;
            case 0x0C:
                keyString += "I";
                break;
            case 0x0D:
                keyString += "J";
                break;
            case 0x0E:
                keyString += "K";
                break;
            case 0x0F:
                keyString += "L";
                break;
            case 0x10:
                keyString += "M";
                break;
            case 0x11:
                keyString += "N";
                break;
            case 0x12:
                keyString += "0";
                break;
            case 0x13:
                keyString += "P";
                break;
            case 0x14:
                keyString += "Q";
                break;
            case 0x15:
                keyString += "R";
                break;
            case 0x16:
                keyString += "S";
                break;
            case 0x17:
                keyString += "T";
                break;
            case 0x18:
                keyString += "U";
                break;
            case 0x19:
                keyString += "V";
                break;
            case 0x1A:
                keyString += "W";
                break;
            case 0x1B:
                keyString += "X";
                break;
            case 0x1C:
                keyString += "Y";
                break;
            case 0x1D:
                keyString += "Z";
                break;
            case 0x1E:
                keyString += "1";
                break;
            case 0x1F:
                keyString += "2";
                break;
            case 0x20:
                keyString += "3";
                break;
            case 0x21:
                keyString += "4";
                break;
            case 0x22:
                keyString += "5";
                break;
            case 0x23:
                keyString += "6";
                break;
            case 0x24:
                keyString += "7";
                break;
            case 0x25:
                keyString += "8";
                break;
            case 0x26:
                keyString += "9";
                break;
            case 0x27:
                keyString += "0";
                break;
            case 0x28:
                keyString += "Enter";
                break;
            case 0x29:
                keyString += "Esc";
                break;
            case 0x2A:
                keyString += "BackSpace";
                break;
            case 0x2B:
                keyString += "Tab";
                break;
            case 0x2C:
                keyString += "Spacebar";
                break;
            case 0x2D:
                keyString += "-";
                break;
            case 0x2E:
                keyString += "=";
                break;
            case 0x2F:
                keyString += "[";
                break;
            case 0x30:
                keyString += "]";
                break;
            case 0x31:
                keyString += "\\";
                break;
            case 0x32:
                keyString += "`";
                break;
            case 0x33:
                keyString += ";";
                break;
            case 0x34:
                keyString += "'";
                break;
            case 0x35:
                keyString += "半角/全角";
                break;
            case 0x36:
                keyString += ",";
                break;
            case 0x37:
                keyString += ".";
                break;
            case 0x38:
                keyString += "/";
                break;
            case 0x39:
                keyString += "Caps Lock";
                break;
            case 0x3A:
                keyString += "F1";
                break;
            case 0x3B:
                keyString += "F2";
                break;
            case 0x3C:
                keyString += "F3";
                break;
            case 0x3D:
                keyString += "F4";
                break;
            case 0x3E:
                keyString += "F5";
                break;
            case 0x3F:
                keyString += "F6";
                break;
            case 0x40:
                keyString += "F7";
                break;
            case 0x41:
                keyString += "F8";
                break;
            case 0x42:
                keyString += "F9";
                break;
            case 0x43:
                keyString += "F10";
                break;
            case 0x44:
                keyString += "F11";
                break;
            case 0x45:
                keyString += "F12";
                break;
            case 0x46:
                keyString += "Print Screen";
                break;
            case 0x47:
                keyString += "Scroll Lock";
                break;
            case 0x48:
                keyString += "Pause";
                break;
            case 0x49:
                keyString += "Insert";
                break;
            case 0x4A:
                keyString += "Home";
                break;
            case 0x4B:
                keyString += "Page Up";
                break;
            case 0x4C:
                keyString += "Delete Forward";
                break;
            case 0x4D:
                keyString += "End";
                break;
            case 0x4E:
                keyString += "Page Down";
                break;
            case 0x4F:
                keyString += "Right Arrow";
                break;
            case 0x50:
                keyString += "Left Arrow";
                break;
            case 0x51:
                keyString += "Down Arrow";
                break;
            case 0x52:
                keyString += "Up Arrow";
                break;
            case 0x53:
                keyString += "Num Lock";
                break;
            case 0x54:
                keyString += "Num/";
                break;
            case 0x55:
                keyString += "Num*";
                break;
            case 0x56:
                keyString += "Num-";
                break;
            case 0x57:
                keyString += "Num+";
                break;
            case 0x58:
                keyString += "Num Enter";
                break;
            case 0x59:
                keyString += "Num1";
                break;
            case 0x5A:
                keyString += "Num2";
                break;
            case 0x5B:
                keyString += "Num3";
                break;
            case 0x5C:
                keyString += "Num4";
                break;
            case 0x5D:
                keyString += "Num5";
                break;
            case 0x5E:
                keyString += "Num6";
                break;
            case 0x5F:
                keyString += "Num7";
                break;
            case 0x60:
                keyString += "Num8";
                break;
            case 0x61:
                keyString += "Num9";
                break;
            case 0x62:
                keyString += "Num0";
                break;
            case 0x63:
                keyString += "Num.";
                break;
            case 0x64:
                keyString += "\\";
                break;
            case 0x65:
                keyString += "Application";
                break;
            case 0x66:
                keyString += "Power";
                break;
            case 0x67:
                keyString += "Num=";
                break;
            case 0x68:
                keyString += "F13";
                break;
            case 0x69:
                keyString += "F14";
                break;
            case 0x6A:
                keyString += "F15";
                break;
            case 0x6B:
                keyString += "F16";
                break;
            case 0x6C:
                keyString += "F17";
                break;
            case 0xF0:
                keyString += "L-CTRL";
                break;
            case 0x88:
                keyString += "カタカナ/ひらがな";
                break;
            case 0x8A:
                keyString += "変換";
                break;
            case 0x8B:
                keyString += "無変換";
                break;
            case 0xEE:
                keyString += "Scroll Up";
                break;
            case 0xEF:
                keyString += "Scroll Down";
                break;
            case 0xF1:
                keyString += "L-SHIFT";
                break;
            case 0xF2:
                keyString += "L-ALT";
                break;
            case 0xF3:
                keyString += "L-WIN";
                break;
            case 0xF4:
                keyString += "R-CTRL";
                break;
            case 0xF5:
                keyString += "R-SHIFT";
                break;
            case 0xF6:
                keyString += "R-ALT";
                break;
            case 0xF7:
                keyString += "R-WIN";
                break;
            case 0xF8:
                keyString += "L_Click";
                break;
            case 0xF9:
                keyString += "R-Click";
                break;
            case 0xFA:
                keyString += "Scroll Button";
                break;
            case 0xFB:
                keyString += "Back";
                break;
            case 0xFC:
                keyString += "Forward";
                break;
            case 0xFD:
                keyString += "Volume +";
                break;
            case 0xFE:
                keyString += "Volume -";
                break;
            case 0xFF:
                keyString += "Fn";
                break;

        }


        return keyString;
    }

	/**
	 * 按键数字转字符串
	 *
	 * @param keyNumber
	 * @return
	 */
	public static String initKeyMove2Key(int[] keyNumber) {
		// Builds the same two-part label as keyMove2Key(int[]), but keyNumber[1] also accepts
		// 0x04, 0x07, 0x16 and 0x1A as prefixes, adding "A+", "D+", "S+" or "W+". Example: {0x16,
		// 0x04} gives "A+S" here but only "S" from keyMove2Key(int[]). Both elements must exist.
		// An unknown value in either slot adds nothing, so {0x99, 0x99} gives the empty string.
		String keyString = "";

		switch (keyNumber[1]) {
			case 0x04:
				keyString += "A+";
				break;
			case 0x07:
				keyString += "D+";
				break;
			case 0x16:
				keyString += "S+";
				break;

			case 0x1A:
				keyString += "W+";
				break;
			case 0xf0:
				keyString += "L-CTRL+";
				break;
			case 0xf1:
				keyString += "L-SHIFT+";
				break;
			case 0xf2:
				keyString += "L-ALT+";
				break;
			case 0xf3:
				keyString += "L-WIN+";
				break;
			case 0xf4:
				keyString += "R-CTRL+";
				break;
			case 0xf5:
				keyString += "R-SHIFT+";
				break;
			case 0xf6:
				keyString += "R-ALT+";
				break;
			case 0xf7:
				keyString += "R-WIN+";
				break;
		}

		// This switch has the same cases and labels as the main-key switch of keyMove2Key(int[])
		// and of keyMove2CommonKey. Each table is a separate copy, so an edit to one does not
		// reach the others.
		switch (keyNumber[0]) {

			case 0x00:
				keyString += "NC";
				break;
			case 0x04:
				keyString += "A";
				break;
			case 0x05:
				keyString += "B";
				break;
			case 0x06:
				keyString += "C";
				break;
			case 0x07:
				keyString += "D";
				break;
			case 0x08:
				keyString += "E";
				break;
			case 0x09:
				keyString += "F";
				break;
			case 0x0A:
				keyString += "G";
				break;
			case 0x0B:
				keyString += "H";
				break;
			case 0x0C:
				keyString += "I";
				break;
			case 0x0D:
				keyString += "J";
				break;
			case 0x0E:
				keyString += "K";
				break;
			case 0x0F:
				keyString += "L";
				break;
			case 0x10:
				keyString += "M";
				break;
			case 0x11:
				keyString += "N";
				break;
			case 0x12:
				keyString += "0";
				break;
			case 0x13:
				keyString += "P";
				break;
			case 0x14:
				keyString += "Q";
				break;
			case 0x15:
				keyString += "R";
				break;
			case 0x16:
				keyString += "S";
				break;
			case 0x17:
				keyString += "T";
				break;
			case 0x18:
				keyString += "U";
				break;
			case 0x19:
				keyString += "V";
				break;
			case 0x1A:
				keyString += "W";
				break;
			case 0x1B:
				keyString += "X";
				break;
			case 0x1C:
				keyString += "Y";
				break;
			case 0x1D:
				keyString += "Z";
				break;
			case 0x1E:
				keyString += "1";
				break;
			case 0x1F:
				keyString += "2";
				break;
			case 0x20:
				keyString += "3";
				break;
			case 0x21:
				keyString += "4";
				break;
			case 0x22:
				keyString += "5";
				break;
			case 0x23:
				keyString += "6";
				break;
			case 0x24:
				keyString += "7";
				break;
			case 0x25:
				keyString += "8";
				break;
			case 0x26:
				keyString += "9";
				break;
			case 0x27:
				keyString += "0";
				break;
			case 0x28:
				keyString += "Enter";
				break;
			case 0x29:
				keyString += "Esc";
				break;
			case 0x2A:
				keyString += "BackSpace";
				break;
			case 0x2B:
				keyString += "Tab";
				break;
			case 0x2C:
				keyString += "Spacebar";
				break;
			case 0x2D:
				keyString += "-";
				break;
			case 0x2E:
				keyString += "=";
				break;
			case 0x2F:
				keyString += "[";
				break;
			case 0x30:
				keyString += "]";
				break;
			case 0x31:
				keyString += "\\";
				break;
			case 0x32:
				keyString += "`";
				break;
			case 0x33:
				keyString += ";";
				break;
			case 0x34:
				keyString += "'";
				break;
			case 0x35:
				keyString += "半角/全角";
				break;
			case 0x36:
				keyString += ",";
				break;
			case 0x37:
				keyString += ".";
				break;
			case 0x38:
				keyString += "/";
				break;
			case 0x39:
				keyString += "Caps Lock";
				break;
			case 0x3A:
				keyString += "F1";
				break;
			case 0x3B:
				keyString += "F2";
				break;
			case 0x3C:
				keyString += "F3";
				break;
			case 0x3D:
				keyString += "F4";
				break;
			case 0x3E:
				keyString += "F5";
				break;
			case 0x3F:
				keyString += "F6";
				break;
			case 0x40:
				keyString += "F7";
				break;
			case 0x41:
				keyString += "F8";
				break;
			case 0x42:
				keyString += "F9";
				break;
			case 0x43:
				keyString += "F10";
				break;
			case 0x44:
				keyString += "F11";
				break;
			case 0x45:
				keyString += "F12";
				break;
			case 0x46:
				keyString += "Print Screen";
				break;
			case 0x47:
				keyString += "Scroll Lock";
				break;
			case 0x48:
				keyString += "Pause";
				break;
			case 0x49:
				keyString += "Insert";
				break;
			case 0x4A:
				keyString += "Home";
				break;
			case 0x4B:
				keyString += "Page Up";
				break;
			case 0x4C:
				keyString += "Delete Forward";
				break;
			case 0x4D:
				keyString += "End";
				break;
			case 0x4E:
				keyString += "Page Down";
				break;
			case 0x4F:
				keyString += "Right Arrow";
				break;
			case 0x50:
				keyString += "Left Arrow";
				break;
			case 0x51:
				keyString += "Down Arrow";
				break;
			case 0x52:
				keyString += "Up Arrow";
				break;
			case 0x53:
				keyString += "Num Lock";
				break;
			case 0x54:
				keyString += "Num/";
				break;
			case 0x55:
				keyString += "Num*";
				break;
			case 0x56:
				keyString += "Num-";
				break;
			case 0x57:
				keyString += "Num+";
				break;
			case 0x58:
				keyString += "Num Enter";
				break;
			case 0x59:
				keyString += "Num1";
				break;
			case 0x5A:
				keyString += "Num2";
				break;
			case 0x5B:
				keyString += "Num3";
				break;
			case 0x5C:
				keyString += "Num4";
				break;
			case 0x5D:
				keyString += "Num5";
				break;
			case 0x5E:
				keyString += "Num6";
				break;
			case 0x5F:
				keyString += "Num7";
				break;
			case 0x60:
				keyString += "Num8";
				break;
			case 0x61:
				keyString += "Num9";
				break;
			case 0x62:
				keyString += "Num0";
				break;
			case 0x63:
				keyString += "Num.";
				break;
			case 0x64:
				keyString += "\\";
				break;
			case 0x65:
				keyString += "Application";
				break;
			case 0x66:
				keyString += "Power";
				break;
			case 0x67:
				keyString += "Num=";
				break;
			case 0x68:
				keyString += "F13";
				break;
			case 0x69:
				keyString += "F14";
				break;
			case 0x6A:
				keyString += "F15";
				break;
			case 0x6B:
				keyString += "F16";
				break;
			case 0x6C:
				keyString += "F17";
				break;
			case 0xF0:
				keyString += "L-CTRL";
				break;
			case 0x88:
				keyString += "カタカナ/ひらがな";
				break;
			case 0x8A:
				keyString += "変換";
				break;
			case 0x8B:
				keyString += "無変換";
				break;
			case 0xEE:
				keyString += "Scroll Up";
				break;
			case 0xEF:
				keyString += "Scroll Down";
				break;
			case 0xF1:
				keyString += "L-SHIFT";
				break;
			case 0xF2:
				keyString += "L-ALT";
				break;
			case 0xF3:
				keyString += "L-WIN";
				break;
			case 0xF4:
				keyString += "R-CTRL";
				break;
			case 0xF5:
				keyString += "R-SHIFT";
				break;
			case 0xF6:
				keyString += "R-ALT";
				break;
			case 0xF7:
				keyString += "R-WIN";
				break;
			case 0xF8:
				keyString += "L_Click";
				break;
			case 0xF9:
				keyString += "R-Click";
				break;
			case 0xFA:
				keyString += "Scroll Button";
				break;
			case 0xFB:
				keyString += "Back";
				break;
			case 0xFC:
				keyString += "Forward";
				break;
			case 0xFD:
				keyString += "Volume +";
				break;
			case 0xFE:
				keyString += "Volume -";
				break;
			case 0xFF:
				keyString += "Fn";
				break;

		}

		return keyString;
	}

	/**
	 * 按键数字转字符串
	 *
	 * @param keyNumber
	 * @return
	 */
	public static String keyMove2SpecialKey(int keyNumber) {
		// Returns labels only for the codes that initKeyMove2Key accepts as a prefix in
		// keyNumber[1], without the trailing plus: 0x04, 0x07, 0x16, 0x1A and 0xf0 to 0xf7. Every
		// other value gives the empty string, so 0x05 yields "" here while keyMove2CommonKey(0x05)
		// yields "B".
		String keyString = "";
		switch (keyNumber) {

			case 0x04:
				keyString += "A";
				break;
			case 0x07:
				keyString += "D";
				break;
			case 0x16:
				keyString += "S";
				break;

			case 0x1A:
				keyString += "W";
				break;
			case 0xf0:
				keyString += "L-CTRL";
				break;
			case 0xf1:
				keyString += "L-SHIFT";
				break;
			case 0xf2:
				keyString += "L-ALT";
				break;
			case 0xf3:
				keyString += "L-WIN";
				break;
			case 0xf4:
				keyString += "R-CTRL";
				break;
			case 0xf5:
				keyString += "R-SHIFT";
				break;
			case 0xf6:
				keyString += "R-ALT";
				break;
			case 0xf7:
				keyString += "R-WIN";
				break;
		}
		return keyString;
	}

	/**
	 * 按键数字转字符串
	 *
	 * @param keyNumber
	 * @return
	 */
	public static String keyMove2CommonKey(int keyNumber) {
		// Single-code form of the main-key table: each code maps to the same label as keyNumber[0]
		// does in keyMove2Key(int[]), and anything unlisted returns the empty string. Some labels
		// are shared by more than one code, so the text cannot be used to look a code back up.
		// Values are matched as ints, so pass an unsigned value such as b & 0xFF when the code
		// comes from a byte.
		String keyString = "";
		switch (keyNumber) {

			case 0x00:
				keyString += "NC";
				break;
			case 0x04:
				keyString += "A";
				break;
			case 0x05:
				keyString += "B";
				break;
			case 0x06:
				keyString += "C";
				break;
			case 0x07:
				keyString += "D";
				break;
			case 0x08:
				keyString += "E";
				break;
			case 0x09:
				keyString += "F";
				break;
			case 0x0A:
				keyString += "G";
				break;
			case 0x0B:
				keyString += "H";
				break;
			case 0x0C:
				keyString += "I";
				break;
			case 0x0D:
				keyString += "J";
				break;
			case 0x0E:
				keyString += "K";
				break;
			case 0x0F:
				keyString += "L";
				break;
			case 0x10:
				keyString += "M";
				break;
			case 0x11:
				keyString += "N";
				break;
			case 0x12:
				keyString += "0";
				break;
			case 0x13:
				keyString += "P";
				break;
			case 0x14:
				keyString += "Q";
				break;
			case 0x15:
				keyString += "R";
				break;
			case 0x16:
				keyString += "S";
				break;
			case 0x17:
				keyString += "T";
				break;
			case 0x18:
				keyString += "U";
				break;
			case 0x19:
				keyString += "V";
				break;
			case 0x1A:
				keyString += "W";
				break;
			case 0x1B:
				keyString += "X";
				break;
			case 0x1C:
				keyString += "Y";
				break;
			case 0x1D:
				keyString += "Z";
				break;
			case 0x1E:
				keyString += "1";
				break;
			case 0x1F:
				keyString += "2";
				break;
			case 0x20:
				keyString += "3";
				break;
			case 0x21:
				keyString += "4";
				break;
			case 0x22:
				keyString += "5";
				break;
			case 0x23:
				keyString += "6";
				break;
			case 0x24:
				keyString += "7";
				break;
			case 0x25:
				keyString += "8";
				break;
			case 0x26:
				keyString += "9";
				break;
			case 0x27:
				keyString += "0";
				break;
			case 0x28:
				keyString += "Enter";
				break;
			case 0x29:
				keyString += "Esc";
				break;
			case 0x2A:
				keyString += "BackSpace";
				break;
			case 0x2B:
				keyString += "Tab";
				break;
			case 0x2C:
				keyString += "Spacebar";
				break;
			case 0x2D:
				keyString += "-";
				break;
			case 0x2E:
				keyString += "=";
				break;
			case 0x2F:
				keyString += "[";
				break;
			case 0x30:
				keyString += "]";
				break;
			case 0x31:
				keyString += "\\";
				break;
			case 0x32:
				keyString += "`";
				break;
			case 0x33:
				keyString += ";";
				break;
			case 0x34:
				keyString += "'";
				break;
			case 0x35:
				keyString += "半角/全角";
				break;
			case 0x36:
				keyString += ",";
				break;
			case 0x37:
				keyString += ".";
				break;
			case 0x38:
				keyString += "/";
				break;
			case 0x39:
				keyString += "Caps Lock";
				break;
			case 0x3A:
				keyString += "F1";
				break;
			case 0x3B:
				keyString += "F2";
				break;
			case 0x3C:
				keyString += "F3";
				break;
			case 0x3D:
				keyString += "F4";
				break;
			case 0x3E:
				keyString += "F5";
				break;
			case 0x3F:
				keyString += "F6";
				break;
			case 0x40:
				keyString += "F7";
				break;
			case 0x41:
				keyString += "F8";
				break;
			case 0x42:
				keyString += "F9";
				break;
			case 0x43:
				keyString += "F10";
				break;
			case 0x44:
				keyString += "F11";
				break;
			case 0x45:
				keyString += "F12";
				break;
			case 0x46:
				keyString += "Print Screen";
				break;
			case 0x47:
				keyString += "Scroll Lock";
				break;
			case 0x48:
				keyString += "Pause";
				break;
			case 0x49:
				keyString += "Insert";
				break;
			case 0x4A:
				keyString += "Home";
				break;
			case 0x4B:
				keyString += "Page Up";
				break;
			case 0x4C:
				keyString += "Delete Forward";
				break;
			case 0x4D:
				keyString += "End";
				break;
			case 0x4E:
				keyString += "Page Down";
				break;
			case 0x4F:
				keyString += "Right Arrow";
				break;
			case 0x50:
				keyString += "Left Arrow";
				break;
			case 0x51:
				keyString += "Down Arrow";
				break;
			case 0x52:
				keyString += "Up Arrow";
				break;
			case 0x53:
				keyString += "Num Lock";
				break;
			case 0x54:
				keyString += "Num/";
				break;
			case 0x55:
				keyString += "Num*";
				break;
			case 0x56:
				keyString += "Num-";
				break;
			case 0x57:
				keyString += "Num+";
				break;
			case 0x58:
				keyString += "Num Enter";
				break;
			case 0x59:
				keyString += "Num1";
				break;
			case 0x5A:
				keyString += "Num2";
				break;
			case 0x5B:
				keyString += "Num3";
				break;
			case 0x5C:
				keyString += "Num4";
				break;
			case 0x5D:
				keyString += "Num5";
				break;
			case 0x5E:
				keyString += "Num6";
				break;
			case 0x5F:
				keyString += "Num7";
				break;
			case 0x60:
				keyString += "Num8";
				break;
			case 0x61:
				keyString += "Num9";
				break;
			case 0x62:
				keyString += "Num0";
				break;
			case 0x63:
				keyString += "Num.";
				break;
			case 0x64:
				keyString += "\\";
				break;
			case 0x65:
				keyString += "Application";
				break;
			case 0x66:
				keyString += "Power";
				break;
			case 0x67:
				keyString += "Num=";
				break;
			case 0x68:
				keyString += "F13";
				break;
			case 0x69:
				keyString += "F14";
				break;
			case 0x6A:
				keyString += "F15";
				break;
			case 0x6B:
				keyString += "F16";
				break;
			case 0x6C:
				keyString += "F17";
				break;
			case 0xF2:
				keyString += "L-ALT";
				break;
			case 0x88:
				keyString += "カタカナ/ひらがな";
				break;
			case 0x8A:
				keyString += "変換";
				break;
			case 0x8B:
				keyString += "無変換";
				break;
			case 0xEE:
				keyString += "Scroll Up";
				break;
			case 0xEF:
				keyString += "Scroll Down";
				break;
			case 0xF0:
				keyString += "L-CTRL";
				break;
			case 0xF1:
				keyString += "L-SHIFT";
				break;
			case 0xF3:
				keyString += "L-WIN";
				break;
			case 0xF4:
				keyString += "R-CTRL";
				break;
			case 0xF5:
				keyString += "R-SHIFT";
				break;
			case 0xF6:
				keyString += "R-ALT";
				break;
			case 0xF7:
				keyString += "R-WIN";
				break;
			case 0xF8:
				keyString += "L_Click";
				break;
			case 0xF9:
				keyString += "R-Click";
				break;
			case 0xFA:
				keyString += "Scroll Button";
				break;
			case 0xFB:
				keyString += "Back";
				break;
			case 0xFC:
				keyString += "Forward";
				break;
			case 0xFD:
				keyString += "Volume +";
				break;
			case 0xFE:
				keyString += "Volume -";
				break;
			case 0xFF:
				keyString += "Fn";
				break;

		}
		return keyString;
	}


	/**
	 * Dismisses any showing loading dialog, then builds a new one from the dialog_hori layout with
	 * the loading animation running on its image, and shows it. placeHidden controls dismissal by
	 * a touch outside and isCancel controls dismissal by the back key; the two are set separately.
	 * With a null context the old dialog is still dismissed but no new one is shown, and
	 * loadingDialog keeps pointing at the dismissed one.
	 */
	public static void showLoadingDialog(Context context, boolean placeHidden, boolean isCancel) {

		// Dismissing first keeps a single loading dialog on screen. Without this step the old one
		// would stay up with no field pointing at it, and closeLoadingDialog could no longer reach
		// it.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (context != null) {
			loadingDialog = new Dialog(context, R.style.CustomDialog);
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_hori, null);

			ImageView iconImg = (ImageView) view.findViewById(R.id.imageView);

			Animation animation =  AnimationUtils.loadAnimation(context,R.anim.loading_animation);
			iconImg.startAnimation(animation);

			loadingDialog.setCanceledOnTouchOutside(placeHidden);
			loadingDialog.setCancelable(isCancel);
			loadingDialog.setContentView(view);
			// Showing a Dialog needs a context that can host a window, such as an Activity.
			loadingDialog.show();
		}
	}

	/**
	 * Works like the three-argument overload, except that the single isCancel flag sets both
	 * touch-outside and back-key cancelling.
	 */
	public static void showLoadingDialog(Context context, boolean isCancel) {

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (context != null) {
			loadingDialog = new Dialog(context, R.style.CustomDialog);
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_hori, null);

			final ImageView iconImg = (ImageView) view.findViewById(R.id.imageView);
			final TextView progressText = (TextView) view.findViewById(R.id.progress_text);

			Animation animation =  AnimationUtils.loadAnimation(context,R.anim.loading_animation);
			iconImg.startAnimation(animation);


			loadingDialog.setCanceledOnTouchOutside(isCancel);
			loadingDialog.setCancelable(isCancel);
			loadingDialog.setContentView(view);
			loadingDialog.show();
		}
	}

    /**
     * Returns true only when it dismissed a dialog that was showing. It returns false when no
     * dialog exists or the dialog is already hidden, so after one successful close, further calls
     * have no effect and return false. The field is not cleared, so it still refers to the old
     * instance.
     */
    public static boolean closeLoadingDialog() {

        boolean result = false;

        if (loadingDialog != null && loadingDialog.isShowing()) {

            loadingDialog.dismiss();
            result = true;
        }

        return result;
    }

    /**
     * 字节组转字符串
     *
     * @param bytes
     * @return
     */
    public static String bytes2BitString(byte[] bytes) {

        // Renders bytes 2 to 9 as 64 characters of '0' and '1', starting with byte 9 and going
        // down to byte 2, each byte most significant bit first. Bytes 0 and 1 are not read, and
        // the array needs at least 10 elements. Example: bytes[9] = (byte) 0x80 with the rest zero
        // gives "1" followed by 63 zeros, and bytes[2] = 0x01 alone gives 63 zeros and then "1".
        int bytes_2 = bytes[2] & 0xFF;
        int bytes_3 = bytes[3] & 0xFF;
        int bytes_4 = bytes[4] & 0xFF;
        int bytes_5 = bytes[5] & 0xFF;
        int bytes_6 = bytes[6] & 0xFF;
        int bytes_7 = bytes[7] & 0xFF;
        int bytes_8 = bytes[8] & 0xFF;
        int bytes_9 = bytes[9] & 0xFF;

        int bit63 = (bytes_9 >> 7) & 0x01;
        int bit62 = (bytes_9 >> 6) & 0x01;
        int bit61 = (bytes_9 >> 5) & 0x01;
        int bit60 = (bytes_9 >> 4) & 0x01;
        int bit59 = (bytes_9 >> 3) & 0x01;
        int bit58 = (bytes_9 >> 2) & 0x01;
        int bit57 = (bytes_9 >> 1) & 0x01;
        int bit56 = (bytes_9 >> 0) & 0x01;
        int bit55 = (bytes_8 >> 7) & 0x01;
        int bit54 = (bytes_8 >> 6) & 0x01;
        int bit53 = (bytes_8 >> 5) & 0x01;
        int bit52 = (bytes_8 >> 4) & 0x01;
        int bit51 = (bytes_8 >> 3) & 0x01;
        int bit50 = (bytes_8 >> 2) & 0x01;
        int bit49 = (bytes_8 >> 1) & 0x01;
        int bit48 = (bytes_8 >> 0) & 0x01;
        int bit47 = (bytes_7 >> 7) & 0x01;
        int bit46 = (bytes_7 >> 6) & 0x01;
        int bit45 = (bytes_7 >> 5) & 0x01;
        int bit44 = (bytes_7 >> 4) & 0x01;
        int bit43 = (bytes_7 >> 3) & 0x01;
        int bit42 = (bytes_7 >> 2) & 0x01;
        int bit41 = (bytes_7 >> 1) & 0x01;
        int bit40 = (bytes_7 >> 0) & 0x01;
        int bit39 = (bytes_6 >> 7) & 0x01;
        int bit38 = (bytes_6 >> 6) & 0x01;
        int bit37 = (bytes_6 >> 5) & 0x01;
        int bit36 = (bytes_6 >> 4) & 0x01;
        int bit35 = (bytes_6 >> 3) & 0x01;
        int bit34 = (bytes_6 >> 2) & 0x01;
        int bit33 = (bytes_6 >> 1) & 0x01;
        int bit32 = (bytes_6 >> 0) & 0x01;
        int bit31 = (bytes_5 >> 7) & 0x01;
        int bit30 = (bytes_5 >> 6) & 0x01;
        int bit29 = (bytes_5 >> 5) & 0x01;
        int bit28 = (bytes_5 >> 4) & 0x01;
        int bit27 = (bytes_5 >> 3) & 0x01;
        int bit26 = (bytes_5 >> 2) & 0x01;
        int bit25 = (bytes_5 >> 1) & 0x01;
        int bit24 = (bytes_5 >> 0) & 0x01;
        int bit23 = (bytes_4 >> 7) & 0x01;
        int bit22 = (bytes_4 >> 6) & 0x01;
        int bit21 = (bytes_4 >> 5) & 0x01;
        int bit20 = (bytes_4 >> 4) & 0x01;
        int bit19 = (bytes_4 >> 3) & 0x01;
        int bit18 = (bytes_4 >> 2) & 0x01;
        int bit17 = (bytes_4 >> 1) & 0x01;
        int bit16 = (bytes_4 >> 0) & 0x01;
        int bit15 = (bytes_3 >> 7) & 0x01;
        int bit14 = (bytes_3 >> 6) & 0x01;
        int bit13 = (bytes_3 >> 5) & 0x01;
        int bit12 = (bytes_3 >> 4) & 0x01;
        int bit11 = (bytes_3 >> 3) & 0x01;
        int bit10 = (bytes_3 >> 2) & 0x01;
        int bit9 = (bytes_3 >> 1) & 0x01;
        int bit8 = (bytes_3 >> 0) & 0x01;
        int bit7 = (bytes_2 >> 7) & 0x01;
        int bit6 = (bytes_2 >> 6) & 0x01;
        int bit5 = (bytes_2 >> 5) & 0x01;
        int bit4 = (bytes_2 >> 4) & 0x01;
        int bit3 = (bytes_2 >> 3) & 0x01;
        int bit2 = (bytes_2 >> 2) & 0x01;
        int bit1 = (bytes_2 >> 1) & 0x01;
        int bit0 = (bytes_2 >> 0) & 0x01;

        return bit63 + "" + bit62 + "" + bit61 + "" + bit60 + "" + bit59
                + "" + bit58 + "" + bit57 + "" + bit56 + "" + bit55 + ""
                + bit54 + "" + bit53 + "" + bit52 + "" + bit51 + "" + bit50
                + "" + bit49 + "" + bit48 + "" + bit47 + "" + bit46 + "" + bit45
                + "" + bit44 + "" + bit43 + "" + bit42 + "" + bit41 + "" + bit40
                + "" + bit39 + "" + bit38 + "" + bit37 + "" + bit36 + "" + bit35
                + "" + bit34 + "" + bit33 + "" + bit32 + "" + bit31 + "" + bit30
                + "" + bit29 + "" + bit28 + "" + bit27 + "" + bit26 + "" + bit25
                + "" + bit24 + "" + bit23 + "" + bit22 + "" + bit21 + "" + bit20
                + "" + bit19 + "" + bit18 + "" + bit17 + "" + bit16 + "" + bit15
                + "" + bit14 + "" + bit13 + "" + bit12 + "" + bit11 + "" + bit10
                + "" + bit9 + "" + bit8 + "" + bit7 + "" + bit6 + "" + bit5
                + "" + bit4 + "" + bit3 + "" + bit2 + "" + bit1 + "" + bit0;
    }


	/**
	 * Returns true when the whole name, ignoring case, has one of four shapes, where n is one or
	 * more digits: DEFAULT(XBOX_ONE)(n), DEFAULT(KEYBOARD)(n), anything ending in _(n), or
	 * anything ending in _<n>. matches() needs the full string to fit, so "DEFAULT(KEYBOARD)(2)
	 * copy" is false while "my map_(12)" and "Default(Keyboard)(7)" are true. A null name makes
	 * matcher throw NullPointerException.
	 */
	public static boolean patternSysNameStyle(String inputName) {

		boolean returnBoolean = false;

		String default_xone_regEx = "DEFAULT\\(XBOX_ONE\\)\\([0-9]+\\)";
		String default_keyboard_regEx="DEFAULT\\(KEYBOARD\\)\\([0-9]+\\)";
		// The backslashes before the underscore and the angle brackets escape characters that are
		// already literal in Java regex. These patterns therefore match a plain underscore
		// followed by (digits) or <digits>.
		String offical_xone_regEx = ".*(\\_\\([0-9]+\\))";
		String offical_keyboard_regEx = ".*(\\_\\<[0-9]+\\>)";

		Pattern default_xone_pattern = Pattern.compile(default_xone_regEx, Pattern.CASE_INSENSITIVE);
		Matcher default_xone_m = default_xone_pattern.matcher(inputName);

		Pattern default_keyboard_pattern = Pattern.compile(default_keyboard_regEx, Pattern.CASE_INSENSITIVE);
		Matcher default_keyboard_m = default_keyboard_pattern.matcher(inputName);

		Pattern offical_xone_pattern = Pattern.compile(offical_xone_regEx, Pattern.CASE_INSENSITIVE);
		Matcher offical_xone_m = offical_xone_pattern.matcher(inputName);

		Pattern offical_keyboard_pattern = Pattern.compile(offical_keyboard_regEx, Pattern.CASE_INSENSITIVE);
		Matcher offical_keyboard_m = offical_keyboard_pattern.matcher(inputName);


		// || stops at the first pattern that matches, so the order affects only how many patterns
		// run, not the result.
		if (default_xone_m.matches() || default_keyboard_m.matches() || offical_xone_m.matches() || offical_keyboard_m.matches()) {
			returnBoolean = true;
		}


		return returnBoolean;

	}

	/**
	 * Maps a number from the keyMove2Key(int) numbering to a mipmap resource id. Numbers without a
	 * case, such as 1, 28, 32 to 39, anything from 48 up, or negatives, keep the initial xone_nc
	 * id rather than failing, so an unknown code shows the same image as code 0.
	 */
	public static int key2Image(int keyNumber) {


		int result = R.mipmap.xone_nc;

		switch (keyNumber) {
			case 0:
				result = R.mipmap.xone_nc;
				break;

			case 2:
				result = R.mipmap.xone_menu;
				break;
			case 3:
				result = R.mipmap.xone_view;
				break;
			case 4:
				result = R.mipmap.xone_a;
				break;
			case 5:
				result = R.mipmap.xone_b;
				break;
			case 6:
				result = R.mipmap.xone_x;
				break;
			case 7:
				result = R.mipmap.xone_y;
				break;
			case 8:
				result = R.mipmap.xone_dup;
				break;
			case 9:
				result = R.mipmap.xone_ddown;
				break;
			case 10:
				result = R.mipmap.xone_dleft;
				break;
			case 11:
				result = R.mipmap.xone_dright;
				break;
			case 12:
				result = R.mipmap.xone_lb;
				break;
			case 13:
				result = R.mipmap.xone_rb;
				break;
			case 14:
				result = R.mipmap.xone_lsb;
				break;
			case 15:
				result = R.mipmap.xone_rsb;
				break;
			case 16:
				result = R.mipmap.xone_lup;
				break;
			case 17:
				result = R.mipmap.xone_ldown;
				break;
			case 18:
				result = R.mipmap.xone_lleft;
				break;
			case 19:
				result = R.mipmap.xone_lright;
				break;
			case 20:
				result = R.mipmap.xone_lul;
				break;
			case 21:
				result = R.mipmap.xone_ldl;
				break;
			case 22:
				result = R.mipmap.xone_lur;
				break;
			case 23:
				result = R.mipmap.xone_ldr;
				break;
			case 24:
				result = R.mipmap.xone_snipe;
				break;
			case 25:
				result = R.mipmap.xone_quick;
				break;
			case 26:
				result = R.mipmap.xone_walk;
				break;
			case 27:
				result = R.mipmap.xone_fn;
				break;
			case 29:
				result = R.mipmap.xone_lt;
				break;
			case 30:
				result = R.mipmap.xone_rt;
				break;
			case 31:
				result = R.mipmap.xone_home;
				break;
			case 40:
				result = R.mipmap.xone_rup;
				break;
			case 41:
				result = R.mipmap.xone_rdown;
				break;
			case 42:
				result = R.mipmap.xone_rleft;
				break;
			case 43:
				result = R.mipmap.xone_rright;
				break;
			case 44:
				result = R.mipmap.xone_rul;
				break;
			case 45:
				result = R.mipmap.xone_rdl;
				break;
			case 46:
				result = R.mipmap.xone_rur;
				break;
			case 47:
				result = R.mipmap.xone_rdr;
				break;
		}

		return result;
	}

	/**
	 * Pressed-state counterpart of key2Image, with exactly the same set of cases, returning the
	 * _click variant of each image; unlisted numbers give xone_nc_click. The two tables are
	 * separate, so changing one alone makes the normal and pressed images disagree.
	 */
	public static int key2ImageClick(int keyNumber) {


		int result = R.mipmap.xone_nc_click;

		switch (keyNumber) {
			case 0:
				result = R.mipmap.xone_nc_click;
				break;

			case 2:
				result = R.mipmap.xone_menu_click;
				break;
			case 3:
				result = R.mipmap.xone_view_click;
				break;
			case 4:
				result = R.mipmap.xone_a_click;
				break;
			case 5:
				result = R.mipmap.xone_b_click;
				break;
			case 6:
				result = R.mipmap.xone_x_click;
				break;
			case 7:
				result = R.mipmap.xone_y_click;
				break;
			case 8:
				result = R.mipmap.xone_dup_click;
				break;
			case 9:
				result = R.mipmap.xone_ddown_click;
				break;
			case 10:
				result = R.mipmap.xone_dleft_click;
				break;
			case 11:
				result = R.mipmap.xone_dright_click;
				break;
			case 12:
				result = R.mipmap.xone_lb_click;
				break;
			case 13:
				result = R.mipmap.xone_rb_click;
				break;
			case 14:
				result = R.mipmap.xone_lsb_click;
				break;
			case 15:
				result = R.mipmap.xone_rsb_click;
				break;
			case 16:
				result = R.mipmap.xone_lup_click;
				break;
			case 17:
				result = R.mipmap.xone_ldown_click;
				break;
			case 18:
				result = R.mipmap.xone_lleft_click;
				break;
			case 19:
				result = R.mipmap.xone_lright_click;
				break;
			case 20:
				result = R.mipmap.xone_lul_click;
				break;
			case 21:
				result = R.mipmap.xone_ldl_click;
				break;
			case 22:
				result = R.mipmap.xone_lur_click;
				break;
			case 23:
				result = R.mipmap.xone_ldr_click;
				break;
			case 24:
				result = R.mipmap.xone_snipe_click;
				break;
			case 25:
				result = R.mipmap.xone_quick_click;
				break;
			case 26:
				result = R.mipmap.xone_walk_click;
				break;
			case 27:
				result = R.mipmap.xone_fn_click;
				break;
			case 29:
				result = R.mipmap.xone_lt_click;
				break;
			case 30:
				result = R.mipmap.xone_rt_click;
				break;
			case 31:
				result = R.mipmap.xone_home_click;
				break;
			case 40:
				result = R.mipmap.xone_rup_click;
				break;
			case 41:
				result = R.mipmap.xone_rdown_click;
				break;
			case 42:
				result = R.mipmap.xone_rleft_click;
				break;
			case 43:
				result = R.mipmap.xone_rright_click;
				break;
			case 44:
				result = R.mipmap.xone_rul_click;
				break;
			case 45:
				result = R.mipmap.xone_rdl_click;
				break;
			case 46:
				result = R.mipmap.xone_rur_click;
				break;
			case 47:
				result = R.mipmap.xone_rdr_click;
				break;

		}

		return result;
	}

	public static String byte2Hex(byte b) {
		// 二进制转十六进制

		String hex = Integer.toHexString(b & 0xFF);
		// b & 0xFF turns a negative byte into 128 to 255, so (byte) -1 becomes "ff". A single
		// digit gets a leading zero, so 0x0A gives "a" and then "0A". The result is always two
		// uppercase characters.
		if (hex.length() == 1) {
			hex = '0' + hex;
		}

		return hex.toUpperCase();
	}
	/**
	 * Returns 1, 2 or 3 by product id when the vendor id is "0F0D", and 1 otherwise. Matching is
	 * exact and case-sensitive, so "0f0d" or "7d" fall back to 1, the same value as product
	 * "00CB". Example: ("0F0D", "0080") gives 3 and ("0F0D", "1234") gives 1.
	 */
	public static int judgePidVid(String vid,String pid)
	{
		int result = 1;
		if ("0F0D".equals(vid)) {

			if ("00CB".equals(pid) || "007D".equals(pid) || "0080".equals(pid)) {

				if ("00CB".equals(pid))
				{
					result = 1;
				}
				if ("007D".equals(pid))
				{
					result = 2;
				}
				if ("0080".equals(pid))
				{
					result = 3;
				}

			}

		}
		return result;
	}

	/**
	 * Stores a DPI value under Constant.DPI_TYPE through PreferenceUtil. Vendor "0F0D" with
	 * product "00CB" or "007D" ends with 400 stored, and any other pair, including product "0080",
	 * ends with 200. Comparisons are exact and case-sensitive, and the stored value reflects only
	 * the latest call.
	 */
	public static void judgeDpi(Context context,String vid,String pid,int firstVer,int secondVer) {


		int result = 200;

		// Writing 200 before any check means every call leaves a value in preferences, even when
		// the vendor id does not match.
		PreferenceUtil.setIntData(context, Constant.DPI_TYPE, result);


		if ("0F0D".equals(vid)) {

			if ("00CB".equals(pid) || "007D".equals(pid) || "0080".equals(pid)) {

				if ("00CB".equals(pid) || "007D".equals(pid)) {
					result = 400;
					PreferenceUtil.setIntData(context, Constant.DPI_TYPE, result);
				}
				else {
					result = 200;

					PreferenceUtil.setIntData(context, Constant.DPI_TYPE, result);
				}

			}

		}
	}

	/**
	 * Reads the versionName of this app's own package and returns the empty string if the lookup
	 * throws NameNotFoundException. versionName can itself be null when the manifest sets none.
	 */
	public static String getVersion(Context context) {
		String version = "";
		try {
			PackageInfo pi = context.getPackageManager()
					.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Returns the integer versionCode of the running app, or 0 if the package lookup fails. The
	 * parameter must be an Activity because the package name comes from getApplication().
	 */
	public static int getVersionCode(Activity context) {

		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager()
					.getPackageInfo(context.getApplication().getPackageName(), 0);
			versionCode = pi.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Shows or hides the soft keyboard for editText, looking the manager up only once and keeping
	 * it in the static imm field. Hiding uses the EditText's window token, so the view has to be
	 * attached to a window for that call to target it. Flags 0 asks for a plain show or hide with
	 * no extra conditions.
	 */
	public static void hideOrShowSoftInput(Context context, boolean isShowSoft,EditText editText) {
		if (imm == null) {
			imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		if (isShowSoft) {
			imm.showSoftInput(editText, 0);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	};


	/**
	 * Sets the soft input mode of the Activity's window to always hidden. The setting stays on
	 * that window after this call, not just for the current focus, until the mode is changed
	 * again.
	 */
	public static void hideSystemKeyBoard(Activity ac) {
		ac.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * 读取 assets/data/update.txt 的前两个字节，作为强制升级标识返回
	 */
	public static String forcedUpdate(Context context) {
		// Looks the file up on the class path through the class loader of the context's class and
		// returns at most two characters.
		String forcedUpdateStr = "";

		try {
			InputStream inputStream = context.getClass().getClassLoader().getResourceAsStream("assets/data/update.txt");
			final int byteUpdate = 2;
			byte[] buffer = new byte[byteUpdate];

			// One read fills up to two bytes, and slots it does not fill stay zero. If the
			// resource cannot be read, the IOException is printed and the empty string is
			// returned.
			inputStream.read(buffer);
			// Decodes with the platform default charset. trim() strips the zero padding along with
			// spaces and newlines, so a file holding "1" gives "1" and an empty file gives "".
			forcedUpdateStr = new String(buffer, 0, buffer.length).trim();
			}catch (IOException e){
			e.printStackTrace();
		}

		return forcedUpdateStr;
	}
}
