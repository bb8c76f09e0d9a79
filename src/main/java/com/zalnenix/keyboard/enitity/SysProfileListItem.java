/*
 * A serializable record with six fields; id, name, prefrenceName and flag have getters, while
 * state and deviceType have setters only.
 */
package com.zalnenix.keyboard.enitity;

import java.io.Serializable;

/**
 * One row of tSysprofile. Unset fields stay 0 or null.
 */
public class SysProfileListItem implements Serializable {
	/**
	 * In the sync test, ids run from 0 to 15, and id / 8 gives the mode group a row belongs to.
	 */
	private int id;
	private String name;
	private String prefrenceName;
	private int state;
	private int deviceType;
	/**
	 * The sync test expects 1 only on the slot the device reports as active in each group, and 0
	 * on the rest.
	 */
	private int flag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrefrenceName() {
		return prefrenceName;
	}

	public void setPrefrenceName(String prefrenceName) {
		this.prefrenceName = prefrenceName;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
