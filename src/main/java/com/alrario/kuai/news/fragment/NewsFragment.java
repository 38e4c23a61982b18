/*
 * Shows the news section. After the activity is created, it fetches the channel list from a base
 * address stored in preferences, builds one NewsDetailFragment per channel, puts them in a lazy
 * view pager and links a scrollable tab layout to that pager. The request can return both a cached
 * and a network response, and the "news_tab_has_change" preference decides which one builds the
 * tabs. Clicks open search or the column screen, and onDestroy cancels requests tagged with this
 * fragment.
 */
package com.alrario.kuai.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.base.BaseFragment;
import com.alrario.kuai.common.SearchActivity;
import com.alrario.kuai.news.activity.ColumnActivity;
import com.alrario.kuai.news.adapter.NewsAdapter;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.ToastUtils;
import com.alrario.kuai.widget.lazyload.LazyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment {

    @BindView(R.id.news_tablayout)
    TabLayout newsTablayout;
    @BindView(R.id.news_more_btn)
    Button newsMoreBtn;
    @BindView(R.id.news_spint_view)
    SpinKitView spinKitView;
    @BindView(R.id.news_viewPager)
    LazyViewPager newsViewPager;
    private NewsAdapter adapter;
    /**
     * Set to the last detail fragment built in setupTabs, or to the first NewsDetailFragment
     * attached while it is still null.
     */
    private NewsDetailFragment currentFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadChannels();
    }

    private void loadChannels() {
        // The flag picks the user channel list or the default list; both endpoints are appended to
        // the "client_api" base address.
        boolean isUserSave = PreferenceHelper.getInstance(getContext()).getBoolean("is_user_save");
        String uri;
        LogUtils.d("新闻用户：" + isUserSave);
        if (isUserSave) {
            uri = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/get_channellist?";
        } else {
            uri = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/get_default_channellist?";
        }

        HashMap<String, String> params = RequestParams.commonParams(getContext());
        // Added before encryption, so "type" is sent inside the "s" payload rather than as its own
        // parameter.
        params.put("type", "1");
        // The tag lets onDestroy cancel this request; the encrypted common params travel as the
        // single "s" parameter.
        GetRequest request = OkGo.get(uri)
                .tag(this)
                .cacheKey("news_tab")
                .params("s", RequestParams.encrypt(params));

        // OkGo may call onCacheSuccess with the stored "news_tab" copy and then onSuccess with the
        // network reply; the two handlers below share the flag so that only one of them builds the
        // tabs.
        request.execute(new StringCallback() {
            @Override
            public void onCacheSuccess(String s, Call call) {
                handleCachedResponse(s, call);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleResponse(s, call, response);
            }

            // The cached reply is ignored while the flag is false. On a first run the flag is
            // false, so the cache is skipped and handleResponse builds the tabs and sets the flag.
            // On later runs the flag is true, so the cache builds the tabs and the network reply
            // does not.
            public void handleCachedResponse(String json, Call call) {
                // 获取tab
                if (!(PreferenceHelper.getInstance(QLApplication.getContext()).getBooleanOrDefault("news_tab_has_change", false))) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(json);
                    // A "c" of 0 means success and "d" holds the channel array as a string;
                    // getString on "ct" throws if the key is absent, which skips the tabs.
                    int code = obj.getInt("c");
                    if (code == 0) {
                        obj.getString("ct");
                        String ret = obj.getString("d");
                        // Stores the channel array under "news_tab_cache" whenever tabs are built
                        // from the cached reply.
                        PreferenceHelper.getInstance(QLApplication.getContext()).putString("news_tab_cache", ret);
                        LogUtils.d("分类:" + ret);
                        setupTabs(ret);
                    } else {
                        String msg = obj.getString("msg");
                        // A failure shows the server message with its code appended, e.g. code 3
                        // gives "msg,错误码为:3", and hides the spinner. The null check covers a
                        // spinner already cleared by unbind.
                        showToast(msg + ",错误码为:" + code);
                        if (spinKitView != null) {
                            spinKitView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void handleResponse(String json, Call call, Response response) {
                try {
                    JSONObject obj = new JSONObject(json);
                    int code = obj.getInt("c");
                    if (code == 0) {
                        obj.getString("ct");
                        String ret = obj.getString("d");
                        LogUtils.d("分类:" + ret);
                        //更改频道后要网络获取请求的进行一次
                        if (!(PreferenceHelper.getInstance(QLApplication.getContext()).getBooleanOrDefault("news_tab_has_change", false))) {
                            PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("news_tab_has_change", true);
                            setupTabs(ret);
                        }
                    } else {
                        String msg = obj.getString("msg");
                        showToast(msg + ",错误码为:" + code);
                        if (spinKitView != null) {
                            spinKitView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                // On a network error only a toast is shown and the spinner is hidden; no tabs are
                // built.
                ToastUtils.show(getContext(), "您的网络好像不太给力，请稍后再试");
                if (spinKitView != null)
                    spinKitView.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Parses an array of {id, name} objects. If a JSONException occurs partway, the titles read so
     * far still become tabs. Ids are looked up by name, so duplicate names share the last id:
     * [{id:1,name:"A"},{id:2,name:"A"}] gives two "A" tabs that both open channel 2.
     */
    private void setupTabs(String ret) {
        List<String> titles = new ArrayList<String>();
        List<Fragment> fragments = new ArrayList<>();
        HashMap<String, Integer> idmap = new HashMap<String, Integer>();

        try {
            JSONArray jsonArray = new JSONArray(ret);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                int id = jsonObject.getInt("id");
                String name = jsonObject.getString("name");
                titles.add(name);
                idmap.put(name, id);
                LogUtils.d("id:" + id + ",name=" + name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.d("列表集合大小:" + titles.size());
        for (int i = 0; i < titles.size(); i++) {
            currentFragment = NewsDetailFragment.newInstance(idmap.get(titles.get(i)));
            fragments.add(currentFragment);
        }

        spinKitView.setVisibility(View.GONE);
        adapter = new NewsAdapter(getChildFragmentManager(), titles, fragments);
        newsViewPager.setAdapter(adapter);
        // The page listener moves the tab indicator when the user swipes, and the tab listener
        // below moves the pager when a tab is tapped.
        newsViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(newsTablayout));
        newsViewPager.setCurrentItem(0);
        newsTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        newsTablayout.setupWithViewPager(newsViewPager);
        newsTablayout.setTabsFromPagerAdapter(adapter);
        newsTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                newsViewPager.setCurrentItem(tab.getPosition());
                LogUtils.d("tab的位置:" + tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @OnClick({R.id.news_search_ll, R.id.news_more_lll, R.id.news_more_btn})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.news_search_ll:
                intent.setClass(getContext(), SearchActivity.class);
                // Search opens with a fixed content-type list and an empty key.
                intent.putExtra("content_type", "1,3,4,5");
                intent.putExtra("key", "");
                startActivity(intent);
                break;
            case R.id.news_more_lll:
            case R.id.news_more_btn:
                // An empty token stops the column screen from opening and shows a login prompt
                // instead.
                if (PreferenceHelper.getInstance(QLApplication.getContext()).getString("token").equals("")) {
                    showToast("请登录");
                    return;
                }
                intent.setClass(getContext(), ColumnActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling before super.onDestroy drops the pending channel request tagged in
        // loadChannels, so its callbacks no longer run for this fragment.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {

        // Child fragments attached by the fragment manager, for example when it restores them,
        // fill currentFragment only if setupTabs has not set it yet.
        if (currentFragment == null && fragment instanceof NewsDetailFragment) {
            currentFragment = (NewsDetailFragment) fragment;
        }
    }
}
