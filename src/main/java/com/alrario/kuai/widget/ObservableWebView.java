/*
 * Extends the Tencent SDK WebView so that each scroll change is passed, as an x and y delta, to at
 * most one registered callback. Setting a new callback replaces the old one, and null stops the
 * reports.
 */
package com.alrario.kuai.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * A simple WebView to watch scrolling
 */
public class ObservableWebView extends WebView {

    /**
     * Receives scroll deltas, not positions. Scrolling from y 100 to 160 gives dy = 60, and
     * scrolling back gives -60.
     */
    public interface OnScrollChangedCallback {
        public void onScrolled(int dx, int dy);
    }

    private OnScrollChangedCallback scrollCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            // Deltas are new minus old offsets, so scrolling content down gives a positive dy and
            // scrolling left gives a negative dx.
            scrollCallback.onScrolled(l - oldl, t - oldt);
        }
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }

    public void setOnScrollChangedCallback(final ObservableWebView.OnScrollChangedCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }
}
