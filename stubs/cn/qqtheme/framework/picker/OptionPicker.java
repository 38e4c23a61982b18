// Stand-in for AndroidPicker's OptionPicker (cn.qqtheme.framework.picker), which no registry serves:
// one wheel of texts; the submit button reports the chosen index and text.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import cn.qqtheme.framework.widget.WheelView;

public class OptionPicker extends WheelPicker {
    private final String[] items;
    private WheelView wheelView;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        wheelView = newWheel();
        wheelView.setItems(items);
        return wheelView;
    }

    @Override
    protected void onSubmit() {
        int index = wheelView.getValue();
        onOptionPickListener.onOptionPicked(index, items[index]);
    }

    public static abstract class OnOptionPickListener {
        public abstract void onOptionPicked(int index, String item);
    }
}
