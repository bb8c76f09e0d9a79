/*
 * Callback that receives a byte array together with an int type.
 */
package com.zalnenix.keyboard.inter;

public interface BleReceiveData {
    void receive(byte[] data, int type);
}
