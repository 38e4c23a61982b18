/*
 * Binds the views of a video detail screen to fields of a VideoDetailActivity and routes taps on
 * six of them to the activity's single onViewClicked method. The constructor looks up each view by
 * id under a source view, casts it to the field's type and stores it on the target. The six
 * tappable views also get a click listener and are kept in private fields here. unbind undoes all
 * of this: it clears the target's fields, detaches the six listeners and drops the target, so it
 * can succeed only once per binding.
 */
package com.alrario.kuai.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrario.kuai.R;
import com.alrario.kuai.utils.emoji.EmojiEditText;
import com.alrario.kuai.widget.NoScrollListView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoDetailActivity_ViewBinding<T extends VideoDetailActivity> implements Unbinder {
  /**
   * The bound activity. It is set by the constructor and nulled at the end of unbind, which treats
   * null as "already unbound".
   */
  protected T target;

  /**
   * These six fields hold the views that received a click listener and exist only so unbind can
   * detach those listeners. Views bound without a listener are not kept here.
   */
  private View backRlView;

  private View moreIvView;

  private View lookCommentView;

  private View commentRlView;

  private View sendBtnView;

  private View shareView;

  /**
   * Must run on the UI thread. Every lookup is required, so a missing id under source makes the
   * lookup fail with the quoted field description rather than leave a field null. Each listener
   * passes the tapped View to the same onViewClicked method.
   */
  @UiThread
  public VideoDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views that need both a field and a listener are found once, then cast separately, so the
    // same View object can be stored for unbind.
    view = Utils.findRequiredView(source, R.id.video_detail_back_rl, "field 'videoDetailBackRl' and method 'onViewClicked'");
    target.videoDetailBackRl = Utils.castView(view, R.id.video_detail_back_rl, "field 'videoDetailBackRl'", RelativeLayout.class);
    backRlView = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread has run
    // again, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_detailbar_more_iv, "field 'videoDetailbarMoreIv' and method 'onViewClicked'");
    target.videoDetailbarMoreIv = Utils.castView(view, R.id.video_detailbar_more_iv, "field 'videoDetailbarMoreIv'", ImageView.class);
    moreIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one step and are not retained by the
    // binding.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", StandardGSYVideoPlayer.class);
    target.videoDescTv = Utils.findRequiredViewAsType(source, R.id.video_desc_tv, "field 'videoDescTv'", TextView.class);
    target.videoTimeTv = Utils.findRequiredViewAsType(source, R.id.video_time_tv, "field 'videoTimeTv'", TextView.class);
    target.videoAdRl = Utils.findRequiredViewAsType(source, R.id.video_ad_rl, "field 'videoAdRl'", RelativeLayout.class);
    target.videoRelativeLv = Utils.findRequiredViewAsType(source, R.id.video_relative_lv, "field 'videoRelativeLv'", NoScrollListView.class);
    target.videoCommentLv = Utils.findRequiredViewAsType(source, R.id.video_comment_lv, "field 'videoCommentLv'", NoScrollListView.class);
    view = Utils.findRequiredView(source, R.id.video_look_comment_tv, "field 'videoLookCommentTv' and method 'onViewClicked'");
    target.videoLookCommentTv = Utils.castView(view, R.id.video_look_comment_tv, "field 'videoLookCommentTv'", TextView.class);
    lookCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.videoDetailRl = Utils.findRequiredViewAsType(source, R.id.video_detail_rl, "field 'videoDetailRl'", RelativeLayout.class);
    target.postDetailNestedScroll = Utils.findRequiredViewAsType(source, R.id.post_detail_nested_scroll, "field 'postDetailNestedScroll'", NestedScrollView.class);
    target.webViewCommentEt = Utils.findRequiredViewAsType(source, R.id.webView_comment_et, "field 'webViewCommentEt'", EmojiEditText.class);
    target.webViewCommentTipTv = Utils.findRequiredViewAsType(source, R.id.webView_comment_tip_tv, "field 'webViewCommentTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.webView_comment_rl, "field 'webViewCommentRl' and method 'onViewClicked'");
    target.webViewCommentRl = Utils.castView(view, R.id.webView_comment_rl, "field 'webViewCommentRl'", RelativeLayout.class);
    commentRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.webView_bottom_send_btn, "field 'webViewBottomSendBtn' and method 'onViewClicked'");
    target.webViewBottomSendBtn = Utils.castView(view, R.id.webView_bottom_send_btn, "field 'webViewBottomSendBtn'", Button.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.playerAdRl = Utils.findRequiredViewAsType(source, R.id.video_video_ad_rl, "field 'playerAdRl'", RelativeLayout.class);
    target.userLookTv = Utils.findRequiredViewAsType(source, R.id.video_look_tv, "field 'userLookTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.webView_share_iv, "field 'shareIv' and method 'onViewClicked'");
    target.shareIv = Utils.castView(view, R.id.webView_share_iv, "field 'shareIv'", RelativeLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rootLl = Utils.findRequiredViewAsType(source, R.id.video_detail_root_ll, "field 'rootLl'", LinearLayout.class);
  }

  /**
   * An override must call this method. A second call throws IllegalStateException because target
   * is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields stops it from holding views after the binding is released.
    target.videoDetailBackRl = null;
    target.videoDetailbarMoreIv = null;
    target.videoPlayer = null;
    target.videoDescTv = null;
    target.videoTimeTv = null;
    target.videoAdRl = null;
    target.videoRelativeLv = null;
    target.videoCommentLv = null;
    target.videoLookCommentTv = null;
    target.videoDetailRl = null;
    target.postDetailNestedScroll = null;
    target.webViewCommentEt = null;
    target.webViewCommentTipTv = null;
    target.webViewCommentRl = null;
    target.webViewBottomSendBtn = null;
    target.playerAdRl = null;
    target.userLookTv = null;
    target.shareIv = null;
    target.rootLl = null;

    // Each listener is removed before its view reference is dropped, because the stored view is
    // the only handle left to reach it.
    backRlView.setOnClickListener(null);
    backRlView = null;
    moreIvView.setOnClickListener(null);
    moreIvView = null;
    lookCommentView.setOnClickListener(null);
    lookCommentView = null;
    commentRlView.setOnClickListener(null);
    commentRlView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    // Cleared last so that any later unbind hits the guard above.
    this.target = null;
  }
}
