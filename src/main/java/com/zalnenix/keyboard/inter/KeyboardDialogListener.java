/*
 * Callback that returns a type string and two int keys.
 */
package com.zalnenix.keyboard.inter;

/**
 * 键盘设置回调
 */
public interface KeyboardDialogListener {

    void keyboardBack(String type, int key1, int key2);

}
