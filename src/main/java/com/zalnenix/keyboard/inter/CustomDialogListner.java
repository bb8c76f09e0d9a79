/*
 * Listener interface that forwards a click on an Android View.
 */
package com.zalnenix.keyboard.inter;

import android.view.View;

public interface CustomDialogListner {
    void onClick(View view);
}
