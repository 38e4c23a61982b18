/*
 * Fills a list view with related-video rows, each showing the title and cover image of the
 * CommentItem at that position, with the image loaded through GlideImageLoader. A recycled row is
 * reused, but both child views are looked up again on every call.
 */
package com.alrario.kuai.video.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrario.kuai.R;
import com.alrario.kuai.bean.CommentItem;
import com.alrario.kuai.utils.GlideImageLoader;

import java.util.List;

/**
 * List adapter for related videos; each CommentItem record supplies the title from contentTitle and
 * the image URL from contentCover.
 */
public class VideoRelativeAdapter extends BaseAdapter {

    private Context context;
    private List<CommentItem> videos;

    @Override
    public int getCount() {
        // A null list yields no rows, so getItem and getView are never asked for a position.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int i) {
        return videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so ids change if the list is reordered.
        return i;
    }

    public VideoRelativeAdapter(Context context, List<CommentItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflation happens only when no recycled row is offered. Passing false for attachToRoot
        // leaves it to the list view to add the row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_video_relative, viewGroup, false);
        }

        TextView titleTv = (TextView) view.findViewById(R.id.video_title_tv);
        ImageView imageIv = (ImageView) view.findViewById(R.id.video_image_iv);

        String titleStr = videos.get(i).getContentTitle();
        String urlStr = videos.get(i).getContentCover();

        titleTv.setText(titleStr);
        GlideImageLoader.loadImage(urlStr, imageIv);

        return view;
    }
}
