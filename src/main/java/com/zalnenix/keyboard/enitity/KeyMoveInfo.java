/*
 * Carries a button name, a key move string, a single int xoneKeyMoveData and an int array
 * keyMoveData through plain accessors, with no checks between them.
 */
package com.zalnenix.keyboard.enitity;

public class KeyMoveInfo {
	private String buttonName;
	private String keyMove;
	private int xoneKeyMoveData;
	public int getXoneKeyMoveData() {
		return xoneKeyMoveData;
	}

	public void setXoneKeyMoveData(int xoneKeyMoveData) {
		this.xoneKeyMoveData = xoneKeyMoveData;
	}

	/**
	 * The setter and getter pass the same array reference, so a caller's later edits to the array
	 * show up here.
	 */
	private int[] keyMoveData;

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public String getKeyMove() {
		return keyMove;
	}

	public void setKeyMove(String keyMove) {
		this.keyMove = keyMove;
	}

	public int[] getKeyMoveData() {
		return keyMoveData;
	}

	public void setKeyMoveData(int[] keyMoveData) {
		this.keyMoveData = keyMoveData;
	}

}
