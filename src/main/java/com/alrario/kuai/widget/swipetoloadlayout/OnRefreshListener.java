/*
 * Run by SwipeToLoadLayout on a posted message after a drag release or setRefreshing(true) starts
 * a refresh.
 */
package com.alrario.kuai.widget.swipetoloadlayout;

/**
 * Callback run when a refresh starts.
 */
public interface OnRefreshListener {
    void onRefresh();
}
