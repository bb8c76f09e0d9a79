/*
 * Callback interface with one method that passes back an int.
 */
package com.zalnenix.keyboard.inter;

public interface AssignDialogListener {

    void assignBack(int num);
}
