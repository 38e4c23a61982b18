/*
 * Shows top-level comments in a recycler list with sticky section headers and a footer row after
 * the last comment. Each comment row shows the author, text, location, time, like count and reply
 * count, binds its replies through the holder and wires three tap targets. The header area and the
 * comment body both post a CommentReplyEvent on the default EventBus, and the like count sends a
 * like request whose response updates the item and, if the row still shows it, the row.
 * getHeaderId groups rows by their hot flag so that neighbouring rows with the same id share one
 * header, and onBindHeaderViewHolder passes that flag to the header holder. The list may be null
 * after clear or replaceItems(null), and then getItemCount reports no rows.
 */
package com.alrario.kuai.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.bean.CommentReplyEvent;
import com.alrario.kuai.bean.CommentItem;
import com.alrario.kuai.common.comment.CommentViewHolder;
import com.alrario.kuai.common.comment.StickyHeaderViewHolder;
import com.alrario.kuai.news.holder.FooterViewHolder;
import com.alrario.kuai.utils.GlideImageLoader;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.TimeUtils;
import com.alrario.kuai.utils.ToastUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class StickyCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Kept by reference and may be null; appendItems and insertItem change the caller's list in
     * place.
     */
    private List<CommentItem> items;

    private static final int TYPE_ITEM= 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Set when the footer row is created and public so callers can reach it; it is null until
     * then.
     */
    public FooterViewHolder footerHolder;

    @Override
    public int getItemViewType(int position) {
        // The footer sits at position size, so with 4 comments position 4 is the footer. When the
        // list is null the count is 0, so this method is not asked for any position.
        if (position == items.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public StickyCommentAdapter(Context mContext, List<CommentItem> datas) {
        context = mContext;
        items =  datas;
    }

    /**
     * With no list yet, the given list is taken over as is; otherwise its entries are appended.
     * Every row is rebound afterwards.
     */
    public void appendItems(List<CommentItem> data) {
        if (items != null) {
            items.addAll(data);
        } else {
            items = data;
        }
        notifyDataSetChanged();
    }

    /**
     * The given list replaces the old one outright, without copying, and may itself be null.
     */
    public void replaceItems(List<CommentItem> data) {
        if (items != null) {
            items = null;
        }
        items = data;
        notifyDataSetChanged();
    }

    /**
     * Dropping the list makes getItemCount return 0, so the footer row goes away too.
     */
    public void clear() {
        items = null;
        notifyDataSetChanged();
    }

    /**
     * Inserts one comment and announces only that row. The list must be non-null, and location
     * must lie between 0 and the current size; 0 puts the comment above all others and above the
     * footer.
     */
    public void insertItem(int location,CommentItem data){
        items.add(location,data);
        notifyItemInserted(location);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM:
                View childView = LayoutInflater.from(context).inflate(R.layout.item_comment_recycler, parent, false);
                holder = new CommentViewHolder(childView);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check, so the footer gets no binding here.
        if (holder instanceof CommentViewHolder) {
            CommentViewHolder commentHolder = (CommentViewHolder) holder;
            String avatarUrl = items.get(position).getHeadImg();
            String name = items.get(position).getUserName();
            String content = items.get(position).getComment();
            // Province and city are joined with no separator between them.
            String location = items.get(position).getProvince() + items.get(position).getCity();
            String time = TimeUtils.formatTime(items.get(position).getCreateTime());
            // These values and item are final because the click listeners and the like callback
            // below use them after this bind has returned.
            final int likeCount = items.get(position).getLikeNum();
            String tip = items.get(position).getReplyNum() + "";
            final int commentId = items.get(position).getCommentId();
            final int contentId = items.get(position).getContentId();
            final int firstCommentId = items.get(position).getFirstCommentId();
            final int refCommentId = items.get(position).getRefCommentId();
            final int refUid = items.get(position).getRefUid();
            final int uid = items.get(position).getUid();
            final CommentItem item = items.get(position);
            // isLike 1 marks a comment as already liked, so the like icon and highlight color are
            // applied; a recycled row of an unliked comment gets the plain style back.
            if (item.getIsLike() == 1) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.dianzan);
                // setCompoundDrawables draws the drawable within its own bounds, so the bounds are
                // set to its minimum size first; without them the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                commentHolder.likeTv.setCompoundDrawables(drawable, null, null, null); //设置左图标
                commentHolder.likeTv.setTextColor(context.getResources().getColor(R.color.dianzan));
            } else {
                commentHolder.likeTv.setCompoundDrawables(null, null, null, null);
                commentHolder.likeTv.setTextColor(context.getResources().getColor(R.color.text_sub));
            }
            GlideImageLoader.loadImage(avatarUrl, commentHolder.avatarIv);
            commentHolder.nameTv.setText(name);
            commentHolder.contentTv.setText(content);
            commentHolder.locationTv.setText(location);
            commentHolder.timeTv.setText(time);
            commentHolder.likeTv.setText(likeCount + "");
            // The tag records which comment this row shows now, so the like response can check
            // that the row has not been rebound to another comment.
            commentHolder.likeTv.setTag(item);
            commentHolder.commentTipTv.setText(tip);
            // The holder binds the replies itself, receiving this comment's contentId and
            // commentId along with the list.
            commentHolder.bindChildComments(context, items.get(position).getReplyList(),contentId,commentId);

            // The header area and the comment body post identical events, so a tap on either one
            // starts the same reply.
            commentHolder.headRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event carries what a reply needs: the comment id from getCommentId(), the
                    // name, and the referenced comment and user ids.
                    CommentReplyEvent replyEvent = new CommentReplyEvent();
                    replyEvent.setFirstId(commentId);
                    replyEvent.setContentId(contentId);
                    replyEvent.setReplyName(name);
                    replyEvent.setRefId(refCommentId);
                    replyEvent.setReplyUid(refUid);
                    replyEvent.setReplying(true);
                    EventBus.getDefault().post(replyEvent);
                }
            });
            commentHolder.commentRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("执行了父评论的点击事件");
                    LogUtils.d("测试点击了父评论：conmentId:" + commentId + ",firstCommentId:" +firstCommentId+ ",refCommentId:" +refCommentId+ "，refUid:" +refUid+ ",uid:" +uid);
                    CommentReplyEvent replyEvent = new CommentReplyEvent();
                    replyEvent.setFirstId(commentId);
                    replyEvent.setContentId(contentId);
                    replyEvent.setReplyName(name);
                    replyEvent.setRefId(refCommentId);
                    replyEvent.setReplyUid(refUid);
                    replyEvent.setReplying(true);
                    EventBus.getDefault().post(replyEvent);
                }
            });
            // Each tap sends a new like request for this comment; only the server's "c" code
            // decides what the user sees.
            commentHolder.likeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String clientApi = "";
                    // The base address is read from the stored "client_api" preference on every
                    // tap, so a changed value applies from the next tap.
                    final PreferenceHelper preference = PreferenceHelper.getInstance(QLApplication.getContext());
                    clientApi = preference.getString("client_api");
                    String url = clientApi + "/api/c/comment_like";

                    HashMap<String, String> map = new HashMap<>();
                    // Only the comment id is sent. RequestParams.encryptToMap builds the
                    // final encrypted parameter map from it.
                    map.put("comment_id", commentId + "");

                    //封装请求
                    HashMap<String, String> params = RequestParams.encryptToMap(map);

                    // The request runs asynchronously, so by the time a callback runs the row may
                    // already show another comment.
                    OkGo.post(url).tag(this).params(params, true).execute(new StringCallback() {

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            handleResponse(s, call, response);
                        }

                        // A body that is not JSON, or that lacks "c", raises JSONException, which
                        // is only printed and leaves the row as it was.
                        public void handleResponse(String result, Call call, Response response) {
                            LogUtils.d("评论详情列表:" + response);
                            try {
                                JSONObject jsObject = new JSONObject(result);
                                int errorcode = jsObject.getInt("c");
                                // A "c" of 0 means the like was accepted. The shown count becomes
                                // the bound value plus one, so 12 becomes 13, and the item keeps
                                // it for a rebind; a row bound meanwhile to another comment is
                                // left as it is.
                                if (errorcode == 0) {
                                    item.setIsLike(1);
                                    item.setLikeNum(likeCount + 1);
                                    if (commentHolder.likeTv.getTag() == item) {
                                        Drawable drawable = context.getResources().getDrawable(R.drawable.dianzan);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        commentHolder.likeTv.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        commentHolder.likeTv.setTextColor(context.getResources().getColor(R.color.dianzan));
                                        commentHolder.likeTv.setText(likeCount + 1 + "");
                                    }
                                } else {
                                    // "msg" is read before the code is checked, so a failure
                                    // response without "msg" raises JSONException and shows no
                                    // toast even for -1111.
                                    String msg = jsObject.getString("msg");
                                    // A code of -1111 shows a fixed message; any other nonzero
                                    // code shows the server's message with the code appended.
                                    if (errorcode == -1111) {
                                        ToastUtils.show(context, "你已经赞过了");
                                    } else {
                                        ToastUtils.show(context, msg + ",错误码:" + errorcode);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Any transport failure or error response ends here with a generic
                            // network message; the item and the row stay unchanged.
                            ToastUtils.show(context, "您的网络好像不太给力，请稍后再试");
                        }

                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so 4 comments give 5 rows; a null list gives none.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public long getHeaderId(int position) {
        // Comment rows get 1 when getIsHot() is 0 and 2 for any other value, so a run of comments
        // with the same flag shares one sticky header. The footer gets -1, which no comment row
        // has.
        if (position < items.size()) {
            if (items.get(position).getIsHot() == 0) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {

        // All sections use the same header layout; only the value passed to bindSort differs.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sticky_header_view, parent, false);
        return new StickyHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        StickyHeaderViewHolder headerViewHolder = (StickyHeaderViewHolder) viewholder;
        // The header is bound from the hot flag of the row at the given position, and bindSort
        // decides what the header shows for that value; the position must be a comment row, not
        // the footer.
        int sort = items.get(position).getIsHot();
        headerViewHolder.bindSort(sort);
    }

}
