/*
 * Assigns the activity's bottom navigation bar and coordinator layout from the inflated root by
 * id, and each lookup throws if its view is absent or of another type. unbind sets both fields and
 * the stored target to null, and throws IllegalStateException if called again.
 */
package com.alrario.kuai.common;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.alrario.kuai.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    // This coordinator layout is also the container that the activity's fragment transactions add
    // into and replace within.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bottomNavigationBar = null;
    target.coordinatorLayout = null;

    this.target = null;
  }
}
