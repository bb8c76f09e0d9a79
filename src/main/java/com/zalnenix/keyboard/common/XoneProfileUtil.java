/*
 * Parses raw profile buffers of int values into XOneProfile, Parameter and State_Mask objects,
 * keeping only the low 8 bits of each value read. Byte2Profile checks for a length of 404, copies
 * fixed slices at set offsets and hands each 148-value parameter block to Byte2Paramter.
 * Byte2Paramter in turn passes its two state bytes to Byte2Sate_Mask. The methods keep no state
 * and build new objects on every call. Byte2Profile and Byte2Paramter return null for a wrong
 * input length rather than throwing.
 */
package com.zalnenix.keyboard.common;

import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.enitity.bledata.State_Mask;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;

import java.util.ArrayList;
import java.util.List;

public class XoneProfileUtil {
	
	// Layout: info(4), name(64), picture id(16), two parameter sets(148 each), reserved(24)
	public static XOneProfile Byte2Profile(int[] data){
		XOneProfile xOneProfile = new XOneProfile();
		if(data.length != 404)
			xOneProfile = null;
		else{
		// Each &0xFF keeps only the low byte, so -1 becomes 255 and 300 becomes 44.
		int[] proInfor = new int[4];
		for(int i = 0;i<proInfor.length;i++)
			proInfor[i] = data[i]&0xFF;
		xOneProfile.setProfileInformation(proInfor);
		int[] proName = new int[64];
		for(int i = 0;i<proName.length;i++)
			proName[i] = data[i+4]&0xFF;
		xOneProfile.setProfileName(proName);
		int[] proId = new int[16];
		for(int i = 0;i<proId.length;i++)
			proId[i] = data[i+68]&0xFF;
		xOneProfile.setProfilePictureID(proId);
		
		// The reserved tail starts at 68+16+148+148 = 380 and runs to 403, the last index of the
		// 404-value buffer.
		int[] proRev0 = new int[24];
		for(int i = 0;i<proRev0.length;i++)
			proRev0[i] = data[i+68+16+148+148]&0xFF;
		xOneProfile.setREV0(proRev0);
		
		// The first set starts at 84, right after the picture id, and the second at 232; adding
		// them in this order keeps set one at list index 0.
		int[] proOne = new int[148];
		for(int i = 0;i<proOne.length;i++)
			proOne[i] = data[i+68+16]&0xFF;
		// The slice is always 148 long here, so the result is never null.
		Parameter paramterOne = Byte2Paramter(proOne);
		int[] proTwo = new int[148];
		for(int i = 0;i < proTwo.length;i++)
			proTwo[i] = data[i+68+16+148]&0xFF;
		Parameter paramterTwo = Byte2Paramter(proTwo);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(paramterOne);
		list.add(paramterTwo);
		xOneProfile.setProfileSetDat(list);
		
		}
		return xOneProfile;
	}
	/**
	 * Splits a 148-value parameter block into fields at fixed offsets, from the key moves at 0 to
	 * 47 through the reserved tail at 125 to 147; any other length returns null.
	 */
	public static Parameter Byte2Paramter(int[] data){
		Parameter paramter = new Parameter();
		if(data.length != 148)
			paramter = null;
		else{
		int[] keyMove = new int[48];
		for(int i = 0; i < 48;i++)
			keyMove[i] = data[i]&0xFF;
		paramter.setKeyMove(keyMove);
		
		int LR3DPmode = data[48]&0xFF;
		paramter.setLR3DPmode(LR3DPmode);
		
		int[] REV0 = new int[11];
		for(int i = 0;i< 11;i++)
			REV0[i] = data[i+49]&0xFF;
		paramter.setREV0(REV0);
		
		// Values 60 and 61 are decoded into individual flag bits instead of being stored raw.
		int[] DeviceState = new int[2];
		for(int i = 0;i< 2;i++)
			DeviceState[i] = data[i+60]&0xFF;
		paramter.setDeviceState(Byte2Sate_Mask(DeviceState));
	
		int Snipe_X = data[62]&0xFF;
		paramter.setSnipe_X(Snipe_X);
		
		int Snipe_Y = data[63]&0xFF;
		paramter.setSnipe_Y(Snipe_Y);
		
		int Quick = data[64]&0xFF;
		paramter.setQuick(Quick);
		
		int Walk = data[65]&0xFF;
		paramter.setWalk(Walk);
		
		int MicVolume = data[66]&0xFF;
		paramter.setMicVolume(MicVolume);
		
		int HeadseMix = data[67]&0xFF;
		paramter.setHeadseMix(HeadseMix);
		
		// Two-value fields keep both bytes separately, in read order; nothing here combines them
		// into one number, so the byte order is left to whoever reads them.
		int[] ADSDelay = new int[2];
		ADSDelay[0] = data[68]&0xFF;
		ADSDelay[1] = data[69]&0xFF;
		paramter.setADSDelay(ADSDelay);
		
		int[] REV1 = new int[2];
		REV1[0] = data[70]&0xFF;
		REV1[1] = data[71]&0xFF;
		paramter.setREV1(REV1);
		
		int[] REV2 = new int[12];
		for(int i = 0;i<12;i++)
			REV2[i] = data[i+72]&0xFF;
		paramter.setREV2(REV2);
		
		int[] Mouse_Speed_X = new int[2];
		Mouse_Speed_X[0] = data[84]&0xFF;
		Mouse_Speed_X[1] = data[85]&0xFF;
		paramter.setMouse_Speed_X(Mouse_Speed_X);
		
		int[] Mouse_Speed_Y = new int[2];
		Mouse_Speed_Y[0] = data[86]&0xFF;
		Mouse_Speed_Y[1] = data[87]&0xFF;
		paramter.setMouse_Speed_Y(Mouse_Speed_Y);
		
		int Mouse_Deadzone = data[88]&0xFF;
		paramter.setMouse_Deadzone(Mouse_Deadzone);
		
		int Mouse_DPI = data[89]&0xFF;
		paramter.setMouse_DPI(Mouse_DPI);
		
		int[] REV3 = new int[2];
		REV3[0] = data[90]&0xFF;
		REV3[1] = data[91]&0xFF;
		paramter.setREV3(REV3);
		
		int[] Mouse_XY = new int[4];
		for(int i = 0; i < 4; i++ )
			Mouse_XY[i] = data[i+92]&0xFF;
		paramter.setMouse_XY(Mouse_XY);
		
		int Mouse_TrackType = data[96]&0xFF;
		paramter.setMouse_TrackType(Mouse_TrackType);
        
		// Track takes the 21 values from 97 to 117, which leaves 118 and 119 for the two game dead
		// zones.
		int[] Track = new int[21];
		for(int i = 0; i < 21; i++)
			Track[i] = data[i+97]&0xFF;
		paramter.setTrack(Track);
		
		int GameDeadzone_X = data[118]&0xFF;
		paramter.setGameDeadzone_X(GameDeadzone_X);
		
		int GameDeadzone_Y = data[119]&0xFF;
		paramter.setGameDeadzone_Y(GameDeadzone_Y);
		
		int[] Correction_A = new int[4];
		for(int i = 0; i < 4; i++)
			Correction_A[i] = data[i+120]&0xFF;
		paramter.setCorrection_A(Correction_A);
		
		int Correction_B = data[124]&0xFF;
		paramter.setCorrection_B(Correction_B);
		
		// 125 + 23 = 148, so this slice ends exactly at the block's last value.
		int REV5[] = new int[23];
		for(int i = 0; i < 23; i++)
			REV5[i] = data[i+125]&0xFF;
		paramter.setREV5(REV5);
		}
		
		return paramter;
	}
	/**
	 * Reads only the first two values, so an array shorter than two throws
	 * ArrayIndexOutOfBoundsException, and any extra values are ignored.
	 */
	public static State_Mask Byte2Sate_Mask(int[] bytes){
		State_Mask state_Mask = new State_Mask();
		int byte1 = bytes[0]&0xFF;
		int byte2 = bytes[1]&0xFF;
		// Each flag is a single bit, LSB first
		int BlackLEDState = 0x00000001 & (byte1>>0);
		int SnipeHold = 0x00000001 & (byte1>>1);		
		int QuickHold = 0x00000001 & (byte1>>2);
		int WalkHold = 0x00000001 & (byte1>>3);
		int ADSUserNormal = 0x00000001 & (byte1>>4);
		int ADSLock = 0x00000001 & (byte1>>5);
		int YReversal = 0x00000001 & (byte1>>6);
		int DPADKeyMode = 0x00000001 & (byte1>>7);			
		// The second byte fills Res10 to Res17 from bit 0 to bit 7 in the same way.
		int Res10 = 0x00000001 & (byte2>>0);
		int Res11 = 0x00000001 & (byte2>>1);
		int Res12 = 0x00000001 & (byte2>>2);
		int Res13 = 0x00000001 & (byte2>>3);
		int Res14 = 0x00000001 & (byte2>>4);
		int Res15 = 0x00000001 & (byte2>>5);
		int Res16 = 0x00000001 & (byte2>>6);
		int Res17 = 0x00000001 & (byte2>>7);
		state_Mask.setDPADKeyMode(DPADKeyMode);
		state_Mask.setYReversal(YReversal);
		state_Mask.setADSLock(ADSLock);
		state_Mask.setADSUserNormal(ADSUserNormal);
		state_Mask.setWalkHold(WalkHold);
		state_Mask.setQuickHold(QuickHold);
		state_Mask.setSnipeHold(SnipeHold);
		state_Mask.setBlackLEDState(BlackLEDState);
		state_Mask.setRes17(Res17);
		state_Mask.setRes16(Res16);
		state_Mask.setRes15(Res15);
		state_Mask.setRes14(Res14);
		state_Mask.setRes13(Res13);
		state_Mask.setRes12(Res12);
		state_Mask.setRes11(Res11);
		state_Mask.setRes10(Res10);
		return state_Mask;
		
	}
}
