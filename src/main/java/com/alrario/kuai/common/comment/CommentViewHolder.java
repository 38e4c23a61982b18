/*
 * Holds the views of one top-level comment row and fills in its nested reply list. The public view
 * fields are not filled here. bindChildComments parses a JSON array of replies into ReplyItem
 * objects and shows at most five of them through ChildCommentAdapter in a NoScrollListView. It
 * hides the reply block when there are no replies or the JSON cannot be parsed. Tapping a shown
 * reply posts a CommentReplyEvent on the default EventBus. The more button appears only when there
 * are more than five replies and opens CommentDetailActivity for the parent comment.
 */
package com.alrario.kuai.common.comment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.alrario.kuai.R;
import com.alrario.kuai.bean.ReplyItem;
import com.alrario.kuai.bean.CommentReplyEvent;
import com.alrario.kuai.common.CommentDetailActivity;
import com.alrario.kuai.common.adapter.ChildCommentAdapter;
import com.alrario.kuai.utils.emoji.EmojiTextView;
import com.alrario.kuai.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表viewholder
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {

    public RoundedImageView avatarIv;
    public EmojiTextView nameTv;
    public EmojiTextView contentTv;
    public TextView locationTv;
    public TextView timeTv;
    public TextView likeTv;
    public TextView commentTipTv;
    public LinearLayout commentRl;
    public TextView stickyTv;
    public ImageView stickyIv;
    public LinearLayout stickyLl;
    public LinearLayout childRl;
    private NoScrollListView childListView;
    public RelativeLayout headRl;
    public RelativeLayout childMoreTv;
    /**
     * Replaced by a new ChildCommentAdapter each time bindChildComments finds replies. When the
     * reply block is hidden, it keeps whatever an earlier bind set.
     */
    public ChildCommentAdapter adapter;


    public CommentViewHolder(View itemView) {
        super(itemView);
        avatarIv = itemView.findViewById(R.id.comment_item_avatar_riv);
        nameTv = itemView.findViewById(R.id.comment_item_name_tv);
        contentTv = itemView.findViewById(R.id.comment_item_content_tv);
        locationTv = itemView.findViewById(R.id.comment_item_location_tv);
        timeTv = itemView.findViewById(R.id.comment_item_time_tv);
        likeTv = itemView.findViewById(R.id.comment_item_like_tv);
        commentTipTv = itemView.findViewById(R.id.comment_item_comment_tip_tv);
        commentRl = itemView.findViewById(R.id.comment_item_comment_rl);
        stickyTv = itemView.findViewById(R.id.comment_sticky_tv);
        stickyIv = itemView.findViewById(R.id.comment_sticky_iv);
        stickyLl = itemView.findViewById(R.id.comment_sticky_ll);
        childRl = itemView.findViewById(R.id.comment_child_rl);
        childListView = itemView.findViewById(R.id.comment_child_nlv);
        headRl = itemView.findViewById(R.id.comment_item_head_rl);
        childMoreTv = itemView.findViewById(R.id.comment_child_more_tv);
    }



    /**
     * children is the raw reply JSON array. contentId and commentId are used only as extras for
     * the more button's CommentDetailActivity launch.
     */
    public void bindChildComments(Context context,String children,int contentId,int commentId){

        // Shown first and hidden again below if no reply survives parsing.
        childRl.setVisibility(View.VISIBLE);
        List<ReplyItem> list = new ArrayList<ReplyItem>();
        try {
            JSONArray jsonArray=new JSONArray(children);
            for (int i = 0; i < jsonArray.length(); i++) {
                ReplyItem replyItem =new ReplyItem();
                JSONObject object=jsonArray.getJSONObject(i);
                // getString and getInt throw when a key is missing or has the wrong type. Any one
                // bad entry ends the loop in the catch.
                String comment=object.getString("comment");
                int commentID=object.getInt("comment_id");
                int contentID=object.getInt("content_id");
                String name=object.getString("name");
                int uid=object.getInt("uid");
                int refCommentID=object.getInt("ref_comment_id");
                int firstCommentID=object.getInt("first_comment_id");
                int refUid=object.getInt("ref_uid");
                String refName=object.getString("ref_name");
                // ReplyItem fields: commentId holds the comment id, comment the text,
                // userName the name, contentId the content id, uid the uid, refCommentId the
                // referenced comment id, refUid the referenced uid, firstCommentId the first comment id,
                // and refName the referenced name.
                replyItem.setCommentId(commentID);
                replyItem.setComment(comment);
                replyItem.setUserName(name);
                replyItem.setContentId(contentID);
                replyItem.setUid(uid);
                replyItem.setRefCommentId(refCommentID);
                replyItem.setRefUid(refUid);
                replyItem.setFirstCommentId(firstCommentID);
                replyItem.setRefName(refName);
                list.add(replyItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Setting list to null also drops the replies parsed before the failure. So a single
            // malformed entry hides the whole reply block.
            list = null;
        }
        // The early return hides only childRl. The adapter, item click listener and childMoreTv
        // keep whatever a previous bind gave this recycled holder.
        if(list==null||list.size()<=0){
            childRl.setVisibility(View.GONE);
            return;
        }else {
            final List<ReplyItem> clickItems;
            if(list.size()>5){
                // subList returns a view backed by list. For example, 8 replies give 5 rows,
                // holding items 0 to 4, and the more button is shown.
                clickItems=list.subList(0,5);
            }else{
                clickItems=list;
            }
            childRl.setVisibility(View.VISIBLE);
            adapter = new ChildCommentAdapter(context, clickItems);
            childListView.setAdapter(adapter);
            childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Built from the tapped row: firstId gets the first comment id, contentId the
                    // content id, replyName the name, refId the comment id, and replyUid the reply's
                    // uid.
                    CommentReplyEvent replyEvent = new CommentReplyEvent();
                    replyEvent.setFirstId(clickItems.get(position).getFirstCommentId());
                    replyEvent.setContentId(clickItems.get(position).getContentId());
                    replyEvent.setReplyName(clickItems.get(position).getUserName());
                    replyEvent.setRefId(clickItems.get(position).getCommentId());
                    replyEvent.setReplyUid(clickItems.get(position).getUid());
                    replyEvent.setReplying(true);
                    EventBus.getDefault().post(replyEvent);
                }
            });
            childMoreTv.setVisibility(View.VISIBLE);
            // The button is shown only when replies were cut down. Exactly five replies show all
            // five rows and no button.
            if(list.size()>5){
                childMoreTv.setVisibility(View.VISIBLE);
            }else {
                childMoreTv.setVisibility(View.GONE);
            }
            childMoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The extras carry the parent ids passed to bindChildComments, not the ids of
                    // any single reply.
                    Intent intent = new Intent(context, CommentDetailActivity.class);
                    intent.putExtra("content_id",contentId);
                    intent.putExtra("comment_id",commentId);
                    context.startActivity(intent);
                }
            });
        }
    }
}
