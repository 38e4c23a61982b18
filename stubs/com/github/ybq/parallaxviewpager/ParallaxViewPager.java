// Stand-in for ParallaxViewPager (com.github.ybq.parallaxviewpager), which no registry serves: a
// ViewPager whose covered page moves at half speed while the other one slides over it.
package com.github.ybq.parallaxviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ParallaxViewPager extends ViewPager {
    public ParallaxViewPager(Context context) {
        super(context);
    }

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(final Mode mode) {
        if (mode == Mode.NONE) {
            setPageTransformer(false, null);
            return;
        }
        // RIGHT_OVERLAY: the right page covers the left one, which lags behind; LEFT_OVERLAY the reverse.
        setPageTransformer(mode == Mode.LEFT_OVERLAY, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                boolean covered = mode == Mode.RIGHT_OVERLAY ? position < 0 : position > 0;
                page.setTranslationX(covered && Math.abs(position) < 1 ? -position * page.getWidth() / 2 : 0);
            }
        });
    }
}
