/*
 * Callback interface with one method that takes an int.
 */
package com.zalnenix.keyboard.inter;

public interface RedPointCallBack {
    void redPoint(int num);
}
