/*
 * Parses a 256-value profile array into a KeyboardProfile, reading the same offsets that
 * ProfileUtil.Profile2Ints writes for that type. Any other length returns null.
 */
package com.zalnenix.keyboard.common;

import com.zalnenix.keyboard.enitity.bledata.KeyboardProfile;

public class KeyboardUtil {

	public static KeyboardProfile Byte2Profile(int [] data){
		KeyboardProfile profile = new KeyboardProfile();
		// Layout: 0–3 information, 4–67 name, 68–83 picture ID, 84–179 keyboard data, 180 mode,
		// 181 LED state, 182–255 reserved. Array runs keep only the low 8 bits through & 0xFF,
		// while 180 and 181 are copied as is.
		if(data.length == 256){
			//配置文件
			int[] Information = new int[4];
			for(int i=0;i<4;i++){
				Information[i] = (data[i] & 0xFF);
			}
			profile.setProfileInformation(Information);

			//配置文件名字
			int[] Name = new int[64];
			for(int i=0;i<64;i++){
				Name[i] = (data[i+4] & 0xFF);
			}
			profile.setProfileName(Name);
			//封面ID
			int[] PictureID = new int[16];
			for(int i=0;i<16;i++){
				PictureID[i] = (data[i+68] & 0xFF);
			}
			profile.setProfilePictureID(PictureID);
			//键盘配置文件
			int[] KeyboardDat = new int [96];

			for(int i=0;i<96;i++){
				KeyboardDat[i] = (data[i+84] & 0xFF);
			}
			profile.setKeyboardDat(KeyboardDat);

			profile.setLR3DPMode(data[180]);

			profile.setBlackLEDState(data[181]);
			int[] REV0 = new int[74];
			for(int i=0;i<74;i++){
				REV0[i] = (data[i+182] & 0xFF);
			}
			profile.setREV0(REV0);	
		}else{
			profile = null;
		}
		return profile;
	}

}
