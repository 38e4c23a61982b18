/*
 * Connects SplashActivity's annotated view fields to its layout. The constructor looks up each id
 * in the source view and casts it, failing if a required view is missing. unbind nulls the fields
 * again so the activity stops holding the views.
 */
package com.alrario.kuai.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.alrario.kuai.R;
import com.alrario.kuai.widget.CountdownView;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.splash_tv, "field 'textView'", TextView.class);
    target.spinKitView = Utils.findRequiredViewAsType(source, R.id.splash_spint_view, "field 'spinKitView'", SpinKitView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.splash_ad_container, "field 'adContainer'", ViewGroup.class);
    target.splash = Utils.findRequiredViewAsType(source, R.id.activity_splash, "field 'splash'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.splash_holder, "field 'imageView'", ImageView.class);
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.countdown_view, "field 'countDownView'", CountdownView.class);
    target.backLl = Utils.findRequiredViewAsType(source, R.id.splash_background_ll, "field 'backLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textView = null;
    target.spinKitView = null;
    target.adContainer = null;
    target.splash = null;
    target.imageView = null;
    target.countDownView = null;
    target.backLl = null;

    this.target = null;
  }
}
