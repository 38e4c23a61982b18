/*
 * Search screen that first shows up to eight hot tags from the server and up to eight locally
 * stored history keywords, then replaces them with a paged list of matching news items. A text
 * watcher keeps searchText in step with the input. The keyboard action or the search button stores
 * that text in history, sets page to 1 and calls search(). A successful response goes to
 * showResults, which builds the result adapter and a load-more scroll listener the first time it
 * runs. That listener raises page and calls search() again until loadedCount reaches totalCount,
 * and both requests are tagged with the activity so onDestroy can cancel them.
 */
package com.alrario.kuai.common;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.data.SearchHistoryDb;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.base.BaseActivity;
import com.alrario.kuai.bean.HotTag;
import com.alrario.kuai.bean.NewsItem;
import com.alrario.kuai.callback.LoadMoreScrollListener;
import com.alrario.kuai.common.LoadStateHolder.LoadState;
import com.alrario.kuai.common.adapter.ColorGridAdapter;
import com.alrario.kuai.common.adapter.NewsListAdapter;
import com.alrario.kuai.common.adapter.SearchGridAdapter;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.StringUtils;
import com.alrario.kuai.utils.ToastUtils;
import com.alrario.kuai.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {


    @BindView(R.id.search_input_et)
    EditText searchInputEt;
    @BindView(R.id.search_cancel_tv)
    TextView searchCancelTv;
    @BindView(R.id.search_gridView)
    GridView searchGridView;
    @BindView(R.id.search_hot_ll)
    LinearLayout searchHotLl;
    @BindView(R.id.search_recycler_view)
    RecyclerView searchRecyclerView;
    @BindView(R.id.search_spint_view)
    SpinKitView spinKitView;
    @BindView(R.id.search_search_tv)
    TextView searchTv;
    @BindView(R.id.search_error_tv)
    TextView searchErrorTv;
    @BindView(R.id.search_close_rl)
    RelativeLayout searchCloseRl;
    @BindView(R.id.search_ll)
    LinearLayout searchLl;
    @BindView(R.id.search_history_gridView)
    GridView historyGridView;
    @BindView(R.id.search_history_ll)
    LinearLayout historyLl;

    /**
     * Null until the first successful result page creates it. This is why the text watcher and the
     * clear button wrap their clear() calls.
     */
    private NewsListAdapter resultAdapter;
    private SearchGridAdapter historyAdapter;
    /**
     * Keywords shown in the history grid, at most eight. The history click listener reads from
     * this same list by position.
     */
    private List<String> historyKeywords;
    /**
     * Current query, trimmed and passed through StringUtils.removeWhitespace. The empty string
     * means there is nothing to search, and search() rejects it with a toast.
     */
    private String searchText = "";
    /**
     * Taken from the launching intent and sent unchanged as content_type in both the hot-tag and
     * the search request.
     */
    private String contentType;
    private Context context;
    private String initialKeyword;
    private ColorGridAdapter tagAdapter;
    /**
     * Result items received so far for the current query. It is compared with totalCount to decide
     * whether load-more fetches another page. For example, if the total is 25 and pages of 10
     * arrive, after three pages it is 25 and the next scroll to the end sets THEEND.
     */
    private int loadedCount = 0;
    /**
     * Becomes true once showResults has created resultAdapter and attached its layout manager,
     * divider and scroll listener. It keeps those from being added a second time.
     */
    private boolean adapterReady;
    /**
     * Page number of the current query, starting at 1. A new search sets it to 1, load-more adds
     * one, and a failed request takes one away.
     */
    private int page;
    /**
     * Total match count reported by the server in the last successful page.
     */
    private int totalCount;
    /**
     * Created again on every loadHistory call, which includes every onResume.
     */
    private SearchHistoryDb searchHistory;
    private boolean loaded;
    //列表的加载状态（初始为普通状态）
    protected LoadState loadState = LoadState.NORMAL;

    //设置列表加载状态
    protected void setLoadState(final LoadState newState) {
        // Stored before posting, so applyLoadState reads the new value when the runnable runs.
        this.loadState = newState;
        // runOnUiThread runs the footer update at once when already on the UI thread, and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyLoadState();
            }
        });
    }

    //设置状态加载
    protected void applyLoadState() {
        // Does nothing before the first result page creates the adapter, or while it has no footer
        // holder. The state is still kept in loadState.
        if (resultAdapter != null && resultAdapter.footerHolder != null) {
            resultAdapter.footerHolder.setState(loadState);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        // Kept as the context for the adapters and for the history database.
        context = this;
        Intent intent = getIntent();
        contentType = intent.getStringExtra("content_type");
        initialKeyword = intent.getStringExtra("key");
        searchInputEt.setText(initialKeyword);
        // A non-empty key pre-fills the query and shows the search and clear controls as if the
        // user had typed it. No search runs until the user triggers one.
        if (!initialKeyword.equals("")) {
            searchText = initialKeyword;
            searchCancelTv.setVisibility(View.GONE);
            searchTv.setVisibility(View.VISIBLE);
            searchCloseRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        searchInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input shows cancel and hides search and clear. Any text does the reverse,
                // and also hides the error text and empties the previous results.
                if (TextUtils.isEmpty(s)) {
                    searchCancelTv.setVisibility(View.VISIBLE);
                    searchTv.setVisibility(View.GONE);
                    searchCloseRl.setVisibility(View.GONE);
                } else {
                    searchCancelTv.setVisibility(View.GONE);
                    searchTv.setVisibility(View.VISIBLE);
                    searchCloseRl.setVisibility(View.VISIBLE);
                    searchErrorTv.setVisibility(View.GONE);
                    // resultAdapter is null before the first result page, and the catch covers
                    // that case.
                    try {
                        resultAdapter.clear();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                // Recomputed from the whole field on every change. This is the value search()
                // sends as key and that history stores.
                searchText = StringUtils.removeWhitespace(searchInputEt.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Hot tags load asynchronously, so loadHistory runs before they arrive. It checks
        // searchHotLl's visibility as it stands at that moment.
        loadHotTags();
        loadHistory();
    }

    //获取搜索历史
    private void loadHistory() {
        searchHistory = new SearchHistoryDb(context);
        historyKeywords = new ArrayList<>();
        // History is shown only while the hot-word section is visible. search() hides that
        // section, so resuming while results are on screen keeps history hidden.
        if (searchHotLl.getVisibility() == View.VISIBLE) {
            List<String> keywords = searchHistory.getAll();
            if (keywords != null && keywords.size() > 0) {
                historyLl.setVisibility(View.VISIBLE);
                // With more than eight stored keywords, only the first eight returned by getAll
                // are shown. For example, 12 stored keywords show entries 0 to 7.
                if (keywords.size() > 8) {
                    historyKeywords = keywords.subList(0, 8);
                } else {
                    historyKeywords.addAll(keywords);
                }
                historyAdapter = new SearchGridAdapter(context, historyKeywords);
                historyGridView.setAdapter(historyAdapter);
                historyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Fills the input and searchText but does not start a search. setText also
                        // fires the text watcher, which recomputes searchText.
                        String s = historyKeywords.get(position);
                        searchInputEt.setText(s);
                        searchText = s;
                    }
                });
            } else {
                historyLl.setVisibility(View.GONE);
            }
        } else {
            historyLl.setVisibility(View.GONE);
        }
    }

    private void loadHotTags() {
        // The spinner stays visible until one of the callbacks below hides it.
        spinKitView.setVisibility(View.VISIBLE);
        // The base address comes from the stored client_api preference.
        String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/search_hot_title?";
        HashMap<String, String> params = new HashMap<>();
        LogUtils.d("类型:" + contentType);
        params.put("content_type", contentType);
        // Tagging with this activity lets onDestroy cancel the call; all parameters go encrypted in
        // the single "s" value.
        OkGo.get(url).tag(this).params("s", RequestParams.encrypt(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.d("热点数据:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // c == 0 means success, with the payload in d. Any other value shows the
                    // server's msg together with the code.
                    int c = jsonObject.getInt("c");
                    if (c == 0) {
                        String d = jsonObject.getString("d");
                        LogUtils.d("热点列表:" + d);
                        showHotTags(d);
                        spinKitView.setVisibility(View.GONE);
                        searchHotLl.setVisibility(View.VISIBLE);
                        searchErrorTv.setVisibility(View.GONE);
                    } else {
                        searchHotLl.setVisibility(View.GONE);
                        spinKitView.setVisibility(View.GONE);
                        String msg = jsonObject.getString("msg");
                        showToast(msg + ",错误码为:" + c);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showToast("您的网络好像不太给力，请稍后再试");
                searchHotLl.setVisibility(View.GONE);
                spinKitView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Parses tag_list from d. A JSONException part-way through keeps the tags parsed before it.
     */
    private void showHotTags(String result) {
        // HotTag is used as a holder: name holds the tag name, color its color, and url its
        // link.
        List<HotTag> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String tagList = jsonObject.getString("tag_list");
            JSONArray jsonArray = new JSONArray(tagList);
            for (int i = 0; i < jsonArray.length(); i++) {
                HotTag hotTag = new HotTag();
                JSONObject object = jsonArray.getJSONObject(i);
                String name = object.getString("name");
                String color = object.getString("color");
                String url = object.getString("url");
                hotTag.setName(name);
                hotTag.setColor(color);
                hotTag.setUrl(url);
                list.add(hotTag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // At most eight tags are shown.
        if (list.size() > 8) {
            list = list.subList(0, 8);
        }
        tagAdapter = new ColorGridAdapter(context, list);
        // searchGridView becomes null once the binding's unbind clears it. In that case the grid
        // is left unwired.
        if (searchGridView != null) {
            searchGridView.setAdapter(tagAdapter);
            // Final copy so the click listener can read the same capped list.
            final List<HotTag> tags = list;
            searchGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String url = tags.get(position).getUrl();
                    // A tag with an empty url puts its name into the search box. Otherwise the url
                    // opens in WebViewActivity along with action 1001.
                    if (url.isEmpty()) {
                        searchInputEt.setText(tags.get(position).getName());
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(QLApplication.getContext(), WebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("action", 1001);
                        startActivity(intent);
                    }
                }
            });
        }

    }

    @Override
    protected void initEvents() {
        searchInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME send or done action, or a hardware Enter key-down. event may be
                // null, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    try {
                        // A non-empty query is added to history only if contains() does not
                        // already find it, so duplicates are skipped.
                        if (!searchText.equals("") && !searchHistory.contains(searchText)) {
                            searchHistory.add(searchText);
                        }
                        // Resetting to page 1 makes showResults replace the old list instead of
                        // appending to it.
                        page = 1;
                        spinKitView.setVisibility(View.VISIBLE);
                        if (searchHotLl != null) {
                            searchHotLl.setVisibility(View.GONE);
                        }
                        search();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }


    @OnClick({R.id.search_cancel_tv, R.id.search_close_rl, R.id.search_search_tv, R.id.search_clear_history_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_cancel_tv:
                finish();
                break;
            case R.id.search_close_rl:
                // Setting empty text fires the text watcher, which brings back cancel and hides
                // search and clear.
                searchInputEt.setText("");
                try {
                    resultAdapter.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadHotTags();
                // Made visible before loadHistory so that history shows again without waiting for
                // the hot-tag request to finish.
                searchHotLl.setVisibility(View.VISIBLE);
                loadHistory();
                searchErrorTv.setVisibility(View.GONE);
                spinKitView.setVisibility(View.GONE);
                searchRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.search_search_tv:
                // Same steps as the keyboard action in initEvents.
                if (!searchText.equals("") && !searchHistory.contains(searchText)) {
                    searchHistory.add(searchText);
                }
                page = 1;
                spinKitView.setVisibility(View.VISIBLE);
                if (searchHotLl != null) {
                    searchHotLl.setVisibility(View.GONE);
                }
                search();
                break;
            case R.id.search_clear_history_tv:
                try {
                    // The database and the grid are cleared separately. historyAdapter is null if
                    // history was never shown.
                    searchHistory.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (historyAdapter != null) {
                    historyAdapter.clear();
                }
                break;
        }
    }

    private void search() {
        // An empty query undoes the spinner and hides the hot-word section that the caller set up.
        if (searchText.equals("")) {
            showToast("搜索内容不能为空!");
            // Both triggers show the spinner and hide the hot words before calling here.
            spinKitView.setVisibility(View.GONE);
            searchHotLl.setVisibility(View.VISIBLE);
        } else {
            searchHotLl.setVisibility(View.GONE);
            historyLl.setVisibility(View.GONE);
            // The container's background is set to white once results are requested.
            searchLl.setBackgroundColor(getResources().getColor(R.color.white));
            String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/search_title?";
            LogUtils.d("key:" + searchText + ",type:" + contentType + ",page:" + page);
            HashMap<String, String> params = new HashMap<>();
            params.put("key", searchText);
            params.put("content_type", contentType);
            // page is sent as its decimal string, for example "2".
            params.put("page", page + "");
            // Request and response handling mirror loadHotTags: the same encryption and the same
            // meaning of "c".
            OkGo.get(url).tag(this).params("s", RequestParams.encrypt(params)).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // The spinner is hidden for every server reply, success or not.
                    spinKitView.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int c = jsonObject.getInt("c");
                        if (c == 0) {
                            String d = jsonObject.getString("d");
                            LogUtils.d("搜索数据:" + d);
                            showResults(d);
                            // NORMAL after each successful page takes the footer out of LOADING.
                            setLoadState(LoadState.NORMAL);
                        } else {
                            String msg = jsonObject.getString("msg");
                            showToast(msg + ",错误码为:" + c);
                            setLoadState(LoadState.SERVERERROR);
                            searchErrorTv.setVisibility(View.VISIBLE);
                            searchErrorTv.setText(R.string.sevice_error);
                            // loaded is set back to false after a failed page so that only
                            // successful pages count, and the page number goes back so that the
                            // next load-more asks for the failed page again.
                            loaded = false;
                            page--;
                            LogUtils.d("错误码:" + c + ",错误消息:" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    ToastUtils.show(context, "您的网络好像不太给力，请稍后再试");
                    // A network failure is handled like a server error, except that the footer
                    // shows NETWORKERROR. A failed first search leaves page at 0 until the next
                    // search sets it back to 1.
                    setLoadState(LoadState.NETWORKERROR);
                    searchErrorTv.setVisibility(View.VISIBLE);
                    spinKitView.setVisibility(View.GONE);
                    searchErrorTv.setText(R.string.sevice_error);
                    loaded = false;
                    page--;
                }
            });

        }
    }

    private void showResults(String result) {
        searchRecyclerView.setVisibility(View.VISIBLE);
        List<NewsItem> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int total = jsonObject.getInt("total");
            jsonObject.getInt("page");
            String listJson = jsonObject.getString("list");
            totalCount = total;
            JSONArray jsonArray = new JSONArray(listJson);
            // Checked for every page, so an empty later page also shows the no-results text.
            if (jsonArray.length() == 0) {
                searchErrorTv.setVisibility(View.VISIBLE);
                searchErrorTv.setText(R.string.search_none);
            } else {
                searchErrorTv.setVisibility(View.GONE);
            }
            // Every key is read with a getter that requires it. If one is missing, the
            // JSONException ends the loop, and the items parsed before it are still shown.
            for (int i = 0; i < jsonArray.length(); i++) {
                NewsItem newsItem = new NewsItem();
                JSONObject object = jsonArray.getJSONObject(i);
                int id = object.getInt("id");
                String itemContentType = object.getString("content_type");
                String source = object.getString("source");
                String title = object.getString("title");
                int type = object.getInt("show_type");
                long readCount = object.getLong("read_count");
                long commentCount = object.getLong("comment_count");
                //url
                String url = object.getString("url");
                String desc = object.getString("desc");
                String tag = object.getString("tag");
                String cover = object.getString("cover");
                String publishTime = object.getString("publish_time");
                String label = object.getString("label");
                // NewsItem is used as a holder for news items; NewsListAdapter reads these fields
                // back from the same setters.
                newsItem.setId(id);
                newsItem.setSource(source);
                newsItem.setContentType(itemContentType);
                newsItem.setTitle(title);
                newsItem.setShowType(type);
                newsItem.setReadCount(readCount);
                newsItem.setCommentCount(commentCount);
                //将url保存在order的receiver字段中
                newsItem.setUrl(url);
                newsItem.setDesc(desc);
                //将tag保存在order的addressLine中
                newsItem.setTag(tag);
                newsItem.setCover(cover);
                newsItem.setPublishTime(publishTime);
                newsItem.setLabel(label);
                list.add(newsItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new search (page 1) replaces the previous search's results and count.
        if (adapterReady && page == 1) {
            resultAdapter.clear();
            loadedCount = 0;
        }
        // For example, a first page of 10 items gives loadedCount 10. With a total of 25,
        // scrolling to the end then fetches page 2.
        loadedCount += list.size();
        loaded = true;
        // On the very first page the list goes to the adapter's constructor below instead of to
        // appendItems.
        if (adapterReady) {
            resultAdapter.appendItems(list);
        }

        if (!adapterReady) {
            resultAdapter = new NewsListAdapter(context, list);
            searchRecyclerView.setLayoutManager(new LinearLayoutManager(QLApplication.getContext()));
            searchRecyclerView.setAdapter(resultAdapter);
            searchRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
            searchRecyclerView.addOnScrollListener(new LoadMoreScrollListener() {
                @Override
                public void loadMore() {
                    super.loadMore();
                    // For example, with loadedCount at 20 and totalCount at 25, page goes from 2
                    // to 3 and search() runs. At 25 of 25 the footer shows THEEND instead.
                    if (loadedCount < totalCount) {
                        setLoadState(LoadState.LOADING);
                        page++;
                        LogUtils.d("当前请求的页码:" + page);
                        search();
                    } else {
                        setLoadState(LoadState.THEEND);
                    }
                }
            });
            adapterReady = true;
        }
    }

    @Override
    protected void onDestroy() {
        //移除全部请求
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads history each time the screen returns, for example from WebViewActivity, so newly
        // added keywords appear.
        loadHistory();
    }
}
