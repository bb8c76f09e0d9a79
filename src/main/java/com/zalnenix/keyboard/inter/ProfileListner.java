/*
 * Listener interface that passes a clicked View and its position.
 */
package com.zalnenix.keyboard.inter;

import android.view.View;

public interface ProfileListner {

    void OnClick(View view, int position);

}
