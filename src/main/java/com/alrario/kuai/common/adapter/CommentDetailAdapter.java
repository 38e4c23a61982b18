/*
 * Lays out one comment thread as a single recycler list: the parent comment as a header row, its
 * replies below it and a footer row at the end. Positions map as 0 for the header, 1 to size for
 * the replies and size + 1 for the footer, and getItemViewType, getItemCount and onBindViewHolder
 * all depend on that layout. Tapping a reply posts a CommentDetailReplyEvent on the default
 * EventBus that carries the ids needed to answer that reply. setHeader has to be called before the
 * header row is first created, because the bean is handed to the header holder only in its
 * constructor.
 */
package com.alrario.kuai.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrario.kuai.R;
import com.alrario.kuai.bean.ReplyItem;
import com.alrario.kuai.bean.CommentItem;
import com.alrario.kuai.bean.CommentDetailReplyEvent;
import com.alrario.kuai.common.comment.ChildCommentViewHolder;
import com.alrario.kuai.common.comment.CommentDetailHeaderViewHolder;
import com.alrario.kuai.news.holder.FooterViewHolder;
import com.alrario.kuai.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * May be null, and then getItemCount reports no rows at all, so neither the header nor the
     * footer is shown.
     */
    private List<ReplyItem> items;
    private View headerView;
    /**
     * Read only in onCreateViewHolder, so a later setHeader does not reach a header holder that
     * already exists.
     */
    private CommentItem headerBean;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHILD = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Set when the footer row is created and public so callers can reach it; it is null until
     * then.
     */
    public FooterViewHolder footerHolder;

    public CommentDetailAdapter(Context context, List<ReplyItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * With no list yet, the given list is taken over as is; otherwise its entries are added at the
     * end. In both cases every row is rebound.
     */
    public void appendItems(List<ReplyItem> data) {
        if (items == null) {
            items = data;
        } else {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The given list replaces the old one entirely and is kept by reference.
     */
    public void replaceItems(List<ReplyItem> data) {
        if (items != null) {
            items = null;
        }
        items = data;
        notifyDataSetChanged();
    }

    public void setHeader(CommentItem bean) {
        headerBean = bean;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 replies, position 0 is the header, positions 1 to 3 are replies and position 4 is
        // the footer.
        if (items != null) {
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == items.size() + 1) {
                return TYPE_FOOTER;
            } else {
                return TYPE_CHILD;
            }
        }
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                View headView = LayoutInflater.from(context).inflate(R.layout.comment_detail_header, parent, false);
                holder = new CommentDetailHeaderViewHolder(headView, headerBean, context);
                break;
            case TYPE_CHILD:
                View childView = LayoutInflater.from(context).inflate(R.layout.item_child_list, parent, false);
                holder = new ChildCommentViewHolder(childView);
                break;
            case TYPE_FOOTER:
                View footView = LayoutInflater.from(context).inflate(R.layout.item_recycler_footer, parent, false);
                footerHolder = new FooterViewHolder(footView);
                holder = footerHolder;
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder is bound and gets its listeners again on every bind, not only when it
        // is created.
        if (holder instanceof CommentDetailHeaderViewHolder) {
            ((CommentDetailHeaderViewHolder) holder).bind();
            ((CommentDetailHeaderViewHolder) holder).setListeners();
        }
        // the first row is the header, so list indices are shifted by one
        position = position - 1;
        if (holder instanceof ChildCommentViewHolder) {
            ((ChildCommentViewHolder) holder).bind(context, position, items);
            // These values are copied into finals so that the click listener keeps this reply's
            // values after onBindViewHolder returns.
            final int firstId = items.get(position).getFirstCommentId();
            final int contentId = items.get(position).getContentId();
            final String userName = items.get(position).getUserName();
            final int commentId = items.get(position).getCommentId();
            final int refId = items.get(position).getRefCommentId();
            final int uid = items.get(position).getUid();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentDetailReplyEvent replyEvent = new CommentDetailReplyEvent();
                    LogUtils.d("测试点击了子评论：firstId:"+firstId+",username:"+userName+
                            ",commentId:"+commentId+",refid:"+refId);
                    replyEvent.setFirstId(firstId);
                    replyEvent.setContentId(contentId);
                    replyEvent.setReplyName(userName);
                    // refId is the tapped reply's own comment id, while firstId stays the thread's
                    // first comment id and replyUid is the tapped reply's author, so the answer is
                    // addressed to that reply.
                    replyEvent.setRefId(commentId);
                    replyEvent.setReplyUid(uid);
                    replyEvent.setReplying(true);
                    EventBus.getDefault().post(replyEvent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // header and footer rows around the comments
        return items == null ? 0 : items.size() + 2;
    }
}
