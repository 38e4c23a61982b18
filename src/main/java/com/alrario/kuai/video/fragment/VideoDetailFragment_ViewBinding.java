/*
 * Connects VideoDetailFragment to its layout. The constructor finds the RecyclerView, the
 * SwipeToLoadLayout and the status TextView by id in the given root view, assigns them to the
 * fragment's fields, and forwards status-text clicks to the fragment's onClick through a
 * debouncing listener. unbind reverses this by clearing those fields and the click listener, and a
 * second call throws IllegalStateException.
 */
package com.alrario.kuai.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrario.kuai.R;
import com.alrario.kuai.widget.swipetoloadlayout.SwipeToLoadLayout;

public class VideoDetailFragment_ViewBinding<T extends VideoDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View statusView;

  @UiThread
  public VideoDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, and the message names the field.
    target.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'videoRecyclerView'", RecyclerView.class);
    target.videoSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.news_swipeRefreshLayout, "field 'videoSwipeRefresh'", SwipeToLoadLayout.class);
    View view = Utils.findRequiredView(source, R.id.news_status_tv, "field 'statusTv' and method 'onClick'");
    target.statusTv = Utils.castView(view, R.id.news_status_tv, "field 'statusTv'", TextView.class);
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoRecyclerView = null;
    target.videoSwipeRefresh = null;
    target.statusTv = null;


    statusView.setOnClickListener(null);
    statusView = null;

    this.target = null;
  }
}
