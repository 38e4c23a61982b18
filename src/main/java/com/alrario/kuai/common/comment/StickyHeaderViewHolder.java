/*
 * Shows the section header above a comment list, choosing its background, icon and label from an
 * integer sort code.
 */
package com.alrario.kuai.common.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrario.kuai.R;

public class StickyHeaderViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout stickyLl;
    private ImageView stickyIv;
    private TextView stickyTv;

    public StickyHeaderViewHolder(View itemView) {
        super(itemView);
        stickyLl = itemView.findViewById(R.id.comment_sticky_ll);
        stickyIv = itemView.findViewById(R.id.comment_sticky_iv);
        stickyTv = itemView.findViewById(R.id.comment_sticky_tv);
    }

    /**
     * sort 1 selects the hot-comments style, and 0 selects the newest-comments style. Any other
     * value falls back to the newest style, so every call sets all three views.
     */
    public void bindSort(int sort) {
        switch (sort) {
            case 0:
                stickyLl.setBackgroundResource(R.drawable.stiky_new);
                stickyIv.setImageResource(R.drawable.icon_zuixingpinglun);
                stickyTv.setText("最新评论");
                break;
            case 1:
                stickyLl.setBackgroundResource(R.drawable.sticky_hot);
                stickyIv.setImageResource(R.drawable.icon_remengpinglun);
                stickyTv.setText("热门评论");
                break;
            default:
                stickyLl.setBackgroundResource(R.drawable.stiky_new);
                stickyIv.setImageResource(R.drawable.icon_zuixingpinglun);
                stickyTv.setText("最新评论");
                break;
        }

    }
}
