/*
 * Binds one reply row of a child-comment list into a holder with two alternative layouts: a
 * name-and-content row and a name-to-name row. The constructor looks up every view once and
 * replaces the coordinator layout's params with fixed margins. bind then reads the ReplyItem at
 * the given position and shows exactly one of the two rows.
 */
package com.alrario.kuai.common.comment;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.bean.ReplyItem;
import com.alrario.kuai.utils.DeviceUtils;
import com.alrario.kuai.utils.emoji.EmojiTextView;

import java.util.List;

/**
 * 子评论viewholder
 */
public class ChildCommentViewHolder extends RecyclerView.ViewHolder {

    private final LinearLayout nameLayout1;
    private final EmojiTextView nameTv1;
    private final EmojiTextView contentTv1;
    private final LinearLayout nameLayout2;
    private final EmojiTextView nameTv2;
    private final EmojiTextView toNameTv2;
    private final EmojiTextView contentTv2;
    /**
     * Not final because it is looked up here and then given new layout params, which replace any
     * params set by the inflated XML.
     */
    private CoordinatorLayout coordinatorLayout;


    public ChildCommentViewHolder(View itemView) {
        super(itemView);
        nameLayout1 = itemView.findViewById(R.id.item_child1_name_ll);
        nameTv1 = itemView.findViewById(R.id.item_child1_name_tv);
        contentTv1 = itemView.findViewById(R.id.item_child_content1_tv);
        nameLayout2 = itemView.findViewById(R.id.item_child2_name_ll);
        nameTv2 = itemView.findViewById(R.id.item_child2_name_tv);
        toNameTv2 = itemView.findViewById(R.id.item_child2_toname_tv);
        contentTv2 = itemView.findViewById(R.id.item_child_content2_tv);
        coordinatorLayout = itemView.findViewById(R.id.child_coordinator_layout);
        // Full width, height wrapping content, with a 70 dp left margin and a 12 dp right margin
        // converted to pixels for the device density.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DeviceUtils.dp2px(QLApplication.getContext(),70),0,DeviceUtils.dp2px(QLApplication.getContext(),12),0);
        coordinatorLayout.setLayoutParams(params);
    }

    /**
     * position must be a valid index into list. context is not read here, and the holder keeps no
     * reference to list after the call.
     */
    public void bind(Context context, int position, List<ReplyItem> list) {
        // ReplyItem fields as CommentViewHolder fills them: userName is the commenter's
        // name, comment the comment text, and refName the name being replied to.
        String name = list.get(position).getUserName();
        String content = list.get(position).getComment();
        String toName = list.get(position).getRefName();
        // An empty refName value selects the single-name row; anything else shows the name-to-name
        // row. Both branches set both layouts' visibility because a recycled holder may still show
        // the other one.
        if (toName.equals("")) {
            nameLayout1.setVisibility(View.VISIBLE);
            nameLayout2.setVisibility(View.GONE);
            nameTv1.setText(name);
            contentTv1.setText(content);
        } else {
            nameLayout1.setVisibility(View.GONE);
            nameLayout2.setVisibility(View.VISIBLE);
            nameTv2.setText(name);
            toNameTv2.setText(toName);
            contentTv2.setText(content);
        }
    }
}
