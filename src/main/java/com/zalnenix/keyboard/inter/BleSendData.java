/*
 * Callback that sends a byte array together with an int type.
 */
package com.zalnenix.keyboard.inter;

public interface BleSendData {
    void send(byte[] data, int type);
}
