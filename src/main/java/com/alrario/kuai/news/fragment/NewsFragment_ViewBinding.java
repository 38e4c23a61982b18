/*
 * Connects NewsFragment's tab layout, more button, view pager and loading spinner to its fields
 * from the layout root. It sends clicks on three views (the more button, the search area and the
 * more area) to the fragment's single onClick through debouncing listeners, and onClick tells them
 * apart by view id. unbind nulls the four fields, removes all three listeners and clears the
 * target; a second call throws.
 */
package com.alrario.kuai.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.alrario.kuai.R;
import com.alrario.kuai.widget.lazyload.LazyViewPager;

public class NewsFragment_ViewBinding<T extends NewsFragment> implements Unbinder {
    protected T target;

    /**
     * These view references are held only so that unbind can detach the click listeners set on
     * them.
     */
    private View moreBtnView;

    private View searchView;

    private View moreView;


    @UiThread
    public NewsFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.newsTablayout = Utils.findRequiredViewAsType(source, R.id.news_tablayout, "field 'newsTablayout'", TabLayout.class);
        // The more button is both a field and a click source, so it is found untyped, cast for the
        // field, and kept for its listener.
        moreBtnView = Utils.findRequiredView(source, R.id.news_more_btn, "field 'newsMoreBtn' and method 'onClick'");
        target.newsMoreBtn = Utils.castView(moreBtnView, R.id.news_more_btn, "field 'newsMoreBtn'", Button.class);
        moreBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.newsViewPager = Utils.findRequiredViewAsType(source, R.id.news_viewPager, "field 'newsViewPager'", LazyViewPager.class);
        target.spinKitView = Utils.findRequiredViewAsType(source, R.id.news_spint_view, "field 'spinKitView'", SpinKitView.class);
        // The search and more areas get only a listener and no field, which is why their
        // description names just the method.
        searchView = Utils.findRequiredView(source, R.id.news_search_ll, "method 'onClick'");
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        moreView = Utils.findRequiredView(source, R.id.news_more_lll, "method 'onClick'");
        moreView.setOnClickListener(new DebouncingOnClickListener() {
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
        // target is null only after a previous unbind, so this guards against clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.newsTablayout = null;
        target.newsMoreBtn = null;
        target.newsViewPager = null;
        target.spinKitView = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // fragment through them.
        moreBtnView.setOnClickListener(null);
        moreBtnView = null;

        searchView.setOnClickListener(null);
        searchView = null;

        moreView.setOnClickListener(null);
        moreView = null;

        this.target = null;
    }
}
