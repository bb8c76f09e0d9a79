/*
 * Three hooks: register, unregister, and update mouse information.
 */
package com.zalnenix.keyboard.inter;

public interface NotifyBroadcast {
    void registerBroadcast();

    void unRegisterBroadcast();

    void updateMouseInfo();
}
