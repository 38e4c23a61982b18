/*
 * Binds the recycler view and swipe-refresh layout of an inflated video list into a
 * BaseVideoFragment and clears them again on unbind. A missing id or wrong view type fails in the
 * constructor, and a second unbind throws.
 */
package com.alrario.kuai.video.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrario.kuai.R;
import com.alrario.kuai.widget.AutoSwipeRefreshLayout;

public class BaseVideoFragment_ViewBinding<T extends BaseVideoFragment> implements Unbinder {
  protected T target;

  public BaseVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_recycler_view, "field 'videoRecyclerView'", RecyclerView.class);
    target.videoSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.video_swipeRefresh, "field 'videoSwipeRefresh'", AutoSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoRecyclerView = null;
    target.videoSwipeRefresh = null;

    this.target = null;
  }
}
