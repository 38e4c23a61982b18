/*
 * Makes RecyclerView items of one chosen view type fill a whole row, whether the list uses a grid
 * or a staggered grid. Grid lists get this once, by wrapping the span lookup; staggered lists need
 * it set on each view holder as it is bound.
 */
package com.ixtaro.stickyitemdecoration;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Dependent on android.support.v7.widget.GridLayoutManager
 */
public class SpanUtils {

    /**
     * 给RecyclerView设置好LayoutManager为GridLayoutManager，然后再执行此更改
     */
    public static void applyGridSpan(final RecyclerView recyclerView, final RecyclerView.Adapter adapter, final int viewType) {
        // If the layout manager is not a GridLayoutManager (or is not set yet), nothing is
        // changed.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager)manager;
            // The current lookup is kept so that items of other view types keep their old span
            // sizes; each call wraps the previous lookup once more.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, an item of the chosen type gets span 3, and any
                    // other item gets the old lookup's size, or 1 if there is none.
                    return adapter.getItemViewType(position) == viewType ? gridLayoutManager.getSpanCount()
                            : originalLookup != null ? originalLookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    /**
     * Call this for each bound holder: the position is read at that moment, and other types are
     * set back to false, so a recycled view does not keep a full span.
     */
    public static void applyStaggeredFullSpan(final RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter, int viewType) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams){
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            p.setFullSpan(adapter.getItemViewType(holder.getLayoutPosition()) == viewType);
        }
    }
}
