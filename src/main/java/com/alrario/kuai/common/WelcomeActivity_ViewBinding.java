/*
 * Binds the welcome screen's single view. The constructor finds the required ParallaxViewPager by
 * id under source and assigns it to the target's viewPager, and it throws if the view is missing.
 * unbind clears that field and the stored target.
 */
package com.alrario.kuai.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.parallaxviewpager.ParallaxViewPager;
import com.alrario.kuai.R;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WelcomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.welcome_view_pager, "field 'viewPager'", ParallaxViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;

    this.target = null;
  }
}
