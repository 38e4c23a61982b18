// Stand-in for Tencent GDT ads (com.qq.e.ads.splash), which no registry serves. There is no ad
// server: the splash request answers onNoAD (5004, "no ad") on the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {
    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        // container, skipView and fetchDelay go unused, unlike GDT's SplashAD.
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(5004));
    }
}
