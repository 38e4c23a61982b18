/*
 * Drives a RecyclerView feed of NewsItem records with three row kinds: video rows, ad rows, and a
 * history row for every other kind. getItemViewType maps each item's showType to a holder type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills the row
 * and sets what a tap does. Tapping a video row opens VideoDetailActivity with the item's id,
 * while tapping a history row calls the listener set through setItemActionListener. The item list
 * is held by reference and grown in place by addItems and prependItems, each of which refreshes
 * the whole list.
 */
package com.alrario.kuai.video.adapter2;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrario.kuai.R;
import com.alrario.kuai.bean.NewsItem;
import com.alrario.kuai.callback.SimpleCallback;
import com.alrario.kuai.news.holder.HistoryViewHolder;
import com.alrario.kuai.video.activity.VideoDetailActivity;
import com.alrario.kuai.video.adapter.AdViewHolder;
import com.alrario.kuai.video.adapter.VideoViewHolder;

import java.util.List;

import org.json.JSONException;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called with no arguments when a history row is tapped. It must be set before such a row can
     * be tapped, because it is invoked without a null check.
     */
    private SimpleCallback itemActionListener;

    public SimpleCallback getItemActionListener() {
        return itemActionListener;
    }

    public void setItemActionListener(SimpleCallback itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * These are the holder kinds returned by getItemViewType, and onCreateViewHolder has a case
     * for each.
     */
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_NEWS = 2;
    private static final int TYPE_AD = 3;

    private List<NewsItem> items;
    private Context context;

    public VideoListAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
    }

    // Maps the item's kind to one of the holder types above.
    @Override
    public int getItemViewType(int position) {
        int type;

        // Only showType 3 gives a video row and 5 an ad row. Types 1, 2, 4 and 6, and any other
        // value such as 7, all become a history row.
        switch (items.get(position).getShowType()) {
            case 1:
                type = TYPE_NEWS;
                break;
            case 2:
                type = TYPE_NEWS;
                break;
            case 3:
                type = TYPE_VIDEO;
                break;
            case 4:
                type = TYPE_NEWS;
                break;
            case 5:
                type = TYPE_AD;
                break;
            case 6:
                type = TYPE_NEWS;
                break;
            default:
                type = TYPE_NEWS;
                break;
        }

        return type;
    }

    /**
     * Appends to the held list, or adopts the given list when none is held. After adoption, later
     * adds and prepends modify the caller's list itself. notifyDataSetChanged rebinds every row,
     * not only the new ones.
     */
    public void addItems(List<NewsItem> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Works like addItems but inserts at index 0, so the new items appear above the existing ones
     * in their given order.
     */
    public void prependItems(List<NewsItem> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(0, items);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the held list with the given one by reference. A null argument gives an empty feed,
     * because getItemCount returns 0.
     */
    public void setItems(List<NewsItem> items) {
        if (this.items != null) {
            this.items = null;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null only for a view type outside the three constants, and
        // getItemViewType never returns one.
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            case TYPE_VIDEO:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycler_video_list, parent, false);
                holder = new VideoViewHolder(view);
                break;
            case TYPE_NEWS:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_history_holder, parent, false);
                holder = new HistoryViewHolder(view);
                break;
            case TYPE_AD:
                view = LayoutInflater.from(context).inflate(R.layout.item_video_ad_holder, parent, false);
                holder = new AdViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            items.get(position).getUrl();
            // The id is captured in a final local because the click runs later, when position may
            // refer to a different item.
            final int id = items.get(position).getId();
            try {
                ((VideoViewHolder) holder).bind(position, items);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("id", id);
                        intent.setClass(context, VideoDetailActivity.class);
                        context.startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (holder instanceof HistoryViewHolder) {
            ((HistoryViewHolder) holder).showRefreshHint();

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemActionListener.onClick();
                }
            });
        } else if (holder instanceof AdViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which keeps the RecyclerView from asking for any position.
        return items == null ? 0 : items.size();
    }


}
