/*
 * Fills a list view with video comments, one row per CommentItem at the row's position. A recycled
 * row is reused when offered, but its five child views are looked up again on every call before
 * the avatar, name, formatted time, text and like count are set.
 */
package com.alrario.kuai.video.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.alrario.kuai.R;
import com.alrario.kuai.bean.CommentItem;
import com.alrario.kuai.utils.GlideImageLoader;
import com.alrario.kuai.utils.TimeUtils;
import com.alrario.kuai.utils.emoji.EmojiTextView;

import java.util.List;

/**
 * List adapter for video comments, built from CommentItem records whose fields carry the comment data.
 */
public class VideoCommentAdapter extends BaseAdapter {

    private Context context;
    private List<CommentItem> comments;

    @Override
    public int getCount() {
        // A null list gives an empty list view, so getItem and getView are only reached for
        // positions below this count.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids shift when comments are inserted or removed.
        return i;
    }

    public VideoCommentAdapter(Context context, List<CommentItem> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflation happens only when no recycled row is passed in. Passing false for attachToRoot
        // leaves it to the list view to add the row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_video_comment, viewGroup, false);
        }

        RoundedImageView headRiv = (RoundedImageView) view.findViewById(R.id.video_comment_avatar_riv);
        EmojiTextView authorTv = (EmojiTextView) view.findViewById(R.id.video_comment_name_tv);
        TextView timeTv = (TextView) view.findViewById(R.id.video_comment_time_tv);
        EmojiTextView contentTv = (EmojiTextView) view.findViewById(R.id.video_comment_content_tv);
        TextView likeTv = (TextView) view.findViewById(R.id.video_comment_like_tv);

        // Mapping: headImg is the avatar URL, userName the author, createTime the time string, comment
        // the comment text, likeNum the like count.
        String headiconUrl = comments.get(i).getHeadImg();
        String authorStr = comments.get(i).getUserName();
        String timeStr = comments.get(i).getCreateTime();
        String contentStr = comments.get(i).getComment();
        // Appending "" turns the like count into text, for example 12 becomes "12".
        String likeStr = comments.get(i).getLikeNum() + "";

        GlideImageLoader.loadImage(headiconUrl, headRiv);
        authorTv.setText(authorStr);
        timeTv.setText(TimeUtils.formatTime(timeStr));
        contentTv.setText(contentStr);
        likeTv.setText(likeStr);

        return view;
    }
}
