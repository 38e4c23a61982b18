/*
 * Draws list separators for a RecyclerView using the theme's android:attr/listDivider drawable.
 * getItemOffsets reserves a gap the size of that drawable after each item: on the right edge for
 * HORIZONTAL_LIST, or on the bottom edge for VERTICAL_LIST. onDraw then paints the drawable into
 * that gap, choosing drawHorizontal or drawVertical from the same orientation field. The
 * constructor reads the drawable before setOrientation, so both callbacks share one drawable and
 * one orientation.
 */
package com.alrario.kuai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    /**
     * One-entry attribute array, so the divider drawable is read at index 0 of the resulting
     * TypedArray.
     */
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Context context;
    private Drawable divider;
    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        this.context = context;
        // 获得系统默认分割线
        try {
            TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
            divider = styledAttributes.getDrawable(0);
            // recycle comes after getDrawable because the TypedArray must not be read once it is
            // handed back.
            styledAttributes.recycle();
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }

        // 设置分割线外边的方向
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two constants are accepted. Any other value throws before the field changes, so
        // onDraw and getItemOffsets never see a third value.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == HORIZONTAL_LIST) {
            drawHorizontal(c, parent, state);
        } else {
            drawVertical(c, parent, state);
        }
    }

    /** 竖直绘制分割线，给Recyclerview 加分割线的最主要的代码 */
    public void drawVertical(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stops one short of childCount, so no divider is painted below the last attached child.
        // Example: a child bottom of 200, a bottomMargin of 8 and a divider height of 2 give
        // bounds from 208 to 210, spanning the parent's padded width.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /** 水平绘制分割线，给Recyclerview 加分割线的最主要的代码 */
    public void drawHorizontal(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts at the child's right edge plus its right margin and spans the
            // parent's padded height. Unlike drawVertical, every attached child gets one.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == HORIZONTAL_LIST) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }
}
