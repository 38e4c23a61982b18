/*
 * Subclasses CustomGridView with only the code and XML constructors, so measuring and scrolling
 * behave exactly as in CustomGridView.
 */
package com.alrario.kuai.widget.itemviewtouch;

import android.content.Context;
import android.util.AttributeSet;

import com.alrario.kuai.widget.CustomGridView;

/**
 * 其它栏目的 GridView：随内容展开高度，由外层 ScrollView 滚动
 */
public class OtherGridView extends CustomGridView {

    public OtherGridView(Context context) {
        super(context);
    }

    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
