// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), which no registry serves: an
// ImageView that, when zoomable, scales with a pinch (1x to 3x).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private boolean zoomable = true;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(3f, getScaleX() * detector.getScaleFactor()));
                // The image scales about the view's centre, with no panning or double-tap zoom,
                // unlike PhotoView, which zooms at the fingers and lets the image be dragged.
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // 放大后自己处理手势，不让 ViewPager 翻页
        if (getScaleX() > 1f) getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
