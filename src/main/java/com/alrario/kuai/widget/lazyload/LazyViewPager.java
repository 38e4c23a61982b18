/*
 * Adds only the code and XML constructors to ViewPager; the lazy adding is done by
 * LazyFragmentPagerAdapter through setPrimaryItem, which the pager calls as usual.
 */
package com.alrario.kuai.widget.lazyload;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager for LazyFragmentPagerAdapter, which adds lazy pages as they become current.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
