/*
 * Connects the web view screen's layout to the activity's fields. The constructor looks up each
 * view by id under the given root, casts it to the field's type and stores it on the target, and
 * it fails when any id is absent. Ten of the views also get a click listener that forwards to the
 * target's onClick, and those ten are kept in private fields of the binding. unbind reverses the
 * work: it nulls the target's fields, detaches the ten listeners and drops the target, so it can
 * run only once per binding.
 */
package com.alrario.kuai.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.alrario.kuai.R;
import com.alrario.kuai.utils.emoji.EmojiEditText;

/**
 * Generic over the activity type, so a subclass of WebViewActivity can be bound with the same
 * code. The target's fields are written directly, so they cannot be private.
 */
public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is what makes a second unbind throw.
   */
  protected T target;

  /**
   * Each private view field below holds a view that was given a click listener, so unbind can
   * remove that listener. They are set in the constructor and cleared in unbind.
   */
  private View viewWebViewBackIv;

  private View viewWebViewCloseTv;

  private View viewWebViewBarMoreIv;

  private View viewWebViewCommentRl;

  private View viewWebViewShareIv;

  private View viewSendBtn;

  private View viewVideoBackRl;

  private View viewVideoMoreIv;

  private View viewTaskBackRl;

  private View viewWebviewBackRl;

  /**
   * Must run on the UI thread. Each findRequiredView call throws IllegalStateException naming the
   * field when its id is missing from source, so the layout must contain every id below. Fields
   * assigned before such a failure stay set.
   */
  @UiThread
  public WebViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener: the view is found once, cast,
    // kept in its private field and then given the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.webView_back_iv, "field 'webViewBackIv' and method 'onClick'");
    target.webViewBackIv = Utils.castView(view, R.id.webView_back_iv, "field 'webViewBackIv'", ImageView.class);
    viewWebViewBackIv = view;
    // DebouncingOnClickListener filters rapid repeat clicks. Every listener here calls the same
    // target.onClick and passes the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.webView_close_tv, "field 'webViewCloseTv' and method 'onClick'");
    target.webViewCloseTv = Utils.castView(view, R.id.webView_close_tv, "field 'webViewCloseTv'", TextView.class);
    viewWebViewCloseTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.webView_bar_more_iv, "field 'webViewBarMoreIv' and method 'onClick'");
    target.webViewBarMoreIv = Utils.castView(view, R.id.webView_bar_more_iv, "field 'webViewBarMoreIv'", ImageView.class);
    viewWebViewBarMoreIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one step and need no private field.
    target.webViewBarRl = Utils.findRequiredViewAsType(source, R.id.webView_bar_rl, "field 'webViewBarRl'", RelativeLayout.class);
    target.webContainer = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'webContainer'", FrameLayout.class);
    target.webViewCommentEt = Utils.findRequiredViewAsType(source, R.id.webView_comment_et, "field 'webViewCommentEt'", EmojiEditText.class);
    target.webViewCommentIv = Utils.findRequiredViewAsType(source, R.id.webView_comment_iv, "field 'webViewCommentIv'", ImageView.class);
    target.webViewCommentTipTv = Utils.findRequiredViewAsType(source, R.id.webView_comment_tip_tv, "field 'webViewCommentTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.webView_comment_rl, "field 'webViewCommentRl' and method 'onClick'");
    target.webViewCommentRl = Utils.castView(view, R.id.webView_comment_rl, "field 'webViewCommentRl'", RelativeLayout.class);
    viewWebViewCommentRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.webView_share_iv, "field 'webViewShareIv' and method 'onClick'");
    target.webViewShareIv = Utils.castView(view, R.id.webView_share_iv, "field 'webViewShareIv'", RelativeLayout.class);
    viewWebViewShareIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.webViewBottomMenuLl = Utils.findRequiredViewAsType(source, R.id.webView_bottom_menu_ll, "field 'webViewBottomMenuLl'", LinearLayout.class);
    // Bound as a plain View with no cast, as are barLine and videoLine, so any view type in the
    // layout fits.
    target.webViewCloseView = Utils.findRequiredView(source, R.id.webView_close_view, "field 'webViewCloseView'");
    target.webViewTitleTv = Utils.findRequiredViewAsType(source, R.id.webView_title_tv, "field 'webViewTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.webView_bottom_send_btn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.webView_bottom_send_btn, "field 'sendBtn'", Button.class);
    viewSendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.webView_progressbar, "field 'progressbar'", ProgressBar.class);
    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.webView_container, "field 'webViewContainer'", FrameLayout.class);
    target.barLine = Utils.findRequiredView(source, R.id.webview_bar_line, "field 'barLine'");
    target.videoBarRl = Utils.findRequiredViewAsType(source, R.id.webview_video_bar_rl, "field 'videoBarRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.webview_video_back_rl, "field 'videoBackRl' and method 'onClick'");
    target.videoBackRl = Utils.castView(view, R.id.webview_video_back_rl, "field 'videoBackRl'", RelativeLayout.class);
    viewVideoBackRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.videoBackIv = Utils.findRequiredViewAsType(source, R.id.webview_video_back_iv, "field 'videoBackIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.webView_video_bar_more_iv, "field 'videoMoreIv' and method 'onClick'");
    target.videoMoreIv = Utils.castView(view, R.id.webView_video_bar_more_iv, "field 'videoMoreIv'", ImageView.class);
    viewVideoMoreIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.videoLine = Utils.findRequiredView(source, R.id.webview_video_bar_line, "field 'videoLine'");
    target.spinKitView = Utils.findRequiredViewAsType(source, R.id.webview_spint_view, "field 'spinKitView'", SpinKitView.class);
    target.taskCenterTv = Utils.findRequiredViewAsType(source, R.id.webview_hide_tv, "field 'taskCenterTv'", TextView.class);
    target.taskBarRl = Utils.findRequiredViewAsType(source, R.id.webview_task_bar_rl, "field 'taskBarRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.webview_task_back_rl, "field 'taskBackRl' and method 'onClick'");
    target.taskBackRl = Utils.castView(view, R.id.webview_task_back_rl, "field 'taskBackRl'", RelativeLayout.class);
    viewTaskBackRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view has no field on the target. It is looked up only to attach the click listener, and
    // it is kept in viewWebviewBackRl so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.webview_back_rl, "method 'onClick'");
    viewWebviewBackRl = view;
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
    // target doubles as the bound flag. A second call finds it null and throws instead of touching
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field the constructor set on the target, including the ones without listeners.
    target.webViewBackIv = null;
    target.webViewCloseTv = null;
    target.webViewBarMoreIv = null;
    target.webViewBarRl = null;
    target.webContainer = null;
    target.webViewCommentEt = null;
    target.webViewCommentIv = null;
    target.webViewCommentTipTv = null;
    target.webViewCommentRl = null;
    target.webViewShareIv = null;
    target.webViewBottomMenuLl = null;
    target.webViewCloseView = null;
    target.webViewTitleTv = null;
    target.sendBtn = null;
    target.progressbar = null;
    target.webViewContainer = null;
    target.barLine = null;
    target.videoBarRl = null;
    target.videoBackRl = null;
    target.videoBackIv = null;
    target.videoMoreIv = null;
    target.videoLine = null;
    target.spinKitView = null;
    target.taskCenterTv = null;
    target.taskBarRl = null;
    target.taskBackRl = null;

    // Each listener is removed before its view reference is dropped. The anonymous listeners
    // capture target, so a listener left attached would keep the activity reachable from its view.
    viewWebViewBackIv.setOnClickListener(null);
    viewWebViewBackIv = null;
    viewWebViewCloseTv.setOnClickListener(null);
    viewWebViewCloseTv = null;
    viewWebViewBarMoreIv.setOnClickListener(null);
    viewWebViewBarMoreIv = null;
    viewWebViewCommentRl.setOnClickListener(null);
    viewWebViewCommentRl = null;
    viewWebViewShareIv.setOnClickListener(null);
    viewWebViewShareIv = null;
    viewSendBtn.setOnClickListener(null);
    viewSendBtn = null;
    viewVideoBackRl.setOnClickListener(null);
    viewVideoBackRl = null;
    viewVideoMoreIv.setOnClickListener(null);
    viewVideoMoreIv = null;
    viewTaskBackRl.setOnClickListener(null);
    viewTaskBackRl = null;
    viewWebviewBackRl.setOnClickListener(null);
    viewWebviewBackRl = null;

    // Cleared last. If a step above throws, the binding is still marked as bound.
    this.target = null;
  }
}
