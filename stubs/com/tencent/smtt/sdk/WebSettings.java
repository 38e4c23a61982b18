// Stand-in for Tencent X5 (com.tencent.smtt), which no registry serves: the settings, handed on to the system WebView's android.webkit.WebSettings.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    /**
     * These enums hold fewer constants than X5 and the system WebSettings. TextSize lacks SMALLEST
     * and SMALLER, ZoomDensity lacks MEDIUM and CLOSE, and RenderPriority lacks NORMAL and LOW.
     */
    public enum TextSize {NORMAL, LARGER, LARGEST}

    public enum ZoomDensity {FAR}

    public enum RenderPriority {HIGH}

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    public void setTextSize(TextSize size) {
        s.setTextSize(android.webkit.WebSettings.TextSize.valueOf(size.name()));
    }

    public void setDefaultZoom(ZoomDensity zoom) {
        s.setDefaultZoom(android.webkit.WebSettings.ZoomDensity.valueOf(zoom.name()));
    }

    public void setRenderPriority(RenderPriority priority) {
        s.setRenderPriority(android.webkit.WebSettings.RenderPriority.valueOf(priority.name()));
    }

    public String getUserAgentString() {
        return s.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        s.setUserAgentString(ua);
    }

    public void setJavaScriptEnabled(boolean b) {
        s.setJavaScriptEnabled(b);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean b) {
        s.setJavaScriptCanOpenWindowsAutomatically(b);
    }

    public void setAllowFileAccess(boolean b) {
        s.setAllowFileAccess(b);
    }

    public void setDomStorageEnabled(boolean b) {
        s.setDomStorageEnabled(b);
    }

    public void setDatabaseEnabled(boolean b) {
        s.setDatabaseEnabled(b);
    }

    public void setDatabasePath(String path) {
        s.setDatabasePath(path);
    }

    public void setAppCacheEnabled(boolean b) {
        s.setAppCacheEnabled(b);
    }

    public void setAppCachePath(String path) {
        s.setAppCachePath(path);
    }

    public void setCacheMode(int mode) {
        s.setCacheMode(mode);
    }

    public void setSupportZoom(boolean b) {
        s.setSupportZoom(b);
    }

    public void setDisplayZoomControls(boolean b) {
        s.setDisplayZoomControls(b);
    }

    public void setDefaultTextEncodingName(String encoding) {
        s.setDefaultTextEncodingName(encoding);
    }

    public void setLoadWithOverviewMode(boolean b) {
        s.setLoadWithOverviewMode(b);
    }

    public void setUseWideViewPort(boolean b) {
        s.setUseWideViewPort(b);
    }

    public void setBlockNetworkImage(boolean b) {
        s.setBlockNetworkImage(b);
    }

    public void setMixedContentMode(int mode) {
        s.setMixedContentMode(mode);
    }
}
