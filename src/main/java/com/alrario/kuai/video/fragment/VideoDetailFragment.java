/*
 * Shows a paged list of video items for one category id, fetched from a server list endpoint and
 * cached per category. Setup wires a pull-to-refresh layout, a RecyclerView and its adapter. A
 * refresh resets to page 1 and replaces the list, while load-more raises the page and appends
 * until the loaded count reaches the server's total. On the first request after the view is set
 * up, the last cached page is prepended before the network answer arrives. The flags firstLoad,
 * refreshing, showErrorStatus and cacheEnabled are shared by the listeners, the network callbacks
 * and the lifecycle methods, and together they decide which path each response takes.
 */
package com.alrario.kuai.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.base.BaseFragment;
import com.alrario.kuai.bean.NewsItem;
import com.alrario.kuai.callback.SimpleCallback;
import com.alrario.kuai.utils.CacheManager;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.ToastUtils;
import com.alrario.kuai.video.adapter2.VideoListAdapter;
import com.alrario.kuai.widget.DividerItemDecoration;
import com.alrario.kuai.widget.lazyload.LazyFragmentPagerAdapter;
import com.alrario.kuai.widget.swipetoloadlayout.OnRefreshListener;
import com.alrario.kuai.widget.swipetoloadlayout.OnLoadMoreListener;
import com.alrario.kuai.widget.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频页
 */
public class VideoDetailFragment extends BaseFragment implements LazyFragmentPagerAdapter.LazyLoadListener {
    @BindView(R.id.swipe_target)
    RecyclerView videoRecyclerView;
    @BindView(R.id.news_swipeRefreshLayout)
    SwipeToLoadLayout videoSwipeRefresh;
    @BindView(R.id.news_status_tv)
    TextView statusTv;
    /**
     * Category sent as "cid" and used in the cache key; it comes from the "id" argument set by
     * newInstance and stays 0 when there are no arguments.
     */
    private int categoryId;
    /**
     * Page number, starting at 1, sent with each request; reset to 1 on refresh and raised by one
     * per load-more.
     */
    private int page;
    private VideoListAdapter adapter;
    /**
     * Server-reported total for the category, overwritten by each parsed page or cache entry;
     * load-more stops once loadedCount reaches it.
     */
    private int totalCount;
    /**
     * Number of items taken from network pages since the last reset; cached items are not counted.
     * Example: a total of 45 with pages of 20 gives 20, 40, then 45, and the next load-more finds
     * 45 < 45 false and only stops the indicators.
     */
    private int loadedCount = 0;
    /**
     * When true the next parsed page replaces the adapter's items, when false it is appended; it
     * is cleared after one replacement.
     */
    private boolean refreshing;
    /**
     * True only from onActivityCreated until the first request, a load-more, or a pause or
     * destroy, so the cache is shown at most once per view setup.
     */
    private boolean firstLoad;
    /**
     * showErrorStatus stays true until the first successful response and gates both the error text
     * and the retry click. cacheEnabled is turned off for the rest of this view's life once
     * load-more reaches the end, so later responses are no longer written to the cache.
     */
    private boolean showErrorStatus,cacheEnabled;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null){
            categoryId = arguments.getInt("id");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Re-armed on each view creation so that the next request shows the cache first.
        firstLoad = true;
        showErrorStatus = true;
        cacheEnabled=true;
        setupViews();
    }

    private void setupViews() {
        // Starts in the refreshing state; the refresh listener registered below is what sends the
        // request for page 1.
        videoSwipeRefresh.setRefreshing(true);
        videoSwipeRefresh.setReleaseToRefreshingScrollingDuration(1000);
        videoSwipeRefresh.setRefreshCompleteToDefaultScrollingDuration(1000);
        page = 1;
        // Starts with no items; setItems, addItems or prependItems from the parsing methods fill
        // it later.
        adapter = new VideoListAdapter(getContext(),null);
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        videoRecyclerView.setAdapter(adapter);
        videoRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL_LIST));
        videoSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts from page 1 and marks the next response to replace
                // the list rather than append to it.
                page = 1;
                loadedCount = 0;
                refreshing = true;
                LogUtils.d("新闻刷新");
                requestVideoList();
            }
        });
        videoSwipeRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                int currentCount = loadedCount;
                // More pages remain while fewer items have been loaded than the server total;
                // otherwise only the indicators are stopped so the footer does not stay in its
                // loading state.
                if(loadedCount < totalCount) {
                    LogUtils.d("当前加载的数量:" + currentCount + ",要加载的总数:" + totalCount);
                    page += 1;
                    LogUtils.d("当前请求的页码:" + page);
                    // Paging past the first page also cancels any pending cache display.
                    firstLoad = false;
                    requestVideoList();
                }else{
                    cacheEnabled = false;
                    if (videoSwipeRefresh != null) {
                        if (videoSwipeRefresh.isRefreshing()) {
                            videoSwipeRefresh.setRefreshing(false);
                        }
                        if (videoSwipeRefresh.isLoadingMore()) {
                            videoSwipeRefresh.setLoadingMore(false);
                        }
                    }
                }
            }
        });
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses while the list is dragged or flung and resumes once it
                // comes to rest, so covers are not fetched for rows scrolling past; any exception
                // from Glide is only printed.
                switch (newState){
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            Glide.with(getContext()).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        try {
                            Glide.with(getContext()).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // At rest, when the list cannot scroll further down (direction 1), the
                        // layout is put into loading-more to fetch the next page through the
                        // load-more listener.
                        if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                            videoSwipeRefresh.setLoadingMore(true);
                        }
                        try {
                            Glide.with(getContext()).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }
        });
        // The adapter's completion callback scrolls to the top and reloads from page 1, replacing
        // the list: setRefreshing(true) raises the refresh listener above, which sends the one
        // request (a second one here came back after the first had cleared refreshing, and was
        // appended).
        adapter.setItemActionListener(new SimpleCallback() {
            @Override
            public void onClick() {
                // The type check passes with the LinearLayoutManager installed earlier in
                // setupViews.
                RecyclerView.LayoutManager layoutManager = videoRecyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                    linearLayoutManager.setStackFromEnd(true);
                    videoSwipeRefresh.setRefreshing(true);
                    page = 1;
                    loadedCount = 0;
                    refreshing = true;
                }
            }
        });
    }

    private void requestVideoList() {
        // 首次请求时先显示缓存的列表
        if(firstLoad){
            firstLoad = false;
            refreshing = false;loadCachedVideos();}
        // The base address comes from the stored "client_api" preference. All query values, the
        // common ones plus cid, content_type 2 and page, are encrypted into one "s" parameter.
        String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/getlist?";
        HashMap<String , String> param = RequestParams.commonParams(QLApplication.getContext());
        param.put("cid", categoryId + "");
        param.put("content_type", 2 + "");
        param.put("page", page + "");
        // Tagged with this fragment so that onDestroy can cancel the pending call.
        OkGo.get(url).tag(this)
                .params("s", RequestParams.encrypt(param))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.d("视频列表请求数据："+s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // "c" is a status code where 0 means success; "ct" is read only as a
                            // required key, so a response lacking it throws and is dropped by the
                            // catch below.
                            int c = jsonObject.getInt("c");
                            jsonObject.getString("ct");
                            if (c == 0) {
                                String data = jsonObject.getString("d");
                                // The raw "d" object of each successful page is stored under
                                // videoContent_<cid> while cacheEnabled holds; loadCachedVideos
                                // reads that key back.
                                if (cacheEnabled) {
                                    CacheManager.getInstance(getContext()).put("videoContent_"+ categoryId, data);
                                }
                                LogUtils.d("视频列表:" + data);
                                firstLoad = false;
                                // After one success, later failures keep the list visible and only
                                // show a toast.
                                showErrorStatus = false;
                                // The list is shown again in case an earlier error hid it behind
                                // the status text.
                                videoSwipeRefresh.setVisibility(View.VISIBLE);
                                if (statusTv != null) {
                                    statusTv.setVisibility(View.GONE);
                                }
                                showVideoList(data);
                            } else {
                                // Server error: the message and code are shown in a toast and both
                                // indicators are stopped. Before any success, the list is also
                                // hidden behind the status text, and a click on that text retries.
                                String msg = jsonObject.getString("msg");
                                showToast(msg + ",错误码为:" + c);
                                if (videoSwipeRefresh != null) {
                                    if (videoSwipeRefresh.isRefreshing()) {
                                        videoSwipeRefresh.setRefreshing(false);
                                    }
                                    if (videoSwipeRefresh.isLoadingMore()) {
                                        videoSwipeRefresh.setLoadingMore(false);
                                    }
                                }
                                if (statusTv != null && showErrorStatus) {
                                    if (videoSwipeRefresh != null) {
                                        videoSwipeRefresh.setVisibility(View.GONE);
                                    }
                                    statusTv.setText("哎呀,服务器大脑短路了!\n点击重新加载");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network failure takes the same path as a server error, with a fixed
                        // message.
                        ToastUtils.show(QLApplication.getContext(), "您的网络好像不太给力");
                        if (videoSwipeRefresh != null) {
                            if (videoSwipeRefresh.isRefreshing()) {
                                videoSwipeRefresh.setRefreshing(false);
                            }
                            if (videoSwipeRefresh.isLoadingMore()) {
                                videoSwipeRefresh.setLoadingMore(false);
                            }
                        }
                        if (statusTv != null && showErrorStatus) {
                            if (videoSwipeRefresh != null) {
                                videoSwipeRefresh.setVisibility(View.GONE);
                            }
                            statusTv.setText("哎呀,网络怎么这么坏呀!\n点击重新加载");
                        }
                    }
                });
    }


    /**
     * Parses one "d" object. It reads cid, page and num only as required keys, stores total as
     * totalCount, and maps each "list" entry to a NewsItem. Any missing key throws JSONException,
     * so the whole page is skipped and nothing is added.
     */
    private void showVideoList(String json) {
        List<NewsItem> videoList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            object.getInt("cid");
            object.getInt("page");
            object.getInt("num");
            int total = object.getInt("total");
            String list = object.getString("list");
            totalCount = total;
            JSONArray listArr = new JSONArray(list);
            for (int i = 0; i < listArr.length(); i++) {
                NewsItem newsItem = new NewsItem();
                JSONObject jsonObject = listArr.getJSONObject(i);
                int id = jsonObject.getInt("id");
                String contentType = jsonObject.getString("content_type");
                String source = jsonObject.getString("source");
                String title = jsonObject.getString("title");
                int showType = jsonObject.getInt("show_type");
                long readCount = jsonObject.getLong("read_count");
                long commentCount = jsonObject.getLong("comment_count");
                String url = jsonObject.getString("url");
                String desc = jsonObject.getString("desc");
                String tag = jsonObject.getString("tag");
                String cover = jsonObject.getString("cover");
                String label = jsonObject.getString("label");
                String publishTime = jsonObject.getString("publish_time");
                newsItem.setId(id);
                newsItem.setSource(source);
                newsItem.setContentType(contentType);
                newsItem.setTitle(title);
                newsItem.setShowType(showType);
                newsItem.setReadCount(readCount);
                newsItem.setCommentCount(commentCount);
                newsItem.setUrl(url);
                newsItem.setDesc(desc);
                newsItem.setTag(tag);
                newsItem.setLabel(label);
                newsItem.setCover(cover);
                newsItem.setPublishTime(publishTime);
                videoList.add(newsItem);
            }
            // Counted before the replace-or-append choice, so after a refresh (loadedCount reset
            // to 0) it equals this page's size.
            loadedCount += videoList.size();
            // refreshing is true after a pull-to-refresh, an adapter reload, or an initial load
            // with an empty cache, and then this page replaces the list; otherwise it is appended.
            if(refreshing){
                adapter.setItems(videoList);
                refreshing = false;
            }else{
                adapter.addItems(videoList);
            }
            if (videoSwipeRefresh != null) {
                if (videoSwipeRefresh.isRefreshing()) {
                    videoSwipeRefresh.setRefreshing(false);
                }
                if (videoSwipeRefresh.isLoadingMore()) {
                    videoSwipeRefresh.setLoadingMore(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("文章总数:" + totalCount + ",当前已加载的文章数量:" + loadedCount);
    }

    /**
     * Rebuilds the list from the cached "d" object, using the same parsing as showVideoList, and
     * prepends it to the adapter. totalCount is taken from the cache but loadedCount is left
     * unchanged, so paging still counts only network pages. Any exception is printed; in that case
     * the adapter is untouched and refreshing stays false, so the network page is appended.
     */
    private void loadCachedVideos() {
        String readContentJson;
        try {
            readContentJson = CacheManager.getInstance(getContext()).getString("videoContent_"+ categoryId);
            if (!readContentJson.equals("") && readContentJson != null && !readContentJson.isEmpty()) {
                List<NewsItem> videosList = new ArrayList<NewsItem>();
                JSONObject object = new JSONObject(readContentJson);
                object.getInt("cid");
                object.getInt("page");
                object.getInt("num");
                int total = object.getInt("total");
                String list = object.getString("list");
                totalCount = total;
                JSONArray listArr = new JSONArray(list);
                for (int i = 0; i < listArr.length(); i++) {
                    NewsItem newsItem = new NewsItem();
                    JSONObject jsonObject = listArr.getJSONObject(i);
                    int id = jsonObject.getInt("id");
                    String contentType = jsonObject.getString("content_type");
                    String source = jsonObject.getString("source");
                    String title = jsonObject.getString("title");
                    int showType = jsonObject.getInt("show_type");
                    long readCount = jsonObject.getLong("read_count");
                    long commentCount = jsonObject.getLong("comment_count");
                    String url = jsonObject.getString("url");
                    String desc = jsonObject.getString("desc");
                    String tag = jsonObject.getString("tag");
                    String cover = jsonObject.getString("cover");
                    String label = jsonObject.getString("label");
                    String publishTime = jsonObject.getString("publish_time");
                    newsItem.setId(id);
                    newsItem.setSource(source);
                    newsItem.setContentType(contentType);
                    newsItem.setTitle(title);
                    newsItem.setShowType(showType);
                    newsItem.setReadCount(readCount);
                    newsItem.setCommentCount(commentCount);
                    newsItem.setUrl(url);
                    newsItem.setDesc(desc);
                    newsItem.setTag(tag);
                    newsItem.setLabel(label);
                    newsItem.setCover(cover);
                    newsItem.setPublishTime(publishTime);
                    videosList.add(newsItem);
                }
                // One extra item with show type 6 and no other fields is placed after the cached
                // rows, ahead of the network page appended after them.
                NewsItem newsItem = new NewsItem();
                newsItem.setShowType(6);
                videosList.add(newsItem);
                adapter.prependItems(videosList);
                if (videoSwipeRefresh != null) {
                    if (videoSwipeRefresh.isRefreshing()) {
                        videoSwipeRefresh.setRefreshing(false);
                    }
                    if (videoSwipeRefresh.isLoadingMore()) {
                        videoSwipeRefresh.setLoadingMore(false);
                    }
                }
            }else{
                // Empty cache: the coming network page must replace the list, which undoes the
                // refreshing = false set just before this call.
                refreshing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the category id in the arguments, where onCreate reads it back; a fragment built any
     * other way keeps category 0.
     */
    public static VideoDetailFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        VideoDetailFragment fragment = new VideoDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Cancels any request still tagged with this fragment so that its callbacks do not touch
        // released views.
        OkGo.getInstance().cancelTag(this);
        firstLoad = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing, destroying the view or destroying the fragment each disarm the cache display;
        // only onActivityCreated re-arms it.
        firstLoad = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        firstLoad = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_child;
    }

    @OnClick(R.id.news_status_tv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_status_tv:
                // Retries only while no response has succeeded yet; setRefreshing(true) goes
                // through the refresh listener and reloads page 1.
                if (showErrorStatus) {
                    if (videoSwipeRefresh != null) {
                        videoSwipeRefresh.setRefreshing(true);
                    }
                }
                break;
        }
    }
}
