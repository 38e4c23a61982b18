/*
 * Shows the parent comment at the top of a comment-detail list and wires its three tap actions.
 * The CommentItem given to the constructor is shared by bind and every listener. bind copies its
 * fields into the views. A like tap posts to the server, and on success it updates both the item
 * and the views. A reply tap posts a CommentDetailReplyEvent on the default EventBus, and an
 * article tap opens WebViewActivity with the item's content URL. The listeners exist only after
 * setListeners is called, which is separate from bind.
 */
package com.alrario.kuai.common.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.bean.CommentItem;
import com.alrario.kuai.bean.CommentDetailReplyEvent;
import com.alrario.kuai.common.WebViewActivity;
import com.alrario.kuai.utils.GlideImageLoader;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.TimeUtils;
import com.alrario.kuai.utils.ToastUtils;
import com.alrario.kuai.utils.emoji.EmojiTextView;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论详情头部viewholder
 */
public class CommentDetailHeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Shared by bind and all listeners. A successful like changes its isLike and likeNum, so a
     * later bind shows the liked state and the new count.
     */
    private CommentItem post;
    private RoundedImageView avatarIv;
    private TextView nameTv;
    private EmojiTextView contentTv;
    private ImageView articleIv;
    private TextView articleTv;
    private TextView locationTv;
    private TextView timeTv;
    private TextView likeNumTv;
    private TextView commentNumTv;
    private RelativeLayout likeRl;
    private LinearLayout articleLl;
    private RelativeLayout likeNumRl;
    /**
     * Starts false for each new holder and, once set, stays true for the holder's lifetime.
     */
    private boolean liked;
    /**
     * Used to load drawables and colors, show toasts and start WebViewActivity.
     */
    private Context context;

    public CommentDetailHeaderViewHolder(View itemView, CommentItem post, Context context) {
        super(itemView);
        this.post = post;
        this.context = context;
        avatarIv = itemView.findViewById(R.id.comment_detail_header_avatar_iv);
        nameTv = itemView.findViewById(R.id.comment_detail_header_user_name_tv);
        contentTv = itemView.findViewById(R.id.comment_detail_header_user_content_tv);
        articleIv = itemView.findViewById(R.id.comment_detail_header_article_iv);
        articleTv = itemView.findViewById(R.id.comment_detail_header_article_tv);
        locationTv = itemView.findViewById(R.id.comment_detail_header_location_tv);
        timeTv = itemView.findViewById(R.id.comment_detail_header_time_tv);
        likeNumTv = itemView.findViewById(R.id.comment_detail_header_like_num_tv);
        commentNumTv = itemView.findViewById(R.id.comment_detail_header_comment_num_tv);
        likeRl = itemView.findViewById(R.id.comment_detail_header_like_rl);
        articleLl = itemView.findViewById(R.id.comment_detail_header_article_ll);
        likeNumRl = itemView.findViewById(R.id.comment_detail_header_like_num_rl);

    }

    /**
     * headImg is the avatar URL, userName the user name, comment the comment text, contentTitle
     * the article title, likeNum the like count, and replyNum the comment count.
     */
    public void bind() {
        GlideImageLoader.loadImage(post.getHeadImg(), avatarIv);
        nameTv.setText(post.getUserName());
        contentTv.setText(post.getComment());
        // contentCover holds a JSON array of image URLs, and only the first one is loaded, blurred. An
        // empty array or malformed JSON leaves articleIv untouched.
        String coverImages = post.getContentCover();
        try {
            JSONArray array = new JSONArray(coverImages);
            if (array.length() > 0) {
                GlideImageLoader.loadCroppedImage(array.getString(0), articleIv);
                LogUtils.d("文章图片url:" + array.getString(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        articleTv.setText(post.getContentTitle());
        // province and city are joined with no separator to form the location line.
        locationTv.setText(post.getProvince() + post.getCity());
        timeTv.setText(TimeUtils.formatTime(post.getCreateTime()));
        // The counts are appended to an empty string so that setText receives text. Passing a bare
        // int would make Android read it as a string resource id.
        likeNumTv.setText(post.getLikeNum() + "");
        commentNumTv.setText(post.getReplyNum() + "");
        // An isLike of 1 marks the comment as already liked and applies the same icon and color as a
        // successful like.
        if (post.getIsLike() == 1) {
            // setBounds is needed because setCompoundDrawables draws with the drawable's current
            // bounds, not its intrinsic size. Without it the icon would have zero size.
            Drawable like = context.getResources().getDrawable(R.drawable.dianzan);
            like.setBounds(0, 0, like.getMinimumWidth(), like.getMinimumHeight());
            likeNumTv.setCompoundDrawables(like, null, null, null);
            likeNumTv.setTextColor(context.getResources().getColor(R.color.dianzan));
        }
    }

    /**
     * Attaches listeners to the like count, the reply area and the article block. Each one reads
     * post when it is tapped, so changes made to post after this call are seen.
     */
    public void setListeners() {
        likeNumRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // liked is set only by a successful request below, so this blocks taps after one
                // success. An isLike of 1 from bind does not set it.
                if (liked) return;
                //请求网络实现点赞功能
                PreferenceHelper instance = PreferenceHelper.getInstance(QLApplication.getContext());
                // The base URL is read from preferences under client_api on every tap. The
                // endpoint path, with its leading slash, is appended directly to it.
                String url = instance.getString("client_api") + "/api/c/comment_like";
                HashMap<String, String> params = new HashMap<>();
                // commentId is the comment id, and the same value goes into the CommentDetailReplyEvent
                // built when likeRl is tapped.
                params.put("comment_id", "" + post.getCommentId());
                // Only the map returned by RequestParams.encryptToMap is sent, so the plain
                // comment_id never goes out as given. The encoding is defined in that helper.
                HashMap encryptedParams = RequestParams.encryptToMap(params);
                // The request is tagged with this click listener instance, which is the key OkGo
                // uses to cancel requests by tag.
                OkGo.post(url)
                        .tag(this)
                        .params(encryptedParams, true)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, okhttp3.Response response) {
                                handleResponse(s, call, response);
                            }

                            private void handleResponse(String result, Call call, okhttp3.Response response) {
                                LogUtils.d("评论详情列表:" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // The reply must be a JSON object with an integer status field
                                    // c. A value of 0 means success, -1111 shows an already-liked
                                    // toast, and any other code shows msg with the code. A
                                    // non-JSON body or a missing c ends in the catch, and no toast
                                    // is shown.
                                    int code = jsonObject.getInt("c");
                                    if (code == 0) {
                                        liked = true;
                                        post.setIsLike(1);
                                        post.setLikeNum(post.getLikeNum() + 1);
                                        Drawable like = context.getResources().getDrawable(R.drawable.dianzan);
                                        like.setBounds(0, 0, like.getMinimumWidth(), like.getMinimumHeight());
                                        likeNumTv.setCompoundDrawables(like, null, null, null);
                                        likeNumTv.setTextColor(context.getResources().getColor(R.color.dianzan));
                                        // Shows one more than the loaded count, so 12 becomes 13;
                                        // post keeps 13 and the like for a rebind.
                                        likeNumTv.setText("" + post.getLikeNum());
                                    } else {
                                        // msg is read before the -1111 check. So a -1111 reply
                                        // that has no msg field also ends in the catch, and no
                                        // toast is shown.
                                        String msg = jsonObject.getString("msg");
                                        if (code == -1111) {
                                            ToastUtils.show(context, "你已经赞过了");
                                        } else {
                                            ToastUtils.show(context, msg + ",错误码:" + code);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, okhttp3.Response response, Exception e) {
                                // On any network or HTTP failure liked stays false, so the user
                                // can tap again and send a new request.
                                ToastUtils.show(context, "您的网络好像不太给力，请稍后再试");
                            }
                        });

            }
        });

        // This tap makes no network call. It only builds a reply event from post and hands it to
        // whatever subscribes to CommentDetailReplyEvent.
        likeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentDetailReplyEvent replyEvent = new CommentDetailReplyEvent();
                LogUtils.d("测试点击了父评论:firstID:" + post.getCommentId() + ",name:" + post.getUserName() + ",refId:"
                        + post.getRefCommentId() + ",uid:" + post.getUid());
                // firstId gets the comment id, contentId the content id, replyName the user name,
                // refId the ref comment id, and replyUid the ref uid.
                replyEvent.setFirstId(post.getCommentId());
                replyEvent.setContentId(post.getContentId());
                replyEvent.setReplyName(post.getUserName());
                replyEvent.setRefId(post.getRefCommentId());
                replyEvent.setReplyUid(post.getRefUid());
                replyEvent.setReplying(true);
                // Delivered to subscribers registered on the default bus at post time. If none is
                // registered, nothing reacts to the tap.
                EventBus.getDefault().post(replyEvent);
            }
        });

        articleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action extra 1001 is read by WebViewActivity, which defines its meaning.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", post.getContentUrl());
                intent.putExtra("action",1001);
                context.startActivity(intent);
            }
        });
    }
}
