/*
 * A serializable holder for one saved connection. mac and name can be read back; lastcontime and
 * state have setters only.
 */
package com.zalnenix.keyboard.enitity;

import java.io.Serializable;

/**
 * One row of tBleConnect. Unset fields stay 0 or null.
 */
public class BleConnectInfo implements Serializable {
	private String mac;
	private String name;
	private String lastcontime;
	private int state;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLastcontime(String lastcontime) {
		this.lastcontime = lastcontime;
	}

	public void setState(int state) {
		this.state = state;
	}

}
