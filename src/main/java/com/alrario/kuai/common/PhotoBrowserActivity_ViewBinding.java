/*
 * Connects PhotoBrowserActivity's view fields and its click handler to the inflated layout. The
 * constructor looks up each required view by id, casts it and assigns it to the target. It also
 * wires crossIv and saveTv to onViewClicked. unbind reverses all of this once.
 */
package com.alrario.kuai.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrario.kuai.R;
import com.alrario.kuai.widget.ViewPagerFix;

public class PhotoBrowserActivity_ViewBinding<T extends PhotoBrowserActivity> implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View crossIvView;

  private View saveTvView;

  @UiThread
  public PhotoBrowserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has the wrong type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPagerFix.class);
    view = Utils.findRequiredView(source, R.id.crossIv, "field 'crossIv' and method 'onViewClicked'");
    target.crossIv = Utils.castView(view, R.id.crossIv, "field 'crossIv'", ImageView.class);
    crossIvView = view;
    // Debounced so rapid repeat taps on crossIv reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.photoOrderTv = Utils.findRequiredViewAsType(source, R.id.photoOrderTv, "field 'photoOrderTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.saveTv, "field 'saveTv' and method 'onViewClicked'");
    target.saveTv = Utils.castView(view, R.id.saveTv, "field 'saveTv'", TextView.class);
    saveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.centerIv = Utils.findRequiredViewAsType(source, R.id.centerIv, "field 'centerIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.crossIv = null;
    target.photoOrderTv = null;
    target.saveTv = null;
    target.centerIv = null;

    // Removing the listeners drops their references to the activity.
    crossIvView.setOnClickListener(null);
    crossIvView = null;
    saveTvView.setOnClickListener(null);
    saveTvView = null;

    this.target = null;
  }
}
