package com.alrario.kuai.widget.swipetoloadlayout;

/**
 * Callback run once a load-more has completed.
 */
public interface LoadMoreCompleteListener {
    void onLoadMoreComplete();
}
