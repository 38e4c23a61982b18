/*
 * Declares one no-argument callback, onRefresh, for implementers to act on.
 */
package com.alrario.kuai.widget.swipetoloadlayout;

public interface RefreshTrigger {
    void onRefresh();
}
