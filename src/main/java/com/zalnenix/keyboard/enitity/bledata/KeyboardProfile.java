/*
 * Describes one profile as five int arrays and two int fields behind plain getters and setters,
 * with arrays stored and returned by reference. It is Serializable but declares no
 * serialVersionUID, so Java serialization computes one from the class shape. Adding, removing or
 * retyping a field can therefore stop older serialized data from reading back.
 */
package com.zalnenix.keyboard.enitity.bledata;

import java.io.Serializable;

public class KeyboardProfile implements Serializable{

	private int[] ProfileInformation;
	private int[] ProfileName;
	private int[] ProfilePictureID;
	private int[] KeyboardDat;
	private int LR3DPMode;
	private int BlackLEDState;
	private int[] REV0;

	public int[] getProfileInformation() {
		return ProfileInformation;
	}

	public void setProfileInformation(int[] profileInformation) {
		ProfileInformation = profileInformation;
	}

	public int[] getProfileName() {
		return ProfileName;
	}

	public void setProfileName(int[] profileName) {
		ProfileName = profileName;
	}

	public int[] getProfilePictureID() {
		return ProfilePictureID;
	}

	public void setProfilePictureID(int[] profilePictureID) {
		ProfilePictureID = profilePictureID;
	}

	public int[] getKeyboardDat() {
		return KeyboardDat;
	}

	public void setKeyboardDat(int[] keyboardDat) {
		KeyboardDat = keyboardDat;
	}

	/**
	 * The accessors here are spelled LR3DPMode, while Parameter spells its own LR3DPmode; the two
	 * are separate fields.
	 */
	public int getLR3DPMode() {
		return LR3DPMode;
	}

	public void setLR3DPMode(int lR3DPMode) {
		LR3DPMode = lR3DPMode;
	}

	public int getBlackLEDState() {
		return BlackLEDState;
	}

	public void setBlackLEDState(int blackLEDState) {
		BlackLEDState = blackLEDState;
	}

	public int[] getREV0() {
		return REV0;
	}

	public void setREV0(int[] rEV0) {
		REV0 = rEV0;
	}

}
