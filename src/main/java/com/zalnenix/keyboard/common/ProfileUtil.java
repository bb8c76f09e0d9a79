/*
 * Serializes profile objects into flat int arrays: a KeyboardProfile becomes 256 values and an
 * XOneProfile 404 values. Each array is laid out as fixed runs of information, name, picture ID,
 * settings and reserved fields. The XOneProfile form embeds two Parameter blocks built by
 * Parameter2Ints, which packs one parameter set into 149 values, including two values built from
 * eight flags each.
 */
package com.zalnenix.keyboard.common;

import com.zalnenix.keyboard.enitity.bledata.KeyboardProfile;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.enitity.bledata.State_Mask;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;

public class ProfileUtil {
	/**组装xOneProfile里的数据 转成ints[]*/
	public static int[] Profile2Ints(XOneProfile data){
		int[] profile = new int[404];
		for(int i=0;i<4; i++){
			profile[i]=data.getProfileInformation()[i];
		}
		for(int i=4;i<68; i++){
			profile[i]=data.getProfileName()[i-4];
		}
		for(int i=68;i<84;i++){
			profile[i]=data.getProfilePictureID()[i-68];
		}
		// The first Parameter fills offsets 84–231, which is 148 values, so index 148 of its 149
		// is not copied. The second fills all 149 values at 232–380, and REV0 supplies the last
		// 23. getProfileSetDat must hold at least two entries.
		for(int i=84;i<232;i++){
			profile[i]=Parameter2Ints(data.getProfileSetDat().get(0))[i-84];
		}
		for(int i=232;i<381;i++){
			profile[i]=Parameter2Ints(data.getProfileSetDat().get(1))[i-232];
		}
		for(int i=381;i<404;i++){
			profile[i]=data.getREV0()[i-381];
		}
		return profile;
	}

	/**组装一个KeyboardProfile里的数据 转成ints[]*/
	public static int[] Profile2Ints(KeyboardProfile data){
		int[] profile = new int[256];
		for(int i=0;i<4; i++){
			profile[i]=data.getProfileInformation()[i];
		}
		for(int i=4;i<68; i++){
			profile[i]=data.getProfileName()[i-4];
		}
		for(int i=68;i<84;i++){
			profile[i]=data.getProfilePictureID()[i-68];
		}
		// These offsets match the ones KeyboardUtil.Byte2Profile reads: keyboard data at 84–179,
		// mode at 180, LED state at 181 and reserved values at 182–255.
		for(int i=84;i<180;i++){
			profile[i]=data.getKeyboardDat()[i-84];
		}
		profile[180] = data.getLR3DPMode();
		profile[181] = data.getBlackLEDState();
		for(int i=182;i<256;i++){
			profile[i]=data.getREV0()[i-182];
		}
		return profile;
	}


	/**组装Parameter一个数据 转成ints[]*/
	private static int[] Parameter2Ints(Parameter data){
		int[] ints = new int[149];
		for(int i=0;i<48;i++){
			ints[i]=data.getKeyMove()[i];
		}
		ints[48]=data.getLR3DPmode();
		for(int i=49;i<60;i++){
			ints[i]=data.getREV0()[i-49];
		}
		State_Mask DeviceState =data.getDeviceState();
		// The eight flags are joined as text and parsed in base 2, with the first getter as the
		// top bit. For example, flags 1,0,0,0,0,0,0,1 give "10000001", which is 129. Each flag
		// must render as 0 or 1, or Integer.valueOf throws NumberFormatException.
		ints[60]=Integer.valueOf(DeviceState.getDPADKeyMode() + ""
				+ DeviceState.getYReversal() + ""
				+ DeviceState.getADSLock() + ""
				+ DeviceState.getADSUserNormal() + ""
				+ DeviceState.getWalkHold() + ""
				+ DeviceState.getQuickHold() + ""
				+ DeviceState.getSnipeHold() + ""
				+ DeviceState.getBlackLEDState(),2);
		// Same packing for the reserved flags, with Res17 as the top bit and Res10 as the bottom
		// bit.
		ints[61]=Integer.valueOf(DeviceState.getRes17() + ""
				+ DeviceState.getRes16() + ""
				+ DeviceState.getRes15() + ""
				+ DeviceState.getRes14() + ""
				+ DeviceState.getRes13() + ""
				+ DeviceState.getRes12() + ""
				+ DeviceState.getRes11() + ""
				+ DeviceState.getRes10(),2);
		ints[62]=data.getSnipe_X();
		ints[63]=data.getSnipe_Y();
		ints[64]=data.getQuick();
		ints[65]=data.getWalk();
		ints[66]=data.getMicVolume();
		ints[67]=data.getHeadseMix();
		for(int i=68;i<70;i++){
			ints[i]=data.getADSDelay()[i-68];
		}
		for(int i=70;i<72;i++){
			ints[i]=data.getREV1()[i-70];
		}
		for(int i=72;i<84;i++){
			ints[i]=data.getREV2()[i-72];
		}
		for(int i=84;i<86;i++){
			ints[i]=data.getMouse_Speed_X()[i-84];
		}
		for(int i=86;i<88;i++){
			ints[i]=data.getMouse_Speed_Y()[i-86];
		}
		ints[88]=data.getMouse_Deadzone();
		ints[89]=data.getMouse_DPI();
		for(int i=90;i<92;i++){
			ints[i]=data.getREV3()[i-90];
		}
		for(int i=92;i<96;i++){
			ints[i]=data.getMouse_XY()[i-92];
		}
		ints[96]=data.getMouse_TrackType();
		for(int i=97;i<118;i++){
			ints[i]=data.getTrack()[i-97];
		}
		ints[118]=data.getGameDeadzone_X();
		ints[119]=data.getGameDeadzone_Y();
		for(int i=120;i<124;i++){
			ints[i]=data.getCorrection_A()[i-120];
		}
		ints[124]=data.getCorrection_B();
		// REV5 fills 125–147, so ints[148] keeps its default of 0.
		for(int i=125;i<148;i++){
			ints[i]=data.getREV5()[i-125];
		}
		return ints;
	}
}
