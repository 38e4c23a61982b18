/*
 * Connects VideoFragment's four view fields to the views with matching ids in the source view, and
 * routes clicks on the search button to VideoFragment.onClick. The constructor does all the
 * lookups at once; each one throws, naming the field, if the id is missing or the view has the
 * wrong type. unbind undoes the bindings and may be called only once.
 */
package com.alrario.kuai.video.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.alrario.kuai.R;
import com.alrario.kuai.widget.lazyload.LazyViewPager;

public class VideoFragment_ViewBinding<T extends VideoFragment> implements Unbinder {
  protected T target;

  private View searchBtnView;

  @UiThread
  public VideoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.video_search_btn, "field 'videoSearchBtn' and method 'onClick'");
    target.videoSearchBtn = Utils.castView(view, R.id.video_search_btn, "field 'videoSearchBtn'", Button.class);
    // Kept here so that unbind can remove the click listener after the target's field has been
    // cleared.
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.videoTablayout = Utils.findRequiredViewAsType(source, R.id.video_tablayout, "field 'videoTablayout'", TabLayout.class);
    target.videoViewPager = Utils.findRequiredViewAsType(source, R.id.video_viewPager, "field 'videoViewPager'", LazyViewPager.class);
    target.spinKitView = Utils.findRequiredViewAsType(source, R.id.video_spint_view, "field 'spinKitView'", SpinKitView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoSearchBtn = null;
    target.videoTablayout = null;
    target.videoViewPager = null;
    target.spinKitView = null;

    searchBtnView.setOnClickListener(null);
    searchBtnView = null;

    this.target = null;
  }
}
