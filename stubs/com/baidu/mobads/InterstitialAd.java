// Stand-in for Baidu Mobads (com.baidu.mobads), which no registry serves. There is no ad server: a
// load answers "no ad" through the listener set by then, on the main thread, never ready to show.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class InterstitialAd {
    // A failed request comes back after a round trip, not at once (the app retries on failure).
    private static final long REQUEST_MS = 3000;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String adPlaceId) {
    }

    public InterstitialAd(Context context, AdSize size, String adPlaceId) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) listener.onAdFailed("no ad");
        }, REQUEST_MS);
    }

    /**
     * Width and height are ignored, unlike Mobads, which sizes the ad to them.
     */
    public void loadAdForVideoApp(int width, int height) {
        loadAd();
    }

    public void showAd(Activity activity) {
    }

    public void showAdInParentForVideoApp(Activity activity, RelativeLayout parent) {
    }
}
