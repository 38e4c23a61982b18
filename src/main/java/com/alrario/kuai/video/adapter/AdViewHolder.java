/*
 * Wraps a RecyclerView ad row. The constructor looks up the row's RelativeLayout container by id
 * once and keeps it in a field.
 */
package com.alrario.kuai.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alrario.kuai.R;

public class AdViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout adLayout;
    public AdViewHolder(View itemView) {
        super(itemView);
        adLayout = (RelativeLayout)itemView.findViewById(R.id.recycler_video_ad_rl);
    }
}
