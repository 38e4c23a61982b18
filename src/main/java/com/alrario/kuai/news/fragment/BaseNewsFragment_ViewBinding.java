/*
 * Connects BaseNewsFragment's RecyclerView and AutoSwipeRefreshLayout fields to the views with the
 * matching ids in the inflated layout, and fails with an exception if either view is absent or of
 * another type; unbind clears both fields and the target.
 */
package com.alrario.kuai.news.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrario.kuai.R;
import com.alrario.kuai.widget.AutoSwipeRefreshLayout;

public class BaseNewsFragment_ViewBinding<T extends BaseNewsFragment> implements Unbinder {
    protected T target;

    public BaseNewsFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.nesRecyclerView = Utils.findRequiredViewAsType(source, R.id.nes_recyclerView, "field 'nesRecyclerView'", RecyclerView.class);
        target.newsSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.news_swipeRefreshLayout, "field 'newsSwipeRefreshLayout'", AutoSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nesRecyclerView = null;
        target.newsSwipeRefreshLayout = null;

        this.target = null;
    }
}
