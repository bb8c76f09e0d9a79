/*
 * Listener interface reporting a click by its int position.
 */
package com.zalnenix.keyboard.inter;

public interface BleDeviceListner {
    void onClick(int position);
}
