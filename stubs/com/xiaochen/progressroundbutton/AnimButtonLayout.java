// Stand-in for ProgressRoundButton's AnimButtonLayout (com.xiaochen.progressroundbutton), which no
// registry serves: a rounded download button that fills with the progress and shows a text.
package com.xiaochen.progressroundbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

public class AnimButtonLayout extends View {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_INSTALLING = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private CharSequence currentText = "";
    private float progress;
    private int state = STATE_NORMAL;

    public AnimButtonLayout(Context context) {
        this(context, null);
    }

    public AnimButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCurrentText(CharSequence text) {
        currentText = text;
        invalidate();
    }

    /** 文字大小，单位 px */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    /** 显示“文字+百分比”，如“下载中58.0%” */
    public void setProgressText(String text, float progress) {
        currentText = text + new DecimalFormat("##0.0").format(Math.max(0, Math.min(100, progress))) + "%";
        invalidate();
    }

    /**
     * No animation here: progress jumps straight to the set value, unlike the library, which
     * animates it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(state == STATE_DOWNLOADING ? 0xFFE6F0FF : 0xFF3385FF);
        canvas.drawRoundRect(rect, r, r, paint);
        if (state == STATE_DOWNLOADING) {
            canvas.save();
            canvas.clipRect(0, 0, w * Math.max(0, Math.min(100, progress)) / 100, h);
            paint.setColor(0xFF3385FF);
            canvas.drawRoundRect(rect, r, r, paint);
            canvas.restore();
        }
        float y = h / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(currentText.toString(), w / 2, y, textPaint);
    }
}
