/*
 * Fills one large-image news card from the NewsItem at a list position. The constructor looks up
 * the card's views once. bind reads the item's fields and parses getLabel, getCover and getTag as
 * JSON array strings. It then sets the title, the time, up to two tags from getTag, a single label
 * from the first getLabel entry, one cover image and a count line. Each view whose visibility bind
 * may change is first reset to VISIBLE, so a recycled holder does not keep GONE from a previous
 * item.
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

public class BigCardViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout container;
    private TextView titleText;
    private TextView tag1Text;
    private TextView tag2Text;
    private TextView commentText;
    private ImageView imageView;
    private TextView timeText;
    private TextView tagText;

    public BigCardViewHolder(View itemView) {
        super(itemView);
        container = (RelativeLayout) itemView.findViewById(R.id.recycler_big_cv);
        titleText = (TextView) itemView.findViewById(R.id.recycler_big_title_tv);
        tag1Text = (TextView) itemView.findViewById(R.id.recycler_big_tag1_tv);
        tag2Text = (TextView) itemView.findViewById(R.id.recycler_big_tag2_tv);
        commentText = (TextView) itemView.findViewById(R.id.recycler_big_comment_tv);
        imageView = (ImageView) itemView.findViewById(R.id.recycler_big_iv);
        tagText = (TextView)itemView.findViewById(R.id.recycler_big_tag_tv);
        timeText = (TextView) itemView.findViewById(R.id.recycler_big_time_tv);
    }

    /**
     * Throws JSONException before any view is touched if getLabel or getCover is not a JSON array
     * string, because both are parsed first. getTag is parsed later, after the title and time are
     * already set. postion must be a valid index into recyclersBeanList.
     */
    public void  bind(int postion , List<NewsItem> recyclersBeanList) throws JSONException{
        String title = recyclersBeanList.get(postion).getTitle();
        long comment = recyclersBeanList.get(postion).getCommentCount();
        String articleStyle = recyclersBeanList.get(postion).getContentType();
        String tagList = recyclersBeanList.get(postion).getTag();
        long readCount = recyclersBeanList.get(postion).getReadCount();
        String imageUrlList = recyclersBeanList.get(postion).getCover();

        String tag = recyclersBeanList.get(postion).getLabel();  // 标签
        String time = TimeUtils.formatTime(recyclersBeanList.get(postion).getPublishTime());

        JSONArray tagArray = new JSONArray(tag);
        JSONArray imageUrlArray = new JSONArray(imageUrlList);

        titleText.setText(title);

        timeText.setText(time);
        // Both tag views are made visible before the branch, so only the branch decides which get
        // hidden. With getTag of ["a","b","c"], tag1 shows a and tag2 shows b; ["a"] shows a and
        // hides tag2; [] hides both.
        tag1Text.setVisibility(View.VISIBLE);
        tag2Text.setVisibility(View.VISIBLE);
        JSONArray tagListArray = new JSONArray(tagList);
        if(tagListArray.length()>=2){
            tag1Text.setText(tagListArray.getString(0));
            tag2Text.setText(tagListArray.getString(1));
        }else if (tagListArray.length()==1){
            tag1Text.setText(tagListArray.getString(0));
            tag2Text.setVisibility(View.GONE);
        }else {
            tag1Text.setVisibility(View.GONE);
            tag2Text.setVisibility(View.GONE);
        }

        // Only entry 0 of the getLabel array is shown; any further entries are ignored.
        tagText.setVisibility(View.VISIBLE);
        if (tagArray.length()>0){
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(tagArray.getString(0));
        }else {
            tagText.setVisibility(View.GONE);
        }

        // Only the first getCover URL is loaded, through loadCroppedImageAlt; an empty array loads
        // the placeholder resource instead.
        if(imageUrlArray.length()>0){
            String url = imageUrlArray.getString(0);

            GlideImageLoader.loadCroppedImageAlt(url,imageView);

        }else {
            GlideImageLoader.loadPlaceholderResource(imageView); // 背景的图片
        }

        // setLetterSpacing exists only from API 21, the first level above KITKAT_WATCH (20), so
        // older devices keep the default spacing.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
            titleText.setLetterSpacing(0.04f);  // 其实就是每个字符 后边多空出一点儿
        }
        // Shown again first, since a recycled holder may keep GONE from a style "6" item.
        commentText.setVisibility(View.VISIBLE);
        // Style "6" hides the count. A getCommentCount below 10 shows getReadCount as reads instead;
        // otherwise getCommentCount is shown as comments.
        if (articleStyle.equals("6")) {
            commentText.setVisibility(View.GONE);
        }else if(comment<10){
            commentText.setText(readCount +"阅读");
        }else {
            commentText.setText(comment +"评论");
        }

    }
}
