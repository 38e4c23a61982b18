/*
 * A GridView that measures to the full height of all its rows and ignores move gestures, so it
 * never scrolls on its own.
 */
package com.alrario.kuai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

//自定义高度的GridView
public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Consume move events so the grid itself never scrolls
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down and up events still reach the grid, so taps on items keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The mode sits in a MeasureSpec's top two bits, so shifting right by two keeps the size
        // in range while allowing as much height as the rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
