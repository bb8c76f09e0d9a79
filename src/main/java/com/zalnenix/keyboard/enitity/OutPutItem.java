/*
 * Pairs an image id with an image number, both ints that stay zero until set.
 */
package com.zalnenix.keyboard.enitity;

public class OutPutItem {
	private int imgId;
	private int imgNumber;

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public int getImgNumber() {
		return imgNumber;
	}

	public void setImgNumber(int imgNumber) {
		this.imgNumber = imgNumber;
	}

}
