package com.alrario.kuai.video.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.alrario.kuai.R;
import com.alrario.kuai.bean.Goods;
import com.alrario.kuai.utils.GlideImageLoader;
import com.alrario.kuai.utils.TimeUtils;
import com.alrario.kuai.utils.emoji.EmojiTextView;

import java.util.List;

/**
 * List adapter for video comments, built from Goods records whose fields carry the comment data.
 */
public class VideoCommentAdapter extends BaseAdapter {

    private Context context;
    private List<Goods> comments;

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift when items are inserted ahead of a row.
        return i;
    }

    public VideoCommentAdapter(Context context, List<Goods> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is; every field below is set on each call, so nothing stale
        // survives.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_video_comment, viewGroup, false);
        }

        RoundedImageView headRiv = (RoundedImageView) view.findViewById(R.id.video_comment_avatar_riv);
        EmojiTextView authorTv = (EmojiTextView) view.findViewById(R.id.video_comment_name_tv);
        TextView timeTv = (TextView) view.findViewById(R.id.video_comment_time_tv);
        EmojiTextView contentTv = (EmojiTextView) view.findViewById(R.id.video_comment_content_tv);
        TextView likeTv = (TextView) view.findViewById(R.id.video_comment_like_tv);

        // Mapping: name is the avatar URL, description the author, imageUrl the time string, brand
        // the comment text, price the like count.
        String headiconUrl = comments.get(i).getName();
        String authorStr = comments.get(i).getDescription();
        String timeStr = comments.get(i).getImageUrl();
        String contentStr = comments.get(i).getBrand();
        // Concatenating with "" turns the value into text before it reaches setText.
        String likeStr = comments.get(i).getPrice() + "";

        GlideImageLoader.loadImage(headiconUrl, headRiv);
        authorTv.setText(authorStr);
        timeTv.setText(TimeUtils.formatTime(timeStr));
        contentTv.setText(contentStr);
        likeTv.setText(likeStr);

        return view;
    }
}
