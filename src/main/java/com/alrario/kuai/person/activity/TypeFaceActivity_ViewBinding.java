/*
 * Binds the text-size screen's layout to a TypeFaceActivity. The constructor looks up nine
 * required views, assigns them to the activity's fields, and sends clicks on the back icon, the
 * three size radio buttons and the confirm text to the activity's onViewClicked, which switches on
 * view id. References to those five clickable views are kept so unbind can remove their listeners.
 * It must be built once on the UI thread after the layout exists, and unbind may be called only
 * once, since a second call throws.
 */
package com.alrario.kuai.person.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrario.kuai.R;
import com.alrario.kuai.widget.segmentedgroup.SegmentedGroup;

public class TypeFaceActivity_ViewBinding<T extends TypeFaceActivity> implements Unbinder {
  /**
   * The bound activity; unbind checks it first to reject a repeat call, then sets it to null.
   */
  protected T target;

  /**
   * These five fields exist only for unbind, to reach the views whose listeners must be cleared.
   */
  private View baseBarBackIvView;

  private View faceRadioSmallBtnView;

  private View faceRadioMiddleBtnView;

  private View faceRadioLargeBtnView;

  private View faceConfirmTvView;

  @UiThread
  public TypeFaceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.base_bar_back_iv, "field 'baseBarBackIv' and method 'onViewClicked'");
    target.baseBarBackIv = Utils.castView(view, R.id.base_bar_back_iv, "field 'baseBarBackIv'", ImageView.class);
    baseBarBackIvView = view;
    // The debouncing listener drops a click that comes before the previous one is released, so a
    // fast double tap on back or confirm reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title, the WebView container, the segmented group and the progress bar are field-only,
    // so unbind nulls them but has no listener to clear.
    target.baseBarTitleTv = Utils.findRequiredViewAsType(source, R.id.base_bar_title_tv, "field 'baseBarTitleTv'", TextView.class);
    target.faceWebViewContainer = Utils.findRequiredViewAsType(source, R.id.face_webView_container, "field 'faceWebViewContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.face_radio_small_btn, "field 'faceRadioSmallBtn' and method 'onViewClicked'");
    target.faceRadioSmallBtn = Utils.castView(view, R.id.face_radio_small_btn, "field 'faceRadioSmallBtn'", RadioButton.class);
    faceRadioSmallBtnView = view;
    // Radio buttons report through this click listener rather than a checked-change listener, so
    // onViewClicked runs on each tap even when the button was already checked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_radio_middle_btn, "field 'faceRadioMiddleBtn' and method 'onViewClicked'");
    target.faceRadioMiddleBtn = Utils.castView(view, R.id.face_radio_middle_btn, "field 'faceRadioMiddleBtn'", RadioButton.class);
    faceRadioMiddleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_radio_large_btn, "field 'faceRadioLargeBtn' and method 'onViewClicked'");
    target.faceRadioLargeBtn = Utils.castView(view, R.id.face_radio_large_btn, "field 'faceRadioLargeBtn'", RadioButton.class);
    faceRadioLargeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.faceSegmentedGroup = Utils.findRequiredViewAsType(source, R.id.face_segmented_group, "field 'faceSegmentedGroup'", SegmentedGroup.class);
    view = Utils.findRequiredView(source, R.id.face_confirm_tv, "field 'faceConfirmTv' and method 'onViewClicked'");
    target.faceConfirmTv = Utils.castView(view, R.id.face_confirm_tv, "field 'faceConfirmTv'", TextView.class);
    faceConfirmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.face_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call instead of failing on the already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.baseBarBackIv = null;
    target.baseBarTitleTv = null;
    target.faceWebViewContainer = null;
    target.faceRadioSmallBtn = null;
    target.faceRadioMiddleBtn = null;
    target.faceRadioLargeBtn = null;
    target.faceSegmentedGroup = null;
    target.faceConfirmTv = null;
    target.progressBar = null;

    // Each listener captures the activity through target, so removing it stops the views from
    // holding the activity.
    baseBarBackIvView.setOnClickListener(null);
    baseBarBackIvView = null;
    faceRadioSmallBtnView.setOnClickListener(null);
    faceRadioSmallBtnView = null;
    faceRadioMiddleBtnView.setOnClickListener(null);
    faceRadioMiddleBtnView = null;
    faceRadioLargeBtnView.setOnClickListener(null);
    faceRadioLargeBtnView = null;
    faceConfirmTvView.setOnClickListener(null);
    faceConfirmTvView = null;

    // Clearing target last marks the binding as released for the check at the top.
    this.target = null;
  }
}
