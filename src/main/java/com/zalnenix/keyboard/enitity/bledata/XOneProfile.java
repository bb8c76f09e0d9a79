/*
 * Describes one profile as three int arrays plus a list of Parameter sets, all Serializable, so
 * the profile can go through Java serialization as one graph. Accessors store and return the
 * caller's array and list objects without copying.
 */
package com.zalnenix.keyboard.enitity.bledata;

import java.io.Serializable;
import java.util.List;

public class XOneProfile implements Serializable {

	private int[] ProfileInformation;
	private int[] ProfileName;
	private int[] ProfilePictureID;
	private int[] REV0;
	/**
	 * Serializing this profile needs a list implementation that is itself Serializable, as
	 * ArrayList and LinkedList are. Parameter.deepClone copies one element, not the whole list.
	 */
	private List<Parameter> ProfileSetDat;

	public int[] getREV0() {
		return REV0;
	}

	public void setREV0(int[] rev0) {
		this.REV0 = rev0;
	}

	public List<Parameter> getProfileSetDat() {
		return ProfileSetDat;
	}

	public void setProfileSetDat(List<Parameter> ProfileSetDat) {
		this.ProfileSetDat = ProfileSetDat;
	}

	public int[] getProfileInformation() {
		return ProfileInformation;
	}

	public void setProfileInformation(int[] profileInformation) {
		this.ProfileInformation = profileInformation;
	}

	public int[] getProfileName() {
		return ProfileName;
	}

	public void setProfileName(int[] profileName) {
		this.ProfileName = profileName;
	}

	public int[] getProfilePictureID() {
		return ProfilePictureID;
	}

	public void setProfilePictureID(int[] profilePictureID) {
		this.ProfilePictureID = profilePictureID;
	}

}
