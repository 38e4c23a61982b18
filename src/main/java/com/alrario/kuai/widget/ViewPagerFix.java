/*
 * A ParallaxViewPager whose touch handling catches IllegalArgumentException. If the pager throws
 * one while intercepting or handling an event, the error is logged and the event is reported as
 * not intercepted or not consumed.
 */
package com.alrario.kuai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.ybq.parallaxviewpager.ParallaxViewPager;

public class ViewPagerFix extends ParallaxViewPager {
  public ViewPagerFix(Context context) {
    super(context);
  }

  public ViewPagerFix(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Stays false whenever the parent call throws.
    boolean isIntercept = false;
    try {
      isIntercept = super.onInterceptTouchEvent(ev);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    return isIntercept;
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    boolean onTouch = false;
    try {
      onTouch = super.onTouchEvent(ev);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    return onTouch;
  }
}
