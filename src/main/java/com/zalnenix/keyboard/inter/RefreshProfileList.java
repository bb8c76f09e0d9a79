/*
 * Callback interface with a single no-argument refresh method.
 */
package com.zalnenix.keyboard.inter;

/**
 * 刷新列表回调
 */
public interface RefreshProfileList {

    void refresh();

}
