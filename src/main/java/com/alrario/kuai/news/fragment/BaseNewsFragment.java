/*
 * Shows one news category as a list that refreshes on a pull and grows by one page at a time as
 * the user scrolls. The category id travels from newInstance through the arguments into
 * categoryId. requestNewsPage sends that id and the current page to the list endpoint, and on
 * success hands the data to parseNewsList. parseNewsList then either builds a new adapter and
 * scroll listener or appends to the current adapter, depending on adapterCreated. The refresh
 * listener, the load-more listener and the response callbacks all share page, loadedCount,
 * totalCount, adapterCreated and lastRequestOk. Load states reach the adapter's footer through
 * setLoadState on the UI thread.
 */
package com.alrario.kuai.news.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.model.NewsIdEvent;
import com.alrario.kuai.bean.NewsItem;
import com.alrario.kuai.callback.LoadMoreScrollListener;
import com.alrario.kuai.base.BaseFragment;
import com.alrario.kuai.net.HttpClient;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.common.LoadStateHolder;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.ToastUtils;
import com.alrario.kuai.common.adapter.NewsListAdapter;
import com.alrario.kuai.widget.AutoSwipeRefreshLayout;
import com.alrario.kuai.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻列表界面
 */
public class BaseNewsFragment extends BaseFragment {
    /**
     * Running sum of items parsed since the last refresh; load-more compares it with totalCount to
     * decide whether another page is fetched.
     */
    private int loadedCount = 0;
    //新闻列表的适配器
    private NewsListAdapter adapter;

    @BindView(R.id.nes_recyclerView)
    RecyclerView nesRecyclerView;

    @BindView(R.id.news_swipeRefreshLayout)
    AutoSwipeRefreshLayout newsSwipeRefreshLayout;

    /**
     * False means the next parsed page replaces the list with a new adapter; true means it is
     * appended. A pull refresh resets it to false.
     */
    private boolean adapterCreated;
    private boolean lastRequestOk;

    private int categoryId;
    /**
     * Page number sent with the next request; it starts at 1, is raised before each load-more and
     * is lowered again when a request fails.
     */
    private int page;

    /**
     * Overwritten with the "total" field of every parsed page.
     */
    private int totalCount;//数据的总数

    /**
     * Stores the category id under "id" in the arguments, which onCreate reads back; a fragment
     * made without them keeps categoryId at 0.
     */
    public static BaseNewsFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        BaseNewsFragment fragment = new BaseNewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //下拉刷新的初始化
    private void initSwipeRefresh() {
        page = 1;
        newsSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        newsSwipeRefreshLayout.setColorSchemeResources(R.color.base_background_color);
        newsSwipeRefreshLayout.autoRefresh();
        newsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //设置页码为1，并设置是否创建新的Adapter为否，因为下拉刷新要清空以前的数据，重新获取数据并显示
                page = 1;
                // Without this reset, a refreshed page would be appended below the old items; with
                // it, parseNewsList builds a fresh adapter.
                adapterCreated = false;
                // Restarting the count keeps the end-of-list test against totalCount correct after
                // a refresh.
                loadedCount = 0;
                requestNewsPage();
                // The request is asynchronous, so the spinner is hidden right after the request is
                // sent, not when the answer arrives.
                newsSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 解析新闻列表,并通过Adapter把新闻列表显示出来
     */
    private void parseNewsList(String response) {
        List<NewsItem> list = new ArrayList<NewsItem>();
        try {
            JSONObject object = new JSONObject(response);
            // The cid, page and num values are not kept, but getInt throws when a key is missing
            // or not a number, so a reply without them yields no items.
            object.getInt("cid");
            object.getInt("page");
            object.getInt("num");
            int totalCount = object.getInt("total");
            // The list arrives as a string and is parsed again as an array.
            String mList = object.getString("list");
            //把总行数赋给成员变量
            this.totalCount = totalCount;
            JSONArray listArray = new JSONArray(mList);
            for (int i = 0; i < listArray.length(); i++) {
                NewsItem item = new NewsItem();

                JSONObject ob = listArray.getJSONObject(i);
                int id = ob.getInt("id");
                String content_type = ob.getString("content_type");
                String source = ob.getString("source");
                String source_url = ob.getString("source_url");
                String author = ob.getString("author");
                String label = ob.getString("label");
                String title = ob.getString("title");
                int show_type = ob.getInt("show_type");
                long read_count = ob.getLong("read_count");
                long comment_count = ob.getLong("comment_count");
                String url = ob.getString("url");
                String desc = ob.getString("desc");
                String tag = ob.getString("tag");
                String cover = ob.getString("cover");
                String publish_time = ob.getString("publish_time");

                item.setId(id);
                item.setSource(source);
                item.setSourceUrl(source_url);
                item.setAuthor(author);
                item.setLabel(label);
                item.setContentType(content_type);
                item.setTitle(title);
                item.setShowType(show_type);
                item.setReadCount(read_count);
                item.setCommentCount(comment_count);
                item.setUrl(url);
                item.setDesc(desc);
                item.setTag(tag);
                item.setCover(cover);
                item.setPublishTime(publish_time);
                list.add(item);
            }

        } catch (JSONException e) {
            // Items parsed before a bad entry stay in the list and are still shown.
            e.printStackTrace();
        }

        //将刚获取到的资讯条数累加到加载的总数里
        loadedCount += list.size();
        LogUtils.debug("文章总数:" + totalCount + ",当前已加载的文章数量:" + loadedCount);

        //标记本次请求成功
        lastRequestOk = true;

        if (adapterCreated && lastRequestOk) {
            adapter.appendItems(list);
        }
        // First page after creation or after a refresh: a new adapter holds the list, and a new
        // load-more listener is attached.
        if (!adapterCreated) {
            adapter = new NewsListAdapter(getContext(), list);
            nesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            nesRecyclerView.setAdapter(adapter);
            // A refresh builds a new adapter on the same list view: the divider is added with the
            // first one only, and the load-more listener replaces the one before.
            if (nesRecyclerView.getItemDecorationCount() == 0) {
                nesRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL_LIST));
            }
            nesRecyclerView.clearOnScrollListeners();
            //为RecyclerView添加无限滚动事件
            nesRecyclerView.addOnScrollListener(new LoadMoreScrollListener() {
                @Override
                public void loadMore() {
                    super.loadMore();
                    //当已加载的条数小于总数时，继续去加载数据，否则提示已经到结尾
                    if (loadedCount < totalCount) {
                        LogUtils.debug("当前加载的数量:" + loadedCount + ",要加载的总数:" + totalCount);
                        setLoadState(LoadStateHolder.LoadState.LOADING);
                        // The page is raised before the request; a failed request lowers it again
                        // so the same page is asked for next time.
                        page++;
                        LogUtils.debug("当前请求的页码:" + page);
                        requestNewsPage();
                    } else {
                        setLoadState(LoadStateHolder.LoadState.THEEND);
                    }
                }
            });
            adapterCreated = true;
        }

    }

    /**
     * 访问数据调用接口，取得新闻列表
     */
    private void requestNewsPage() {
        // Builds the shared query parameters, adds category, content types and page, and appends
        // them encrypted to the base address stored under "client_api".
        HashMap<String, String> params = RequestParams.commonParams(QLApplication.getContext());
        //将栏目id放入Map集合中
        params.put("cid", "" + categoryId);
        LogUtils.debug("新闻端接收到的id:" + categoryId);
        params.put("content_type", "1,3,4,5");
        params.put("page", "" + page);
        String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/getlist?" + RequestParams.encryptToQuery(params);
        HttpClient.getInstance().request(url, "loadingData", false, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An answer that arrives after the fragment left its activity has no context to
                // show in.
                if (getContext() == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // The reply is an envelope: c is the result code, ct must be present, d holds
                    // the list data as a string, and msg holds the error text when c is not 0.
                    int c = object.getInt("c");
                    object.getString("ct");

                    if (c == 0) {
                        String mData = object.getString("d");
                        LogUtils.debug("列表:" + mData);
                        parseNewsList(mData);
                        // NORMAL is set after parsing, so the footer is reset on the adapter that
                        // parseNewsList may just have created.
                        setLoadState(LoadStateHolder.LoadState.NORMAL);
                    } else {
                        String msg = object.getString("msg");
                        showMessage(msg + ",错误码为:" + c);
                        setLoadState(LoadStateHolder.LoadState.SERVERERROR);
                        lastRequestOk = false;
                        // The failed page is asked for again by the next load-more.
                        page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getContext() == null) {
                    return;
                }
                ToastUtils.show(QLApplication.getContext(), getContext().getResources().getString(R.string.net_error));
                setLoadState(LoadStateHolder.LoadState.NETWORKERROR);
                lastRequestOk = false;
                // As with a server error, lowering page makes the next load-more retry the page
                // that failed.
                page--;
            }
        });
    }

    //加载状态
    protected LoadStateHolder.LoadState loadState = LoadStateHolder.LoadState.NORMAL;

    /**
     * 把加载的状态反映在 adapter 中。
     */
    protected void applyLoadState() {
        // Before the first page, or before the footer row is bound, there is nothing to update,
        // and the state is only kept in loadState.
        if (adapter != null && adapter.footerHolder != null) {
            adapter.footerHolder.setState(loadState);
        }
    }

    /**
     * 设置显示的加载状态
     *
     * @param loadState 要显示的新的加载状态
     */
    protected void setLoadState(final LoadStateHolder.LoadState loadState) {
        // The field is set on the calling thread and the footer only on the UI thread; with no
        // activity, the new state is stored but not shown.
        this.loadState = loadState;
        //在主线程中更新显示
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyLoadState();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsIdEvent(NewsIdEvent event) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(BaseNewsFragment.this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getInt("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_base, container, false);
        // Views are bound before initSwipeRefresh runs, because it uses newsSwipeRefreshLayout and
        // needs that field set.
        ButterKnife.bind(BaseNewsFragment.this, view);
        initSwipeRefresh();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(BaseNewsFragment.this);
    }
}
