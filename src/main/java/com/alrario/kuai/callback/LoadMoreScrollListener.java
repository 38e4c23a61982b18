/*
 * Tracks the scroll direction in onScrolled and checks the position in onScrollStateChanged, so
 * the two callbacks share the slidingUp flag. Subclasses override loadMore, which does nothing
 * here.
 */
package com.alrario.kuai.callback;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 上拉加载：向上滑动停止时，若最后一项（底部 footer）已完全可见则调用 loadMore()
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private boolean slidingUp = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && slidingUp) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Completely visible: a footer that shows no state has no height and is never partly visible.
            if (manager.findLastCompletelyVisibleItemPosition() >= manager.getItemCount() - 1) {
                loadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the last onScrolled before the list settles counts, so a final small reverse
        // movement clears the flag and no load happens.
        slidingUp = dy > 0;
    }

    /**
     * Empty hook. It can run again each time the user stops at the bottom, because nothing here
     * suppresses repeats.
     */
    public void loadMore() {
    }
}
