/*
 * Declares one no-argument callback, onLoadMore, for implementers to act on.
 */
package com.alrario.kuai.widget.swipetoloadlayout;

public interface LoadMoreTrigger {
    void onLoadMore();
}
