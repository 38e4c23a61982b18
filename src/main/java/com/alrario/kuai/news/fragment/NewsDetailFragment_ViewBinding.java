/*
 * Connects a NewsDetailFragment's views to its fields from the inflated layout root. The
 * constructor looks up the recycler view, the swipe-to-load layout and the status text view by id
 * and stores them on the fragment. It also sends clicks on the status view to the fragment's
 * onClick through a debouncing listener. unbind undoes all of this once; a second call throws.
 */
package com.alrario.kuai.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrario.kuai.R;
import com.alrario.kuai.widget.swipetoloadlayout.SwipeToLoadLayout;

public class NewsDetailFragment_ViewBinding<T extends NewsDetailFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View statusView;

    @UiThread
    public NewsDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.nesRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'nesRecyclerView'", RecyclerView.class);
        target.newsSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.news_swipeRefreshLayout, "field 'newsSwipeRefreshLayout'", SwipeToLoadLayout.class);
        // The view is looked up once without a type so that it serves both as the click source
        // and, after the cast, as the statusTv field; the description string is used in the error
        // raised if the id is missing.
        statusView = Utils.findRequiredView(source, R.id.news_status_tv, "field 'statusTv' and method 'onClick'");
        target.statusTv = Utils.castView(statusView, R.id.news_status_tv, "field 'statusTv'", TextView.class);
        statusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so bindings can be cleared just once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nesRecyclerView = null;
        target.newsSwipeRefreshLayout = null;
        target.statusTv = null;

        statusView.setOnClickListener(null);
        statusView = null;

        this.target = null;
    }
}
