/*
 * Shows the video section: once the host activity is created it requests the video channel list,
 * turns each channel into a tab whose page is a VideoDetailFragment, and opens a search screen
 * from the search button. The channel JSON can come from the network callback or from OkGo's cache
 * callback. A stored boolean flag decides which one builds the tabs: the network callback only
 * while the flag is false (it then sets it), and the cache callback only once it is true. The
 * spinner stays visible until tabs are built or an error is shown.
 */
package com.alrario.kuai.video.fragment;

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
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.base.BaseFragment;
import com.alrario.kuai.common.SearchActivity;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.ToastUtils;
import com.alrario.kuai.video.adapter2.VideoAdapter;
import com.alrario.kuai.widget.lazyload.LazyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：视频模块
 */
public class VideoFragment extends BaseFragment{

    /**
     * Filled in by VideoFragment_ViewBinding and set back to null by its unbind, which is why the
     * callbacks check spinKitView for null.
     */
    @BindView(R.id.video_search_btn)
    Button videoSearchBtn;
    @BindView(R.id.video_tablayout)
    TabLayout videoTablayout;
    @BindView(R.id.video_viewPager)
    LazyViewPager videoViewPager;
    @BindView(R.id.video_spint_view)
    SpinKitView spinKitView;
    private VideoAdapter adapter;
    /**
     * Holds the last page setupTabs made; onAttachFragment fills it only while it is still null.
     */
    private VideoDetailFragment detailFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadChannelList();
    }
    /*加载频道列表信息*/
    private void loadChannelList() {
        // The base URL comes from stored preferences; the common parameters are encrypted as a whole
        // and sent as the single "s" parameter.
        String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/get_default_channellist?";
        HashMap<String, String> videoMap = RequestParams.commonParams(getContext());
        videoMap.put("type", "2");//2：视频
        String encrypted = RequestParams.encrypt(videoMap);
        // tag(this) lets onDestroy cancel this request; "video_key" is the cache entry whose
        // stored response OkGo hands to onCacheSuccess.
        OkGo.<String>get(url).tag(this).cacheKey("video_key").params("s", encrypted).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.d("s数据：" + s + "\nresponse数据：" + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // c is a status code: 0 means the channel array arrives as a JSON string in d,
                    // and any other value has its msg shown with the code appended.
                    int c = jsonObject.getInt("c");
                    if (c == 0) {
                        jsonObject.getString("ct");
                        String data = jsonObject.getString("d");
                        LogUtils.d("视频标签分类:" + data);
                        //存储相应的Tab数据
                        boolean videoChange = PreferenceHelper.getInstance(QLApplication.getContext()).getBooleanOrDefault("video_tab_has_change", false);
                        if (!videoChange) {
                            PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("video_tab_has_change", true);
                            setupTabs(data);
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        showToast(msg + ",错误码为:" + c);
                        if (spinKitView != null) {
                            spinKitView.setVisibility(View.GONE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(getContext(), "您的网络好像不太给力，请稍后再试");
                if (spinKitView != null) {
                    spinKitView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCacheSuccess(String s, Call call) {
                // Runs only after a network response has set the flag; it also saves d under
                // "video_tab_cache" before building the tabs.
                boolean videoChange = PreferenceHelper.getInstance(QLApplication.getContext()).getBooleanOrDefault("video_tab_has_change", false);
                if (videoChange) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int c = jsonObject.getInt("c");
                        if (c == 0) {
                            jsonObject.getString("ct");
                            String data = jsonObject.getString("d");
                            PreferenceHelper.getInstance(QLApplication.getContext()).putString("video_tab_cache", data);
                            LogUtils.d("分类:" + data);
                            setupTabs(data);
                        } else {
                            String msg = jsonObject.getString("msg");
                            showToast(msg + ",错误码为:" + c);
                            if (spinKitView != null) {
                                spinKitView.setVisibility(View.GONE);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }
    /**
     * Parses d as an array of {id, name} objects and builds one VideoDetailFragment per entry in
     * array order. Ids are looked up by name, so duplicate names share the later id:
     * [{id:1,name:"A"},{id:2,name:"A"}] gives two "A" tabs, both with id 2.
     */
    private void setupTabs(String data) {
        List<String> mTitleList = new ArrayList<>();
        List<Fragment> mFragments = new ArrayList<>();
        HashMap<String, Integer> channelIds = new HashMap<>();
        // A parse error stops the loop but keeps the channels read before it, because a title is
        // added only after both its id and name were read.
        try {
            JSONArray channelArray = new JSONArray(data);
            int id;
            String name;
            for (int i = 0; i < channelArray.length(); i++) {
                JSONObject channel = channelArray.getJSONObject(i);
                id = channel.getInt("id");
                name = channel.getString("name");
                mTitleList.add(name);
                channelIds.put(name, id);
                LogUtils.d("id:" + id + ",name=" + name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("列表集合大小:" + mTitleList.size());
        for (int i = 0; i < mTitleList.size(); i++) {
            // Never null, since every title in mTitleList was also put into channelIds.
            int id = channelIds.get(mTitleList.get(i));
            detailFragment = VideoDetailFragment.newInstance(id);
            mFragments.add(detailFragment);
        }

        // Runs even for an empty array, in which case the pager gets an adapter with no pages.
        spinKitView.setVisibility(View.GONE);
        adapter = new VideoAdapter(getChildFragmentManager(), mTitleList, mFragments);

        videoViewPager.setAdapter(adapter);
        // Swipes update the tab indicator through this listener, and the tab listener below moves
        // the pager when a tab is tapped.
        TabLayout.TabLayoutOnPageChangeListener listener = new TabLayout.TabLayoutOnPageChangeListener(videoTablayout);
        videoViewPager.addOnPageChangeListener(listener);
        videoViewPager.setCurrentItem(0);
        videoTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        videoTablayout.setupWithViewPager(videoViewPager);
        videoTablayout.setTabsFromPagerAdapter(adapter);
        videoTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                videoViewPager.setCurrentItem(tab.getPosition());
                LogUtils.d("tab的位置:"+tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @OnClick(R.id.video_search_btn)
    public void onClick() {
        // content_type "2" matches the type sent in loadChannelList, and the query starts empty.
        Intent mIntent = new Intent();
        mIntent.setClass(getContext(), SearchActivity.class);
        mIntent.putExtra("key", "");
        mIntent.putExtra("content_type", "2");//2：视频
        startActivity(mIntent);

    }
    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Only the first VideoDetailFragment to attach while the field is empty is kept; setupTabs
        // later overwrites it.
        if (detailFragment == null && childFragment instanceof VideoDetailFragment){
            detailFragment = (VideoDetailFragment) childFragment;
        }

    }

}
