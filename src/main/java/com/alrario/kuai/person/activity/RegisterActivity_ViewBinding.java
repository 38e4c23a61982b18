/*
 * Connects a RegisterActivity to the views of a layout. The constructor looks up each required
 * view by id in source, stores it in the activity's fields, and sends clicks on six of those views
 * to the activity's single onClick method. This class keeps its own references to the six
 * clickable views so that unbind can detach their listeners later. unbind nulls the activity
 * fields and these references, and a second call throws.
 */
package com.alrario.kuai.person.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.alrario.kuai.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View registerEyesView;

  private View registerPhoneLoginBtnView;

  private View registerContactUsView;

  private View registerCalTimeBtnView;

  private View registerCodeIvView;

  private View baseBarBackView;

  /**
   * Each lookup throws, naming the field in the message, if the id is missing from source or the
   * view has the wrong type, so the layout must contain every id used below.
   */
  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.base_bar_title_tv, "field 'titleTv'", TextView.class);
    target.registerPhoneEt = Utils.findRequiredViewAsType(source, R.id.register_phone_et, "field 'registerPhoneEt'", MaterialEditText.class);
    target.registerImageViriEt = Utils.findRequiredViewAsType(source, R.id.register_imageViri_et, "field 'registerImageViriEt'", MaterialEditText.class);
    target.registerNumViriEt = Utils.findRequiredViewAsType(source, R.id.register_numViri_et, "field 'registerNumViriEt'", MaterialEditText.class);
    target.registerPasswordEt = Utils.findRequiredViewAsType(source, R.id.register_password_et, "field 'registerPasswordEt'", MaterialEditText.class);
    // Views that are both fields and click targets are found untyped first, so the same View can
    // be kept for unbind and then cast for the activity field.
    view = Utils.findRequiredView(source, R.id.register_eyes, "field 'registerEyes' and method 'onClick'");
    target.registerEyes = Utils.castView(view, R.id.register_eyes, "field 'registerEyes'", ImageView.class);
    registerEyesView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    // Every listener forwards to the same onClick, which must tell views apart by the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_phone_login_btn, "field 'registerPhoneLoginBtn' and method 'onClick'");
    target.registerPhoneLoginBtn = Utils.castView(view, R.id.register_phone_login_btn, "field 'registerPhoneLoginBtn'", Button.class);
    registerPhoneLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_contact_us, "field 'registerContactUs' and method 'onClick'");
    target.registerContactUs = Utils.castView(view, R.id.register_contact_us, "field 'registerContactUs'", LinearLayout.class);
    registerContactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The field and the id have different names here: registerCountTimeTV is bound to the
    // register_calTime_btn view as a TextView.
    view = Utils.findRequiredView(source, R.id.register_calTime_btn, "field 'registerCountTimeTV' and method 'onClick'");
    target.registerCountTimeTV = Utils.castView(view, R.id.register_calTime_btn, "field 'registerCountTimeTV'", TextView.class);
    registerCalTimeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_code_iv, "field 'registerCodeIv' and method 'onClick'");
    target.registerCodeIv = Utils.castView(view, R.id.register_code_iv, "field 'registerCodeIv'", ImageView.class);
    registerCodeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.bindTips = Utils.findRequiredViewAsType(source, R.id.register_bind_tip_tv, "field 'bindTips'", TextView.class);
    // The back icon gets a click handler but no activity field, so only this binding holds a
    // reference to it.
    view = Utils.findRequiredView(source, R.id.base_bar_back_iv, "method 'onClick'");
    baseBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind lands here, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.registerPhoneEt = null;
    target.registerImageViriEt = null;
    target.registerNumViriEt = null;
    target.registerPasswordEt = null;
    target.registerEyes = null;
    target.registerPhoneLoginBtn = null;
    target.registerContactUs = null;
    target.registerCountTimeTV = null;
    target.registerCodeIv = null;
    target.bindTips = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners that capture target.
    registerEyesView.setOnClickListener(null);
    registerEyesView = null;
    registerPhoneLoginBtnView.setOnClickListener(null);
    registerPhoneLoginBtnView = null;
    registerContactUsView.setOnClickListener(null);
    registerContactUsView = null;
    registerCalTimeBtnView.setOnClickListener(null);
    registerCalTimeBtnView = null;
    registerCodeIvView.setOnClickListener(null);
    registerCodeIvView = null;
    baseBarBackView.setOnClickListener(null);
    baseBarBackView = null;

    // Clearing target last makes any further unbind call throw.
    this.target = null;
  }
}
