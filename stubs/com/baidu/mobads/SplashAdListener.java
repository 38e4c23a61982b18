// Stand-in for Baidu Mobads (com.baidu.mobads), which no registry serves.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
