// Stand-in for Tencent GDT ads (com.qq.e.ads.banner), which no registry serves. There is no ad
// server: the banner stays an empty view and a load answers onNoAD (5004, "no ad") on the main thread.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    private AbstractBannerADListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    /**
     * Ignored here, while GDT's banner reloads its ad every given number of seconds.
     */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNoAD(5004);
        });
    }
}
