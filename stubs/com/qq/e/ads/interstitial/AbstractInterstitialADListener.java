// Stand-in for Tencent GDT ads (com.qq.e.ads.interstitial), which no registry serves (old int-code API).
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {
    public abstract void onNoAD(int errorCode);

    public abstract void onADReceive();

    public void onADClicked() {
    }
}
