// Stand-in for AndroidPicker's WheelPicker/ConfirmPopup (cn.qqtheme.framework), which no registry
// serves: a bottom dialog with a title bar (cancel, title, submit) above the wheels.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker {
    protected final Activity activity;
    private Dialog dialog;
    private boolean cycleDisable = true, topLineVisible = true, canceledOnTouchOutside = true;
    private int topBackgroundColor = Color.WHITE, topPadding = 15;
    private int titleTextSize, cancelTextSize, submitTextSize;
    private int textSize = 16, textColor = 0xFF0288CE;
    private CharSequence titleText = "";
    private WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCycleDisable(boolean cycleDisable) { this.cycleDisable = cycleDisable; }

    public void setTopLineVisible(boolean topLineVisible) { this.topLineVisible = topLineVisible; }

    public void setCanceledOnTouchOutside(boolean cancel) { canceledOnTouchOutside = cancel; }

    public void setTopBackgroundColor(int color) { topBackgroundColor = color; }

    /** 标题栏按钮左右边距（dp） */
    public void setTopPadding(int topPadding) { this.topPadding = topPadding; }

    public void setTitleText(CharSequence titleText) { this.titleText = titleText; }

    public void setTitleTextSize(int sp) { titleTextSize = sp; }

    public void setCancelTextSize(int sp) { cancelTextSize = sp; }

    public void setSubmitTextSize(int sp) { submitTextSize = sp; }

    /** 滚轮文字大小（sp） */
    public void setTextSize(int sp) { textSize = sp; }

    /** 滚轮选中项文字颜色 */
    public void setTextColor(int color) { textColor = color; }

    public void setDividerConfig(WheelView.DividerConfig config) { dividerConfig = config; }

    protected abstract View makeCenterView();

    protected abstract void onSubmit();

    protected WheelView newWheel() {
        WheelView wheel = new WheelView(activity);
        wheel.setCycleDisable(cycleDisable);
        // Text size, text colour and divider settings reach the wheel only from Android 10 (API
        // 29), where NumberPicker gained these setters. On older systems the wheels keep the
        // platform look, unlike AndroidPicker, whose wheel always draws with them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, activity.getResources().getDisplayMetrics()));
            // NumberPicker paints every visible item in this colour, not only the selected one as
            // AndroidPicker does.
            wheel.setTextColor(textColor);
            // Hiding the divider is the only divider setting applied here.
            if (!dividerConfig.visible) wheel.setSelectionDividerHeight(0);
        }
        return wheel;
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        RelativeLayout top = new RelativeLayout(activity);
        top.setBackgroundColor(topBackgroundColor);
        addText(top, activity.getString(android.R.string.cancel), cancelTextSize, RelativeLayout.ALIGN_PARENT_LEFT)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        addText(top, titleText, titleTextSize, RelativeLayout.CENTER_HORIZONTAL);
        addText(top, activity.getString(android.R.string.ok), submitTextSize, RelativeLayout.ALIGN_PARENT_RIGHT)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        onSubmit();
                    }
                });
        root.addView(top, ViewGroup.LayoutParams.MATCH_PARENT, dp(40));
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(0xFFDDDDDD);
            root.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        root.addView(makeCenterView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    private TextView addText(RelativeLayout parent, CharSequence text, int sp, int rule) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        if (sp != 0) tv.setTextSize(sp);
        tv.setPadding(dp(topPadding), 0, dp(topPadding), 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        parent.addView(tv, lp);
        return tv;
    }

    private int dp(int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
