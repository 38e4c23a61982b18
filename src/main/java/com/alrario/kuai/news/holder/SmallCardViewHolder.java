/*
 * Fills a news card with one small image from the NewsItem at a list position: title, publish
 * time, a count line, up to two labels and the first cover image. bind parses getLabel and
 * getCover as JSON array strings and resets the visibility of each view it may hide. It then picks
 * which labels to show and which image to load through GlideImageLoader.
 */
package com.alrario.kuai.news.holder;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrario.kuai.R;
import com.alrario.kuai.bean.NewsItem;
import com.alrario.kuai.utils.GlideImageLoader;
import com.alrario.kuai.utils.TimeUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SmallCardViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout container;
    private TextView titleText;
    private TextView tag1Text;
    private TextView tag2Text;
    private TextView commentText;
    private TextView timeText;
    private ImageView imageView;
    public SmallCardViewHolder(View itemView) {
        super(itemView);
        container = (RelativeLayout) itemView.findViewById(R.id.recycler_small_one_cv);
        titleText = (TextView) itemView.findViewById(R.id.recycler_small_one_title_tv);
        tag1Text = (TextView) itemView.findViewById(R.id.recycler_small_one_tag1_tv);
        tag2Text = (TextView) itemView.findViewById(R.id.recycler_small_one_tag2_tv);
        commentText = (TextView) itemView.findViewById(R.id.recycler_small_one_comment_tv);
        timeText = (TextView) itemView.findViewById(R.id.recycler_small_one_time_tv);
        imageView = (ImageView) itemView.findViewById(R.id.recycler_small_one_iv);
    }

    /**
     * Throws JSONException before any view changes if getLabel or getCover is not a JSON array
     * string. postion must be a valid index into recyclersBeanList.
     */
    public void  bind(int postion , List<NewsItem> recyclersBeanList) throws JSONException{
        String title = recyclersBeanList.get(postion).getTitle();
        long comment = recyclersBeanList.get(postion).getCommentCount();
        String keywords = recyclersBeanList.get(postion).getTag();
        String articleStyle = recyclersBeanList.get(postion).getContentType();
        long readCount = recyclersBeanList.get(postion).getReadCount();
        String imagelist = recyclersBeanList.get(postion).getCover();
        String tagList = recyclersBeanList.get(postion).getLabel();  // 标签
        String time = TimeUtils.formatTime(recyclersBeanList.get(postion).getPublishTime());

        JSONArray tagArray = new JSONArray(tagList);

        JSONArray imageUrlArray = new JSONArray(imagelist);

        titleText.setText(title);
        // setLetterSpacing needs API 21, the first level above KITKAT_WATCH; older devices keep
        // the default spacing.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
            titleText.setLetterSpacing(0.04f);  // 其实就是每个字符 后边多空出一点儿
        }
        // Shown again first, since a recycled holder may keep GONE from a style "6" item.
        commentText.setVisibility(View.VISIBLE);
        // Style "6" hides the count. A getCommentCount below 10 shows getReadCount with "阅读";
        // otherwise it shows getCommentCount with "评论".
        if (articleStyle.equals("6")) {
            commentText.setVisibility(View.GONE);
        }else if(comment<10){
            commentText.setText(readCount +"阅读");
        }else {
            commentText.setText(comment +"评论");
        }
        // Both label views are shown first, and the branch below hides whatever has no entry.
        // ["a"] shows a in tag1 and hides tag2; ["a","b","c"] shows a and b; [] hides both. Empty
        // strings are shown as they are, unlike in the text-only card.
        tag1Text.setVisibility(View.VISIBLE);
        tag2Text.setVisibility(View.VISIBLE);
        timeText.setText(time);
        if (tagArray.length()==1){
            tag1Text.setText(tagArray.getString(0));
            tag2Text.setVisibility(View.GONE);
        }else if(tagArray.length()>1){
            tag1Text.setText(tagArray.getString(0));
            tag2Text.setText(tagArray.getString(1));
        }else{
            tag1Text.setVisibility(View.GONE);
            tag2Text.setVisibility(View.GONE);
        }
        // Only the first cover URL is used, loaded with loadImage; an empty array loads the
        // resource image instead.
        if(imageUrlArray.length()>0){
            String url = imageUrlArray.getString(0);
            GlideImageLoader.loadImage(url,imageView);
        }else {
            GlideImageLoader.loadResourceImage(imageView); // 背景的图片
        }
    }
}
