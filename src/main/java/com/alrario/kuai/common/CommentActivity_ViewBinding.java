/*
 * Binds CommentActivity's views for ButterKnife. The constructor finds each view by id in source,
 * casts it, writes it into the activity's package-private fields, and routes clicks on the send
 * button and the back icon to CommentActivity.onClick. unbind reverses all of this and may be
 * called only once.
 */
package com.alrario.kuai.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrario.kuai.R;
import com.alrario.kuai.utils.emoji.EmojiEditText;
import com.alrario.kuai.widget.AutoSwipeRefreshLayout;

public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
  protected T target;

  private View viewCommentSendBtn;

  private View viewBaseBarBackIv;

  @UiThread
  public CommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.base_bar_title_tv, "field 'titleTv'", TextView.class);
    target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'commentRecyclerView'", RecyclerView.class);
    target.commentCommentTv = Utils.findRequiredViewAsType(source, R.id.comment_comment_tv, "field 'commentCommentTv'", EmojiEditText.class);
    // The send button is both a field and a click target, so it is found once and the error
    // message names both.
    view = Utils.findRequiredView(source, R.id.comment_send_btn, "field 'commentSendBtn' and method 'onClick'");
    target.commentSendBtn = Utils.castView(view, R.id.comment_send_btn, "field 'commentSendBtn'", Button.class);
    viewCommentSendBtn = view;
    // Clicks pass through DebouncingOnClickListener, which drops a repeat click that arrives
    // before the previous one has been handled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.comment_swipeRefreshLayout, "field 'swipeRefreshLayout'", AutoSwipeRefreshLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.activity_comment, "field 'linearLayout'", LinearLayout.class);
    target.tipTV = Utils.findRequiredViewAsType(source, R.id.comment_tip_tv, "field 'tipTV'", TextView.class);
    // The back icon has no field; its view is kept only so unbind can remove its listener.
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
    // A second call throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.commentRecyclerView = null;
    target.commentCommentTv = null;
    target.commentSendBtn = null;
    target.swipeRefreshLayout = null;
    target.linearLayout = null;
    target.tipTV = null;

    // The listeners are removed so the views stop referencing the activity through the anonymous
    // click classes.
    viewCommentSendBtn.setOnClickListener(null);
    viewCommentSendBtn = null;
    viewBaseBarBackIv.setOnClickListener(null);
    viewBaseBarBackIv = null;

    this.target = null;
  }
}
