/*
 * Header for a swipe-to-refresh layout that plays an animated GIF from the app's assets and shows
 * a text line while refreshing. Its children are looked up after inflation, so its layout must
 * contain gif_refresh and tvRefresh. The swipe callbacks log each stage; onSwipeReset starts the
 * animation, onSwipeCancel stops it, and onRefresh changes the text.
 */
package com.alrario.kuai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.widget.swipetoloadlayout.SwipeRefreshHeaderLayout;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class RefreshHeaderView extends SwipeRefreshHeaderLayout {
    private GifImageView gifView;
    private GifDrawable gifDrawable;
    private TextView refreshText;
    private int headerHeight;
    public RefreshHeaderView(Context context) {
        super(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor reads the header height, because the other two call the parent
        // constructors directly.
        headerHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        gifView = (GifImageView) findViewById(R.id.gif_refresh);
        refreshText = (TextView)findViewById(R.id.tvRefresh);
        try {
            // A failure to open or decode the asset is only logged, which leaves gifDrawable null.
            gifDrawable = new GifDrawable(QLApplication.getContext().getAssets(),"head_loading.gif");
            gifView.setImageDrawable(gifDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onRefresh() {
        LogUtils.d("刷新:刷新");
        refreshText.setText("推荐中......");
    }

    @Override
    public void onSwipeReset() {
        LogUtils.d("刷新:准备");
        gifDrawable.start();

    }

    @Override
    public void onSwipeMove(int offset, boolean isComplete, boolean automatic) {
        LogUtils.d("刷新:移动");

    }

    @Override
    public void onSwipeStart() {
        LogUtils.d("刷新:释放");

    }
    @Override
    public void onSwipeEnd() {
        LogUtils.d("刷新:完成");

    }

    @Override
    public void onSwipeCancel() {
        LogUtils.d("刷新:重置");
        gifDrawable.stop();

    }
}
