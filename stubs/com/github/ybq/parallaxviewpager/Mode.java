// Stand-in for ParallaxViewPager's Mode (com.github.ybq.parallaxviewpager), which no registry serves.
package com.github.ybq.parallaxviewpager;

public enum Mode {
    LEFT_OVERLAY, RIGHT_OVERLAY, NONE
}
