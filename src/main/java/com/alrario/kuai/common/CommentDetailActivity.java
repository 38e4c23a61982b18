/*
 * Shows one comment with its paged replies and lets the user post either a reply or a new article
 * comment. requestCommentList fetches a page with an encrypted GET. Its callback reads the header
 * comment and total on the first page after a refresh, then hands the reply array to
 * parseCommentList, which either builds the adapter or appends to it. The scroll listener asks for
 * further pages while loadedCount is below totalCount, and a pull-to-refresh resets page,
 * loadedCount and initialized together. Reply targets arrive through EventBus in
 * commentChildMethod and are read by onClick when sending; a successful send starts a new refresh.
 */
package com.alrario.kuai.common;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.base.BaseActivity;
import com.alrario.kuai.bean.ReplyItem;
import com.alrario.kuai.bean.CommentItem;
import com.alrario.kuai.bean.CommentDetailReplyEvent;
import com.alrario.kuai.callback.LoadMoreScrollListener;
import com.alrario.kuai.common.adapter.CommentDetailAdapter;
import com.alrario.kuai.utils.DeviceCodeUtils;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.StringUtils;
import com.alrario.kuai.utils.TimeUtils;
import com.alrario.kuai.utils.ToastUtils;
import com.alrario.kuai.utils.emoji.EmojiEditText;
import com.alrario.kuai.widget.AutoSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章二级评论详情
 */

public class CommentDetailActivity extends BaseActivity {

    /**
     * Sent as the num parameter, so each page asks for at most 15 replies. With a total of 40,
     * pages 1 to 3 bring loadedCount to 15, 30 and 40, and the next pull-up shows the end state.
     */
    private static final String PAGE_SIZE = "15";
    /**
     * Minimum gap between two posts, 10 * 1000 = 10000 ms, checked against lastSendTime in
     * onClick.
     */
    private static final long MIN_SEND_GAP = 10 * 1000;

    private Context context;
    /**
     * One-based number of the last page asked for. It is raised before a load-more request and
     * lowered again when a later page fails.
     */
    private int page;
    /**
     * Read only on the first page after a refresh, so later pages compare against the total seen
     * then.
     */
    private int totalCount; //服务器返回的总数
    /**
     * Sum of parsed reply counts since the last refresh; loadMore compares it with totalCount to
     * decide whether another page is requested.
     */
    private int loadedCount; //已经加载的总数
    /**
     * Article id from the launching intent, 0 when the extra is missing; sent with every list
     * request and with article comments.
     */
    private int contentId;
    private CommentDetailAdapter adapter;

    /**
     * Holds only the most recently parsed page; the first page's list is the one handed to the
     * adapter.
     */
    private List<ReplyItem> commentList;
    private LoadMoreScrollListener scrollListener;
    /**
     * False until the first page after a refresh has built the adapter. While it is false, the
     * next response also parses the header comment and totalCount.
     */
    private boolean initialized;
    /**
     * Header model filled from the response's info object and passed to the adapter once per
     * build.
     */
    private CommentItem commentDetail;

    private String headImg, comment, createTime, userName, province,
            city, contentUrl, contentTitle, contentCover;
    private int commentId, likeNum, replyNum;

    /**
     * Starting at 0 lets the first send pass the gap check at once.
     */
    private long lastSendTime = 0; //记录上次发送评论时间
    /**
     * Trimmed copy of the input box, kept current by the TextWatcher in initData.
     */
    private String inputText = "";

    /**
     * Reply target copied from the last CommentDetailReplyEvent; these values are sent only when
     * replying is true.
     */
    private int replyContentId, replyFirstCommentId, replyRefId;
    private String replyTargetName;
    /**
     * Set by commentChildMethod and cleared on each send; it chooses between a reply and an
     * article comment in onClick.
     */
    private boolean replying;
    private int replyUid;

    @BindView(R.id.base_bar_title_tv)
    TextView titleTv;
    @BindView(R.id.comment_detail_recycler_view)
    RecyclerView commentDetailRecyclerView;
    @BindView(R.id.comment_detail_swiperl)
    AutoSwipeRefreshLayout commentDetailSwiperl;  //下拉刷新
    @BindView(R.id.comment_detail_tv)
    EmojiEditText editText; //评论输入框
    @BindView(R.id.comment_detail_send_btn)
    Button button;

    /**
     * Last footer state, written by setLoadState and pushed to the adapter's footer by
     * showFooterState.
     */
    protected LoadStateHolder.LoadState loadState = LoadStateHolder.LoadState.NORMAL;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initViews() {
        titleTv.setText("全部评论");
        context = this;
        // Reads the article and comment ids that select which comment thread is loaded; both
        // default to 0 without the extras.
        Intent intent = getIntent();
        if (intent != null) {
            contentId = intent.getIntExtra("content_id", 0);
            commentId = intent.getIntExtra("comment_id", 0);
            LogUtils.d("contentid:" + contentId + ",commentid:" + commentId);
        }
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(context);
    }

    @Override
    protected void initData() {
        page = 1;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged keeps state. Trimming here means a field of spaces leaves
                // inputText empty for the blank check in onClick.
                inputText = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        scrollListener = new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                super.loadMore();
                // Asks for the next page only while fewer replies are loaded than the server
                // total; otherwise the footer shows the end state.
                if (loadedCount < totalCount) {
                    setLoadState(LoadStateHolder.LoadState.LOADING);
                    // page is raised before the request, and both failure paths lower it again so
                    // the same page is asked for next time.
                    page++;
                    LogUtils.d("执行了多少次,滑动请求页码:" + page + ",当前加载到" + loadedCount + "位置");
                    LogUtils.d("当前最新请求的页码:" + page + "要加载数据的大小:" + totalCount + ",已经加载了的数据:" + loadedCount);
                    requestCommentList();
                } else {
                    setLoadState(LoadStateHolder.LoadState.THEEND);
                }
            }
        };
        commentDetailSwiperl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        commentDetailSwiperl.setColorSchemeResources(R.color.base_background_color);
        commentDetailSwiperl.autoRefresh();
        commentDetailSwiperl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets paging and clears initialized, so the next response re-reads
                // the header and total and parseCommentList builds a new adapter instead of
                // appending.
                page = 1;
                loadedCount = 0;
                initialized = false;
                requestCommentList();
                LogUtils.d("执行了多少次,请求页码:" + page);
                // The spinner is stopped at once, not when the response arrives.
                commentDetailSwiperl.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initEvents() {

    }

    /**
     * 请求评论详情及回复列表
     */
    private void requestCommentList() {
        // All parameters travel encrypted inside the single "s" query value, so every field must be
        // in params before encrypt runs.
        final String url = PreferenceHelper.getInstance(QLApplication.getContext())
                .getString("client_api") + "/api/c/article_comment_child?";
        // Keys and values as the list endpoint reads them; page and num select the slice, and time
        // and device_code go into the encrypted value too.
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", contentId + "");
        params.put("comment_id", commentId + "");
        params.put("page", page + "");
        params.put("num", PAGE_SIZE);
        params.put("device_code", DeviceCodeUtils.getDeviceCode(context));
        params.put("time", TimeUtils.getCurrentTime());

        // Tagged with the activity so onDestroy can cancel it through cancelTag.
        OkGo.get(url)
                .tag(this)
                .params("s", RequestParams.encrypt(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleResponse(s, call, response);
                    }

                    public void handleResponse(String content, Call call, Response response) {
                        LogUtils.d("评论详情列表:" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            // c == 0 is success; any other code shows msg with the code and marks
                            // a server error.
                            int c = object.getInt("c");
                            if (c == 0) {
                                setLoadState(LoadStateHolder.LoadState.NORMAL);
                                JSONObject d = object.getJSONObject("d");
                                if (!initialized) { //初次请求头
                                    // The adapter's header reads these fields with the meanings
                                    // given by the setters below: headImg holds the head image,
                                    // comment holds the comment text, and
                                    // so on.
                                    commentDetail = new CommentItem();
                                    // totalCount is set only here, inside the first-page branch.
                                    totalCount = d.getInt("total");
                                    JSONObject info = d.getJSONObject("info");
                                    headImg = info.getString("headimg");
                                    comment = info.getString("comment");
                                    int infoCommentId = info.getInt("comment_id");
                                    int infoContentId = info.getInt("content_id");
                                    createTime = info.getString("create_time");
                                    int isLike = info.getInt("is_like");
                                    likeNum = info.getInt("like_num");
                                    userName = info.getString("name");
                                    int infoUid = info.getInt("uid");
                                    province = info.getString("province");
                                    city = info.getString("city");
                                    replyNum = info.getInt("reply_num");
                                    contentUrl = info.getString("content_url");
                                    contentTitle = info.getString("content_title");
                                    contentCover = info.getString("content_cover");
                                    int refUid = info.getInt("ref_uid");
                                    int firstCommentId = info.getInt("first_comment_id");
                                    commentDetail.setHeadImg(headImg);
                                    commentDetail.setComment(comment);
                                    commentDetail.setCommentId(infoCommentId);
                                    commentDetail.setContentId(infoContentId);
                                    commentDetail.setCreateTime(createTime);
                                    commentDetail.setLikeNum(likeNum);
                                    commentDetail.setUserName(userName);
                                    commentDetail.setUid(infoUid);
                                    commentDetail.setProvince(province);
                                    commentDetail.setIsLike(isLike);
                                    commentDetail.setCity(city);
                                    commentDetail.setReplyNum(replyNum);
                                    commentDetail.setContentUrl(contentUrl);
                                    commentDetail.setContentTitle(contentTitle);
                                    commentDetail.setContentCover(contentCover);
                                    commentDetail.setRefUid(refUid);
                                    commentDetail.setFirstCommentId(firstCommentId);
                                }
                                // reply_list is read as a string and parsed again as a JSON array
                                // by parseCommentList.
                                String replyListStr = d.getString("reply_list");
                                parseCommentList(replyListStr);
                            } else {
                                String m = object.getString("msg");
                                showToast(m + ",错误码:" + c);
                                // Page 1 is never lowered, so page stays at least 1.
                                if (page > 1) {
                                    page--; // a failed next page is asked for again on the next pull-up
                                }
                                setLoadState(LoadStateHolder.LoadState.SERVERERROR);
                                if (commentDetailSwiperl != null) {
                                    commentDetailSwiperl.setRefreshing(false);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body or missing key ends here with a printed stack
                            // trace; the load state and the spinner are left as they were.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Same page rollback as a server error, but the footer shows the network
                        // error state.
                        showToast("您的网络好像不太给力，请稍后再试");
                        if (page > 1) {
                            page--;
                        }
                        setLoadState(LoadStateHolder.LoadState.NETWORKERROR);
                        if (commentDetailSwiperl != null) {
                            commentDetailSwiperl.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 解析评论列表
     */
    private void parseCommentList(String json) {
        // A fresh list is made for each page, so an appended page and the adapter's first list
        // stay separate objects.
        commentList = new ArrayList<>();
        try {
            JSONArray commentArray = new JSONArray(json);
            // Every key is read with a throwing getter, so one item missing a field stops the
            // loop; loadedCount and the adapter are then not updated for that page.
            for (int i = 0; i < commentArray.length(); i++) {
                // ReplyItem is only a carrier too. userName holds the author name, comment holds the
                // comment text, and refCommentId holds ref_comment_id.
                ReplyItem replyItem = new ReplyItem();
                JSONObject detailObject = commentArray.getJSONObject(i);
                String comment = detailObject.getString("comment");
                int commentId = detailObject.getInt("comment_id");
                int contentId = detailObject.getInt("content_id");
                int uid = detailObject.getInt("uid");
                String name = detailObject.getString("name");
                int refCommentId = detailObject.getInt("ref_comment_id");
                int firstCommentId = detailObject.getInt("first_comment_id");
                int refUid = detailObject.getInt("ref_uid");
                String refName = detailObject.getString("ref_name");
                replyItem.setUserName(name);
                replyItem.setFirstCommentId(firstCommentId);   //int
                replyItem.setComment(comment);
                replyItem.setCommentId(commentId); //int
                replyItem.setContentId(contentId); //int
                replyItem.setUid(uid);  //int
                replyItem.setRefUid(refUid);
                replyItem.setRefName(refName);
                replyItem.setRefCommentId(refCommentId);
                commentList.add(replyItem);
            }
            // Counts items actually parsed, not the requested page size; e.g. a last page of 10
            // after two full pages gives 15 + 15 + 10 = 40.
            loadedCount += commentList.size();
            LogUtils.d("测试点击位置:服务器给的总数:" + commentList.size());
            LogUtils.d("当前加载了:" + loadedCount + ",请求列表的总数:" + commentList.size() + ",服务器总数量:" + totalCount);

            // The append check runs before the build block, which sets initialized to true, so the
            // first page is not also appended to the list it was built from.
            if (initialized) {
                adapter.appendItems(commentList);
            }
            if (!initialized) {
                initialized = true;
                adapter = new CommentDetailAdapter(context, commentList);
                // A new layout manager and adapter are set on each refresh, replacing the previous
                // list and its footer.
                commentDetailRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                commentDetailRecyclerView.setAdapter(adapter);
                adapter.setHeader(commentDetail); //一次即可
                // The scroll listener is attached each time the adapter is rebuilt, so it is
                // removed first: a refresh must not leave it attached twice.
                commentDetailRecyclerView.removeOnScrollListener(scrollListener);
                commentDetailRecyclerView.addOnScrollListener(scrollListener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.comment_detail_send_btn, R.id.base_bar_back_iv})
    public void onClick(View view) {
        // The send button and the back icon share this handler through the @OnClick binding; ids
        // are told apart here.
        switch (view.getId()) {
            case R.id.base_bar_back_iv:
                onBackPressed();
                break;
            case R.id.comment_detail_send_btn:
                long time = System.currentTimeMillis();
                // Checks run in order: blank input, then a stored uid, where an empty value leads
                // to the login toast, then the gap. For example, a last send at 0 ms and a click
                // at 9000 ms gives 9000 > 10000 false and shows the no_hurry toast.
                if (StringUtils.removeWhitespace(inputText).equals(""))
                    showToast(context.getString(R.string.comment_content));
                else if (!PreferenceHelper.getInstance(context).getString("uid").equals("")) {
                    if (time - lastSendTime > MIN_SEND_GAP) {
                        LogUtils.d("测试点击了内容contentId:" + replyContentId + ",refUid:" + replyRefId +
                                ",fistCommentId:" + replyFirstCommentId + ",content:" + inputText + ",uid:" + replyUid);
                        if (replying) { //评论评论的评论
                            // Cleared before posting, so the next send is an article comment
                            // unless a new CommentDetailReplyEvent sets replying again.
                            replying = false;
                            String commentUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/article_comment_commit";
                            HashMap<String, String> params = new HashMap<>();
                            params.put("content_id", replyContentId + "");
                            // The reply fields all come from the last CommentDetailReplyEvent
                            // received in commentChildMethod.
                            params.put("uid", replyUid + "");
                            params.put("ref_id", replyRefId + "");   //回复评论的id
                            params.put("first_id", replyFirstCommentId + "");
                            params.put("comment", inputText);
                            params.put("device_code", DeviceCodeUtils.getDeviceCode(context));
                            params.put("time", TimeUtils.getCurrentTime());
                            // The encrypted map replaces the plain parameters in the POST body.
                            HashMap encryptedParams = RequestParams.encryptToMap(params);
                            OkGo.post(commentUrl)
                                    .tag(this)
                                    .params(encryptedParams, true)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            handleResponse(s, call, response);
                                        }

                                        public void handleResponse(String content, Call call, Response response) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(content);
                                                // "c" : 0 为正常 消息，不为，则失败，返回错误码
                                                int c = jsonObject.getInt("c");
                                                if (c == 0) {
                                                    ToastUtils.show(context, "评论成功");
                                                    // On success the input, hint and focus are cleared,
                                                    // so the box no longer shows the reply target.
                                                    editText.getText().clear();
                                                    editText.setHint("");
                                                    editText.clearFocus();
                                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    // 隐藏软键盘强制
                                                    if (imm.isActive()) {
                                                        // toggleSoftInput switches the keyboard's state
                                                        // rather than setting it, and is only called while
                                                        // the input method is active.
                                                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                                                    }
                                                    //先移除,然后再刷新
                                                    commentDetailRecyclerView.removeOnScrollListener(scrollListener);
                                                    // parseCommentList attaches the scroll listener
                                                    // again when it rebuilds the adapter after the
                                                    // reload.
                                                    commentDetailSwiperl.autoRefresh();

                                                } else {
                                                    String m = jsonObject.getString("msg");
                                                    ToastUtils.show(context, m + ",错误码:" + c);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            ToastUtils.show(context, "您的网络好像不太给力，请稍后再试");
                                        }
                                    });
                        } else { //文章评论
                            // The article branch posts content_id with uid, ref_id and first_id
                            // all set to 0, so the comment attaches to the article itself.
                            replying = false;
                            String commentUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/article_comment_commit";
                            HashMap<String, String> params = new HashMap<>();
                            params.put("content_id", contentId + "");
                            params.put("uid", "0");
                            params.put("ref_id", "0");   //回复评论的id
                            params.put("first_id", "0");
                            params.put("comment", inputText);
                            params.put("device_code", DeviceCodeUtils.getDeviceCode(context));
                            params.put("time", TimeUtils.getCurrentTime());
                            HashMap encryptedParams = RequestParams.encryptToMap(params);
                            OkGo.post(commentUrl)
                                    .tag(this)
                                    .params(encryptedParams, true)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            handleResponse(s, call, response);
                                        }

                                        public void handleResponse(String content, Call call, Response response) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(content);
                                                // "c" : 0 为正常 消息，不为，则失败，返回错误码
                                                int c = jsonObject.getInt("c");
                                                if (c == 0) {
                                                    ToastUtils.show(context, "评论文章成功");
                                                    editText.getText().clear();
                                                    editText.setHint("");
                                                    editText.clearFocus();
                                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    // 隐藏软键盘强制
                                                    if (imm.isActive()) {
                                                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                                                    }
                                                    commentDetailRecyclerView.removeOnScrollListener(scrollListener);
                                                    commentDetailSwiperl.autoRefresh();
                                                } else {
                                                    String m = jsonObject.getString("msg");
                                                    ToastUtils.show(context, m + ",错误码:" + c);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            ToastUtils.show(context, "您的网络好像不太给力，请稍后再试");
                                        }
                                    });
                        }
                        // lastSendTime moves only when a post is actually sent, whatever its
                        // outcome, so a rejected click does not restart the 10 s wait.
                        lastSendTime = time;
                    } else {
                        showToast(getResources().getString(R.string.no_hurry));
                    }
                } else {
                    showToast("请登录");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The state is stored at once, while the footer update is posted to the UI thread, because
     * callers include network callbacks.
     */
    protected void setLoadState(LoadStateHolder.LoadState state) {
        this.loadState = state;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFooterState();
            }
        });
    }

    protected void showFooterState() {
        // Does nothing before the first adapter exists; the stored state is not replayed when one
        // is built. During a refresh it updates the previous adapter's footer.
        if (adapter != null && adapter.footerHolder != null) {
            adapter.footerHolder.setState(loadState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, including list loads and posts, so no
        // callback touches views after destruction.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(context);
    }

    /**
     * EventBus接收通知消息
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void commentChildMethod(CommentDetailReplyEvent replyEvent) {
        // POSTING mode runs this on the thread that posted the event; since it edits editText,
        // events must be posted from the main thread.
        LogUtils.d("评论的名字:" + replyEvent.getReplyName());
        // The event's contentId is the content id, firstId the first comment id, refId the ref
        // id, replyUid the user id, replyName the target name, and replying the replying
        // flag.
        replyContentId = replyEvent.getContentId();
        replyFirstCommentId = replyEvent.getFirstId();
        replyRefId = replyEvent.getRefId();
        replyUid = replyEvent.getReplyUid();
        replyTargetName = replyEvent.getReplyName();
        replying = replyEvent.isReplying();
        // Only a replying event changes the input: it clears the text, focuses it and shows the
        // target name as hint. A non-replying event just stores the fields and clears replying.
        if (replying) {
            editText.getText().clear();
            editText.requestFocus();
            editText.setHint("回复:" + replyTargetName);
        }

    }
}
