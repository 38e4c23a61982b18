// Stand-in for AndroidPicker's WheelView (cn.qqtheme.framework.widget), which no registry serves:
// the platform's NumberPicker used as a wheel.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {
    private boolean cycleDisable = true;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
        setWrapSelectorWheel(!cycleDisable);
    }

    /** 设置取值范围；NumberPicker 改范围时会重设循环，这里按 cycleDisable 恢复 */
    public void setRange(int min, int max) {
        setDisplayedValues(null);
        setMinValue(min);
        setMaxValue(max);
        setWrapSelectorWheel(!cycleDisable);
    }

    public void setItems(String[] items) {
        setRange(0, items.length - 1);
        setDisplayedValues(items);
    }

    /**
     * Only the visible flag exists here, unlike AndroidPicker's DividerConfig, which also holds
     * colour, alpha and ratio.
     */
    public static class DividerConfig {
        public boolean visible = true;

        public DividerConfig setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }
    }
}
