/*
 * Places the header above the top edge and the footer below the bottom, then moves all children
 * together by one offset through translationY. track() reads both intercepted and direct touch
 * events. A downward drag while the target can't scroll up moves the offset by half the finger
 * distance, and on release it either refreshes (past the header height) or animates back to 0.
 * Refresh and load-more share one status, so at most one runs, and each start posts its listener
 * call; setRefreshing(false) and setLoadingMore(false) end them and animate back over
 * completeDuration. Load-more is only started from code, never by touch.
 */
package com.alrario.kuai.widget.swipetoloadlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.alrario.kuai.R;

/**
 * 下拉刷新 / 加载更多容器。子 view：swipe_refresh_header（SwipeRefreshHeaderLayout）、swipe_target、
 * swipe_load_more_footer（SwipeLoadMoreFooterLayout，可省略）。
 * 头部回调顺序：onSwipeReset(准备) → onSwipeMove(移动) → onSwipeStart(释放) → onRefresh(刷新)
 * → onSwipeEnd(完成) → onSwipeCancel(重置)。
 * 刷新回调是 OnRefreshListener，加载更多回调是 OnLoadMoreListener。
 */
public class SwipeToLoadLayout extends ViewGroup {
    /**
     * Only one of refreshing and loading more can be active, because each start checks for
     * STATUS_DEFAULT first.
     */
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;

    private final int touchSlop;
    private SwipeRefreshHeaderLayout header;
    private SwipeLoadMoreFooterLayout footer;
    private View target;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int status = STATUS_DEFAULT;
    /**
     * Current translation of every child: positive shows the header, negative shows the footer,
     * and 0 is rest.
     */
    private int offset;
    /**
     * Y of the last ACTION_DOWN; every move measures dy from it.
     */
    private float downY;
    private boolean dragging;
    /**
     * Milliseconds to animate out to the header or footer height on a start, and back to 0 on an
     * end or a cancelled drag.
     */
    private int releaseDuration = 200;
    private int completeDuration = 300;
    /**
     * The single offset animation; each new animation or a new drag cancels it first, so two never
     * run together.
     */
    private ValueAnimator animator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A missing footer leaves null, and every footer use checks for it; the casts throw if
        // these ids belong to views of other types.
        header = (SwipeRefreshHeaderLayout) findViewById(R.id.swipe_refresh_header);
        target = findViewById(R.id.swipe_target);
        footer = (SwipeLoadMoreFooterLayout) findViewById(R.id.swipe_load_more_footer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The inherited measure sets this layout's size from the specs alone; the children are
        // measured after it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target) {
                // The target exactly fills the padded area, while header and footer are measured
                // from their own layout params.
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    // 头部摆在顶部之外，尾部摆在底部之外；拖动/刷新时所有子 view 一起平移 offset
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // For example, with padding 0, height 800 and a 120 px header, the header spans
            // -120..0, the target 0..800, and the footer starts at 800.
            int y = child == header ? top - child.getMeasuredHeight() : child == footer ? bottom : top;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Before a drag starts this returns false and the target keeps the events; once it returns
        // true, the rest of the gesture comes to onTouchEvent.
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Always consumes the event, so later events of the gesture keep arriving here even when
        // no child took the down event.
        track(ev);
        return true;
    }

    // 列表已在顶部时向下拖动：拖过头部高度松手即刷新，否则回弹
    private boolean track(MotionEvent ev) {
        // Measured against the previous down point; ACTION_DOWN ignores this value and resets
        // downY.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag begins only at rest, with header and target present, past the slop, and
                // with the target unable to scroll further up; the header then gets onSwipeReset
                // before any onSwipeMove.
                if (!dragging && status == STATUS_DEFAULT && header != null && target != null
                        && dy > touchSlop && !target.canScrollVertically(-1)) {
                    dragging = true;
                    if (animator != null) {
                        // Stops a return animation so the drag takes over from wherever the offset
                        // is.
                        animator.cancel();
                    }
                    header.onSwipeReset();
                }
                if (dragging) {
                    // Half the finger distance, never below 0: a finger 250 px below the down
                    // point gives offset 125, and since dy already exceeds touchSlop when the drag
                    // starts, the first offset is over half the slop.
                    setOffset((int) Math.max(0, dy / 2));
                    header.onSwipeMove(offset, false, false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // With a 120 px header, offset 125 starts a refresh, while offset 100 gets
                    // onSwipeCancel and slides back over completeDuration.
                    if (offset >= header.getHeight()) {
                        startRefresh();
                    } else {
                        header.onSwipeCancel();
                        moveTo(0, completeDuration);
                    }
                }
                break;
        }
        // Intercepts only while dragging; after release it returns false again.
        return dragging;
    }

    private void startRefresh() {
        // Set first, so isRefreshing() is already true inside the header callbacks and the posted
        // listener call.
        status = STATUS_REFRESHING;
        if (header != null) {
            header.onSwipeStart();
            header.onRefresh();
            // Rests the offset at exactly the header height, so the whole header stays in view
            // while refreshing.
            moveTo(header.getHeight(), releaseDuration);
        }
        // 放到消息队列里回调，这样先 setRefreshing(true) 后设置的监听也能收到
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void setRefreshing(boolean refreshing) {
        // Acts only from rest: calling with true during a refresh or load-more, or with false at
        // rest, does nothing.
        if (refreshing && status == STATUS_DEFAULT) {
            if (header != null) {
                // A start from code has no drag to send onSwipeReset, so it is sent here to keep
                // the header's order of callbacks.
                header.onSwipeReset();
            }
            startRefresh();
        } else if (!refreshing && status == STATUS_REFRESHING) {
            status = STATUS_DEFAULT;
            if (header != null) {
                // The header's end and then its reset come before the slide back; the slide runs
                // even without a header.
                header.onSwipeEnd();
                header.onSwipeCancel();
            }
            moveTo(0, completeDuration);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && status == STATUS_DEFAULT) {
            status = STATUS_LOADING_MORE;
            if (footer != null) {
                footer.onSwipeReset();
                footer.onSwipeStart();
                footer.onLoadMore();
                // A negative offset lifts every child by the footer height, bringing the footer up
                // from below the bottom edge.
                moveTo(-footer.getHeight(), releaseDuration);
            }
            // Posted like the refresh callback, and run even when there is no footer.
            post(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        } else if (!loadingMore && status == STATUS_LOADING_MORE) {
            status = STATUS_DEFAULT;
            if (footer != null) {
                footer.onSwipeEnd();
                footer.onSwipeCancel();
            }
            moveTo(0, completeDuration);
        }
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return status == STATUS_LOADING_MORE;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * In milliseconds; takes effect on the next moveTo, not on an animation already running.
     */
    public void setReleaseToRefreshingScrollingDuration(int duration) {
        releaseDuration = duration;
    }

    public void setRefreshCompleteToDefaultScrollingDuration(int duration) {
        completeDuration = duration;
    }

    private void moveTo(int to, int duration) {
        // Cancelling leaves the offset where the animation stopped, so the new animation starts
        // from there.
        if (animator != null) {
            animator.cancel();
        }
        // For example, from 125 to 0 over a completeDuration of 300 ms, updating the offset on
        // each frame.
        animator = ValueAnimator.ofInt(offset, to).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int y) {
        offset = y;
        for (int i = 0; i < getChildCount(); i++) {
            // Translation moves drawing and touch areas but not layout, so onLayout's positions
            // stay put and offset 0 restores them.
            getChildAt(i).setTranslationY(y);
        }
    }
}
