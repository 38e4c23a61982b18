/*
 * Shows one category's video list in a swipe-to-refresh RecyclerView and fetches it page by page.
 * A request sends the category id and page number, and a response with code 0 goes to
 * parseVideoList. That method either builds a fresh adapter for a first page or appends the items
 * of a later page. The fields page, loadedCount, totalCount and isLoadingMore are shared by the
 * refresh listener, the scroll listener and the network callbacks. A refresh resets them to page
 * one, scrolling to the end moves to the next page while loadedCount is below the server's total,
 * and a failed request steps page back so the same page is asked for again.
 */
package com.alrario.kuai.video.fragment;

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
import com.alrario.kuai.bean.NewsItem;
import com.alrario.kuai.callback.LoadMoreScrollListener;
import com.alrario.kuai.base.BaseFragment;
import com.alrario.kuai.net.HttpClient;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.common.LoadStateHolder;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.ToastUtils;
import com.alrario.kuai.video.adapter2.VideoListAdapter;
import com.alrario.kuai.widget.AutoSwipeRefreshLayout;
import com.alrario.kuai.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseVideoFragment extends BaseFragment {
    private int categoryId;//分类id
    private VideoListAdapter adapter;
    @BindView(R.id.video_recycler_view)
    RecyclerView videoRecyclerView;
    @BindView(R.id.video_swipeRefresh)
    AutoSwipeRefreshLayout videoSwipeRefresh;
    /**
     * One-based page number of the page requested most recently; it is reset by refresh, raised by
     * loadMore and lowered on a failed request.
     */
    private int page;
    /**
     * Total number of items as reported in the most recent response; loadMore compares it with
     * loadedCount.
     */
    private int totalCount;
    /**
     * Number of items parsed since creation or the last refresh.
     */
    private int loadedCount = 0;
    private boolean hasFinishedLoad;
    /**
     * False means the next parsed page replaces the adapter; true means it is appended. It becomes
     * true once a first page is shown and false again on refresh.
     */
    private boolean isLoadingMore;
    protected LoadStateHolder.LoadState loadState = LoadStateHolder.LoadState.NORMAL;
    /**
     * The category id travels in the arguments under "id" so it survives re-creation of the
     * fragment; onCreate reads it back, and categoryId stays 0 when there are no arguments.
     */
    public static BaseVideoFragment newInstance(int categoryId) {

        Bundle args = new Bundle();
        args.putInt("id",categoryId);
        BaseVideoFragment fragment = new BaseVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getArguments();
        if(extra != null){
            categoryId = extra.getInt("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_child,container,false);
        // Binding has to come before initSwipeRefresh, which uses videoSwipeRefresh.
        ButterKnife.bind(this, view);
        initSwipeRefresh();
        return view;
    }
    private void initSwipeRefresh() {
        page = 1;
        videoSwipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        videoSwipeRefresh.setColorSchemeResources(R.color.base_background_color);
        videoSwipeRefresh.autoRefresh();
        videoSwipeRefresh
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Resetting these three fields makes the next parse treat the response as
                        // a first page and rebuild the list from scratch.
                        page = 1;
                        isLoadingMore = false;
                        loadedCount = 0;
                        requestVideoList();
                        videoSwipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * result is the "d" string of a successful response. Every field is read with a throwing
     * getter, so a missing key ends the loop; items parsed before it are still shown and counted.
     */
    private void parseVideoList(String result) {
        List<NewsItem> videoList = new ArrayList<>();
        try {
            JSONObject videoObj = new JSONObject(result);
            int cid = videoObj.getInt("cid");//类别ID
            int curPage = videoObj.getInt("page");//当前页
            int num = videoObj.getInt("num");//每页最大数量
            int total = videoObj.getInt("total");//文章总数
            String list = videoObj.getString("list");
            // Overwritten on every page, so the end-of-list test always uses the latest total.
            totalCount = total;
            JSONArray videoArr = new JSONArray(list);
            for (int i = 0; i < videoArr.length(); i++) {
                NewsItem videoItem = new NewsItem();
                JSONObject itemObj = videoArr.getJSONObject(i);
                int id = itemObj.getInt("id"); // 文章ID
                String contentType = itemObj.getString("content_type");//文章内容类型
                String source = itemObj.getString("source"); // 文章来源
                String title = itemObj.getString("title"); // 文章标题
                int showType = itemObj.getInt("show_type"); // 显示类型
                long readCount = itemObj.getLong("read_count"); // 阅读量
                long commentCount = itemObj.getLong("comment_count"); // 评论数
                String url = itemObj.getString("url"); // 文章URL
                String desc = itemObj.getString("desc"); // 文章描述
                String tag = itemObj.getString("tag"); // 文章标签
                String cover = itemObj.getString("cover"); // 封面图
                String publishTime = itemObj.getString("publish_time"); // 发布时间

                videoItem.setId(id);
                videoItem.setSource(source);
                videoItem.setContentType(contentType);
                videoItem.setTitle(title);
                videoItem.setShowType(showType);
                videoItem.setReadCount(readCount);
                videoItem.setCommentCount(commentCount);
                videoItem.setUrl(url);
                videoItem.setDesc(desc);
                videoItem.setTag(tag);
                videoItem.setCover(cover);
                videoItem.setPublishTime(publishTime);
                videoItem.setLabel(itemObj.getString("label")); // VideoViewHolder 读取标签
                videoList.add(videoItem);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Because this is set just before the check, whether items are appended depends only on
        // isLoadingMore.
        hasFinishedLoad = true;
        loadedCount += videoList.size();
        if (isLoadingMore && hasFinishedLoad) {
            adapter.addItems(videoList);
        }
        LogUtils.log("文章总数:" + totalCount + "," +"当前已加载的文章数量:"+loadedCount);
        // A first page after creation or refresh gets a new adapter, which discards any items
        // appended earlier.
        if (!isLoadingMore) {
            adapter = new VideoListAdapter(getContext(),videoList);
            videoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            videoRecyclerView.setAdapter(adapter);
            // The divider and the load-more listener are added with the first page only; a
            // refresh keeps them.
            if (videoRecyclerView.getItemDecorationCount() == 0) {
                //设置分隔线
                videoRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL_LIST));
                //上拉加载更多监听
                videoRecyclerView.addOnScrollListener(new LoadMoreScrollListener() {
                    @Override
                    public void loadMore() {
                        super.loadMore();
                        // Example: with a total of 25 and pages of 10, loadedCount goes 10, 20, 25
                        // over pages 1 to 3. At 25 the test fails, no request is made, and the
                        // state becomes THEEND.
                        if (loadedCount < totalCount) {
                            setLoadState(LoadStateHolder.LoadState.LOADING);
                            page++;
                            LogUtils.log("当前请求的页码:" + page);
                            requestVideoList();
                        } else {
                            setLoadState(LoadStateHolder.LoadState.THEEND);
                        }
                    }
                });
            }
            // From here on, responses are appended until a refresh clears the flag again.
            isLoadingMore = true;
        }

    }
    /**
     * Sends commonParams plus cid, content_type "2" and the current page, built into a query by
     * RequestParams, to the base address stored under the preference key "client_api".
     */
    private void requestVideoList(){
        HashMap<String, String> parameter= RequestParams.commonParams(QLApplication.getContext());
        parameter.put("cid",categoryId+"");
        parameter.put("content_type","2");
        parameter.put("page",page+"");
        String videoUrl= PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api")+"/api/c/getlist?"+RequestParams.encryptToQuery(parameter);
        HttpClient.getInstance().request(videoUrl, "loadingVideoData", false, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("视频返回的json数据:"+response);
                JSONObject resObj=null;
                try {
                    resObj=new JSONObject(response);
                    int c=resObj.getInt("c");//响应码
                    String ct=resObj.getString("ct");
                    // Only c == 0 carries the list in "d"; any other code shows msg together with
                    // the code as a toast.
                    if(c == 0){
                        String videoList=resObj.getString("d");
                        LogUtils.log("视频列表:"+videoList);
                        parseVideoList(videoList);
                        setLoadState(LoadStateHolder.LoadState.NORMAL);
                    }else{
                        String msg=resObj.getString("msg");
                        ToastUtils.show(QLApplication.getContext(),msg+",错误码为:"+c);
                        setLoadState(LoadStateHolder.LoadState.SERVERERROR);
                        // On a server error, a next page that failed is asked for again on the
                        // next pull-up; loadedCount is unchanged.
                        if (page > 1) {
                            // Example: if page 3 fails, page drops to 2, and the next loadMore
                            // raises it to 3 again. Page 1 is never lowered.
                            page--;
                        }
                        hasFinishedLoad = false;
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and page and loadState stay as they
                    // were, so a LOADING state set by loadMore remains.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure takes the same roll-back path as a server error, but records
                // NETWORKERROR instead.
                ToastUtils.show(QLApplication.getContext(),QLApplication.getContext().getResources().getString(R.string.net_error));
                setLoadState(LoadStateHolder.LoadState.NETWORKERROR);
                if (page > 1) {
                    page--;
                }
                hasFinishedLoad = false;
            }
        });
    }
    /**
     * VideoListAdapter has no footer row, so the state stays in loadState only.
     */
    protected void updateFooter() {
    }

    /**
     * The field changes at once on the caller's thread. updateFooter is posted to the UI thread
     * only while the fragment is attached to an activity; when detached, only the field changes.
     */
    protected void setLoadState(LoadStateHolder.LoadState state) {
        loadState = state;
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateFooter();
                }
            });
        }
    }
}
