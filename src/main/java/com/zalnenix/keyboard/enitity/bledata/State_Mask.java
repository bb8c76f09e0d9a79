/*
 * Holds sixteen int settings, eight named ones and eight numbered res10 to res17, each with its
 * own getter and setter. Every value is a full int; nothing here limits them to zero and one or
 * packs them into bits. It is Serializable because Parameter keeps one as DeviceState and
 * deepClone serializes it along with the rest.
 */
package com.zalnenix.keyboard.enitity.bledata;

import java.io.Serializable;

public class State_Mask implements Serializable{
	/**
	 * This is separate from KeyboardProfile's field of the same name; setting one does not change
	 * the other.
	 */
	private int BlackLEDState;
	private int SnipeHold;
	private int QuickHold;
	private int WalkHold;
	private int ADSUserNormal;
	private int ADSLock;
	private int YReversal;
	private int DPADKeyMode;
	/**
	 * The numbered fields behave the same as the named ones and stay zero until set.
	 */
	private int res10;
	private int res11;
	private int res12;
	private int res13;
	private int res14;
	private int res15;
	private int res16;
	private int res17;

	public int getBlackLEDState() {
		return BlackLEDState;
	}

	public void setBlackLEDState(int blackLEDState) {
		BlackLEDState = blackLEDState;
	}

	public int getSnipeHold() {
		return SnipeHold;
	}

	public void setSnipeHold(int snipeHold) {
		SnipeHold = snipeHold;
	}

	public int getQuickHold() {
		return QuickHold;
	}

	public void setQuickHold(int quickHold) {
		QuickHold = quickHold;
	}

	public int getWalkHold() {
		return WalkHold;
	}

	public void setWalkHold(int walkHold) {
		WalkHold = walkHold;
	}

	public int getADSUserNormal() {
		return ADSUserNormal;
	}

	public void setADSUserNormal(int aDSUserNormal) {
		ADSUserNormal = aDSUserNormal;
	}

	public int getADSLock() {
		return ADSLock;
	}

	public void setADSLock(int aDSLock) {
		ADSLock = aDSLock;
	}

	public int getYReversal() {
		return YReversal;
	}

	public void setYReversal(int yReversal) {
		YReversal = yReversal;
	}

	public int getDPADKeyMode() {
		return DPADKeyMode;
	}

	public void setDPADKeyMode(int dPADKeyMode) {
		DPADKeyMode = dPADKeyMode;
	}

	public int getRes10() {
		return res10;
	}

	public void setRes10(int res10) {
		this.res10 = res10;
	}

	public int getRes11() {
		return res11;
	}

	public void setRes11(int res11) {
		this.res11 = res11;
	}

	public int getRes12() {
		return res12;
	}

	public void setRes12(int res12) {
		this.res12 = res12;
	}

	public int getRes13() {
		return res13;
	}

	public void setRes13(int res13) {
		this.res13 = res13;
	}

	public int getRes14() {
		return res14;
	}

	public void setRes14(int res14) {
		this.res14 = res14;
	}

	public int getRes15() {
		return res15;
	}

	public void setRes15(int res15) {
		this.res15 = res15;
	}

	public int getRes16() {
		return res16;
	}

	public void setRes16(int res16) {
		this.res16 = res16;
	}

	public int getRes17() {
		return res17;
	}

	public void setRes17(int res17) {
		this.res17 = res17;
	}

}
