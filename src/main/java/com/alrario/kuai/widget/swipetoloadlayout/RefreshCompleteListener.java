package com.alrario.kuai.widget.swipetoloadlayout;

/**
 * Callback run once a refresh has completed.
 */
public interface RefreshCompleteListener {
    void onRefreshComplete();
}
