/*
 * Shows one channel's paginated news list in a pull-to-refresh RecyclerView backed by
 * NewsListAdapter. Refresh, load-more and the history row each set page, loadedCount and reload,
 * and then requestNews fetches the page with OkGo, calling loadCache first on its initial run. A
 * successful response is cached when cacheEnabled allows and parsed by showNews, which replaces or
 * appends rows depending on reload and may insert an ad row. Failures step page back and, before
 * any success, swap the list for a tappable error text.
 */
package com.alrario.kuai.news.fragment;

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
import com.alrario.kuai.news.adapter.NewsListAdapter;
import com.alrario.kuai.utils.CacheManager;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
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
 * Shows the news list of one channel; channelId is sent as "cid". On the first request the cached
 * list is shown before the network page arrives.
 */
public class NewsDetailFragment extends BaseFragment implements LazyFragmentPagerAdapter.LazyLoadListener {
    @BindView(R.id.news_swipeRefreshLayout)
    SwipeToLoadLayout newsSwipeRefreshLayout;
    @BindView(R.id.swipe_target)
    RecyclerView nesRecyclerView;
    @BindView(R.id.news_status_tv)
    TextView statusTv;
    /**
     * Created in setupViews with a null list; every list change in this fragment goes through its
     * append, prepend, insert and replace methods.
     */
    private NewsListAdapter adapter;//store data
    /**
     * Page number sent with the next request: reset to 1 on refresh, raised before each load-more,
     * and lowered again when a request fails.
     */
    private int page;
    private int channelId;
    /**
     * When true, the next successful page replaces the whole list instead of being appended; set
     * by refresh and the history row, and cleared once used and by the first cache load.
     */
    private boolean reload;
    /**
     * True only until the first requestNews call, which consumes it to show the cached list once;
     * load-more and the lifecycle callbacks clear it so later requests skip the cache.
     */
    private boolean loadFromCache;
    /**
     * Total article count last reported by the server or the cache; it stays 0 until one arrives,
     * so a load-more before then finds loadedCount (0) >= total (0) and requests nothing.
     */
    private int total;
    /**
     * True until the first successful response; while set, failures replace the list with the
     * error text and tapping that text retries.
     */
    private boolean firstLoad;
    /**
     * Whether successful responses are written to the cache; once load-more finds everything
     * loaded it stays off until onActivityCreated sets it again.
     */
    private boolean cacheEnabled;
    /**
     * Articles received from the network since the last refresh; cached rows, the history row and
     * ad rows are not counted.
     */
    private int loadedCount = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_child;
    }


    /**
     * Reads the channel id that newInstance stored; without arguments channelId stays 0 and is
     * sent as cid 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = bundle.getInt("id");
        }
    }

    /**
     * The flags are set before setupViews so the first request, whichever listener starts it,
     * shows the cache and may write it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d("newslife:onActivityCreated");
        loadFromCache = true;
        firstLoad = true;
        cacheEnabled = true;
        setupViews();

    }

    /**
     * Starts in the refreshing state with page 1 and an adapter holding no list; the adapter
     * adopts the first list handed to it.
     */
    private void setupViews() {
        newsSwipeRefreshLayout.setRefreshing(true);//显示刷新的小圆圈
        newsSwipeRefreshLayout.setReleaseToRefreshingScrollingDuration(1000);//释放刷新后回滚到正在刷新的位置消耗的时间
        newsSwipeRefreshLayout.setRefreshCompleteToDefaultScrollingDuration(1000);//刷新完成后回滚调至初始位置所消耗的时间
        page = 1;
        adapter = new NewsListAdapter(getContext(), null);
        nesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        nesRecyclerView.setAdapter(adapter);
        nesRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL_LIST));
        // Refresh restarts from page 1 and marks the next result to replace the list. On the very
        // first request, requestNews clears reload again after showing the cache, so page 1 is
        // appended after the cached rows and their history row.
        newsSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadedCount=0;
                reload=true;
                LogUtils.d("新闻刷新");
                requestNews();
            }
        });
        newsSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Everything the server reported is already loaded, so both indicators stop, no
                // request is made and caching is turned off. Example: total 25 and loadedCount 25
                // after pages of 10, 10 and 5 ends here.
                if (loadedCount >= total) {
                    cacheEnabled = false;
                    if (newsSwipeRefreshLayout != null) {
                        if(newsSwipeRefreshLayout.isRefreshing()){
                            newsSwipeRefreshLayout.setRefreshing(false);
                        }
                        if(newsSwipeRefreshLayout.isLoadingMore()){
                            newsSwipeRefreshLayout.setLoadingMore(false);
                        }
                    }
                } else {
                    LogUtils.d("当前加载的数量:" + loadedCount + ",要加载的总数:" + total);
                    // Clearing loadFromCache here keeps a load-more that comes before any refresh
                    // from showing the cache.
                    page++;
                    LogUtils.d("当前请求的页码:" + page);
                    loadFromCache = false;
                    requestNews();
                }

            }
        });
        // Image loads are paused while the list is dragged or flung and resumed when it comes to
        // rest; exceptions from Glide here are printed and ignored.
        nesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING://用户点击拖动
                        try {
                            Glide.with(getContext()).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://惯性滑动
                        try {
                            Glide.with(getContext()).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE://静止
                        // Once the list cannot scroll any further down, the layout is put into its
                        // loading-more state.
                        if (!ViewCompat.canScrollVertically(recyclerView, 1)) {//加载更多
                            newsSwipeRefreshLayout.setLoadingMore(true);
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
        // Clicking the history row jumps to the top and reloads page 1 through the refresh listener
        // that setRefreshing starts (a second request here would append page 1 again).
        // setStackFromEnd stays set on the layout manager from then on.
        adapter.setListener(new SimpleCallback() {//加载历史文章更新提示
            @Override
            public void onClick() {
                RecyclerView.LayoutManager lm = nesRecyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    llm.scrollToPositionWithOffset(0, 0);
                    llm.setStackFromEnd(true);
                    newsSwipeRefreshLayout.setRefreshing(true);
                    page = 1;
                    loadedCount=0;
                    reload=true;
                }
            }
        });

    }


    /**
     * Builds the list request for the current page and channel. Every parameter, including cid,
     * page and the content_type list, goes into one encrypted "s" query value, and the call is
     * tagged with this fragment so onDestroy can cancel it.
     */
    private void requestNews() {
        if (loadFromCache) {//第一次进入才加载缓存
            loadFromCache = false;
            reload = false;
            loadCache();
        }
        // The base address is read from the client_api preference on every call.
        String uri = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/getlist?";
        HashMap<String, String> params = RequestParams.commonParams(QLApplication.getContext());
        params.put("cid", channelId + "");
        LogUtils.d("新闻端接收到的id:" + channelId);
        params.put("content_type", "1,3,4,5,6");
        params.put("page", page + "");
        OkGo.get(uri)
                .tag(this)
                .params("s", RequestParams.encrypt(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LogUtils.d("新闻服务器返回的数据：" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int c = jsonObject.getInt("c");
                            String ct = jsonObject.getString("ct");
                            // c is the result code: 0 means d holds the page as a JSON string, and
                            // any other value comes with a msg.
                            if (c == 0) {
                                String newsContent = jsonObject.getString("d");
                                // Each cached page overwrites the previous one under the same
                                // channel key, so after loading page 3 the next cache load shows
                                // page 3's items.
                                if (cacheEnabled) {
                                    CacheManager.getInstance(getContext()).put("newsContent_" + channelId, newsContent);//缓存新闻列表
                                }
                                LogUtils.d("新闻列表:" + newsContent);
                                loadFromCache = false;
                                firstLoad = false;
                                // Showing the list and hiding the status text undoes the error
                                // state that an earlier failure may have set.
                                newsSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                if (statusTv != null) {
                                    statusTv.setVisibility(View.GONE);
                                }
                                showNews(newsContent);
                            } else {
                                String msg = jsonObject.getString("msg");
                                showToast(msg + ",错误码为:" + c);
                                // The failed page is asked for again by the next load-more.
                                page--;
                                if (newsSwipeRefreshLayout != null) {
                                    if(newsSwipeRefreshLayout.isRefreshing()){
                                        newsSwipeRefreshLayout.setRefreshing(false);
                                    }
                                    if(newsSwipeRefreshLayout.isLoadingMore()){
                                        newsSwipeRefreshLayout.setLoadingMore(false);
                                    }
                                }
                                // The error text takes over only while nothing has loaded yet;
                                // later failures show just the toast.
                                if (statusTv != null && firstLoad) {
                                    if (newsSwipeRefreshLayout != null) {
                                        newsSwipeRefreshLayout.setVisibility(View.GONE);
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
                        showToast("您的网络好像不太给你,请稍候再试");
                        // Example: a failed refresh leaves page at 0 and reload still true, so the
                        // next load-more, if loadedCount is still below total, raises page back to
                        // 1 and that page replaces the list.
                        page--;
                        if (newsSwipeRefreshLayout != null) {
                            if(newsSwipeRefreshLayout.isRefreshing()){
                                newsSwipeRefreshLayout.setRefreshing(false);
                            }
                            if(newsSwipeRefreshLayout.isLoadingMore()){
                                newsSwipeRefreshLayout.setLoadingMore(false);
                            }
                        }
                        if (statusTv != null && firstLoad) {
                            if (newsSwipeRefreshLayout != null) {
                                newsSwipeRefreshLayout.setVisibility(View.GONE);
                            }
                            statusTv.setText("哎呀,网络怎么这么坏呀!\n点击重新加载");
                        }
                    }
                });

    }

    /**
     * Shows the last cached page ahead of any row already in the adapter, followed by one history
     * row (content type "1", show type 8) marking where the cached items end. total is taken from
     * the cache, but loadedCount is not raised. If any entry lacks a field, the exception is
     * caught before anything reaches the adapter, so no cached rows appear and reload stays false.
     */
    private void loadCache() {
        try {
            newsSwipeRefreshLayout.setVisibility(View.VISIBLE);
            String cache = CacheManager.getInstance(getContext()).getString("newsContent_" + channelId);
            // An empty cache sets reload, so the first network page replaces the list.
            if (!cache.equals("") && cache != null && !cache.isEmpty()) {
                List<NewsItem> items = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(cache);
                int cid = jsonObject.getInt("cid");
                int currentPage = jsonObject.getInt("page");
                int size = jsonObject.getInt("num");
                int count = jsonObject.getInt("total");
                String list = jsonObject.getString("list");
                total = count;
                JSONArray jsonArray = new JSONArray(list);
                for (int i = 0; i < jsonArray.length(); i++) {
                    NewsItem item = new NewsItem();
                    JSONObject json = jsonArray.getJSONObject(i);
                    int newsId = json.getInt("id");
                    String type = json.getString("content_type");
                    String source = json.getString("source");
                    String source_url = json.getString("source_url");
                    String author = json.getString("author");
                    String label = json.getString("label");
                    String title = json.getString("title");
                    int showType = json.getInt("show_type");
                    long readCount = json.getLong("read_count");
                    long commentCount = json.getLong("comment_count");
                    String url = json.getString("url");
                    String desc = json.getString("desc");
                    String tag = json.getString("tag");
                    String cover = json.getString("cover");
                    String publish_time = json.getString("publish_time");
                    // This mapping of fields onto NewsItem setters must match the one in showNews.
                    // The adapter reads id as the id, contentType as the content type, showType as
                    // the card type and url as the url.
                    item.setId(newsId);
                    item.setSource(source);
                    item.setSourceUrl(source_url);
                    item.setAuthor(author);
                    item.setLabel(label);
                    item.setContentType(type);
                    item.setTitle(title);
                    item.setShowType(showType);
                    item.setReadCount(readCount);
                    item.setCommentCount(commentCount);
                    item.setUrl(url);
                    item.setDesc(desc);
                    item.setTag(tag);
                    item.setCover(cover);
                    item.setPublishTime(publish_time);
                    items.add(item);
                }
                NewsItem item=new NewsItem();
                item.setContentType("1");
                item.setShowType(8);
                items.add(item);
                adapter.prependItems(items);
                if (newsSwipeRefreshLayout != null) {
                    if(newsSwipeRefreshLayout.isRefreshing()){
                        newsSwipeRefreshLayout.setRefreshing(false);
                    }
                    if(newsSwipeRefreshLayout.isLoadingMore()){
                        newsSwipeRefreshLayout.setLoadingMore(false);
                    }
                }
            } else {
                reload = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Parses one page into NewsItem rows, hands them to the adapter and may then add an ad row. A
     * JSONException while reading the list drops the whole page, because nothing reaches the
     * adapter until every entry is parsed.
     */
    private void showNews(String body) {
        List<NewsItem> items = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(body);
            int cid = jsonObject.getInt("cid");
            int currentPage = jsonObject.getInt("page");
            int size = jsonObject.getInt("num");
            int count = jsonObject.getInt("total");
            String list = jsonObject.getString("list");
            total = count;
            JSONArray jsonArray = new JSONArray(list);
            for (int i = 0; i < jsonArray.length(); i++) {
                NewsItem item = new NewsItem();
                JSONObject json = jsonArray.getJSONObject(i);
                int newsId = json.getInt("id");
                LogUtils.d("文章呀列表:" + newsId);
                String type = json.getString("content_type");
                String source = json.getString("source");
                String source_url = json.getString("source_url");
                String author = json.getString("author");
                String label = json.getString("label");
                String title = json.getString("title");
                int showType = json.getInt("show_type");
                long readCount = json.getLong("read_count");
                long commentCount = json.getLong("comment_count");
                String url = json.getString("url");
                String desc = json.getString("desc");
                String tag = json.getString("tag");
                String cover = json.getString("cover");
                String publish_time = json.getString("publish_time");
                item.setId(newsId);
                item.setSource(source);
                item.setSourceUrl(source_url);
                item.setAuthor(author);
                item.setLabel(label);
                item.setContentType(type);
                item.setTitle(title);
                item.setShowType(showType);
                item.setReadCount(readCount);
                item.setCommentCount(commentCount);
                item.setUrl(url);
                item.setDesc(desc);
                item.setTag(tag);
                item.setCover(cover);
                item.setPublishTime(publish_time);
                items.add(item);
            }
            // Only this page's article rows are counted; with total 25, pages of 10, 10 and 5
            // reach 10, 20 and 25, and the next load-more stops.
            loadedCount += items.size();
            if (reload) {
                adapter.replaceItems(items);
                reload = false;
            } else {
                adapter.appendItems(items);
            }

            // The items are already in the adapter at this point, so a failure while parsing the
            // ad does not lose them. A page without an ad object gets no ad.
            JSONObject ad=jsonObject.optJSONObject("lp");//获取广告
            int status=ad==null?0:ad.getInt("status");
            // An ad is placed only on odd pages with more than 5 articles and ad status 1, at
            // position page*10-5 of the whole list through insertItem: page 1 puts it at row 5,
            // page 3 at row 25, and page 2 gets none.
            if(items.size()>5&&status==1){
                int adId = ad.getInt("id");
                if (currentPage%2!=0){
                    LogUtils.d("测试中:当前页:"+currentPage);
                    NewsItem adItem=new NewsItem();//图片广告
                    adItem.setContentType("1");
                    adItem.setShowType(5);
                    adItem.setAdId(adId);
                    adapter.insertItem(adItem,currentPage);
                }
            }

            if (newsSwipeRefreshLayout != null) {
                if(newsSwipeRefreshLayout.isRefreshing()){
                    newsSwipeRefreshLayout.setRefreshing(false);
                }
                if(newsSwipeRefreshLayout.isLoadingMore()){
                    newsSwipeRefreshLayout.setLoadingMore(false);
                }
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("文章总数:" + total + ",当前已加载的文章数量:" + loadedCount);


    }


    /**
     * Cancels every OkGo request that requestNews tagged with this fragment.
     */
    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        LogUtils.d("newslife:onDestroy");
        loadFromCache = false;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d("newslife:onDestroyView");
        loadFromCache = false;
    }

    /**
     * Pausing before the first request clears loadFromCache, so that request skips the cache;
     * onActivityCreated sets the flag again when the view is rebuilt.
     */
    @Override
    public void onPause() {
        super.onPause();
        loadFromCache = false;
        LogUtils.d("newslife:onPause");
    }

    /**
     * Retries from the error text only while nothing has loaded yet, by putting the layout back
     * into its refreshing state.
     */
    @OnClick(R.id.news_status_tv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_status_tv:
                if (firstLoad && newsSwipeRefreshLayout != null) {
                    newsSwipeRefreshLayout.setRefreshing(true);
                }
                break;

        }
    }

    /**
     * The id is stored under "id" and read back in onCreate. If the arguments are missing,
     * channelId stays 0.
     */
    public static NewsDetailFragment newInstance(int channelId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", channelId);
        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
