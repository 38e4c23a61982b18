/*
 * Links BindFragment's two status TextViews to their ids and routes clicks on the mobile and
 * WeChat rows to its onClick, which tells the rows apart by view id. The rows are kept so that
 * unbind can detach their listeners; unbind then clears every reference and throws if called
 * twice.
 */
package com.alrario.kuai.person.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrario.kuai.R;

public class BindFragment_ViewBinding<T extends BindFragment> implements Unbinder {
  protected T target;

  private View bindMobileRl;

  private View bindWxRl;

  public BindFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bindMobileTv = Utils.findRequiredViewAsType(source, R.id.bind_mobile_tv, "field 'bindMobileTv'", TextView.class);
    target.bindWxTv = Utils.findRequiredViewAsType(source, R.id.bind_wx_tv, "field 'bindWxTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_mobile_rl, "method 'onClick'");
    bindMobileRl = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap does not start the same flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_wx_rl, "method 'onClick'");
    bindWxRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bindMobileTv = null;
    target.bindWxTv = null;

    bindMobileRl.setOnClickListener(null);
    bindMobileRl = null;
    bindWxRl.setOnClickListener(null);
    bindWxRl = null;

    this.target = null;
  }
}
