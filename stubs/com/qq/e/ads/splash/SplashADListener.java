// Stand-in for Tencent GDT ads (com.qq.e.ads.splash), which no registry serves (old int-code API).
package com.qq.e.ads.splash;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(int errorCode);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
