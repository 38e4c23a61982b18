/*
 * Turns a list of NewsItem rows into RecyclerView cards. getItemViewType maps each item's content
 * type and card type to one of seven view types, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder lets the holder fill itself and then wires the row click. The
 * owning fragment changes the list through appendItems, prependItems, insertItem and replaceItems,
 * each of which notifies the RecyclerView. A history row's click goes to the SimpleCallback set
 * through setListener.
 */
package com.alrario.kuai.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrario.kuai.R;
import com.alrario.kuai.bean.NewsItem;
import com.alrario.kuai.callback.SimpleCallback;
import com.alrario.kuai.common.WebViewActivity;
import com.alrario.kuai.news.holder.BigCardViewHolder;
import com.alrario.kuai.news.holder.HistoryViewHolder;
import com.alrario.kuai.news.holder.NewsAdViewHolder;
import com.alrario.kuai.news.holder.NoImageCardViewHolder;
import com.alrario.kuai.news.holder.SmallCardViewHolder;
import com.alrario.kuai.news.holder.ThreeImageViewHolder;
import com.alrario.kuai.news.holder.VideoViewHolder;

import java.util.List;

import org.json.JSONException;

/**
 * One row per NewsItem. getContentType holds the content type and getShowType the card type, and
 * both decide which holder is used.
 */
public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; every
     * branch there assigns one of these, so 0 is never returned.
     */
    private static final int TYPE_BIG = 1;
    private static final int TYPE_SINGLE = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_NONE = 4;
    private static final int TYPE_HYBRID = 5;
    private static final int TYPE_AD=6;
    private static final int TYPE_HISTORY=7;

    private Context context;
    private List<NewsItem> items;
    /**
     * Receives clicks on the history row; it must be set before such a row is clicked, because the
     * click calls it without a null check.
     */
    private SimpleCallback listener;

    public SimpleCallback getListener() {
        return listener;
    }

    public void setListener(SimpleCallback listener) {
        this.listener = listener;
    }

    public NewsListAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Content type "2" wins over any card type and gives the hybrid row with the video holder.
     * Otherwise the card type picks the row: 1 small, 2 three-image, 3 big, 4 no-image, 5 ad, 8
     * history, and any other value, 0 included, also becomes history. The content type must not be
     * null, since equals is called on it.
     */
    @Override
    public int getItemViewType(int position) {
        String contentType = items.get(position).getContentType();//内容类型
        int cardType = items.get(position).getShowType();//卡片类型
        int type=0;
        if (contentType.equals("2")){
            type=TYPE_HYBRID;
        }else {
            switch (cardType) {
                case 1:
                    type=TYPE_SINGLE;
                    break;
                case 2:
                    type=TYPE_THREE;
                    break;
                case 3:
                    type=TYPE_BIG;
                    break;
                case 4:
                    type=TYPE_NONE;
                    break;
                case 5:
                    type=TYPE_AD;
                    break;
                case 8:
                    type=TYPE_HISTORY;
                    break;
                default:type=TYPE_HISTORY;
                    break;
            }
        }

        return type;
    }

    /**
     * With no list yet, the caller's list object itself is adopted by reference, so later appends
     * and inserts also change that list.
     */
    public void appendItems(List<NewsItem> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }
    /**
     * Adds the new items at the front in their own order, ahead of every row already shown, then
     * redraws the whole list.
     */
    public void prependItems(List<NewsItem> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(0,items);

        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * The fragment passes a page number here, which becomes list position index*10-5: page 1 gives
     * 5, page 3 gives 25. The position counts every row already in the list, cached and ad rows
     * included. If it is negative (index 0) or past the list size, add throws, the exception is
     * printed and nothing is inserted or notified.
     */
    public void insertItem(NewsItem item, int index) {
        if (this.items != null) {
            int position=index*10-5;
            try {
                this.items.add(position,item);
                notifyItemInserted(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The old list is cleared before the new one is adopted, so passing the adapter's current list
     * back in would leave it empty.
     */
    public void replaceItems(List<NewsItem> items) {
        if (this.items != null) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Each of the seven view types gets its own layout and holder; inflating with attachToRoot
     * false leaves attaching the view to RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case TYPE_SINGLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_sigle_holder, parent, false);
                holder = new SmallCardViewHolder(view);
                break;
            case TYPE_THREE:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_three_holder, parent, false);
                holder = new ThreeImageViewHolder(view);
                break;
            case TYPE_BIG:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_big_holder, parent, false);
                holder = new BigCardViewHolder(view);
                break;
            case TYPE_NONE:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_none_holder, parent, false);
                holder = new NoImageCardViewHolder(view);
                break;
            case TYPE_HYBRID:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_hybrid_holder, parent, false);
                holder = new VideoViewHolder(view);
                break;
            case TYPE_AD:
                view=LayoutInflater.from(context).inflate(R.layout.item_news_ad_holder,parent,false);
                holder=new NewsAdViewHolder(view);
                break;
            case TYPE_HISTORY:
                view=LayoutInflater.from(context).inflate(R.layout.item_news_history_holder,parent,false);
                holder=new HistoryViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read before binding and captured by the click listener below, so a click opens the url
        // and id this item had when it was bound.
        final String url = items.get(position).getUrl();
        final int newsId = items.get(position).getId();
        try {
            // Each holder fills itself from the whole list and the position; ad rows instead load
            // by the item's ad id, and history rows only show their refresh hint and forward
            // clicks to listener. A JSONException from these calls skips the click setup below and
            // is only printed.
            if (holder instanceof VideoViewHolder) {//混合卡片
                ((VideoViewHolder) holder).bind(position, items);
            } else if (holder instanceof SmallCardViewHolder) {//小图
                ((SmallCardViewHolder) holder).bind(position, items);
            } else if (holder instanceof ThreeImageViewHolder) {//多图
                ((ThreeImageViewHolder) holder).bind(position, items);
            } else if (holder instanceof BigCardViewHolder) {//大图
                ((BigCardViewHolder) holder).bind(position, items);
            } else if (holder instanceof NoImageCardViewHolder) {//无图
                ((NoImageCardViewHolder) holder).bind(position, items);
            }else if (holder instanceof NewsAdViewHolder){
                ((NewsAdViewHolder)holder).showAd(context,items.get(position).getAdId());
            }else if (holder instanceof HistoryViewHolder){
                ((HistoryViewHolder) holder).showRefreshHint();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick();
                    }
                });
            }
            // Ad and history rows (card types 5 and 8, and any unlisted card type, which falls
            // back to the history row) keep their own click behaviour. Every other row opens its
            // url in WebViewActivity.
            if (holder instanceof NewsAdViewHolder||holder instanceof HistoryViewHolder){
                return;
            }else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {//点击跳转网页
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("url", url);
                        intent.putExtra("action", 1000);
                        intent.putExtra("id", newsId);
                        intent.setClass(context, WebViewActivity.class);
                        context.startActivity(intent);
                    }
                });
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which is the state right after the fragment creates the
        // adapter.
        return items == null ? 0 : items.size();
    }

}
