/*
 * Shows a feed of NewsItem entries in a recycler list, choosing one of five card layouts per entry
 * and adding a footer row after the last entry. getItemViewType derives a type from each entry's
 * content type and show type, onCreateViewHolder maps that type to a layout and holder class, and
 * onBindViewHolder lets the holder fill itself from the list and the position. Tapping any card
 * opens WebViewActivity with that entry's url and id. The list passed in is changed in place by
 * appendItems and clear, and the footer exists only while the list is non-empty.
 */
package com.alrario.kuai.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrario.kuai.R;
import com.alrario.kuai.bean.NewsItem;
import com.alrario.kuai.common.WebViewActivity;
import com.alrario.kuai.news.holder.BigCardViewHolder;
import com.alrario.kuai.news.holder.FooterViewHolder;
import com.alrario.kuai.news.holder.NoImageCardViewHolder;
import com.alrario.kuai.news.holder.SmallCardViewHolder;
import com.alrario.kuai.news.holder.ThreeImageViewHolder;
import com.alrario.kuai.news.holder.VideoViewHolder;

import java.util.List;

import org.json.JSONException;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Kept by reference, so appendItems and clear change the caller's list too; it must not be
     * null.
     */
    private List<NewsItem> items;

    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_BIG = 2;
    private static final int TYPE_SINGLE = 3;
    private static final int TYPE_THREE = 4;
    private static final int TYPE_NONE = 5;
    private static final int TYPE_HYBRID = 6;

    /**
     * Assigned when the footer row is first created and public so callers can reach it; it is null
     * before that.
     */
    public FooterViewHolder footerHolder;

    public NewsListAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemViewType(int position) {
        int type = TYPE_DEFAULT;
        // The row just past the last entry is the footer; with 3 entries that is position 3.
        if (position == items.size()) {
            type = TYPE_FOOTER;
        } else {
            String contentType = items.get(position).getContentType();
            int style = items.get(position).getShowType();
            // An order number of "2" selects the hybrid layout regardless of getCount(). Otherwise
            // getCount() values 1-4 select the single-image, three-image, big-card and no-image
            // layouts; any other value keeps TYPE_DEFAULT, which takes the no-image layout too.
            if (contentType.equals("2")) {
                type = TYPE_HYBRID;
            } else {
                // The value switched on here is getShowType(), read above; an entry whose content
                // type is "2" never reaches this switch.
                switch (style) {
                    case 1:
                        type = TYPE_SINGLE;
                        break;
                    case 2:
                        type = TYPE_THREE;
                        break;
                    case 3:
                        type = TYPE_BIG;
                        break;
                    case 4:
                        type = TYPE_NONE;
                        break;
                }
            }
        }
        return type;
    }

    public void appendItems(List<NewsItem> newItems) {
        // Adds at the end and rebinds every row, so the footer moves to the new last position.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clear() {
        // After clearing, getItemCount returns 0, so the footer row disappears as well.
        items.clear();
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_BIG:
                View bigCardView = LayoutInflater.from(context).inflate(R.layout.item_news_big_holder, parent, false);
                holder = new BigCardViewHolder(bigCardView);
                break;
            case TYPE_SINGLE:
                View smallCardView = LayoutInflater.from(context).inflate(R.layout.item_news_sigle_holder, parent, false);
                holder = new SmallCardViewHolder(smallCardView);
                break;
            case TYPE_THREE:
                View threeImageView = LayoutInflater.from(context).inflate(R.layout.item_news_three_holder, parent, false);
                holder = new ThreeImageViewHolder(threeImageView);
                break;
            // TYPE_DEFAULT and TYPE_NONE share the no-image layout and holder.
            case TYPE_DEFAULT:
            case TYPE_NONE:
                View noImageView = LayoutInflater.from(context).inflate(R.layout.item_news_none_holder, parent, false);
                holder = new NoImageCardViewHolder(noImageView);
                break;
            // Entries of content type "2" get VideoViewHolder with the hybrid layout.
            case TYPE_HYBRID:
                View videoView = LayoutInflater.from(context).inflate(R.layout.item_news_hybrid_holder, parent, false);
                holder = new VideoViewHolder(videoView);
                break;
            case TYPE_FOOTER:
                View footView = LayoutInflater.from(context).inflate(R.layout.item_recycler_footer, parent, false);
                footerHolder = new FooterViewHolder(footView);
                holder = footerHolder;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer has no entry behind it, and items.get(position) at position size would be out
        // of range, so binding stops here.
        if (holder instanceof FooterViewHolder) return;
        // Read before the holder binds so the click listener below carries this entry's url and
        // id.
        final String url = items.get(position).getUrl();
        final int id = items.get(position).getId();
        // A JSONException from a holder's bind is only printed; the row keeps whatever the holder
        // set before it failed, and the click listener is still attached.
        try {
            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).bind(position, items);
            } else if (holder instanceof SmallCardViewHolder) {
                ((SmallCardViewHolder) holder).bind(position, items);
            } else if (holder instanceof ThreeImageViewHolder) {
                ((ThreeImageViewHolder) holder).bind(position, items);
            } else if (holder instanceof BigCardViewHolder) {
                ((BigCardViewHolder) holder).bind(position, items);
            } else if (holder instanceof NoImageCardViewHolder) {
                ((NoImageCardViewHolder) holder).bind(position, items);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("action", 1000);
                intent.putExtra("id", id);
                intent.setClass(context, WebViewActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With 0 entries no footer is shown; with 5 entries there are 6 rows, and the sixth is the
        // footer.
        return items.size() == 0 ? 0 : items.size() + 1;
    }

}
