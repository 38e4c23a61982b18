/*
 * Shows the comments of one article and lets the user post a comment or a reply; the article id
 * comes from the intent extra "id". Loading is driven by pull-to-refresh and by scrolling. A
 * refresh fetches the hot comments through CommentFetcher, then the latest comments of the same
 * page, and puts both into a StickyCommentAdapter. Later pages of latest comments are appended on
 * scroll until loadedCount reaches totalCount. A CommentReplyEvent from EventBus sets the reply
 * target ids that the next send uses, and each send posts to the client_api comment endpoint and
 * restarts the refresh on success.
 */
package com.alrario.kuai.common;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.bean.CommentReplyEvent;
import com.alrario.kuai.bean.CommentItem;
import com.alrario.kuai.base.BaseActivity;
import com.alrario.kuai.callback.ListLoadCallback;
import com.alrario.kuai.callback.ListResultCallback;
import com.alrario.kuai.callback.LoadMoreScrollListener;
import com.alrario.kuai.common.adapter.StickyCommentAdapter;
import com.alrario.kuai.utils.CommentFetcher;
import com.alrario.kuai.utils.DeviceCodeUtils;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.StringUtils;
import com.alrario.kuai.utils.TimeUtils;
import com.alrario.kuai.utils.ToastUtils;
import com.alrario.kuai.utils.emoji.EmojiEditText;
import com.alrario.kuai.widget.AutoSwipeRefreshLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:评论活动
 */
public class CommentActivity extends BaseActivity {
    @BindView(R.id.base_bar_title_tv)
    TextView titleTv;
    @BindView(R.id.comment_recycler_view)
    RecyclerView commentRecyclerView;
    @BindView(R.id.comment_comment_tv)
    EmojiEditText  commentCommentTv;
    @BindView(R.id.comment_send_btn)
    Button commentSendBtn;
    @BindView(R.id.comment_swipeRefreshLayout)
    AutoSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.activity_comment)
    LinearLayout linearLayout;
    @BindView(R.id.comment_tip_tv)
    TextView tipTV;



    /**
     * Working list for the first page: the hot comments followed by the first page of latest ones.
     * It is rebuilt on every refresh.
     */
    private List<CommentItem> comments;
    private StickyCommentAdapter adapter;
    private Context context;
    private int articleId;

    /**
     * Reply target ids copied from the last CommentReplyEvent and sent as first_id and ref_id. A
     * top-level comment sends 0 for both instead.
     */
    private int firstId;
    private int replyContentId;//被回复的ID
    private int replyUid;//被回复用户的ID
    private int refId;
    private String replyName;//被回复用户的名称
    /**
     * Set by onRecieveComment and cleared on every accepted send, so one event arms one reply; the
     * send after it is a top-level comment again.
     */
    private boolean isReplying;

    private int currentPage; //当前加载的页码,首页1
    private boolean firstPageLoaded;//是否加载了首页
    private int firstPageCount;//首次请求的评论总数量
    /**
     * Equals firstPageCount plus the latest-comment count of the most recent response, and is
     * compared with loadedCount to decide when paging ends.
     */
    private int totalCount;//分页请求的评论总数
    private int loadedCount = 0;//已经加载的数量

    /**
     * Issues both comment requests; each load installs a fresh callback on it.
     */
    private CommentFetcher commentLoader;
    private String commentText = "";//输入的评论内容

    /**
     * Time of the last accepted send in milliseconds; starting at 0 lets the first send through.
     */
    private long lastSendTime = 0;

    private LoadMoreScrollListener scrollListener;
    /**
     * Footer state; written through setState so the footer view is updated on the main thread.
     */
    protected LoadStateHolder.LoadState state = LoadStateHolder.LoadState.NORMAL;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initViews() {
        titleTv.setText("赞赞");
        context = this;
        // Registered here and unregistered in onDestroy; while registered, onRecieveComment
        // receives the reply events.
        EventBus.getDefault().register(context);
        //获取文章新闻ID
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra the id stays 0, and 0 is what the requests then send.
            articleId = intent.getIntExtra("id", 0);
        }
    }

    /**
     * The field is set at once, but the footer update is posted to the main thread, so setState
     * can be called from any thread.
     */
    protected void setState(LoadStateHolder.LoadState state) {
        this.state = state;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFooterState();
            }
        });
    }

    protected void showFooterState() {
        // The adapter or its footer holder may not exist yet; in that case only the state field
        // changes.
        if(adapter!=null&&adapter.footerHolder!=null)adapter.footerHolder.setState(state);
    }

    @Override
    protected void initData() {
        commentLoader = new CommentFetcher();
        commentCommentTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Kept trimmed on every edit, so the send check and the request see the text
                // without leading or trailing spaces.
                commentText = charSequence.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });
        //swipe刷新
        currentPage = 1;
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(R.color.base_background_color);
        swipeRefreshLayout.autoRefresh();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging: page 1, nothing counted, and the next latest-comment
                // result replaces the list instead of appending to it.
                currentPage = 1;
                loadedCount = 0;
                firstPageLoaded = false;
                loadFirstPage();
                LogUtils.debug("执行了多少次:");
            }
        });
        // Starts with no items; replaceItems fills it once the first page has arrived.
        adapter = new StickyCommentAdapter(context, null);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setAdapter(adapter);
        // The sticky headers are drawn from the same adapter that holds the rows.
        commentRecyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));

        //上拉加载
        scrollListener = new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                super.loadMore();
                // Example: with totalCount 28 and loadedCount 13, page 2 is loaded; once
                // loadedCount reaches 28, the footer shows the end and no request is sent.
                if (loadedCount >= totalCount) {
                    setState(LoadStateHolder.LoadState.THEEND);
                    return;
                }
                // The page is advanced before the request, and onWarning steps it back if the
                // request fails.
                setState(LoadStateHolder.LoadState.LOADING);
                currentPage++;
                LogUtils.debug("当前最新请求的页码:" + currentPage + "要加载数据的大小:" + totalCount + ",已经加载了的数据:" + loadedCount);
                loadNextPage();
            }
        };
        commentRecyclerView.addOnScrollListener(scrollListener);

    }

    @Override
    protected void initEvents() {

    }
    /**
     * On a press, hides the keyboard when the focused view is an EditText and the touch lands
     * outside it, then dispatches as usual. Other events go to the window first and fall back to
     * onTouchEvent, the same order the default dispatch uses.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    try{
                        // Hiding is wrapped in a try, so a failure here does not stop the touch
                        // from being dispatched.
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                ret = true;
            } else {
                ret = onTouchEvent(ev);
            }
        }
        return ret;
    }

    /**
     * 根据EditText所在坐标和压点击到的坐标相对比，来判断点击的中心现在不在EditText
     *
     * @param v     点击的控件
     * @param event 点击的动作
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the view's window position with the event coordinates. The bounds are
        // exclusive, so a touch exactly on an edge counts as outside. Example: a view at left 0
        // and top 1500, 1080 wide and 120 high, has bottom 1620, so a touch at y 1400 returns
        // true. A null or non-EditText view returns false.
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    //加载第一页
    private void loadFirstPage() {
        // A fresh list per refresh, so items from an earlier load are dropped.
        comments = new ArrayList<>();
        // Hot comments are requested first; their callback then requests the latest comments of
        // the same page, so both lists end up in comments.
        commentLoader.loadHotComments(context, articleId, currentPage);
        commentLoader.setHotCallback(new ListLoadCallback() {
            @Override
            public void onLoaded(List<CommentItem> commentItems, int postCount) {
                //首页数量
                firstPageCount = postCount;
                loadedCount = loadedCount + comments.size();
                setState(LoadStateHolder.LoadState.NORMAL);
                // Hot items are added before loadNextPage adds the latest ones, which keeps the
                // hot comments at the top of the list.
                comments.addAll(commentItems);
                // currentPage is still 1 here and firstPageLoaded is false, so the result takes
                // the replacing branch of loadNextPage.
                loadNextPage();
            }

            // On failure the spinner stops and the footer shows the network error; the latest
            // comments are then not requested.
            @Override
            public void onError(String error) {
                showToast(error);
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                setState(LoadStateHolder.LoadState.NETWORKERROR);
            }
        });
    }

    //加载下一页
    private void loadNextPage() {
        // Used both by the first load and by scroll loading; firstPageLoaded tells the two cases
        // apart.
        commentLoader.loadLatestComments(context, articleId, currentPage);
        commentLoader.setLatestCallback(new ListResultCallback() {
            @Override
            public void onResult(List<CommentItem> commentItems, int postCount) {
                // Recomputed on every response. Example: 3 hot comments and a latest count of 25
                // give a totalCount of 28.
                totalCount = firstPageCount + postCount;
                if (firstPageLoaded) {
                    // A scroll page counts only its own items, and they are appended below the
                    // existing rows.
                    loadedCount = loadedCount + commentItems.size();
                    adapter.appendItems(commentItems);
                } else {
                    comments.addAll(commentItems);
                    if(null!=tipTV){
                        // The empty tip shows only when both the hot and the latest lists came
                        // back empty.
                        if(comments.size()==0){
                            tipTV.setVisibility(View.VISIBLE);
                        }else {
                            tipTV.setVisibility(View.GONE);
                        }
                    }
                    // Counts the combined list. Example: 3 hot plus 10 latest comments add 13.
                    loadedCount = loadedCount + comments.size();
                    adapter.replaceItems(comments);
                    // Further results during this refresh cycle now append instead of replacing.
                    firstPageLoaded = true;
                    if (null != swipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onWarning(String warning) {
                showToast(warning);
                // Page 1 is never decremented, because a refresh always starts from page 1 anyway.
                if (currentPage > 1) {
                    currentPage--; //the failed page is asked for again on the next pull-up
                }
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                setState(LoadStateHolder.LoadState.NETWORKERROR);
            }
        });

    }

    @OnClick({ R.id.comment_send_btn, R.id.base_bar_back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_send_btn:
                // The send runs three checks in order: non-blank text, a stored uid, and more than
                // 10 seconds since the last accepted send.
                long time = System.currentTimeMillis();
                if (StringUtils.removeWhitespace(commentText).equals("")) {
                    showToast(context.getString(R.string.comment_content));
                    return;
                }
                // An empty uid in the preferences is treated as not logged in.
                if (PreferenceHelper.getInstance(context).getString("uid").equals("")) {
                    showToast("请登录");
                    return;
                }
                // Example: a send at 1,000 and another at 8,000 differ by 7,000, which is not over
                // 10,000. The second send then only shows the no_hurry toast, and lastSendTime
                // stays 1,000.
                if ((time - lastSendTime) > 10000) {
                    if (isReplying) {
                        // Cleared before the request, so a failed reply is not retried as a reply;
                        // the next send goes out as a top-level comment unless another reply event
                        // arrives.
                        isReplying = false;
                        //回复的URL
                        String replyUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/article_comment_commit";
                        HashMap<String, String> replyHashMap = new HashMap<>();
                        // content_id here is the id carried by the reply event, not articleId.
                        replyHashMap.put("content_id", "" + replyContentId);
                        replyHashMap.put("uid", "" + replyUid);//被回复者的ID没有就传0
                        replyHashMap.put("ref_id", "" + refId);
                        replyHashMap.put("first_id", "" + firstId);
                        replyHashMap.put("comment", commentText);
                        replyHashMap.put("device_code", DeviceCodeUtils.getDeviceCode(context));
                        replyHashMap.put("time", TimeUtils.currentTime() + "");
                        // The request sends the map returned by RequestParams.encryptToMap rather
                        // than the raw map.
                        HashMap<String, String> replyParams = RequestParams.encryptToMap(replyHashMap);
                        // Tagged with the activity so that cancelTag in onDestroy drops the
                        // request.
                        OkGo.<String>post(replyUrl)
                                .tag(this)
                                .params(replyParams)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        handleResponse(s, call, response);
                                    }

                                    // Expects a JSON body with an int c and, when c is not 0, a
                                    // msg string.
                                    public void handleResponse(String result, Call call, Response response) {
                                        try {
                                            JSONObject replyObject = new JSONObject(result);
                                            // c equal to 0 is success; any other code is shown
                                            // together with the server's msg.
                                            int c = replyObject.getInt("c");
                                            if (c == 0) {
                                                showToast("评论成功");
                                                // Clears the text and hint and restarts the refresh,
                                                // so the new entry appears after the reload.
                                                commentCommentTv.getText().clear();
                                                commentCommentTv.setHint("");
                                                commentCommentTv.clearFocus();
                                                swipeRefreshLayout.autoRefresh();
                                            } else {
                                                String msg = replyObject.getString("msg");
                                                showToast(msg + ",错误码:" + c);
                                            }

                                        } catch (JSONException jsonException) {
                                            // Malformed JSON is only logged, and the user sees no
                                            // message.
                                            jsonException.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        showToast("您的网络好像不太给力，请稍后再试");
                                    }
                                });
                    } else {
                        // A top-level comment: content_id is the article, and uid, ref_id and
                        // first_id are all 0.
                        isReplying = false;
                        String commentUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/article_comment_commit";
                        HashMap<String, String> params = new HashMap<>();
                        params.put("content_id", "" + articleId);
                        params.put("uid", "0");//被回复者的ID
                        params.put("ref_id", "0");
                        params.put("first_id", "0");
                        params.put("comment", commentText);
                        params.put("device_code", DeviceCodeUtils.getDeviceCode(context));
                        params.put("time", TimeUtils.currentTime() + "");
                        HashMap<String, String> commentParams = RequestParams.encryptToMap(params);
                        OkGo.<String>post(commentUrl)
                                .tag(this)
                                .params(commentParams)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        handleResponse(s, call, response);
                                    }

                                    public void handleResponse(String result, Call call, Response response) {
                                        try {
                                            JSONObject commentObject = new JSONObject(result);
                                            int c = commentObject.getInt("c");
                                            if (c == 0) {
                                                ToastUtils.show(context, "评论成功");
                                                commentCommentTv.getText().clear();
                                                commentCommentTv.setHint("");
                                                commentCommentTv.clearFocus();
                                                swipeRefreshLayout.autoRefresh();
                                            } else {
                                                String msg = commentObject.getString("msg");
                                                showToast(msg + ",错误码:" + c);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        showToast("您的网络好像不太给力，请稍后再试");
                                    }
                                });
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // After an accepted send, the soft keyboard is toggled if an input method is
                    // active.
                    if (imm.isActive()) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Recorded for every accepted send, whether or not the request later succeeds.
                    lastSendTime = time;
                } else {
                    showToast(getResources().getString(R.string.no_hurry));
                }
                break;
            case R.id.base_bar_back_iv:
                // The back icon behaves like the system back key.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending posts tagged with this activity, so their callbacks do not touch views
        // that are gone.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(context);
    }

    /**
     * POSTING runs the handler on the thread that posted the event. The handler edits
     * commentCommentTv directly, so events must be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onRecieveComment(CommentReplyEvent replyEvent) {
        LogUtils.debug("评论的名字:" + replyEvent.getReplyName());
        replyContentId = replyEvent.getContentId();
        firstId = replyEvent.getFirstId();
        refId = replyEvent.getRefId();
        replyUid = replyEvent.getReplyUid();
        replyName = replyEvent.getReplyName();
        // All fields are overwritten even when isReplying is false; in that case the input is left
        // as it is.
        isReplying = replyEvent.isReplying();
        if (isReplying) {
            commentCommentTv.getText().clear();
            commentCommentTv.requestFocus();
            // The hint names the user being replied to, and it is cleared after a successful send.
            commentCommentTv.setHint("回复:" + replyName);
        }
    }
}
