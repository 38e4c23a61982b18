/*
 * Fills one video row of a RecyclerView from a NewsItem list. The constructor finds the title, two
 * tag, comment, label and cover views once, and bind parses the item's JSON array strings and
 * decides which optional views to show. Because holders are recycled, bind resets visibility
 * before hiding views, so a row does not keep the visibility of the item it showed before.
 */
package com.alrario.kuai.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrario.kuai.R;
import com.alrario.kuai.bean.NewsItem;
import com.alrario.kuai.utils.GlideImageLoader;
import com.alrario.kuai.utils.StringUtils;
import com.alrario.kuai.utils.TimeUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView, tag1View, tag2View, commentView, labelView;
    private ImageView imageView;
    public VideoViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView)itemView.findViewById(R.id.recycler_video_title_tv);
        tag1View = (TextView)itemView.findViewById(R.id.recycler_video_tag1_tv);
        tag2View = (TextView)itemView.findViewById(R.id.recycler_video_tag2_tv);
        commentView = (TextView)itemView.findViewById(R.id.recycler_video_comment_tv);
        imageView = (ImageView)itemView.findViewById(R.id.recycler_video_iv);
        labelView = (TextView)itemView.findViewById(R.id.recycler_video_label_tv);
    }
    /**
     * Reads NewsItem fields by position: title is the title, commentCount the comments, and
     * readCount the clicks. cover holds the image list, label the label list and tag the tag
     * list, each as a JSON array string.
     */
    public void bind(int position, List<NewsItem> items) throws JSONException {

        items.get(position).getId();
        String title = items.get(position).getTitle();
        long comment = items.get(position).getCommentCount();// 评论
        String tags = items.get(position).getTag();
        long click = items.get(position).getReadCount();// 点击
        String labels = items.get(position).getLabel();
        String covers = items.get(position).getCover();
        String time = items.get(position).getPublishTime();//时间
        TimeUtils.formatTime(time);

        // Malformed JSON in covers or labels throws JSONException out of bind before any view is
        // changed.
        JSONArray imageSet = new JSONArray(covers);
        JSONArray labelSet = new JSONArray(labels);

        //显示
        labelView.setVisibility(View.VISIBLE);
        // Only the first label is shown, and any extra labels are ignored.
        if (labelSet.length() > 0) {//如果有标签就显示,没有就不显示
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(labelSet.getString(0));//显示标签
        } else {
            labelView.setVisibility(View.GONE);//不显示
        }
        JSONArray tagSet = new JSONArray(tags);
        // Both tag views are made visible first because a recycled row may have hidden them; the
        // branches below then hide any that stay empty.
        tag1View.setVisibility(View.VISIBLE);
        tag2View.setVisibility(View.VISIBLE);
        String tag1 = "";
        String tag2 = "";
        // A tag counts as empty when nothing is left after StringUtils.removeWhitespace. For
        // example, ["news", "  "] shows news in tag1View and hides tag2View; tags past the second
        // are ignored.
        if (tagSet.length() > 1) {//如果有两个标签就显示两个标签,如果只有一个,则显示一个,一个都没有,哪个都不显示..
            tag1 = tagSet.getString(0);
            tag2 = tagSet.getString(1);
            if (!StringUtils.removeWhitespace(tag1).equals("")) {
                tag1View.setText(tag1);//获取第一个标签
            } else {
                tag1View.setVisibility(View.GONE);//不显示
            }
            if (!StringUtils.removeWhitespace(tag2).equals("")) {
                tag2View.setText(tag2);
            } else {
                tag2View.setVisibility(View.GONE);//不显示
            }
        } else if (tagSet.length() == 1) {
            // With a single tag, tag2View is always hidden, and tag1View shows the tag unless it
            // is blank.
            if (StringUtils.removeWhitespace(tagSet.getString(0)).equals("")) {
                tag1View.setVisibility(View.GONE);//不显示
            } else {
                tag1 = tagSet.getString(0);
                tag1View.setText(tag1);
            }
            tag2View.setVisibility(View.GONE);//不显示
        } else {
            // With an empty array, neither tag view is shown.
            tag1View.setVisibility(View.GONE);
            tag2View.setVisibility(View.GONE);
        }


        // An empty image array loads "" and shows the error image, not the recycled row's one.
        GlideImageLoader.loadCroppedImage(imageSet.optString(0),imageView);
        titleView.setText(title.trim());//显示标题
        // Rows with fewer than 10 comments show the read count instead. For example, comment 3 and
        // click 250 show 250 with the viewing suffix, while comment 42 shows 42 with the comment
        // suffix.
        if (comment < 10) {//如果评论数小于10就显示观看数
            commentView.setText(click + "观看");//显示观看数
        } else {
            commentView.setText(comment + "评论");//显示评论
        }
    }

}
