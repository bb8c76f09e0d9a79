/*
 * Callback interface that reports an int type code.
 */
package com.zalnenix.keyboard.inter;

public interface OutPutListener {
    void onCallBack(int type);
}
