// Stand-in for Tencent GDT ads (com.qq.e.ads.banner), which no registry serves (old int-code API).
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(int errorCode);

    public abstract void onADReceiv();

    public void onADClicked() {
    }
}
