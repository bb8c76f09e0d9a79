/*
 * Wraps a byte array in a public field; the constructor keeps the given array, not a copy.
 */
package com.zalnenix.keyboard.enitity;

public class UpdateData {
	public byte[] data;

	public UpdateData(byte[] data) {
		this.data = data;
	}
}
