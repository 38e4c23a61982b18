/*
 * Run by SwipeToLoadLayout on a posted message after setLoadingMore(true) starts loading.
 */
package com.alrario.kuai.widget.swipetoloadlayout;

/**
 * Callback run when a load-more starts.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
