// Stand-in for Tencent GDT ads (com.qq.e.ads.interstitial), which no registry serves. There is no
// ad server: a load answers onNoAD (5004, "no ad") on the main thread, so show() has nothing to show.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD {
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNoAD(5004);
        });
    }

    /**
     * Does nothing here, while GDT's InterstitialAD.show() displays the loaded ad.
     */
    public void show() {
    }
}
