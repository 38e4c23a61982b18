/*
 * A grid that turns any long press on an item into a single onEnterEditMode call to the registered
 * listener. Which item was pressed is not passed on.
 */
package com.alrario.kuai.widget.itemviewtouch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.alrario.kuai.widget.CustomGridView;

/**
 * 用户栏目的 GridView：长按某一项进入编辑模式
 */
public class DragGrid extends CustomGridView {
    private OnEnterEditModeListener listener;

    public DragGrid(Context context) {
        // Passes null attributes on so that both constructors install the long-press handler.
        this(context, null);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onEnterEditMode();
                }
                // Returning true consumes the long press, so no ordinary click follows, even when
                // no listener is set.
                return true;
            }
        });
    }

    public void setOnEnterEditModeListener(OnEnterEditModeListener listener) {
        this.listener = listener;
    }

    public interface OnEnterEditModeListener {
        void onEnterEditMode();
    }
}
