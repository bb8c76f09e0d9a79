/*
 * A serializable value object. id, nowPosition and deletePostion have getters and setters; prfix
 * can only be set.
 */
package com.zalnenix.keyboard.enitity;

import java.io.Serializable;

/**
 * One row of a profile position table. Unset fields stay 0 or null.
 */
public class NewProfilePos implements Serializable {
	private int id;
	private int nowPosition;
	/**
	 * Held as a String, unlike the int nowPosition.
	 */
	private String deletePostion;
	private String prfix;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNowPosition() {
		return nowPosition;
	}

	public void setNowPosition(int nowPosition) {
		this.nowPosition = nowPosition;
	}

	public String getDeletePostion() {
		return deletePostion;
	}

	public void setDeletePostion(String deletePostion) {
		this.deletePostion = deletePostion;
	}

	public void setPrfix(String prfix) {
		this.prfix = prfix;
	}

}
