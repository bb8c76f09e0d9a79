/*
 * Holds one grid entry as five mutable values: an image id, a profile name, a number, an
 * FnAssemble string and a flag, each read and written through a plain getter and setter with no
 * checks.
 */
package com.zalnenix.keyboard.enitity;

public class GridItem {
	private int imgId;
	private String profoleName;
	private int number;
	private String FnAssemble;
	private int flag;

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getProfoleName() {
		return profoleName;
	}

	public void setProfoleName(String profoleName) {
		this.profoleName = profoleName;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getFnAssemble() {
		return FnAssemble;
	}

	public void setFnAssemble(String fnAssemble) {
		FnAssemble = fnAssemble;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
