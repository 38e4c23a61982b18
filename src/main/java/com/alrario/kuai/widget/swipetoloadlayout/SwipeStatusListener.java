/*
 * Declares five swipe lifecycle callbacks; only onSwipeMove also receives a scroll offset and two
 * flags.
 */
package com.alrario.kuai.widget.swipetoloadlayout;

public interface SwipeStatusListener {

    void onSwipeReset();

    void onSwipeMove(int yScrolled, boolean isComplete, boolean automatic);

    void onSwipeStart();

    void onSwipeEnd();

    void onSwipeCancel();
}
