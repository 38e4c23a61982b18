// Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework.picker), which no registry serves:
// year, month and day wheels kept inside the range; submit reports "yyyy", "MM", "dd".
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

public class DatePicker extends WheelPicker {
    private int[] start = {1900, 1, 1}, end = {2100, 12, 31}, selected;
    private WheelView yearView, monthView, dayView;
    private OnYearMonthDayPickListener onDatePickListener;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        selected = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
    }

    public void setRangeStart(int year, int month, int day) { start = new int[]{year, month, day}; }

    public void setRangeEnd(int year, int month, int day) { end = new int[]{year, month, day}; }

    public void setSelectedItem(int year, int month, int day) { selected = new int[]{year, month, day}; }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) { onDatePickListener = listener; }

    @Override
    protected View makeCenterView() {
        // The wheels carry no 年, 月 or 日 labels, unlike AndroidPicker's DatePicker, which shows a
        // label beside each wheel by default.
        LinearLayout layout = new LinearLayout(activity);
        yearView = newWheel();
        monthView = newWheel();
        dayView = newWheel();
        for (WheelView v : new WheelView[]{yearView, monthView, dayView}) {
            layout.addView(v, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        yearView.setRange(start[0], end[0]);
        yearView.setValue(selected[0]);
        updateRanges();
        monthView.setValue(selected[1]);
        updateRanges();
        dayView.setValue(selected[2]);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        yearView.setOnValueChangedListener(listener);
        monthView.setOnValueChangedListener(listener);
        return layout;
    }

    // 月份和天数随年、月变化，并限制在起止日期之内
    private void updateRanges() {
        int y = yearView.getValue();
        monthView.setRange(y == start[0] ? start[1] : 1, y == end[0] ? end[1] : 12);
        int m = monthView.getValue();
        int days = new GregorianCalendar(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        dayView.setRange(y == start[0] && m == start[1] ? start[2] : 1,
                y == end[0] && m == end[1] ? Math.min(end[2], days) : days);
    }

    @Override
    protected void onSubmit() {
        onDatePickListener.onDatePicked(String.valueOf(yearView.getValue()),
                String.format(Locale.US, "%02d", monthView.getValue()),
                String.format(Locale.US, "%02d", dayView.getValue()));
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
