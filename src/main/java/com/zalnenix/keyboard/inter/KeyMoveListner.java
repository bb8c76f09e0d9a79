/*
 * Listener interface reporting a click by its int position.
 */
package com.zalnenix.keyboard.inter;

public interface KeyMoveListner {

    void onClick(int position);
}
