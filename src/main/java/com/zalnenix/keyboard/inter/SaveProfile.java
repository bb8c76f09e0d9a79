/*
 * Callback interface with a single no-argument save method.
 */
package com.zalnenix.keyboard.inter;

public interface SaveProfile {
    void save();
}
