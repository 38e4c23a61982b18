/*
 * Fills a video news card from the NewsItem at a list position: title, a count line, up to two
 * labels and one cover picture. The constructor finds the views once. bind parses getLabel and
 * getCover as JSON array strings, then resets visibilities before deciding which views to hide.
 */
package com.alrario.kuai.news.holder;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrario.kuai.R;
import com.alrario.kuai.bean.NewsItem;
import com.alrario.kuai.utils.GlideImageLoader;
import com.alrario.kuai.utils.TimeUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout container;
    private TextView titleText;
    private TextView commentText;
    private TextView tag1Text;
    private TextView tag2Text;
    private ImageView imageView;
    /**
     * Looks up the views once per holder, so each bind reuses the same references instead of
     * searching the item view again.
     */
    public VideoViewHolder(View itemView) {
        super(itemView);
        container = (LinearLayout) itemView.findViewById(R.id.recyclers_video_ll);
        titleText = (TextView) itemView.findViewById(R.id.recyclers_video_title_tv);
        commentText = (TextView) itemView.findViewById(R.id.recyclers_video_comment_tv);
        tag1Text = (TextView) itemView.findViewById(R.id.recyclers_video_tag1_tv);
        tag2Text = (TextView) itemView.findViewById(R.id.recyclers_video_tag2_tv);
        imageView = (ImageView) itemView.findViewById(R.id.recyclers_video_iv);
    }

    /**
     * Binds the NewsItem at postion. getLabel and getCover must both be JSON array strings, or
     * bind throws JSONException.
     */
    public void  bind(int postion , List<NewsItem> recyclersBeanList) throws JSONException{
        String title = recyclersBeanList.get(postion).getTitle();
        long comment = recyclersBeanList.get(postion).getCommentCount();
        recyclersBeanList.get(postion).getTag();
        String articleStyle = recyclersBeanList.get(postion).getContentType();
        long readCount = recyclersBeanList.get(postion).getReadCount();
        String imageUrlList = recyclersBeanList.get(postion).getCover();
        String tagList = recyclersBeanList.get(postion).getLabel();
        TimeUtils.formatTime(recyclersBeanList.get(postion).getPublishTime());
        // Both arrays are parsed before the title is set, so a malformed value throws while every
        // view still shows what the previous bind left.
        JSONArray tagArray = new JSONArray(tagList);
        JSONArray imageUrlArray = new JSONArray(imageUrlList);
        titleText.setText(title);
        // setLetterSpacing needs API 21, the first level above KITKAT_WATCH.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
            titleText.setLetterSpacing(0.04f);  // 其实就是每个字符 后边多空出一点儿
        }
        // Shown again first, since a recycled holder may keep GONE from a style "6" item.
        commentText.setVisibility(View.VISIBLE);
        // Style "6" hides the count. Otherwise a getCommentCount value below 10 shows getReadCount
        // with "阅读", e.g. 3 gives readCount + "阅读", while 12 gives "12评论".
        if (articleStyle.equals("6")) {
            commentText.setVisibility(View.GONE);
        }else if(comment<10){
            commentText.setText(readCount +"阅读");
        }else {
            commentText.setText(comment +"评论");
        }
        // Labels come from getLabel. ["a"] shows a and hides tag2, ["a","b","c"] shows a and b,
        // and [] hides both; empty strings are shown as given.
        tag1Text.setVisibility(View.VISIBLE);
        tag2Text.setVisibility(View.VISIBLE);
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

        // Only the first cover URL is loaded, cropped through loadCroppedImageAlt as in the big
        // card; an empty array loads the placeholder resource.
        if(imageUrlArray.length()>0){
            String url = imageUrlArray.getString(0);
            GlideImageLoader.loadCroppedImageAlt(url,imageView);
        }else {
            GlideImageLoader.loadPlaceholderResource(imageView); // 背景的图片
        }
    }
}
