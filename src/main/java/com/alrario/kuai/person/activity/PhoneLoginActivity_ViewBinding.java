/*
 * Connects PhoneLoginActivity to its layout. The constructor finds each required view, casts it to
 * the field's widget type and assigns it into the activity. Clicks on five views go to
 * target.onClick, which switches on the view id. The view fields keep those five views so unbind
 * can remove their listeners before clearing everything, and unbind may run only once.
 */
package com.alrario.kuai.person.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.alrario.kuai.R;

public class PhoneLoginActivity_ViewBinding<T extends PhoneLoginActivity> implements Unbinder {
  protected T target;

  /**
   * These are kept only for unbind. The back icon has no field in the activity, so this is its
   * only reference.
   */
  private View viewRegisterPhoneForgetLl;
  private View viewRegisterPhoneLoginBtn;
  private View viewRegisterPhoneNewBtn;
  private View viewRegisterPhoneContactUs;
  private View viewBaseBarBackIv;

  @UiThread
  public PhoneLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong widget type throws IllegalStateException naming the quoted field as
    // soon as the screen binds.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.base_bar_title_tv, "field 'titleTv'", TextView.class);
    target.registerPhoneNumEt = Utils.findRequiredViewAsType(source, R.id.register_phone_num_et, "field 'registerPhoneNumEt'", MaterialEditText.class);
    target.registerPhonePwdEt = Utils.findRequiredViewAsType(source, R.id.register_phone_pwd_et, "field 'registerPhonePwdEt'", MaterialEditText.class);
    // Views that are both fields and click sources are found once with findRequiredView and then
    // cast, so the stored instance is the one given the listener.
    view = Utils.findRequiredView(source, R.id.register_phone_forget_ll, "field 'registerPhoneForgetLl' and method 'onClick'");
    target.registerPhoneForgetLl = Utils.castView(view, R.id.register_phone_forget_ll, "field 'registerPhoneForgetLl'", LinearLayout.class);
    viewRegisterPhoneForgetLl = view;
    // The debouncing listener ignores a repeat click that arrives before its posted re-enable
    // runs, so a quick double tap calls onClick once. The listener captures target until unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_phone_login_btn, "field 'registerPhoneLoginBtn' and method 'onClick'");
    target.registerPhoneLoginBtn = Utils.castView(view, R.id.register_phone_login_btn, "field 'registerPhoneLoginBtn'", Button.class);
    viewRegisterPhoneLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_phone_new_btn, "field 'registerPhoneNewBtn' and method 'onClick'");
    target.registerPhoneNewBtn = Utils.castView(view, R.id.register_phone_new_btn, "field 'registerPhoneNewBtn'", Button.class);
    viewRegisterPhoneNewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_phone_contact_us, "field 'registerPhoneContactUs' and method 'onClick'");
    target.registerPhoneContactUs = Utils.castView(view, R.id.register_phone_contact_us, "field 'registerPhoneContactUs'", LinearLayout.class);
    viewRegisterPhoneContactUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.base_bar_back_iv, "method 'onClick'");
    viewBaseBarBackIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, rather than calling setOnClickListener on
    // views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.registerPhoneNumEt = null;
    target.registerPhonePwdEt = null;
    target.registerPhoneForgetLl = null;
    target.registerPhoneLoginBtn = null;
    target.registerPhoneNewBtn = null;
    target.registerPhoneContactUs = null;

    // Removing each listener drops the captured target, so after unbind the views stop holding the
    // activity.
    viewRegisterPhoneForgetLl.setOnClickListener(null);
    viewRegisterPhoneForgetLl = null;
    viewRegisterPhoneLoginBtn.setOnClickListener(null);
    viewRegisterPhoneLoginBtn = null;
    viewRegisterPhoneNewBtn.setOnClickListener(null);
    viewRegisterPhoneNewBtn = null;
    viewRegisterPhoneContactUs.setOnClickListener(null);
    viewRegisterPhoneContactUs = null;
    viewBaseBarBackIv.setOnClickListener(null);
    viewBaseBarBackIv = null;

    this.target = null;
  }
}
