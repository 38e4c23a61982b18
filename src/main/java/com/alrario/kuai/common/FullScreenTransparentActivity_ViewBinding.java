/*
 * Binds the activity's WebView field to the view with id full_screen_webview inside the given
 * root, and throws if that view is missing or is not a WebView. unbind clears the field and the
 * stored target.
 */
package com.alrario.kuai.common;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrario.kuai.R;
import com.tencent.smtt.sdk.WebView;

public class FullScreenTransparentActivity_ViewBinding<T extends FullScreenTransparentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FullScreenTransparentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.fullScreenWebview = Utils.findRequiredViewAsType(source, R.id.full_screen_webview, "field 'fullScreenWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fullScreenWebview = null;

    // Clearing the target is what lets the null check above detect a second unbind and throw
    // IllegalStateException.
    this.target = null;
  }
}
