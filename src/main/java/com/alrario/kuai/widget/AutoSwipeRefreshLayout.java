/*
 * Keeps its own copy of the refresh listener, because calling setRefreshing(true) from code shows
 * the spinner without notifying anyone. autoRefresh shows the spinner and then calls that copy
 * itself.
 */
package com.alrario.kuai.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout that can start a refresh from code, showing the spinner and calling the
 * listener.
 */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {
    private OnRefreshListener listener;

    public AutoSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        this.listener = listener;
    }

    // 回调放进消息队列，调用方可以先 autoRefresh() 再设置监听
    public void autoRefresh() {
        setRefreshing(true);
        post(new Runnable() {
            @Override
            public void run() {
                // If no listener is set by the time this runs, the spinner stays on and nothing
                // loads until someone calls setRefreshing(false).
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }
}
