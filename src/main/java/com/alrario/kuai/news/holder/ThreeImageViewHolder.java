/*
 * Fills a news card that shows three images from the NewsItem at a list position, along with the
 * title, publish time, a count line and at most one label. bind parses getLabel and getCover as
 * JSON array strings, logs the raw values and resets visibilities so a recycled holder starts from
 * a known state. It then chooses the label from getLabel and the three pictures from getCover. The
 * label follows the same rules as the text-only card: an empty string counts as no label, and a
 * non-empty first entry wins over the second.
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
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.TimeUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ThreeImageViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout container;
    private TextView titleText;
    private TextView tag1Text;
    private TextView tag2Text;
    private TextView commentText;
    private TextView timeText;

    private ImageView image1View;
    private ImageView image2View;
    private ImageView image3View;

    public ThreeImageViewHolder(View itemView) {
        super(itemView);
        container = (LinearLayout) itemView.findViewById(R.id.recycler_three_cv);
        titleText = (TextView) itemView.findViewById(R.id.recycler_three_title_tv);
        tag1Text = (TextView) itemView.findViewById(R.id.recycler_three_tag1_tv);
        tag2Text = (TextView) itemView.findViewById(R.id.recycler_three_tag2_tv);
        commentText = (TextView) itemView.findViewById(R.id.recycler_three_comment_tv);
        timeText = (TextView) itemView.findViewById(R.id.recycler_three_time_tv);

        image1View = (ImageView) itemView.findViewById(R.id.recycler_three_1_iv);
        image2View = (ImageView) itemView.findViewById(R.id.recycler_three_2_iv);
        image3View = (ImageView) itemView.findViewById(R.id.recycler_three_3_iv);
    }

    /**
     * Throws JSONException before any view changes if either getLabel or getCover is not a JSON
     * array string.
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
        // The raw label string goes to LogUtils.debug before it is parsed, so it is passed on even
        // when parsing then throws.
        LogUtils.debug("label:"+tagList);
        JSONArray tagArray = new JSONArray(tagList);
        LogUtils.debug("标签长度:"+tagArray.length());

        JSONArray imageUrlArray = new JSONArray(imagelist);

        LogUtils.debug("图片集合:"+imagelist);

        titleText.setText(title);
        // setLetterSpacing exists from API 21, the first level above KITKAT_WATCH; below that the
        // title keeps the default spacing.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
            titleText.setLetterSpacing(0.04f);  // 其实就是每个字符 后边多空出一点儿
        }
        // Shown again first, since a recycled holder may keep GONE from a style "6" item.
        commentText.setVisibility(View.VISIBLE);
        // Style "6" hides the count. Otherwise a getCommentCount below 10 shows getReadCount reads,
        // e.g. 4 gives readCount + "阅读", while 15 gives "15评论".
        if (articleStyle.equals("6")) {
            commentText.setVisibility(View.GONE);
        }else if(comment<10){
            commentText.setText(readCount +"阅读");
        }else {
            commentText.setText(comment +"评论");
        }
        timeText.setText(time);
        // For example, ["x"] shows x in tag1; ["x","y"] shows only x; ["","y"] shows y in tag2 and
        // hides tag1; [""], ["",""] and [] hide both.
        tag1Text.setVisibility(View.VISIBLE);
        tag2Text.setVisibility(View.VISIBLE);
        if (tagArray.length()==1){
            if(tagArray.getString(0).equals("")){
                tag1Text.setVisibility(View.GONE);
                tag2Text.setVisibility(View.GONE);
            }else {
                tag1Text.setText(tagArray.getString(0));
                tag2Text.setVisibility(View.GONE);
            }
        }else if(tagArray.length()>=2){
            if(!tagArray.getString(0).equals("")){
                tag1Text.setText(tagArray.getString(0));
                tag2Text.setVisibility(View.GONE);
            }else {
                if(!tagArray.getString(1).equals("")){
                    tag2Text.setText(tagArray.getString(1));
                    tag1Text.setVisibility(View.GONE);
                }else {
                    tag1Text.setVisibility(View.GONE);
                    tag2Text.setVisibility(View.GONE);
                }
            }
        }else{
            tag1Text.setVisibility(View.GONE);
            tag2Text.setVisibility(View.GONE);
        }

        // Images are all or nothing. With three or more URLs, the first three go to the three
        // views in order and any extra are ignored. With fewer, even two, every view gets the
        // resource image, so a cover list of ["a","b"] shows no remote picture.
        if(imageUrlArray.length()>=3){
            GlideImageLoader.loadImage(imageUrlArray.getString(0),image1View);
            GlideImageLoader.loadImage(imageUrlArray.getString(1),image2View);
            GlideImageLoader.loadImage(imageUrlArray.getString(2),image3View);
        }else {
            GlideImageLoader.loadResourceImage(image1View);
            GlideImageLoader.loadResourceImage(image2View);
            GlideImageLoader.loadResourceImage(image3View);
        }
    }
}
