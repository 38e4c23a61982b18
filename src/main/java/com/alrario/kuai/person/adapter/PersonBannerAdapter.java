/*
 * Feeds a ViewPager with banner images that repeat without end: the count is Integer.MAX_VALUE,
 * and each position maps onto the banner list by remainder. Every page is a new ImageView that is
 * added to the container on creation and removed on destruction.
 */
package com.alrario.kuai.person.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrario.kuai.R;
import com.alrario.kuai.model.BannerItem;
import com.alrario.kuai.net.HttpClient;

import java.util.List;

/**
 * Banner适配器
 */

public class PersonBannerAdapter extends PagerAdapter {
    private Context context;
    private List<BannerItem> banners;

    public PersonBannerAdapter(Context context, List<BannerItem> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the ImageView itself, so an identity comparison matches a view to its
        // page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: 3 banners and position 7 give index 1. An empty list makes this remainder throw
        // ArithmeticException, so at least one banner is required.
        int index = position % banners.size();
        banners.get(index).getId();
        banners.get(index).getTitle();
        banners.get(index).getImageId();
        banners.get(index).getImageBgColor();
        String imageUrl = banners.get(index).getImageUrl();
        banners.get(index).getUrl();

        ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.FIT_XY);//拉伸图片填满控件
        HttpClient.getInstance().loadImage(context, imageUrl, img, R.drawable.banner_yaoqinghaoyou, R.drawable.banner_yaoqinghaoyou);
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
