/*
 * Draws a filled circle, a ring that shrinks while a linear animation runs, and a centred label.
 * start drives passed from 0 to 1 over time milliseconds, and each update redraws the view. onDraw
 * reads passed, the colors and the text on every frame, so the setters take effect on the next
 * draw. setTime only affects the next start.
 */
package com.alrario.kuai.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 开屏广告的圆形倒计时（跳过）按钮：圆形底色上一圈进度随时间走完，中间显示文字
 */
public class CountdownView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progressColor = Color.RED;
    private int circleColor = Color.GRAY;
    private long time = 5000;
    private String text = "跳过";
    private float passed;  // 已走过的比例 0..1
    private ValueAnimator animator;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setCircleBackgroundColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void start() {
        // Cancelling the old animator first stops two animators from writing passed at once when
        // start is called again.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(time);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                passed = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float stroke = radius / 8;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(progressColor);
        // Insetting by half the stroke keeps the ring inside the filled circle. A radius of 40
        // gives a stroke of 5 and an arc box 2.5 in from each edge.
        arcRect.set(cx - radius + stroke / 2, cy - radius + stroke / 2, cx + radius - stroke / 2, cy + radius - stroke / 2);
        // Starting at -90 degrees puts the start of the ring at 12 o'clock. With passed at 0.25
        // the sweep is 270 degrees, and at 1 no ring is drawn.
        canvas.drawArc(arcRect, -90, 360 * (1 - passed), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down far
        // enough to centre the text vertically on cy.
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }

}
