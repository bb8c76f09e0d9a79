/*
 * Callback interface reporting a touch by its int type.
 */
package com.zalnenix.keyboard.inter;

public interface ResponseOnTouch {
    void onTouchResponse(int type);
}
