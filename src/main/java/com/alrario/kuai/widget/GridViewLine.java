/*
 * Draws the lines after the superclass has drawn the children, so the lines sit on top of the
 * cells.
 */
package com.alrario.kuai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带格子分割线的 GridView（随内容展开高度）：每格画底线，非最后一列再画右线
 */
public class GridViewLine extends CustomGridView {
    private final Paint paint = new Paint();

    {
        paint.setColor(0xFFE5E5E5);
    }

    public GridViewLine(Context context) {
        super(context);
    }

    public GridViewLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            // i counts child views. With 3 columns, children 0, 1, 3 and 4 get a right line, while
            // 2 and 5, which end a row, do not.
            if ((i + 1) % columns != 0) {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
            }
        }
    }
}
