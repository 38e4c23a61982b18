/*
 * Hosts a banner ad inside the row's RelativeLayout. showAd picks the ad source by whichAd: 1
 * builds a com.qq.e.ads BannerView, 2 builds a com.baidu.mobads AdView, and any other value does
 * nothing. Each load method creates a new view on every call and adds it to adContainer. The
 * listener callbacks only log, except clicks, which report an event through StatisticsUploader.
 */
package com.alrario.kuai.news.holder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.alrario.kuai.R;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.StatisticsUploader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsAdViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout adContainer;

    public NewsAdViewHolder(View itemView) {
        super(itemView);
        adContainer = (RelativeLayout) itemView.findViewById(R.id.recycler_news_ad_rl);
    }

    /**
     * When whichAd is 1, context must be an Activity because loadTencentAd casts it; any other
     * Context throws ClassCastException.
     */
    public void showAd(Context context, int whichAd) {
        switch (whichAd) {
            case 1:  // 展示腾讯广告
                loadTencentAd(context);
                break;
            case 2: // 展示百度广告
                loadBaiduAd(context);
                break;
        }
    }

    /**
     * 腾讯广告
     */
    private void loadTencentAd(Context context) {
        //创建广告对象
        BannerView banner = new BannerView((Activity) context, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
        //设置刷新时间
        banner.setRefresh(20);
        //添加广告监听器
        banner.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(int errorCode) {
                LogUtils.debug("广点通:" + errorCode);
            }

            @Override
            public void onADReceiv() {
                LogUtils.debug("广点通接收数据");
            }

            // A click builds a key list of two entries, "extra" and the ad's description, with an
            // empty value list. It passes them to report under the event name "SplashAdClick".
            @Override
            public void onADClicked() {
                StatisticsUploader uploader = new StatisticsUploader();
                List<String> key = new ArrayList<>();  // key 必须传入extra字段
                ArrayList<String> value = new ArrayList<String>();
                key.add("extra");
                key.add("广点通banner广告");
                uploader.report(0, "SplashAdClick", key, value);
            }
        });
        //将广告条加入到父容器中
        adContainer.addView(banner);
        // Loading is requested only after the banner is already attached to adContainer.
        banner.loadAD();
    }

    /**
     * 百度广告
     */
    private void loadBaiduAd(Context context) {
        //创建广告对象
        AdView mAdView = new AdView(context, "YOUR_BAIDU_AD_PLACE_ID");
        //添加相关监听器
        mAdView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {
                LogUtils.debug("百度:开始缓存广告");
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                LogUtils.debug("百度:开始展示广告");
            }

            // This sends the same click report as the other banner, with the same event name and
            // an empty value list; only the second key differs.
            @Override
            public void onAdClick(JSONObject jsonObject) {
                LogUtils.debug("百度:点击广告");
                StatisticsUploader uploader = new StatisticsUploader();
                List<String> key = new ArrayList<>();
                ArrayList<String> value = new ArrayList<String>();
                key.add("extra");
                key.add("百度banner广告");
                uploader.report(0, "SplashAdClick", key, value);
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtils.debug("百度:广告加载失败:" + reason);
            }

            @Override
            public void onAdSwitch() {
                LogUtils.debug("百度:广告切换");
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                LogUtils.debug("百度:广告关闭");
            }
        });
        //将广告条加入到父容器中
        adContainer.addView(mAdView);

    }
}
