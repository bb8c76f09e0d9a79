/*
 * Callback that passes a Context, an int type and a max.
 */
package com.zalnenix.keyboard.inter;

import android.content.Context;

public interface TransData {
    void Data(Context context,int type,int max);
}
