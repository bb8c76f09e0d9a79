/*
 * Groups six int arrays, DeviceName, ProfileNumber, MemoryDataFlag and REV0 to REV2, each null
 * until its setter runs. Setters store the caller's array and getters hand back that same array,
 * so no copy is made and edits through either side are shared. Nothing here checks array length or
 * contents.
 */
package com.zalnenix.keyboard.enitity.bledata;

public class Global {
	private int[] DeviceName;
	private int[] ProfileNumber;
	private int[] MemoryDataFlag;
	private int[] REV0;
	private int[] REV1;
	private int[] REV2;
	public int[] getDeviceName() {
		return DeviceName;
	}
	public void setDeviceName(int[] deviceName) {
		DeviceName = deviceName;
	}
	public int[] getProfileNumber() {
		return ProfileNumber;
	}
	public void setProfileNumber(int[] profileNumber) {
		ProfileNumber = profileNumber;
	}
	public int[] getMemoryDataFlag() {
		return MemoryDataFlag;
	}
	public void setMemoryDataFlag(int[] memoryDataFlag) {
		MemoryDataFlag = memoryDataFlag;
	}
	public int[] getREV0() {
		return REV0;
	}
	public void setREV0(int[] rEV0) {
		REV0 = rEV0;
	}
	public int[] getREV1() {
		return REV1;
	}
	public void setREV1(int[] rEV1) {
		REV1 = rEV1;
	}
	public int[] getREV2() {
		return REV2;
	}
	public void setREV2(int[] rEV2) {
		REV2 = rEV2;
	}
}
