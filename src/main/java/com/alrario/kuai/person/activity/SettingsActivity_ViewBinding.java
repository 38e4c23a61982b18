/*
 * Binds the settings screen's layout to a SettingsActivity. The constructor looks up each required
 * view in the given root, stores it into the activity's fields, and routes clicks on nine of them
 * to the activity's single onClick method, which must tell them apart by view id. The class keeps
 * its own reference to every clickable view so that unbind can detach those listeners later. It
 * must be built once on the UI thread after the layout exists, and unbind may be called only once,
 * since a second call throws.
 */
package com.alrario.kuai.person.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.alrario.kuai.R;
import com.alrario.kuai.utils.colorui.widget.ColorButton;
import com.alrario.kuai.utils.colorui.widget.ColorImageView;
import com.alrario.kuai.utils.colorui.widget.ColorRelativeLayout;
import com.alrario.kuai.utils.colorui.widget.ColorTextView;
import com.suke.widget.SwitchButton;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  /**
   * The bound activity; unbind checks it first to reject a repeated call, then sets it to null.
   */
  protected T target;

  /**
   * Each of these per-view fields holds a clickable view only so unbind can remove its listener;
   * they are written once in the constructor and cleared in unbind.
   */
  private View settingBackIvView;

  private View settingTextSizeRlView;

  private View settingClearCacheRlView;

  private View settingFeedBackRlView;

  private View settingPrivaceRlView;

  private View settingAboutUsRlView;

  private View settingCheckUpdateRlView;

  private View settingExitLoginView;

  /**
   * The back row gets a click listener but no activity field, so this is the only reference kept
   * to it.
   */
  private View settingBackRlView;

  /**
   * Every lookup is required. If the layout lacks an id, or a view's type differs from the
   * field's, ButterKnife's Utils throws with the quoted field or method description in the
   * message, so a mismatch fails at bind time rather than later as a null field.
   */
  @UiThread
  public SettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView serves views that are both a field and a click target,
    // so one lookup fills the field and also yields the raw view saved for unbinding.
    view = Utils.findRequiredView(source, R.id.setting_back_iv, "field 'settingBackIv' and method 'onClick'");
    target.settingBackIv = Utils.castView(view, R.id.setting_back_iv, "field 'settingBackIv'", ColorImageView.class);
    settingBackIvView = view;
    // The debouncing listener drops a click that arrives before the previous one is released, so a
    // fast double tap reaches onClick once; every click target in this class calls the same
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field-only views such as this row, the cache text, the spinner, the image, the root layout
    // and the switch get no listener here, so unbind only nulls them.
    target.settingNightRl = Utils.findRequiredViewAsType(source, R.id.setting_night_rl, "field 'settingNightRl'", ColorRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_text_size_rl, "field 'settingTextSizeRl' and method 'onClick'");
    target.settingTextSizeRl = Utils.castView(view, R.id.setting_text_size_rl, "field 'settingTextSizeRl'", ColorRelativeLayout.class);
    settingTextSizeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clear_cache_rl, "field 'settingClearCacheRl' and method 'onClick'");
    target.settingClearCacheRl = Utils.castView(view, R.id.setting_clear_cache_rl, "field 'settingClearCacheRl'", ColorRelativeLayout.class);
    settingClearCacheRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feed_back_rl, "field 'settingFeedBackRl' and method 'onClick'");
    target.settingFeedBackRl = Utils.castView(view, R.id.setting_feed_back_rl, "field 'settingFeedBackRl'", ColorRelativeLayout.class);
    settingFeedBackRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_privace_rl, "field 'settingPrivaceRl' and method 'onClick'");
    target.settingPrivaceRl = Utils.castView(view, R.id.setting_privace_rl, "field 'settingPrivaceRl'", ColorRelativeLayout.class);
    settingPrivaceRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about_us_rl, "field 'settingAboutUsRl' and method 'onClick'");
    target.settingAboutUsRl = Utils.castView(view, R.id.setting_about_us_rl, "field 'settingAboutUsRl'", ColorRelativeLayout.class);
    settingAboutUsRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.settingClearCacheTv = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache_tv, "field 'settingClearCacheTv'", ColorTextView.class);
    view = Utils.findRequiredView(source, R.id.setting_check_update_rl, "field 'settingCheckUpdateRl' and method 'onClick'");
    target.settingCheckUpdateRl = Utils.castView(view, R.id.setting_check_update_rl, "field 'settingCheckUpdateRl'", ColorRelativeLayout.class);
    settingCheckUpdateRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_eixt_login, "field 'settingExitLogin' and method 'onClick'");
    target.settingExitLogin = Utils.castView(view, R.id.setting_eixt_login, "field 'settingExitLogin'", ColorButton.class);
    settingExitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.spinKitView = Utils.findRequiredViewAsType(source, R.id.setting_spint_view, "field 'spinKitView'", SpinKitView.class);
    target.animIv = Utils.findRequiredViewAsType(source, R.id.setting_anim_iv, "field 'animIv'", ImageView.class);
    target.mViewGroup = Utils.findRequiredViewAsType(source, R.id.activity_settings, "field 'mViewGroup'", ColorRelativeLayout.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.setting_night_swbtn, "field 'switchButton'", SwitchButton.class);
    // Only a method is bound here, so the description names just 'onClick' and the view is never
    // cast.
    view = Utils.findRequiredView(source, R.id.setting_back_rl, "method 'onClick'");
    settingBackRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws rather than failing later on the already-null
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the activity's fields lets the views be collected with the layout even if the
    // activity object outlives it.
    target.settingBackIv = null;
    target.settingNightRl = null;
    target.settingTextSizeRl = null;
    target.settingClearCacheRl = null;
    target.settingFeedBackRl = null;
    target.settingPrivaceRl = null;
    target.settingAboutUsRl = null;
    target.settingClearCacheTv = null;
    target.settingCheckUpdateRl = null;
    target.settingExitLogin = null;
    target.spinKitView = null;
    target.animIv = null;
    target.mViewGroup = null;
    target.switchButton = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // holds the activity through the captured target.
    settingBackIvView.setOnClickListener(null);
    settingBackIvView = null;
    settingTextSizeRlView.setOnClickListener(null);
    settingTextSizeRlView = null;
    settingClearCacheRlView.setOnClickListener(null);
    settingClearCacheRlView = null;
    settingFeedBackRlView.setOnClickListener(null);
    settingFeedBackRlView = null;
    settingPrivaceRlView.setOnClickListener(null);
    settingPrivaceRlView = null;
    settingAboutUsRlView.setOnClickListener(null);
    settingAboutUsRlView = null;
    settingCheckUpdateRlView.setOnClickListener(null);
    settingCheckUpdateRlView = null;
    settingExitLoginView.setOnClickListener(null);
    settingExitLoginView = null;
    settingBackRlView.setOnClickListener(null);
    settingBackRlView = null;

    // Clearing target last marks the binding as released for the check at the top.
    this.target = null;
  }
}
