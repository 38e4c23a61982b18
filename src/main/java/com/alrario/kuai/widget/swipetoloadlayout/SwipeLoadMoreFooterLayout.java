/*
 * A FrameLayout that implements the load-more callback and all five swipe-status callbacks with
 * empty bodies, so an instance does nothing on any event. A subclass can override just the
 * callbacks it needs.
 */
package com.alrario.kuai.widget.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLoadMoreFooterLayout extends FrameLayout implements LoadMoreTrigger, SwipeStatusListener {

    /**
     * Each shorter constructor delegates to the next, passing null attributes and then a zero
     * default style attribute, so every path ends in the three-argument FrameLayout constructor.
     */
    public SwipeLoadMoreFooterLayout(Context context) {
        this(context, null);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSwipeReset() {

    }

    @Override
    public void onSwipeMove(int yScrolled, boolean isComplete, boolean automatic) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onSwipeStart() {

    }

    @Override
    public void onSwipeEnd() {

    }

    @Override
    public void onSwipeCancel() {

    }
}
