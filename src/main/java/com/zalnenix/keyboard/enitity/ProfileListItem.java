/*
 * A serializable record with eleven fields and no validation. id, name, type, prefrenceName,
 * gameName, profilePos and state can be read back; path, deviceType, imgName and imgPath have
 * setters only.
 */
package com.zalnenix.keyboard.enitity;

import java.io.Serializable;

/**
 * One row of tProfile. Unset fields stay 0 or null.
 */
public class ProfileListItem implements Serializable {
	/**
	 * A long, like profilePos; the other numeric fields are int.
	 */
	private long id;
	private String name;
	private String path;
	private int type;
	private int deviceType;
	private String prefrenceName;
	private String imgName;
	private String imgPath;
	private String gameName;
	private long profilePos;
	private int state;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getPrefrenceName() {
		return prefrenceName;
	}

	public void setPrefrenceName(String prefrenceName) {
		this.prefrenceName = prefrenceName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public long getProfilePos() {
		return profilePos;
	}

	public void setProfilePos(long profilePos) {
		this.profilePos = profilePos;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
