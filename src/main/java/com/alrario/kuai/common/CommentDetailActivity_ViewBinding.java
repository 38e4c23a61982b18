/*
 * Binds the views of CommentDetailActivity's layout to its fields by id and routes clicks on the
 * send button and the back icon to its onClick. The constructor looks up each view and keeps the
 * two clickable views so unbind can detach their listeners. unbind clears every bound field and
 * listener and then the target, so a second call throws.
 */
package com.alrario.kuai.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrario.kuai.R;
import com.alrario.kuai.utils.emoji.EmojiEditText;
import com.alrario.kuai.widget.AutoSwipeRefreshLayout;

public class CommentDetailActivity_ViewBinding<T extends CommentDetailActivity> implements Unbinder {
    /**
     * Becomes null after unbind; unbind checks it to detect a second call.
     */
    protected T target;

    private View backView;
    private View sendButtonView;

    @UiThread
    public CommentDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is missing from
        // source or has the wrong type.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.base_bar_title_tv, "field 'titleTv'", TextView.class);
        target.commentDetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_detail_recycler_view, "field 'commentDetailRecyclerView'", RecyclerView.class);
        target.commentDetailSwiperl = Utils.findRequiredViewAsType(source, R.id.comment_detail_swiperl, "field 'commentDetailSwiperl'", AutoSwipeRefreshLayout.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.comment_detail_tv, "field 'editText'", EmojiEditText.class);
        // The send button is looked up once and serves both the button field and its click
        // listener.
        sendButtonView = Utils.findRequiredView(source, R.id.comment_detail_send_btn, "field 'button' and method 'onClick'");
        target.button = Utils.castView(sendButtonView, R.id.comment_detail_send_btn, "field 'button'", Button.class);
        // DebouncingOnClickListener filters rapid repeated clicks before they reach onClick.
        sendButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        backView = Utils.findRequiredView(source, R.id.base_bar_back_iv, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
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
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleTv = null;
        target.commentDetailRecyclerView = null;
        target.commentDetailSwiperl = null;
        target.editText = null;
        target.button = null;

        // Listeners are detached before the view references are dropped, so the views no longer
        // point back to the target.
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
